/*
 * Builds one FASTA record per organism of what is left of its genomic region once its gene
 * sequences are cut out. Whole-region records are read into a map keyed by organism, regions
 * marked -1 in a tab-separated strand table are reverse-complemented and copied into gap, each
 * gene's sequence is then deleted from its organism's gap, and the gaps are written shortest
 * first. The steps must run in the order main uses, because the gene step reads the gap that the
 * strand step fills.
 */
package MelriRa;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.biojava3.core.sequence.DNASequence;

/* make fasta with gaps */
public class Clusters_866_1119_Gaps {
	
	public static final String Genes = "/Users/labuser/Dropbox/OperonEvolutionInHalophiles/Figures/NAR_v28/Fig6/Analysis-Dec62014/SequenceFiles/GenesOnlySeqs.fasta";
	public static final String Regions = "/Users/labuser/Dropbox/OperonEvolutionInHalophiles/Figures/NAR_v28/Fig6/Analysis-Dec62014/SequenceFiles/GenomicGroupingSegments.fasta";
	public static final String Strand = "/Users/labuser/Dropbox/OperonEvolutionInHalophiles/Figures/NAR_v28/Fig6/Analysis-Dec62014/Other/StrandMapping.txt";
	public static final String Export = "/Users/labuser/Dropbox/OperonEvolutionInHalophiles/Figures/NAR_v28/Fig6/Analysis-Dec62014/SequenceFiles/Gaps.fasta";
	
	/* orders by gap length, then by organism name */
	private class GapSizeComparator implements Comparator<Segment>
	{

		@Override
		public int compare(Segment o1, Segment o2) {
			if (o1.gap.length() != o2.gap.length())
			{
				// Shorter gaps sort first; lengths 5 and 12 give -7, so the 5-letter gap comes
				// first.
				return (o1.gap.length() - o2.gap.length());
			}
			else
			{
				return (o1.org.compareTo(o2.org));
			}
		}
	
	}
	
	/**
	 * Keyed by organism name from the header lines; a repeated name replaces the earlier segment.
	 */
	Map<String, Segment> segments = new HashMap<String, Segment>();
	
	public void importWholeRegions()
	{
		try {
			BufferedReader br = new BufferedReader(new FileReader(Regions));
			String Line = null;
			
			boolean firstLine = true;
			Segment S = null;
			String seq = "";
			String org = "organism_name";
			// Sequence lines build up until the next header, which stores the previous record; the
			// first header has nothing to store yet.
			while ((Line = br.readLine()) != null)
			{
				if (Line.startsWith(">"))
				{
					if (!firstLine)
					{
						S.wholeRegion = seq.trim();
						segments.put(org, S);
					}
					else
					{
						firstLine = false;
					}
					// Drops the leading '>' and the last two characters, so ">OrgA 1" gives
					// "OrgA".
					org = (String) Line.subSequence(1, Line.length() - 2); // cut off strand
					S = new Segment();
					S.org = org;
					seq = "";
				}
				else
				{
					seq = seq + Line;
				}
			}
			// The last record has no header after it, so it is stored here.
			S.wholeRegion = seq.trim();
			segments.put(org, S);
			br.close();
	          
		} catch (IOException ex) {
			ex.printStackTrace();
	        }     
	}
	
	public void importStrands() {
		try {
			BufferedReader br = new BufferedReader(new FileReader(Strand));
			
			String Line = null;
			while ((Line = br.readLine()) != null)
			{
				String[] L = Line.split("\t");
				// The first column loses its last two characters so that it matches the region
				// keys; the second column is the strand number.
				String org1 = (String) L[0].subSequence(0, L[0].length() - 2); // kill " 1"
				segments.get(org1).strand = Integer.parseInt(L[1]);
				if (segments.get(org1).strand == -1)
				{
					String region = segments.get(org1).wholeRegion;
					DNASequence d = new DNASequence(region);
					// Only -1 regions are reverse-complemented, before gap is taken from them.
					segments.get(org1).wholeRegion = d.getReverseComplement().getSequenceAsString(); // reverse complement if needed
				}
				// gap starts as the whole oriented region; the gene step then removes sequence
				// from it.
				segments.get(org1).gap = segments.get(org1).wholeRegion;
			}
			br.close();
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		} 

	}
	
	public void importGenesAndRemoveFromSegments()
	{
		try {
			BufferedReader br = new BufferedReader(new FileReader(Genes));
			String Line = null;
			
			boolean firstLine = true;
			String seq = "";
			String org = "organism_name";
			while ((Line = br.readLine()) != null)
			{
				if (Line.startsWith(">"))
				{
					if (!firstLine)
					{
						// take seq, remove from segments.get(org).gap
						seq = seq.trim();
						Segment S = segments.get(org);
						String gap = S.gap;
						// A gene longer than the remaining gap clears the gap entirely instead of
						// being matched.
						if (seq.length() > gap.length())
						{
							S.gap = "";
						}
						else
						{
							// Removes every occurrence of the gene's sequence from the gap.
							gap = gap.replaceAll(seq, "");
							S.gap = gap;
						}
						seq = "";

					}
					else
					{
						firstLine = false;
					}
					Line = Line.replaceAll(">", "");
					// The organism is the header text before the first "-0", so ">OrgA-01" gives
					// "OrgA".
					String[] orgPieces = Line.split("-0");
					org = orgPieces[0]; 
				}
				else
				{
					seq = seq + Line;
				}
			}
			// do last
			seq = seq.trim();
			// The last gene record gets the same removal, since no later header triggers it.
			Segment S = segments.get(org);
			String gap = S.gap;
			if (seq.length() > gap.length())
			{
				S.gap = "";
			}
			else
			{
				gap = gap.replaceAll(seq, "");
				S.gap = gap;
			}
			
			seq = "";
			br.close();
	          
		} catch (Exception ex) {
			ex.printStackTrace();
	        }   
	}
	
	public void exportGaps()
	{
		// sort for print
		ArrayList<Segment> sortedSegments = new ArrayList<Segment>();
		for (Segment S: segments.values()) sortedSegments.add(S);
		Collections.sort(sortedSegments, new GapSizeComparator());
		
		try {
			BufferedWriter bw = new BufferedWriter(new FileWriter(Export));
			for (Segment S: sortedSegments)
			{
				// Each record is followed by a blank line, and each gap length is also echoed to
				// the console.
				String line = ">" + S.org + "\n" + S.gap + "\n\n";
				bw.write(line);
				bw.flush();
				System.out.println(S.org + "\t" + "gap size:" + S.gap.length());
			}
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
		Clusters_866_1119_Gaps C = new Clusters_866_1119_Gaps();
		C.importWholeRegions();
		C.importStrands();
		C.importGenesAndRemoveFromSegments(); // genes get cut out
		C.exportGaps();
	}
	
	private class Segment
	{
		public String org;
		public int strand;
		public String wholeRegion;
		public String gap;
	}
	

	

}
