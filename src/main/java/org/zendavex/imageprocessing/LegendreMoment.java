/*
 * Computes one Legendre moment of order (p, q) for the object in a processed image buffer. The
 * overloads without a box find the weight point and circumscribing box with inherited helpers and
 * use order 0, 0; the others take box and order directly. findLegendreMoment maps the box onto
 * [-1, 1] in both axes and, for each nonzero pixel, adds the product of two Legendre polynomial
 * values times one pixel's area in that range.
 */
package org.zendavex.imageprocessing;

import java.awt.Dimension;
import java.util.Vector;

/**
 * Image moments can be constructed to form a complete series, of which the
 * orders are mutually independent. Legendre moment is such a moment constracted
 * from Legendre polynomial. This class implements the computation of Legendre
 * moment.
 */
public class LegendreMoment extends ShapeModule {
    /**
     * Default order; the overloads that take p and q shadow these fields.
     */
    private final int p = 0;
    private final int q = 0;

    public LegendreMoment() {
        _featureName = "LegendreMoment";
        _featureLength = 1;
        _featureVersion = new Double(1.0);
        _featureDescription = "Computes the Legendre moment of the image";
    }

    public double getThreshold() {
        return 0.6d;
    }

    public Vector getFeatureVector(ZendavexImage priImg) {
        java.awt.Dimension dimImg = new java.awt.Dimension(priImg.getWidth(), priImg.getHeight());
        int[] buffImg = getProcessedImage(priImg, dimImg);
        double[] weightPoint = objectWeightPoint(buffImg, dimImg);
        int[] objectBox = objectBoxCircumscribe(buffImg, dimImg, weightPoint);
        return findLegendreMoment(buffImg, dimImg, objectBox, p, q);
    }

    public Vector getFeatureVector(ZendavexImage priImg, int[] objectBox, int p, int q) {
        java.awt.Dimension dimImg = new java.awt.Dimension(priImg.getWidth(), priImg.getHeight());
        int[] buffImg = getProcessedImage(priImg, dimImg);
        return findLegendreMoment(buffImg, dimImg, objectBox, p, q);
    }

    public Vector getFeatureVector(int[] buffImg, Dimension dimImg) {
        double[] weightPoint = objectWeightPoint(buffImg, dimImg);
        int[] objectBox = objectBoxCircumscribe(buffImg, dimImg, weightPoint);
        return findLegendreMoment(buffImg, dimImg, objectBox, p, q);
    }

    public Vector getFeatureVector(int[] buffImg, Dimension dimImg, int[] objectBox, int p, int q) {
        return findLegendreMoment(buffImg, dimImg, objectBox, p, q);
    }

    private Vector findLegendreMoment(int[] buffImg, Dimension dimImg, int[] objectBox, int p, int q) {
        Vector result = new Vector(1);
        double moment = findLegendreMoment(buffImg, dimImg.width, objectBox, p, q);
        result.add(new Double(moment));
        return result;
    }

    private double findLegendreMoment(int[] buffImg, int bufWidth, int[] objectBox, int p, int q) {
        double moment = 0.0d;
        double fx;
        double fy;
        // objectBox holds the x range and then the y range, both inclusive, since the loops below
        // run through rx and ry.
        int lx = objectBox[0];
        int rx = objectBox[1];
        int ly = objectBox[2];
        int ry = objectBox[3];
        double cx = (rx - lx) / 2.0d + lx;
        double cy = (ry - ly) / 2.0d + ly;
        // Width of one pixel step in normalized coordinates; a zero-width box uses 2 instead of
        // dividing by zero.
        double dx = (rx - lx) != 0 ? 2.0D / (rx - lx) : 2.0D;
        double dy = (ry - ly) != 0 ? 2.0D / (ry - ly) : 2.0D;

        for (int x = lx; x < rx + 1; x++) {
            for (int y = ly; y < ry + 1; y++) {
                if ((rx - lx) != 0) {
                    // Maps lx to -1 and rx to +1; with lx = 10 and rx = 20, cx is 15 and x = 20
                    // gives 2*5/10 = 1.
                    fx = 2 * (x - cx) / (rx - lx);
                } else {
                    fx = 0.0d;
                }
                if ((ry - ly) != 0) {
                    fy = (2 * (y - cy)) / (ry - ly);
                } else {
                    fy = 0.0d;
                }
                // The buffer is row-major with bufWidth pixels per row; with p = q = 0 both
                // polynomials equal 1, so the moment is the object pixel count times dx*dy.
                if (buffImg[y * bufWidth + x] != 0) {
                    moment = moment + findLegendrePoly(p, fx) * findLegendrePoly(q, fy) * dx * dy;
                }
            }
        }
        return moment;
    }

    // compute the coeficient of each order of Legendre polynomial.
    private double findLegendreCoefficient(int n, int k) {
        double legendreCoefficient = 0.0d;
        double cnk = 1.0d;
        int temp;
        // Only powers of x with the same parity as n appear, so other coefficients are zero.
        if (((n - k) % 2) == 1) {
            return 0;// n - k must be even
        } else {
            // The product over (n+k)/2+1 .. n+k equals (n+k)! / ((n+k)/2)!; dividing by k!,
            // ((n-k)/2)! and 2^n gives the magnitude. For n = 2, k = 2: 3*4 = 12, then /2! = 6,
            // /0! = 6, /4 = 1.5.
            for (int i = (n + k) / 2 + 1; i <= n + k; i++) {
                cnk *= i;
            }
            //calculate the binomial coefficient
            cnk = cnk / factorial(k);
            cnk = cnk / factorial((n - k) / 2);
            cnk = cnk / Math.pow(2, n);
            temp = (n - k) / 2;
            // Negative when (n-k)/2 is odd; for n = 2, k = 0 the magnitude 0.5 becomes -0.5,
            // giving P2(x) = 1.5x^2 - 0.5.
            if ((temp % 2) == 1) {
                legendreCoefficient = -cnk;
            } else {
                legendreCoefficient = cnk;
            }
            return legendreCoefficient;
        }//end else
    }

    private double findLegendrePoly(int n, double x) {
        double temp = 0.0d;
        for (int k = 0; k <= n; k++) {
            if ((n - k) % 2 == 0) {
                temp = temp + findLegendreCoefficient(n, k) * Math.pow(x, k);
            }
        }
        return temp;
    }
}
