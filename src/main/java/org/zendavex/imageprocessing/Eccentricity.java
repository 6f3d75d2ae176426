package org.zendavex.imageprocessing;

import java.awt.Dimension;
import java.util.Vector;

/**
 * This is an implementation of the Eccentricity feature of an image.
 * The Eccentricity feature tells us how elongated an
 * image is
 */

public class Eccentricity extends ShapeModule {
    /**
     * One instance serves every call for the second-order moments.
     */
    private GeometricMoment gm = null;

    public Eccentricity() {
        _featureName = "Eccentricity";
        _featureLength = 1;
        _featureVersion = 1.0;
        _featureDescription = "Computes the Eccentricity of the image";

        //This is here to access the geometric moment info for the processing
        gm = new GeometricMoment();
    }

    public double getThreshold() {
        return 0.0846;
    }

    /**
     * Computes the Eccentricity of the image.
     *
     * @param img The ZendaVex image to process
     */
    public Vector getFeatureVector(ZendavexImage img) {

        //Eccentricity feature variables
        Dimension size = new Dimension(img.getWidth(), img.getHeight());
        int[] pixels = getProcessedImage(img, size);

        //The weight point must be determined before the Eccentricity can be
        //found
        double[] weight = objectWeightPoint(pixels, size);

        //Now we can finally find the Eccentricity
        return findEccentricity(pixels, size, weight);
    }

    /**
     * Calculates the eccentricity of the image file
     *
     * @param pixels Pixel data
     * @param size   Size of the image
     * @return The vector holding the eccentricity of this image
     */
    public Vector getFeatureVector(int[] pixels, Dimension size) {

        //We need to get the weight point before we can get the Eccentricity
        double[] weight = objectWeightPoint(pixels, size);
        // Unlike the image overload, this skips getProcessedImage, so the pixels are used as
        // given.
        return findEccentricity(pixels, size, weight);
    }

    /**
     * Computes the eccentricity from the second order moments around the weight point
     *
     * @param pixels Pixel data
     * @param size   Size of the image
     * @return The vector holding the eccentricity of this image
     */
    private Vector findEccentricity(int[] pixels, Dimension size, double[] weight) {
        double M20 = 0.0;
        double M02 = 0.0;
        double M11 = 0.0;
        double ecc = 0.0; //Eccentricity
        Vector eccentricity = new Vector(1);

        //Find the Eccentricity
        //The second order moments are needed for the Eccentricity
        M20 = ((Double) gm.getFeatureVector(pixels, size, weight, 2, 0).elementAt(0)).doubleValue();
        M02 = ((Double) gm.getFeatureVector(pixels, size, weight, 0, 2).elementAt(0)).doubleValue();
        M11 = ((Double) gm.getFeatureVector(pixels, size, weight, 1, 1).elementAt(0)).doubleValue();

        //Actual Eccentricity equation is here
        ecc = ((M20 - M02) * (M20 - M02) + 4.0 * M11 * M11) / ((M20 + M02) * (M20 + M02));

        // The ratio is 0 when M20 equals M02 and M11 is 0; M20 = 4, M02 = 1, M11 = 0 gives 9 / 25
        // = 0.36. M20 + M02 of 0 gives 0/0, a NaN.
        eccentricity.add(new Double(ecc));

        return eccentricity;
    }
}
