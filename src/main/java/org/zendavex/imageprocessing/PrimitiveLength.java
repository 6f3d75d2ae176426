/*
 * Measures texture from runs of equal gray level. getFeatureVector converts the packed RGB pixels
 * to 256 gray levels, then the three analyse methods add each run found along rows, columns and
 * down-right diagonals into one shared histogram count[gray][length]. The histogram is reduced per
 * gray level and summed into five values, the first four divided by the total number of runs k and
 * the last equal to k over the total run length. compareFeatureVector scores two vectors by the
 * root mean square of their relative differences.
 */
package org.zendavex.imageprocessing;

import java.util.Vector;

/**
 * Texture feature based on the run lengths of equal gray levels in the
 * horizontal, vertical and oblique directions.
 */

public class PrimitiveLength extends FeatureExtractionModule {
    final int GRAY_LEVEL = 256;

    public PrimitiveLength() {
        _featureName = "PrimitiveLength";
        _featureLength = 5;
        _featureCategory = "texture";
        _featureVersion = 1.0d;
        _featureDescription = "Get the primitive length.";
    }

    public Vector getFeatureVector(ZendavexImage image) {
        Vector v = new Vector(_featureLength);
        int width = image.getWidth();
        int height = image.getHeight();
        int[] rgbPixels = image.getPackedRGBPixel();

        int[] pixels = ColorConversion.RGB2grayscale(rgbPixels, GRAY_LEVEL);

        // A run can't be longer than the larger image side, so lengths index the second dimension
        // directly; index 0 stays unused.
        int[][] count = new int[GRAY_LEVEL][(width > height ? width : height) + 1];

        double[] value = new double[4];
        double k = 0;

        double[] tempv = new double[_featureLength];
        for (int i = 0; i < _featureLength; i++) {
            tempv[i] = 0.0d;
        }

        analyseHorizontal(count, pixels, width, height);
        analyseVertical(count, pixels, width, height);
        analyseOblique(count, pixels, width, height);

        for (int grayLevel = 0; grayLevel < GRAY_LEVEL; grayLevel++) {
            value[0] = 0;
            value[1] = 0;
            value[2] = 0;
            value[3] = 0;

            // For one gray level, value[0] sums count/r^2, value[1] counts the runs, value[2] the
            // pixels they cover and value[3] sums count*r^2.
            for (int r = 1; r < count[0].length; r++) {
                value[0] += count[grayLevel][r] / (double) (r * r);
                value[1] += count[grayLevel][r];
                value[2] += count[grayLevel][r] * r;
                value[3] += count[grayLevel][r] * (r * r);
            }
            k = k + value[1];
            tempv[0] += value[0];
            tempv[1] += value[3];
            // Items 2 and 3 square each level's total before adding, unlike the other three.
            tempv[2] += value[3] * value[3];
            tempv[3] += value[1] * value[1];
            tempv[4] += value[2];
        }

        for (int i = 0; i < 4; i++) {
            v.add(new Double(tempv[i] / k));
        }
        // A 2x2 image of one gray level has 2 row, 2 column and 3 diagonal runs, so k = 7 with
        // total length 12, giving 7/12.
        v.add(new Double(k / tempv[4]));
        return v;
    }

    private void analyseHorizontal(int[][] count, int[] pixels, int width, int height) {
        for (int y = 0; y < height; y++) {
            // Each row starts with a one-pixel run; a run is stored when the level changes and
            // once more after the row ends, so the last run counts too.
            int consecutive = 1;
            int grayLevel = pixels[y * width];

            for (int x = 1; x < width; x++) {
                if (pixels[y * width + x] == grayLevel)
                    consecutive++;
                else {
                    if (consecutive > 0)
                        count[grayLevel][consecutive]++;
                    consecutive = 1;
                    grayLevel = pixels[y * width + x];
                } // end if
            } // end x

            if (consecutive > 0)
                count[grayLevel][consecutive]++;
        } // end y
    }

    private void analyseVertical(int[][] count, int[] pixels, int width, int height) {

        // Same scheme as the rows, walking each column downward with stride width.
        for (int x = 0; x < width; x++) {
            int consecutive = 1;
            int grayLevel = pixels[x];

            for (int y = 1; y < height; y++) {
                if (pixels[y * width + x] == grayLevel)
                    consecutive++;
                else {
                    if (consecutive > 0)
                        count[grayLevel][consecutive]++;
                    consecutive = 1;
                    grayLevel = pixels[y * width + x];
                } // end if
            } // end y

            if (consecutive > 0)
                count[grayLevel][consecutive]++;
        } // end x

    }

    private void analyseOblique(int[][] count, int[] pixels, int width, int height) {
        int x0 = 0, y0 = 0;
        // Diagonals start from each top-row pixel here and from the left-column pixels below it in
        // the second loop, which begins at y0 = 1 so the diagonal from (0, 0) is not counted
        // twice.
        for (x0 = 0; x0 < width; x0++) {
            int consecutive = 1;
            int x = x0, y = y0;
            // y0 is 0, so the start pixel's index is just x.
            int grayLevel = pixels[x];

            x++;
            y++;
            while (x < width && y < height) {
                if (pixels[y * width + x] == grayLevel) {
                    consecutive++;
                } else {
                    if (consecutive > 0)
                        count[grayLevel][consecutive]++;
                    consecutive = 1;
                    grayLevel = pixels[y * width + x];
                } // end if
                x++;
                y++;
            } // end while

            if (consecutive > 0)
                count[grayLevel][consecutive]++;
        } // end for

        x0 = 0;
        for (y0 = 1; y0 < height; y0++) {
            int consecutive = 1;
            int x = x0, y = y0;
            int grayLevel = pixels[y * width];

            x++;
            y++;
            while (x < width && y < height) {
                if (pixels[y * width + x] == grayLevel)
                    consecutive++;
                else {
                    if (consecutive > 0)
                        count[grayLevel][consecutive]++;
                    consecutive = 1;
                    grayLevel = pixels[y * width + x];
                } // end if
                x++;
                y++;
            } // end while

            if (consecutive > 0)
                count[grayLevel][consecutive]++;
        } // end y
    }

    public double compareFeatureVector(Vector vectorA, Vector vectorB) {
        double sub_total = 0;
        double tempA, tempB, tempC;
        for (int i = 0; i < _featureLength; i++) {
            tempA = ((Double) vectorA.elementAt(i)).doubleValue();
            tempB = ((Double) vectorB.elementAt(i)).doubleValue();
            // Relative difference of one element; 3 and 1 give 0.5, adding 0.25 to the sum, and
            // the result is the square root of the mean.
            tempC = (tempA - tempB) / (tempA + tempB);
            sub_total = sub_total + tempC * tempC;
        }
        return Math.sqrt(sub_total / _featureLength);
    }

    public double getThreshold() {
        return 0.5d;
    }
}
