/*
 * Stand-in for the outside tree-drawing library used by Synedex.GeneTreeParsing, which no
 * registry serves: a settings holder with nothing more than its callers need.
 */
package definicions;

public class Config {

	public Config(CfgPanelMenu menu) {
	}
}
