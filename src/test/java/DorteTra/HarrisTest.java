/*
 * Runs Harris on a white 40x40 square on black and checks that every reported corner lies within 3
 * pixels of one of the square's four corners, with each corner found at least once.
 */
package DorteTra;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class HarrisTest {

	/** The corners found on a bright square lie at its four corners (as main does before displaying). */
	@Test
	public void cornersOfASquare() {
		BufferedImage im = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.black);
		g.fillRect(0, 0, 100, 100);
		g.setColor(Color.white);
		g.fillRect(30, 30, 40, 40);
		Harris h = new Harris(new ImageNM(im));
		h.process();
		assertTrue(h.getCorners().size() >= 4);
		boolean[] seen = new boolean[4];
		for (Harris.Corner c : h.getCorners()) {
			// fillRect(30,30,40,40) covers pixels 30 to 69, and -1 marks a coordinate near neither
			// edge so the next assertion fails; cx*2+cy then maps the four corners to indexes 0 to
			// 3.
			int cx = Math.abs(c.getX() - 30) <= 3 ? 0 : Math.abs(c.getX() - 69) <= 3 ? 1 : -1;
			int cy = Math.abs(c.getY() - 30) <= 3 ? 0 : Math.abs(c.getY() - 69) <= 3 ? 1 : -1;
			assertTrue(c.getX() + "," + c.getY(), cx >= 0 && cy >= 0);
			seen[cx * 2 + cy] = true;
		}
		assertTrue(seen[0] && seen[1] && seen[2] && seen[3]);
	}
}
