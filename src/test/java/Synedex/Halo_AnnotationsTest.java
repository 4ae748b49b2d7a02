package Synedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import genomeObjects.AnnotatedGenome;
import genomeObjects.GenomicElement;
import genomeObjects.OrganismSet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class Halo_AnnotationsTest {

	static final String ModeDir = "/Users/user/Dropbox/Synedex/ModeAnnotations/";

	static GenomicElement gene(String id, String annotation) {
		GenomicElement E = new GenomicElement();
		E.setGeneID(id);
		E.setAnnotation(annotation);
		return E;
	}

	/**
	 * Clusters with inclusion size 800 and 2199 fall in the second mode, 2200 in the third, 799
	 * in neither; annotations are listed by count, ties by name. Cluster 5 names a genome not in the
	 * set: it is left out, the clusters after it are still written, and main does not report success.
	 */
	@Test
	public void writesModeAnnotationCounts() throws Exception {
		OrganismSet OS = new OrganismSet();
		for (String g : new String[] {"Hbt", "Hfx"}) {
			AnnotatedGenome AG = new AnnotatedGenome();
			AG.getElements().add(gene(g + "-0001", "kinase"));
			AG.getElements().add(gene(g + "-0002", "ABC transporter"));
			AG.getElements().add(gene(g + "-0003", "permease"));
			OS.getSpecies().put(g, AG);
		}
		new File(Halo_Annotations.OrganismSetFile).getParentFile().mkdirs();
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(Halo_Annotations.OrganismSetFile));
		out.writeObject(OS);
		out.close();
		TestFiles.write(Halo_Annotations.HistFile,
				"#num\tgenomes\tsize\tinclusion\n5\t0\t3\t900\n1\t0\t5\t800\n2\t0\t7\t2199\n3\t0\t9\t2200\n4\t0\t1\t799\n");
		String dir = Halo_Annotations.BLASTResultsDir + "/cluster";
		TestFiles.write(dir + "1.txt", "q\tHfx-0003\nq\tHbt-0002\nq\tHbt-0003\nq\tHfx-0002\nq\tHbt-0001\n");
		TestFiles.write(dir + "2.txt", "q\tHbt-0003\n");
		TestFiles.write(dir + "3.txt", "q\tHfx-0003\nq\tHfx-0001\n");
		TestFiles.write(dir + "5.txt", "q\tZzz-0001\n");
		new File(ModeDir).mkdirs();

		String printed = TestFiles.captureOut(() -> Halo_Annotations.main(new String[0]));

		assertEquals("Cluster: 1 Haloarchaeal Expansion: 5\n2\tABC transporter\n2\tpermease\n1\tkinase\n\n"
				+ "Cluster: 2 Haloarchaeal Expansion: 7\n1\tpermease\n\n",
				TestFiles.read(ModeDir + "SecondModeData_Complete_sorted.txt"));
		assertEquals("Cluster: 3 Haloarchaeal Expansion: 9\n1\tkinase\n1\tpermease\n\n",
				TestFiles.read(ModeDir + "ThirdModeData_Complete_sorted.txt"));
		assertTrue(printed.endsWith("Finished, but some clusters were not exported.\n"));
	}
}
