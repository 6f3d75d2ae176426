package org.zendavex.imageprocessing;

import java.awt.Dimension;

/**
 * Base of the shape features. The object is the set of light pixels (gray level above 127), as
 * in the binary images (white object on black) the shape features are computed on.
 */
public abstract class ShapeModule extends FeatureExtractionModule {

    /** Binary buffer of width*height values: 255 for object pixels, 0 elsewhere. */
    protected int[] getProcessedImage(ZendavexImage img, Dimension size) {
        int[] gray = ColorConversion.RGB2grayscale(img.getPackedRGBPixel(), 256);
        int[] buf = new int[size.width * size.height];
        for (int i = 0; i < buf.length; i++)
            buf[i] = gray[i] > 127 ? 255 : 0;
        return buf;
    }

    /** Centroid {x, y} of the object pixels; the image centre when there is no object pixel. */
    protected double[] objectWeightPoint(int[] buf, Dimension size) {
        double sx = 0, sy = 0;
        int n = 0;
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                if (buf[y * size.width + x] != 0) {
                    sx += x;
                    sy += y;
                    n++;
                }
        if (n == 0)
            return new double[] { (size.width - 1) / 2.0, (size.height - 1) / 2.0 };
        return new double[] { sx / n, sy / n };
    }

    /**
     * Box {lx, rx, ly, ry} (inclusive) centred on the weight point that holds every object pixel,
     * clipped to the image; the whole image when there is no object pixel.
     */
    protected int[] objectBoxCircumscribe(int[] buf, Dimension size, double[] weightPoint) {
        double dx = -1, dy = -1;
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                if (buf[y * size.width + x] != 0) {
                    dx = Math.max(dx, Math.abs(x - weightPoint[0]));
                    dy = Math.max(dy, Math.abs(y - weightPoint[1]));
                }
        if (dx < 0)
            return new int[] { 0, size.width - 1, 0, size.height - 1 };
        return new int[] { Math.max(0, (int) Math.floor(weightPoint[0] - dx)),
                Math.min(size.width - 1, (int) Math.ceil(weightPoint[0] + dx)),
                Math.max(0, (int) Math.floor(weightPoint[1] - dy)),
                Math.min(size.height - 1, (int) Math.ceil(weightPoint[1] + dy)) };
    }

    protected double factorial(int n) {
        double f = 1;
        for (int i = 2; i <= n; i++)
            f *= i;
        return f;
    }

    /** {radius, angle} of (x, y) around the centre (cx, cy). */
    protected double[] convertXYToPolar(double x, double y, double cx, double cy) {
        double dx = x - cx, dy = y - cy;
        return new double[] { Math.sqrt(dx * dx + dy * dy), Math.atan2(dy, dx) };
    }
}
