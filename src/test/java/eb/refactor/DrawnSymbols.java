package eb.refactor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Test images: pure black symbols on white, as the CC code reads them (only RGB 0,0,0 is on).
 */
public class DrawnSymbols {

	/**
	 * Writes dir/d1.png .. dir/dn.png. Each holds four black components (a bar, a frame whose
	 * hole is off-centre, a triangle and an ellipse), shifted a little from one image to the next;
	 * the inverse of each has two components over 10 pixels: the background and the hole.
	 */
	public static void write(File dir, int n) throws Exception {
		dir.mkdirs();
		for (int i = 0; i < n; i++) {
			int s = 3 * i;
			BufferedImage img = blank(160, 140);
			Graphics2D g = img.createGraphics();
			g.setColor(Color.BLACK);
			g.fillRect(20 + s, 20, 30, 20);
			g.fillRect(80, 15 + s, 40, 35);
			g.setColor(Color.WHITE);
			g.fillRect(86, 21 + s, 12, 10);
			g.setColor(Color.BLACK);
			g.fillPolygon(new int[] { 25, 60, 30 + s }, new int[] { 75, 80, 120 }, 3);
			g.fillOval(95 - s, 75, 30, 40);
			g.dispose();
			ImageIO.write(img, "png", new File(dir, "d" + (i + 1) + ".png"));
		}
	}

	/** A white image. */
	public static BufferedImage blank(int w, int h) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.dispose();
		return img;
	}
}
