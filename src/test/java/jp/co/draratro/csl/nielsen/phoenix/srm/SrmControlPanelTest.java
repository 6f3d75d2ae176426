/*
 * Opens an SrmControlPanel on a small two-region document inside a frame that is actually shown.
 * It checks that the frame is displayable and that the panel holds three child components, then
 * disposes of the frame.
 */
package jp.co.draratro.csl.nielsen.phoenix.srm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import javax.swing.JFrame;

import org.junit.Test;

public class SrmControlPanelTest {

	@Test
	public void controlPanelOpensOnADocument() throws Exception {
		// TYPE_INT_RGB starts all black; the loop whites out columns 10..19, leaving two flat
		// halves.
		BufferedImage im = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
		for (int x = 10; x < 20; x++)
			for (int y = 0; y < 10; y++)
				im.setRGB(x, y, 0xFFFFFF);
		SrmDocument doc = new SrmDocument(im);
		JFrame frame = new JFrame("SRM");
		SrmControlPanel panel = new SrmControlPanel(doc);
		frame.getContentPane().add(panel);
		frame.pack();
		frame.setVisible(true);
		assertTrue(frame.isDisplayable());
		assertEquals(3, panel.getComponentCount());
		frame.dispose();
	}
}
