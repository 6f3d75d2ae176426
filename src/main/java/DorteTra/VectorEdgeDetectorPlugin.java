package DorteTra;

import ij.ImagePlus;
import ij.plugin.PlugIn;
import ij.process.ColorProcessor;
import ij.process.FloatProcessor;
import ij.process.ImageProcessor;

/**
 * Vector (multichannel) edge detector: the Sobel derivatives of the R, G and B channels are
 * combined in the Di Zenzo way, and the edge strength is the square root of the largest
 * eigenvalue of the colour structure tensor. A grey image is treated as three equal channels.
 * The input is imp; the 32-bit edge map goes to out.
 */
public class VectorEdgeDetectorPlugin implements PlugIn {

	public ImagePlus imp;
	public ImagePlus out;

	private static final int[][] SOBEL_X = { { -1, 0, 1 }, { -2, 0, 2 }, { -1, 0, 1 } };

	/**
	 * @param arg the operator, "VectorSobelEdgeOperator": the only one, so it is not read
	 */
	public void run(String arg) {
		ImageProcessor ip = imp.getProcessor();
		ColorProcessor cp = ip instanceof ColorProcessor ? (ColorProcessor) ip : (ColorProcessor) ip.convertToRGB();
		int w = cp.getWidth(), h = cp.getHeight();
		byte[][] ch = new byte[3][w * h];
		cp.getRGB(ch[0], ch[1], ch[2]);
		float[] mag = new float[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				double a = 0, b = 0, c = 0;
				for (int k = 0; k < 3; k++) {
					double gx = 0, gy = 0;
					for (int j = -1; j <= 1; j++)
						for (int i = -1; i <= 1; i++) {
							// the border is repeated outside the image
							int xx = Math.min(w - 1, Math.max(0, x + i));
							int yy = Math.min(h - 1, Math.max(0, y + j));
							int v = ch[k][yy * w + xx] & 0xff;
							gx += SOBEL_X[j + 1][i + 1] * v;
							gy += SOBEL_X[i + 1][j + 1] * v;
						}
					a += gx * gx;
					c += gy * gy;
					b += gx * gy;
				}
				double lambda = 0.5 * (a + c + Math.sqrt((a - c) * (a - c) + 4 * b * b));
				mag[y * w + x] = (float) Math.sqrt(lambda);
			}
		FloatProcessor fp = new FloatProcessor(w, h, mag, null);
		fp.resetMinAndMax();
		out = new ImagePlus(imp.getTitle() + " edges", fp);
	}
}
