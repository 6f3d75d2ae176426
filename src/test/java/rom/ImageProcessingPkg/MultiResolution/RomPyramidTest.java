/*
 * Builds a 24x12 image whose red grows with x and blue with y, so each pixel's source position can
 * be read back from its colour. It then checks RomPyramid's level sizes, one subsampled pixel and
 * the written files.
 */
package rom.ImageProcessingPkg.MultiResolution;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

public class RomPyramidTest {

	/** Level i keeps every (2i)-th pixel from (0,0); WritePyramidTrueImages writes one tif per level. */
	@Test
	public void levelsAreSubsampledAndWritten() throws Exception {
		BufferedImage im = new BufferedImage(24, 12, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 24; x++)
			for (int y = 0; y < 12; y++)
				im.setRGB(x, y, x * 10 << 16 | y * 20);
		ImageIO.write(im, "tiff", new File("pyr.tif"));
		RomPyramid p = new RomPyramid("pyr.tif", 4);
		// Level 1 steps by 2, giving width 24 / 2 = 12; level 3 steps by 6, giving 12 / 6 = 2 rows
		// and 24 / 6 = 4 columns.
		assertEquals(12, p.Pyramid[1].getWidth());
		assertEquals(2, p.Pyramid[3].getHeight());
		// level 2, pixel (1,1) comes from (4,4)
		int[] px = p.Pyramid[2].getData().getPixel(1, 1, (int[]) null);
		// Red 40 = 4 * 10 and blue 80 = 4 * 20 give back the source position.
		assertEquals(40, px[0]);
		assertEquals(80, px[2]);
		p.WritePyramidTrueImages("pyr/");
		assertEquals(4, ImageIO.read(new File("pyr/3.tif")).getWidth());
	}
}
