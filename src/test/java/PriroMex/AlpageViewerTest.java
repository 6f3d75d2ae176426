/*
 * Exercises the viewer window end to end. Each test writes the CFG files that point it at a
 * temporary raster folder holding one 80x80 map, opens the viewer, and answers its dialogs through
 * DialogRobot before clicking menu items or buttons on the event thread. Work started by a click
 * can finish later on another thread, so the helpers poll for output files and shapefiles before
 * reading them. Results are checked through the rewritten CFG files, the generated PNG, SVG and
 * shapefile outputs, and the SVG documents held by the form panel.
 */
package PriroMex;

import static org.junit.Assert.*;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import Gui.DialogRobot;
import rom.Tools;

/** The Alpage Viewer's menu items and buttons under xvfb; dialogs are answered as a user would. */
public class AlpageViewerTest {
	/**
	 * Holds the TIFF folder with map.png; the SVG folder is under the same root, but setUp does
	 * not create it.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private String dirTIFF, dirSVG;
	private File raster;
	private AlpageViewer viewer;

	/** An 80x80 map (an ilot split in two parcels), worked on at scale 10. */
	@Before
	public void setUp() throws Exception {
		// Both folder strings end in a slash because paths are built by appending names to them,
		// as in dirSVG + "map.pngIlotSource.svg".
		dirTIFF = tmp.newFolder("TIFF").getPath() + "/";
		dirSVG = tmp.getRoot() + "/SVG/";
		raster = new File(dirTIFF, "map.png");
		BufferedImage im = new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(new Color(234, 223, 202));
		g.fillRect(0, 0, 80, 80);
		g.setColor(Color.black);
		g.setStroke(new BasicStroke(2));
		// The square from 20 to 60 is the ilot and the line at x 40 splits it into two parcels; at
		// scale 10 these give the 200..600 coordinates of the parcel SVG used later.
		g.drawRect(20, 20, 40, 40);
		g.drawLine(40, 20, 40, 60);
		g.dispose();
		ImageIO.write(im, "png", raster);
		// The viewer reads these four settings from ./CFG when it starts: the two temporary
		// folders, a relative PNG folder and scale 10.
		config(dirTIFF, dirSVG, "./PNG/", "10.0");
	}

	@After
	public void tearDown() throws Exception {
		DialogRobot.disposeAll();
	}

	private static void config(String tiff, String svg, String png, String scale) {
		new Tools().WriteStringInTextFile("./CFG/TIFFdircfg.txt", tiff);
		new Tools().WriteStringInTextFile("./CFG/SVGdircfg.txt", svg);
		new Tools().WriteStringInTextFile("./CFG/PNGdircfg.txt", png);
		new Tools().WriteStringInTextFile("./CFG/SCALE.txt", scale);
	}

	/**
	 * Searches only the first menu of the menu bar and fails with the missing item's text as the
	 * message.
	 */
	private JMenuItem menu(String text) {
		JMenu m = viewer.getJMenuBar().getMenu(0);
		for (int i = 0; i < m.getItemCount(); i++)
			if (text.equals(m.getItem(i).getText())) return m.getItem(i);
		throw new AssertionError(text);
	}

	private AbstractButton button(String text) {
		return FrameMainTest.button(viewer.getContentPane(), text);
	}

	/** Clicks on the event thread, as a user's click runs. */
	private static void click(AbstractButton b) throws Exception {
		SwingUtilities.invokeAndWait(b::doClick);
	}

	/**
	 * Polls every 100 ms, up to seconds*10 times, until the file exists and is not empty;
	 * afterwards it asserts only that the file exists, so a file that is still empty when time
	 * runs out passes.
	 */
	private static void waitFor(File f, int seconds) throws InterruptedException {
		for (int i = 0; i < seconds * 10 && (!f.exists() || f.length() == 0); i++)
			Thread.sleep(100);
		assertTrue(f.getPath(), f.exists());
	}

	/** The shapefile is first created empty, then filled: reads it until it holds the polygons or 20 s pass. */
	private static int polygonsOnceWritten(String shp, int expected) throws InterruptedException {
		// -1 means no read has succeeded yet; a read that throws on an incomplete file is ignored
		// and retried, and the last count read is returned even if it never reached the expected
		// value.
		int n = -1;
		for (int i = 0; i < 200 && n != expected; i++, Thread.sleep(100))
			try {
				n = new VelbeLia.ShapeReader(shp).Polygons.size();
			} catch (Exception partlyWritten) {
			}
		return n;
	}

	private static String read(String f) throws Exception {
		return new String(Files.readAllBytes(new File(f).toPath())).trim();
	}

