/*
 * Writes a 3x2 PNG of the single colour (200,100,50). It checks that SplitRGBLayers extracts the
 * green band as a one-band image and writes a red-only copy of the image.
 */
package rom.ImageProcessingPkg.SplitLayersRGB;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.media.jai.PlanarImage;

import org.junit.Test;

public class SplitRGBLayersTest {

	private static void write(String name) throws Exception {
		BufferedImage im = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 3; x++)
			for (int y = 0; y < 2; y++)
				im.setRGB(x, y, (200 << 16) | (100 << 8) | 50);
		ImageIO.write(im, "png", new File(name));
	}

	/** CompositeImage keeps one band; GetRedComponent zeroes green and blue and writes the file. */
	@Test
	public void splitsTheLayers() throws Exception {
		write("rgb.png");
		PlanarImage green = new SplitRGBLayers().CompositeImage("rgb.png", 1);
		assertEquals(1, green.getNumBands());
		// Every pixel is the same, so any position, here (2,1), must hold the green value 100.
		assertEquals(100, green.getData().getSample(2, 1, 0));
		new SplitRGBLayers().GetRedComponent("rgb.png", "red.tif");
		int[] p = ImageIO.read(new File("red.tif")).getRaster().getPixel(1, 1, (int[]) null);
		// Only the first three samples are compared, so an alpha band in the written file does not
		// matter.
		assertArrayEquals(new int[] { 200, 0, 0 }, new int[] { p[0], p[1], p[2] });
	}
}
