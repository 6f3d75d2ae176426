/*
 * Runs ColourContouring with both the Canny and the gradient method on a white 60x60 image holding
 * a red 20x20 square at (20,20). It checks that the square's inside and the far background keep
 * their colours while pixels on the square's border turn black.
 */
package rom.ImageProcessingPkg;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.media.jai.PlanarImage;

import org.junit.Test;

public class ColourContouringTest {

	private static PlanarImage redSquare() {
		BufferedImage im = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 60, 60);
		g.setColor(Color.red);
		g.fillRect(20, 20, 20, 20);
		return PlanarImage.wrapRenderedImage(im);
	}

	/**
	 * Counts pure black pixels on the row through the middle of the square, masking off the alpha
	 * byte.
	 */
	private static int blackOnRow30(BufferedImage out) {
		int n = 0;
		for (int x = 0; x < 60; x++)
			if ((out.getRGB(x, 30) & 0xffffff) == 0) n++;
		return n;
	}

	/** Canny edges are painted black; the colours elsewhere are kept. */
	@Test
	public void cannyEdgesArePaintedBlack() throws Exception {
		BufferedImage out = new ColourContouring(redSquare(), ColourContouring.CannyMethod).getOutPutImage().getAsBufferedImage();
		assertEquals(0xff0000, out.getRGB(30, 30) & 0xffffff);
		assertEquals(0xffffff, out.getRGB(5, 5) & 0xffffff);
		int n = blackOnRow30(out);
		// Row 30 crosses the square's left and right borders at x 20 and 39, so at least two edge
		// pixels are expected; up to six allows edges a few pixels thick.
		assertEquals(true, n >= 2 && n <= 6);
	}

	/** The gradient method paints the strong gradient pixels black too, not the flat areas. */
	@Test
	public void gradientEdgesArePaintedBlack() throws Exception {
		BufferedImage out = new ColourContouring(redSquare(), ColourContouring.GradMethod).getOutPutImage().getAsBufferedImage();
		assertEquals(0xff0000, out.getRGB(30, 30) & 0xffffff);
		assertEquals(0xffffff, out.getRGB(5, 5) & 0xffffff);
		// x 20 is the square's first red column, next to white at x 19.
		assertEquals(0, out.getRGB(20, 30) & 0xffffff);
	}
}
