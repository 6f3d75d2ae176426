package GarleZo;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;

import javax.media.jai.PlanarImage;

import fr.zaldevex.eb.util.cc.UnionFind;

/**
 * Connected component labelling (4-connectivity) of a binary image: every component of pixels
 * whose band 0 is not 0 gets its own label 1, 2, 3 ... in row by row order of first pixel, the
 * other pixels 0. The labels are packed as red<<16 | green<<8 | blue in an RGB image, ImLabel.
 */
public class ImageLabel {

	public PlanarImage ImLabel;

	public ImageLabel(PlanarImage binary) {
		ImLabel = Label(binary, false);
	}

	/**
	 * The label image of binary, as ImLabel. First pass: each foreground pixel joins its left and
	 * upper foreground neighbours (and the two upper diagonal ones when eight is true) in a
	 * union-find over pixel indices. Second pass: the roots get consecutive labels from 1.
	 */
	static PlanarImage Label(PlanarImage binary, boolean eight) {
		Raster r = binary.getData();
		int w = r.getWidth(), h = r.getHeight();
		int[] src = new int[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				src[y * w + x] = r.getSample(r.getMinX() + x, r.getMinY() + y, 0);
		UnionFind uf = new UnionFind(w * h);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				int i = y * w + x;
				if (src[i] == 0)
					continue;
				if (x > 0 && src[i - 1] != 0)
					uf.union(i - 1, i);
				if (y > 0 && src[i - w] != 0)
					uf.union(i - w, i);
				if (eight && y > 0 && x > 0 && src[i - w - 1] != 0)
					uf.union(i - w - 1, i);
				if (eight && y > 0 && x < w - 1 && src[i - w + 1] != 0)
					uf.union(i - w + 1, i);
			}
		int[] lab = new int[w * h];
		int[] rootlabel = new int[w * h];
		int n = 0;
		for (int i = 0; i < src.length; i++) {
			if (src[i] == 0)
				continue;
			int root = uf.findSet(i);
			if (rootlabel[root] == 0)
				rootlabel[root] = ++n;
			lab[i] = rootlabel[root];
		}
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		im.setRGB(0, 0, w, h, lab, 0, w);
		return PlanarImage.wrapRenderedImage(im);
	}
}
