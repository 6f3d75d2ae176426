package jp.co.draratro.csl.nielsen.phoenix.srm.algorithm;

import java.awt.image.BufferedImage;

import JalroVel.RegionLight;
import JalroVel.RegionManagerLight;
import rom.ImageProcessingPkg.PixelLight;

/**
 * The regions found by StatisticalRegionMerging: one label (1..regionCount) per pixel and the
 * mean colour of each region.
 */
public class SegmentationResult {

	private final int width, height;
	private final int[] source, labels, average;
	private final int regionCount;

	SegmentationResult(int width, int height, int[] source, int[] labels, int regionCount, int[] average) {
		this.width = width;
		this.height = height;
		this.source = source;
		this.labels = labels;
		this.regionCount = regionCount;
		this.average = average;
	}

	/** The image painted with each region's mean colour. */
	public BufferedImage getAverageColourImage() {
		BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++)
			pixels[i] = average[labels[i]];
		out.setRGB(0, 0, width, height, pixels, 0, width);
		return out;
	}

	/**
	 * One RegionLight per region, with Id (and RegionLabel) equal to its label and its pixels in
	 * their source colours, in a RegionManagerLight of the image's size.
	 */
	public RegionManagerLight getRomRegionManager() {
		RegionManagerLight rml = new RegionManagerLight(width, height);
		RegionLight[] regions = new RegionLight[regionCount + 1];
		for (int i = 0; i < labels.length; i++) {
			int l = labels[i];
			if (regions[l] == null) {
				regions[l] = new RegionLight();
				regions[l].RegionLabel = l + "";
			}
			regions[l].AddPixel(new PixelLight(i % width, i / width, source[i] & 0xFFFFFF));
		}
		for (int l = 1; l <= regionCount; l++)
			rml.AddRegion(regions[l], l);
		return rml;
	}
}
