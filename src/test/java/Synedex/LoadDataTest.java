/*
 * Runs LoadData's steps against a local E-utilities server on a free loopback port, serving three
 * GenBank records: a Halobacteria protein, another archaeon's and a bacterium's. Each test first
 * runs main over a two-genome file list and two clusters, which fills LoadData's static lookups.
 * It then calls one step and compares the file that step writes.
 */
package Synedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import ncbi.EUtilsStandIn;

/** Runs against the NCBI E-utilities stand-in, started here on a free loopback port. */
public class LoadDataTest {

	static final String Records = "/tmp/LoadDataTest_records";
	static HttpServer Server;

	static String record(String id, String organism, String lineage) {
		return "LOCUS       " + id + "                120 aa            linear   BCT 01-JAN-2014\n"
				+ "DEFINITION  protein [" + organism + "].\nSOURCE      " + organism + "\n"
				+ "  ORGANISM  " + organism + "\n            " + lineage + "\n"
				+ "REFERENCE   1  (residues 1 to 120)\n  AUTHORS   Doe,J.\n//\n";
	}

	@BeforeClass
	public static void startStandIn() throws Exception {
		TestFiles.clean(Records);
		// The lineage runs over two lines, with Halobacteria on the second.
		TestFiles.write(Records + "/1001.gb", record("1001", "Haloarcula marismortui",
				"Archaea; Euryarchaeota; Stenosarchaea group; Halobacteria;\n            Halobacteriales; Haloarcula."));
		TestFiles.write(Records + "/1002.gb", record("1002", "Methanococcus maripaludis",
				"Archaea; Euryarchaeota; Methanococci; Methanococcales; Methanococcus."));
		TestFiles.write(Records + "/1003.gb", record("1003", "Escherichia coli",
				"Bacteria; Pseudomonadota; Gammaproteobacteria; Enterobacterales."));
		// Port 0 asks the system for a free port, and the base URLs are built from the port it
		// returns.
		Server = EUtilsStandIn.start(Records, 0);
		String base = "http://127.0.0.1:" + Server.getAddress().getPort() + "/entrez/eutils/";
		LoadData.NCBIQueryBase = base + "esearch.fcgi?db=protein&term=";
		LoadData.NCBIIDwParametersBase = base + "efetch.fcgi?db=protein&rettype=gbwithparts&retmode=text&WebEnv=";
	}

	@AfterClass
	public static void stopStandIn() {
		Server.stop(0);
	}

	/**
	 * Output is discarded; main reruns for every test so each starts from the same lookups.
	 */
	static void runMain() throws Exception {
		TestFiles.write(LoadData.FileList, "Hbt.fasta\nHfx.fasta\n");
		TestFiles.write(LoadData.ClusterFiles, "cluster7.fasta\ncluster8.fasta\n");
		TestFiles.captureOut(() -> LoadData.main(new String[0]));
	}

	@Test
	public void mainBuildsLookups() throws Exception {
		// It is set to null first, so the empty map found afterwards must come from main.
		LoadData.DomainMapping = null;
		runMain();
		LinkedHashMap<String,Integer> codes = new LinkedHashMap<String,Integer>();
		// Codes follow FileList line order from 1, keyed by file name without .fasta.
		codes.put("Hbt", 1);
		codes.put("Hfx", 2);
		assertEquals(codes, LoadData.TransFileCodes);
		assertTrue(LoadData.DomainMapping.isEmpty());
		assertEquals(Arrays.asList("cluster7.fasta", "cluster8.fasta"), LoadData.ClusterFilesList);
	}

	/** Halobacteria give H_, other Archaea A_, the rest E_. */
	@Test
	public void tagsClusterFileHeadersByLineage() throws Exception {
		runMain();
		String cluster = LoadData.OrigClusters + "/cluster7.fasta";
		TestFiles.write(cluster, ">1001\nMKVL\n>1002\nMKAA\n>1003\nMMMM\n");
		String tagged = LoadData.TagClustersDir + "/cluster7.fasta";
		TestFiles.write(tagged, "");
		LoadData.TagOriginalClusterFile(cluster, tagged);
		// Every record except the last is followed by a blank line.
		assertEquals(">H_1001\nMKVL\n\n>A_1002\nMKAA\n\n>E_1003\nMMMM\n", TestFiles.read(tagged));
	}

