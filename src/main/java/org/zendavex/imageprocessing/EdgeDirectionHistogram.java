/*
 * Builds a normalised histogram of edge directions for an image. Pixels are turned into gray
 * levels, smoothed with a 9x9 Gaussian, and then two small difference masks give a horizontal and
 * a vertical gradient for each pixel. Pixels whose gradient magnitude exceeds the threshold are
 * sorted by direction into BIN_NUM equal angle bins. Each count is then divided by the number of
 * such edge pixels. The smoothed buffer is overwritten with a 255/0 edge map along the way.
 */
package org.zendavex.imageprocessing;

import java.util.Vector;

/**
 * Edge direction histogram
 */

public class EdgeDirectionHistogram extends FeatureExtractionModule {

	private final int FRONT = 0xFF;
	private final int BKGRND = 0x00;

	public EdgeDirectionHistogram() {
		_featureName = "EdgeDirectionHistogram";
		_featureLength = 72;
		_featureCategory = "shape";
		_featureVersion = 1.0;
		_featureDescription = "Get the edge direction histogram.";
	}

	public Vector getFeatureVector(ZendavexImage image) {
		int BIN_NUM = 72;
		// Our threshold for this filter will be 16
		double thr = 16.0;
		return getFeatureVector(image, thr, BIN_NUM);
	}

	public Vector getFeatureVector(ZendavexImage image, double thr, int BIN_NUM) {
		int masksize = 0;
		Vector edgeDirectionHistogram = new Vector(BIN_NUM);
		// Sigma equal to 1.0 for a 9x9 Gaussian mask
		double sigma = 1.0;
		int width = image.getWidth();
		int height = image.getHeight();

		// Convert to grays scale
		int[] grayImage = myRGB2Grayscale(image);

		masksize = 9;
		double[] kernel = filterGaussianMask(sigma, masksize);
		int[] pImageBuf0 = imageConvolution(grayImage, width, height, masksize, kernel);

		/* Here we define two 2x2 difference masks for the horizontal and vertical gradients */
		masksize = 3;
		// The 81-entry Gaussian array is reused here; with masksize 3 only its first nine entries
		// are read, so they become a 3x3 mask whose only nonzero cells are the lower-right 2x2
		// block.
		kernel[6] = 0.0; kernel[3] = 0.0; kernel[2] = 0.0;
		kernel[1] = 0.0; kernel[0] = 0.0;
		kernel[7] = 1.0; kernel[4] = 1.0; kernel[8] = -1.0; kernel[5] = -1.0;
		// Entries 4 and 7 are +1 and entries 5 and 8 are -1, so p is the current column minus the
		// next column over two rows; dividing by 2 makes it the mean of the two differences.
		double[] p = imageGradient(pImageBuf0, width, height, masksize, kernel, 2);

		// Entries 4 and 5 are now +1 and entries 7 and 8 are -1, so q is the current row minus the
		// next row over two columns.
		kernel[5] = 1.0; kernel[4] = 1.0; kernel[8] = -1.0; kernel[7] = -1.0;
		double[] q = imageGradient(pImageBuf0, width, height, masksize, kernel, 2);

		double[] hist = imageEdgeDirectionHistogram(pImageBuf0, p, q, (width * height), thr, BIN_NUM);
		for (int i = 0; i < BIN_NUM; i++)
			edgeDirectionHistogram.add(new Double(hist[i]));
		return edgeDirectionHistogram;
	}

	/** Converts the image to 8-bit gray levels using the Y channel of YIQ.
	 */
	private int[] myRGB2Grayscale(ZendavexImage image) {
		int i;
		int w = image.getWidth();
		int h = image.getHeight();
		int size = w * h;
		int[] grayImage = new int[size];
		int[] pixels = image.getRGBPixel();
		double[] myRGB = new double[3];
		double[] myYIQ = new double[3];
		for (i = 0; i < size; i++) {
			myRGB[0] = pixels[i * 3];
			myRGB[1] = pixels[i * 3 + 1];
			myRGB[2] = pixels[i * 3 + 2];
			// Using formula found in ColorConversion.RGB2YIQ01
			myYIQ = ColorConversion.RGB2YIQ01(myRGB);
			grayImage[i] = (int) (myYIQ[0] + 0.5); // Round to the nearest value
		}
		return grayImage;
	}

	private double[] filterGaussianMask(double sigma, int masksize) {
		double[] kernel = new double[masksize * masksize];
		int k = masksize / 2;
		int m = 0;
		double sum = 0;
		// for 9x9 mask, k = 4 = masksize / 2;
		for (int j = -k; j <= k; j++)
			for (int i = -k; i <= k; i++) {
				// The raw weights are normalised below so that the kernel sums to 1 and smoothing
				// keeps overall brightness.
				kernel[m] = Math.exp(-(i * i + j * j) / (2.0 * sigma * sigma));
				sum += kernel[m];
				m++;
			}
		for (int i = 0; i < masksize * masksize; i++)
			kernel[i] /= sum;
		return kernel;
	}

