package GardeTro;

import java.awt.image.Raster;

import javax.media.jai.PlanarImage;

/**
 * Freeman chain code of the outer border of a shape: the border is followed pixel by pixel, each
 * step being one of the 8 Freeman directions, and the border pixels are kept in polygon.
 */
public class Freeman {

	/** Freeman directions 0..7, clockwise on the screen (y going down), 0 being east. */
	private static final int[] DX = { 1, 1, 0, -1, -1, -1, 0, 1 };
	private static final int[] DY = { 0, 1, 1, 1, 0, -1, -1, -1 };

	/** The border pixels, in order, shifted by the offset given to ComputeFreeman. */
	public Contour polygon = new Contour();

	/**
	 * Follows the outer border of the first shape met in a row by row scan of the image (pixels
	 * whose band 0 is not 0), clockwise, and adds xoffset, yoffset to each border pixel.
	 */
	public void ComputeFreeman(PlanarImage im, int xoffset, int yoffset) {
		Raster r = im.getData();
		int w = r.getWidth(), h = r.getHeight();
		int mx = r.getMinX(), my = r.getMinY();
		boolean[][] fg = new boolean[w][h];
		int sx = -1, sy = -1;
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				fg[x][y] = r.getSample(mx + x, my + y, 0) != 0;
				if (fg[x][y] && sx < 0) {
					sx = x;
					sy = y;
				}
			}
		polygon = new Contour();
		if (sx < 0)
			return;
		polygon.addPointAtEnd(sx + xoffset, sy + yoffset);
		// The pixel west of the first one is background: the search around each pixel starts
		// from the background pixel we came from.
		int px = sx, py = sy, back = 4;
		int firstDir = -1;
		int max = 4 * w * h + 8;
		for (int step = 0; step < max; step++) {
			int d = -1;
			for (int k = 1; k <= 8; k++) {
				int dd = (back + k) % 8;
				int qx = px + DX[dd], qy = py + DY[dd];
				if (qx >= 0 && qy >= 0 && qx < w && qy < h && fg[qx][qy]) {
					d = dd;
					break;
				}
			}
			if (d < 0)
				return; // a lone pixel
			if (px == sx && py == sy) {
				if (firstDir == d)
					break; // back at the start, going the same way again
				if (firstDir < 0)
					firstDir = d;
			}
			// the pixel checked just before d is background; seen from the new pixel it lies in
			// direction back
			int bd = (d + 7) % 8;
			int bx = px + DX[bd], by = py + DY[bd];
			px += DX[d];
			py += DY[d];
			back = direction(bx - px, by - py);
			if (px == sx && py == sy && firstDir >= 0) {
				continue;
			}
			polygon.addPointAtEnd(px + xoffset, py + yoffset);
		}
	}

	private static int direction(int dx, int dy) {
		for (int i = 0; i < 8; i++)
			if (DX[i] == dx && DY[i] == dy)
				return i;
		return 4;
	}
}
