package rom.ImageProcessingPkg.ColorHistogramme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.media.jai.Histogram;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Panel under a titled border drawing the bars of a histogram over two axes: the bins of each
 * band side by side across the panel's width (one pixel column per bin at the preferred size
 * with 256 bins), the tallest bin of all bands reaching the top. One band is drawn in dark grey;
 * several bands are drawn over each other, translucent red, green and blue in turn.
 */
public class DisplayHistogram extends JPanel {

	private static final Color[] BAND_COLORS = { new Color(255, 0, 0, 128), new Color(0, 160, 0, 128),
			new Color(0, 0, 255, 128) };

	private final Histogram histogram;

	public DisplayHistogram(Histogram histogram, String title) {
		this.histogram = histogram;
		setBorder(BorderFactory.createTitledBorder(title));
		setBackground(Color.white);
		setPreferredSize(new Dimension(256 + 40, 200));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int x0 = 20, y0 = getHeight() - 20, top = 25;
		// The bars fill the columns right of the vertical axis and the rows above the
		// horizontal one.
		int width = getWidth() - 40, height = y0 - top;
		int[][] bins = histogram == null ? new int[0][] : histogram.getBins();
		int max = 0;
		for (int[] band : bins)
			for (int count : band)
				max = Math.max(max, count);
		if (max > 0 && width > 0 && height > 0)
			for (int b = 0; b < bins.length; b++) {
				g.setColor(bins.length == 1 ? Color.darkGray : BAND_COLORS[b % BAND_COLORS.length]);
				int n = bins[b].length;
				for (int i = 0; i < n; i++) {
					int h = (int) Math.round((double) bins[b][i] * height / max);
					if (h == 0)
						continue;
					int left = x0 + 1 + (int) ((long) i * width / n);
					int right = x0 + 1 + (int) ((long) (i + 1) * width / n);
					g.fillRect(left, y0 - h, Math.max(1, right - left), h);
				}
			}
		g.setColor(Color.black);
		g.drawLine(x0, y0, x0 + width, y0);
		g.drawLine(x0, y0, x0, top);
	}
}
