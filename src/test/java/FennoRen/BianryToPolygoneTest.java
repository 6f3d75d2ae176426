/*
 * Draws a 3-pixel-thick black square ring covering 10 to 69 on white and binarises it.
 * BianryToPolygone then runs with prefix "sq" and 10 as its third argument, and the test reads the
 * sqpolygo.svg it writes in the working directory. The file must hold four lines, the third a
 * single polygon. That polygon must have four corners, each within one pixel of 11 or 68 on both
 * axes, the middle rows of the ring's pixels 10..12 and 67..69.
 */
package FennoRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.media.jai.PlanarImage;

import org.junit.Test;

import rom.ImageProcessingPkg.Binaryzation;

public class BianryToPolygoneTest {

	/** A thick black square outline is thinned, chained and polygonised into one 4-corner polygon. */
	@Test
	public void squareOutlineBecomesOnePolygon() throws Exception {
		BufferedImage im = new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 80, 80);
		g.setColor(Color.black);
		g.fillRect(10, 10, 60, 60);
		g.setColor(Color.white);
		g.fillRect(13, 13, 54, 54);
		PlanarImage bin = new Binaryzation().Binaryzation(PlanarImage.wrapRenderedImage(im));
		new HandlingImage().BianryToPolygone(bin, "sq", 10);
		List<String> svg = Files.readAllLines(Paths.get("sqpolygo.svg"));
		assertEquals(4, svg.size());
		assertEquals("</svg>", svg.get(3));
		String poly = svg.get(2);
		assertTrue(poly, poly.startsWith("<polygon points=\""));
		// The points lie between points=" and the following " style, as space-separated integer
		// x,y pairs.
		String[] pts = poly.substring(poly.indexOf("points=\"") + 8, poly.indexOf("\" style")).split(" ");
		assertEquals(poly, 4, pts.length);
		for (String p : pts) {
			String[] xy = p.split(",");
			int x = Integer.parseInt(xy[0]), y = Integer.parseInt(xy[1]);
			assertTrue(p, (Math.abs(x - 11) <= 1 || Math.abs(x - 68) <= 1) && (Math.abs(y - 11) <= 1 || Math.abs(y - 68) <= 1));
		}
	}
}
