package org.zendavex.imageprocessing;

import java.util.Vector;

/**
 * Colour moments: for red, green and blue in turn the mean, the standard deviation and the
 * skewness (cube root of the third central moment) of the channel, on a 0..1 scale.
 */
public class ColorMoment extends FeatureExtractionModule {

    public ColorMoment() {
        _featureName = "ColorMoment";
        _featureLength = 9;
        _featureCategory = "color";
        _featureVersion = 1.0;
        _featureDescription = "Get the first three colour moments of each RGB channel.";
    }

    public Vector getFeatureVector(ZendavexImage image) {
        int[] rgb = image.getRGBPixel();
        int n = rgb.length / 3;
        Vector v = new Vector(9);
        for (int c = 0; c < 3; c++) {
            double mean = 0;
            for (int i = 0; i < n; i++)
                mean += rgb[3 * i + c] / 255.0;
            mean /= n;
            double m2 = 0, m3 = 0;
            for (int i = 0; i < n; i++) {
                double d = rgb[3 * i + c] / 255.0 - mean;
                m2 += d * d;
                m3 += d * d * d;
            }
            v.add(mean);
            v.add(Math.sqrt(m2 / n));
            v.add(Math.cbrt(m3 / n));
        }
        return v;
    }

    public double getThreshold() {
        return 0.1;
    }
}
