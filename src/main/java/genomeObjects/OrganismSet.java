package genomeObjects;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * A genome set: each genome name mapped to its annotated genome. Written to and read from a
 * .gs file with Java object serialization.
 */
public class OrganismSet implements Serializable {

	private static final long serialVersionUID = 1L;

	private LinkedHashMap<String, AnnotatedGenome> Species = new LinkedHashMap<String, AnnotatedGenome>();

	public LinkedHashMap<String, AnnotatedGenome> getSpecies() {
		return Species;
	}
}
