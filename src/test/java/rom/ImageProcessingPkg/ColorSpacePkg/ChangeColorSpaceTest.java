package rom.ImageProcessingPkg.ColorSpacePkg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

import rom.ImageProcessingPkg.RomColor;
import rom.ImageProcessingPkg.RomPixel;

public class ChangeColorSpaceTest {

	/**
	 * The RGB conversion is rescaled onto 0..255 between the converted black (1,1,1) and white
	 * references and the image extremes, then written to the named file.
	 */
	@Test
	public void rgbConversionIsRescaledAndWritten() throws Exception {
		BufferedImage im = new BufferedImage(2, 1, BufferedImage.TYPE_3BYTE_BGR);
		im.setRGB(0, 0, (128 << 16) | (64 << 8) | 1);
		im.setRGB(1, 0, 0xffffff);
		ImageIO.write(im, "png", new File("ccs.png"));
		new ChangeColorSpace(ChangeColorSpace.illuminantD65).FromRGBToColorSpace("ccs.png", "ccsout", "RGB", null);
		int[] p = ImageIO.read(new File("ccsout")).getRaster().getPixel(0, 0, (int[]) null);
		// (v - 1) / 254 * 255, rounded
		assertArrayEquals(new int[] { 128, 63, 0 }, p);
	}

	/** Normalised C2 runs from 0 at yellow (255,255,1) to 1 at blue (1,1,255); Lab a* peaks at 1 on magenta. */
	@Test
	public void normalisedComponentsStayBetweenZeroAndOne() throws Exception {
		ChangeColorSpace ccs = new ChangeColorSpace(ChangeColorSpace.illuminantD65);
		assertEquals(1, ccs.getNormalizedComponentSpace(new RomPixel(0, 0, new RomColor(1, 1, 255)), 5), 1e-9);
		assertEquals(0, ccs.getNormalizedComponentSpace(new RomPixel(0, 0, new RomColor(255, 255, 1)), 5), 1e-9);
		assertEquals(1, ccs.getNormalizedComponentSpace(new RomPixel(0, 0, new RomColor(255, 0, 255)), 7), 1e-9);
	}
}
