package JalleMex;

import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Gui.DialogRobot;
import eb.refactor.DrawnSymbols;
import rom.Tools;
import rom.GraphGeneticAlgorithmPkg.GraphGeneticAlgorithmSetting;
import rom.RomGraphPkg.RomGraphNominal;

/** The work buttons of Gui.FrameMain: MainFrameThread run with its dialogs answered. */
public class MainFrameThreadTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private File training, test;
	private JTextArea text = new JTextArea();

	@Before
	public void symbols() throws Exception {
		training = tmp.newFolder("training");
		test = tmp.newFolder("test");
		for (int i = 1; i <= 3; i++) {
			DialogRobot.chain(new File(training, "symbol1d" + i + ".g"), "a", 2 + i);
			DialogRobot.chain(new File(training, "symbol2d" + i + ".g"), "b", 2 + i);
		}
		DialogRobot.chain(new File(test, "symbol1t1.g"), "a", 4);
		DialogRobot.chain(new File(test, "symbol2t1.g"), "b", 3);
	}

	@After
	public void close() {
		DialogRobot.disposeAll();
	}

	private void run(int mode, Object... answers) {
		DialogRobot robot = new DialogRobot(answers);
		new MainFrameThread(new JProgressBar(), text, mode).run();
		assertEquals(0, robot.left());
	}

	/** Mode 4: the median graph of each class is the one with the smallest sum of distances. */
	@Test
	public void medianGraphs() {
		run(4, null, training, "2", "symbol", null);
		assertTrue(new File(training, "setting/datasetting.xml").exists());
		assertEquals(4, new RomGraphNominal(0, "symbol1", "./Output/MedianGraphs/symbol1.g").GetNbNodes());
		assertEquals(4, new RomGraphNominal(0, "symbol2", "./Output/MedianGraphs/symbol2.g").GetNbNodes());
		assertTrue(new File("./Output/MedianGraphs/symbol2.dot").exists());
	}

	private void learn(String criterion) {
		new File("./Output/Prototype/symbol1_0.g").delete();
		run(2, null, training, "2", "symbol", "1", "4", "2", "0.5", criterion, null);
		assertTrue(new File(training, "setting/GASetting.xml").exists());
		RomGraphNominal p1 = new RomGraphNominal(0, "symbol1", "./Output/Prototype/symbol1_0.g");
		assertTrue(p1.GetNbNodes() > 0);
		assertEquals("a", p1.GetNodeFromIndex(0).GetLabel());
		assertEquals("b", new RomGraphNominal(0, "symbol2", "./Output/Prototype/symbol2_0.g").GetNodeFromIndex(0).GetLabel());
		String[] processing = new Tools().ReadTextFile("./Output/Processing.csv");
		assertEquals(3, processing.length);
		assertTrue(processing[0], processing[0].startsWith("final;"));
		assertTrue(text.getText().contains("Fitness : " + criterion));
	}

	/** Mode 2: GA learning of one prototype per class, 1-NN recognition rate as fitness. */
	@Test
	public void learnsPrototypesMaximizing1NN() {
		learn(GraphGeneticAlgorithmSetting.Maximize1NNRecognitionRate);
	}

	/** Mode 2 with the intra-class distance fitness (crossover of graphs rather than prototype exchange). */
	@Test
	public void learnsPrototypesMinimizingIntraClassDistance() {
		learn(GraphGeneticAlgorithmSetting.MinimizeIntraClassDistance);
	}

	/** Mode 3: probes to ARFF, Weka IB1, then the k-NN report in HTML, shown in a window. */
	@Test
	public void classifiesGraphs() throws Exception {
		run(3, null, training, null, test, "2", "symbol");
		assertTrue(new File("./Output/Arff/training.arff").exists());
		assertTrue(text.getText(), text.getText().contains("Correctly Classified Instances           2"));
		assertTrue(new File("./Output/DataSetting/TrainingAndTestSetting.xml").exists());
		String report = String.join("\n", new Tools().ReadTextFile("./Output/classif.html"));
		assertTrue(report, report.contains("Top : 1 Recognition   =  1.0"));
		JEditorPane pane = null;
		for (Window w : Window.getWindows())
			if (w instanceof JFrame && w.isShowing() && ((JFrame) w).getTitle().endsWith("classif.html"))
				pane = DialogRobot.find(w, JEditorPane.class);
		String shown = "";
		for (int i = 0; i < 50 && !shown.contains("Top : 1 Recognition"); i++) {
			Thread.sleep(100);
			shown = pane.getDocument().getText(0, pane.getDocument().getLength());
		}
		assertTrue(shown, shown.contains("Top : 1 Recognition"));
	}

	/** Mode 1: Symbol To Graph on four symbols writes each one's graph and its picture, then says "Graphs are done". */
	@Test
	public void symbolsToGraphs() throws Exception {
		File dir = tmp.newFolder("symbols");
		DrawnSymbols.write(dir, 4);
		run(1, null, dir, null);
		for (String sub : new String[] { "graphtraining", "graphtest" }) {
			assertEquals(2, new File(dir, sub).list((d, n) -> n.endsWith(".del.g")).length);
			assertEquals(2, new File(dir, sub).list((d, n) -> n.endsWith(".delg.jpg")).length);
		}
	}

	/** Mode 5: the batch sweep, 10 mutation rates x 1 prototype count x 2 criteria, one run each. */
	@Test
	public void batch() {
		run(5, null, training, null, test, "2", "symbol", "1", "4", "2", "1", "mft");
		File[] reco = new File("./Output").listFiles((d, n) -> n.startsWith("reco_basename_mft_"));
		assertEquals(20, reco.length);
		for (File f : reco)
			assertEquals(1, new Tools().ReadTextFile(f.getPath()).length);
	}
}
