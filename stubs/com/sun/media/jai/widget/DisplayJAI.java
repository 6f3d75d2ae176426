// Stand-in for JAI 1.1 (com.sun.media.jai.widget.DisplayJAI), which no registry serves: a Swing component.
package com.sun.media.jai.widget;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.RenderedImage;
import javax.swing.JPanel;

/** A component that paints a RenderedImage at its top-left corner and is as large as the image. */
public class DisplayJAI extends JPanel {
	protected RenderedImage source;

	public DisplayJAI(RenderedImage image) {
		set(image);
	}

	public void set(RenderedImage im) {
		source = im;
		Dimension d = im == null ? new Dimension(0, 0) : new Dimension(im.getWidth(), im.getHeight());
		setPreferredSize(d);
		revalidate();
		repaint();
	}

	public RenderedImage getSource() {
		return source;
	}

	@Override
	protected synchronized void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (source != null)
			((Graphics2D) g).drawRenderedImage(source, AffineTransform.getTranslateInstance(-source.getMinX(), -source.getMinY()));
	}
}
