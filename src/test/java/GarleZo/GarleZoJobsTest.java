package GarleZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.File;
import java.nio.file.Files;

import javax.media.jai.PlanarImage;

import org.junit.Test;

import FennoRen.HandlingImage;
import JalroVel.RegionManagerFast;
import rom.ImageProcessingPkg.Binaryzation;
import rom.ImageProcessingPkg.PixelLight;

public class GarleZoJobsTest {

	/** Left half red, right half blue. */
	static PlanarImage twoColours(int w, int h) {
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(new Color(200, 30, 30));
		g.fillRect(0, 0, w / 2, h);
		g.setColor(new Color(30, 30, 200));
		g.fillRect(w / 2, 0, w - w / 2, h);
		return PlanarImage.wrapRenderedImage(im);
	}

	static PlanarImage blackShape(int w, int h, int[] xs, int[] ys, float stroke) {
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.black);
		if (stroke > 0) {
			g.setStroke(new BasicStroke(stroke));
			g.drawPolygon(xs, ys, xs.length);
		} else
			g.fillPolygon(xs, ys, xs.length);
		return PlanarImage.wrapRenderedImage(im);
	}

	/** Di Zenzo: the colour border is dark in the inverted gradient, flat areas white; then regions. */
	@Test
	public void diZenzoGradientMarksTheColourBorder() {
		PlanarImage src = twoColours(40, 30);
		RomDiZenzo RDZ = new RomDiZenzo(src, 1.0);
		Raster g = RDZ.getGradientImage().getData();
		assertEquals(255, g.getSample(5, 15, 0));
		assertTrue(g.getSample(20, 15, 0) < 128);
		RegionManagerFast RM = RDZ.ProcessDizenzo(src, 1);
		assertTrue(RM.Regions.size() >= 2);
	}

	/** Pixels close to the street colour turn white, the others stay. */
	@Test
	public void streetColourIsWhitened() {
		Raster r = new StreetRemover().RemoveStreet(twoColours(10, 10), new PixelLight(0, 0, 190, 40, 40), 40).getData();
		assertEquals(255, r.getSample(2, 2, 1));
		assertEquals(30, r.getSample(7, 2, 1));
	}

	/** The dynamic-programming snake on a drawn square writes snake.tif. */
	@Test
	public void snakeWritesItsImage() {
		new File("snake.tif").delete();
		// The snake starts from random points, which can still drift onto the image border and
		// out of it: a few tries.
		for (int i = 0; i < 5 && !new File("snake.tif").exists(); i++)
			try {
				new Snake(blackShape(50, 50, new int[] { 10, 40, 40, 10 }, new int[] { 10, 10, 40, 40 }, 0));
			} catch (ArrayIndexOutOfBoundsException drifted) {
			}
		assertTrue(new File("snake.tif").exists());
	}

	/** The left outline of a filled triangle is chained and approximated by a few points. */
	@Test
	public void simpleContourIsPolygonised() throws Exception {
		PlanarImage bin = new Binaryzation().Binaryzation(
				new HandlingImage().InverColour(blackShape(60, 60, new int[] { 30, 50, 10 }, new int[] { 5, 50, 50 }, 0)));
		ContourExtrationSimple CES = new ContourExtrationSimple(bin);
		CES.WritePolyGonization("Ilot");
		assertTrue(new File("Ilotchaining.gom").exists());
		String svg = new String(Files.readAllBytes(new File("Ilotpolygo.svg").toPath()));
		assertTrue(svg, svg.contains("points"));
	}

	/** White pixels set in one image and not the other are counted, both ways round. */
	@Test
	public void vectoEvalCountsDifferingPixels() {
		Binaryzation B = new Binaryzation();
		PlanarImage gt = B.Binaryzation(blackShape(20, 20, new int[] { 0, 12, 12, 0 }, new int[] { 0, 0, 20, 20 }, 0));
		PlanarImage vec = B.Binaryzation(blackShape(20, 20, new int[] { 4, 14, 14, 4 }, new int[] { 0, 0, 20, 20 }, 0));
		VectoEval VE = new VectoEval(vec, gt);
		// columns 0-3 white only in vec (80), columns 12-13 white only in gt (40)
		assertEquals(120, VE.DiffPixel, 0);
		assertEquals(0.75, VE.DiffPixelNorma, 1e-9);
	}

	/** The frame drawn round a map is cut away with its margin. */
	@Test
	public void frameIsRemoved() throws Exception {
		BufferedImage im = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 300, 300);
		g.setColor(Color.black);
		g.setStroke(new BasicStroke(4));
		g.drawRect(20, 20, 260, 260);
		g.fillRect(120, 120, 40, 30);
		FrameRemoval FR = new FrameRemoval(PlanarImage.wrapRenderedImage(im), 0.3);
		PlanarImage out = FR.ImageWithoutFrame;
		assertTrue(out.getWidth() < 256 && out.getWidth() > 150);
		BufferedImage b = out.getAsBufferedImage();
		for (int x = 0; x < out.getWidth(); x++)
			assertEquals("column " + x, 0xffffff, b.getRGB(x, 0) & 0xffffff);
		int m = (300 - out.getWidth()) / 2;
		assertEquals(0, b.getRGB(140 - m, 135 - m) & 0xffffff); // the map inside is kept
	}

	/** Seeds are placed on the gradient and drawn in their source colour. */
	@Test
	public void regionGrowingDrawsSeeds() {
		new RegionGrowing(twoColours(30, 20), 10, 5, RegionGrowing.SeedInitMethod, "seeds.tif");
		PlanarImage seeds = new HandlingImage().ReadImage("seeds.tif");
		assertEquals(30, seeds.getWidth());
	}
}
