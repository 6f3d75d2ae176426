/*
 * Runs GraphMatchingInformation.main on two small .g graphs chosen through DialogRobot, then
 * counts the files and windows that result; a second test checks that Probe.Cost gives the same
 * value both ways round. Windows are disposed before and after the first test, so only its own
 * frames are counted.
 */
package ZenvoTix;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Gui.DialogRobot;
import PriroMex.FrameHtmlPanel;
import PriroMex.Tableresults;
import rom.Tools;

public class GraphMatchingInformationTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void close() {
		DialogRobot.disposeAll();
	}

	/** Two chosen .g graphs: probe assignment, its cost table, the four graph windows and the citation. */
	@Test
	public void matchesTwoChosenGraphs() throws Exception {
		DialogRobot.disposeAll();
		File g1 = tmp.newFile("g1.g"), g2 = tmp.newFile("g2.g");
		DialogRobot.chain(g1, "a", 3);
		// g2 in .g text form: four vertices, "v id label", and three edges, "d from to label", so
		// it is a labelled chain a-a-a-b.
		new Tools().WriteStringInTextFile(g2.getPath(), "v 1 a\nv 2 a\nv 3 a\nv 4 b\nd 1 2 ae\nd 2 3 ae\nd 3 4 be\n");
		DialogRobot robot = new DialogRobot(null, null, g1, null, g2);
		GraphMatchingInformation.main(new String[0]);
		assertEquals(0, robot.left());
		assertEquals(3, new Tools().ReadTextFile("./g1touch.g").length - 2);
		String map = String.join("\n", new Tools().ReadTextFile("./gMaptouch.g"));
		assertTrue(map, map.contains("Mapping_cost_"));
		int graphs = 0, tables = 0, citations = 0;
		// Only showing frames count; graph windows are recognised by their title prefix.
		for (Frame f : Frame.getFrames())
			if (f.isShowing()) {
				if (f.getTitle().startsWith("Alex Sample (c): G")) graphs++;
				if (f instanceof Tableresults) tables++;
				if (f instanceof FrameHtmlPanel) citations++;
			}
		assertEquals(4, graphs);
		assertEquals(1, tables);
		assertEquals(1, citations);
	}

	/** A probe's cost counts the labels that only the other probe has, so it is the same both ways. */
	@Test
	public void probeCostIsSymmetric() {
		// Both probes have vertex label "a", so they differ only in full's one incoming label and
		// one outgoing label.
		Probe empty = new Probe(), full = new Probe();
		empty.V = full.V = "a";
		full.Hin.add("ae");
		full.Hout.add("be");
		assertEquals(1.0, empty.Cost(full), 1e-12);
		assertEquals(1.0, full.Cost(empty), 1e-12);
	}
}
