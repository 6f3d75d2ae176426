/*
 * Exercises ImageFeatures on synthetic black images holding one white bar or disc, and
 * ImageComparer on the resulting vectors. As used here, the third constructor argument picks one
 * feature family: 0 colour, 1 texture, 2 shape. The tests fix each family's vector length, and the
 * path-based constructor joins all three into 204 + 40 + 15 values. Identical images compare at
 * 0.0 and different shapes above it. main is driven through DialogRobot, and its printed vector is
 * captured from System.out.
 */
package FeatureExtraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;

import Gui.DialogRobot;

public class ImageFeaturesTest {

    /** Black image with one white shape: a 60x10 bar, or a disc when disc is true. */
    static BufferedImage draw(int size, boolean disc) {
        // TYPE_INT_RGB starts with every pixel zero, i.e. black, so only the drawn shape is white.
        BufferedImage im = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(Color.WHITE);
        if (disc)
            g.fillOval(size / 2 - 20, size / 2 - 20, 40, 40);
        else
            g.fillRect(10, size / 2 - 5, 60, 10);
        g.dispose();
        return im;
    }

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so whatever DialogRobot holds is disposed before
        // the next test.
        DialogRobot.disposeAll();
    }

    @Test
    public void colourTextureAndShapeExtractorsGiveTheirVectors() {
        BufferedImage bar = draw(80, false);
        Rectangle all = new Rectangle(0, 0, 80, 80);
        ImageFeatures colourOnly = new ImageFeatures(bar, all, 0);
        double[] colour = colourOnly.getColourFeatureVectorDouble();
        double[] texture = new ImageFeatures(bar, all, 1).getTextureFeatureVectorDouble();
        double[] shape = new ImageFeatures(bar, all, 2).getShapeFeatureVectorDouble();
        // colour moments 9, average RGB 3, coherence vector 128, histogram 64
        assertEquals(204, colour.length);
        assertEquals(600 / 6400.0, colour[9], 1e-9); // average red: 600 white pixels of 6400
        // edge frequency 10, co-occurrence 5, autocorrelation 25
        assertEquals(40, texture.length);
        // Only signs and order are checked: the first and last edge-frequency values are positive
        // and rising, with no exact numbers.
        assertTrue(texture[0] > 0 && texture[9] > texture[0]);
        // eccentricity, 6 Zernike moments, 3 geometric moments, 5 invariant moments
        assertEquals(15, shape.length);
        assertTrue("a long bar is eccentric", shape[0] > 0.8);
        // colour-only features compare without a shape comparer
        ImageFeatures discColour = new ImageFeatures(draw(80, true), all, 0);
        // Two colour-only feature sets of the same image give 0.0, so this similarity behaves as a
        // distance where larger means more different.
        assertEquals(0.0, new ImageComparer(colourOnly, new ImageFeatures(bar, all, 0)).getColourSimilarity(), 1e-12);
        assertTrue(new ImageComparer(colourOnly, discColour).getColourSimilarity() > 0);
    }

    @Test
    public void wholeVectorAndSimilarity() throws Exception {
        // Images are written to the working directory because the path constructor below takes a
        // file name.
        ImageIO.write(draw(80, false), "png", new File("bar.png"));
        ImageIO.write(draw(80, true), "png", new File("disc.png"));
        Rectangle all = new Rectangle(0, 0, 80, 80);
        ImageFeatures bar = new ImageFeatures("bar.png", all);
        ImageFeatures bar2 = new ImageFeatures("bar.png", all);
        ImageFeatures disc = new ImageFeatures("disc.png", all);
        assertEquals(204 + 40 + 15, bar.getFeatureVectorDouble().length);
        assertEquals(0.0, new ImageComparer(bar, bar2).getSimilarity(), 1e-12);
        assertTrue(new ImageComparer(bar, disc).getShapeSimilarity() > 0);
        assertTrue(new ImageComparer(bar, disc).getSimilarity() > 0);
    }

    @Test
    public void mainPrintsTheVectorOfTheChosenImage() throws Exception {
        ImageIO.write(draw(420, true), "png", new File("big.png"));
        // Created before main runs, with the absolute path main is expected to receive as the
        // chosen image.
        new DialogRobot(new File("big.png").getAbsoluteFile());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // Autoflush makes every println reach the buffer; finally restores the real stream even if
        // main throws.
        System.setOut(new PrintStream(out, true));
        try {
            ImageFeatures.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        String printed = out.toString().trim();
        assertTrue(printed, printed.startsWith("[") && printed.endsWith("]"));
        // A printed array of 259 values has 258 commas, so the split yields 259 parts, the same
        // 204 + 40 + 15 as the full vector.
        assertEquals(259, printed.split(",").length);
    }
}
