/*
 * Runs ClassificationStageThread on folders of generated images after a learning stage has written
 * signatures under ./Signature/, and joins each thread before reading its log and output files.
 * One test ranks a query folder with each of three graph distances, one sends a single query file
 * to be added to a small base, and one checks on colour classes that each query's class fills the
 * top ranks and that the logged CPU time does not exceed the wall clock time.
 */
package PriroMex;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Test;

import MelbeVio.BlobExtraction;
import MelbeVio.BlobGraph;
import MelbeVio.LearningStage;
import rom.RomGraphPkg.RomGraphNominal;

public class ClassificationStageThreadTest {

	/** Decision from the window's Run: a query folder is ranked against 16 indexed images with each graph distance. */
	@Test
	public void ranksQueriesWithEachGraphDistance() throws Exception {
		// Eight images in each of two colour classes give the 16 indexed images the log must
		// report.
		File train = LearningStageThreadTest.images("train", 8, 24);
		File query = LearningStageThreadTest.images("query", 2, 24);
		new LearningStage(train.getPath(), BlobExtraction.segmentation, 2, new JTextArea(), new JProgressBar(), BlobGraph.GBR);
		JComboBox distances = new JComboBox(new String[] { RomGraphNominal.GraphProbingLoprestiMethod,
				RomGraphNominal.GraphProbingMethod, RomGraphNominal.ProbeMatchingDistance });
		for (int i = 0; i < distances.getItemCount(); i++) {
			distances.setSelectedIndex(i);
			// perf.csv is deleted before each run, so finding it afterwards shows that the run
			// with this distance wrote it.
			new File("output/perf.csv").delete();
			JTextArea log = new JTextArea();
			ClassificationStageThread t = new ClassificationStageThread(new JTextField(query.getPath()), new JTextField(),
					new JCheckBox(), distances, log, new JProgressBar(), "./Signature/");
			t.start();
			t.join();
			assertTrue(log.getText(), log.getText().contains("Nb Indexed Images : 16"));
			assertTrue(log.getText().contains("Nb Classes: 2"));
			assertTrue(new File("output/perf.csv").exists());
			String html = LearningStageThreadTest.read("output/classif.html");
			assertTrue(html, html.contains("blue_1.png"));
		}
	}

	/** One query file with "add to the learning base" ticked on a small base: indexed, no ranking, the user is warned. */
	@Test
	public void singleQueryIsIndexedAndWarnsOnSmallBase() throws Exception {
		File train = LearningStageThreadTest.images("smalltrain", 2, 24);
		File query = LearningStageThreadTest.images("smallquery", 3, 24);
		new LearningStage(train.getPath(), BlobExtraction.segmentation, 2, new JTextArea(), new JProgressBar(), BlobGraph.BoW);
		JTextField dirField = new JTextField();
		// The folder field is disabled and the file field names the one query to classify.
		dirField.setEnabled(false);
		JCheckBox add = new JCheckBox();
		add.setSelected(true);
		// A robot holding one null answer takes the warning dialog, so left() of 0 shows the
		// warning was shown.
		Gui.DialogRobot robot = new Gui.DialogRobot((Object) null);
		JTextArea log = new JTextArea();
		ClassificationStageThread t = new ClassificationStageThread(dirField, new JTextField(new File(query, "red_2.png").getPath()), add,
				new JComboBox(new String[] { RomGraphNominal.GraphProbingMethod }), log, new JProgressBar(), "./Signature/");
		t.start();
		t.join();
		assertEquals(0, robot.left());
		assertTrue(log.getText().contains("Nb Indexed Images : 4"));
		assertTrue(new File("Signature/red_2.png.g").exists());
		assertTrue(LearningStageThreadTest.read("Signature/red_2.png.g.txt").contains("red_2.png"));
		assertFalse(LearningStageThreadTest.read("output/classif.html").contains("red_2.png"));
	}

	/** Learning then decision on three colour classes, as the window runs them: each query's own class fills the first ranks, and the CPU time is no longer than the wall clock time. */
	@Test
	public void ranksTheQueryClassFirst() throws Exception {
		File train = LearningStageThreadTest.colours("colourtrain", 6, 24);
		File query = LearningStageThreadTest.colours("colourquery", 2, 160);
		LearningStageThread l = new LearningStageThread(train.getPath(), BlobExtraction.segmentation, "-1", new JTextArea(), new JProgressBar(), BlobGraph.BoW);
		l.start();
		l.join();
		JTextArea log = new JTextArea();
		ClassificationStageThread t = new ClassificationStageThread(new JTextField(query.getPath()), new JTextField(), new JCheckBox(),
				new JComboBox(new String[] { RomGraphNominal.GraphProbingLoprestiMethod }), log, new JProgressBar(), "./Signature/");
		t.start();
		t.join();
		// classif.html names per query the query, then its ten nearest images
		Matcher m = Pattern.compile("<p>(\\w+)_\\d+\\.png</p>").matcher(LearningStageThreadTest.read("output/classif.html"));
		ArrayList<String> classes = new ArrayList<String>();
		while (m.find())
			classes.add(m.group(1));
		// Two queries in each of three classes make six queries, and each is followed by ten
		// neighbours, giving 6 * 11 names.
		assertEquals(6 * 11, classes.size());
		for (int q = 0; q < classes.size(); q += 11)
			assertEquals(classes.toString(), Collections.nCopies(7, classes.get(q)), classes.subList(q, q + 7));
		String text = log.getText();
		// Each time is the first token after its label and any spaces; the CPU time may exceed the
		// wall clock time by at most 0.05 s.
		double cpu = Double.parseDouble(text.split("total cpu time *: ")[1].split(" ")[0]);
		double wall = Double.parseDouble(text.split("wall clock time *: ")[1].split(" ")[0]);
		assertTrue(text, cpu > 0 && cpu <= wall + 0.05);
	}
}
