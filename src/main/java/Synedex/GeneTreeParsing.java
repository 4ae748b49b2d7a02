/*
 * Gathers leaf counts and monophyly verdicts for gene clusters, and writes the shell scripts that
 * build their gene trees. ImportEntryCounts fills EntryHash and LegacyEntryHash from two
 * "name:count" files. InitializeGeneClusterSet turns them into one GeneCluster per cluster, so it
 * must run after them. The Evaluate methods then parse each tree file with parseGeneTree, judge it
 * with makePhyleticAssessment, print summary counts and write the result back into
 * GeneClusterHash. The BASH_ methods and CreateBASHScript share cluster lists, sorted by these
 * counts, between script files by a few distribution rules.
 */
package Synedex;

import definicions.CfgPanelMenu;
import definicions.Cluster;
import definicions.Config;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import newickTreeParsing.Tree;
import newickTreeParsing.TreeParser;

import parser.Fig_Pizarra;

/**
 * All state lives in static fields shared by every method, so the order of calls matters: the
 * count maps must be loaded before anything sorts by them or looks clusters up in them.
 */
public class GeneTreeParsing extends LoadData {
	
	/**
	 * Orders GeneClusters by ascending ClusterNumber, for the exported table.
	 */
	public static class sortClustersbyNumber implements Comparator<GeneCluster> {

		public int compare(GeneCluster o1, GeneCluster o2) {
			return (o1.ClusterNumber - o2.ClusterNumber);
			
		}
		
	}
	
	/**
	 * Orders cluster names by ascending EntryHash count, so EntryHash must already be loaded and
	 * must hold every name being sorted.
	 */
	public static class sortEntries implements Comparator<String> {

		public int compare(String o1, String o2) {
			int e1 = EntryHash.get(o1).intValue();
			int e2 = EntryHash.get(o2).intValue();
			return (e1 - e2);
		}
		
	}
	
	/**
	 * Like sortEntries but uses LegacyEntryHash, and breaks ties by name. The resulting order is
	 * then fully fixed, which the round-robin script splits rely on.
	 */
	public static class sortLegacyEntries implements Comparator<String> {

		public int compare(String o1, String o2) {
			int e1 = LegacyEntryHash.get(o1).intValue();
			int e2 = LegacyEntryHash.get(o2).intValue();
			// Counts are read from file, so subtraction here is taken to stay within int range.
			if (e1 != e2) {
				return (e1 - e2);
			} else {
				return o1.compareTo(o2);
			}
		}
		
	}
	
	/**
	 * Extended count file; each line is read as "clusterName:count".
	 */
	public static String ModEntryCountFile = "/Users/jdoe/Dropbox/Synedex/Miscellaneous/Entries.txt";
	/**
	 * Scratch file that every parseGeneTree call overwrites, so two parses must never run at the
	 * same time.
	 */
	public static final String TempFile ="/Users/jdoe/Dropbox/Synedex/Miscellaneous/TempFile.nwk";
	
	/** Contains cluster names (associated with the trees in the Extended directory) and counts of their leaves. */
	public static LinkedHashMap<String,Integer> EntryHash;  // Created by ImportEntryCounts() method
	
	/**
	 * Stays null until CreateBASHScript rebuilds it on each call.
	 */
	public static LinkedList<String> SkipClusters; // Clusters skipped when writing scripts
	
	/** Contains cluster names (associated with the trees in the Original directory) and counts of their leaves. */
	public static LinkedHashMap<String,Integer> LegacyEntryHash;  // Created by ImportEntryCounts() method
	
	/** Files */
	public static String OldEntryCountFile = "/Users/jdoe/Dropbox/Synedex/Miscellaneous/LegacyEntries.txt";
	
	/**
	 * Keyed by cluster file name, the same keys as EntryHash. InitializeGeneClusterSet replaces
	 * the whole map, which drops any evaluation results stored earlier.
	 */
	public static LinkedHashMap<String,GeneCluster> GeneClusterHash = new LinkedHashMap<String,GeneCluster>();
	
	/**
	 * Per-cluster record. Counts come first from the entry files; the Evaluate methods then
	 * overwrite the leaf counts and fill in trees and monophyly flags.
	 */
	public static class GeneCluster {
		
		public String Name;  // Cluster name with its file extension (e.g., clusterNUM.fasta)
		public int ClusterNumber;
		
		/**
		 * ExLeaves / OLeaves as set at initialisation, e.g. 30 new over 20 old gives 1.5. An old
		 * count of zero yields Infinity, or NaN when both are zero.
		 */
		public double TreeSizeRatio;
		/**
		 * ExLeaves minus OLeaves at initialisation; later updates to the leaf counts do not
		 * recompute this or the ratio.
		 */
		public int TreeSizeIncrease;
		
		// In the original gene trees:
		public Cluster OTree;
		/**
		 * Set by EvaluateLegacyGeneTrees only for trees that parse; otherwise it stays false.
		 */
		public boolean OMonophyletic;
		public boolean OMonophyleticAndRootedwithSynedex;
		public int OLeaves;
		
		// In the extended gene trees:
		public Cluster ExTree;
		public boolean ExMonophyletic;
		public boolean ExMonophyleticAndRootedwithSynedex;
		public int ExLeaves;
		
		// *************************************************************************************
		public void Display() {
			// Debug dump of one record to standard output, one labelled group per line.
			System.out.println("---------");
			System.out.println("NAMEANDNUMBER:: Name: "+Name+" Num: "+ClusterNumber);
			System.out.println("LEAFCOUNTS:: Original Leaves: "+OLeaves+" New Leaves: "+ExLeaves+" Increase: "+
					TreeSizeIncrease+" Ratio: "+TreeSizeRatio);
			System.out.println("MONOPHYLETIC:: Original: "+OMonophyletic+" Extended: "+ExMonophyletic);
			System.out.println("---------");
		}  // Display()
		
	}
	
	

	/**
	 * Prints both evaluation summaries, then evaluates the legacy trees a second time. Legacy
	 * imports that already have a file in the extended directory are dropped, and the rest are
	 * printed in ascending extended-count order.
	 */
	public static void main(String[] args) {
		
		ShowCurrentStats();
		
		// Imports
		LinkedList<String> Imports = EvaluateLegacyGeneTrees();
		
		// RemoveFinished edits the list in place and returns that same list.
		Imports = RemoveFinished(Imports);
		Collections.sort(Imports, new sortEntries());
		for(String s:Imports) {
			System.out.println(s+"\t"+EntryHash.get(s));
		}
		
	} // MAIN METHOD **********************************************************************************************
	
	
	// // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // // 
	
	
	
