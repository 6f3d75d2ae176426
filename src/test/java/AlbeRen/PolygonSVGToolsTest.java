package AlbeRen;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PolygonSVGToolsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private File write(String name, String body) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), ("<?xml version=\"1.0\"?>\n<svg xmlns=\"http://www.w3.org/2000/svg\">\n"
				+ body + "\n</svg>\n").getBytes());
		return f;
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	/** The ilot chain of AlpageViewer: resize by 1/SCALE, then flip against the original height; then DXF. */
	@Test
	public void testResizeFlipAndDxfOfIlotPolygon() throws Exception {
		File in = write("ilot.svg", "<polygon style=\"fill:red\" points=\"10,20 30,20 30,40\"/>");
		File big = new File(tmp.getRoot(), "big.svg");
		File flip = new File(tmp.getRoot(), "flip.svg");
		File dxf = new File(tmp.getRoot(), "big.dxf");
		new PolygonSVGResizer(in.getPath(), big.getPath(), 2.0);
		new PolygonSVGFlip(big.getPath(), flip.getPath(), 1000);
		new PolygonSVGToDXF(big.getPath(), dxf.getPath());

		String b = read(big);
		assertTrue(b, b.contains("20.0,40.0 60.0,40.0 60.0,80.0"));
		assertTrue(b.contains("fill:red"));
		// (1000 - 40) / 200 = 4.8, 20 / 200 = 0.1
		assertTrue(read(flip).contains("0.1,4.8 0.3,4.8 0.3,4.6"));
		String d = read(dxf);
		assertEquals(3, d.split("\nLINE").length - 1);
		assertTrue(d.trim().endsWith("EOF"));
		// last edge closes back to the first vertex (20,40)
		assertTrue(d.contains("60.0\n20\n80.0\n30\n0.0\n11\n20.0\n21\n40.0"));
	}

	/** A polygon without a style stops the resizer before anything is written. */
	@Test
	public void testResizerWritesNothingForPolygonWithoutStyle() throws Exception {
		File in = write("nostyle.svg", "<polygon points=\"1,2 3,4 5,6\"/>");
		File out = new File(tmp.getRoot(), "out.svg");
		new PolygonSVGResizer(in.getPath(), out.getPath(), 2.0);
		assertFalse(out.exists());
	}

	/** SvgHandler georeferences polylines (PointsParserTool), paths (PathParserTool) and lines with a world file. */
	@Test
	public void testSpatialAdjustmentWritesSvgCsvAndDxf() throws Exception {
		String svg = northUp("map", "<polyline points=\"1,2 3,4\"/>\n<path d=\"M5 6L7 8l1 1\"/>\n"
				+ "<line x1=\"0\" y1=\"0\" x2=\"1\" y2=\"1\"/>", false);
		// x = 2i + 100, y = -2j + 500
		assertTrue(svg, svg.contains("102.0,496.0 106.0,492.0"));
		assertTrue(svg.contains("110.0,488.0 114.0,484.0 "));
		assertTrue(svg.contains("x1=\"100.0\" y1=\"500.0\" x2=\"102.0\" y2=\"498.0\""));
		String[] csv = read(new File(tmp.getRoot(), "map-out.csv")).trim().split("\n");
		// path (2 absolute points, the relative l is dropped), line (2), polyline (2)
		assertEquals(6, csv.length);
		assertEquals("110.0;488.0", csv[0]);
		String dxf = read(new File(tmp.getRoot(), "map-out.dxf"));
		assertEquals(4, dxf.split("\nLINE").length - 1);
	}

	/** The inverse world-file transform of a north-up world file (negative E) gives back the pixel coordinates of a line. */
	@Test
	public void testUndoSpatialAdjustmentWithNorthUpWorldFile() throws Exception {
		String svg = northUp("geo", "<line x1=\"102\" y1=\"496\" x2=\"104\" y2=\"492\"/>", true);
		assertTrue(svg, svg.contains("x1=\"1.0\" y1=\"2.0\" x2=\"2.0\" y2=\"4.0\""));
	}

	/** A line with decimal coordinates is georeferenced like any other. */
	@Test
	public void testSpatialAdjustmentOfLineWithDecimalCoordinates() throws Exception {
		String svg = northUp("dec", "<line x1=\"0.5\" y1=\"1.5\" x2=\"2\" y2=\"3\"/>", false);
		assertTrue(svg, svg.contains("x1=\"101.0\" y1=\"497.0\" x2=\"104.0\" y2=\"494.0\""));
	}

	/** Transforms the SVG body through the north-up world file 2,0,0,-2,100,500, forward or inverse, and returns the result. */
	private String northUp(String name, String body, boolean undo) throws Exception {
		File in = write(name + ".svg", body);
		File tfw = tmp.newFile(name + ".tfw");
		Files.write(tfw.toPath(), "2\n0\n0\n-2\n100\n500\n".getBytes());
		File out = new File(tmp.getRoot(), name + "-out.svg");
		if (undo)
			new SvgHandler().UndoSpatialAdjustmentSVG(in.getPath(), tfw.getPath(), out.getPath());
		else
			new SvgHandler().SpatialAdjustmentSVG(in.getPath(), tfw.getPath(), out.getPath());
		return read(out);
	}

	/** PathParserTool's main prints the points of each path of the file .\tmppath.svg in the working directory. */
	@Test
	public void testPathParserToolMainPrintsThePointsOfEachPath() throws Exception {
		File svg = new File(".\\tmppath.svg");
		Files.copy(write("paths.svg", "<path d=\"M5 6L7 8\"/>\n<path d=\"M1 2L3 4\"/>").toPath(), svg.toPath());
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try {
			PathParserTool.main(new String[0]);
		} finally {
			System.setOut(old);
			svg.delete();
		}
		assertEquals("5.0 6.0 7.0 8.0 1.0 2.0 3.0 4.0", out.toString().trim().replaceAll("\\s+", " "));
	}
}
