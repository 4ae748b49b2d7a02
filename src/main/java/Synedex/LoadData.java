package Synedex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles retrieving information from NCBI, modifying
 * the headers in the cluster files and preparing
 * alignments for phylogenetic tree generation 
 */
public class LoadData {

	public static String UnfilteredBLAST = "/Users/user/Dropbox/Synedex/halo_fasta_BLASTResults_unfiltered";
	public static String FilteredBLAST = "/Users/user/Dropbox/Synedex/halo_fasta_BLASTResults";
	public static String OrigClusters = "/Users/user/Dropbox/Synedex/halo_fasta";
	public static String ModClusters = "/Users/user/Dropbox/Synedex/halo_fasta_fullinfo";
	public static String SeqDBDir = "/Users/user/Dropbox/LabRotationFall2013/TranslationSequences";
	public static String TagClustersDir = "/Users/user/Dropbox/Synedex/halo_fasta_wTags";
	public static String ClusterFiles = "/Users/user/Dropbox/Synedex/Miscellaneous/ClusterFilesList.txt";
	public static String OriginalGeneTrees = "/Users/user/Dropbox/Synedex/GeneTrees_Original";
	public static String LegacyGeneTrees = "/Users/user/Dropbox/Synedex/GeneTrees_Original_LegacyGapped";
	public static String NewGeneTrees = "/Users/user/Dropbox/Synedex/GeneTrees";
	public static String NewMafftAlignments = "/Users/user/Dropbox/Synedex/MAFFT_Alignments";
	public static String LegacyNewGeneTrees = "/Users/user/Dropbox/Synedex/GeneTrees_Extended_LegacyGapped";
	public static String FileList = "/Users/user/Dropbox/Synedex/OtherHalos.txt";
	public static double IDFilter = 30.0;
	/**
	 * Base file name without ".fasta" mapped to its 1-based line number in FileList.
	 */
	public static LinkedHashMap<String,Integer> TransFileCodes;
	/**
	 * Cache of numeric gene ID to tagged header. It must be created before ModifyHeader runs,
	 * otherwise every call returns "".
	 */
	public static LinkedHashMap<Integer,String> DomainMapping;
	public static LinkedList<String> ClusterFilesList;
	
	public static String NCBIQueryBase = "http://eutils.ncbi.nlm.nih.gov/entrez/eutils/esearch.fcgi?db=protein&term=";
	public static String NCBIIDwParametersBase = "http://eutils.ncbi.nlm.nih.gov/entrez/eutils/efetch.fcgi?db=protein&rettype=gbwithparts&retmode=text&WebEnv=";
	/**
	 * These hold the values parsed by the latest NCBI search and are shared across calls.
	 */
	public static String WebEnv = "";
	public static String query_key = "";
	/**
	 * Build fast lookup for similarly named
	 * fasta files in the genome annotations
	 * directory.
	 */
	public static void GenerateMapping()
	{
		//Build out a lookup for ordering translation code files 
		TransFileCodes = new LinkedHashMap<String,Integer>();
		
		try
		{
			BufferedReader br = new BufferedReader(new FileReader(FileList));
			int Counter = 0;
			String Line = null;
			while((Line = br.readLine()) != null)
			{
				// Incremented before the put, so the first line gets 1. A repeated name keeps the
				// later number.
				Counter++;
				Line = Line.replace(".fasta","");
				TransFileCodes.put(Line,Counter);
			}
			br.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}	
	}
	
