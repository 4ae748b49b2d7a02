package GalriRix;

/** 
 * An object containing all of the Co-Bistable Clusters algorithm parameters for a given run in a trajectory analysis
 */
public class BistableParams {
	/**
	 * These defaults apply unless a run overrides the public fields.
	 */
	public double MinDiffGrpPhyloDist=0.5;
	public double MaxSameGrpPhyloDist=0.3;
	public double MaxContentDiss=0.0;
	public int MinGrpMemSize=3;
	public int MinOpSize=3;
}
