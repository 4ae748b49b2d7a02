package MelriRa;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import Synedex.TestFiles;

public class Clusters_866_1119_GapsTest {

	/**
	 * orgB is on strand -1, so its region is reverse-complemented (to TTGGCAGGCA) before both
	 * copies of its gene are cut out; orgC's gene is longer than its region, which empties the
	 * gap; orgA and orgB tie on gap length and sort by name.
	 */
	@Test
	public void writesGapsSortedByLengthThenOrganism() throws Exception {
		TestFiles.write(Clusters_866_1119_Gaps.Regions,
				">orgB 1\nTGCCT\nGCCAA\n>orgA 1\nAAAACCCC\nGGGG\n>orgC 1\nGGGCCC\n");
		TestFiles.write(Clusters_866_1119_Gaps.Strand, "orgA 1\t1\norgB 1\t-1\norgC 1\t1\n");
		TestFiles.write(Clusters_866_1119_Gaps.Genes,
				">orgA-0001\nCCCC\nGGGG\n>orgB-0002\nGCA\n>orgC-0003\nGGGCCCA\n");
		String out = TestFiles.captureOut(() -> Clusters_866_1119_Gaps.main(new String[0]));
		assertEquals("orgC\tgap size:0\norgA\tgap size:4\norgB\tgap size:4\n", out);
		assertEquals(">orgC\n\n\n>orgA\nAAAA\n\n>orgB\nTTGG\n\n", TestFiles.read(Clusters_866_1119_Gaps.Export));
	}
}