 	/** Import counts of each cluster's sequences for the Extended and Original gene trees */
	public static void ImportEntryCounts() {
		
		// *** EXTENDED ***
		EntryHash = new LinkedHashMap<String,Integer>();
		// A malformed line, such as one with no colon, throws and ends this file's loop, leaving a
		// partly filled map. The legacy file below is still read, since it has its own try.
		try {
			BufferedReader br = new BufferedReader(new FileReader(ModEntryCountFile));
			String Line = null;
			while( (Line = br.readLine()) != null ) {
				// A repeated name overwrites the earlier count but keeps its first position in the
				// LinkedHashMap.
				String[] L = Line.split(":");
				EntryHash.put(L[0], Integer.parseInt(L[1]));
			}
			br.close();
		} catch(Exception ex) { ex.printStackTrace(); }
		// ****************
		
		// *** ORIGINAL ***
		LegacyEntryHash = new LinkedHashMap<String,Integer>();
		try {
			BufferedReader br = new BufferedReader(new FileReader(OldEntryCountFile));
			String Line = null;
			while( (Line = br.readLine()) != null) {
				String[] L = Line.split(":");
				LegacyEntryHash.put(L[0], Integer.parseInt(L[1]));
			}
			br.close();
		} catch(Exception ex) { ex.printStackTrace(); }
		// ****************
		
	} // ImportEntryCounts()
	
	
	
	/** Creates GeneCluster structure from the entry counts of the Original and Extended gene trees. */
	public static void InitializeGeneClusterSet() {
		// Every EntryHash key must also be a LegacyEntryHash key, or the legacy lookup below
		// throws on a null.
		GeneClusterHash = new LinkedHashMap<String,GeneCluster>();
		for(String s:EntryHash.keySet()) {
			int NewCount = EntryHash.get(s).intValue();
			int OldCount = LegacyEntryHash.get(s).intValue();
			GeneCluster GC = new GeneCluster();
			GC.Name = s;
			// split takes a regular expression, in which "." matches any character; for
			// "cluster123.fasta" the first piece is "cluster123".
			String[] L = s.split(".fasta");
			// substring(7) skips the seven letters of "cluster", so "cluster123" gives 123. Names
			// without that prefix fail here.
			GC.ClusterNumber = Integer.parseInt(L[0].substring(7));
			GC.OLeaves = OldCount;
			GC.ExLeaves = NewCount;
			GC.TreeSizeIncrease = (NewCount - OldCount);
			// The cast to double keeps the fraction; integer division would turn 30/20 into 1
			// rather than 1.5.
			GC.TreeSizeRatio = ((double)NewCount / (double)OldCount);
			GeneClusterHash.put(s, GC);
		}
	}
	
	
	
