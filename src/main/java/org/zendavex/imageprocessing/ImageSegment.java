package org.zendavex.imageprocessing;

import java.util.Vector;

/**
 * Splits an image into its object (light pixels, gray level above 127, as in ShapeModule) and
 * background, and lists the object's pixels and its boundary pixels.
 */
public class ImageSegment {

    public ImageSegment() {
    }

    /** Flat Integer x, y pairs of every object pixel, row by row. */
    public Vector getXYAreaVector(ZendavexImage img) {
        return collect(img, false);
    }

    /** Flat Integer x, y pairs of the object pixels with a 4-neighbour outside the object or the image. */
    public Vector getXYBoundaryVector(ZendavexImage img) {
        return collect(img, true);
    }

    private Vector collect(ZendavexImage img, boolean boundaryOnly) {
        int w = img.getWidth(), h = img.getHeight();
        int[] gray = ColorConversion.RGB2grayscale(img.getPackedRGBPixel(), 256);
        Vector v = new Vector();
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                if (gray[y * w + x] <= 127)
                    continue;
                if (boundaryOnly && x > 0 && y > 0 && x < w - 1 && y < h - 1
                        && gray[y * w + x - 1] > 127 && gray[y * w + x + 1] > 127
                        && gray[(y - 1) * w + x] > 127 && gray[(y + 1) * w + x] > 127)
                    continue;
                v.add(Integer.valueOf(x));
                v.add(Integer.valueOf(y));
            }
        return v;
    }
}