	private int[] imageConvolution(int[] image, int w, int h, int masksize, double[] mask) {
		int[] result = new int[w * h];
		int width = masksize / 2;
		int i, j;

		for (j = 0; j < h; j++)
			for (i = 0; i < w; i++) {
				double summask = 0.0;
				double temp = 0.0;
				for (int j1 = -width; j1 <= width; j1++)
					for (int i1 = -width; i1 <= width; i1++) {
						int pixelX = i + i1;
						int pixelY = j + j1;
						// Near the border only in-range taps are used, and the sum is divided by
						// the weight of those taps, so edge pixels are not darkened.
						if (pixelX >= 0 && pixelX < w && pixelY >= 0 && pixelY < h) {
							double tempmask = mask[(j1 + width) * masksize + (i1 + width)];
							summask += tempmask;
							temp += tempmask * image[pixelY * w + pixelX];
						}
					}
				if (summask > 0)
					result[j * w + i] = (int) (temp / summask);
				else
					result[j * w + i] = image[j * w + i];  // output the same.
			}
		return result;
	}

	private double[] imageGradient(int[] pImageBuf, int w, int h, int masksize, double[] mask, int number) {
		double[] gradient = new double[w * h];
		int width = masksize / 2;
		int i, j;

		// Pixels closer than masksize/2 to any border get a gradient of 0, so they never count as
		// edges.
		for (j = 0; j < h; j++)
			for (i = 0; i < w; i++)
				if (j >= width && j <= h - width - 1 && i >= width && i <= w - width - 1) {
					double temp = 0.0;
					for (int j1 = -width; j1 <= width; j1++)
						for (int i1 = -width; i1 <= width; i1++) {
							int pixelX = i + i1;
							int pixelY = j + j1;
							temp += pImageBuf[pixelY * w + pixelX] * mask[(j1 + width) * masksize + (i1 + width)];
						}
					gradient[j * w + i] = temp / number;
				} else {
					gradient[j * w + i] = 0.0;
				}
		return gradient;
	}

	private int myMathFunctionAtan(double p, double q) {
		double pi = 3.141592653589793;
		double theta = Math.atan(q / p); // Use tangent as per formula
		// atan only covers -90 to 90 degrees, so a negative p adds pi. For example, p=-1 and q=1
		// give -pi/4+pi, which is 135 degrees; p=1 and q=-1 give -pi/4+2pi, which is 315 degrees.
		if (p < 0) theta += pi;
		if (theta < 0.0) theta += 2.0 * pi;
		if (theta > (2.0 * pi)) theta -= 2.0 * pi;
		int degree = (int) (360 * theta / (2.0 * pi));
		return degree;
	}

	private double[] imageEdgeDirectionHistogram(int[] edge, double[] p, double[] q, int n, double thr,
		int BIN_NUM) {
		double magnitude;
		int degree, i;
		// With 72 bins each bin spans 5 degrees, so a direction of 137 degrees lands in bin 27.
		int bin_width = 360 / BIN_NUM;   //5 degree cause 360/72 = 5
		int nEdge = 0;
		double[] histogram = new double[BIN_NUM];

		for (i = 0; i < BIN_NUM; i++) histogram[i] = 0.0;

		for (i = 0; i < n; i++) {
			magnitude = Math.sqrt(p[i] * p[i] + q[i] * q[i]);
			if (magnitude > (double) (thr)) {
				// The edge array is the smoothed image passed in by the caller; it is overwritten
				// in place with the edge map.
				edge[i] = 0xFF; // 255 
				// Step  1. QUANTIZE DIRECTION TO BIN_NUM BINS
				degree = myMathFunctionAtan(p[i], q[i]);

				//Step 2. COMPUTATION OF THE HISTOGRAM
				histogram[degree / bin_width] += 1.0;
				nEdge++;
			} else
				edge[i] = 0x00;
		}
		// If no pixel passes the threshold, an all-zero histogram is returned instead of dividing
		// by zero.
		if (nEdge != 0) {
			for (i = 0; i < BIN_NUM; i++) histogram[i] /= (double) (nEdge); // Step 3. NORMALISATION
			return histogram;
		} else {
			for (i = 0; i < BIN_NUM; i++) histogram[i] = 0.0;
			return histogram;
		}
	}

	public double getThreshold() {
		return 15.0;
	}
}
