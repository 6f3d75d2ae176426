/*
 * Draws a thick black L on a white 60x60 image, saves it as ell.png and runs
 * PolygoApprox.WritePolyApprox on it. The SVG that comes back must have four lines, and its third
 * line must be a polyline with three vertices.
 */
package GarleZo;

import static org.junit.Assert.assertEquals;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;

public class PolygoApproxTest {

	/** An open black L drawn in a file is chained and approximated by one 3-vertex polyline. */
	@Test
	public void openLineBecomesAPolyline() throws Exception {
		BufferedImage im = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 60, 60);
		g.setColor(Color.black);
		g.setStroke(new BasicStroke(3));
		// The points (10,10), (10,50) and (50,50) make one right angle, drawn with a 3-pixel
		// stroke.
		g.drawPolyline(new int[] { 10, 10, 50 }, new int[] { 10, 50, 50 }, 3);
		ImageIO.write(im, "png", new File("ell.png"));
		new PolygoApprox().WritePolyApprox("ell.png", "ell");
		List<String> svg = Files.readAllLines(Paths.get("ellpolygo.svg"));
		assertEquals(4, svg.size());
		String l = svg.get(2);
		// The code takes the text between 'points="' (8 characters) and '" style' and splits it on
		// spaces, which gives one entry per vertex.
		String[] pts = l.substring(l.indexOf("points=\"") + 8, l.indexOf("\" style")).split(" ");
		assertEquals(l, true, l.startsWith("<polyline"));
		assertEquals(l, 3, pts.length);
	}
}
