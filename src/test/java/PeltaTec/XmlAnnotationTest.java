/*
 * Drives the annotation tools on a two-image corpus that is written before each test.
 * XmlAnnotation.main and HeadTraining.main run with the annotation folder picked through a dialog
 * robot while their console output is captured, and the test then checks the graph files, their
 * pictures and the ARFF training rows. A further test builds a graph from two parts with identical
 * boxes and reads back the relations written in G format.
 */
package PeltaTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import Gui.DialogRobot;
import rom.RomGraphPkg.RomGraphNominal;

public class XmlAnnotationTest {
    /**
     * Folder the corpus JPEGs are written to, named p1.jpg and p2.jpg to match each annotation's
     * filename element.
     */
    static final String JPEG_DIR = "D:\\UserData/Recherche/VOC_Contest/VOCdevkit/VOC2008/JPEGImages/";

    /**
     * Builds one part element with corners xmin,ymin and xmax,ymax, so part("foot", 5, 90, 7, 92)
     * is a 2 by 2 box.
     */
    private static String part(String name, int x0, int y0, int x1, int y1) {
        return "<part><name>" + name + "</name><bndbox><xmin>" + x0 + "</xmin><ymin>" + y0 + "</ymin><xmax>" + x1
                + "</xmax><ymax>" + y1 + "</ymax></bndbox></part>";
    }

    /** Writes ann/p1.xml (head, hand and a 2-pixel foot that is dropped), ann/p2.xml (head, foot) and their JPEGs. */
    @Before
    public void writeCorpus() throws Exception {
        new File("ann").mkdirs();
        new File(JPEG_DIR).mkdirs();
        new File("Output").mkdirs();
        new File("dataAll.arff").delete();
        String[][] parts = { { part("head", 20, 10, 50, 40), part("hand", 60, 60, 80, 90), part("foot", 5, 90, 7, 92) },
                { part("head", 30, 5, 60, 35), part("foot", 10, 70, 40, 95) } };
        for (int i = 0; i < 2; i++) {
            String xml = "<annotation><filename>p" + (i + 1) + ".jpg</filename><object><name>person</name>"
                    + String.join("", parts[i]) + "</object></annotation>";
            Files.write(new File("ann/p" + (i + 1) + ".xml").toPath(), xml.getBytes("UTF-8"));
            BufferedImage im = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = im.createGraphics();
            g.setColor(new Color(40, 60, 90));
            g.fillRect(0, 0, 100, 100);
            g.setColor(Color.WHITE);
            // The light oval sits inside each head box, and the skin-coloured block is at x 62 for
            // p1 (inside the hand box 60..80) and at x 12 for p2 (inside the foot box 10..40), so
            // each kept part covers distinct pixels.
            g.fillOval(25 + 5 * i, 12, 22, 25);
            g.setColor(new Color(230, 180, 150));
            g.fillRect(12 + 50 * (1 - i), 62, 20, 22);
            g.dispose();
            ImageIO.write(im, "jpg", new File(JPEG_DIR + "p" + (i + 1) + ".jpg"));
        }
    }

    @After
    public void tearDown() {
        DialogRobot.disposeAll();
    }

    /**
     * Queues the annotation folder for the folder dialog and swaps System.out for a buffer during
     * the run, restoring it in finally so that a throwing main still leaves the console as it was;
     * returns everything main printed.
     */
    private static String runMain(boolean headTraining) throws Exception {
        new DialogRobot(new File("ann").getAbsoluteFile());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            if (headTraining)
                HeadTraining.main(new String[0]);
            else
                XmlAnnotation.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    @Test
    public void mainWritesBodyPartGraphsAndTrainingArff() throws Exception {
        runMain(false);
        String g1 = Files.readString(new File("Output/p1.xml.g").toPath());
        assertTrue(g1, g1.contains(" head") && g1.contains(" hand") && g1.contains(" BG") && !g1.contains(" foot"));
        assertTrue(g1, g1.contains("during")); // the background holds every part
        assertTrue(new File("Output/p2.xml.g").exists());
        assertNotNull(ImageIO.read(new File("Output/p1.xml.g.jpg")));
        List<String> arff = Files.readAllLines(new File("dataAll.arff").toPath());
        int data = arff.indexOf("@data");
        assertEquals(4, arff.size() - data - 1); // head, hand, head, foot: BG rows and the 2-pixel foot are left out
        // Each data row has 260 comma-separated values, one more than the 259 that HeadTraining
        // prints per head vector.
        for (String row : arff.subList(data + 1, arff.size()))
            assertEquals(260, row.split(",").length);
    }

    @Test
    public void headTrainingPrintsTheVectorLengthOfEachHead() throws Exception {
        String out = runMain(true);
        // Each corpus image has one head, so the length 259 must be printed on exactly two lines.
        assertEquals(2, out.lines().filter("259"::equals).count());
    }

    @Test
    public void identicalBoxesAreEqualDuringAndOverlapping() throws Exception {
        Part a = new Part(), b = new Part();
        a.name = "hand";
        b.name = "foot";
        a.rec = new Rectangle(0, 0, 10, 10);
        b.rec = new Rectangle(0, 0, 10, 10);
        ArrayList<Part> parts = new ArrayList<>(List.of(a, b));
        // BuildGraph relates the two parts; with equal rectangles the written graph must name
        // equal, during and overlap and must not name disjoint.
        RomGraphNominal g = new XmlAnnotation("ann").BuildGraph(new RomGraphNominal(true, 0, "x"), parts);
        g.WriteGFormat("Output/pair.g");
        String s = Files.readString(new File("Output/pair.g").toPath());
        assertTrue(s, s.contains("equal") && s.contains("during") && s.contains("overlap") && !s.contains("disjoint"));
    }
}
