package org.zendavex.imageprocessing;

import java.util.Vector;

/**
 * Color coherence vector feature extractor. Provides a color image signature that incorporates spatial information.
 *
 */
public class ColorCoherenceVector extends FeatureExtractionModule {

	/**
	 * A connected region of pixels of the same color. Stores the color, the number of pixels in the region,
	 * and whether the region grew on the current scanline.
	 */
	private class Coherence {
		private int color;
		private int pixelCount;
		private boolean extend;

		public Coherence(int color) {
			this.color = color;
			pixelCount = 1;
			extend = true;
		}

		public int getColor() {
			return color;
		}

		public int getCount() {
			return pixelCount;
		}

		/**
		 * Returns whether the region grew since the last call and clears the flag, so growth is
		 * read once per scanline.
		 */
		public boolean checkExtend() {
			boolean temp = extend;
			extend = false;
			return temp;
		}

		public void increment() {
			pixelCount++;
			extend = true;
		}

		public void merge(Coherence co) {
			pixelCount += co.getCount();
			extend = true;
		}
	}

	/**
	 * Constructor
	 */
	public ColorCoherenceVector() {
		_featureName = "ColorCoherenceVector";
		_featureLength = 128;
		_featureCategory = "color";
		_featureVersion = 1.0;
		_featureDescription = "Get the color coherence vector";
	}

