package VelraVel;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.util.Arrays;

import com.sun.media.jai.widget.DisplayJAI;

/**
 * DisplayJAI that tells, in its tool tip, the position of the mouse and the band values of the
 * pixel under it.
 */
public class DisplayJAIWithPixelInfo extends DisplayJAI implements MouseMotionListener {

	public DisplayJAIWithPixelInfo(RenderedImage image) {
		super(image);
		addMouseMotionListener(this);
	}

	public void mouseMoved(MouseEvent e) {
		RenderedImage im = getSource();
		int x = e.getX(), y = e.getY();
		if (im == null || x < 0 || y < 0 || x >= im.getWidth() || y >= im.getHeight()) {
			setToolTipText(null);
			return;
		}
		Raster r = im.getData(new java.awt.Rectangle(im.getMinX() + x, im.getMinY() + y, 1, 1));
		double[] v = r.getPixel(im.getMinX() + x, im.getMinY() + y, (double[]) null);
		setToolTipText("(" + x + "," + y + ") " + Arrays.toString(v));
	}

	public void mouseDragged(MouseEvent e) {
		mouseMoved(e);
	}
}
