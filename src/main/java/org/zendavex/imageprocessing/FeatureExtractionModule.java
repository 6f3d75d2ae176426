package org.zendavex.imageprocessing;

import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * Base of the feature extractors: each turns an image into a vector of Double values and
 * describes itself in the _feature* fields.
 */
public abstract class FeatureExtractionModule {
    protected String _featureName;
    protected int _featureLength;
    protected String _featureCategory;
    protected String _featureDescription;
    protected double _featureVersion;

    public abstract Vector getFeatureVector(ZendavexImage image);

    /** Distance below which two feature vectors are taken as alike. */
    public abstract double getThreshold();

    public Vector getFeatureVector(BufferedImage image) {
        return getFeatureVector(new ZendavexImage(image));
    }

    /**
     * Euclidean distance between two feature vectors of the same length: 0 for equal vectors.
     */
    public double compareFeatureVector(Vector vectorA, Vector vectorB) {
        double sum = 0;
        for (int i = 0; i < vectorA.size(); i++) {
            double d = ((Number) vectorA.elementAt(i)).doubleValue() - ((Number) vectorB.elementAt(i)).doubleValue();
            sum += d * d;
        }
        return Math.sqrt(sum);
    }
}
