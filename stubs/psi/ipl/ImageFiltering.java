// Stand-in for the lab image library psi.ipl (not served by any registry): a small working replacement
// of the called member of ImageFiltering (edge extraction).
package psi.ipl;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

import javax.media.jai.PlanarImage;

public class ImageFiltering {

	/**
	 * Sobel gradient magnitude of the grey levels, returned as an 8-bit grey image with the edges
	 * dark: 255 - min(255, magnitude). Flat areas are white.
	 */
	public PlanarImage imageEdgeExtraction(PlanarImage img) {
		Raster g = new ImageColor().colorToGray(img).getData();
		int w = img.getWidth(), h = img.getHeight();
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
		WritableRaster o = out.getRaster();
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int gx = v(g, x + 1, y - 1, w, h) + 2 * v(g, x + 1, y, w, h) + v(g, x + 1, y + 1, w, h)
						- v(g, x - 1, y - 1, w, h) - 2 * v(g, x - 1, y, w, h) - v(g, x - 1, y + 1, w, h);
				int gy = v(g, x - 1, y + 1, w, h) + 2 * v(g, x, y + 1, w, h) + v(g, x + 1, y + 1, w, h)
						- v(g, x - 1, y - 1, w, h) - 2 * v(g, x, y - 1, w, h) - v(g, x + 1, y - 1, w, h);
				int m = (int) Math.min(255, Math.round(Math.sqrt(gx * gx + gy * gy)));
				o.setSample(x, y, 0, 255 - m);
			}
		return PlanarImage.wrapRenderedImage(out);
	}

	// border pixels are repeated outwards
	private static int v(Raster g, int x, int y, int w, int h) {
		x = Math.max(0, Math.min(w - 1, x));
		y = Math.max(0, Math.min(h - 1, y));
		return g.getSample(x + g.getMinX(), y + g.getMinY(), 0);
	}
}
