package org.zendavex.imageprocessing;

import java.util.Vector;

/**
 * Extracts the autocorrelation feature of an image
 */
public class Autocorrelation extends FeatureExtractionModule
{

	public Autocorrelation()
	{
		_featureName = "Autocorrelation";
		_featureLength = 25;
		_featureCategory = "texture";
		_featureVersion = 1.0;
		_featureDescription = "Get the autocorrelation.";
	}

    /**
     * Runs the autocorrelation feature extractor an input ZendaVex image and returns a
     * vector of the derived feature elements.
     * @param image The ZendaVex image to process.
     * @return A vector of double values representing the feature elements.
     */
	public Vector getFeatureVector(ZendavexImage image) {
		// Shifts p and q each take 0, 2, 4, 6, 8 with p outer, so shift (p, q) sits at index
		// (p/2)*5 + q/2; (2, 4) is index 7.
		Vector vector = new Vector(25);
		vector.add(((Double) getFeatureVector(image, 0, 0).elementAt(0)));
		vector.add((Double) getFeatureVector(image, 0, 2).elementAt(0));
		vector.add((Double) getFeatureVector(image, 0, 4).elementAt(0));
		vector.add((Double) getFeatureVector(image, 0, 6).elementAt(0));
		vector.add((Double) getFeatureVector(image, 0, 8).elementAt(0));
		vector.add((Double) getFeatureVector(image, 2, 0).elementAt(0));
		vector.add((Double) getFeatureVector(image, 2, 2).elementAt(0));
		vector.add((Double) getFeatureVector(image, 2, 4).elementAt(0));
		vector.add((Double) getFeatureVector(image, 2, 6).elementAt(0));
		vector.add((Double) getFeatureVector(image, 2, 8).elementAt(0));
		vector.add((Double) getFeatureVector(image, 4, 0).elementAt(0));
		vector.add((Double) getFeatureVector(image, 4, 2).elementAt(0));
		vector.add((Double) getFeatureVector(image, 4, 4).elementAt(0));
		vector.add((Double) getFeatureVector(image, 4, 6).elementAt(0));
		vector.add((Double) getFeatureVector(image, 4, 8).elementAt(0));
		vector.add((Double) getFeatureVector(image, 6, 0).elementAt(0));
		vector.add((Double) getFeatureVector(image, 6, 2).elementAt(0));
		vector.add((Double) getFeatureVector(image, 6, 4).elementAt(0));
		vector.add((Double) getFeatureVector(image, 6, 6).elementAt(0));
		vector.add((Double) getFeatureVector(image, 6, 8).elementAt(0));
		vector.add((Double) getFeatureVector(image, 8, 0).elementAt(0));
		vector.add((Double) getFeatureVector(image, 8, 2).elementAt(0));
		vector.add((Double) getFeatureVector(image, 8, 4).elementAt(0));
		vector.add((Double) getFeatureVector(image, 8, 6).elementAt(0));
		vector.add((Double) getFeatureVector(image, 8, 8).elementAt(0));
		// Matches the length set in the constructor.
		_featureLength = 25;
		return vector;
	}

    /**
     * Extracts the autocorrelation feature of an image for individual values of p and q.
     */
	public Vector getFeatureVector(ZendavexImage image, int p, int q) {

		int M = image.getWidth();
		int N = image.getHeight();
		double C3 = 0.0, C1 = 0.0, C2 = 0.0, C;
		Vector vector = new Vector(1);

		int[] pixel = image.getPackedRGBPixel();
		int[] gPixel = ColorConversion.RGB2grayscale(pixel, 256); // 256 levels

		// The bounds keep i + p below M and j + q below N, so the shifted index stays inside the
		// buffer.
		for (int i = 0; i < (M - p); i++) {
			for (int j = 0; j < (N - q); j++) {
				C1 += (double) (gPixel[j * M + i] * gPixel[(j + q) * M + (i + p)]);
			}
		}
		for (int i = 0; i < M; i++) {
			for (int j = 0; j < N; j++) {
				C2 += (double) (gPixel[i * N + j] * gPixel[i * N + j]);
			}
		}
		// Rescales for the fewer overlapping terms: M = N = 100 with p = q = 8 gives 10000 / 8464
		// ≈ 1.18.
		C3 = (double) M * N / ((M - p) * (N - q));

		// At p = q = 0 this is exactly 1.0, since C1 equals C2 and C3 is 1; gray values all 0 give
		// 0/0, a NaN.
		C = C3 * C1 / C2;
		vector.add(new Double(C));

		return vector;
	}


	public double getThreshold()
	{
		return .145;
	}
}
