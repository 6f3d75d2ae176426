/*
 * Filters an 8-bit grey or RGB ImageJ image by mean shift over colour and shows the result as a
 * new RGB image. setup fixes a spatial window of 30 pixels and a colour support of 15. run unpacks
 * the pixels into per-pixel RGB triples and calls meanshift for each pixel in row-major order.
 * meanshift gets a weighted colour map from buildfspace and moves the colour with MSVector until
 * the shift is small. Because meanshift writes its result back into fimage, pixels visited later
 * see already filtered colours in their windows.
 */
package BribeZa;

import ij.IJ;
import ij.ImagePlus;
import ij.io.FileSaver;
import ij.io.OpenDialog;
import ij.plugin.filter.PlugInFilter;
import ij.process.ColorProcessor;
import ij.process.ImageProcessor;

import java.awt.image.PixelGrabber;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class BribeZa_ implements PlugInFilter {
	/**
	 * A distinct colour in the current window, with the summed spatial weight of every window
	 * pixel that has that colour.
	 */
	private class Feature {
		int feature[];
		double density;
	};
	private ImagePlus imgOrig = null;
	private int size = 0;
	private double sigma = 0;

	private static final int MAXLOOP = 5;
	private static final double EPSILON = 0.1;
	private int SAMPLINGSIZE = 0;
	private int SUPPORTSIZE = 0;
	private double WEIGHT[] = null;


	/**
	 * Colour triple per pixel, indexed [x][y]; entries are overwritten with filtered values as the
	 * scan proceeds.
	 */
	private int fimage[][][] = null;
	/**
	 * Reused map from packed colour to Feature; buildfspace clears it on each call, so it only
	 * ever holds the latest pixel's window.
	 */
	private Map<Integer, Feature> localfspace = null;

	public ImagePlus imgOut;

	public BribeZa_() {
	}

	/**
	 * Must run before run(), which reads size and sigma to set the window and support sizes.
	 */
	public int setup(String arg, ImagePlus imp) {
		sigma = 15.0;
		size = 30;
		imgOrig = imp;
		return DOES_8G + DOES_RGB;
	}

	public void run(ImageProcessor ip) {
		SAMPLINGSIZE = size;
		// Rounds sigma to the nearest int, so 15.0 gives a colour support of 15.
		SUPPORTSIZE = (int) (0.5 + sigma);

		// spatial weight indexed by squared distance to the centre pixel
		WEIGHT = new double[1 + 2 * SAMPLINGSIZE * SAMPLINGSIZE];
		// The largest squared offset in a window is 2*30*30 = 1800, hence 1801 entries. d /
		// SAMPLINGSIZE is integer division, so the weight falls in steps: d = 0..29 gives 1, d =
		// 45 gives 0.5 and d = 1800 gives 1/61.
		for (int d = 0; d < WEIGHT.length; d++) {
			WEIGHT[d] = 1d / (1d + d / SAMPLINGSIZE);
		}

		localfspace = new HashMap<Integer, Feature>();

		int[] pixels = new int[imgOrig.getWidth() * imgOrig.getHeight()];
		try {
			PixelGrabber pg = new PixelGrabber(imgOrig
					.getImage(),
					0,
					0, imgOrig.getWidth(), imgOrig.getHeight(), pixels, 0,
					imgOrig.getWidth());
			pg.grabPixels();
		} catch (InterruptedException e) {
		}

		fimage = new int[imgOrig.getWidth()][imgOrig
				.getHeight()][];

		for (int y = 0; y < imgOrig.getHeight(); y++) {
			for (int x = 0; x < imgOrig.getWidth(); x++) {
				int pixel = pixels[x + y * imgOrig.getWidth()];
				int[] rgb = new int[3];
				// For 8-bit images the low byte of the grabbed value is copied to all three
				// channels, so grey pixels go through the same RGB path.
				if (imgOrig.getBitDepth() == 8) {
					rgb[0] = pixel & 0xff;
					rgb[1] = rgb[0];
					rgb[2] = rgb[0];
				} else {
					rgb[0] = (pixel & 0x00ff0000) >> 16;
					rgb[1] = (pixel & 0x0000ff00) >> 8;
					rgb[2] = pixel & 0x000000ff;
				}
				fimage[x][y] = rgb;
			}
		}

		imgOut = new ImagePlus(imgOrig.getTitle() + "_MeanShift", imgOrig
				.getProcessor());
		ImageProcessor output = new ColorProcessor(imgOut.getWidth(), imgOut
				.getHeight());

		for (int y = 0; y < imgOrig.getHeight(); y++) {
			for (int x = 0; x < imgOrig.getWidth(); x++) {
				int[] mode = meanshift(x, y);
				output.set(x, y, getRGB32(mode));
			}
			// Pushing the partial result every ten rows refreshes the displayed image during the
			// long scan.
			if (y % 10 == 0)
				imgOut.setProcessor(null, output);
		}
		imgOut.setProcessor(null, output);
		imgOut.show();

	}

	/**
	 * Packs with full alpha, so {200, 100, 50} becomes 0xFFC86432; each channel is masked to its
	 * low 8 bits.
	 */
	public int getRGB32(int[] rgb) {
		int alpha = 0xff;
		int r = rgb[0] & 0xff;
		int g = rgb[1] & 0xff;
		int b = rgb[2] & 0xff;
		int c = (alpha << 24) + (r << 16) + (g << 8) + b;
		return c;
	}

	private void showAbout() {
		IJ.showMessage("Mean-Shift Filter...", "Mean-Shift Filter by Pseudocode");
	}

	/**
	 * Packs three 8-bit channels into one 24-bit key that is distinct for channel values 0..255,
	 * so equal colours share one map entry.
	 */
	private int fhash(int feature[]) {
		return feature[0] << 16 | feature[1] << 8 | feature[2];
	}

	/**
	 * Clips the square window to the image bounds and adds WEIGHT for each pixel to the entry of
	 * its colour. The returned view is backed by localfspace and is valid only until the next
	 * call.
	 */
	private Collection<Feature> buildfspace(int x, int y, int window) {
		int miny = Math.max(y - window, 0);
		int maxy = Math.min(y + window, imgOrig.getHeight() - 1);
		int minx = Math.max(x - window, 0);
		int maxx = Math.min(x + window, imgOrig.getWidth() - 1);
		int[] feature;
		localfspace.clear();
		for (int yk = miny; yk <= maxy; yk++) {
			for (int xk = minx; xk <= maxx; xk++) {
				feature = fimage[xk][yk];
				double density = WEIGHT[(xk - x) * (xk - x) + (yk - y)
						* (yk - y)];
				int fid = fhash(feature);
				Feature f = localfspace.get(fid);
				if (f == null) {
					f = new Feature();
					f.feature = feature;
					localfspace.put(fid, f);
				}
				f.density += density;
			}
		}
		return localfspace.values();
	}

	/**
	 * Returns the density-weighted mean of the features inside a box of plus or minus SUPPORTSIZE
	 * around vector, minus vector itself. The box is clamped to 0..255 and truncated to int, so
	 * vector 100 with support 15 keeps channel values 85..115. If no feature lies in the box, the
	 * zero shift ends the caller's loop.
	 */
	private double[] MSVector(double[] vector, Collection<Feature> features) {
		double[] mh = new double[3];
		double wsum = 0;
		int minf0 = (int) Math.max(vector[0] - SUPPORTSIZE, 0D);
		int maxf0 = (int) Math.min(vector[0] + SUPPORTSIZE, 255D);
		int minf1 = (int) Math.max(vector[1] - SUPPORTSIZE, 0D);
		int maxf1 = (int) Math.min(vector[1] + SUPPORTSIZE, 255D);
		int minf2 = (int) Math.max(vector[2] - SUPPORTSIZE, 0D);
		int maxf2 = (int) Math.min(vector[2] + SUPPORTSIZE, 255D);
		for (Feature f : features) {
			if (f.feature[0] < minf0 || f.feature[0] > maxf0)
				continue;
			if (f.feature[1] < minf1 || f.feature[1] > maxf1)
				continue;
			if (f.feature[2] < minf2 || f.feature[2] > maxf2)
				continue;
			double w = f.density;
			mh[0] += w * (f.feature[0]);
			mh[1] += w * (f.feature[1]);
			mh[2] += w * (f.feature[2]);
			wsum += w;
		}
		if (wsum > 0) {
			mh[0] = mh[0] / wsum - vector[0];
			mh[1] = mh[1] / wsum - vector[1];
			mh[2] = mh[2] / wsum - vector[2];
		}
		return mh;
	}

	/**
	 * Starts at the pixel's own colour and adds each shift. It stops once the squared shift length
	 * is at most EPSILON, or after MAXLOOP further steps. The rounded mode is written into the
	 * fimage entry itself, and that same array is returned.
	 */
	private int[] meanshift(int x, int y) {
		int[] feature = fimage[x][y];
		Collection<Feature> fspace = buildfspace(x, y, SAMPLINGSIZE);
		double[] mode = new double[3];
		double[] mh = (double[]) null;
		double mhnorm = 0;
		mode[0] = feature[0];
		mode[1] = feature[1];
		mode[2] = feature[2];
		mh = MSVector(mode, fspace);
		mhnorm = mh[0] * mh[0] + mh[1] * mh[1] + mh[2] * mh[2];
		int loop = 0;
		while (mhnorm > EPSILON && loop < MAXLOOP) {
			mode[0] += mh[0];
			mode[1] += mh[1];
			mode[2] += mh[2];
			mh = MSVector(mode, fspace);
			mhnorm = mh[0] * mh[0] + mh[1] * mh[1] + mh[2] * mh[2];
			loop++;
		}
		feature[0] = (int) (0.5 + mode[0]);
		feature[1] = (int) (0.5 + mode[1]);
		feature[2] = (int) (0.5 + mode[2]);
		return feature;
	}

	/**
	 * Standalone entry point: asks for a file, filters it, then writes original.tif and Filter.tif
	 * to the working directory.
	 */
	public static void main(String[] arg) {
		OpenDialog od = new OpenDialog("Open image ...", "");
		ImagePlus IPl = new ImagePlus(od.getDirectory() + od.getFileName());
		IPl.show();
		BribeZa_ MSF = new BribeZa_();
		MSF.setup("", IPl);
		MSF.run(IPl.getProcessor());
		new FileSaver(MSF.imgOrig).saveAsTiff("original.tif");
		new FileSaver(MSF.imgOut).saveAsTiff("Filter.tif");
	}

}
