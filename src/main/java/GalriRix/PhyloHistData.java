package GalriRix;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/** 
 * An object for reporting results of what a particular trajectory looks like phyletically across the species tree
 */
public class PhyloHistData {
	public double MaxDist;
	/**
	 * List keys hash by content, so changing a key list after insertion breaks lookup.
	 */
	public LinkedHashMap<LinkedList<String>, Double> PhyDistHash;
	public double OverallMaxDist;
	// histogram based
	public int OverallBinNum;
}
