package JalroVel;

import FennoRen.HandlingImage;

import GardeTro.Freeman;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.util.Hashtable;

import javax.media.jai.PlanarImage;

import rom.ImageProcessingPkg.PixelLight;

/**
 * Region of RegionManagerFast. Unlike RegionLight it keeps no pixel list, only the pixel count,
 * the colour and position sums and the bounds: its pixels are found again in the label image,
 * through the Labels table of the manager.
 */
public class RegionFast {

	public int Id;
	public String RegionLabel;
	public int Xmax, Ymax, Xmin, Ymin;
	/** Neighbour regions: Pair(Id of the neighbour, colour distance) -> "". */
	public Hashtable AdjaRegion;
	int size;
	double Rsum, Gsum, Bsum, Xsum, Ysum;

	public RegionFast(int label) {
		Id = label;
		RegionLabel = label + "";
		AdjaRegion = new Hashtable();
		Xmax = 0;
		Ymax = 0;
		Xmin = 99999;
		Ymin = 99999;
	}

	public void AddPixel(PixelLight p) {
		if (p.GetX() < Xmin) Xmin = p.GetX();
		if (p.GetX() > Xmax) Xmax = p.GetX();
		if (p.GetY() > Ymax) Ymax = p.GetY();
		if (p.GetY() < Ymin) Ymin = p.GetY();
		size++;
		Rsum += p.GetRed();
		Gsum += p.GetGreen();
		Bsum += p.GetBlue();
		Xsum += p.GetX();
		Ysum += p.GetY();
	}

	/** Adds the counts, sums and bounds of r to this region. */
	public void MergeRegion(RegionFast r) {
		size += r.size;
		Rsum += r.Rsum;
		Gsum += r.Gsum;
		Bsum += r.Bsum;
		Xsum += r.Xsum;
		Ysum += r.Ysum;
		if (r.Xmin < Xmin) Xmin = r.Xmin;
		if (r.Ymin < Ymin) Ymin = r.Ymin;
		if (r.Xmax > Xmax) Xmax = r.Xmax;
		if (r.Ymax > Ymax) Ymax = r.Ymax;
	}

	public int getSize() {
		return size;
	}

	/** Number of pixels of the bounding box, bounds included. */
	public int getSurface() {
		if (size == 0)
			return 0;
		return (Xmax - Xmin + 1) * (Ymax - Ymin + 1);
	}

	/** As in Region, no +1: a single pixel gives 0 by 0. */
	public Rectangle getBoundingBox() {
		return new Rectangle(Xmin, Ymin, Xmax - Xmin, Ymax - Ymin);
	}

	public PixelLight getAverageColorFromStaticField() {
		int r = (int) Math.round(Rsum / size);
		int g = (int) Math.round(Gsum / size);
		int b = (int) Math.round(Bsum / size);
		return new PixelLight(-1, -1, r, g, b);
	}

	public PixelLight getAveragePointFromStaticField() {
		int x = (int) Math.round(Xsum / size);
		int y = (int) Math.round(Ysum / size);
		return new PixelLight(x, y, 0xFFFFFF);
	}

	/** True when the label of (x,y) leads, through the Labels table, to refLabel. */
	private boolean IsIn(Raster label, int x, int y, int refLabel, int[] labels) {
		if (x < 0 || y < 0 || x >= label.getWidth() || y >= label.getHeight())
			return false;
		int l = new HandlingImage().getIntColor(label.getPixel(x, y, (int[]) null));
		if (l < 0 || l >= labels.length)
			return l == refLabel;
		while (labels[l] != l)
			l = labels[l];
		return l == refLabel;
	}

	/**
	 * Contour of the region in an image of its bounding box (bounds included, origin at
	 * Xmin,Ymin): the region pixels with a 4-neighbour outside the region are 1, the rest 0.
	 */
	public PlanarImage getContourImage(Raster label, int refLabel, int[] labels) {
		int w = Xmax - Xmin + 1, h = Ymax - Ymin + 1;
		boolean[][] in = new boolean[w + 2][h + 2];
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++)
				in[x + 1][y + 1] = IsIn(label, Xmin + x, Ymin + y, refLabel, labels);
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY);
		for (int x = 1; x <= w; x++)
			for (int y = 1; y <= h; y++)
				if (in[x][y] && !(in[x - 1][y] && in[x + 1][y] && in[x][y - 1] && in[x][y + 1]))
					im.setRGB(x - 1, y - 1, 0xFFFFFF);
		return PlanarImage.wrapRenderedImage(im);
	}

	/**
	 * Outline of the region in image coordinates, followed along its border pixels in the label
	 * image. contour and source are not needed for it.
	 */
	public Polygon getShape(Raster label, BufferedImage contour, int refLabel, int[] labels, BufferedImage source) {
		Freeman F = new Freeman();
		F.ComputeFreeman(getContourImage(label, refLabel, labels), Xmin, Ymin);
		return F.polygon;
	}
}
