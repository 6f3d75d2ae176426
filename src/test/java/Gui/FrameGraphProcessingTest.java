/*
 * Starts FrameGraphProcessing through main and drives its menus and the buttons of the FrameHtml
 * pages it adds. DialogRobot answers the file and input dialogs these actions open. One test opens
 * a .g chain, mutates it and crosses the original with its mutant, then checks the files under
 * .\Output\tmp. The other builds a data setting from a temporary graph database and checks the KNN
 * report.
 */
package Gui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rom.Tools;
import rom.DataSettingPkg.DataSetting;
import rom.DataSettingPkg.FrameDataSetting;

/** The graph viewer and editor (no start before: main added), its FrameHtml windows and its menus. */
public class FrameGraphProcessingTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void close() {
		DialogRobot.disposeAll();
	}

	/**
	 * main must have shown the frame by the time it returns; otherwise no showing frame is found
	 * and the test fails with "no frame".
	 */
	private FrameGraphProcessing start() {
		FrameGraphProcessing.main(new String[0]);
		for (Frame f : Frame.getFrames())
			if (f instanceof FrameGraphProcessing && f.isShowing())
				return (FrameGraphProcessing) f;
		throw new AssertionError("no frame");
	}

	/**
	 * Every component of every menu is cast to JMenuItem, and every item with matching text is
	 * clicked, not only the first.
	 */
	private void menu(FrameGraphProcessing f, String item) {
		for (int i = 0; i < f.getJMenuBar().getMenuCount(); i++)
			for (Component c : f.getJMenuBar().getMenu(i).getMenuComponents())
				if (((JMenuItem) c).getText().equals(item))
					((JMenuItem) c).doClick();
	}

	/**
	 * The content pane's last component is taken as the page added most recently.
	 */
	private FrameHtml last(FrameGraphProcessing f) {
		Component[] c = f.getContentPane().getComponents();
		return (FrameHtml) c[c.length - 1];
	}

	/** Open a .g graph, mutate it, then cross the graph with its mutant; each page gets the picture of its graph. */
	@Test
	public void openMutateAndCross() throws Exception {
		File g = tmp.newFile("sq.g");
		DialogRobot.chain(g, "a", 4);
		FrameGraphProcessing f = start();
		// The robot is started before the click, so it is already running when the file dialog
		// opens.
		new DialogRobot(g);
		menu(f, "Open Graph");
		// Output files are named after the opened file's base name, sq.
		String base = ".\\Output\\tmp\\sq";
		assertTrue(new File(base + ".html").exists());
		assertEquals(4, new rom.RomGraphPkg.RomGraphNominal(base + ".xml").GetNbNodes());
		String dot = String.join("\n", new Tools().ReadTextFile(".\\Ressource\\dot2jpg\\tmp.dot"));
		// Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one counts
		// every 'label="a"]': 4, one per node.
		assertEquals(4, dot.split("label=\"a\"\\]", -1).length - 1);
		FrameHtml opened = last(f);
		FrameMainTest.click(opened.getContentPane(), "Mutation");
		assertTrue(new File(base + "Mut.xml").exists());
		FrameHtml mutant = last(f);
		assertEquals(base + "Mut.html", mutant.HtmlFile);
		// A CrossOver click on one page alone leaves G2 null; the second click, on the mutant,
		// produces the Cross and MutCross files.
		FrameMainTest.click(opened.getContentPane(), "CrossOver");
		assertSame(null, f.G2);
		FrameMainTest.click(mutant.getContentPane(), "CrossOver");
		assertTrue(new File(base + "Cross.xml").exists());
		assertTrue(new File(base + "MutCross.xml").exists());
		for (String page : new String[] { "", "Mut", "Cross", "MutCross" })
			assertNotNull(page, ImageIO.read(new File(base + page + ".jpg")));
		// After the crossover G1 is null again, and the pane holds four components, as many as the
		// pages checked above.
		assertNull(f.G1);
		assertEquals(4, f.getContentPane().getComponentCount());
	}

	/** Setting > Data Setting sets the frame's data setting; Classification > KNN Classifier writes the report. */
	@Test
	public void dataSettingAndKnn() throws Exception {
		String root = tmp.getRoot().getPath();
		// Class c1 gets one 3-node "a" chain and class c2 gets 3- and 4-node "b" chains; the test
		// set has one 4-node "a" chain.
		DialogRobot.chain(new File(root + "/dbtraining/c1/a1.g"), "a", 3);
		DialogRobot.chain(new File(root + "/dbtraining/c2/b1.g"), "b", 3);
		DialogRobot.chain(new File(root + "/dbtraining/c2/b2.g"), "b", 4);
		DialogRobot.chain(new File(root + "/dbtest/c1/ua.g"), "a", 4);
		new DataSetting().MakeDataSettingFromARomDataBase(root + "/dbtraining", root + "/dbtest");
		new File("./Output").mkdirs();
		FrameGraphProcessing f = start();
		menu(f, "Data Setting");
		for (Frame w : Frame.getFrames())
			if (w instanceof FrameDataSetting && w.isShowing()) {
				ArrayList<JTextField> l = new ArrayList<JTextField>();
				FrameAppGraphGeneticAlgorithmTest.fields(w, l);
				// The path typed into the first field is what the frame must keep in DataSetting
				// after "Valid".
				l.get(0).setText(".\\AutoMadeDataSettingSymbol0Classs.xml");
				FrameMainTest.click(w, "Valid");
			}
		assertEquals(".\\AutoMadeDataSettingSymbol0Classs.xml", f.DataSetting);
		// Answers the input dialog that KNN Classifier opens with "0.1".
		new DialogRobot("0.1");
		menu(f, "KNN Classifier");
		String report = String.join("\n", new Tools().ReadTextFile(".\\Classif.html"));
		assertTrue(report, report.contains("Top : 1 Recognition   =  1.0"));
	}
}
