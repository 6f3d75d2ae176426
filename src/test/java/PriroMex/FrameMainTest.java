/*
 * Drives the main window FrameMain through its buttons and its Batch method, and checks the
 * windows and files that result. button searches a component tree depth-first for a button by its
 * text, and vectorisationShown scans every open window for a showing JFrame titled
 * "Vectorisation". Clicks run on the Swing event thread through invokeAndWait, and after each test
 * the @After hook calls DialogRobot.disposeAll. All paths are relative, so the batch and smr
 * folders, and the Training and Test folders read afterwards, live in the working directory.
 */
package PriroMex;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import MelbeVio.BlobExtraction;
import MelbeVio.BlobGraph;

public class FrameMainTest {

	@After
	public void dispose() throws Exception {
		Gui.DialogRobot.disposeAll();
	}

	/**
	 * Depth-first search that returns the first AbstractButton whose text equals text exactly,
	 * descending into every nested Container, or null when none matches; text must not be null,
	 * since text.equals is called on it.
	 */
	static AbstractButton button(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
				return (AbstractButton) k;
			if (k instanceof Container && button((Container) k, text) != null)
				return button((Container) k, text);
		}
		return null;
	}

	/**
	 * Used as the polling condition after Run SMR; a hidden or differently titled frame does not
	 * count.
	 */
	static boolean vectorisationShown() {
		for (Window w : Window.getWindows())
			if (w instanceof javax.swing.JFrame && "Vectorisation".equals(((javax.swing.JFrame) w).getTitle()) && w.isShowing())
				return true;
		return false;
	}

	/** The Reference button opens the citation window. */
	@Test
	public void referenceOpensHtmlWindow() throws Exception {
		FrameMain f = new FrameMain();
		// doClick runs the action listeners before invokeAndWait returns, so any window they open
		// already exists when the windows are scanned below.
		SwingUtilities.invokeAndWait(() -> button(f, "Reference").doClick());
		boolean shown = false;
		// ORs over all windows, so one showing FrameHtmlPanel anywhere is enough.
		for (Window w : Window.getWindows())
			shown |= w instanceof FrameHtmlPanel && w.isShowing();
		assertTrue(shown);
	}

	/** Batch: only the combinations without a Test file are run (resume), each writing its Train and Test logs. */
	@Test
	public void batchRunsMissingCombinations() throws Exception {
		// images writes red and blue per index, so btrain holds 4 images and btest 2, each 24 px
		// square.
		String train = LearningStageThreadTest.images("btrain", 2, 24).getPath() + "/";
		String test = LearningStageThreadTest.images("btest", 1, 24).getPath() + "/";
		File out = new File("batch");
		out.mkdirs();
		// n runs 5, 10, 20, 40, 80, 160 and k runs 10 to 320 by doubling, with two
		// representations: 72 combinations, of which every one except Classe5_Word=10 gets an
		// empty Test file, 70 files in all.
		for (int n = 5; n < 200; n *= 2)
			for (int k = 10; k <= 320; k *= 2)
				for (String r : new String[] { BlobGraph.BoW, BlobGraph.GBR })
					if (n > 5 || k > 10)
						new File(out, "Test_Classe" + n + "_Word=" + k + "_" + BlobExtraction.segmentation + "_" + r + ".txt").createNewFile();
		FrameMain f = new FrameMain();
		f.Batch(new JCheckBox(), train, test, out.getPath());
		// For both representations, the one combination without a Test file gets its Train and
		// Test logs written.
		for (String r : new String[] { BlobGraph.BoW, BlobGraph.GBR }) {
			String name = "_Classe5_Word=10_" + BlobExtraction.segmentation + "_" + r + ".txt";
			assertTrue(LearningStageThreadTest.read("batch/Train" + name).contains("Nb cluster Found=  10"));
			assertTrue(LearningStageThreadTest.read("batch/Test" + name).contains("Nb Indexed Images : 4"));
		}
		// Classe5_Word=20 already had a Test file, so no Train log appears for it.
		assertFalse(new File(out, "Train_Classe5_Word=20_" + BlobExtraction.segmentation + "_" + BlobGraph.BoW + ".txt").exists());
		assertEquals(4, new File("Training").list().length); // both classes (fewer than N) copied
		assertEquals(2, new File("Test").list().length);
	}

	/** SMR from the window: an opened image is segmented by the Run button, and vectorised to SVG. */
	@Test
	public void smrRunSegmentsAndVectorisesOpenedImage() throws Exception {
		File dir = LearningStageThreadTest.images("smr", 1, 24);
		FrameMain f = new FrameMain();
		Gui.DialogRobot robot = new Gui.DialogRobot(new File(dir, "red_0.png").getAbsoluteFile());
		SwingUtilities.invokeAndWait(() -> button(f, "Open Image").doClick());
		assertEquals(0, robot.left());
		assertEquals(24, f.IPl1.getWidth());
		String out = f.Filename1; // outputs are named after the opened image
		SwingUtilities.invokeAndWait(() -> {
			f.getSmrOptionBox().setSelected(false);
			f.getSmrSettings().setText("32");
			f.getSvgOutputBox().setSelected(true);
		});
		assertTrue(f.getLogArea().getText().contains("inkscape"));
		assertFalse(f.getOtherOutputBox().isSelected());
		SwingUtilities.invokeAndWait(() -> button(f, "Run SMR").doClick());
		// Up to 200 polls of 100 ms, about 20 seconds; the file checks below run even if the
		// window never showed.
		for (int i = 0; i < 200 && !vectorisationShown(); i++) // the SVG window opens once reg.svg is written
			Thread.sleep(100);
		assertTrue(new File(out + "seg.tif").exists());
		assertTrue(new File(out + "ImLabel.tif").exists());
		// Splitting on "<polygon" yields more than two pieces only when at least two polygon
		// elements occur; one polygon gives exactly 2.
		assertTrue(LearningStageThreadTest.read(out + "reg.svg").split("<polygon").length > 2);
	}
}
