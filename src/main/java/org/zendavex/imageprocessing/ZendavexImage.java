package org.zendavex.imageprocessing;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * An image held as a row-major buffer of packed 0xRRGGBB pixels (index y * width + x), the form
 * every feature extractor of the package reads.
 */
public class ZendavexImage {
    private String path;
    private BufferedImage image;
    private int width, height;
    private int[] pixels;

    /** The image is read from the file by readImage(). */
    public ZendavexImage(String path) {
        this.path = path;
    }

    /** The pixels are available at once; readImage() reads them again. */
    public ZendavexImage(BufferedImage image) {
        this.image = image;
        readImage();
    }

    /** Loads the file (when built from a path) and copies its pixels into the buffer. */
    public void readImage() {
        if (path != null) {
            try {
                image = ImageIO.read(new File(path));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            if (image == null)
                throw new IllegalArgumentException("Not an image: " + path);
        }
        width = image.getWidth();
        height = image.getHeight();
        pixels = image.getRGB(0, 0, width, height, null, 0, width);
        for (int i = 0; i < pixels.length; i++)
            pixels[i] &= 0xFFFFFF;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** A copy of the w*h packed 0xRRGGBB pixels, so callers may change it freely. */
    public int[] getPackedRGBPixel() {
        return pixels.clone();
    }

    /** 3*w*h values: r, g, b of each pixel in turn. */
    public int[] getRGBPixel() {
        int[] rgb = new int[pixels.length * 3];
        for (int i = 0; i < pixels.length; i++) {
            rgb[3 * i] = pixels[i] >> 16 & 0xFF;
            rgb[3 * i + 1] = pixels[i] >> 8 & 0xFF;
            rgb[3 * i + 2] = pixels[i] & 0xFF;
        }
        return rgb;
    }

    /** Smooths the image in place: each channel becomes the mean of the 3x3 neighbours inside the image. */
    public void blur() {
        int[] out = new int[pixels.length];
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                int r = 0, g = 0, b = 0, n = 0;
                for (int yy = Math.max(0, y - 1); yy <= Math.min(height - 1, y + 1); yy++)
                    for (int xx = Math.max(0, x - 1); xx <= Math.min(width - 1, x + 1); xx++) {
                        int p = pixels[yy * width + xx];
                        r += p >> 16 & 0xFF;
                        g += p >> 8 & 0xFF;
                        b += p & 0xFF;
                        n++;
                    }
                out[y * width + x] = (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        pixels = out;
    }
}
