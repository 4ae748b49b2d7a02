package GalriRix;

/** 
 * An object containing all of the Change of Direction parameters for a given run in a trajectory analysis
 */
public class CODParameters {
	/**
	 * No defaults are set, so ints start at 0 and booleans at false.
	 */
	public int RangeAroundOperon;
	public boolean RequireSameStrand;  // require this of operon components
	public boolean TolerateShortOffStrandInsertions;
	public int MaxInsertionGeneSize;
}
