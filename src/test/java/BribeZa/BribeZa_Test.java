package BribeZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import ij.ImagePlus;
import ij.plugin.filter.PlugInFilter;
import ij.process.ColorProcessor;

import org.junit.Test;

public class BribeZa_Test {

	/** Run as ImageJ runs a PlugInFilter: setup on the image, then run on its processor. */
	@Test
	public void testMeanShiftFlattensNoiseInsideEachColourRegion() {
		ColorProcessor cp = new ColorProcessor(12, 12);
		for (int y = 0; y < 12; y++)
			for (int x = 0; x < 12; x++) {
				int v = (x < 6 ? 40 : 200) + ((x + y) % 2 == 0 ? 3 : -3);
				cp.set(x, y, (v << 16) | (v << 8) | v);
			}
		ImagePlus imp = new ImagePlus("two", cp);
		BribeZa_ plugin = new BribeZa_();
		int flags = plugin.setup("", imp);
		assertEquals(PlugInFilter.DOES_RGB, flags & PlugInFilter.DOES_RGB);
		plugin.run(imp.getProcessor());
		assertNotNull(plugin.imgOut);
		int left = plugin.imgOut.getProcessor().get(1, 1) & 0xff;
		int right = plugin.imgOut.getProcessor().get(10, 10) & 0xff;
		// the checkerboard noise of +-3 is pulled towards each region's mean grey
		assertEquals(40, left, 2);
		assertEquals(200, right, 2);
		plugin.imgOut.close();
	}

	/** The channels are treated alike: swapping red and blue in a red ramp swaps them in the output. */
	@Test
	public void swappingRedAndBlueSwapsTheOutput() {
		int[][] out = new int[2][];
		for (int s = 0; s < 2; s++) {
			ColorProcessor cp = new ColorProcessor(12, 12);
			for (int y = 0; y < 12; y++)
				for (int x = 0; x < 12; x++)
					cp.set(x, y, s == 0 ? (60 + 4 * x) << 16 | 100 << 8 | 120 : 120 << 16 | 100 << 8 | (60 + 4 * x));
			ImagePlus imp = new ImagePlus("ramp", cp);
			BribeZa_ plugin = new BribeZa_();
			plugin.setup("", imp);
			plugin.run(imp.getProcessor());
			out[s] = (int[]) plugin.imgOut.getProcessor().getPixels();
			plugin.imgOut.close();
		}
		for (int i = 0; i < out[0].length; i++) {
			assertEquals("red vs blue at " + i, (out[0][i] >> 16) & 0xff, out[1][i] & 0xff);
			assertEquals("blue vs red at " + i, out[0][i] & 0xff, (out[1][i] >> 16) & 0xff);
		}
	}
}
