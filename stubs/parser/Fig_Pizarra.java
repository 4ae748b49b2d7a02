/*
 * Stand-in for the outside tree-drawing library used by Synedex.GeneTreeParsing, which no
 * registry serves. It draws nothing: it only builds the cluster hierarchy its callers read.
 */
package parser;

import definicions.Cluster;
import definicions.Config;
import newickTreeParsing.Tree;

public class Fig_Pizarra {

	/** One Cluster per tree node, rooted at the tree's root. */
	public Cluster ComputedRootCluster;

	public Fig_Pizarra(Tree t, Config cf) {
		ComputedRootCluster = toCluster(t.root);
	}

	private static Cluster toCluster(Tree.Node n) {
		Cluster c = new Cluster();
		c.setNom(n.label);
		for (Tree.Node child : n.children) {
			c.getLst().add(toCluster(child));
		}
		return c;
	}
}
