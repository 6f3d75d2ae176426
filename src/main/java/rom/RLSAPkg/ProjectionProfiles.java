package rom.RLSAPkg;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

import javax.media.jai.PlanarImage;

/**
 * Run-length smoothing (RLSA) of a bilevel 0/1 image whose black pixels (0) are the foreground.
 * A white run no longer than valh between two black pixels of a row is blackened, likewise
 * valv in the columns; a pixel of RLSA is black when both smearings make it black. A value of
 * 0 turns its direction off, so only the other smearing is kept.
 */
public class ProjectionProfiles {
	public PlanarImage RLSA;

	public ProjectionProfiles(PlanarImage bin, int valh, int valv) {
		int w = bin.getWidth(), h = bin.getHeight();
		Raster r = bin.getData();
		boolean[] black = new boolean[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				black[y * w + x] = r.getSample(x + r.getMinX(), y + r.getMinY(), 0) == 0;
		boolean[] hs = valh > 0 ? smear(black, w, h, valh, 1, w) : null;
		boolean[] vs = valv > 0 ? smear(black, w, h, valv, w, 1) : null;
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY);
		WritableRaster o = out.getRaster();
		for (int i = 0; i < black.length; i++) {
			boolean b = hs == null && vs == null ? black[i]
					: (hs == null || hs[i]) && (vs == null || vs[i]);
			o.setSample(i % w, i / w, 0, b ? 0 : 1);
		}
		RLSA = PlanarImage.wrapRenderedImage(out);
	}

	/**
	 * Fills the white runs of at most max pixels lying between two black pixels along lines;
	 * step is the index distance between pixels of a line, next the distance between lines.
	 */
	private static boolean[] smear(boolean[] black, int w, int h, int max, int step, int next) {
		boolean[] s = black.clone();
		int lines = step == 1 ? h : w, len = step == 1 ? w : h;
		for (int l = 0; l < lines; l++) {
			int last = -1;
			for (int k = 0; k < len; k++) {
				int i = l * next + k * step;
				if (!black[i]) continue;
				if (last >= 0 && k - last - 1 <= max)
					for (int j = last + 1; j < k; j++) s[l * next + j * step] = true;
				last = k;
			}
		}
		return s;
	}
}
