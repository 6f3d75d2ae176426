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
}
