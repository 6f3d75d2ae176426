/*
 * Checks FormModelPanel's split view inside a shown frame. A 40x40 PNG and a one-polygon SVG are
 * each turned into an SVG document at scale 0.5 and handed to the two canvases. The SVG's polygons
 * are then laid over the PNG document at scale 2.0. The assertions fix which file each call
 * records, the viewBox, that only polygons are copied, and the point-string format with its
 * trailing space.
 */
package EvtaNor;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.NodeList;

public class FormModelPanelTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** PNG on the left, scaled polygons on the right, then the ilot layer drawn over the PNG. */
	@Test
	public void testSplitViewShowsPngAndScaledPolygons() throws Exception {
		File png = tmp.newFile("map.png");
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", png);
		File svg = tmp.newFile("ilot.svg");
		// One polygon and one polyline: the polyline is the element that must not survive
		// conversion.
		Files.write(svg.toPath(), ("<svg xmlns=\"http://www.w3.org/2000/svg\"><polygon style=\"fill:blue\" "
				+ "points=\"10,10 60,10 60,60\"/><polyline points=\"1,1 2,2\"/></svg>").getBytes());

		FormModelPanel panel = new FormModelPanel();
		JFrame f = new JFrame();
		f.add(panel);
		f.setSize(200, 100);
		f.setVisible(true);
		try {
			// Each call also records its file in PNGFile or SVGFile, as the field asserts below
			// require; the PNG becomes a single image element.
			panel.maskPNG = panel.generateSvgDocumentFromFile(png, 40, 40, 0.5);
			panel.maskSVG = panel.generateSvgDocumentFromFile(svg, 40, 40, 0.5);
			panel.canvasPNG.setDocument(panel.maskPNG);
			panel.canvasSVG.setDocument(panel.maskSVG);

			assertEquals(png, panel.PNGFile);
			assertEquals(svg, panel.SVGFile);
			assertEquals(1, panel.maskPNG.getElementsByTagName("image").getLength());
			assertEquals("0 0 40 40", panel.maskPNG.getRootElement().getAttribute("viewBox"));
			NodeList polys = panel.maskSVG.getElementsByTagName("polygon");
			assertEquals(1, polys.getLength());
			assertEquals(0, panel.maskSVG.getElementsByTagName("polyline").getLength());
			// Scale 0.5 halves every coordinate: 10,10 becomes 5.0,5.0 and 60,60 becomes
			// 30.0,30.0, each pair followed by a space.
			assertEquals("5.0,5.0 30.0,5.0 30.0,30.0 ", ((org.w3c.dom.Element) polys.item(0)).getAttribute("points"));

			// Rereads the SVG from its path at scale 2.0, so 10 becomes 20.0 and 60 becomes 120.0,
			// and adds the polygon to maskPNG with a red stroke.
			panel.AddSVGIlotToPng(svg.getPath(), 40, 40, 2.0);
			NodeList over = panel.maskPNG.getElementsByTagName("polygon");
			assertEquals(1, over.getLength());
			assertEquals("20.0,20.0 120.0,20.0 120.0,120.0 ", ((org.w3c.dom.Element) over.item(0)).getAttribute("points"));
			assertEquals("red", ((org.w3c.dom.Element) over.item(0)).getAttribute("stroke"));
			assertTrue(f.isDisplayable());
		} finally {
			// Disposing in finally releases the native window even when an assertion fails.
			f.dispose();
		}
	}
}
