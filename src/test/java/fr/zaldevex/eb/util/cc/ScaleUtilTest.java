package fr.zaldevex.eb.util.cc;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

import eb.refactor.DrawnSymbols;

public class ScaleUtilTest {

	/** ScaleUtil.main rescales the hard-coded bmp to 100x100, keeping only its black pixels. */
	@Test
	public void testMainScalesTo100x100() throws Exception {
		String prefix = "c:\\user\\travail\\CORPUS\\disim\\t3\\";
		BufferedImage img = DrawnSymbols.blank(200, 300);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, 100, 300);
		g.setColor(Color.GRAY);
		g.fillRect(100, 0, 100, 300);
		g.dispose();
		ImageIO.write(img, "bmp", new File(prefix + "t3.bmp"));
		ScaleUtil.main(new String[0]);
		BufferedImage out = ImageIO.read(new File(prefix + "t3_scale.png"));
		assertEquals(100, out.getWidth());
		assertEquals(100, out.getHeight());
		assertEquals(0, out.getRGB(25, 50) & 0xffffff);
		// grey is not black, so it comes out white
		assertEquals(0xffffff, out.getRGB(75, 50) & 0xffffff);
	}
}
