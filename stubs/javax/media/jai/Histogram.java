// Stand-in for JAI 1.1 (javax.media.jai), which no registry serves: a small working replacement on Java2D.
package javax.media.jai;

import java.awt.image.Raster;

/**
 * Histogram with, for each band, numBins bins evenly covering lowValue inclusive to highValue
 * exclusive; samples outside that range are not counted.
 */
public class Histogram {
	private final int[] numBins;
	private final double[] lowValue, highValue;
	private final int[][] bins;

	/** One entry per band in each array. */
	public Histogram(int[] numBins, double[] lowValue, double[] highValue) {
		this.numBins = numBins.clone();
		this.lowValue = lowValue.clone();
		this.highValue = highValue.clone();
		bins = new int[numBins.length][];
		for (int b = 0; b < numBins.length; b++)
			bins[b] = new int[numBins[b]];
	}

	/**
	 * Adds to the bins the samples of the pixels at x = xStart + k * xPeriod, y = yStart + l * yPeriod
	 * inside the raster. The stand-in's ROI describes no region, so roi must be null: the whole raster.
	 */
	public void countPixels(Raster pixels, ROI roi, int xStart, int yStart, int xPeriod, int yPeriod) {
		if (roi != null)
			throw new UnsupportedOperationException("the stand-in ROI holds no region; pass null");
		int maxX = pixels.getMinX() + pixels.getWidth(), maxY = pixels.getMinY() + pixels.getHeight();
		for (int b = 0; b < numBins.length; b++) {
			double width = (highValue[b] - lowValue[b]) / numBins[b];
			for (int y = yStart; y < maxY; y += yPeriod)
				for (int x = xStart; x < maxX; x += xPeriod) {
					double v = pixels.getSampleDouble(x, y, b);
					if (v >= lowValue[b] && v < highValue[b])
						// min() keeps a value just under highValue out of a bin past the last.
						bins[b][Math.min((int) ((v - lowValue[b]) / width), numBins[b] - 1)]++;
				}
		}
	}

	/** The bins of every band, bins[band][bin]. */
	public int[][] getBins() {
		return bins;
	}
}
