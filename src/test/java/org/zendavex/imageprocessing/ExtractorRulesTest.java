package org.zendavex.imageprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.Test;

public class ExtractorRulesTest {

    private static BufferedImage disc(int x, int y) {
        BufferedImage im = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(Color.WHITE);
        g.fillOval(x, y, 30, 20);
        g.dispose();
        return im;
    }

    @Test
    public void shapeFeaturesDoNotDependOnWhereTheObjectIs() {
        double[] a = new ZernikeMoment().get6ZernikeMoment(disc(5, 10));
        double[] b = new ZernikeMoment().get6ZernikeMoment(disc(60, 70));
        for (int i = 0; i < 6; i++)
            assertEquals(a[i], b[i], 1e-9);
        Vector ea = new Eccentricity().getFeatureVector(new ZendavexImage(disc(5, 10)));
        Vector eb = new Eccentricity().getFeatureVector(new ZendavexImage(disc(60, 70)));
        assertEquals((Double) ea.get(0), (Double) eb.get(0), 1e-9);
    }

    @Test
    public void cooccurrenceSeparatesFlatFromCheckered() {
        BufferedImage flat = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        BufferedImage checker = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 20; y++)
            for (int x = 0; x < 20; x++)
                checker.setRGB(x, y, (x + y) % 2 == 0 ? 0xFFFFFF : 0);
        Vector f = new Cooccurence().getFeatureVector(flat);
        Vector c = new Cooccurence().getFeatureVector(checker);
        assertEquals(1.0, (Double) f.get(0), 1e-12); // energy of one gray level
        assertEquals(0.0, (Double) f.get(1), 1e-12); // no contrast
        assertTrue((Double) c.get(1) > 0 && (Double) c.get(0) < 1);
    }

    @Test
    public void emptyImageGivesZeroMomentsNotAnError() {
        double[] z = new ZernikeMoment().get6ZernikeMoment(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB));
        assertEquals(0.0, z[0], 0);
    }
}
