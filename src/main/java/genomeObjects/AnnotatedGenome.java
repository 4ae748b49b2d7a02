/*
 * Serializable holder of one genome's element list, stored per genome in a genome set.
 */
package genomeObjects;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * A genome: its elements in genome order.
 */
public class AnnotatedGenome implements Serializable {

	private static final long serialVersionUID = 1L;

	private LinkedList<GenomicElement> Elements = new LinkedList<GenomicElement>();

	/**
	 * Returns the live list, so callers fill it directly.
	 */
	public LinkedList<GenomicElement> getElements() {
		return Elements;
	}
}
