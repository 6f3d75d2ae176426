/*
 * Measures texture from how often grey levels sit next to each other: the image is quantised to 8
 * levels, each neighbouring pair is counted in both orders into an 8x8 matrix, and the normalised
 * matrix is reduced to five statistics.
 */
package org.zendavex.imageprocessing;

import java.util.Vector;

/**
 * Co-occurrence texture features: a symmetric gray-level co-occurrence matrix over 8 gray levels
 * for neighbours at distance 1 in the 0, 45, 90 and 135 degree directions, normalised, then its
 * energy, contrast, entropy, homogeneity and correlation.
 */
public class Cooccurence extends FeatureExtractionModule {
    private static final int LEVELS = 8;

    public Cooccurence() {
        _featureName = "Cooccurence";
        _featureLength = 5;
        _featureCategory = "texture";
        _featureVersion = 1.0;
        _featureDescription = "Get energy, contrast, entropy, homogeneity and correlation of the co-occurrence matrix.";
    }

    public Vector getFeatureVector(ZendavexImage image) {
        int w = image.getWidth(), h = image.getHeight();
        int[] gray = ColorConversion.RGB2grayscale(image.getPackedRGBPixel(), LEVELS);
        double[][] m = new double[LEVELS][LEVELS];
        // The offsets (1,0), (1,-1), (0,1) and (1,1) cover the four directions once each; the
        // opposite directions come from also counting each pair as (b, a).
        int[][] offsets = { { 1, 0 }, { 1, -1 }, { 0, 1 }, { 1, 1 } };
        double total = 0;
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                for (int[] o : offsets) {
                    int x2 = x + o[0], y2 = y + o[1];
                    if (x2 < 0 || y2 < 0 || x2 >= w || y2 >= h)
                        continue;
                    int a = gray[y * w + x], b = gray[y2 * w + x2];
                    m[a][b]++;
                    // Counting both orders keeps m symmetric, so the row mean equals the column
                    // mean and one mean serves both i and j.
                    m[b][a]++;
                    total += 2;
                }
        double energy = 0, contrast = 0, entropy = 0, homogeneity = 0, mean = 0, var = 0, cov = 0;
        for (int i = 0; i < LEVELS; i++)
            for (int j = 0; j < LEVELS; j++) {
                // An image with no neighbour pairs, such as 1x1, leaves total at 0 and every p at
                // 0.
                double p = total == 0 ? 0 : m[i][j] / total;
                m[i][j] = p;
                energy += p * p;
                contrast += (i - j) * (i - j) * p;
                if (p > 0)
                    entropy -= p * Math.log(p);
                homogeneity += p / (1 + Math.abs(i - j));
                mean += i * p;
            }
        // This pass needs the finished mean; for example, half the mass on (3,3) and half on (4,4)
        // gives mean 3.5, var = cov = 0.25 and correlation 1.
        for (int i = 0; i < LEVELS; i++)
            for (int j = 0; j < LEVELS; j++) {
                var += (i - mean) * (i - mean) * m[i][j];
                cov += (i - mean) * (j - mean) * m[i][j];
            }
        Vector v = new Vector(5);
        v.add(energy);
        v.add(contrast);
        v.add(entropy);
        v.add(homogeneity);
        // A uniform image has no gray-level spread: its correlation is taken as 1.
        v.add(var == 0 ? 1.0 : cov / var);
        return v;
    }

    public double getThreshold() {
        return 0.1;
    }
}
