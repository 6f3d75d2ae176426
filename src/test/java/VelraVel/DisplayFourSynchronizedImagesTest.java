/*
 * Puts four 600x600 images into DisplayFourSynchronizedImages inside a 300x300 frame and checks
 * that setting one pane's scroll bar moves the others. The whole test, frame included, runs on the
 * Swing event thread through invokeAndWait.
 */
package VelraVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DisplayFourSynchronizedImagesTest {

	/** Four large images in a small window: scrolling one pane scrolls the three others. */
	@Test
	public void panesScrollTogether() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			BufferedImage im = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
			DisplayFourSynchronizedImages D = new DisplayFourSynchronizedImages(im, im, im, im);
			JFrame J = new JFrame();
			J.getContentPane().add(D);
			// The window is smaller than the images, so the scroll bars get a range; otherwise
			// setValue(40) would be clamped.
			J.setSize(300, 300);
			J.setVisible(true);
			J.validate();
			assertTrue(J.isDisplayable());
			// Horizontal scrolling on pane 2 must reach panes 1 and 4; vertical scrolling on pane
			// 4 must reach pane 3.
			D.jsp2.getHorizontalScrollBar().setValue(40);
			assertEquals(40, D.jsp1.getHorizontalScrollBar().getValue());
			assertEquals(40, D.jsp4.getHorizontalScrollBar().getValue());
			D.jsp4.getVerticalScrollBar().setValue(30);
			assertEquals(30, D.jsp3.getVerticalScrollBar().getValue());
			J.dispose();
		});
	}
}
