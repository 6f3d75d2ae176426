package jp.co.draratro.csl.nielsen.phoenix.srm.algorithm;

import java.awt.image.BufferedImage;

import fr.zaldevex.eb.util.cc.UnionFind;

/**
 * Statistical Region Merging (Nock and Nielsen, 2004) of a colour image. Every pixel starts as its
 * own region. The pairs of 4-neighbour pixels are sorted by increasing colour difference (the
 * largest of the three channel differences) and taken in that order: the regions of the two
 * pixels merge when, on every channel, their mean colours differ by less than
 * sqrt(b(R1)^2 + b(R2)^2) + bias, with b(R)^2 = g^2 / (2 Q |R|) * (min(g,|R|) ln(1+|R|) + ln(6 n^2)),
 * g = 256 grey levels and n the number of pixels. A larger Q gives more, smaller regions.
 */
public class StatisticalRegionMerging {

	private static final double G = 256.0;

	public static SegmentationResult segment(BufferedImage image, int q, double bias)
			throws InterruptedException {
		int w = image.getWidth(), h = image.getHeight(), n = w * h;
		int[] rgb = image.getRGB(0, 0, w, h, null, 0, w);

		UnionFind uf = new UnionFind(n);
		int[] size = new int[n];
		double[][] sum = new double[3][n];
		for (int i = 0; i < n; i++) {
			size[i] = 1;
			for (int c = 0; c < 3; c++)
				sum[c][i] = channel(rgb[i], c);
		}

		// pairs (p, p+1) and (p, p+w), bucket-sorted by their colour difference 0..255
		int pairs = (w - 1) * h + w * (h - 1);
		int[] pairA = new int[pairs], pairB = new int[pairs];
		int[] diff = new int[pairs];
		int[] count = new int[257];
		int k = 0;
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int p = y * w + x;
				if (x + 1 < w) { pairA[k] = p; pairB[k] = p + 1; diff[k] = difference(rgb[p], rgb[p + 1]); count[diff[k] + 1]++; k++; }
				if (y + 1 < h) { pairA[k] = p; pairB[k] = p + w; diff[k] = difference(rgb[p], rgb[p + w]); count[diff[k] + 1]++; k++; }
			}
		for (int d = 1; d < 257; d++)
			count[d] += count[d - 1];
		int[] order = new int[pairs];
		for (int i = 0; i < pairs; i++)
			order[count[diff[i]]++] = i;

		double logDelta = Math.log(6.0 * n * (double) n);
		for (int i = 0; i < pairs; i++) {
			if ((i & 0xFFFF) == 0 && Thread.interrupted())
				throw new InterruptedException();
			int r1 = uf.findSet(pairA[order[i]]), r2 = uf.findSet(pairB[order[i]]);
			if (r1 != r2 && predicate(sum, size, r1, r2, q, bias, logDelta)) {
				// the size and colour sums of the merged region are kept at its new root r1
				uf.union(r1, r2);
				if (uf.findSet(r1) != r1) { int t = r1; r1 = r2; r2 = t; }
				size[r1] += size[r2];
				for (int c = 0; c < 3; c++)
					sum[c][r1] += sum[c][r2];
			}
		}

		// labels 1..count in raster order of the regions' first pixels
		int[] labels = new int[n];
		int[] labelOfRoot = new int[n];
		int regions = 0;
		for (int i = 0; i < n; i++) {
			int r = uf.findSet(i);
			if (labelOfRoot[r] == 0)
				labelOfRoot[r] = ++regions;
			labels[i] = labelOfRoot[r];
		}
		int[] average = new int[regions + 1];
		for (int i = 0; i < n; i++)
			if (uf.findSet(i) == i) {
				int red = (int) Math.round(sum[0][i] / size[i]);
				int green = (int) Math.round(sum[1][i] / size[i]);
				int blue = (int) Math.round(sum[2][i] / size[i]);
				average[labelOfRoot[i]] = (red << 16) | (green << 8) | blue;
			}
		return new SegmentationResult(w, h, rgb, labels, regions, average);
	}

	private static boolean predicate(double[][] sum, int[] size, int r1, int r2, int q, double bias,
			double logDelta) {
		double bound = Math.sqrt(b2(size[r1], q, logDelta) + b2(size[r2], q, logDelta)) + bias;
		for (int c = 0; c < 3; c++)
			if (Math.abs(sum[c][r1] / size[r1] - sum[c][r2] / size[r2]) > bound)
				return false;
		return true;
	}

	private static double b2(int regionSize, int q, double logDelta) {
		return G * G / (2.0 * q * regionSize)
				* (Math.min(G, regionSize) * Math.log(1.0 + regionSize) + logDelta);
	}

	private static int channel(int rgb, int c) {
		return (rgb >> (16 - 8 * c)) & 0xFF;
	}

	private static int difference(int a, int b) {
		int d = 0;
		for (int c = 0; c < 3; c++)
			d = Math.max(d, Math.abs(channel(a, c) - channel(b, c)));
		return d;
	}
}
