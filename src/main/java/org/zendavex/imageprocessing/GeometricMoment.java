package org.zendavex.imageprocessing;

import java.awt.Dimension;
import java.util.Vector;

/**
 * Central geometric moments of the object of an image.
 */
public class GeometricMoment extends ShapeModule {

    public GeometricMoment() {
        _featureName = "GeometricMoment";
        _featureLength = 3;
        _featureCategory = "shape";
        _featureVersion = 1.0;
        _featureDescription = "Computes the normalised second order central moments of the image";
    }

    public double getThreshold() {
        return 0.05;
    }

    /**
     * The normalised second-order central moments eta20, eta02 and eta11 (mu_pq / mu00^2), which
     * do not change with the position and size of the object.
     */
    public Vector getFeatureVector(ZendavexImage img) {
        Dimension size = new Dimension(img.getWidth(), img.getHeight());
        int[] pixels = getProcessedImage(img, size);
        double[] weight = objectWeightPoint(pixels, size);
        double m00 = moment(pixels, size, weight, 0, 0);
        Vector v = new Vector(3);
        v.add(m00 == 0 ? 0.0 : moment(pixels, size, weight, 2, 0) / (m00 * m00));
        v.add(m00 == 0 ? 0.0 : moment(pixels, size, weight, 0, 2) / (m00 * m00));
        v.add(m00 == 0 ? 0.0 : moment(pixels, size, weight, 1, 1) / (m00 * m00));
        return v;
    }

    /** One Double: the central moment mu_pq of the object pixels about the weight point. */
    public Vector getFeatureVector(int[] pixels, Dimension size, double[] weightPoint, int p, int q) {
        Vector v = new Vector(1);
        v.add(moment(pixels, size, weightPoint, p, q));
        return v;
    }

    private double moment(int[] pixels, Dimension size, double[] weightPoint, int p, int q) {
        double m = 0;
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                if (pixels[y * size.width + x] != 0)
                    m += Math.pow(x - weightPoint[0], p) * Math.pow(y - weightPoint[1], q);
        return m;
    }
}
