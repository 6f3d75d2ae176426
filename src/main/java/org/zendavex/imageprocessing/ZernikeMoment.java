/*
 * Computes rotation-invariant Zernike moment magnitudes of the foreground object in an image, as
 * shape features. The getFeatureVector overloads preprocess the image with the inherited
 * getProcessedImage and locate the object with objectWeightPoint and objectBoxCircumscribe, unless
 * the caller passes a box. findZernikeMoment then wraps the single value from
 * findZernikeMomentValue in a Vector. That value sums the conjugated Zernike basis over the
 * foreground pixels, scales the sum, takes its magnitude and divides by the foreground pixel
 * count. get6ZernikeMoment preprocesses an image once and reuses the pixels and box for six (n, m)
 * orders.
 */
package org.zendavex.imageprocessing;

import FennoRen.HandlingImage;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.media.jai.PlanarImage;

public class ZernikeMoment extends ShapeModule {

	/* parameters and functions associated with 2-D Zernike */
	private final int p = 1;

	private final int q = 1;

	public ZernikeMoment() {
		_featureName = "ZernikeMoment";
		_featureLength = 1;
		_featureVersion = new Double(1.0);
		_featureDescription = "Computes the Zernike moment of the image";
	}

	public double getThreshold() {
		return 0.032;
	}

	/**
	 * Uses order n=1, m=1 and the box found from the object's weight point.
	 */
	public Vector getFeatureVector(ZendavexImage img) {
		Dimension size = new Dimension(img.getWidth(), img.getHeight());
		int[] pixels = getProcessedImage(img, size);
		double[] weight = objectWeightPoint(pixels, size);
		// The box is read as [lx, rx, ly, ry], with both ends inclusive.
		int[] box = objectBoxCircumscribe(pixels, size, weight);
		return findZernikeMoment(pixels, size, box, 1, 1);
	}

	/**
	 * The pixels are indexed as y * width + x, so the box must lie inside size.
	 */
	public Vector getFeatureVector(ZendavexImage img, int[] objectBox, int p,
			int q) {
		Dimension size = new Dimension(img.getWidth(), img.getHeight());
		int[] pixels = getProcessedImage(img, size);
		return findZernikeMoment(pixels, size, objectBox, p, q);
	}

	public Vector getFeatureVector(int[] pixels, Dimension size) {
		double[] weight = objectWeightPoint(pixels, size);
		int[] box = objectBoxCircumscribe(pixels, size, weight);
		return findZernikeMoment(pixels, size, box, 1, 1);
	}

	public Vector getFeatureVector(int[] pixels, Dimension size,
			int[] objectBox, int p, int q) {
		return findZernikeMoment(pixels, size, objectBox, p, q);
	}

	private Vector findZernikeMoment(int[] pixels, Dimension size,
			int[] objectBox, int p, int q) {
		Vector result = new Vector(1);

		double moment = findZernikeMomentValue(pixels, size, objectBox, p, q);
		result.add(new Double(moment));

		return result;
	}

	// radial polynomial R(n, m) evaluated at ruo; zero when n - |m| is odd
	private double findRadialPoly(int n, int m, double ruo) {
		double result = 0.00;
		int k = Math.abs(m);
		if ((n - k) % 2 == 0) {
			for (int s = 0; s <= (n - k) / 2; s++) {
				double temp = 1.00;
				// This product equals (n-s)!/((n+k)/2-s)!, which avoids computing the larger
				// factorial in full.
				for (int i = (n + k) / 2 - s + 1; i <= n - s; i++)
					temp *= i;

				temp /= factorial(s);
				temp /= factorial((n - k) / 2 - s);
				temp *= Math.pow(ruo, n - 2 * s);
				// Applies the (-1)^s sign. For n=2, m=0: s=0 gives 2·ruo², s=1 gives -1, so R =
				// 2·ruo² - 1.
				if (s % 2 != 0)
					temp *= -1.00;
				result += temp;
			}
		} else
			result = 0.00;

		return result;
	}

	/**
	 * Returns the real and imaginary parts of R(ruo)·e^(i·m·sita).
	 */
	private double[] findVpoly(int n, int m, double ruo, double sita) {
		double[] result = new double[2];
		double temp = findRadialPoly(n, m, ruo);
		result[0] = temp * Math.cos(m * sita);
		result[1] = temp * Math.sin(m * sita);
		return result;
	}