	/**
	 * Returns null when there are no points; otherwise the first point seeds a zero-size box and
	 * add grows it to cover each later point.
	 */
	private static Rectangle2D bounds(Collection<? extends List<Point2D>> polygons) {
		Rectangle2D r = null;
		for (List<Point2D> poly : polygons)
			for (Point2D p : poly)
				if (r == null) r = new Rectangle2D.Double(p.getX(), p.getY(), 0, 0);
				else r.add(p);
		return r;
	}

	/** Each side of the parcels' box lies within tol of the ilot's. */
	private static void assertOnIlot(Rectangle2D ilot, Rectangle2D parcels, double tol) {
		String msg = parcels + " on " + ilot;
		assertEquals(msg, ilot.getMinX(), parcels.getMinX(), tol);
		assertEquals(msg, ilot.getMinY(), parcels.getMinY(), tol);
		assertEquals(msg, ilot.getMaxX(), parcels.getMaxX(), tol);
		assertEquals(msg, ilot.getMaxY(), parcels.getMaxY(), tol);
	}

	/** It starts from the CFG files shipped at the project root; the File menu rewrites them. */
	@Test
	public void testStartsFromShippedConfigAndSettingsMenus() throws Exception {
		// Overwrites the files that setUp wrote with the ones from the project root named by the
		// basedir property, so the viewer starts from the shipped settings.
		for (String f : new String[] { "TIFFdircfg.txt", "SVGdircfg.txt", "PNGdircfg.txt", "SCALE.txt" })
			Files.copy(new File(System.getProperty("basedir"), "CFG/" + f).toPath(), new File("CFG/" + f).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		viewer = new AlpageViewer();
		assertTrue(viewer.isShowing());
		assertEquals("Alpage Viewer", viewer.getTitle());
		assertEquals("./TIFF/", viewer.DirTIFF);
		assertEquals("./SVG/", viewer.DirSVG);
		assertEquals("./PNG/", viewer.DirPNG);

		// Queues the file picked in the next file dialog: the raster's folder becomes DirTIFF, and
		// picking x.svg in the temporary root makes that root the SVG folder.
		new DialogRobot(null, raster);
		click(menu("Raster Directory"));
		assertEquals(dirTIFF, viewer.DirTIFF);
		assertEquals(dirTIFF, read("CFG/TIFFdircfg.txt"));

		new DialogRobot(null, new File(tmp.getRoot(), "x.svg"));
		click(menu("SVG Directory"));
		assertEquals(tmp.getRoot() + "/", read("CFG/SVGdircfg.txt"));

		new DialogRobot("0.5");
		click(menu("Scale Factor"));
		assertEquals("0.5", read("CFG/SCALE.txt"));
	}

	/** Generate Thumbnails: PNG copies of every raster at the scale asked; Generate Signature: the retrieval frame. */
	@Test
	public void testThumbnailsAndSignature() throws Exception {
		viewer = new AlpageViewer();
		new DialogRobot("0.5");
		click(menu("Generate Thumbnails"));
		File png = new File("./PNG/map.png.png");
		waitFor(png, 20);
		BufferedImage thumb = null;
		// ImageIO.read can fail while the thumbnail is still being written, so it is retried for
		// up to 10 s; the 80 px map at scale 0.5 gives width 40.
		for (int i = 0; i < 100 && thumb == null; i++, Thread.sleep(100))
			try {
				thumb = ImageIO.read(png);
			} catch (java.io.IOException partlyWritten) {
			}
		assertEquals(40, thumb.getWidth());
		assertEquals("./PNG/", read("CFG/PNGdircfg.txt"));
		assertEquals("0.5", read("CFG/SCALE.txt"));

		click(menu("Generate Signature"));
		FrameMain signature = null;
		// The signature frame opens asynchronously, so the window list is scanned every 100 ms, up
		// to 100 times, for a showing FrameMain.
		for (int i = 0; i < 100 && signature == null; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof FrameMain && w.isShowing()) signature = (FrameMain) w;
			Thread.sleep(100);
		}
		assertNotNull(signature);
		signature.dispose();
	}

