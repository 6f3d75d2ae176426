package org.zendavex.imageprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ImageSegmentMainTest {

    @Test
    public void mainWritesAreaAndBoundaryImages() throws Exception {
        BufferedImage im = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(10, 10, 40, 40);
        g.dispose();
        ImageIO.write(im, "png", new File("square.png"));
        new File("area.jpg").delete();
        new File("boundary.jpg").delete();

        ImageSegmentTest.main(new String[] { "square.png" });

        BufferedImage area = ImageIO.read(new File("area.jpg"));
        BufferedImage boundary = ImageIO.read(new File("boundary.jpg"));
        // the square is drawn black in the area image; only its rim is in the boundary image
        assertTrue((area.getRGB(30, 30) & 0xFF) < 60);
        assertTrue((boundary.getRGB(30, 30) & 0xFF) > 200);
        assertTrue((boundary.getRGB(10, 30) & 0xFF) < 128);
        // x, y pairs: every pixel of the square, and only the 4 * 40 - 4 of its rim
        ZendavexImage z = new ZendavexImage(im);
        assertEquals(2 * 1600, new ImageSegment().getXYAreaVector(z).size());
        assertEquals(2 * 156, new ImageSegment().getXYBoundaryVector(z).size());
    }
}
