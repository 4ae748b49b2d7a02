package GalriRix;

import org.biojava3.core.sequence.Strand;

/** 
 * An object to find the border CDS edges of an operon
 */
public class OperonData {
	public String Contig;
	/**
	 * Start begins high and Stop at -1, so the first real CDS coordinates replace both.
	 */
	public int Start=99999999;
	public int Stop=-1;
	public Strand TheStrand;
}
