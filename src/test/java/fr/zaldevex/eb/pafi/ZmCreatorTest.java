package fr.zaldevex.eb.pafi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

import eb.refactor.DrawnSymbols;
import fr.zaldevex.eb.io.CCFileReader;

public class ZmCreatorTest {

	/** ZmCreator.main: one 24-column row per component of corpus/c5_c6/d1.png and of its inverse. */
	@Test
	public void testMainWritesZernikeRowsForEachComponent() throws Exception {
		File dir = new File("corpus/c5_c6");
		rom.FileManagment.DirectoryManager.recursifDelete(dir);
		DrawnSymbols.write(dir, 1);
		ZmCreator.main(new String[0]);
		double[][] t = CCFileReader.readTable("corpus/c5_c6/outCC.txt");
		assertEquals(6, t.length);
		assertEquals(2 + 6 + ZmCreator.ZM_NUMBER, t[0].length);
		int black = 0;
		boolean bar = false;
		for (double[] r : t) {
			assertEquals(1, r[0], 0);
			if (r[1] == 0) black++;
			// the 30x20 bar at (20,20): w and h are max-min, centroid in the middle
			if (r[1] == 0 && r[2] == 20 && r[3] == 20 && r[4] == 29 && r[5] == 19) {
				bar = true;
				assertEquals(34.5, r[6], 1e-9);
				assertEquals(29.5, r[7], 1e-9);
			}
			for (int j = 8; j < r.length; j++) assertTrue(r[j] > 0);
		}
		assertEquals(4, black);
		assertTrue(bar);
		// the inverted images are removed again
		for (String s : dir.list()) assertTrue(s, s.indexOf("inv") == -1);
	}

	/** The moments of a component do not depend on its size. */
	@Test
	public void testMomentsAreScaleInvariant() throws Exception {
		double[] small = rectFeatures(30, 20), big = rectFeatures(60, 40);
		for (int j = 6; j < small.length; j++) {
			assertEquals("moment " + (j - 6), small[j], big[j], 0.02 + 0.05 * small[j]);
		}
	}

	private double[] rectFeatures(int w, int h) throws Exception {
		BufferedImage img = DrawnSymbols.blank(100, 100);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.BLACK);
		g.fillPolygon(new int[] { 10, 10 + w, 10 }, new int[] { 10, 10, 10 + h }, 3);
		g.dispose();
		File f = File.createTempFile("rect", ".png");
		ImageIO.write(img, "png", f);
		double[][] res = new ZmCreator(f.getParent() + "/").getBlackConnectedComponentsFeatures(f.getPath());
		assertEquals(1, res.length);
		return res[0];
	}
}
