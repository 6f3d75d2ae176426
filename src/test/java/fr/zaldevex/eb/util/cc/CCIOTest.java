/*
 * Drives CCIO in two ways. Through main, on an image written to the fixed path it reads, it must
 * produce a cleaned image, its component list and a three-way partition. Through readCCFile and
 * createGraph, on a hand-written component list, it must produce a graph file whose header the
 * second test checks.
 */
package fr.zaldevex.eb.util.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;

import eb.refactor.DrawnSymbols;

public class CCIOTest {

	/**
	 * CCIO.main: specks of 20 pixels or less are cleaned away, and the six squares left fall into
	 * three clusters, one per pair of neighbouring squares.
	 */
	@Test
	public void testMainCleansAndPartitionsIntoThreeGroups() throws Exception {
		// CCIO.main reads this path, so the image must be written here before main runs.
		String file = "c:\\user\\travail\\CORPUS\\disim\\t1.bmp";
		BufferedImage img = DrawnSymbols.blank(300, 60);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.BLACK);
		// Three groups 120 pixels apart, each holding two 8x8 squares with a 6-pixel gap and a 2x2
		// speck of 4 pixels, which is below the 20-pixel cleaning limit.
		for (int x : new int[] { 10, 130, 250 }) {
			g.fillRect(x, 20, 8, 8);
			g.fillRect(x + 14, 22, 8, 8);
			g.fillRect(x + 4, 45, 2, 2); // speck
		}
		g.dispose();
		ImageIO.write(img, "bmp", new File(file));
		CCIO.main(new String[0]);

		String clean = file + ".clean.png";
		List<String> cc = Files.readAllLines(new File(clean + ".txt").toPath());
		// The third line of the component file is the count: all six squares survive and all three
		// specks are gone.
		assertEquals("6", cc.get(2));
		List<String> labels = Files.readAllLines(new File(clean + ".graph.part.mst.3").toPath());
		assertEquals(6, labels.size());
		String[] byGroup = new String[3];
		for (int i = 0; i < 6; i++) {
			// The third field of each row is the x of the component; dividing by 100 maps x in
			// 10..24, 130..144 and 250..264 to groups 0, 1 and 2.
			int x = Integer.parseInt(cc.get(3 + i).split(" ")[2]);
			int group = x / 100;
			if (byGroup[group] == null) byGroup[group] = labels.get(i);
			assertEquals(byGroup[group], labels.get(i));
		}
		assertNotEquals(byGroup[0], byGroup[1]);
		assertNotEquals(byGroup[1], byGroup[2]);
		assertNotEquals(byGroup[0], byGroup[2]);
		assertTrue(new File(clean + ".graph.part.mst.3.jpg").length() > 0);
	}

	/** The graph header counts only the edges written: a near pair of big boxes has weight 0. */
	@Test
	public void testGraphHeaderCountsWrittenEdges() throws Exception {
		// Rows are index, area, x, y and the two box extents, as in ConnectedComponentsTest; two
		// area-50 boxes sit side by side at x 0 and 10, and a one-pixel component lies far off at
		// 90,90.
		Files.write(new File("cc.txt").toPath(), "100\n100\n3\n0 50 0 0 9 4\n1 50 10 0 9 4\n2 1 90 90 0 0".getBytes());
		CCIO ccio = new CCIO();
		ccio.readCCFile("cc.txt");
		ccio.createGraph("cc.graph", 0);
		List<String> lines = Files.readAllLines(new File("cc.graph").toPath());
		assertEquals("3 2 1", lines.get(0).trim());
		assertEquals("3 302", lines.get(1).trim());
	}
}