	/**
	 * Writes one tab-separated row per GeneCluster, sorted by cluster number, under a header
	 * naming the columns. An I/O failure is printed and the remaining rows are lost.
	 */
	public static void ExportGeneClusterData(String ExportFileName) {
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(ExportFileName));
			String header = "#Num\tOLeaves\tExLeaves\tDif\tRatio\tOMono\tExMono\n";
			bw.write(header);
			bw.flush();
			LinkedList<GeneCluster> Clusters = new LinkedList<GeneCluster>();
			// The values are copied to a list so they can be sorted without reordering the map
			// itself.
			for(GeneCluster GC:GeneClusterHash.values()) { Clusters.add(GC); }
			// Sort by name, numerical order
			Collections.sort(Clusters, new sortClustersbyNumber());
			for(GeneCluster GC:Clusters) {
				String str = GC.ClusterNumber+"\t"+GC.OLeaves+"\t"+GC.ExLeaves+"\t"+GC.TreeSizeIncrease+"\t"+GC.TreeSizeRatio+
						"\t"+GC.OMonophyletic+"\t"+GC.ExMonophyletic+"\n";
				bw.write(str);
				bw.flush();
			}
			bw.close();
		} catch(Exception ex) { ex.printStackTrace(); }
	}
	
	
	
	
	//**********************************************************************************************
	
	
	
	public static Cluster parseGeneTree(String File1) {
		// Returns the root Cluster of the tree in File1. A missing file gives a Cluster named
		// "DOESNOTEXIST", and any other failure gives null, so callers must check for both.
		try {
			BufferedReader br = new BufferedReader(new FileReader(File1));
			BufferedWriter bw = new BufferedWriter(new FileWriter(TempFile));
			
			String Line = null;
			while( (Line = br.readLine()) != null) {
				// Only lines ending in ";" are copied, and without newlines, so the tree text
				// reaches the parser as one line.
				if(Line.endsWith(";")) {
					bw.write(Line);
					bw.flush();
				}
			}
			br.close();
			bw.close();
			// The writer was closed first, so f.length() below sees the complete copied text.
			File f = new File(TempFile);
			BufferedReader r = new BufferedReader(new FileReader(f));
			TreeParser tp = new TreeParser(r);
			// Tokenizes the whole scratch file; the length and name are passed as the parser
			// requires.
			Tree t = tp.tokenize(f.length(), f.getName(), null);
			r.close();
			CfgPanelMenu cpm = new CfgPanelMenu();
			Config cf = new Config(cpm);
			// The root cluster is taken from the drawing object built with a default
			// configuration.
			Fig_Pizarra fp = new Fig_Pizarra(t,cf);
			return fp.ComputedRootCluster;
		} catch(FileNotFoundException ex) {
			// Creating the scratch file can also throw FileNotFoundException, and that case is
			// reported the same way as a missing input file.
			Cluster c = new Cluster();
			c.setNom("DOESNOTEXIST");
			return c;
		} catch(IOException e) {  
			return null;
		} catch(Exception e) { return null; }
	}
	
	
	// CLASS ATTRIBUTE FOR ASSESSING PHYLETICS
	public static class PhyleticAssessment {
		/**
		 * Set when some clade has exactly as many leaves as there are "H_" leaves in the tree, and
		 * all of its leaves start with "H_".
		 */
		public boolean isMonophyletic;
		public boolean isMonophyleticAndRootingwithSynedex;
		/**
		 * isAcquisition and isReplacement are set only together with isMonophyletic, and at most
		 * one of them is set: acquisition when the tree has no "A_" leaf, replacement otherwise.
		 */
		public boolean isAcquisition;
		public boolean isReplacement;
	}
	
	
	
	/**
	 * Walks the tree breadth-first from c through getLst(), one layer at a time. Each clade is
	 * checked against the tree's "H_" leaf count to decide the flags.
	 */
	public static PhyleticAssessment makePhyleticAssessment(Cluster c) {
		
		PhyleticAssessment PA = new PhyleticAssessment();
		PA.isMonophyletic = false;
		PA.isMonophyleticAndRootingwithSynedex = false;
		PA.isAcquisition = false;
		PA.isReplacement = false;
		// Counted over the whole tree, so a clade that holds exactly this many "H_" leaves holds
		// all of them.
		int HaloCount = 0;
		LinkedList<String> L = c.getLeafNames();
		// Count the halo leaves and check for archaeal leaves in the whole tree:
		boolean isArchaeabacteria = false;
		for(String s:L) { 
			if(s.startsWith("H_")) { HaloCount++; }
			if(s.startsWith("A_")) { isArchaeabacteria = true; }
		}
		/**
		 * Search and test every level of the rooted tree for whether monophyletic (and if yes, whether rooting with eubac) and if acq or rep
		 */
		LinkedList<Cluster> Layer = new LinkedList<Cluster>();
		// Example: for (((H_a,H_b),X_c),A_d) the root has an "A_" leaf and sets nothing. Next,
		// (H_a,H_b,X_c) has 3 > 2 leaves, all of the "H_" ones and no "A_", so the rooted flag is
		// set. Last, (H_a,H_b) has 2 leaves, all "H_", so the tree is monophyletic, rooted and,
		// because of A_d, a replacement.
		Layer.add(c);
		LinkedList<Cluster> NextLayer = new LinkedList<Cluster>();
		boolean isRootedWithSynedexOnly = false;
		// The loop ends once a layer adds no children, meaning it reached the leaves.
		while(Layer.size() > 0) {
			for(Cluster c1:Layer) {
				LinkedList<String> L1 = c1.getLeafNames();
				// Only clades strictly larger than the "H_" set can show that set placed next to
				// non-"A_" leaves.
				if(L1.size() > HaloCount) {
					// A clade larger than the halo set that holds all halo leaves and no archaeal leaf
					boolean RootedWithArchaea = false;
					int CheckLeavesCounter = 0;
					for(String s:L1) { 
						if(s.startsWith("H_")) { CheckLeavesCounter++; }
						// Stopping at the first "A_" leaf may leave the counter short, but the
						// test below fails anyway once RootedWithArchaea is true.
						if(s.startsWith("A_")) { RootedWithArchaea = true; break; }
					}
					// The flag only ever turns on, and it covers every clade visited so far. A
					// qualifying larger clade therefore counts only if it is visited before the
					// monophyletic clade, which the top-down layer order ensures.
					if( (CheckLeavesCounter == HaloCount) && (!RootedWithArchaea) ) {
						isRootedWithSynedexOnly = true;
					}
				}
				// Equal size plus all leaves starting with "H_" means this clade is exactly the
				// "H_" set.
				if(L1.size() == HaloCount) {
					boolean MonoPhyleticClade = true;
					for(String s:L1) {
						if(!s.startsWith("H_")) {
							MonoPhyleticClade = false;
							break;
						}
					}
					if(MonoPhyleticClade) {
						PA.isMonophyletic = true;
						// Copied at this moment, so it reflects only the clades processed before
						// this one.
						PA.isMonophyleticAndRootingwithSynedex = isRootedWithSynedexOnly;
						if(!isArchaeabacteria) { PA.isAcquisition = true; } else { PA.isReplacement = true; }
					}
				}
				// Children are queued here for the next layer whatever the checks above decided.
				NextLayer.addAll(c1.getLst());
			}
			Layer = NextLayer;
			NextLayer = new LinkedList<Cluster>();
		}
		return PA;
	} // makePhyleticAssessment()
	
	
	
	/** Displays current information about import parsing. Quick glimpse via main. */
	public static LinkedList<String> ShowCurrentStats() {
		
		// The counts must load before the cluster set is built, and the legacy evaluation must run
		// before the extended one, because both write into the GeneCluster records they find.
		ImportEntryCounts();
		// Initialize the current Gene Cluster Set
		InitializeGeneClusterSet();
		// Evaluate the current import count, using Legacy gene trees (not the Extended gene trees):
		LinkedList<String> Imports = EvaluateLegacyGeneTrees(); // Legacy imports
		// List of new imports that have lost the monophyletic signature:
		LinkedList<String> LostImports = EvaluateNewGeneTrees(false,Imports.size()); // Display=true if want to see candidates
		// Returns the extended trees that are not monophyletic; the legacy import list is used
		// only for its size.
		return LostImports;
		
	}  // ShowCurrentStats()
	
	
	
	// // // // // // // // // // // // // // // // // // //
	
	
	

	public static LinkedList<String> EvaluateNewGeneTrees(boolean DisplayList, int ImportCount) {
		
		// Updated Monophyletic assessments:
		int numMonophyletic = 0;
		// Counts are taken only over trees that parse; a missing file or a parse failure is
		// skipped silently.
		int numNotMonophyletic = 0;
		int numMonophyleticAndSynedexRooted = 0;
		// A more discerning analysis:
		int numAcquisitions = 0;
		int numReplacements = 0;
		
		// Collects the clusters whose extended tree is not monophyletic.
		LinkedList<String> Converts = new LinkedList<String>();
		
		// LegacyNewGeneTrees must name a readable directory, or list() returns null and the loop
		// below throws.
		File f = new File(LegacyNewGeneTrees);
		
		String[] files = f.list();
		LinkedList<String> AcqAndImp = new LinkedList<String>();
		// Collect all .fasta files.
		for(String s:files) {
			if(s.endsWith(".fasta")) {
				AcqAndImp.add(s);
			}
		}
		
		for(String clustName:AcqAndImp) {
			// Is an Extended gene tree (gap mod)
			String GeneTreeFile = LegacyNewGeneTrees+"/"+clustName;
			Cluster c = parseGeneTree(GeneTreeFile);
			// A null result or the "DOESNOTEXIST" marker both mean there is no tree to judge.
			if( (c!=null) && (!c.getNom().equals("DOESNOTEXIST")) ) {
				PhyleticAssessment PA = makePhyleticAssessment(c);
				boolean isMono = PA.isMonophyletic;
				boolean isMonoAndSynedexRooted = PA.isMonophyleticAndRootingwithSynedex;
				// Acquisitions and replacements are counted only among monophyletic trees that are
				// also rooted this way, so the two counts add up to numImports.
				if(isMono) { numMonophyletic++;
					if(isMonoAndSynedexRooted) {
						numMonophyleticAndSynedexRooted++;
						if(PA.isAcquisition) { numAcquisitions++; }
						if(PA.isReplacement) { numReplacements++; }
					}
				} else { numNotMonophyletic++; Converts.add(clustName); }
				
				// Update the GeneCluster set structure for creation of data frames:
				GeneCluster GC = GeneClusterHash.get(clustName);
				// Each parsed file name must be a GeneClusterHash key, or the lookup returns null
				// and these assignments throw.
				GC.ExMonophyletic = isMono;
				GC.ExTree = c;
				// Replaces the count read from the entry file with the leaf count of the parsed
				// tree.
				GC.ExLeaves = c.getFills();
			}
		}
		// As in the Legacy evaluation, the total counts only trees that parsed. ImportCount is only
		// printed.
		int total = (numMonophyletic + numNotMonophyletic);
		// Only trees that are both monophyletic and rooted this way count as imports. Monophyletic
		// trees without that rooting count with the non-monophyletic ones, so numImports +
		// numNonImports == total.
		int numImports = numMonophyleticAndSynedexRooted;
		int numNonImports = (numMonophyletic-numMonophyleticAndSynedexRooted)+numNotMonophyletic;
		// Rounds to one decimal place: for 37 of 120, 1000 × 0.30833 rounds to 308, which gives
		// 30.8. A zero total makes the ratio NaN, and Math.round(NaN) is 0, so 0.0 is printed.
		double PercentImports = (Math.round(1000* ((double)(numImports)/(double)(total))) / 10.0);
		double PercentAcquisitions = (Math.round(1000* ((double)(numAcquisitions)/(double)(total))) / 10.0);
		// The bracketed figures are shares of the imports rather than of all parsed trees.
		double PercentAcqOfImports = (Math.round(1000* ((double)(numAcquisitions)/(double)(numImports))) / 10.0);
		double PercentReplacements = (Math.round(1000* ((double)(numReplacements)/(double)(total))) / 10.0);
		double PercentRepOfImports = (Math.round(1000* ((double)(numReplacements)/(double)(numImports))) / 10.0);
		double PercentNonImps = (Math.round(1000* ((double)(numNonImports)/(double)(total))) / 10.0);
		System.out.println("EXTENDED GENE TREES\n"+
				"Total tree files to process: "+ImportCount+"\n"+
				"Total parsed gene trees: "+total+"\n"+
				"Retained import characteristic: "+numImports+" ("+PercentImports+"%)\n"+
				"Acquisitions: "+numAcquisitions+" ("+PercentAcquisitions+"%) ["+PercentAcqOfImports+"%]\n"+
				"Replacements: "+numReplacements+" ("+PercentReplacements+"%) ["+PercentRepOfImports+"%]\n"+
				"Lost import characteristic: "+numNonImports+" ("+PercentNonImps+"%)\n");
		if(DisplayList) {
			System.out.println("Converts:");
			for(String s:Converts) { System.out.println(s+"\t"+EntryHash.get(s)); }
		}
		// Sorted only after the optional listing, so the printout keeps directory order while the
		// returned list is ascending by extended count.
		Collections.sort(Converts, new sortEntries());
		return Converts;
		
	} // EvaluateNewGeneTrees()
	
	
	
	/** Evaluate Legacy gene trees for monophyly. */
	public static LinkedList<String> EvaluateLegacyGeneTrees() {
		
		// Runs the same classification over the legacy directory, but returns the qualifying
		// clusters and fills in the legacy fields of each record.
		LinkedList<String> Imports = new LinkedList<String>();
		// Fills ClusterFilesList, the names iterated below.
		GenerateClusterFileList();
		int numMonophyletic = 0;
		int numNotMonophyletic = 0;
		int numMonophyleticAndSynedexRooted = 0;
		int numAcquisitions = 0;
		int numReplacements = 0;
		
		// Counts only names ending in ".fasta" for the printout; every listed name is still
		// parsed.
		int FastaFilecounter = 0;
		boolean ImportsOnly = true;
		// With ImportsOnly fixed at true, only monophyletic trees rooted this way end up in
		// Imports.
		for(String clustName:ClusterFilesList) {
			if(clustName.endsWith(".fasta")) {
				FastaFilecounter++;
			}
			String OriginalGeneTreeFile = LegacyGeneTrees+"/"+clustName;
			Cluster c = parseGeneTree(OriginalGeneTreeFile);
			if( (c!=null) && (!c.getNom().equals("DOESNOTEXIST")) ) {
				PhyleticAssessment PA = makePhyleticAssessment(c);
				boolean isMono = PA.isMonophyletic;
				boolean isMonoAndSynedexRooted = PA.isMonophyleticAndRootingwithSynedex;
				
				if(isMono) { numMonophyletic++;
					if(isMonoAndSynedexRooted) {
						numMonophyleticAndSynedexRooted++;
						if(PA.isAcquisition) { numAcquisitions++; }
						if(PA.isReplacement) { numReplacements++; }
					}
					// With ImportsOnly true, only monophyletic trees rooted with synedex are
					// returned; with false, every monophyletic tree is.
					if( (ImportsOnly && isMonoAndSynedexRooted) || !ImportsOnly) {
						Imports.add(clustName);
					}
				} else { numNotMonophyletic++; }
				
				// Update the GeneCluster set structure for creation of data frames:
				// NOTE: ASSUMES THAT AN "EVALUATION" OF LEGACY WILL ALWAYS HAPPEN BEFORE EXTENDED CALL
				GeneCluster GC = GeneClusterHash.get(clustName);
				// Needs a GeneClusterHash record for every parsed name, so
				// InitializeGeneClusterSet must have run with matching keys.
				GC.OMonophyletic = isMono;
				GC.OMonophyleticAndRootedwithSynedex = isMonoAndSynedexRooted;
				GC.OTree = c;
				// Overwrites the count from the legacy entry file with the parsed tree's leaf
				// count.
				GC.OLeaves = c.getFills();
			}
		}
		// The total counts only trees that parsed, so percentages are of parsed trees.
		int total = (numMonophyletic + numNotMonophyletic);
		// Same arithmetic as the extended evaluation, including the 0.0 result when no tree
		// parsed.
		int numImports = numMonophyleticAndSynedexRooted;
		int numNonImports = (numMonophyletic-numMonophyleticAndSynedexRooted)+numNotMonophyletic;
		double PercentImports = (Math.round(1000* ((double)(numImports)/(double)(total))) / 10.0);
		double PercentAcquisitions = (Math.round(1000* ((double)(numAcquisitions)/(double)(total))) / 10.0);
		double PercentAcqOfImports = (Math.round(1000* ((double)(numAcquisitions)/(double)(numImports))) / 10.0);
		double PercentReplacements = (Math.round(1000* ((double)(numReplacements)/(double)(total))) / 10.0);
		double PercentRepOfImports = (Math.round(1000* ((double)(numReplacements)/(double)(numImports))) / 10.0);
		double PercentNonImps = (Math.round(1000* ((double)(numNonImports)/(double)(total))) / 10.0);
		System.out.println("ORIGINAL GENE TREES (Re-analysis)\nTotal fasta files: "+FastaFilecounter+"\n"+
				"Total parsed gene trees: "+total+"\n"+
				"Imports: "+(numImports)+" ("+PercentImports+"%)\n"+
				"Acquisitions: "+(numAcquisitions)+" ("+PercentAcquisitions+"%) ["+PercentAcqOfImports+"%]\n"+
				"Replacements: "+(numReplacements)+" ("+PercentReplacements+"%) ["+PercentRepOfImports+"%]\n"+
				"Non-imports: "+(numNonImports)+" ("+PercentNonImps+"%)\n");
		return Imports;
		
	} // EvaluateLegacyGeneTrees()
	
	
	
	
	// // // // // // // // // // // // // // // // // //

	
	/** Compute the list of clusters that have not been created yet, from either the Extended or
	*   Legacy gene trees, depending on Boolean. Returned in sorted order ascending */
	public static LinkedList<String> DetermineUnfinishedClusters(boolean isOriginalGeneTrees) {
		// The flag chooses which directory and which count map to compare against each other.
		String Dir = "";
		LinkedHashMap<String,Integer> HashMap = null;
		if(isOriginalGeneTrees) {
			Dir = LegacyGeneTrees;
			HashMap = LegacyEntryHash;
		}
		else { Dir = LegacyNewGeneTrees; HashMap = EntryHash; }
		LinkedList<String> Clusters = new LinkedList<String>();
		
		File f = new File(Dir);
		String[] FileList = f.list();
		LinkedList<String> FinishedFiles = new LinkedList<String>();
		// A cluster counts as finished when a file of exactly its name ending in ".fasta" exists
		// in the directory.
		for(String s:FileList) { if(s.endsWith(".fasta")) { FinishedFiles.add(s); } }
		// LinkedList.contains is a linear scan, so this costs the number of keys times the number
		// of files.
		for(String s:HashMap.keySet()) { if(!FinishedFiles.contains(s)) { Clusters.add(s); } }
		// Each map is sorted by its own comparator, since a name may be missing from the other
		// map.
		if(isOriginalGeneTrees) { Collections.sort(Clusters, new sortLegacyEntries()); }
		else { Collections.sort(Clusters, new sortEntries()); }
		return Clusters;
	}
	
	
	
	/**
	 * Reloads the count files, then reports how many extended clusters have at most Range leaves.
	 * For example, with counts 5, 12 and 40 and Range 12, it prints "2/3 trees."
	 */
	public static void ClusterLimit(int Range, boolean DisplayList) {
		int Counter = 0;
		ImportEntryCounts();
		LinkedList<String> SortedList = new LinkedList<String>();
		for(String s:EntryHash.keySet()) {
			SortedList.add(s);
			// The bound is inclusive; the Integer is unboxed for the comparison.
			if(EntryHash.get(s) <= Range) { Counter++; }
		}
		Collections.sort(SortedList, new sortEntries());
		if(DisplayList) {
			for(String s:SortedList) { System.out.println(s+"\t"+EntryHash.get(s)); }
		}
		// The total is the number of EntryHash keys, including those listed above the cutoff.
		System.out.println(Counter+"/"+EntryHash.size()+" trees.");
	}  // ClusterLimit()
	
	
	/** Runs through a list of clusters and removes clusterSET names that are present */
	public static LinkedList<String> RemoveFinished(LinkedList<String> Clusters) {
		// Mutates and returns the list it was given. If a name appears more than once, only its
		// first copy is removed for each matching file.
		File f = new File(LegacyNewGeneTrees);
		// Every directory entry is matched, not just the ".fasta" files, so any entry whose name
		// equals a list item removes it.
		for(String s:f.list()) { if(Clusters.contains(s)) { Clusters.remove(s); } }
		return Clusters;
	}  // RemoveFinished()
	
	
	/** Utility method for displaying only those monophyletics that did NOT get well assigned */
	public static void FindNonImportsMonophyls(LinkedList<String> Clusters) {
		// Prints the ".fasta" files in the extended directory that are not in Clusters, followed
		// by how many there are.
		File ExtendedDir = new File(LegacyNewGeneTrees);
		String[] ExFiles = ExtendedDir.list();
		LinkedList<String> ExFileList = new LinkedList<String>();
		for(String s:ExFiles) { if(s.endsWith(".fasta")) { ExFileList.add(s); } }
		int Candidates = 0;
		// Matching is by exact file name, so names in Clusters must carry the same extension.
		for(String s:ExFileList) { if(!Clusters.contains(s)) { System.out.println(s); Candidates++; } }
		System.out.println(Candidates+" candidate non-import monophyletic trees.");
	}
	
	
	
	/** Writes two BASH scripts (alternating clusters) that align each cluster with mafft and
	 * draw its gene tree with ProtTest. */
	public static void CreateBASHScript(LinkedList<String> MonophyleticClusters,String FileName) {
		// Rebuilt on every call. Matching is by exact string, so a listed name is skipped only if
		// it equals the cluster name exactly.
		SkipClusters = new LinkedList<String>();
		SkipClusters.add("cluster13857");
		SkipClusters.add("cluster13876");
		SkipClusters.add("cluster13890");
		SkipClusters.add("cluster13953");
		SkipClusters.add("cluster13987");
		SkipClusters.add("cluster14111");
		SkipClusters.add("cluster14128");
		SkipClusters.add("cluster15685");
		// Two files are written, named FileName with a suffix added, and both start with the same
		// header.
		String FirstHalf = FileName+"_FirstHalf";
		String SecondHalf = FileName+"_SecondHalf";
		try {
			BufferedWriter bw_1 = new BufferedWriter(new FileWriter(FirstHalf));
			BufferedWriter bw_2 = new BufferedWriter(new FileWriter(SecondHalf));
			String HeaderAndVariables = "";
			HeaderAndVariables = HeaderAndVariables + "#!/bin/bash\n";
			HeaderAndVariables = HeaderAndVariables + "#\n";
			HeaderAndVariables = HeaderAndVariables + "# This auto-generated script creates gene trees for those clusters determined to be monophyletic.\n";
			HeaderAndVariables = HeaderAndVariables + "#\n";
			HeaderAndVariables = HeaderAndVariables + "# Date: March 5, 2014\n";
			HeaderAndVariables = HeaderAndVariables + "#\n";
			HeaderAndVariables = HeaderAndVariables + "# (1) Create MAFFT Alignment with mafft \n";
			HeaderAndVariables = HeaderAndVariables + "# (2) Draw gene tree with ProtTest\n";
			HeaderAndVariables = HeaderAndVariables + "#\n\n";
			HeaderAndVariables = HeaderAndVariables + "#variables\n";
			HeaderAndVariables = HeaderAndVariables + "CLUSTERDIR='Synedex/halo_fasta_fullinfo'\n";
			HeaderAndVariables = HeaderAndVariables + "ALIGNMENTDIR='Synedex/MAFFT_Alignments'\n";
			HeaderAndVariables = HeaderAndVariables + "GENETREEDIR='Synedex/GeneTrees'\n\n";
			bw_1.write(HeaderAndVariables);
			bw_1.flush();
			bw_2.write(HeaderAndVariables);
			bw_2.flush();
			// Alternates between files. Skipped clusters do not flip the toggle, so for A, a
			// skipped B and C, A goes to the first file and C to the second.
			boolean IntoFileOne = true;
			for(String clustName:MonophyleticClusters) {
				// Each cluster that is kept gets an echo line, an alignment command into
				// ALIGNMENTDIR and a tree command whose output goes to GENETREEDIR.
				if(!SkipClusters.contains(clustName)) {
					if(IntoFileOne) {
						String disp = "echo "+clustName+";\n\n";
						bw_1.write(disp);				
						String align = "Programs/mafft/mafft $CLUSTERDIR/"+clustName+" > $ALIGNMENTDIR/"+clustName+";\n\n";
						bw_1.write(align);
						String genetree = "java -jar Programs/prottest-3.4-20140123/prottest-3.4.jar -i $ALIGNMENTDIR/"+clustName+" -AIC -t1 -S 2 > $GENETREEDIR/"+clustName+";\n\n";
						bw_1.write(genetree);
						bw_1.flush();
						IntoFileOne = false;
					} else {
						String disp = "echo "+clustName+";\n\n";
						bw_2.write(disp);
						String align = "Programs/mafft/mafft $CLUSTERDIR/"+clustName+" > $ALIGNMENTDIR/"+clustName+";\n\n";
						bw_2.write(align);
						String genetree = "java -jar Programs/prottest-3.4-20140123/prottest-3.4.jar -i $ALIGNMENTDIR/"+clustName+" -AIC -t1 -S 2 > $GENETREEDIR/"+clustName+";\n\n";
						bw_2.write(genetree);
						bw_2.flush();
						IntoFileOne = true;
					}
				}
			}
			bw_1.close();
			bw_2.close();
		} catch(Exception ex) { ex.printStackTrace(); }
	}  // CreateBASHScript()
	
	
	
	
	/**
	 * Reloads the counts, then writes NumScripts scripts named Legacy_0.sh onward. The legacy
	 * clusters are dealt over them round-robin in ascending legacy-count order, and a NumScripts
	 * of zero or less writes nothing.
	 */
	public static void BASH_LegacyGapPenalty(String ScriptDirectory, String TreeFileDirectory, int NumScripts) {
		ImportEntryCounts();
		LinkedList<String> Clusters = new LinkedList<String>();
		for(String s:LegacyEntryHash.keySet()) { Clusters.add(s); }
		// The name tie-break makes the order, and so the split, the same from one run to the next.
		Collections.sort(Clusters, new sortLegacyEntries());
		
		try {
			// Each script scans the whole list and keeps only its own positions.
			for(int j=0; j<NumScripts; j++) {
				String File = ScriptDirectory+"/Legacy_"+String.valueOf(j)+".sh";
				BufferedWriter bw = new BufferedWriter(new FileWriter(File));
				String HeaderAndVariables = "";
				HeaderAndVariables = HeaderAndVariables + "#!/bin/bash\n";
				HeaderAndVariables = HeaderAndVariables + "#\n";
				HeaderAndVariables = HeaderAndVariables + "# This auto-generated script creates gene trees for those clusters determined to be monophyletic.\n";
				HeaderAndVariables = HeaderAndVariables + "#\n";
				HeaderAndVariables = HeaderAndVariables + "# Date: March 12, 2014\n";
				HeaderAndVariables = HeaderAndVariables + "#\n";
				HeaderAndVariables = HeaderAndVariables + "# NOTE: This version uses the parameters as provided in email correspondence.\n";
				HeaderAndVariables = HeaderAndVariables + "# (1) Create MAFFT Alignment with mafft, using legacy option \n";
				HeaderAndVariables = HeaderAndVariables + "# (2) Draw gene tree with ProtTest\n";
				HeaderAndVariables = HeaderAndVariables + "#\n\n";
				HeaderAndVariables = HeaderAndVariables + "#variables\n";
				HeaderAndVariables = HeaderAndVariables + "CLUSTERDIR='Synedex/halo_fasta_wTags'\n";
				HeaderAndVariables = HeaderAndVariables + "ALIGNMENTDIR='Synedex/MAFFT_Alignments_Original_LegacyGapped'\n";
				HeaderAndVariables = HeaderAndVariables + "GENETREEDIR='Synedex/GeneTrees_Original_LegacyGapped'\n\n";
				bw.write(HeaderAndVariables);
				bw.flush();
				for(int i=0; i < Clusters.size(); i++) {
					// Position i goes to script i % NumScripts; with three scripts, positions 0, 3
					// and 6 land in Legacy_0.sh.
					if( (i % NumScripts) == j) {
						String clustName = Clusters.get(i);
						String disp = "echo "+clustName+";\n\n";
						bw.write(disp);				
						String align = "mafft --legacygappenalty --anysymbol --quiet $CLUSTERDIR/"+clustName+" > $ALIGNMENTDIR/"+clustName+";\n\n";
						bw.write(align);
						String genetree =
							"java -jar Programs/prottest-3.4-20140123/prottest-3.4.jar -i $ALIGNMENTDIR/"+
							clustName+" -all-matrices -all-distributions -S 2 -F -t1 > $GENETREEDIR/"+
							clustName+";\n\n";
						bw.write(genetree);
						bw.flush();
					}
				}
				bw.close();
			}
		} catch(Exception ex) { ex.printStackTrace(); }
		
	}
	
	
	/** Writes a script that aligns and draws gene trees for the legacy clusters not yet present in Dir. */
	public static void BASH_Remnants(String FileName, String Dir) {
		// Uses LegacyEntryHash as it stands, so ImportEntryCounts must have run first. Writes one
		// script covering every legacy cluster that has no file of the same name in Dir.
		try {
			LinkedList<String> Clusters = new LinkedList<String>();
			for(String s:LegacyEntryHash.keySet()) { Clusters.add(s); }
			Collections.sort(Clusters, new sortLegacyEntries());
			File f = new File(Dir);
			String[] files = f.list();
			// remove(Object) removes by equal name and does nothing for directory entries that
			// match no cluster.
			for(String s:files) {
				Clusters.remove(s);
			}
			BufferedWriter bw = new BufferedWriter(new FileWriter(FileName));
			String HeaderAndVariables = "";
			HeaderAndVariables = HeaderAndVariables + "#!/bin/bash\n";
			HeaderAndVariables = HeaderAndVariables + "#\n";
			HeaderAndVariables = HeaderAndVariables + "# This auto-generated script creates gene trees from alignment files.\n";
			HeaderAndVariables = HeaderAndVariables + "#\n";
			HeaderAndVariables = HeaderAndVariables + "# Date: April 1, 2014\n";
			HeaderAndVariables = HeaderAndVariables + "#\n";
			HeaderAndVariables = HeaderAndVariables + "# NOTE: This version uses the parameters as provided in email correspondence.\n";
			HeaderAndVariables = HeaderAndVariables + "# Draw gene tree with ProtTest\n";
			HeaderAndVariables = HeaderAndVariables + "#\n\n";
			HeaderAndVariables = HeaderAndVariables + "#variables\n";
			HeaderAndVariables = HeaderAndVariables + "CLUSTERDIR='Synedex/halo_fasta_wTags'\n";
			HeaderAndVariables = HeaderAndVariables + "ALIGNMENTDIR='Synedex/MAFFT_Alignments_Original_LegacyGapped'\n";
			HeaderAndVariables = HeaderAndVariables + "GENETREEDIR='Synedex/GeneTrees_Original_LegacyGapped'\n\n";
			bw.write(HeaderAndVariables);
			bw.flush();
			for(String clustName:Clusters) {
				// Each cluster gets an alignment step followed by a tree step.
				String align = "mafft --legacygappenalty --anysymbol --quiet $CLUSTERDIR/"+clustName+" > $ALIGNMENTDIR/"+clustName+";\n\n";
				bw.write(align);
				String genetree =
					"java -jar Programs/prottest-3.4-20140123/prottest-3.4.jar -i $ALIGNMENTDIR/"+
					clustName+" -all-matrices -all-distributions -S 2 -F -t1 -threads 8 > $GENETREEDIR/"+
					clustName+";\n\n";
				bw.write(genetree);
				bw.flush();
			}
			bw.close();
		} catch(Exception ex) { ex.printStackTrace(); }
	}  // BASH_Remnants()
	
	
	/** Splits the clusters round-robin over NumScripts ProtTest scripts. */
	public static void BASH_Cloud(String DirName, LinkedList<String> Clusters, int NumScripts) {
		// Writes NumScripts files named Block_1.sh onward, numbered from 1, and deals Clusters
		// over them round-robin, with tree commands only.
		try {
			int ClustersProcessed = 0;
			for(int j=0; j<NumScripts; j++) {
				// Scripts are numbered j+1, while the round-robin test below uses j itself.
				String File = DirName+"/Block_"+(String.valueOf(j+1))+".sh";
				BufferedWriter bw = new BufferedWriter(new FileWriter(File));
				String HeaderAndVariables = "";
				HeaderAndVariables = HeaderAndVariables + "#!/bin/bash\n";
				HeaderAndVariables = HeaderAndVariables + "#\n";
				HeaderAndVariables = HeaderAndVariables + "# This auto-generated script creates gene trees from alignment files.\n";
				HeaderAndVariables = HeaderAndVariables + "#\n";
				HeaderAndVariables = HeaderAndVariables + "# Date: April 3, 2014\n";
				HeaderAndVariables = HeaderAndVariables + "#\n";
				HeaderAndVariables = HeaderAndVariables + "# NOTE: This version uses the parameters as provided in email correspondence.\n";
				HeaderAndVariables = HeaderAndVariables + "# Draw gene tree with ProtTest, on the cloud (a single EC2 instances)\n";
				HeaderAndVariables = HeaderAndVariables + "# and gc5-vm6.example\n";
				HeaderAndVariables = HeaderAndVariables + "#\n\n";
				HeaderAndVariables = HeaderAndVariables + "#variables\n";
				HeaderAndVariables = HeaderAndVariables + "PROTTEST='Programs/prottest-3.4-20140123/prottest-3.4.jar'\n";
				HeaderAndVariables = HeaderAndVariables + "THREADCOUNT='1'\n";
				HeaderAndVariables = HeaderAndVariables + "ALIGNMENTDIR='MAFFT_Alignments_Modified_LegacyGapped'\n";
				HeaderAndVariables = HeaderAndVariables + "GENETREEDIR='GeneTrees'\n\n";
				bw.write(HeaderAndVariables);
				bw.flush();
				for(int i=0; i < Clusters.size(); i++) {
					// With NumScripts greater than zero, each position matches exactly one j, so
					// the printed total equals Clusters.size().
					if( (i % NumScripts) == j) {
						String clustName = Clusters.get(i);
						String genetree =
							"java -jar $PROTTEST -i $ALIGNMENTDIR/"+
							clustName+" -all-matrices -all-distributions -S 2 -F -t1 -threads $THREADCOUNT > $GENETREEDIR/"+
							clustName+";\n\n";
						bw.write(genetree);
						bw.flush();
						ClustersProcessed++;
					}
				}
				bw.close();
			}
			System.out.println("Clusters Processed: "+ClustersProcessed);
		} catch(Exception ex) { ex.printStackTrace(); }
		
	}
	
	
	
	/**
	 * Writes one script that aligns every cluster in the list, in list order, with the directories
	 * set as absolute paths in its header.
	 */
	public static void BASH_RemainingAlignments(LinkedList<String> Clusters, String FileName) {
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(FileName));
			String HeaderAndVariables = "";
			HeaderAndVariables = HeaderAndVariables + "#!/bin/bash\n";
			HeaderAndVariables = HeaderAndVariables + "#\n";
			HeaderAndVariables = HeaderAndVariables + "# This auto-generated script performs alignments. \n";
			HeaderAndVariables = HeaderAndVariables + "#\n";
			HeaderAndVariables = HeaderAndVariables + "# Date: April 4, 2014\n";
			HeaderAndVariables = HeaderAndVariables + "#\n";
			HeaderAndVariables = HeaderAndVariables + "# NOTE: This version uses the parameters as provided in email correspondence.\n";
			HeaderAndVariables = HeaderAndVariables + "#\n\n";
			HeaderAndVariables = HeaderAndVariables + "#variables\n";
			HeaderAndVariables = HeaderAndVariables + "ALIGNMENTDIR='/Users/jdoe/Dropbox/Synedex/MAFFT_Alignments_Original_LegacyGapped'\n";
			HeaderAndVariables = HeaderAndVariables + "CLUSTERDIR='/Users/jdoe/Dropbox/Synedex/halo_fasta_wTags'\n\n";
			bw.write(HeaderAndVariables);
			bw.flush();
			String str = "";
			for(String clustName:Clusters) {
				// Each command writes into ALIGNMENTDIR a file with the cluster's own name.
				str = "mafft --legacygappenalty --anysymbol --quiet $CLUSTERDIR/"+clustName+"> $ALIGNMENTDIR/"+clustName+";\n\n";
				bw.write(str);
				bw.flush();
			}
			bw.close();
		} catch(Exception ex) { ex.printStackTrace(); }
	}
	
	
	
	/** Creates shell scripts to process the last original gene trees.
	 * 		Clusters are spread over the scripts according to the weight mapping
	 * 		(position in the mapping cycle -> script number).
	*/
	public static void BASH_LastOriginalGeneTrees(String DirName, LinkedList<String> Clusters,
			LinkedHashMap<Integer,Integer> WeightMapping) {
		// WeightMapping maps each position in a repeating cycle, keyed 1 to its size, to a script
		// number from 1 to its largest value. An empty map leaves Groups at -1, so no script is
		// written.
		try {
			// Compute the number of files from provided map
			int Groups = -1;
			// The largest script number in the map sets how many files are written.
			for(Integer x:WeightMapping.values()) { if(x > Groups) { Groups = x; } }
			int ClustersProcessed = 0;
			// Scripts are numbered from 1; a number that no key maps to still gets a file with
			// only the header.
			for(int j=1; j<=Groups; j++) {
				String File = DirName+"/OriginalGeneTrees_"+(String.valueOf(j))+".sh";
				BufferedWriter bw = new BufferedWriter(new FileWriter(File));
				String HeaderAndVariables = "";
				HeaderAndVariables = HeaderAndVariables + "#!/bin/bash\n";
				HeaderAndVariables = HeaderAndVariables + "#\n";
				HeaderAndVariables = HeaderAndVariables + "# This auto-generated script creates gene trees from alignment files.\n";
				HeaderAndVariables = HeaderAndVariables + "#\n";
				HeaderAndVariables = HeaderAndVariables + "# Date: April 7, 2014\n";
				HeaderAndVariables = HeaderAndVariables + "#\n";
				HeaderAndVariables = HeaderAndVariables + "# NOTE: This version uses the parameters as provided in email correspondence.\n";
				HeaderAndVariables = HeaderAndVariables + "# Draw gene trees with gc5-vm6:\n";
				HeaderAndVariables = HeaderAndVariables + "#\n\n";
				HeaderAndVariables = HeaderAndVariables + "#variables\n";
				HeaderAndVariables = HeaderAndVariables + "PROTTEST='Programs/prottest-3.4-20140123/prottest-3.4.jar'\n";
				HeaderAndVariables = HeaderAndVariables + "THREADCOUNT='40'\n";  // for gc5-vm6
				HeaderAndVariables = HeaderAndVariables + "JAVAMAXHEAP='-Xmx32768M'\n";
				HeaderAndVariables = HeaderAndVariables + "ALIGNMENTDIR='MAFFT_Alignments_Original_LegacyGapped'\n";
				HeaderAndVariables = HeaderAndVariables + "GENETREEDIR='O_GeneTrees'\n\n";
				bw.write(HeaderAndVariables);
				bw.flush();
				for(int i=0; i < Clusters.size(); i++) {
					// Position i uses key (i % size) + 1, so every key from 1 to size must be
					// present or the null result throws. With {1→1, 2→1, 3→2}, positions 0 and 1
					// go to script 1 and position 2 to script 2, and the pattern then repeats.
					if((WeightMapping.get((i % WeightMapping.size())+1)).intValue() == j) { // get distribution based on mapping
						String clustName = Clusters.get(i);
						String genetree =
							"java $JAVAMAXHEAP -jar $PROTTEST -i $ALIGNMENTDIR/"+
							clustName+" -all-matrices -all-distributions -S 2 -F -t1 -threads $THREADCOUNT "+
							"> $GENETREEDIR/"+clustName+";\n\n";
						bw.write(genetree);
						bw.flush();
						ClustersProcessed++;
					}
				}
				bw.close();
			}
			System.out.println("Clusters distributed to files: "+ClustersProcessed);
		} catch(Exception ex) { ex.printStackTrace(); }
		
	}
	
	
	/** Splits the Extended clusters round-robin over NumScripts ProtTest scripts. */
	public static void BASH_CloudApr5(String DirName, LinkedList<String> Clusters, int NumScripts) {
		// Same round-robin split as BASH_Cloud, but with different file names, a different thread
		// count, a fixed heap setting and another output directory.
		try {
			int ClustersProcessed = 0;
			for(int j=0; j<NumScripts; j++) {
				// File numbers start at 1, while the position test below uses j from 0.
				String File = DirName+"/Apr13_HaloExtended"+(String.valueOf(j+1))+".sh";
				BufferedWriter bw = new BufferedWriter(new FileWriter(File));
				String HeaderAndVariables = "";
				HeaderAndVariables = HeaderAndVariables + "#!/bin/bash\n";
				HeaderAndVariables = HeaderAndVariables + "#\n";
				HeaderAndVariables = HeaderAndVariables + "# This auto-generated script creates gene trees from alignment files.\n";
				HeaderAndVariables = HeaderAndVariables + "#\n";
				HeaderAndVariables = HeaderAndVariables + "# Date: April 13, 2014\n";
				HeaderAndVariables = HeaderAndVariables + "#\n";
				HeaderAndVariables = HeaderAndVariables + "# NOTE: This version uses the parameters as provided in email correspondence.\n";
				HeaderAndVariables = HeaderAndVariables + "# Draw gene tree with ProtTest, run on gc5-vm6\n";
				HeaderAndVariables = HeaderAndVariables + "#\n\n";
				HeaderAndVariables = HeaderAndVariables + "#variables\n";
				HeaderAndVariables = HeaderAndVariables + "PROTTEST='Programs/prottest-3.4-20140123/prottest-3.4.jar'\n";
				HeaderAndVariables = HeaderAndVariables + "THREADCOUNT='44'\n";  // for gc5-vm6
				HeaderAndVariables = HeaderAndVariables + "ALIGNMENTDIR='MAFFT_Alignments_Modified_LegacyGapped'\n";
				HeaderAndVariables = HeaderAndVariables + "GENETREEDIR='Ex_GeneTrees'\n\n";
				bw.write(HeaderAndVariables);
				bw.flush();
				// Position i goes to script i % NumScripts, and the count of commands written is
				// printed at the end.
				for(int i=0; i < Clusters.size(); i++) {
					if( (i % NumScripts) == j) {
						String clustName = Clusters.get(i);
						String genetree =
							"java -Xmx65536M -jar $PROTTEST -i $ALIGNMENTDIR/"+
							clustName+" -all-matrices -all-distributions -S 2 -F -t1 -threads $THREADCOUNT > $GENETREEDIR/"+
							clustName+";\n\n";
						bw.write(genetree);
						bw.flush();
						ClustersProcessed++;
					}
				}
				bw.close();
			}
			System.out.println("Clusters Processed: "+ClustersProcessed);
		} catch(Exception ex) { ex.printStackTrace(); }
		
	}
	
	
	// // // // // // // // // // // // // // // // // //
	
	
	/**
	 * Evaluates Original gene trees for monophyly and returns the monophyletic clusters.
	 * */
	public static LinkedList<String> EvaluateOriginalGeneTrees() {
		// Judges only monophyly, for the trees in the OriginalGeneTrees directory. It neither
		// counts rooting nor touches GeneClusterHash, so it needs no loaded counts.
		LinkedList<String> MonophyleticClusters = new LinkedList<String>();
		GenerateClusterFileList();
		int numMonophyletic = 0;
		int numNotMonophyletic = 0;
		for(String clustName:ClusterFilesList) {
			// Names come from ClusterFilesList, the same list the legacy evaluation uses, but are
			// read from this other directory.
			String OriginalGeneTreeFile = OriginalGeneTrees+"/"+clustName;
			Cluster c = parseGeneTree(OriginalGeneTreeFile);
			if( (c!=null) && (!c.getNom().equals("DOESNOTEXIST")) ) {
				PhyleticAssessment PA = makePhyleticAssessment(c);
				boolean isMono = PA.isMonophyletic;
				// Unparsed or missing trees fall into neither count, so the printed total can be
				// lower than the number of names listed.
				if(isMono) { numMonophyletic++; MonophyleticClusters.add(clustName); }
				else { numNotMonophyletic++; }
			}
		}
		System.out.println("Total Original Gene Trees: "+(numMonophyletic + numNotMonophyletic)+
				" Monophyletic: "+numMonophyletic+" not monophyletic: "+numNotMonophyletic);
		return MonophyleticClusters;
		
	} // EvaluateOriginalGeneTrees()
	
	
	
	

}
