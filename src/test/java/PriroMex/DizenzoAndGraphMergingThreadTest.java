/*
 * Runs DizenzoAndGraphMergingThread on one generated 48 px image and, after joining it, checks
 * that the progress bar is full, that the ARFF, segmentation TIFF and SVG files exist under the
 * dizenzo/red_0 prefix, and that more than one region remains.
 */
package PriroMex;

import static org.junit.Assert.*;

import java.io.File;

import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import ij.ImagePlus;

public class DizenzoAndGraphMergingThreadTest {

	@After
	public void dispose() throws Exception {
		Gui.DialogRobot.disposeAll();
	}

	/** Gradient segmentation in automatic mode (small components filtered, RAG merging), then vectorised to SVG. */
	@Test
	public void segmentsMergesAndVectorises() throws Exception {
		File dir = LearningStageThreadTest.images("dizenzo", 1, 48);
		ImagePlus ip = new ImagePlus(new File(dir, "red_0.png").getPath());
		JProgressBar bar = new JProgressBar();
		// The last argument is the prefix of every output name, so this run writes
		// dizenzo/red_0seg.tif and the other files checked below.
		DizenzoAndGraphMergingThread t = new DizenzoAndGraphMergingThread(bar, new JTextArea(), ip, new JTextField("5"),
				new JTextField("20"), new JTextField("0"), true, true, "dizenzo/red_0");
		t.start();
		t.join();
		assertEquals(100, bar.getValue());
		assertTrue(new File("dizenzo/red_0tmpout.arff").exists());
		assertTrue(new File("dizenzo/red_0seg.tif").exists());
		assertTrue(t.RML.Regions.size() > 1);
		// Splitting on "<polygon" gives more than two pieces only when the SVG holds at least two
		// polygon elements.
		assertTrue(LearningStageThreadTest.read("dizenzo/red_0reg.svg").split("<polygon").length > 2);
	}
}
