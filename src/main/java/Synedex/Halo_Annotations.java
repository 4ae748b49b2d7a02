/*
 * Loads a serialized organism set, picks clusters from a histogram table by a column-3 value
 * range, and writes each picked cluster's member-gene annotations with their counts to a text
 * report. main loads the shared static OS first because getHaloAnnotations reads it.
 * RetrievebyIncThreshold then maps cluster numbers to sizes. ExportModeData turns each cluster's
 * ID-to-annotation map from getHaloAnnotations into counts via getAllAnnotations, sorts them with
 * AACSorter and writes them. File errors are printed rather than thrown, except in
 * ExportModeData's per-cluster loop, where a failure marks the run incomplete.
 */
package Synedex;

import genomeObjects.AnnotatedGenome;
import genomeObjects.GenomicElement;
import genomeObjects.OrganismSet;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * For each floating cluster, store array of all annotations for the Haloarchaea
 * members
 * 
 */
public class Halo_Annotations {

	/**
	 * Directory holding one clusterN.txt file per cluster, read by getHaloAnnotations.
	 */
	public static final String BLASTResultsDir = "/Users/user/Dropbox/Synedex/halo_fasta_BLASTResults";
	public static final String GenomesDir = "/Users/user/Dropbox/GenomeSets/Sets/Haloarchaea";
	/**
	 * Tab-separated histogram table read by RetrievebyIncThreshold; lines starting with # are
	 * skipped.
	 */
	public static final String HistFile = "/Users/user/Dropbox/Synedex/Figures/Histograms/HistData.txt";
	/**
	 * Serialized OrganismSet read by BuildOrganismSet.
	 */
	public static final String OrganismSetFile = "/Users/user/Dropbox/Synedex/Miscellaneous/Haloarchaea.gs";
	/**
	 * Shared genome lookup: null until BuildOrganismSet succeeds, and getHaloAnnotations
	 * dereferences it, so loading must come first.
	 */
	public static OrganismSet OS;

	/**
	 * One row of a cluster report: a distinct annotation and how many member IDs carry it.
	 */
	public static class AnnotationAndCounts {
		public String Annotation;
		public int Counts;
	}

	public static class AACSorter implements Comparator<AnnotationAndCounts> {

		@Override
		public int compare(AnnotationAndCounts o1, AnnotationAndCounts o2) {
			if (o1.Counts == o2.Counts) {
				return o1.Annotation.compareTo(o2.Annotation);
			}
			// Negating the difference puts larger counts first, e.g. counts 5 and 3 give -2, so 5
			// sorts ahead; equal counts fall back to alphabetical annotation order.
			return -1 * (o1.Counts - o2.Counts);
		}
	}

