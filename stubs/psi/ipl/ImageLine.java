// Stand-in for the lab image library psi.ipl (not served by any registry): a small working replacement
// of the called member of ImageLine (skeleton thinning of the black pixels).
package psi.ipl;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

import javax.media.jai.PlanarImage;

public class ImageLine {

	// 8 neighbours, counter-clockwise from east: E, NE, N, NW, W, SW, S, SE
	static final int[] DX = { 1, 1, 0, -1, -1, -1, 0, 1 };
	static final int[] DY = { 0, -1, -1, -1, 0, 1, 1, 1 };

	/**
	 * Thins the black (foreground) pixels of the image to 8-connected lines one pixel wide,
	 * keeping their topology and end points. The result is a bilevel 0/1 image with the
	 * skeleton black (0) on white (1), the convention of the input.
	 */
	public PlanarImage skelDibaja(PlanarImage img) {
		int w = img.getWidth(), h = img.getHeight();
		boolean[] fg = thin(blackMask(img), w, h);
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY);
		WritableRaster o = out.getRaster();
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				o.setSample(x, y, 0, fg[y * w + x] ? 0 : 1);
		return PlanarImage.wrapRenderedImage(out);
	}

	/**
	 * Black pixels of a bilevel 0/1, grey or RGB image: band 0 (or the mean of the first three
	 * bands) below 1 when the samples are 0/1, below half the range otherwise.
	 */
	static boolean[] blackMask(PlanarImage img) {
		Raster r = img.getData();
		int w = img.getWidth(), h = img.getHeight(), nb = r.getNumBands();
		int[] v = new int[w * h];
		int max = 0;
		int[] p = new int[nb];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				r.getPixel(x + r.getMinX(), y + r.getMinY(), p);
				int g = nb >= 3 ? (p[0] + p[1] + p[2]) / 3 : p[0];
				v[y * w + x] = g;
				max = Math.max(max, g);
			}
		int bits = r.getSampleModel().getSampleSize(0);
		int thr = max <= 1 ? 1 : 1 << (bits - 1);
		boolean[] fg = new boolean[w * h];
		for (int i = 0; i < v.length; i++)
			fg[i] = v[i] < thr;
		return fg;
	}

	static boolean at(boolean[] fg, int w, int h, int x, int y) {
		return x >= 0 && y >= 0 && x < w && y < h && fg[y * w + x];
	}

	static int neighbours(boolean[] fg, int w, int h, int x, int y) {
		int n = 0;
		for (int k = 0; k < 8; k++)
			if (at(fg, w, h, x + DX[k], y + DY[k])) n++;
		return n;
	}

	/** Yokoi connectivity number for 8-connectivity: 1 means removing the pixel keeps the topology. */
	private static int connectivity(boolean[] fg, int w, int h, int x, int y) {
		int c = 0;
		for (int k = 0; k < 8; k += 2) {
			boolean a = !at(fg, w, h, x + DX[k], y + DY[k]);
			boolean b = !at(fg, w, h, x + DX[k + 1], y + DY[k + 1]);
			boolean d = !at(fg, w, h, x + DX[(k + 2) % 8], y + DY[(k + 2) % 8]);
			c += (a ? 1 : 0) - (a && b && d ? 1 : 0);
		}
		return c;
	}

	/**
	 * Sequential thinning: passes over the north, east, south and west borders delete every
	 * border pixel that is simple and not an end point, until nothing changes.
	 */
	static boolean[] thin(boolean[] mask, int w, int h) {
		boolean[] fg = mask.clone();
		int[] bx = { 0, 1, 0, -1 }, by = { -1, 0, 1, 0 };
		boolean changed = true;
		while (changed) {
			changed = false;
			for (int d = 0; d < 4; d++) {
				java.util.ArrayList<Integer> border = new java.util.ArrayList<Integer>();
				for (int y = 0; y < h; y++)
					for (int x = 0; x < w; x++)
						if (fg[y * w + x] && !at(fg, w, h, x + bx[d], y + by[d]))
							border.add(y * w + x);
				for (int i : border) {
					int x = i % w, y = i / w;
					if (neighbours(fg, w, h, x, y) > 1 && connectivity(fg, w, h, x, y) == 1) {
						fg[i] = false;
						changed = true;
					}
				}
			}
		}
		return fg;
	}
}