	/**
	 * Build a list of the gene cluster fasta filenames, in order
	 * of the list file 
	 */
	public static void GenerateClusterFileList()
	{
		ClusterFilesList = new LinkedList<String>();
		
		try
		{
			BufferedReader br = new BufferedReader(new FileReader(ClusterFiles));
			String Line = null;
			while((Line = br.readLine()) != null)
			{
				ClusterFilesList.add(Line);
			}
			br.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Given the unfiltered BLAST results, produce a new file 
	 * that has been filtered by percent identity and e-value
	 * and includes the full results of the kept lines
	 */
	public static void ModifyBLAST(String UnfilteredFile,String NewFile,double IdFilter, double EValThresh)
	{
		try (BufferedReader br = new BufferedReader(new FileReader(UnfilteredFile));
			BufferedWriter bw = new BufferedWriter(new FileWriter(NewFile)))
		{
			String Line = null;

			while((Line = br.readLine()) != null)
			{
				// Column 2 is percent identity and column 10 the e-value. A line is kept only if
				// it passes both inclusive limits.
				String[] L = Line.split("\t");
				Double d = Double.parseDouble(L[2]);
				Double eVal = Double.parseDouble(L[10]);

				if((d >= IdFilter) && (eVal <= EValThresh))
				{
					L[0] = ModifyHeader(L[0]);
					Line = "";
					// Rejoins the columns with tabs and ends with a newline, so the column count
					// is preserved after column 0 is replaced.
					for(int i=0; i< L.length-1;i++)
					{
						Line = Line + L[i] + "\t";
					}
					Line += L[L.length-1] + "\n";
					bw.write(Line);
					bw.flush();
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
	}
	

	/**
	 * Create a new FASTA file that has the cluster sequences and then
	 * appends the sequences of the BLAST matches
	 */

	public static void CreateMergedClusterFile(String OriginalClusterFile,String FilteredBlastResultsFile,String NewFile)
	{
		// Needs TransFileCodes built by GenerateMapping first. Writes the cluster file as is,
		// then a blank line, then each distinct BLAST hit once.
		try (BufferedReader br_clust = new BufferedReader(new FileReader(OriginalClusterFile));
			BufferedReader br_blast = new BufferedReader(new FileReader(FilteredBlastResultsFile));
			BufferedWriter bw = new BufferedWriter(new FileWriter(NewFile)))
		{

			String LineC = null;
			
			//Copy the original cluster entries unchanged
			while((LineC = br_clust.readLine())!= null)
			{
				bw.write(LineC + "\n");
				bw.flush();
			}
			//Grab all the names from the blast file

			
			bw.write("\n");
			LinkedList<String> WrittenMatches = new LinkedList<String>();
			String LineB = null;
			while((LineB = br_blast.readLine())!= null)
			{
				String[] L = LineB.split("\t");
				String Match = L[1].trim();
				LinkedList<String> Output = GetHaloSequence(Match);
				
				int Num = 99;
				if(TransFileCodes.get(Output.get(0))!= null) Num = TransFileCodes.get(Output.get(0));
				
				// A genome on line 3 of FileList with contig "Name-0123" gives ">H_3-123". Genomes
				// not in the list get 99.
				String Header = ">H_" + Num + "-" + Output.get(1) + "\n";
				
				//If the header hasn't been written yet, then write
				// the sequence and add to running array
				if(!WrittenMatches.contains(Header))
				{
					WrittenMatches.add(Header);
					bw.write(Header);
					bw.flush();
					bw.write(Output.get(2));
					bw.flush();
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

	}
	
	/**
	 * Tag the OriginalFASTA from the provided files with the full tag name
	 * and then write to a new file.
	 * 
	 * @param OriginalClusterFile
	 * @param NewFile
	 */
	public static void TagOriginalClusterFile(String OriginalClusterFile,String NewFile)
	{
		try
		{
			BufferedReader br_clust = new BufferedReader(new FileReader(OriginalClusterFile));

			BufferedWriter bw = new BufferedWriter(new FileWriter(NewFile));

			String LineC = null;
			boolean FirstLine = true;
			//Retrieve and merge the header names as necessary
			while((LineC = br_clust.readLine())!= null)
			{
				if(LineC.startsWith(">"))
				{
					String QueryID = LineC.substring(1);
					String NewHeader = ">" + ModifyHeader(QueryID);
					// Separates records with a blank line before every header except the first.
					if(!FirstLine)
					{
						bw.write("\n");
					}
					bw.write(NewHeader + "\n");
					bw.flush();
				}
				else
				{
					bw.write(LineC + "\n");
					bw.flush();
				}
				FirstLine = false;
			}

			br_clust.close();
			bw.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

	}
	
	/**
	 * The header must parse as an integer; otherwise "" is returned. NCBI is queried once per ID,
	 * and even a failed lookup's result is cached.
	 */
	public static String ModifyHeader(String OriginalHeader)
	{
		String NewHeader = "";
		
		//Reuse a cached header, otherwise query NCBI
		try
		{
			Integer GeneID = Integer.parseInt(OriginalHeader);
			if(DomainMapping.get(GeneID)!=null)
			{
				NewHeader = DomainMapping.get(GeneID);
			}
			else
			{
				NewHeader = RetrieveFromNCBI(OriginalHeader);
				
				DomainMapping.put(GeneID,NewHeader);
			}
		}
		catch(Exception ex)
		{
			
			ex.printStackTrace();
		}
		return NewHeader;
	}
	
	/**
	 * Retrieves a prefix tag for the ID so the genes can be
	 * identified from which branch of the taxonomic hierarchy
	 * they occur in, or search the database for them
	 */
	public static String RetrieveFromNCBI(String QueryID)
	{
		String str = "";
		
		String tag = ""; //Non-archaeal (E_), Archaea (A_), or Halo (H_)
		// usehistory=y makes esearch return the WebEnv and QueryKey that the efetch request below
		// needs.
		String Query = NCBIQueryBase + QueryID + "&usehistory=y";
        try {
        	//Access the useful pieces of information
        	URL inputURL = new URL(Query);
            HttpURLConnection c = (HttpURLConnection) inputURL.openConnection();
            BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
            String Line = null;
            String QueryResults = "";
            while((Line = br.readLine()) != null)
            {
            	QueryResults += Line;
            }
            br.close();
            c.disconnect();
            
            Pattern QK = Pattern.compile("<QueryKey>.*</QueryKey>");
            Matcher QKm = QK.matcher(QueryResults);
            
        	//Parse the QueryKey value between the tags
            while(QKm.find())
            {
            	// Drops the 10-character "<QueryKey>" and the 11-character "</QueryKey>". Lines
            	// were joined without newlines, so the greedy match runs from the first opening
            	// tag to the last closing one.
            	query_key = (String) QKm.group().subSequence(10, QKm.group().length()-11);
            }
            
            Pattern WE = Pattern.compile("<WebEnv>.*</WebEnv>");
            Matcher WEm = WE.matcher(QueryResults);
            
            //Parse the WebEnv that pops up
            while(WEm.find())
            {
            	// Drops the 8-character "<WebEnv>" and the 9-character "</WebEnv>".
            	WebEnv = (String) WEm.group().subSequence(8, WEm.group().length()-9);
            }
        	
        	String GetGenbankURL = NCBIIDwParametersBase + WebEnv + "&query_key=" + query_key;
        	
        	URL GbURL = new URL(GetGenbankURL);
        	
        	InputStream is = GbURL.openStream();
        	BufferedReader br2 = new BufferedReader(new InputStreamReader(is));
        	
        	String Line2 = null;
        	
        	String Tags2Parse = "";
        	boolean readingOrgs = false;
        	while((Line2 = br2.readLine()) != null)
        	{
        		//Strip the ORGANISM label
        		if(Line2.trim().startsWith("ORGANISM"))
        		{
        			readingOrgs = true;
        			// Removes the two-space indent plus "ORGANISM" (10 characters). The following
        			// lineage lines are collected, joined by spaces.
        			Line2 = Line2.substring(10);
        		}
        		//Stop reading if you hit citation information
        		else if (Line2.startsWith("REFERENCE") || 
        				Line2.startsWith("AUTHORS") ||
        				Line2.startsWith("TITLE") ||
        				Line2.startsWith("JOURNAL"))
        		{
        			break;
        		}
        		
        		//If you're in the middle of organisms, collect the stripped String
        		if(readingOrgs)
        		{
        			Tags2Parse += Line2.trim() + " ";
        		}
        	}
        	br2.close();
        	tag = DetermineGroupingfromNCBIData(Tags2Parse);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // If any step failed the tag stays "", so the bare ID is returned.
        str = tag + QueryID;
        
        return str;
	}
	
	public static String DetermineGroupingfromNCBIData(String OrganismField)
	{
		String tag = "";
		// The trailing semicolon matches lineage entries. "Archaea; ...; Halobacteria; ..." gives
		// "H_", other Archaea give "A_", and anything else, including "", gives "E_".
		if(OrganismField.contains("Archaea;"))
    	{
    		if(OrganismField.contains("Halobacteria;"))
    		{
    			tag = "H_";
    		}
    		else
    		{
    			tag = "A_";
    		}
    	}
    	else
    	{
    		tag = "E_";
    	}
		return tag;
	}
	
	/**
	 * Get the header and sequence together so the headers
	 * can be modified with the output string
	 */
	public static LinkedList<String> GetHaloSequence(String contig)
	{
		// Returns [genome name, ID text after "-0", sequence]. The sequence comes from the first
		// header starting with ">"+contig up to the next header, trimmed and ended with a blank
		// line. If the contig has no "-0", the ID text is empty.
		LinkedList<String> Output = new LinkedList<String>();
		
		String seq = "";
		
		try
		{
			String[] L = contig.split("-0");
			String GenomeFile = SeqDBDir + "/" + L[0] + ".fasta";
			Output.add(L[0]);
			Output.add(L.length > 1 ? L[1] : "");
			BufferedReader br1 = new BufferedReader(new FileReader(GenomeFile));
			String Line = null;
			boolean HeaderFound = false;
			boolean SeqWriting = false;
			while((Line = br1.readLine()) != null)
			{
				//If you hit the end of the current one, break
				if(Line.startsWith(">"))
				{
					if(SeqWriting)
					{
						break;
					}
					if(Line.startsWith(">" + contig))
					{
						HeaderFound = true;
					}	
				}
				else
				{
					if(HeaderFound)
					{
						seq += Line + "\n";
						SeqWriting = true;
					}
				}
			}
			br1.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		seq = seq.trim() + "\n\n";
		Output.add(seq);
		return Output;
		
	}
	
	public static void main(String args[])
	{
		GenerateMapping();	//Lookup helper method
		
		// Created before any header tagging, which reads and fills this cache.
		DomainMapping = new LinkedHashMap<Integer,String>();
		GenerateClusterFileList();
		
		System.out.println("All Processes Successfully Completed!");
		
	}
}
