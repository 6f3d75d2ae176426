package rom.ImageProcessingPkg;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

import javax.media.jai.PlanarImage;

/**
 * Turns an image into one bilevel band of 0/1 where white gives 1 and black gives 0. Images
 * already holding only 0/1 keep their values; otherwise the grey level (mean of the first three
 * bands of a colour image) is cut at the middle of its range.
 */
public class Binaryzation {

	public PlanarImage Binaryzation(PlanarImage pl) {
		Raster r = pl.getData();
		int w = pl.getWidth(), h = pl.getHeight(), nb = r.getNumBands();
		int[] grey = new int[w * h];
		int[] p = new int[nb];
		int max = 0;
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				r.getPixel(x + r.getMinX(), y + r.getMinY(), p);
				int g = nb >= 3 ? (p[0] + p[1] + p[2]) / 3 : p[0];
				grey[y * w + x] = g;
				if (g > max) max = g;
			}
		int threshold = max <= 1 ? 1 : 1 << (r.getSampleModel().getSampleSize(0) - 1);
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY);
		WritableRaster o = out.getRaster();
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				o.setSample(x, y, 0, grey[y * w + x] >= threshold ? 1 : 0);
		return PlanarImage.wrapRenderedImage(out);
	}
}
