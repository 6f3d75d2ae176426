package rom.ImageProcessingPkg.ColorHistogramme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.media.jai.Histogram;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Panel under a titled border holding the axes of a 256-level histogram; the histogram itself
 * is not read.
 */
public class DisplayHistogram extends JPanel {

	public DisplayHistogram(Histogram histogram, String title) {
		setBorder(BorderFactory.createTitledBorder(title));
		setBackground(Color.white);
		setPreferredSize(new Dimension(256 + 40, 200));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int x0 = 20, y0 = getHeight() - 20;
		g.setColor(Color.black);
		g.drawLine(x0, y0, x0 + 256, y0);
		g.drawLine(x0, y0, x0, 25);
	}
}
