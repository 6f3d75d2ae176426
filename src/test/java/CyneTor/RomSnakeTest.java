package CyneTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.media.jai.PlanarImage;

import org.junit.Test;

import FennoRen.HandlingImage;

public class RomSnakeTest {

	/** The snake started near the borders shrinks onto the dark block and is written as SVG and raster. */
	@Test
	public void snakeShrinksOntoTheBlock() throws Exception {
		BufferedImage im = new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 80, 80);
		g.setColor(Color.black);
		g.fillRect(25, 25, 30, 30);
		// a binary 0/1 image, as IlotExtraction gives it
		RomSnake RS = new RomSnake(new rom.ImageProcessingPkg.Binaryzation().Binaryzation(PlanarImage.wrapRenderedImage(im)));
		Rectangle b = RS.getContour().getBounds();
		assertTrue(b.toString(), b.x >= 15 && b.x <= 30 && b.x + b.width >= 50 && b.x + b.width <= 65);
		RS.WriteContourSVG("./Ilot.svg");
		new HandlingImage().WriteImage(RS.RasterizeContour(), "raster.tif");
		assertTrue(new String(Files.readAllBytes(new File("Ilot.svg").toPath())).contains("<polygon points"));
		assertTrue(new File("raster.tif").exists());
	}

	/** Moving or removing a point of the snake's contour moves its bounds too. */
	@Test
	public void contourBoundsFollowItsPoints() {
		GardeTro.Contour c = new GardeTro.Contour();
		c.addPointAtEnd(0, 0);
		c.addPointAtEnd(10, 0);
		c.addPointAtEnd(10, 10);
		assertEquals(new Rectangle(0, 0, 10, 10), c.getBounds());
		c.changePoint(2, new java.awt.Point(30, 20));
		assertEquals(new Rectangle(0, 0, 30, 20), c.getBounds());
		assertTrue(c.contains(15, 8));
		c.removePoint(2);
		assertEquals(new Rectangle(0, 0, 10, 0), c.getBounds());
	}
}
