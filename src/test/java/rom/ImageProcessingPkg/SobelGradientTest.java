/*
 * Feeds SobelGradient.main a 40x40 grey image, black on the left and grey 20 from x = 20 on. It
 * checks the three files the method writes to the working directory.
 */
package rom.ImageProcessingPkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

public class SobelGradientTest {

	/** main reads ./Input/IMG15038.tif and writes the X, Y and combined gradients. */
	@Test
	public void mainWritesTheThreeGradients() throws Exception {
		BufferedImage im = new BufferedImage(40, 40, BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.black);
		g.fillRect(0, 0, 40, 40);
		g.setColor(new Color(20, 20, 20));
		g.fillRect(20, 0, 20, 40); // a vertical step of 20 grey levels at x = 20
		// main reads from Input under the working directory, so that folder is created first.
		new File("Input").mkdirs();
		ImageIO.write(im, "tiff", new File("Input/IMG15038.tif"));
		SobelGradient.main(new String[0]);
		Raster xy = ImageIO.read(new File("totoxy.tif")).getRaster();
		// On the step the combined gradient must exceed 100, well above the 20-level jump, while
		// in the flat black area it is exactly 0.
		assertTrue(xy.getSample(20, 20, 0) > 100);
		assertEquals(0, xy.getSample(5, 20, 0));
		assertTrue(new File("totox.tif").exists() && new File("totoy.tif").exists());
	}
}
