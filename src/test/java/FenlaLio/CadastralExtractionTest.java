package FenlaLio;

import static org.junit.Assert.*;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.File;
import java.nio.file.Files;

import javax.media.jai.PlanarImage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import FennoRen.HandlingImage;
import GarleZo.FrameRemoval;

public class CadastralExtractionTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private static BufferedImage page(int w, int h) {
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.black);
		return im;
	}

	private static int count0(PlanarImage p, Rectangle r) {
		Raster ras = p.getData();
		int n = 0;
		for (int y = r.y; y < r.y + r.height; y++)
			for (int x = r.x; x < r.x + r.width; x++)
				if (ras.getSample(x, y, 0) == 0) n++;
		return n;
	}

	/** The fold band (100 wide, centred 10 px right of the middle) is smoothed; the rest is untouched. */
	@Test
	public void testFoldingCorrectionSmoothsOnlyTheCentralBand() {
		BufferedImage im = page(140, 40);
		for (int y = 0; y < 40; y++) {
			im.setRGB(80, y, 0);   // fold line, inside the band 30..129
			im.setRGB(10, y, 0);   // line outside the band
		}
		PlanarImage out = new FoldingPageCorrection(PlanarImage.wrapRenderedImage(im), 100, 7).ImCorrected;
		Raster r = out.getData();
		assertEquals(140, out.getWidth());
		assertEquals(0, r.getSample(10, 20, 0));
		int fold = r.getSample(80, 20, 0);
		assertTrue("fold line is blurred: " + fold, fold > 100 && fold < 255);
		assertTrue(r.getSample(79, 20, 0) < 255);
		// the filter margin (kernel size) keeps the original pixels
		assertEquals(0, r.getSample(80, 2, 0));
	}

	/** Text/graphics separation: a small closed shape goes to ImText, a large frame to ImGraphic. */
	@Test
	public void testTextExtractionSeparatesSmallShapesFromGraphics() throws Exception {
		BufferedImage im = page(200, 120);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.black);
		g.setStroke(new BasicStroke(2));
		g.drawRect(10, 10, 180, 100);
		g.fillRect(40, 40, 30, 30);
		g.dispose();
		TextExtraction TE = new TextExtraction(PlanarImage.wrapRenderedImage(im));
		// images carry a 5 px white border: the square is at 45..75, the frame at 15..195
		Rectangle square = new Rectangle(40, 40, 40, 40);
		Rectangle frameSide = new Rectangle(10, 20, 12, 80);
		assertTrue(count0(TE.ImContour, square) > 0);
		assertTrue(count0(TE.ImContour, frameSide) > 0);
		assertTrue(count0(TE.ImText, square) > 50);
		assertEquals(0, count0(TE.ImText, frameSide));
		assertEquals(0, count0(TE.ImGraphic, square));
		assertTrue(count0(TE.ImGraphic, frameSide) > 50);
	}

	/**
	 * IlotExtraction.T5 for one raster, with the directories the dialogs would return: folding
	 * correction, frame removal, black border, ilot extraction and the snake around the ilot.
	 */
	@Test
	public void testIlotExtractionChainOutlinesTheIlot() throws Exception {
		int S = 640;
		BufferedImage im = page(S, S);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.black);
		g.setStroke(new BasicStroke(8));
		g.drawRect(20, 20, S - 40, S - 40);                 // map frame
		g.setStroke(new BasicStroke(3));
		g.drawRect(160, 160, 320, 320);                     // ilot
		g.drawLine(320, 160, 320, 480);                     // parcel limit
		g.fillRect(180, 180, 30, 30);                       // a glyph
		g.dispose();
		String dirout = tmp.newFolder("out").getPath() + "/";
		String fullimname = tmp.getRoot() + "/map.tif";
		new HandlingImage().WriteImage(PlanarImage.wrapRenderedImage(im), fullimname);

		PlanarImage CurImage = new HandlingImage().ReadImage(fullimname);
		int w = CurImage.getWidth(), h = CurImage.getHeight();
		new HandlingImage().WriteImage(new FoldingPageCorrection(CurImage, 100, 7).ImCorrected, "./tmp.tif");
		CurImage = new HandlingImage().ReadImage("./tmp.tif");
		FrameRemoval FR = new FrameRemoval(CurImage, 1.0);
		assertTrue(FR.ImageWithoutFrame.getWidth() < S - 60);
		new HandlingImage().WriteImage(FR.ImageWithoutFrame, "./tmp.tif");
		CurImage = new HandlingImage().addBlackBorder(new HandlingImage().ReadImage("./tmp.tif"), 10);
		IlotExtraction IE = new IlotExtraction(CurImage, "map.tif", fullimname, w, h, dirout);
		IE.SnakeOnIlot();

		for (String f : new String[] { "ImGraphic.tif", "ImText.tif", "ImGraphicFiltered1.tif",
				"ImGraphicFiltered2.tif", "ImQuarter.tif", "Ilot.svg", "IlotSource.svg", "Vectoraster.tif" })
			assertTrue(f, new File(dirout + "map.tif" + f).exists());
		// the outline in source coordinates hugs the ilot square (160..480)
		String svg = new String(Files.readAllBytes(new File(dirout + "map.tifIlotSource.svg").toPath()));
		String pts = svg.substring(svg.indexOf("points=\"") + 8);
		pts = pts.substring(0, pts.indexOf('"'));
		java.awt.Polygon p = new java.awt.Polygon();
		for (String xy : pts.trim().split(" ")) {
			String[] c = xy.split(",");
			p.addPoint((int) Double.parseDouble(c[0]), (int) Double.parseDouble(c[1]));
		}
		Rectangle b = p.getBounds();
		assertEquals(160, b.x, 12);
		assertEquals(160, b.y, 12);
		assertEquals(320, b.width, 24);
		assertEquals(320, b.height, 24);
	}
}
