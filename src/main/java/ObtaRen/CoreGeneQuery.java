package ObtaRen;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Reads a list file and prints all its trimmed lines on one console line, each followed by "; ".
 */
public class CoreGeneQuery {
	public static String QueryGeneList="/Users/labuser/Dropbox/GenomeSets/Apr24Edition/Extras/Haloarchaea/CoreClusterNums.txt";
	public static void ImportFileAndPrintQuery() 
	{
		try {
	          BufferedReader br = 
	            new BufferedReader(new FileReader(QueryGeneList));
	          
	          String Line = null;

	          String geneList = "";
	          /* read each */
	          while ((Line = br.readLine()) != null) {
	        	  // Lines "12" and "40" give "12; 40; ", with a trailing separator.
	        	  geneList = geneList + Line.trim() + "; ";
	          }
	          System.out.println(geneList);
	          br.close();
	        } catch (Exception ex) {
	          ex.printStackTrace();
	        }
	}
	
	public static void main(String[] args) {
		ImportFileAndPrintQuery();

	}

}
