package genomeObjects;

import java.io.Serializable;

/**
 * One annotated element (gene) of a genome, as stored in a serialized genome set (.gs file).
 */
public class GenomicElement implements Serializable {

	private static final long serialVersionUID = 1L;

	private String GeneID;
	private String Annotation;

	public String getGeneID() {
		return GeneID;
	}

	public void setGeneID(String geneID) {
		GeneID = geneID;
	}

	public String getAnnotation() {
		return Annotation;
	}

	public void setAnnotation(String annotation) {
		Annotation = annotation;
	}
}
