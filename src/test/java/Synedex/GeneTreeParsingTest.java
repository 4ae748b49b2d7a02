/*
 * Exercises GeneTreeParsing through its fixed files. Each test writes entry counts, a cluster list
 * and Newick trees into LoadData's tree directories, runs one job, and compares what it prints or
 * writes. The directories are shared static paths, so setUpClusters empties them first. Script
 * tests read back the cluster names each generated shell file contains.
 */
package Synedex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import Synedex.GeneTreeParsing.PhyleticAssessment;

public class GeneTreeParsingTest {

	/**
	 * The halo leaves form a clade with internal label 95 and branch lengths on every node; it is
	 * judged monophyletic and an acquisition.
	 */
	static final String Acquisition = "((H_1:0.1,H_2:0.2)95:0.05,(E_1:0.3,E_2:0.1):0.2);";
	/**
	 * The halo clade's sister is an E_ clade, with A_1 outside both; it is judged a replacement.
	 */
	static final String Replacement = "(((H_1,H_2),(E_1,E_2)),A_1);";
	static final String NotMonophyletic = "((H_1,E_1),(H_2,E_2));";

	/** Entry counts, cluster list and emptied tree directories for the given clusters. */
	static void setUpClusters(String entries, String legacyEntries, String... clusters) throws Exception {
		TestFiles.write(GeneTreeParsing.ModEntryCountFile, entries);
		TestFiles.write(GeneTreeParsing.OldEntryCountFile, legacyEntries);
		TestFiles.write(LoadData.ClusterFiles, String.join("\n", clusters) + "\n");
		// Emptying the tree directories keeps trees written by an earlier test from being read
		// here.
		TestFiles.clean(LoadData.LegacyGeneTrees);
		TestFiles.clean(LoadData.LegacyNewGeneTrees);
		TestFiles.clean(LoadData.OriginalGeneTrees);
	}

	/** cluster1 is an acquisition, cluster2 a replacement, cluster3 not monophyletic, cluster4 missing. */
	@Test
	public void mainReportsImportsAndListsThoseWithoutExtendedTree() throws Exception {
		// Modern counts exceed legacy ones only for cluster1 (9 vs 4) and cluster2 (6 vs 5), and
		// the extended block expects 2 files to process; cluster4 gets no tree file.
		setUpClusters("cluster1.fasta:9\ncluster2.fasta:6\ncluster3.fasta:4\ncluster4.fasta:3\n",
				"cluster1.fasta:4\ncluster2.fasta:5\ncluster3.fasta:4\ncluster4.fasta:3\n",
				"cluster1.fasta", "cluster2.fasta", "cluster3.fasta", "cluster4.fasta");
		TestFiles.write(LoadData.LegacyGeneTrees + "/cluster1.fasta", "ProtTest\nBest model: LG;\nTree:\n" + Acquisition + "\n");
		TestFiles.write(LoadData.LegacyGeneTrees + "/cluster2.fasta", Replacement + "\n");
		TestFiles.write(LoadData.LegacyGeneTrees + "/cluster3.fasta", NotMonophyletic + "\n");
		// cluster1's extended tree splits H_1 from H_2, so its one parsed tree counts as lost.
		TestFiles.write(LoadData.LegacyNewGeneTrees + "/cluster1.fasta", "((H_1,E_3),(H_2,E_1),E_2);\n");

		String out = TestFiles.captureOut(() -> GeneTreeParsing.main(new String[0]));

		// 2 imports of 3 parsed trees gives 66.7%; 1 acquisition is 33.3% of parsed trees and
		// [50.0%] of the 2 imports.
		String original = "ORIGINAL GENE TREES (Re-analysis)\nTotal fasta files: 4\nTotal parsed gene trees: 3\n"
				+ "Imports: 2 (66.7%)\nAcquisitions: 1 (33.3%) [50.0%]\nReplacements: 1 (33.3%) [50.0%]\n"
				+ "Non-imports: 1 (33.3%)\n\n";
		String extended = "EXTENDED GENE TREES\nTotal tree files to process: 2\nTotal parsed gene trees: 1\n"
				+ "Retained import characteristic: 0 (0.0%)\nAcquisitions: 0 (0.0%) [0.0%]\n"
				+ "Replacements: 0 (0.0%) [0.0%]\nLost import characteristic: 1 (100.0%)\n\n";
		// The original block prints again, followed by cluster2, which has no extended tree, with
		// its modern count 6.
		assertEquals(original + extended + original + "cluster2.fasta\t6\n", out);
	}

