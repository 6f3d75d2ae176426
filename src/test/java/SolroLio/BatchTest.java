/*
 * Builds tiny chain graphs in a temporary folder and runs one Batch configuration twice, then
 * checks the recognition CSV, the main CSV and the per-run folders under ./Output.
 */
package SolroLio;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Gui.DialogRobot;
import rom.Tools;
import rom.GraphGeneticAlgorithmPkg.GraphGeneticAlgorithmSetting;

/** The worker SolroLio.Batch.main hands each configuration to: nbrun x (GA, then IB1 on the test set). */
public class BatchTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void twoRunsOfOneConfiguration() throws Exception {
		File training = tmp.newFolder("training"), test = tmp.newFolder("test");
		// The length argument 2 + i gives chains of 3 then 4 for each class; test graph 1 is
		// labelled "a" and test graph 2 "b", both with 4.
		for (int i = 1; i <= 2; i++) {
			DialogRobot.chain(new File(training, "symbol1d" + i + ".g"), "a", 2 + i);
			DialogRobot.chain(new File(training, "symbol2d" + i + ".g"), "b", 2 + i);
			DialogRobot.chain(new File(test, "symbol" + i + "t.g"), i == 1 ? "a" : "b", 4);
		}
		String id = "batchtest", reco = "./Output/reco_" + id + ".csv", app = "./Output/app_" + id, main = app + "_.csv";
		// The main CSV starts empty, so the line count checked below counts only what Batch
		// appended.
		new Tools().WriteStringInTextFile(main, "");
		new Batch(id, 2, 1, "symbol", 2, 2, training.getPath(), test.getPath(), 0.5, 4, reco, app,
				GraphGeneticAlgorithmSetting.Maximize1NNRecognitionRate, main);
		assertArrayEquals(new String[] {"1.0", "1.0"}, new Tools().ReadTextFile(reco));
		assertEquals(2, new Tools().ReadTextFile(main).length);
		assertTrue(new File(app + "_1.csv").exists());
		for (int run = 0; run < 2; run++)
			assertEquals(2, new File("./Output/" + id + "_" + run).list().length);
		assertEquals(0, new File("./Output/Prototype").list((d, n) -> n.endsWith(".g")).length);
	}
}
