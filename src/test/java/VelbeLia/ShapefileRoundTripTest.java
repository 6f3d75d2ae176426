/*
 * Checks shapefile conversion. ShapeWriter output is read back by ShapeReader,
 * ShapeWriter.ShapeToSVG draws a written shapefile as SVG, and AlbeRen.SvgToShape turns SVG
 * polygons into records. source fills a ShapeReader's three public Hashtables by hand from POLYS
 * and TEXT under keys 0 to 2. polygon turns a point list into a normalised JTS geometry, so rings
 * compare by shape whatever their start vertex or direction. Every file goes into a
 * TemporaryFolder, created afresh for each test and deleted after it.
 */
package VelbeLia;

import static org.junit.Assert.*;

import java.awt.geom.Point2D;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;

public class ShapefileRoundTripTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each ring is closed, its first point repeated last, and the two four-sided ones run in
     * opposite directions; 35.5 and 8.25 check that fractional coordinates survive the round trip.
     */
    private static final double[][][] POLYS = {
        {{0, 0}, {10, 0}, {10, 10}, {0, 10}, {0, 0}},            // counter-clockwise square
        {{20, 5}, {20, 15}, {35.5, 15}, {35.5, 5}, {20, 5}},      // clockwise rectangle
        {{50, 0}, {60, 0}, {55, 8.25}, {50, 0}}};                  // triangle
    /**
     * Row i holds the num_scan and the remark for polygon i; the accented character and the empty
     * remark test the text columns at their edges.
     */
    private static final String[][] TEXT = {{"scan1", "parcelle à l'est"}, {"scan2", ""}, {"scan3", "section B"}};

    /** The shape ShapeWriter is given: what SvgToShape builds, with text columns. */
    private static ShapeReader source() {
        // The three tables share their keys, so key i ties a polygon to its two texts.
        ShapeReader sr = new ShapeReader();
        sr.Polygons = new Hashtable<Integer, ArrayList<Point2D>>();
        sr.numscan = new Hashtable<Integer, String>();
        sr.remarque = new Hashtable<Integer, String>();
        for (int i = 0; i < POLYS.length; i++) {
            ArrayList<Point2D> po = new ArrayList<Point2D>();
            for (double[] p : POLYS[i]) po.add(new Point2D.Double(p[0], p[1]));
            sr.Polygons.put(i, po);
            sr.numscan.put(i, TEXT[i][0]);
            sr.remarque.put(i, TEXT[i][1]);
        }
        return sr;
    }

    /**
     * JTS createPolygon needs a closed ring of at least four coordinates, so pts must repeat its
     * first point last; normalize fixes a canonical start and orientation, which equalsExact needs
     * in order to compare shapes rather than vertex order.
     */
    private static Geometry polygon(List<Point2D> pts) {
        Coordinate[] c = new Coordinate[pts.size()];
        for (int i = 0; i < c.length; i++) c[i] = new Coordinate(pts.get(i).getX(), pts.get(i).getY());
        Geometry g = new GeometryFactory().createPolygon(c);
        g.normalize();
        return g;
    }

    @Test
    public void polygonsAndTextColumnsSurviveWriteAndRead() throws Exception {
        File shp = new File(tmp.getRoot(), "ilots.shp");
        ShapeReader in = source();
        // Only the .shp path is given; the .shx index and the .dbf attribute table are expected
        // beside it under the same base name.
        new ShapeWriter(in, shp.getPath());
        assertTrue(new File(tmp.getRoot(), "ilots.shx").exists());
        assertTrue(new File(tmp.getRoot(), "ilots.dbf").exists());

        ShapeReader out = new ShapeReader(shp.getPath());
        assertEquals(3, out.Polygons.size());
        assertEquals(3, out.numscan.size());
        for (int k = 0; k < 3; k++) {
            // the writer's key order is the Hashtable's, so match the records by their num_scan text
            int i = List.of("scan1", "scan2", "scan3").indexOf(out.numscan.get(k));
            assertTrue("unknown num_scan " + out.numscan.get(k), i >= 0);
            assertEquals(TEXT[i][1], out.remarque.get(k));
            // Compared after normalisation, so a writer that reverses the clockwise rectangle
            // still passes.
            assertTrue(polygon(in.Polygons.get(i)).equalsExact(polygon(out.Polygons.get(k))));
        }
    }

    @Test
    public void shapeToSvgDrawsEveryPolygon() throws Exception {
        File shp = new File(tmp.getRoot(), "ilots.shp"), svg = new File(tmp.getRoot(), "ilots.svg");
        new ShapeWriter(source(), shp.getPath());
        // The no-argument ShapeWriter is used here only for its conversion method.
        new ShapeWriter().ShapeToSVG(shp.getPath(), svg.getPath());
        List<String> lines = Files.readAllLines(svg.toPath());
        // One polygon element per record: three.
        assertEquals(3, lines.stream().filter(l -> l.startsWith("<polygon points=\"")).count());
        // The rectangle's corner is printed as "x,y" followed by a space, with doubles in their
        // Java form, so 15 appears as 15.0.
        assertTrue(lines.stream().anyMatch(l -> l.contains("35.5,15.0 ")));
        // The last line must close the SVG document.
        assertEquals("</svg>", lines.get(lines.size() - 1));
    }

    /** AlbeRen.SvgToShape: the polygons of an SVG file become the records of a shapefile. */
    @Test
    public void svgPolygonsBecomeShapefileRecords() throws Exception {
        // The shapefile goes into out/, which does not exist beforehand, so the converter must
        // create it.
        File svg = new File(tmp.getRoot(), "in.svg"), shp = new File(tmp.getRoot(), "out/parcels.shp");
        // Neither point list repeats its first point, so the records read back must have been
        // closed on the way for the comparisons below to match.
        Files.write(svg.toPath(), ("<svg xmlns=\"http://www.w3.org/2000/svg\">\n"
                + "<polygon points=\"0,0 10,0 10,10 0,10\" style=\"fill:red\"/>\n"
                + "<polygon points=\"20,5 35.5,5 35.5,15\" style=\"fill:blue\"/>\n</svg>\n").getBytes());
        new AlbeRen.SvgToShape(svg.getPath(), shp.getPath());
        ShapeReader out = new ShapeReader(shp.getPath());
        assertEquals(2, out.Polygons.size());
        List<Geometry> read = new ArrayList<Geometry>();
        for (ArrayList<Point2D> po : out.Polygons.values()) read.add(polygon(po));
        // The expected triangle is closed by repeating (20,5), because polygon rejects an open
        // ring.
        assertTrue(read.stream().anyMatch(g -> g.equalsExact(polygon(pts(20, 5, 35.5, 5, 35.5, 15, 20, 5)))));
        assertTrue(read.stream().anyMatch(g -> g.equalsExact(polygon(pts(0, 0, 10, 0, 10, 10, 0, 10, 0, 0)))));
    }

    /** AlbeRen.SvgToShape: a polygon without a style attribute is converted too. */
    @Test
    public void svgPolygonWithoutStyleBecomesShapefileRecord() throws Exception {
        File svg = new File(tmp.getRoot(), "in.svg"), shp = new File(tmp.getRoot(), "plain.shp");
        Files.write(svg.toPath(), ("<svg xmlns=\"http://www.w3.org/2000/svg\">\n"
                + "<polygon points=\"0,0 10,0 10,10\" fill=\"red\"/>\n</svg>\n").getBytes());
        new AlbeRen.SvgToShape(svg.getPath(), shp.getPath());
        assertTrue("no shapefile written", shp.exists());
        assertEquals(1, new ShapeReader(shp.getPath()).Polygons.size());
    }

    /**
     * Pairs consecutive values as x then y; an odd count would make xy[i + 1] go out of bounds.
     */
    private static List<Point2D> pts(double... xy) {
        List<Point2D> l = new ArrayList<Point2D>();
        for (int i = 0; i < xy.length; i += 2) l.add(new Point2D.Double(xy[i], xy[i + 1]));
        return l;
    }
}