	/**
	 * Each call rewrites the same file and empties TempFile, so one assessment sees only its own
	 * tree.
	 */
	static PhyleticAssessment assess(String tree) throws Exception {
		String file = LoadData.LegacyGeneTrees + "/assess.fasta";
		TestFiles.write(file, tree + "\n");
		TestFiles.write(GeneTreeParsing.TempFile, "");
		return GeneTreeParsing.makePhyleticAssessment(GeneTreeParsing.parseGeneTree(file));
	}

	static void assertAssessment(String tree, boolean mono, boolean rooted, boolean acq, boolean rep) throws Exception {
		PhyleticAssessment PA = assess(tree);
		assertArrayEquals(tree, new boolean[] {mono, rooted, acq, rep},
				new boolean[] {PA.isMonophyletic, PA.isMonophyleticAndRootingwithSynedex, PA.isAcquisition, PA.isReplacement});
	}

	@Test
	public void phyleticAssessmentBranches() throws Exception {
		assertAssessment(Acquisition, true, true, true, false);
		assertAssessment(Replacement, true, true, false, true);
		// the only clade above the halo clade holds an archaeal leaf
		assertAssessment("((H_1,H_2),(A_1,E_1));", true, false, false, true);
		// the halo clade is the whole tree: no clade above it
		assertAssessment("(H_1,H_2);", true, false, true, false);
		assertAssessment(NotMonophyletic, false, false, false, false);
		// A missing file yields a cluster named DOESNOTEXIST rather than null, while a file with
		// no '(' yields null.
		assertEquals("DOESNOTEXIST", GeneTreeParsing.parseGeneTree(LoadData.LegacyGeneTrees + "/none.fasta").getNom());
		TestFiles.write(LoadData.LegacyGeneTrees + "/notree.fasta", "no tree here;\n");
		assertNull(GeneTreeParsing.parseGeneTree(LoadData.LegacyGeneTrees + "/notree.fasta"));
	}

	/** Rows in cluster-number order (9 before 10); leaf counts from the parsed trees. */
	@Test
	public void exportsClusterTableAfterEvaluations() throws Exception {
		// The clusters are listed 10 before 9, yet the table rows come out in cluster-number
		// order.
		setUpClusters("cluster10.fasta:8\ncluster9.fasta:6\n", "cluster10.fasta:4\ncluster9.fasta:3\n",
				"cluster10.fasta", "cluster9.fasta");
		TestFiles.write(LoadData.LegacyGeneTrees + "/cluster10.fasta", "((H_1,H_2),E_1);\n");
		TestFiles.write(LoadData.LegacyGeneTrees + "/cluster9.fasta", "((H_1,E_1),H_2);\n");
		TestFiles.write(LoadData.LegacyNewGeneTrees + "/cluster9.fasta", "((H_1,H_2),(E_1,E_2));\n");
		TestFiles.captureOut(() -> GeneTreeParsing.ShowCurrentStats());
		String table = "/tmp/GeneClusterData.txt";
		GeneTreeParsing.ExportGeneClusterData(table);
		// For 9, Dif 3 and Ratio 2.0 come from entry counts 6 and 3, and ExLeaves 4 from its
		// extended tree; cluster10 has no extended tree and shows its count 8, Dif 8-4=4 and Ratio
		// 2.0.
		assertEquals("#Num\tOLeaves\tExLeaves\tDif\tRatio\tOMono\tExMono\n"
				+ "9\t3\t4\t3\t2.0\tfalse\ttrue\n10\t3\t8\t4\t2.0\ttrue\tfalse\n", TestFiles.read(table));
	}

