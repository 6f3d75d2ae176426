package rom.ImageProcessingPkg.ColorHistogramme;

import static org.junit.Assert.assertArrayEquals;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

import javax.media.jai.Histogram;

import org.junit.Test;

public class DisplayHistogramTest {

	/**
	 * An image of 30 pixels of grey 50 and 10 of grey 200 fills two bins, which the panel draws
	 * as two bars at columns 50 and 200 of its 256-column plot, the first three times taller.
	 */
	@Test
	public void drawsTheBinsOfTwoGreyLevels() {
		BufferedImage im = new BufferedImage(8, 5, BufferedImage.TYPE_BYTE_GRAY);
		WritableRaster r = im.getRaster();
		for (int y = 0; y < 5; y++)
			for (int x = 0; x < 8; x++)
				r.setSample(x, y, 0, x < 6 ? 50 : 200);
		Histogram h = new Histogram(new int[] { 256 }, new double[] { 0 }, new double[] { 256 });
		h.countPixels(r, null, 0, 0, 1, 1);
		int[] expected = new int[256];
		expected[50] = 30;
		expected[200] = 10;
		assertArrayEquals(expected, h.getBins()[0]);

		DisplayHistogram panel = new DisplayHistogram(h, "Histogram of two greys");
		panel.setSize(panel.getPreferredSize());
		BufferedImage shot = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = shot.createGraphics();
		panel.paint(g);
		g.dispose();
		// Height of the bar in each column of the plot, between the axes.
		int x0 = 20, y0 = panel.getHeight() - 20, top = 25;
		int[] bars = new int[256];
		for (int i = 0; i < 256; i++)
			for (int y = top; y < y0; y++)
				if (shot.getRGB(x0 + 1 + i, y) != 0xffffffff)
					bars[i]++;
		int full = y0 - top;
		int[] drawn = new int[256];
		drawn[50] = full;
		drawn[200] = Math.round(full / 3f);
		assertArrayEquals(drawn, bars);
	}
}