	private double findZernikeMomentValue(int[] pixels, Dimension size,
			int[] objectBox, int p, int q) {
		double realmoment = 0.00;
		double immoment = 0.00;
		double realpart = 0.00;
		double impart = 0.00;
		double ruo = 0.00;
		double sita = 0.00;
		double moment = 0.00;

		int lx = objectBox[0];
		int rx = objectBox[1];
		int ly = objectBox[2];
		int ry = objectBox[3];

		double cx = (rx + lx) / 2.00;
		double cy = (ry + ly) / 2.00;

		// The unit radius is the distance from the box centre to a corner, so the disk
		// circumscribes the box.
		double longest = Math.sqrt((lx - cx) * (lx - cx) + (ly - cy)
				* (ly - cy));

		// read i,j pixel and convert to Zernike moment
		for (int y = ly; y <= ry; y++) {
			for (int x = lx; x <= rx; x++) {
				// Any nonzero pixel counts as foreground with weight 1, whatever its value.
				if (pixels[y * size.width + x] != 0) {
					double[] tmp = convertXYToPolar(x, y, cx, cy);
					ruo = tmp[0] / longest;
					sita = tmp[1];

					if (ruo <= 1.00) {
						// Passing -sita gives the complex conjugate of the basis function, as the
						// moment definition requires.
						double[] tmp2 = findVpoly(p, q, ruo, -sita);
						realmoment = tmp2[0];
						immoment = tmp2[1];
						realpart += realmoment;
						impart += immoment;
					}
				}
			}
		}

		// Applies the (n+1)/π normalisation, with π written out to seven decimals.
		realpart = realpart * (p + 1) / 3.1415926;
		impart = impart * (p + 1) / 3.1415926;
		moment = Math.sqrt(realpart * realpart + impart * impart);
		int sum = 0;
		// Integer division by 255 counts only pixels of 255 or more, so the foreground is assumed
		// to be 255.
		for (int i = 0; i < size.width * size.height; i++)
			sum += pixels[i] / 255;

		// An image with no full-intensity pixels yields 0 instead of dividing by zero.
		if (sum == 0)
			moment = 0.00;
		else {
			moment /= sum;
		}
		return moment;
	}

	// compute first 6 zernike
	public double[] get6ZernikeMoment(BufferedImage img) {

		// Slots hold orders (0,0), (1,1), (2,0), (2,2), (3,1), (3,3), and each has n-|m| even, so
		// none is zero by parity.
		double[] moment = new double[6];

		ZendavexImage zendavexImage = new ZendavexImage(img);

		ZernikeMoment zernike = new ZernikeMoment();

		Dimension size = new Dimension(img.getWidth(), img.getHeight());
		int[] pixels = zernike.getProcessedImage(zendavexImage, size);
		double[] weight = zernike.objectWeightPoint(pixels, size);
		int[] box = zernike.objectBoxCircumscribe(pixels, size, weight);

		int q = 0;
		int p = 0;
		Vector result = zernike.findZernikeMoment(pixels, size, box, p, q);
		// The Double in the Vector is turned into a string and parsed back to a double.
		moment[0] = Double.parseDouble(result.get(0) + "");

		p = 1;
		q = 1;
		result = zernike.findZernikeMoment(pixels, size, box, p, q);
		moment[1] = Double.parseDouble(result.get(0) + "");

		p = 2;
		q = 0;
		result = zernike.findZernikeMoment(pixels, size, box, p, q);
		moment[2] = Double.parseDouble(result.get(0) + "");

		p = 2;
		q = 2;
		result = zernike.findZernikeMoment(pixels, size, box, p, q);
		moment[3] = Double.parseDouble(result.get(0) + "");

		p = 3;
		q = 1;
		result = zernike.findZernikeMoment(pixels, size, box, p, q);
		moment[4] = Double.parseDouble(result.get(0) + "");

		p = 3;
		q = 3;
		result = zernike.findZernikeMoment(pixels, size, box, p, q);
		moment[5] = Double.parseDouble(result.get(0) + "");

		return moment;
	}

	/**
	 * Lets the user pick an image through a dialog, then prints its six moments one per line.
	 */
	public static void main(String[] arg) {
		String s = new HandlingImage().ChooseImageGui();
		PlanarImage im = new HandlingImage().ReadImage(s);
		BufferedImage img = im.getAsBufferedImage();
		ZernikeMoment zernike = new ZernikeMoment();

		double[] moment = zernike.get6ZernikeMoment(img);
		for (int i = 0; i < moment.length; i++)
			System.out.println(moment[i]);
	}

	/* end of 2-D Zernike functions */

}