	/** Original evaluation, unfinished clusters by leaf count, the cluster limit and non-import listing. */
	@Test
	public void directoryListingJobs() throws Exception {
		setUpClusters("cluster1.fasta:9\ncluster2.fasta:6\ncluster3.fasta:4\n",
				"cluster1.fasta:4\ncluster2.fasta:5\ncluster3.fasta:4\n",
				"cluster1.fasta", "cluster2.fasta", "cluster3.fasta");
		TestFiles.write(LoadData.OriginalGeneTrees + "/cluster1.fasta", Acquisition + "\n");
		TestFiles.write(LoadData.OriginalGeneTrees + "/cluster2.fasta", NotMonophyletic + "\n");
		TestFiles.write(LoadData.LegacyGeneTrees + "/cluster1.fasta", Acquisition + "\n");
		TestFiles.write(LoadData.LegacyGeneTrees + "/cluster3.fasta", Acquisition + "\n");
		TestFiles.write(LoadData.LegacyNewGeneTrees + "/cluster1.fasta", Acquisition + "\n");

		String out = TestFiles.captureOut(() -> assertEquals(Arrays.asList("cluster1.fasta"),
				GeneTreeParsing.EvaluateOriginalGeneTrees()));
		assertEquals("Total Original Gene Trees: 2 Monophyletic: 1 not monophyletic: 1\n", out);

		// Clusters print by rising entry count; 2/3 counts those at or below 6, so the limit
		// includes 6.
		out = TestFiles.captureOut(() -> GeneTreeParsing.ClusterLimit(6, true));
		assertEquals("cluster3.fasta\t4\ncluster2.fasta\t6\ncluster1.fasta\t9\n2/3 trees.\n", out);
		// With false, the clusters lacking an extended tree come in entry-count order (cluster3,
		// cluster2); with true, cluster3, which has a legacy tree, drops out.
		assertEquals(Arrays.asList("cluster3.fasta", "cluster2.fasta"), GeneTreeParsing.DetermineUnfinishedClusters(false));
		assertEquals(Arrays.asList("cluster2.fasta"), GeneTreeParsing.DetermineUnfinishedClusters(true));

		out = TestFiles.captureOut(() -> GeneTreeParsing.FindNonImportsMonophyls(new LinkedList<String>()));
		assertEquals("cluster1.fasta\n1 candidate non-import monophyletic trees.\n", out);
	}

	/**
	 * Collects, in file order, each name that follows $ALIGNMENTDIR/ up to the next space, joined
	 * by single spaces.
	 */
	static String clustersIn(String script) throws Exception {
		Matcher m = Pattern.compile("\\$ALIGNMENTDIR/(\\S+) ").matcher(TestFiles.read(script));
		String found = "";
		while (m.find()) found += m.group(1) + " ";
		return found.trim();
	}

	@Test
	public void scriptsSpreadClusters() throws Exception {
		String dir = "/tmp/GeneTreeScripts";
		TestFiles.clean(dir);
		LinkedList<String> C = new LinkedList<String>(Arrays.asList("c1", "c2", "c3", "c4", "c5"));

		// The two blocks take clusters in turn: odd positions go to Block_1, even positions to
		// Block_2.
		TestFiles.captureOut(() -> GeneTreeParsing.BASH_Cloud(dir, C, 2));
		assertEquals("c1 c3 c5", clustersIn(dir + "/Block_1.sh"));
		assertEquals("c2 c4", clustersIn(dir + "/Block_2.sh"));

		// The expected split matches cycling the clusters through keys 1, 2, 3 and sending each to
		// the script numbered by that key's value: only c3 hits key 3, whose value is 2.
		LinkedHashMap<Integer,Integer> Weights = new LinkedHashMap<Integer,Integer>();
		Weights.put(1, 1);
		Weights.put(2, 1);
		Weights.put(3, 2);
		TestFiles.captureOut(() -> GeneTreeParsing.BASH_LastOriginalGeneTrees(dir, C, Weights));
		assertEquals("c1 c2 c4 c5", clustersIn(dir + "/OriginalGeneTrees_1.sh"));
		assertEquals("c3", clustersIn(dir + "/OriginalGeneTrees_2.sh"));

		// a skipped cluster does not advance the alternation
		C.add(1, "cluster13857");
		GeneTreeParsing.CreateBASHScript(C, dir + "/Mono");
		assertEquals("c1 c3 c5", clustersIn(dir + "/Mono_FirstHalf"));
		assertEquals("c2 c4", clustersIn(dir + "/Mono_SecondHalf"));
		assertTrue(TestFiles.read(dir + "/Mono_FirstHalf").startsWith("#!/bin/bash\n"));
	}
}
