package GalriRix;

import genomeObjects.GenomicElement;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/** 
 * A object used during the Double Operon identification procedure
 * for reporting trajectory results
 */
public class DoubleOperonTrajectory {
	/**
	 * Both fields start null and must be assigned before use.
	 */
	public LinkedList<Integer> ClusterIDs;
	public LinkedHashMap<String, LinkedList<LinkedList<GenomicElement>>>TrajectoryHash; // org --> (chromo #0) [list of fingerprints], (chromo #1)
}
