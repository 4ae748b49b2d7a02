/*
 * Stand-in for the outside tree-drawing library used by Synedex.GeneTreeParsing, which no
 * registry serves. Written here from its callers: only the members they use.
 */
package definicions;

import java.util.LinkedList;

/** One tree node: its label and its child clusters (none for a leaf). */
public class Cluster {

	private String nom = "";
	private LinkedList<Cluster> lst = new LinkedList<Cluster>();

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = (nom == null) ? "" : nom;
	}

	public LinkedList<Cluster> getLst() {
		return lst;
	}

	/** Every leaf label beneath this cluster, left to right; a leaf gives its own label. */
	public LinkedList<String> getLeafNames() {
		LinkedList<String> names = new LinkedList<String>();
		if (lst.isEmpty()) {
			names.add(nom);
		}
		for (Cluster c : lst) {
			names.addAll(c.getLeafNames());
		}
		return names;
	}

	/** The number of leaves beneath this cluster; 1 for a leaf. */
	public int getFills() {
		return getLeafNames().size();
	}
}
