/*
 * Call setSourceImage before process; getEdgeImage returns null until process has run, and each
 * run replaces the previous result. process converts the image to grey and blurs it along rows,
 * then along columns. It then computes the gradient magnitude with a direction quantised into four
 * bins, thins the edges and marks strong and weak pixels. Finally it grows the strong set through
 * connected weak pixels. Samples beyond the border are read from the nearest edge pixel.
 */
package rom.ImageProcessingPkg;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

/**
 * Canny edge detector: Gaussian smoothing (sigma 1), Sobel gradient, non-maximum suppression
 * and hysteresis between a low and a high gradient threshold. The edge image is 8-bit grey with
 * the edges black (0) on white (255), which ColourContouring paints black.
 */
public class Canny {
	private BufferedImage source;
	private BufferedImage edges;
	/**
	 * Thinned pixels at or above highThreshold seed edges; those from lowThreshold up to
	 * highThreshold survive only when linked to a seed.
	 */
	private double lowThreshold = 40;
	private double highThreshold = 100;

	public void setSourceImage(BufferedImage im) {
		source = im;
	}

	public BufferedImage getEdgeImage() {
		return edges;
	}

	public void process() {
		int w = source.getWidth(), h = source.getHeight();
		double[] grey = new double[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int rgb = source.getRGB(x, y);
				// Luma weights on the red, green and blue bytes; the masks drop the alpha byte.
				grey[y * w + x] = 0.299 * (rgb >> 16 & 255) + 0.587 * (rgb >> 8 & 255) + 0.114 * (rgb & 255);
			}
		// The weights sum to 0.999, so a flat area keeps almost exactly its grey level after both
		// passes.
		double[] k = { 0.054, 0.244, 0.403, 0.244, 0.054 };
		double[] tmp = new double[w * h], s = new double[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				double a = 0;
				// Taps past the border repeat the edge pixel, e.g. at x = 0 the offsets -2 and -1
				// both read column 0.
				for (int i = -2; i <= 2; i++) a += k[i + 2] * grey[y * w + clamp(x + i, w)];
				tmp[y * w + x] = a;
			}
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				double a = 0;
				for (int i = -2; i <= 2; i++) a += k[i + 2] * tmp[clamp(y + i, h) * w + x];
				s[y * w + x] = a;
			}
		double[] mag = new double[w * h];
		int[] dir = new int[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int xm = clamp(x - 1, w), xp = clamp(x + 1, w), ym = clamp(y - 1, h), yp = clamp(y + 1, h);
				// Right column minus left column, weighted 1, 2, 1; gy is bottom row minus top
				// row, so positive y points down.
				double gx = s[ym * w + xp] + 2 * s[y * w + xp] + s[yp * w + xp] - s[ym * w + xm] - 2 * s[y * w + xm] - s[yp * w + xm];
				double gy = s[yp * w + xm] + 2 * s[yp * w + x] + s[yp * w + xp] - s[ym * w + xm] - 2 * s[ym * w + x] - s[ym * w + xp];
				mag[y * w + x] = Math.hypot(gx, gy);
				double angle = Math.toDegrees(Math.atan2(gy, gx));
				// Folding into 0..180 puts opposite directions in one bin, e.g. -45 degrees
				// becomes 135 and falls in bin 3.
				if (angle < 0) angle += 180;
				dir[y * w + x] = angle < 22.5 || angle >= 157.5 ? 0 : angle < 67.5 ? 1 : angle < 112.5 ? 2 : 3;
			}
		// neighbours along the gradient for directions 0, 45, 90, 135 degrees (y pointing down)
		int[][] off = { { 1, 0 }, { 1, 1 }, { 0, 1 }, { -1, 1 } };
		boolean[] strong = new boolean[w * h], weak = new boolean[w * h];
		// The one-pixel border is skipped, so both neighbours at plus and minus the offset lie
		// inside the image; border pixels never become edges.
		for (int y = 1; y < h - 1; y++)
			for (int x = 1; x < w - 1; x++) {
				int i = y * w + x;
				int[] o = off[dir[i]];
				double m = mag[i];
				// A pixel is kept unless a neighbour along its gradient is larger; on ties both
				// pixels are kept, so a plateau can leave a thick edge.
				if (m < mag[(y + o[1]) * w + x + o[0]] || m < mag[(y - o[1]) * w + x - o[0]]) continue;
				if (m >= highThreshold) strong[i] = true;
				else if (m >= lowThreshold) weak[i] = true;
			}
		java.util.ArrayDeque<Integer> stack = new java.util.ArrayDeque<Integer>();
		// Every strong pixel seeds the stack; a weak pixel joins through 8-connectivity and is
		// marked strong before it is pushed, so it is pushed at most once.
		for (int i = 0; i < strong.length; i++) if (strong[i]) stack.push(i);
		while (!stack.isEmpty()) {
			int i = stack.pop(), x = i % w, y = i / w;
			for (int dy = -1; dy <= 1; dy++)
				for (int dx = -1; dx <= 1; dx++) {
					int xx = x + dx, yy = y + dy;
					if (xx < 0 || yy < 0 || xx >= w || yy >= h) continue;
					int j = yy * w + xx;
					if (weak[j] && !strong[j]) { strong[j] = true; stack.push(j); }
				}
		}
		edges = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
		WritableRaster r = edges.getRaster();
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				r.setSample(x, y, 0, strong[y * w + x] ? 0 : 255);
	}

	private static int clamp(int v, int n) {
		return v < 0 ? 0 : v >= n ? n - 1 : v;
	}
}
