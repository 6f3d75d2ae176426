/*
 * Saves pixels to a file through ImageIO and reports success: false when ImageIO throws, otherwise
 * ImageIO.write's own result, which is false when no writer handles the format.
 */
package org.zendavex.imageprocessing;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Write an array of pixels buffer to a image
 *
 */
public class ImageWrite {
    public static boolean writeImage(int w, int h, int[] rgb, String format, String filename) {
        boolean success = false;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // With offset 0 and scan size w, rgb is read as row-major packed RGB and must hold at
        // least w*h entries.
        img.setRGB(0, 0, w, h, rgb, 0, w);
        try {
            success = ImageIO.write(img, format, new File(filename));
        } catch (Exception E) {
            return false;
        }
        return success;
    }

    public static boolean writeImage(BufferedImage img, String format, String filename) {
        boolean success = false;
        try {
            success = ImageIO.write(img, format, new File(filename));
        } catch (Exception E) {
            return false;
        }
        return success;
    }
}
