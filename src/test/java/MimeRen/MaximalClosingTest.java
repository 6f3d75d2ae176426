package MimeRen;

import static org.junit.Assert.*;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.File;
import java.nio.file.Files;

import javax.media.jai.PlanarImage;

import org.junit.Test;

public class MaximalClosingTest {

	/**
	 * As the ilot extraction calls it: the binarised edges of the cropped map (databin.tif), the
	 * 150 px crop given back as offsets. The outer outline of the ilot goes to ilot.svg.
	 */
	@Test
	public void testIlotOutlineInSourceCoordinates() throws Exception {
		MaximalClosing MC = ilot(400, 200);

		for (String f : new String[] { "tmp.tif", "tmp1.tif", "tmp2.tif" })
			assertTrue(f, new File("Output/" + f).exists());
		String svg = new String(Files.readAllBytes(new File("Output/ilot.svg").toPath()));
		assertEquals(1, svg.split("<polygon").length - 1);
		String pts = svg.substring(svg.indexOf("points=\"") + 8);
		Polygon p = new Polygon();
		for (String xy : pts.substring(0, pts.indexOf('"')).trim().split(" ")) {
			String[] c = xy.split(",");
			p.addPoint((int) Double.parseDouble(c[0]), (int) Double.parseDouble(c[1]));
		}
		Rectangle b = p.getBounds();
		assertEquals(250, b.x, 4);
		assertEquals(250, b.y, 4);
		assertEquals(200, b.width, 6);
		assertEquals(200, b.height, 6);
		// the filled ilot, in the 20 px padded frame
		assertEquals(440, MC.out.getWidth());
		Raster r = MC.out.getData();
		assertNotEquals(r.getSample(220, 220, 0), r.getSample(10, 10, 0));
	}

	/** A crop narrower than the 400 px band (300 px, padded to 340) still gives the ilot: the band is cut to the image. */
	@Test
	public void testNarrowCropClipsTheBand() throws Exception {
		Raster r = ilot(300, 100).out.getData();
		assertEquals(340, r.getWidth());
		assertEquals(1, r.getSample(170, 170, 0)); // inside the ilot, at 120..220 in the padded frame
		assertEquals(0, r.getSample(100, 170, 0));
		assertEquals(0, r.getSample(240, 170, 0));
	}

	/** A size x size crop holding a side x side ilot at (100,100) split by a middle line, closed as the ilot extraction does. */
	private static MaximalClosing ilot(int size, int side) throws Exception {
		BufferedImage im = new BufferedImage(size, size, BufferedImage.TYPE_BYTE_BINARY);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, size, size);
		g.setColor(Color.black);
		g.setStroke(new BasicStroke(3));
		g.drawRect(100, 100, side, side);
		g.drawLine(100 + side / 2, 100, 100 + side / 2, 100 + side);
		g.dispose();
		new File("Output").mkdirs();
		return new MaximalClosing(PlanarImage.wrapRenderedImage(im), "./Output/ilot.svg", 150, 150);
	}

	/** Colour labels become 1, 2, 3 ... in order of first appearance, equal colours equal labels. */
	@Test
	public void testColourLabelsBecomeSequentialLabels() throws Exception {
		BufferedImage im = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		int[] c = { 0xff0000, 0x0000ff, 0xff0000, 0x00ff00, 0x0000ff, 0xff0000 };
		im.setRGB(0, 0, 3, 2, c, 0, 3);
		File raster = File.createTempFile("raster", ".png");
		javax.imageio.ImageIO.write(im, "png", raster);
		PlanarImage lab = new VectoProcess(raster.getPath(), null, "./", null, null, 1, null)
				.MakeLabelImageFromColorLabelImage(PlanarImage.wrapRenderedImage(im));
		int[] out = lab.getAsBufferedImage().getRGB(0, 0, 3, 2, null, 0, 3);
		int[] expected = { 1, 2, 1, 3, 2, 1 };
		for (int i = 0; i < 6; i++)
			assertEquals(expected[i], out[i] & 0xffffff);
	}
}