	/**
	 * Runs the CCV feature extractor on an input ZendaVex image and returns a
	 * vector of the derived feature elements.
	 * @param image The ZendaVex image to process.
	 * @return A vector of double values representing the feature elements.
	 */
	public Vector getFeatureVector(ZendavexImage image) {

		Vector colorCoherenceVector = new Vector(128);
		Vector coherenceList = new Vector();

		int width = image.getWidth();
		int height = image.getHeight();
		int size = width * height;

		// blur the image
		image.blur();
		int[] blurpixels = image.getPackedRGBPixel();

		// A region is coherent only above 5% of the pixels: 100x100 gives 500, so 501 pixels is
		// coherent and 500 is not.
		int threshold = size * 5 / 100;
		// Bins are indexed by the quantized color below; its masks keep six bits, so the index is
		// always 0..63. For example 0xFF8040 becomes 0x30 | 0x08 | 0x01 = 57.
		int coherentHistogram[] = new int[64];
		int incoherentHistogram[] = new int[64];

		// Holds the relationship information between two scanlines.
		// Each index represents a pixel within a row
		Coherence[] relationOld = (Coherence[]) null;
		int i;

		// Initialize
		for (i = 0; i < 64; ++i) {
			incoherentHistogram[i] = 0;
			coherentHistogram[i] = 0;
		}

		// re-assign the pixel color to 4*4*4 = 64 colors
		// by keeping the top two bits of red, green and blue
		for( i = 0; i < size; ++i )
			blurpixels[i] = blurpixels[i] >> 18 & 0x30 | blurpixels[i] >> 12 & 0x0C | blurpixels[i] >> 6 & 0x03;

		// Process top Scanline
		Coherence[] relationNew = new Coherence[width];
		int x;
		for (x = 0; x < width; ++x) {
			if (x != 0 && blurpixels[x] == blurpixels[x - 1]) {
				// The left neighbour's region object is shared, not copied, so both pixels grow
				// the same count.
				relationNew[x] = relationNew[x - 1];
				// increase pixel on same horizontal line because of direct neighbouring pixel of same color
				relationNew[x].increment();
			} else { // start a new region because the left neighbour has a different color
				relationNew[x] = new Coherence(blurpixels[x]);
				coherenceList.add(relationNew[x]);
			}
		}

		// Tally the regions that did not grow on this scanline into the histograms
		evaluateLine(coherenceList, coherentHistogram, incoherentHistogram, threshold);

		// The tally above removes nothing, since every top-line region has just grown, but it
		// clears their flags so growth on row 1 shows.
		for (int y = 1; y < height; ++y) {
			// relationOld is the entire line right above the current line
			// relationNew will be the entire line containing the current one
			relationOld = relationNew;
			relationNew = new Coherence[width];

			for (x = 0; x < width; ++x) {
				// if color match to top neighbour, increase neighbour counter for that pixel
				if (blurpixels[(y * width) + x] == blurpixels[((y - 1) * width) + x]) {
					// Sharing the object from the row above is what joins pixels across rows.
					relationNew[x] = relationOld[x];
					relationNew[x].increment();
				} else {

					// check if it matches top left, top right, or left neighbour's color
					boolean leftExtend = false;
					boolean rightExtend = false;

					// if color match to top left or left neighbour pixel, increase neighbour counter for that pixel
					if (x != 0) {
						if (blurpixels[(y * width) + x] == blurpixels[((y - 1) * width) + x - 1]) {
							relationNew[x] = relationOld[x - 1];
							relationNew[x].increment();
							leftExtend = true;
						} else if (blurpixels[(y * width) + x] == blurpixels[((y * width) + x) - 1]) {
							relationNew[x] = relationNew[x - 1];
							relationNew[x].increment();
							leftExtend = true;
						}
					}

					if (x != width - 1) {
						// if color match to top right neighbour pixel, increase neighbour counter for that pixel
						if (blurpixels[(y * width) + x] == blurpixels[((y - 1) * width) + x + 1]) {
							// not yet joined to a left region: join the top right region
							if (!leftExtend) {
								relationNew[x] = relationOld[x + 1];
								relationNew[x].increment();
							} else if (relationNew[x] != relationOld[x + 1]) {
								// the top right region differs from the one already joined, so merge them

								Coherence temp = relationOld[x + 1];
								// Every reference to temp in the row above, and in this row left
								// of x, is redirected so later matches reach the merged region and
								// no pixel is tallied twice.
								relationNew[x].merge(temp);
								// replace the merged region in relationOld
								for (i = 0; i < width; ++i) {
									if (relationOld[i] == temp)
										relationOld[i] = relationNew[x];
								}
								// replace the merged region in the already processed part of relationNew
								for (i = 0; i < x; ++i) {
									if (relationNew[i] == temp)
										relationNew[i] = relationNew[x];
								}
								// drop the merged region from the list
								coherenceList.remove(temp);
							}
							rightExtend = true;
						}
					}

					// no copies just create a new relationship structure
					if (!leftExtend && !rightExtend) {
						relationNew[x] = new Coherence(blurpixels[(y * width) + x]);
						coherenceList.add(relationNew[x]);
					}
				}
			}

			// Regions this row did not extend are final and are tallied now.
			evaluateLine(coherenceList, coherentHistogram, incoherentHistogram, threshold);
		}

		// Regions that grew on the last row only had their flags cleared above; this pass tallies
		// them.
		evaluateLine(coherenceList, coherentHistogram, incoherentHistogram, threshold);

		// pack the coherence vector in double format
		for (i = 0; i < 64; ++i) {
			// Pairs per color: index 2c is coherent, 2c+1 incoherent. Each pixel ends in one
			// tallied region, so the 128 values sum to 1; an empty image gives NaN.
			colorCoherenceVector.add(new Double((double) coherentHistogram[i] / (double) size));
			colorCoherenceVector.add(new Double((double) incoherentHistogram[i] / (double) size));
		}
		return colorCoherenceVector;
	}

	/**
	 * Evaluates a line of updated coherence information. Regions that did not grow on the last
	 * scanline are complete; their pixels are added to the coherent or incoherent histogram and
	 * they are removed from the list.
	 *
	 * @param coherenceList The structure with updated coherence details
	 * @param coherentHistogram
	 * @param incoherentHistogram
	 * @param threshold
	 */
	private void evaluateLine(Vector coherenceList, int coherentHistogram[], int incoherentHistogram[], int threshold) {
		// checkExtend also clears the flag of each region kept, so the next scanline starts with
		// all flags false.
		for (int i = 0; i < coherenceList.size(); ++i) {
			// check each region in the list
			Coherence item = (Coherence) coherenceList.elementAt(i);
			// if the region did not grow on the last scanline
			if (!item.checkExtend()) {
				int color = item.getColor();
				// if number of pixels with same color next to each is over a certain threshhold, move them into the coherent partition
				if (item.getCount() > threshold)
					coherentHistogram[color] += item.getCount();
				else // not coherent, store in incoherent partition
					incoherentHistogram[color] += item.getCount();
				coherenceList.removeElementAt(i);
				// Step back so the element shifted into slot i is not skipped.
				i--;
			}
		}
	}

	public double getThreshold() {
		return .4;
	}
}