	/** A found header is cached and reused; a header that is not a number gives "". */
	@Test
	public void modifyHeaderUsesCache() throws Exception {
		runMain();
		assertEquals("A_1002", LoadData.ModifyHeader("1002"));
		assertEquals("A_1002", LoadData.DomainMapping.get(1002));
		// Overwriting the cached value shows that the next lookup reads the cache rather than the
		// server.
		LoadData.DomainMapping.put(1001, "cached_1001");
		assertEquals("cached_1001", LoadData.ModifyHeader("1001"));
		assertEquals("", LoadData.ModifyHeader("WP_1001"));
	}

	/** Identity and e-value limits are inclusive. */
	@Test
	public void filtersBlastAndTagsQuery() throws Exception {
		runMain();
		String unfiltered = LoadData.UnfilteredBLAST + "/cluster7.txt";
		// Row one sits exactly at both limits and is kept; row two fails on identity 29.9, and row
		// three fails on e-value 2e-5 despite 95 identity.
		TestFiles.write(unfiltered,
				"1001\tHfx-0002\t30.0\t100\t0\t0\t1\t100\t1\t100\t1e-5\t200\n"
				+ "1002\tHfx-0003\t29.9\t100\t0\t0\t1\t100\t1\t100\t1e-30\t200\n"
				+ "1003\tHfx-0004\t95.0\t100\t0\t0\t1\t100\t1\t100\t2e-5\t200\n");
		String filtered = LoadData.FilteredBLAST + "/cluster7.txt";
		TestFiles.write(filtered, "");
		LoadData.ModifyBLAST(unfiltered, filtered, LoadData.IDFilter, 1e-5);
		// Only the query column is retagged, to H_1001; the other columns pass through unchanged.
		assertEquals("H_1001\tHfx-0002\t30.0\t100\t0\t0\t1\t100\t1\t100\t1e-5\t200\n", TestFiles.read(filtered));
	}

	/**
	 * Hits are numbered by FileList line, 99 for a genome not listed; a repeated hit is written once;
	 * a hit without "-0" gets an empty ID and the hits after it are still written.
	 */
	@Test
	public void mergesClusterWithBlastHitSequences() throws Exception {
		runMain();
		String cluster = LoadData.OrigClusters + "/cluster8.fasta";
		TestFiles.write(cluster, ">H_1001\nMKVL\n");
		TestFiles.write(LoadData.SeqDBDir + "/Hfx.fasta", ">Hfx-0001 a\nMAA\n>Hfx-0002 b\nMKV\nLLA\n>Hfx-0003 c\nMQQ\n");
		TestFiles.write(LoadData.SeqDBDir + "/Zzz.fasta", ">Zzz-0009 d\nMCC\n");
		String blast = LoadData.FilteredBLAST + "/cluster8.txt";
		// Hfx-0002 becomes H_2-002 (the code, then the text after "-0") and keeps both sequence
		// lines; Hfx-1234 comes out as H_99- with no sequence.
		TestFiles.write(blast, "H_1001\tHfx-0002\t80\nH_1001\tHfx-1234\t75\nH_1001\tZzz-0009\t70\nH_1001\tHfx-0002\t60\n");
		String merged = LoadData.ModClusters + "/cluster8.fasta";
		TestFiles.write(merged, "");
		LoadData.CreateMergedClusterFile(cluster, blast, merged);
		assertEquals(">H_1001\nMKVL\n\n>H_2-002\nMKV\nLLA\n\n>H_99-\n\n\n>H_99-009\nMCC\n\n", TestFiles.read(merged));
	}
}
