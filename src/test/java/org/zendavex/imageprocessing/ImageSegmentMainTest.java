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
    }

    @Test
    public void boundaryIsTheRimOfTheObject() {
        BufferedImage im = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        for (int y = 2; y < 7; y++)
            for (int x = 2; x < 7; x++)
                im.setRGB(x, y, 0xFFFFFF);
        ZendavexImage z = new ZendavexImage(im);
        assertEquals(2 * 25, new ImageSegment().getXYAreaVector(z).size());
        assertEquals(2 * 16, new ImageSegment().getXYBoundaryVector(z).size());
    }
}