	/** GenerateSVGIlot, GenerateSVGVecto and IlotExtraction over the raster directory. */
	@Test
	public void testIlotAndParcelGeneration() throws Exception {
		viewer = new AlpageViewer();
		click(menu("GenerateSVGIlot"));
		waitFor(new File(dirSVG + "map.png/map.pngIlotSourceFlip.shp"), 120);
		assertEquals(1, polygonsOnceWritten(dirSVG + "map.png/map.pngIlotSourceFlip.shp", 1));
		String ilot = read(dirSVG + "map.pngIlotSource.svg");
		assertTrue(ilot.contains("<polygon"));
		assertTrue(new File(dirSVG + "map.pngIlotSourceFlip.svg").exists());

		click(menu("GenerateSVGVecto"));
		waitFor(new File(dirSVG + "map.pngShape20.0/map.pngParcelOriginSizeFlip.shp"), 120);
		assertEquals(3, polygonsOnceWritten(dirSVG + "map.pngShape20.0/map.pngParcelOriginSizeFlip.shp", 3));
		// the ilot and its two parcels
		String parcels = read(dirSVG + "map.pngParcelOriginSize.svg");
		assertEquals(3, parcels.split("<polygon").length - 1);
		// the parcels lie on the ilot in the shapefiles, within 1.5 map pixels (PolygonSVGFlip divides by 200)
		assertOnIlot(bounds(new VelbeLia.ShapeReader(dirSVG + "map.png/map.pngIlotSourceFlip.shp").Polygons.values()),
				bounds(new VelbeLia.ShapeReader(dirSVG + "map.pngShape20.0/map.pngParcelOriginSizeFlip.shp").Polygons.values()), 1.5 / 200);

		// Deleting the ilot SVG first means the next checks prove that ExtractIlot wrote it again
		// from the raster queued for its dialog.
		new File(dirSVG + "map.pngIlotSource.svg").delete();
		new DialogRobot(raster);
		viewer.ExtractIlot();
		assertTrue(read(dirSVG + "map.pngIlotSource.svg").contains("<polygon"));
		assertTrue(new File("./Output/end.tif").exists());
	}

	/** Open, Go, the layer buttons and Process Vecto on the opened raster. */
	@Test
	public void testOpenGoLayersAndVecto() throws Exception {
		// The ilot SVG is given in map pixels (18..62), while the parcel SVG is already at scale
		// 10 (200..600).
		String style = " style=\"fill:none;stroke:red\"";
		new Tools().WriteStringInTextFile(dirSVG + "map.pngIlotSource.svg",
				"<svg xmlns=\"http://www.w3.org/2000/svg\"><polygon" + style + " points=\"18,18 62,18 62,62 18,62\"/></svg>");
		new Tools().WriteStringInTextFile(dirSVG + "map.pngParcel.svg", "<svg xmlns=\"http://www.w3.org/2000/svg\"><polygon"
				+ style + " points=\"200,200 400,200 400,600 200,600\"/><polygon" + style + " points=\"400,200 600,200 600,600 400,600\"/></svg>");
		viewer = new AlpageViewer();
		EvtaNor.FormModelPanel panel = DialogRobot.find(viewer.getContentPane(), EvtaNor.FormModelPanel.class);

		new DialogRobot(raster);
		click(button("Open"));
		// The 80 px raster is opened at scale 10, so the temporary PNG is 800 px wide.
		assertEquals(800, ImageIO.read(new File("./Output/tmp.png")).getWidth());

		click(button("Go"));
		// Go draws the ilot at scale 10, so 18 becomes 180 and 62 becomes 620.
		assertEquals("180.0,180.0 620.0,180.0 620.0,620.0 180.0,620.0 ",
				((org.w3c.dom.Element) panel.maskSVG.getElementsByTagName("polygon").item(0)).getAttribute("points"));
		assertEquals(1, panel.maskPNG.getElementsByTagName("image").getLength());

		click(button("Add Ilot Layer"));
		assertEquals(1, panel.maskPNG.getElementsByTagName("polygon").getLength());
		click(button("Add Parcel Layer"));
		// The parcel layer adds its two polygons to the one from the ilot layer.
		assertEquals(3, panel.maskPNG.getElementsByTagName("polygon").getLength());
		click(button("Remove Layers"));
		assertEquals(0, panel.maskPNG.getElementsByTagName("polygon").getLength());

		click(button("Process Vecto"));
		assertTrue(new File("./Output/mask.tif").exists());
		waitFor(new File(dirSVG + "map.pngShape20.0/map.pngParcelOriginSizeFlip.shp"), 120);
		assertTrue(read(dirSVG + "map.pngParcel.svg").contains("<polygon"));
		// the parcel layer lands on the ilot drawn on the map (19..61, times 10 in the viewer), within 1.5 map pixels
		click(button("Remove Layers"));
		click(button("Add Parcel Layer"));
		NodeList layer = panel.maskPNG.getElementsByTagName("polygon");
		List<List<Point2D>> parcels = new ArrayList<>();
		for (int i = 0; i < layer.getLength(); i++)
			parcels.add(new AlbeRen.PointsParserTool().extractPoints(((Element) layer.item(i)).getAttribute("points")));
		// 190 + 420 = 610 on each axis; 15 viewer pixels equal 1.5 map pixels at scale 10.
		assertOnIlot(new Rectangle2D.Double(190, 190, 420, 420), bounds(parcels), 15);

		click(button("Display Parcel"));
		assertTrue(panel.maskSVG.getElementsByTagName("polygon").getLength() >= 2);
	}
}