	/**
	 * Must run before getHaloAnnotations, which reads OS. If loading fails the trace is printed
	 * and OS keeps its old value.
	 */
	public static void BuildOrganismSet() {
		System.out.println("Loading Genomes...");
		try {
			FileInputStream fileIn = new FileInputStream(OrganismSetFile);
			ObjectInputStream in = new ObjectInputStream(fileIn);
			OS = (OrganismSet) in.readObject();
			in.close();
			fileIn.close();
			System.out.println("Organism Set Loaded.");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Map each Halo ID to the annotation in the original genomic file
	 * 
	 * @param ClusterNumber
	 *            the cluster to retrieve
	 * @return a mapping of ids to annotations
	 */
	public static LinkedHashMap<String,String> getHaloAnnotations(int ClusterNumber) {
		// For ClusterNumber 7 this is BLASTResultsDir + "/cluster7.txt".
		String ClusterFile = BLASTResultsDir + "/cluster" + String.valueOf(ClusterNumber) + ".txt";
		LinkedList<String> HaloIDs = new LinkedList<String>();
		LinkedHashMap<String,String> Annotations = new LinkedHashMap<String,String>();
		
		try (BufferedReader br = new BufferedReader(new FileReader(ClusterFile)))
		{
			String Line = null;
			
			// Only the second tab column of each line is kept; a line with fewer columns throws,
			// the catch prints it, and IDs already read are still looked up.
			while((Line = br.readLine()) != null)
			{
				String[] L = Line.split("\t");
				HaloIDs.add(L[1].trim());
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		for(String s: HaloIDs)
		{
			// The genome name is the text before the first "-0", e.g. "ABC-0123" gives "ABC"; an
			// ID without "-0" is used whole.
			String[] SplitName = s.split("-0");
			String GenomeName = SplitName[0].trim();
			// If the name is not in the organism set and the lookup gives null, the exception
			// leaves this method uncaught, so ExportModeData reports the cluster as not exported.
			AnnotatedGenome AG = OS.getSpecies().get(GenomeName);
			for(GenomicElement E: AG.getElements())
			{
				// Every element of the genome is scanned; if several share the ID the last one's
				// annotation wins, and an ID listed twice in the file keeps one map entry.
				if(E.getGeneID().equals(s))
				{
					Annotations.put(s, E.getAnnotation());
				}
			}
		}
		return Annotations;
	}
	
	/**
	 * Find the most common annotation among the mappings.
	 */
	public static String DisplayMostCommonAnnotation(LinkedHashMap<String,String> AnnotationMappings)
	{
		LinkedHashMap<String,Integer> AnnotationCounts = new LinkedHashMap<String,Integer>();
		int CountMax = 0;
		String MostFrequentAnn = "";
		// Counts are per mapped ID. The strict comparison keeps the first annotation to reach a
		// new maximum, e.g. values A,B,B,A return B because A only ties at 2. An empty map returns
		// the empty string.
		for(String s: AnnotationMappings.values())
		{
			int Count = 1;
			if(AnnotationCounts.get(s)!= null)
			 Count = AnnotationCounts.get(s) + 1;
			
			AnnotationCounts.put(s,Count);
			if(Count > CountMax)
			{
				CountMax = Count;
				MostFrequentAnn = s;
			}	
		}
		return MostFrequentAnn;
	}
	
	/**
	 * Tallies how many IDs map to each annotation, keyed in order of first appearance;
	 * ExportModeData re-sorts the result.
	 */
	public static LinkedHashMap<String,Integer> getAllAnnotations(LinkedHashMap<String,String> AnnotationMappings)
	{
		LinkedHashMap<String,Integer> AnnotationCounts = new LinkedHashMap<String,Integer>();
		for(String s: AnnotationMappings.values())
		{
			int Count = 1;
			if(AnnotationCounts.get(s)!= null)
			 Count = AnnotationCounts.get(s) + 1;
			
			AnnotationCounts.put(s,Count);
		}
		return AnnotationCounts;
	}
	

	/**
	 * Maps cluster number (column 0) to cluster size (column 2) for every non-comment line whose
	 * column 3 lies in the half-open range [MinInc, MaxInc).
	 */
	public static LinkedHashMap<Integer,Integer> RetrievebyIncThreshold(int MinInc,int MaxInc)
	{
		LinkedHashMap<Integer,Integer> ExClusters = new LinkedHashMap<Integer, Integer>();
		
		try (BufferedReader br = new BufferedReader(new FileReader(HistFile)))
		{
			String Line = null;
			
			while((Line = br.readLine()) != null)
			{
				if(!Line.startsWith("#"))
				{
					String[] L = Line.split("\t");
					int ClustNum = Integer.parseInt(L[0]);
					int ClustSize = Integer.parseInt(L[2]);
					int IncSize = Integer.parseInt(L[3]);
					// The upper bound is exclusive, so with main's ranges a value of 2200 falls
					// only in the 2200 to 9999 group.
					if(IncSize < MaxInc && IncSize >= MinInc)
					{
						ExClusters.put(ClustNum,ClustSize);
					}
				}
			}
			return ExClusters;
		}
		catch(Exception ex)
		{
			// A missing file or malformed line stops reading; the clusters collected before it are
			// still returned.
			ex.printStackTrace();
		}
		
		return ExClusters;
	}

	/**
	 * Each cluster gets a header line, then up to FirstX "count<TAB>annotation" lines in AACSorter
	 * order, then a blank line. The expansion value is the cluster size from the histogram file.
	 * A cluster that fails is printed and left out, and the rest are still exported; returns
	 * whether every cluster was written.
	 */
	public static boolean ExportModeData(String FileName,LinkedHashMap<Integer,Integer> ModeMapping,int FirstX)
	{
		boolean AllExported = true;
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(FileName)))
		{
			int Counter = 0;
			for(Integer x: ModeMapping.keySet())
			{
				try
				{
					// A cluster file that cannot be read is handled inside getHaloAnnotations, so
					// that cluster is still written as a header and blank line and does not clear
					// AllExported.
					LinkedHashMap<String,Integer> Map = getAllAnnotations(getHaloAnnotations(x));
					LinkedList<AnnotationAndCounts> AACs = new LinkedList<AnnotationAndCounts>();
					for(String s: Map.keySet())
					{
						AnnotationAndCounts AAC = new AnnotationAndCounts();
						AAC.Annotation = s;
						AAC.Counts = Map.get(s);
						AACs.add(AAC);
					}
					Collections.sort(AACs, new AACSorter());
					
					String Header = "Cluster: " + x
							+ " Haloarchaeal Expansion: " + ModeMapping.get(x) + "\n";
					bw.write(Header);
					bw.flush();
					int linesPrinted = 0;
					for(AnnotationAndCounts AAC: AACs)
					{
						// FirstX caps the written rows while the loop still walks the whole sorted
						// list; main passes 9999.
						if(linesPrinted < FirstX)
						{
							String ln = String.valueOf(AAC.Counts) + "\t" + AAC.Annotation + "\n";
							bw.write(ln);
							bw.flush();
							linesPrinted++;
						}
					}
					
					bw.write("\n");
					bw.flush();
					// Counter counts only written clusters, so the progress total includes
					// clusters that failed.
					Counter++;
					System.out.println("Finished " + Counter + "/" + ModeMapping.size());
				}
				catch(Exception ex)
				{
					System.out.println("Cluster " + x + " not exported.");
					ex.printStackTrace();
					AllExported = false;
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			AllExported = false;
		}
		return AllExported;
	}
	public static void main(String args[])
	{
		// Loads OS, which every later export step reads.
		BuildOrganismSet();
		
		/**
		 * Second and Third Modes
		 */
		LinkedHashMap<Integer,Integer> SecondModeMapping = RetrievebyIncThreshold(800,2200);
		// The two ranges meet at 2200 without overlap, so no cluster appears in both reports.
		LinkedHashMap<Integer,Integer> ThirdModeMapping = RetrievebyIncThreshold(2200,9999);
	
		String SecondModeFile = "/Users/user/Dropbox/Synedex/ModeAnnotations/SecondModeData_Complete_sorted.txt";
		// A FirstX of 9999 writes each cluster's annotations in full unless a cluster has more
		// distinct annotations than that.
		boolean SecondComplete = ExportModeData(SecondModeFile,SecondModeMapping,9999);
		System.out.println("Completed Second Mode, complete.");
		String ThirdModeFile = "/Users/user/Dropbox/Synedex/ModeAnnotations/ThirdModeData_Complete_sorted.txt";
		boolean ThirdComplete = ExportModeData(ThirdModeFile,ThirdModeMapping,9999);
		if(SecondComplete && ThirdComplete)
			System.out.println("All Processes Successfully Completed!");
		else
			System.out.println("Finished, but some clusters were not exported.");
		
	}
}
