package VelraVel;

import java.awt.GridLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.image.RenderedImage;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * Shows three images side by side, each in its own scroll pane, and keeps their scroll positions
 * locked together.
 */
public class DisplayThreeSynchronizedImages extends JPanel implements AdjustmentListener {

	protected JScrollPane jsp1, jsp2, jsp3;

	public DisplayThreeSynchronizedImages(RenderedImage im1, RenderedImage im2, RenderedImage im3) {
		setLayout(new GridLayout(1, 3));
		jsp1 = new JScrollPane(new DisplayJAIWithPixelInfo(im1));
		jsp2 = new JScrollPane(new DisplayJAIWithPixelInfo(im2));
		jsp3 = new JScrollPane(new DisplayJAIWithPixelInfo(im3));
		for (JScrollPane jsp : new JScrollPane[] { jsp1, jsp2, jsp3 }) {
			add(jsp);
			jsp.getHorizontalScrollBar().addAdjustmentListener(this);
			jsp.getVerticalScrollBar().addAdjustmentListener(this);
		}
	}

	/** The value of the moved bar is copied to the bars of the same direction in the other panes. */
	public void adjustmentValueChanged(AdjustmentEvent e) {
		JScrollPane[] all = { jsp1, jsp2, jsp3 };
		for (JScrollPane from : all)
			for (JScrollPane to : all)
				if (from != to) {
					if (e.getSource() == from.getHorizontalScrollBar())
						to.getHorizontalScrollBar().setValue(e.getValue());
					if (e.getSource() == from.getVerticalScrollBar())
						to.getVerticalScrollBar().setValue(e.getValue());
				}
	}
}
