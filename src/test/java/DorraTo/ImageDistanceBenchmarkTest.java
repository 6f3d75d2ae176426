/*
 * Builds a BoW vocabulary, makes noisy copies of one image, then runs main with DialogRobot
 * answering its dialogs and checks the human ranking, segmentation distances and timing files.
 */
package DorraTo;

import static org.junit.Assert.*;

import java.io.File;

import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Test;

import Gui.DialogRobot;
import MelbeVio.BlobExtraction;
import MelbeVio.BlobGraph;
import MelbeVio.LearningStage;
import PriroMex.LearningStageThreadTest;

public class ImageDistanceBenchmarkTest {

	/**
	 * Closes any dialog left open so it does not reach later tests.
	 */
	@After
	public void dispose() throws Exception {
		Gui.DialogRobot.disposeAll();
	}

	/** Noisy copies of each image, then the human and segmentation/BoW rankings of each set against its first copy. */
	@Test
	public void ranksNoisyCopiesAgainstTheirReference() throws Exception {
		File voc = LearningStageThreadTest.images("bvoc", 2, 24);
		// Run first so that Signature/voc.txt exists when the robot is handed it.
		new LearningStage(voc.getPath(), BlobExtraction.segmentation, 3, new JTextArea(), new JProgressBar(), BlobGraph.BoW);
		File dir = new File("bench", "img");
		LearningStageThreadTest.images(dir.getPath(), 1, 24);
		// Leaves blue_0 as the single image, so the benchmark has one set of copies.
		new File(dir, "red_0.png").delete(); // one image: blue_0
		new ImageDistanceBenchmark(dir.getPath(), true);
		assertEquals(20, new File(dir, "blue_0").list().length);
		DialogRobot robot = new DialogRobot(new File(dir, "blue_0.png").getAbsoluteFile(),
				new File("Signature/voc.txt").getAbsoluteFile());
		ImageDistanceBenchmark.main(new String[0]);
		// Zero left means main asked for every prepared answer.
		assertEquals(0, robot.left());
		assertEquals("0;11;1;2;3;4;5;6;7;8;9;10;12;13;14;15;16;17;18;19", LearningStageThreadTest.read("Humanindex.csv").trim());
		String[] seg = LearningStageThreadTest.read("Seg_Bowdist.csv").trim().split(";");
		assertEquals(20, seg.length);
		// The first copy is the reference itself, so its distance is exactly 0.
		assertEquals(0.0, Double.parseDouble(seg[0]), 0);
		assertTrue(new File("timeSeg_Bow.txt").exists());
	}
}
