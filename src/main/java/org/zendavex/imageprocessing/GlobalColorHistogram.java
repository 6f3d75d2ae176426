package org.zendavex.imageprocessing;

import java.util.Vector;

/**
 * Global colour histogram: the share of pixels in each of 64 colours (top two bits of red, green
 * and blue, bin 16*r + 4*g + b), so the 64 values sum to 1.
 */
public class GlobalColorHistogram extends FeatureExtractionModule {

    public GlobalColorHistogram() {
        _featureName = "GlobalColorHistogram";
        _featureLength = 64;
        _featureCategory = "color";
        _featureVersion = 1.0;
        _featureDescription = "Get the global colour histogram of 64 colours.";
    }

    public Vector getFeatureVector(ZendavexImage image) {
        int[] pixels = image.getPackedRGBPixel();
        double[] hist = new double[64];
        for (int p : pixels)
            hist[(p >> 18 & 0x30) | (p >> 12 & 0x0C) | (p >> 6 & 0x03)]++;
        Vector v = new Vector(64);
        for (int i = 0; i < 64; i++)
            v.add(hist[i] / pixels.length);
        return v;
    }

    public double getThreshold() {
        return 0.2;
    }
}
