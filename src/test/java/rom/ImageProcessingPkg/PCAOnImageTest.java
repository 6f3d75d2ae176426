package rom.ImageProcessingPkg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

public class PCAOnImageTest {

	/**
	 * On a grey ramp every colour lies on the diagonal, so the first principal axis is
	 * (1,1,1)/sqrt(3) and the other variances vanish; AntiFading writes an image of the same size,
	 * which rate 1 keeps grey, and the correlations have 1 on their diagonal.
	 */
	@Test
	public void greyRampHasTheDiagonalAsFirstAxis() throws Exception {
		BufferedImage im = new BufferedImage(16, 4, BufferedImage.TYPE_3BYTE_BGR);
		for (int x = 0; x < 16; x++)
			for (int y = 0; y < 4; y++) {
				int v = 40 + 10 * x;
				im.setRGB(x, y, (v << 16) | (v << 8) | v);
			}
		ImageIO.write(im, "png", new File("ramp.png"));
		PCAOnImage pca = new PCAOnImage("ramp.png");
		double s = 1 / Math.sqrt(3);
		double sign = Math.signum(pca.SingularVector.get(0, 0));
		assertArrayEquals(new double[] { s, s, s },
				new double[] { sign * pca.SingularVector.get(0, 0), sign * pca.SingularVector.get(1, 0), sign * pca.SingularVector.get(2, 0) }, 1e-6);
		assertEquals(0, pca.SingularValue[1], 1e-6);
		assertArrayEquals(new double[] { 115, 115, 115 }, pca.getMeanVector(), 1e-9);
		pca.AntiFading("rampout.tif", 1.2);
		assertEquals(16, ImageIO.read(new File("rampout.tif")).getWidth());
		double[][] cor = pca.getCorrelationMatrix();
		assertArrayEquals(new double[] { 1, 1, 1 }, new double[] { cor[0][0], cor[1][1], cor[2][2] }, 1e-9);
		// with rate 1 only the first axis, the grey diagonal, is scaled, so the ramp stays grey
		pca.AntiFading("rampgrey.tif", 1.0);
		int[] p = ImageIO.read(new File("rampgrey.tif")).getRaster().getPixel(0, 0, (int[]) null);
		assertEquals(p[0], p[1], 1);
		assertEquals(p[0], p[2], 1);
	}
}
