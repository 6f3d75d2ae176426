package org.zendavex.imageprocessing;

import java.util.Vector;

/**
 * Edge frequency texture feature: for each distance d = 1..10, the mean absolute gray-level
 * difference (on a 0..1 scale) between pixels d apart horizontally and vertically. Fine
 * textures rise fast with d, coarse ones slowly.
 */
public class Edgefrequency extends FeatureExtractionModule {
    private static final int DISTANCES = 10;

    public Edgefrequency() {
        _featureName = "Edgefrequency";
        _featureLength = DISTANCES;
        _featureCategory = "texture";
        _featureVersion = 1.0;
        _featureDescription = "Get the edge frequency for distances 1 to 10.";
    }

    public Vector getFeatureVector(ZendavexImage image) {
        int w = image.getWidth(), h = image.getHeight();
        int[] gray = ColorConversion.RGB2grayscale(image.getPackedRGBPixel(), 256);
        Vector v = new Vector(DISTANCES);
        for (int d = 1; d <= DISTANCES; d++) {
            double sum = 0;
            long n = 0;
            for (int y = 0; y < h; y++)
                for (int x = 0; x < w; x++) {
                    if (x + d < w) {
                        sum += Math.abs(gray[y * w + x] - gray[y * w + x + d]);
                        n++;
                    }
                    if (y + d < h) {
                        sum += Math.abs(gray[y * w + x] - gray[(y + d) * w + x]);
                        n++;
                    }
                }
            v.add(n == 0 ? 0.0 : sum / (255.0 * n));
        }
        return v;
    }

    public double getThreshold() {
        return 0.05;
    }
}
