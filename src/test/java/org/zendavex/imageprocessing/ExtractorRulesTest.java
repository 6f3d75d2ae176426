/*
 * Checks feature extractors on small synthetic images. Zernike moments and eccentricity of a white
 * ellipse must not change when the ellipse is moved, and co-occurrence must tell a flat image from
 * a checkerboard. An all-black image must give zero moments, while autocorrelation and a Legendre
 * moment are checked on cases with known values.
 */
package org.zendavex.imageprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.Test;

public class ExtractorRulesTest {

    /**
     * A 30x20 white ellipse on black; both positions used below keep it fully inside the 100x100
     * image, so no part is clipped.
     */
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
        // Eccentricity reads the image through a ZendavexImage wrapper, unlike the Zernike call,
        // which takes the BufferedImage directly.
        Vector ea = new Eccentricity().getFeatureVector(new ZendavexImage(disc(5, 10)));
        Vector eb = new Eccentricity().getFeatureVector(new ZendavexImage(disc(60, 70)));
        assertEquals((Double) ea.get(0), (Double) eb.get(0), 1e-9);
    }

    @Test
    public void cooccurrenceSeparatesFlatFromCheckered() {
        // The flat image stays all black, the initial state of TYPE_INT_RGB; in the checkerboard,
        // every horizontal or vertical neighbour pair differs.
        BufferedImage flat = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        BufferedImage checker = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 20; y++)
            for (int x = 0; x < 20; x++)
                checker.setRGB(x, y, (x + y) % 2 == 0 ? 0xFFFFFF : 0);
        Vector f = new Cooccurence().getFeatureVector(flat);
        Vector c = new Cooccurence().getFeatureVector(checker);
        assertEquals(1.0, (Double) f.get(0), 1e-12); // energy of one gray level
        assertEquals(0.0, (Double) f.get(1), 1e-12); // no contrast
        // The checkerboard spreads its pairs over two grey levels, so energy drops below 1 and
        // contrast becomes positive.
        assertTrue((Double) c.get(1) > 0 && (Double) c.get(0) < 1);
    }

    @Test
    public void emptyImageGivesZeroMomentsNotAnError() {
        // This image has no white pixel at all; the first moment must come out as 0.0 instead of
        // failing.
        double[] z = new ZernikeMoment().get6ZernikeMoment(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB));
        assertEquals(0.0, z[0], 0);
    }

    /** On a wide image of horizontal stripes a shift of two columns keeps every pixel in its row: autocorrelation 1. */
    @Test
    public void autocorrelationShiftsAlongTheRows() {
        BufferedImage im = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        // White rows at even y and black rows at odd y, so each row is uniform.
        for (int y = 0; y < 10; y += 2)
            for (int x = 0; x < 20; x++)
                im.setRGB(x, y, 0xFFFFFF);
        Vector c = new Autocorrelation().getFeatureVector(new ZendavexImage(im), 2, 0);
        assertEquals(1.0, (Double) c.get(0), 1e-9);
    }

    /** The order (2,0) Legendre moment of one pixel at the centre of its box is P2(0) = -1/2. */
    @Test
    public void legendreMomentOfOrderTwo() {
        // A 3x3 buffer whose only set pixel is the centre, at index 4.
        int[] buf = { 0, 0, 0, 0, 1, 0, 0, 0, 0 };
        // The centre pixel sits at 0 on the normalised axis, and the order-2 Legendre polynomial
        // gives (3·0² − 1)/2 = −0.5 there.
        Vector m = new LegendreMoment().getFeatureVector(buf, new Dimension(3, 3), new int[] { 0, 2, 0, 2 }, 2, 0);
        assertEquals(-0.5, (Double) m.get(0), 1e-12);
    }
}
