/*
 * Computes a three-value colour feature: the mean of each RGB channel over all pixels, scaled to
 * 0..1.
 */
package org.zendavex.imageprocessing;

import java.util.Vector;

/**
 * Mean red, green and blue of the image, on a 0..1 scale.
 */
public class AverageRGB extends FeatureExtractionModule {

    public AverageRGB() {
        _featureName = "AverageRGB";
        _featureLength = 3;
        _featureCategory = "color";
        _featureVersion = 1.0;
        _featureDescription = "Get the average red, green and blue.";
    }

    public Vector getFeatureVector(ZendavexImage image) {
        int[] rgb = image.getRGBPixel();
        double[] sum = new double[3];
        // getRGBPixel interleaves r, g, b, so i % 3 picks the channel.
        for (int i = 0; i < rgb.length; i++)
            sum[i % 3] += rgb[i];
        int n = rgb.length / 3;
        Vector v = new Vector(3);
        // Dividing by 255n scales to 0..1, so an all-white image gives 1, 1, 1.
        for (int c = 0; c < 3; c++)
            v.add(sum[c] / (255.0 * n));
        return v;
    }

    public double getThreshold() {
        return 0.1;
    }
}
