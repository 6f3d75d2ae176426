/*
 * Builds a small chain-graph database with classes c1 and c2 under gadb. Clicking "MakeData
 * Setting" opens FrameDataSettingMaker, which the test fills in and confirms with "Make". The test
 * then writes a GA setting, or picks the shipped one through a file dialog, and clicks "Valid".
 * Each test checks the Processing.csv lines and the prototype files. After every test,
 * DialogRobot.disposeAll clears pending answers and closes all windows, so later window searches
 * find no stale frames.
 */
package Gui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import rom.Tools;
import rom.DataSettingPkg.FrameDataSettingMaker;
import rom.FileManagment.DirectoryManager;
import rom.GraphGeneticAlgorithmPkg.GraphGeneticAlgorithmSetting;

/** The GA run from setting files: "MakeData Setting" builds the data setting, "Valid" runs the GA. */
public class FrameAppGraphGeneticAlgorithmTest {
	@After
	public void close() {
		DialogRobot.disposeAll();
	}

	/**
	 * Collects text fields depth-first in component order, so callers can rely on index 0 and 1
	 * being the first two fields in the window's tree.
	 */
	static void fields(Component c, ArrayList<JTextField> l) {
		if (c instanceof JTextField)
			l.add((JTextField) c);
		if (c instanceof Container)
			for (Component d : ((Container) c).getComponents())
				fields(d, l);
	}

	private String[] run(GraphGeneticAlgorithmSetting setting) throws Exception {
		// Deletes gadb so graphs from earlier runs do not enlarge the database.
		DirectoryManager.recursifDelete(new File("gadb"));
		// For i = 1 and 2, the chains get 2+i nodes (3 and 4), labelled "a" in c1 and "b" in c2,
		// giving two training graphs per class.
		for (int i = 1; i <= 2; i++) {
			DialogRobot.chain(new File("gadb/training/c1/a" + i + ".g"), "a", 2 + i);
			DialogRobot.chain(new File("gadb/training/c2/b" + i + ".g"), "b", 2 + i);
		}
		DialogRobot.chain(new File("gadb/test/c1/ua.g"), "a", 4);
		DialogRobot.chain(new File("gadb/test/c2/ub.g"), "b", 4);
		// A null setting keeps the shipped AlgoSetting file, which is chosen later through the
		// dialog, instead of writing one.
		if (setting != null)
			setting.WriteXmlSetting(".\\AlgoSetting\\AlgoSetting.xml");
		new File("./Output/Prototype").mkdirs();
		// Empties the prototype directory, so the listing asserted later holds only files from
		// this run.
		DirectoryManager.recursifDelete(new File("./Output/Prototype"));

		FrameAppGraphGeneticAlgorithm app = new FrameAppGraphGeneticAlgorithm();
		FrameMainTest.click(app.getContentPane(), "MakeData Setting");
		// The loop finds the showing maker window, types the training and test roots into its
		// first two fields and presses "Make".
		for (Window w : Window.getWindows())
			if (w instanceof FrameDataSettingMaker && w.isShowing()) {
				ArrayList<JTextField> f = new ArrayList<JTextField>();
				fields(w, f);
				f.get(0).setText("./gadb/training");
				f.get(1).setText("./gadb/test");
				FrameMainTest.click(w, "Make");
			}
		assertTrue(new File(".\\DataSetting\\DataSetting.xml").exists());
		if (setting == null) {
			// the shipped setting, chosen with the "..." of the GA setting field
			File shipped = new File("AlgoSetting/AlgoSetting.xml");
			new Tools().MakeDirectoryForFile(shipped.getPath());
			// Copies the file from the directory named by the basedir system property into the
			// working directory, replacing any older copy.
			Files.copy(new File(System.getProperty("basedir"), shipped.getPath()).toPath(), shipped.toPath(), StandardCopyOption.REPLACE_EXISTING);
			// The robot answers the chooser opened by the sixth content-pane component (index 5).
			// The app must then store the relative path, not the absolute one the robot gave.
			new DialogRobot(shipped.getAbsoluteFile());
			((JButton) app.getContentPane().getComponent(5)).doClick();
			assertEquals("./AlgoSetting/AlgoSetting.xml", app.AlgoSetting);
		}
		FrameMainTest.click(app.getContentPane(), "Valid");
		return new Tools().ReadTextFile("./Output/Processing.csv");
	}

	@Test
	public void monoCriteria() throws Exception {
		String[] lines = run(new GraphGeneticAlgorithmSetting(2, GraphGeneticAlgorithmSetting.Maximize1NNRecognitionRate, 4, 2, 0.5));
		// Expects three Processing.csv lines and two prototypes per class, named class_index.g.
		assertEquals(3, lines.length);
		assertArrayEquals(new String[] {"c1_0.g", "c1_1.g", "c2_0.g", "c2_1.g"}, sorted(new File("./Output/Prototype").list()));
	}

	/** The default setting switches every criterion on: the multi-criteria GA keeps the non-dominated individuals. */
	@Test
	public void multiCriteria() throws Exception {
		GraphGeneticAlgorithmSetting s = new GraphGeneticAlgorithmSetting();
		// Shrinks the default population and cycle count to 4 and 2 so the run stays short.
		s.PopulationSize = 4;
		s.NumberOfCycle = 2;
		String[] lines = run(s);
		// Each criterion name follows a semicolon on the first line, and the prototype files get a
		// "0_" prefix.
		assertTrue(lines[0], lines[0].startsWith("0;Maximize1NNRecognitionRate;"));
		assertTrue(lines[0], lines[0].contains(";MinimizeErrorRate;"));
		assertTrue(new File("./Output/Prototype/0_c1_0.g").exists());
	}

	/** The shipped AlgoSetting/AlgoSetting.xml: one prototype per class, 1-NN recognition rate, 100 cycles. */
	@Test
	public void shippedSetting() throws Exception {
		String[] lines = run(null);
		// Expects 101 lines, one more than the 100 cycles the method comment names.
		assertEquals(101, lines.length);
		assertArrayEquals(new String[] {"c1_0.g", "c2_0.g"}, sorted(new File("./Output/Prototype").list()));
	}

	/**
	 * Sorts in place and returns the same array, because File.list gives no fixed order.
	 */
	static String[] sorted(String[] a) {
		java.util.Arrays.sort(a);
		return a;
	}
}
