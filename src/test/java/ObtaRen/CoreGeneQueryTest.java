/*
 * Checks that CoreGeneQuery trims each line of its query list file and prints the lines joined
 * with "; ", with a separator after the last one too.
 */
package ObtaRen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import Synedex.TestFiles;

public class CoreGeneQueryTest {

	@Test
	public void printsTrimmedLinesJoined() throws Exception {
		TestFiles.write(CoreGeneQuery.QueryGeneList, " 12 \n34\n\t56\n");
		String out = TestFiles.captureOut(() -> CoreGeneQuery.main(new String[0]));
		assertEquals("12; 34; 56; \n", out);
	}
}
