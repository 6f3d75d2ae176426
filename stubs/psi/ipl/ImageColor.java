// Stand-in for the lab image library psi.ipl (not served by any registry): a small working replacement
// of the called member of ImageColor (colour to grey).
package psi.ipl;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

import javax.media.jai.PlanarImage;

public class ImageColor {

	/** Luminance 0.299 R + 0.587 G + 0.114 B as one 8-bit band; a one-band image is copied to 8 bits. */
	public PlanarImage colorToGray(PlanarImage img) {
		Raster r = img.getData();
		int w = img.getWidth(), h = img.getHeight(), nb = r.getNumBands();
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
		WritableRaster o = out.getRaster();
		int[] p = new int[nb];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				r.getPixel(x + r.getMinX(), y + r.getMinY(), p);
				double g = nb >= 3 ? 0.299 * p[0] + 0.587 * p[1] + 0.114 * p[2] : p[0];
				o.setSample(x, y, 0, Math.max(0, Math.min(255, (int) Math.round(g))));
			}
		return PlanarImage.wrapRenderedImage(out);
	}
}
