/*
 * Turns an object's shape into moment invariants. Either getFeatureVector overload finds the
 * object's weight point with an inherited helper, then findInvariantMoment asks the
 * GeometricMoment instance for the moments of orders up to three about that point, normalizes them
 * by powers of the zeroth-order moment, and combines them into five values returned in order. The
 * image overload first converts the image with getProcessedImage, while the buffer overload uses
 * the given buffer as it is.
 */
package org.zendavex.imageprocessing;

import java.awt.Dimension;
import java.util.Vector;

/**
 * Shape in an image can be described with image moments, which are invariant
 * under certain transformations. This class computes invariant moments from
 * normalized geometric moments. The invariant moment can be used as shape
 * features
 *
 */
public class InvariantMoment extends ShapeModule {
    /**
     * One GeometricMoment serves every order; the order and the weight point are passed on each
     * call.
     */
    private GeometricMoment gm;

    public InvariantMoment() {
        _featureName = "InvariantMoment";
        _featureLength = 7;
        _featureVersion = new Double(1.0);
        _featureDescription = "Computes the Invariant moment of the image";
        gm = new GeometricMoment();
    }

    public double getThreshold() {
        return 0.022d;
    }

    public Vector getFeatureVector(ZendavexImage priImg) {
        java.awt.Dimension dimImg = new java.awt.Dimension(priImg.getWidth(), priImg.getHeight());
        int[] buffImg = getProcessedImage(priImg, dimImg);
        double[] weightPoint = objectWeightPoint(buffImg, dimImg);
        return findInvariantMoment(buffImg, dimImg, weightPoint);
    }

    public Vector getFeatureVector(int[] imgBuff, java.awt.Dimension sizeImg) {
        double[] weightPoint = objectWeightPoint(imgBuff, sizeImg);
        return findInvariantMoment(imgBuff, sizeImg, weightPoint);
    }

    private Vector findInvariantMoment(int[] imgBuff, java.awt.Dimension sizeImg, double[] weightPoint) {
        Vector invariantMoment = new Vector(7);
        double M00 = ((Double) gm.getFeatureVector(imgBuff, sizeImg, weightPoint, 0, 0).elementAt(0)).doubleValue();
        // Second-order moments are divided by M00 squared so that they don't depend on the
        // object's size.
        double r = M00 * M00;
        double M20 = ((Double) gm.getFeatureVector(imgBuff, sizeImg, weightPoint, 2, 0).elementAt(0)).doubleValue() / r;
        double M02 = ((Double) gm.getFeatureVector(imgBuff, sizeImg, weightPoint, 0, 2).elementAt(0)).doubleValue() / r;
        double M11 = ((Double) gm.getFeatureVector(imgBuff, sizeImg, weightPoint, 1, 1).elementAt(0)).doubleValue() / r;
        // Third-order moments are divided by M00 to the power 2.5; for M00 = 4 this is 4*4*2 = 32.
        r = M00 * M00 * Math.sqrt(M00);
        double M30 = ((Double) gm.getFeatureVector(imgBuff, sizeImg, weightPoint, 3, 0).elementAt(0)).doubleValue() / r;
        double M21 = ((Double) gm.getFeatureVector(imgBuff, sizeImg, weightPoint, 2, 1).elementAt(0)).doubleValue() / r;
        double M12 = ((Double) gm.getFeatureVector(imgBuff, sizeImg, weightPoint, 1, 2).elementAt(0)).doubleValue() / r;
        double M03 = ((Double) gm.getFeatureVector(imgBuff, sizeImg, weightPoint, 0, 3).elementAt(0)).doubleValue() / r;
        invariantMoment.add(new Double(M20 + M02));
        invariantMoment.add(new Double((M20 - M02) * (M20 - M02) + 4 * M11 * M11));
        invariantMoment.add(new Double((M30 + M12) * (M30 + M12) + (M21 + M03) * (M21 + M03)));
        // The fourth value is r + t, each term pairing a third-order factor with a cubic in the
        // sums M30 + M12 and M21 + M03.
        r = (M30 - 3 * M12) * (M30 + M12) * ((M30 + M12) * (M30 + M12) - 3 * (M21 + M03) * (M21 + M03));
        double t = (M03 - 3 * M21) * (M03 + M21) * ((M03 + M21) * (M03 + M21) - 3 * (M12 + M30) * (M12 + M30));
        invariantMoment.add(new Double(r + t));
        // The fifth value reuses those cubics with swapped leading factors and subtracts t instead
        // of adding it.
        r = (3 * M21 - M03) * (M30 + M12) * ((M30 + M12) * (M30 + M12) - 3 * (M21 + M03) * (M21 + M03));
        t = (3 * M12 - M30) * (M03 + M21) * ((M03 + M21) * (M03 + M21) - 3 * (M12 + M30) * (M12 + M30));
        invariantMoment.add(new Double(r - t));
        return invariantMoment;
    }
}
