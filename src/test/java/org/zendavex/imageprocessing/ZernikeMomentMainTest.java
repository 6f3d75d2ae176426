/*
 * Runs ZernikeMoment.main, which takes its image from a file dialog, with a DialogRobot set to
 * answer that dialog with a filled ellipse. Standard output is captured to check that six
 * non-negative values are printed, the first strictly positive.
 */
package org.zendavex.imageprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.imageio.ImageIO;

import org.junit.Test;

import Gui.DialogRobot;

public class ZernikeMomentMainTest {

    @Test
    public void mainPrintsSixMomentsOfTheChosenImage() throws Exception {
        BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(Color.WHITE);
        g.fillOval(12, 20, 40, 24);
        g.dispose();
        ImageIO.write(im, "png", new File("ellipse.png"));
        // The robot is set up before main so the dialog gets this file; disposeAll in the finally
        // block closes leftover windows even if main throws.
        new DialogRobot(new File("ellipse.png").getAbsoluteFile());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // Autoflush pushes each println into the buffer; the real stream is restored in the
        // finally block.
        System.setOut(new PrintStream(out, true));
        try {
            ZernikeMoment.main(new String[0]);
        } finally {
            System.setOut(old);
            DialogRobot.disposeAll();
        }
        // \R matches any line ending, so the count of six does not depend on the platform
        // separator.
        String[] lines = out.toString().trim().split("\\R");
        assertEquals(6, lines.length);
        assertTrue(Double.parseDouble(lines[0]) > 0); // |Z00| of a filled shape
        for (String l : lines)
            assertTrue(Double.parseDouble(l) >= 0);
    }
}
