package JalroVel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.media.jai.PlanarImage;

import org.junit.Test;

import GarleZo.ImageLabel;
import GarleZo.RegionGrowingLinear;

public class RegionManagerTest {

	static PlanarImage draw(int w, int h, Object... rects) {
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		for (int i = 0; i < rects.length; i += 2) {
			g.setColor((Color) rects[i]);
			Rectangle r = (Rectangle) rects[i + 1];
			g.fillRect(r.x, r.y, r.width, r.height);
		}
		return PlanarImage.wrapRenderedImage(im);
	}

	static final Color RED = new Color(200, 30, 30), BLUE = new Color(30, 30, 200);

	/** Linear growing splits off a slightly different patch; RAG merging gives it back to its side. */
	@Test
	public void growingThenRagMergingAbsorbsTheSmallPatch() throws Exception {
		PlanarImage src = draw(40, 30, RED, new Rectangle(0, 0, 20, 30), BLUE, new Rectangle(20, 0, 20, 30),
				new Color(190, 40, 40), new Rectangle(8, 10, 3, 3));
		RegionManagerLight RML = new RegionManagerLight(new RegionGrowingLinear(src, 10).ImLabel, src);
		assertEquals(3, RML.Regions.size());
		RML.BuildAdjacencyGraph();
		RML.MergeRegionInRAG(20, 100);
		assertEquals(2, RML.Regions.size());
		for (RegionLight r : RML.Regions.values())
			assertEquals(18 * 26, r.getSize()); // the 2-pixel border is left out
	}

	/** Two regions of a label image are vectorised into one SVG group each, filled with their colour. */
	@Test
	public void fastManagerWritesOnePolygonGroupPerRegion() throws Exception {
		PlanarImage src = draw(40, 40, RED, new Rectangle(0, 0, 20, 40), BLUE, new Rectangle(20, 0, 20, 40));
		PlanarImage bin = draw(40, 40, Color.white, new Rectangle(0, 0, 40, 40), Color.black, new Rectangle(20, 0, 1, 40));
		RegionManagerFast RMF = new RegionManagerFast(new ImageLabel(bin).ImLabel, src);
		RMF.BuilEdgesOfdAdjacencyGraph();
		assertEquals(2, RMF.Regions.size());
		PrintStream ps = new PrintStream("reg.svg");
		RMF.WriteSVG(ps, 0, 0, null);
		ps.close();
		String svg = new String(Files.readAllBytes(new File("reg.svg").toPath()));
		assertEquals(2, svg.split("<g id=").length - 1);
		assertTrue(svg, svg.contains("fill:#c81e1e"));
	}

	/** Components whose bounding box is under the surface threshold are dropped from the rendering. */
	@Test
	public void blackAndWhiteManagerDeletesSmallSurfaces() throws Exception {
		PlanarImage bin = draw(60, 40, Color.black, new Rectangle(0, 0, 60, 40), Color.white, new Rectangle(5, 5, 20, 20),
				Color.white, new Rectangle(40, 10, 3, 3));
		RegionManagerFastBlackAndWhite RMF = new RegionManagerFastBlackAndWhite(new ImageLabel(bin).ImLabel,
				new rom.ImageProcessingPkg.Binaryzation().Binaryzation(bin));
		assertEquals(2, RMF.Regions.size());
		RMF.DeleteSmallSurfaceRegion(50);
		assertEquals(1, RMF.Regions.size());
		java.awt.image.Raster out = RMF.GetSegmentedImageTrueColourBW().getData();
		assertTrue(out.getSample(10, 10, 0) != out.getSample(41, 11, 0));
	}

	/** The SVG outline of a region, shifted by the given offset, runs round its bounding box. */
	@Test
	public void regionOutlineFollowsItsBorder() throws Exception {
		RegionLight r = new RegionLight();
		for (int x = 10; x < 15; x++)
			for (int y = 20; y < 23; y++)
				r.AddPixel(new rom.ImageProcessingPkg.PixelLight(x, y, 0xff0000));
		r.ToSVG("one.svg", 100 + r.Xmin, r.Ymin);
		String svg = new String(Files.readAllBytes(new File("one.svg").toPath()));
		String pts = svg.substring(svg.indexOf("points=\"") + 8, svg.indexOf("\" style"));
		java.awt.Polygon p = new java.awt.Polygon();
		for (String s : pts.trim().split(" "))
			p.addPoint(Integer.parseInt(s.split(",")[0]), Integer.parseInt(s.split(",")[1]));
		assertEquals(new Rectangle(110, 20, 4, 2), p.getBounds2D().getBounds());
		assertEquals(12, p.npoints); // every border pixel once
		assertTrue(svg.contains("fill:#ff0000"));
	}

	/** Background farther than three pixels from any labelled block stays a label-0 region. */
	@Test
	public void fastManagerKeepsWideBackgroundAsLabelZero() throws Exception {
		PlanarImage lab = draw(20, 20, new Color(0, 0, 1), new Rectangle(5, 5, 5, 5));
		RegionManagerFast RMF = new RegionManagerFast(lab, draw(20, 20, RED, new Rectangle(0, 0, 20, 20)));
		assertEquals(2, RMF.Regions.size());
		assertTrue(RMF.Regions.containsKey("0"));
	}

	/** A green region's SVG fill keeps all six hex digits. */
	@Test
	public void regionSvgFillKeepsLeadingZeros() throws Exception {
		RegionLight r = new RegionLight();
		for (int x = 0; x < 3; x++)
			for (int y = 0; y < 3; y++)
				r.AddPixel(new rom.ImageProcessingPkg.PixelLight(x, y, 0x00ff00));
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		r.ToSVG(new PrintStream(out, true), 0, 0);
		assertTrue(out.toString(), out.toString().contains("fill:#00ff00;"));
	}
}
