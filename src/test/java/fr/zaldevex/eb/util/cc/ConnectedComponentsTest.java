/*
 * Checks ConnectedComponents, which finds components of black pixels in an image. It is run
 * through main on a fixed path, then through its per-component images keyed by bounding box, and
 * on the edge cases of a single pixel and an all-white image.
 */
package fr.zaldevex.eb.util.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;

import cern.colt.list.IntArrayList;

import eb.refactor.DrawnSymbols;

public class ConnectedComponentsTest {

	/**
	 * Three separate black rectangles: 10x5 at (5,5), 3x3 at (30,5) and 4x8 at (5,30), with areas
	 * 50, 9 and 32.
	 */
	private static BufferedImage threeBoxes() {
		BufferedImage img = DrawnSymbols.blank(60, 50);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.BLACK);
		g.fillRect(5, 5, 10, 5);
		g.fillRect(30, 5, 3, 3);
		g.fillRect(5, 30, 4, 8);
		g.dispose();
		return img;
	}

	/** ConnectedComponents.main on the hard-coded image: statistics, box image, y/density table. */
	@Test
	public void testMainWritesComponentStatistics() throws Exception {
		// ConnectedComponents.main reads this fixed path, so the image has to be written there
		// first.
		String file = "c:\\Sample\\CORPUS\\t3\\img.png";
		ImageIO.write(threeBoxes(), "png", new File(file));
		ConnectedComponents.main(new String[0]);
		List<String> lines = Files.readAllLines(new File(file + ".txt").toPath());
		// The statistics file starts with width, height and component count, one per line.
		assertEquals(Arrays.asList("60", "50", "3"), lines.subList(0, 3));
		// Each component row starts with a one-digit index and a space, which substring(2) drops;
		// sorting makes the check independent of the order components are found in. For example,
		// the bar becomes "50 5 5 9 4": area 50, x 5, y 5, then max minus min in x and y.
		List<String> ccs = lines.subList(3, 6).stream().map(s -> s.substring(2)).sorted().toList();
		assertEquals(Arrays.asList("32 5 30 3 7", "50 5 5 9 4", "9 30 5 2 2"), ccs);
		assertTrue(new File(file + ".jpg").length() > 0);
		List<String> ccc = Files.readAllLines(new File(file + ".ccc.txt").toPath());
		assertEquals("ymin,density", ccc.get(0));
		// A filled rectangle covers its whole box, so a line with ymin 5 and density 1.0 must
		// appear.
		assertTrue(ccc.contains("5,1.0"));
	}

	/** Each component image is found again by a new key with the same box. */
	@Test
	public void testComponentImagesAreKeyedByBox() {
		HashMap m = new ConnectedComponents(threeBoxes()).getCCImages();
		assertEquals(3, m.size());
		// A fresh DoubleKey with the bar's box finds its image, so keys must compare by value; the
		// image is 10x5, one more than the stored extents 9 and 4.
		BufferedImage bar = (BufferedImage) m.get(new DoubleKey(5, 5, 9, 4));
		assertEquals(10, bar.getWidth());
		assertEquals(5, bar.getHeight());
	}

	/** A lone black pixel is one component; an all-white image writes a file with no components. */
	@Test
	public void testSinglePixelAndBlankImage() throws Exception {
		BufferedImage img = DrawnSymbols.blank(20, 20);
		// Opaque black is the only colour counted as on.
		img.setRGB(5, 5, 0xff000000);
		IntArrayList[] cc = new ConnectedComponents(img).getCC();
		assertEquals(1, cc.length);
		assertEquals(1, cc[0].size());
		new ConnectedComponents(DrawnSymbols.blank(20, 20)).writeToFile("blank.txt");
		// With no components, only the three header lines are written, the last being 0.
		assertEquals(Arrays.asList("20", "20", "0"), Files.readAllLines(new File("blank.txt").toPath()));
	}
}
