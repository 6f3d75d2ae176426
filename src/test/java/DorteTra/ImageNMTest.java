/*
 * Opens ImageNM's and DisplayHistogramApp's windows and finds them by title, then checks the 3x3
 * mean kernel and the grey conversion on flat and pure-red images, with or without alpha.
 */
package DorteTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.media.jai.Histogram;
import javax.swing.SwingUtilities;

import org.junit.Test;

import rom.ImageProcessingPkg.ColorHistogramme.DisplayHistogramApp;

public class ImageNMTest {

	/** ImageNM.main shows the image and its Prewitt edges; DisplayHistogramApp opens its frame. */
	@Test
	public void displayWindowsOpen() throws Exception {
		BufferedImage im = new BufferedImage(64, 48, BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.white);
		g.fillOval(10, 10, 30, 20);
		// Written in the working directory because ImageNM.main opens this file by name.
		ImageIO.write(im, "jpg", new File("lena_b&w.jpg"));
		ImageNM.main(new String[0]);
		// invokeAndWait makes sure the frame exists before the frames are listed below.
		SwingUtilities.invokeAndWait(() -> new DisplayHistogramApp("lena",
				new Histogram(new int[] { 256 }, new double[] { 0 }, new double[] { 256 })));
		List<String> titles = new ArrayList<String>();
		for (Frame f : Frame.getFrames())
			if (f.isDisplayable()) titles.add(f.getTitle());
		assertTrue(titles.toString(), titles.contains("Image lena_b&w.jpg"));
		assertTrue(titles.toString(), titles.contains("Image temp"));
		assertTrue(titles.toString(), titles.contains("Histogram of lena"));
		Gui.DialogRobot.disposeAll();
	}

	/** The 3x3 mean keeps a flat grey of 20, and pure red turns to grey 0.299*255, about 76. */
	@Test
	public void meanKernelAndGreyWeights() {
		BufferedImage flat = new BufferedImage(8, 8, BufferedImage.TYPE_BYTE_GRAY);
		for (int i = 0; i < 64; i++) flat.getRaster().setSample(i % 8, i / 8, 0, 20);
		// (4,4) is an interior pixel, so its whole 3x3 window holds 20.
		assertEquals(20, new ImageNM(flat).convolveByMoyen3x3().getData().getSample(4, 4, 0));
		BufferedImage red = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 16; i++) red.setRGB(i % 4, i / 4, 0xff0000);
		// 0.299*255 is 76.245, hence the tolerance of 1.
		assertEquals(76, new ImageNM(red).convert2GrayLevel().getData().getSampleDouble(1, 1, 0), 1);
		// with an alpha band, gray pixels are still one value per pixel
		BufferedImage redAlpha = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
		for (int i = 0; i < 16; i++) redAlpha.setRGB(i % 4, i / 4, 0xffff0000);
		int[] grey = new ImageNM(redAlpha).getGrayPixels(0, 0, 4, 4);
		// Sixteen values for a 4x4 image: the alpha band adds no value per pixel.
		assertEquals(16, grey.length);
		// Every pixel is the same red, so any index, here 5, should give about 76.
		assertEquals(76, grey[5], 1);
	}
}
