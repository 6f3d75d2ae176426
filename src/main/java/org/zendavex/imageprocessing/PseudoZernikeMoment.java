/*
 * Computes the magnitude of a pseudo-Zernike moment of order (p, q), by default 1, 1, for the
 * object in a processed buffer. Overloads without a box find the weight point and circumscribing
 * box with inherited helpers; findPseudoZernikeMomentValue then maps each object pixel in the box
 * to polar coordinates about the box center, scales the radius by the half-diagonal, sums the
 * conjugate basis values of points inside the unit disc, scales by (p+1)/pi and divides by the
 * buffer total over 255.
 */
package org.zendavex.imageprocessing;

import java.awt.Dimension;
import java.util.Vector;

/**
 * Computes the pseudo-Zernike moment of the shape in an image, formed from
 * the pseudo-Zernike polynomial.
 */
public class PseudoZernikeMoment extends ShapeModule {
    /**
     * Default order; the overloads taking p and q shadow these.
     */
    private final int p = 1;
    private final int q = 1;

    public PseudoZernikeMoment() {
        _featureName = "PseudoZernikeMoment";
        _featureLength = 1;
        _featureVersion = new Double(1.0);
        _featureDescription = "Computes the Pseudo-Zernike moment of the image";
    }

    public double getThreshold() {
        return 0.032d;
    }

    public Vector getFeatureVector(ZendavexImage priImg) {
        java.awt.Dimension dimImg = new java.awt.Dimension(priImg.getWidth(), priImg.getHeight());
        int[] buffImg = getProcessedImage(priImg, dimImg);
        double[] weightPoint = objectWeightPoint(buffImg, dimImg);
        int[] objectBox = objectBoxCircumscribe(buffImg, dimImg, weightPoint);
        return findPseudoZernikeMoment(buffImg, dimImg, objectBox, p, q);
    }

    public Vector getFeatureVector(ZendavexImage priImg, int[] objectBox, int p, int q) {
        java.awt.Dimension dimImg = new java.awt.Dimension(priImg.getWidth(), priImg.getHeight());
        int[] buffImg = getProcessedImage(priImg, dimImg);
        return findPseudoZernikeMoment(buffImg, dimImg, objectBox, p, q);
    }

    public Vector getFeatureVector(int[] buffImg, Dimension dimImg) {
        double[] weightPoint = objectWeightPoint(buffImg, dimImg);
        int[] objectBox = objectBoxCircumscribe(buffImg, dimImg, weightPoint);
        return findPseudoZernikeMoment(buffImg, dimImg, objectBox, p, q);
    }

    public Vector getFeatureVector(int[] buffImg, Dimension dimImg, int[] objectBox, int p, int q) {
        return findPseudoZernikeMoment(buffImg, dimImg, objectBox, p, q);
    }

    private Vector findPseudoZernikeMoment(int[] buffImg, Dimension dimImg, int[] objectBox, int p, int q) {
        Vector result = new Vector(1);
        double moment = findPseudoZernikeMomentValue(buffImg, dimImg, objectBox, p, q);
        result.add(new Double(moment));
        return result;
    }

    /**
     * Sums R(n, l) = sum over k from l to n of (-1)^(n-k) (n+k+1)! / ((n-k)! (k-l)! (k+l+1)!)
     * ruo^k, the inner product supplying (n+k+1)!/(l+k+1)!. For n = l = 1 only k = 1 contributes,
     * giving ruo.
     */
    private double findPseudoRadialPoly(int n, int l, double ruo) {
        double temp = 1.0d;
        double result = 0.0d;

        for (int k = l; k <= n; k++) {
            temp = 1.0d;
            // The product is empty, leaving temp at 1, whenever l >= n; k starts at l, so the sum
            // holds powers ruo^l to ruoⁿ.
            for (int i = l + k + 2; i <= n + k + 1; i++) {
                temp *= i;
            }
            temp /= factorial(n - k);
            temp /= factorial(k - l);
            temp *= Math.pow(ruo, k);
            if (((n - k) % 2) == 1) {
                temp = -temp;
            }
            result += temp;
        }
        return result;
    }

    /**
     * Returns the real and imaginary parts of R(ruo) times e^(i m sita).
     */
    private double[] findVpoly(int n, int m, double ruo, double sita) {
        double[] result = new double[2];
        double temp = findPseudoRadialPoly(n, m, ruo);
        result[0] = temp * Math.cos(m * sita);
        result[1] = temp * Math.sin(m * sita);
        return result;
    }

    private double findPseudoZernikeMomentValue(int[] buffImg, Dimension dimImg, int[] objectBox, int p, int q) {
        double realmoment = 0.0d;
        double immoment = 0.0d;
        // Initialize temp values.
        double realpart = 0.0d;
        double impart = 0.0d;
        double ruo = 0.0d;
        double sita = 0.0d;
        double moment = 0.0d;

        int lx = objectBox[0];
        int rx = objectBox[1];
        int ly = objectBox[2];
        int ry = objectBox[3];

        double cx = (rx + lx) / 2.0d;
        double cy = (ry + ly) / 2.0d;

        // Calculate the distance between the box corner and center
        double longest = Math.sqrt(((lx - cx) * (lx - cx)) + ((ly - cy) * (ly - cy)));

        // Map each object point into the unit disc and accumulate the real
        // and imaginary parts of Vpq.
        for (int y = ly; y <= ry; y++) {
            for (int x = lx; x <= rx; x++) {
                if (buffImg[y * dimImg.width + x] != 0) {
                    double[] tmp = convertXYToPolar((double) x, (double) y, cx, cy);
                    ruo = tmp[0] / longest;
                    sita = tmp[1];
                    if (ruo <= 1.0d) {
                        // Negating the angle gives the complex conjugate of Vpq; for the default
                        // order a point adds ruo*cos(sita) and -ruo*sin(sita).
                        double[] tmp2 = findVpoly(p, q, ruo, -sita);
                        realmoment = tmp2[0];
                        immoment = tmp2[1];
                        realpart += realmoment;
                        impart += immoment;
                    }
                } // end if
            } // end x
        } // end y

        // Scale factor (p+1)/pi, with pi written to seven decimals.
        realpart = (realpart * (p + 1)) / 3.1415926d;
        impart = (impart * (p + 1)) / 3.1415926d;

        // magnitude of the Zernike moment
        moment = Math.sqrt((realpart * realpart) + (impart * impart));
        int sum = 0;
        for (int i = 0; i < dimImg.width * dimImg.height; i++) {
            // Integer division makes a pixel of value 255 add 1 and any smaller non-negative value
            // add 0.
            sum += buffImg[i] / 255;
        }

        // normalization:
        if (sum == 0) {
            moment = 0.0d;
        } else {
            moment = moment / sum;
        }
        return moment;
    }
}
