/*
 * Checks Binaryzation on single-row images of three kinds, reading the first four samples of the
 * result's raster.
 */
package rom.ImageProcessingPkg;

import static org.junit.Assert.assertArrayEquals;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;

import javax.media.jai.PlanarImage;

import org.junit.Test;

public class BinaryzationTest {

	private static int[] row(PlanarImage p) {
		Raster r = new Binaryzation().Binaryzation(p).getData();
		return r.getPixels(0, 0, 4, 1, (int[]) null);
	}

	/** White gives 1 for 8-bit grey (cut at 128) and RGB; an image of 0/1 values keeps them. */
	@Test
	public void whiteBecomesOne() {
		BufferedImage grey = new BufferedImage(4, 1, BufferedImage.TYPE_BYTE_GRAY);
		grey.getRaster().setPixels(0, 0, 4, 1, new int[] { 0, 127, 128, 255 });
		assertArrayEquals(new int[] { 0, 0, 1, 1 }, row(PlanarImage.wrapRenderedImage(grey)));
		BufferedImage rgb = new BufferedImage(4, 1, BufferedImage.TYPE_INT_RGB);
		// For RGB, white and light grey 0xc0c0c0 give 1, while black and pure red 0xff0000 give 0.
		rgb.setRGB(0, 0, 4, 1, new int[] { 0xffffff, 0, 0xff0000, 0xc0c0c0 }, 0, 4);
		assertArrayEquals(new int[] { 1, 0, 0, 1 }, row(PlanarImage.wrapRenderedImage(rgb)));
		// Values already 0 or 1 must be kept as they are; a cut at 128 would turn them all to 0.
		BufferedImage bin = new BufferedImage(4, 1, BufferedImage.TYPE_BYTE_GRAY);
		bin.getRaster().setPixels(0, 0, 4, 1, new int[] { 1, 0, 0, 1 });
		assertArrayEquals(new int[] { 1, 0, 0, 1 }, row(PlanarImage.wrapRenderedImage(bin)));
	}
}
