/*
 * Stand-in for the outside Newick tree library used by Synedex.GeneTreeParsing, which no
 * registry serves. Written here from its callers: only the members they use.
 */
package newickTreeParsing;

import java.util.LinkedList;

/** A parsed Newick tree: its nodes, reached from the root. */
public class Tree {

	public static class Node {
		public String label = "";
		public double branchLength;
		public LinkedList<Node> children = new LinkedList<Node>();
	}

	public Node root;
}
