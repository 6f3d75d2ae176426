package JalroVel;

import GardeTro.Contour;
import GardeTro.Freeman;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.media.jai.PlanarImage;

import rom.ImageProcessingPkg.PixelLight;
import rom.ImageProcessingPkg.RomPixelLightManager;
import rom.ImageProcessingPkg.RomPoint;

/**
 * Light version of Region: the pixels are PixelLight kept in a list, and the colour and position
 * sums are kept to give the averages without a new pass.
 */
public class RegionLight {

	public int Id;
	public String RegionLabel;
	public RomPixelLightManager RPM;
	public double Rsum, Gsum, Bsum;
	public double Xsum, Ysum;
	public int Xmax, Ymax, Xmin, Ymin;

	/**
	 * Xmin and Ymin start at 99999 and Xmax and Ymax at 0, so the first added pixel sets all four
	 * bounds.
	 */
	public RegionLight() {
		RPM = new RomPixelLightManager();
		Clear();
	}

	private void Clear() {
		Xmax = 0;
		Ymax = 0;
		Xmin = 99999;
		Ymin = 99999;
		Rsum = 0;
		Gsum = 0;
		Bsum = 0;
		Xsum = 0;
		Ysum = 0;
	}

	public void AddPixel(PixelLight p) {
		if (p.GetX() < Xmin) Xmin = p.GetX();
		if (p.GetX() > Xmax) Xmax = p.GetX();
		if (p.GetY() > Ymax) Ymax = p.GetY();
		if (p.GetY() < Ymin) Ymin = p.GetY();
		RPM.AddPixel(p);
		Rsum = Rsum + p.GetRed();
		Gsum = Gsum + p.GetGreen();
		Bsum = Bsum + p.GetBlue();
		Xsum = Xsum + p.GetX();
		Ysum = Ysum + p.GetY();
	}

	/**
	 * A point carries no colour: it is stored as a black pixel.
	 */
	public void AddPixel(RomPoint p) {
		AddPixel(new PixelLight(p.GetX(), p.GetY(), 0));
	}

	/**
	 * Recomputes the bounds and the sums from RPM.Pixels, after pixels were removed from it.
	 */
	public void UpDateRegion() {
		java.util.ArrayList<PixelLight> L = RPM.Pixels;
		RPM = new RomPixelLightManager();
		Clear();
		for (int i = 0; i < L.size(); i++)
			AddPixel(L.get(i));
	}

	/**
	 * Takes in all the pixels of r; r itself is left as it is.
	 */
	public void MergeRegion(RegionLight r) {
		for (int i = 0; i < r.RPM.Pixels.size(); i++)
			AddPixel(r.RPM.Pixels.get(i));
	}

	/**
	 * True when p is one of the 8 neighbours of a pixel of the region (or one of its pixels).
	 */
	public boolean IsConnected(PixelLight p) {
		for (int i = 0; i < RPM.Pixels.size(); i++) {
			PixelLight q = RPM.Pixels.get(i);
			if (Math.abs(q.GetX() - p.GetX()) <= 1 && Math.abs(q.GetY() - p.GetY()) <= 1)
				return true;
		}
		return false;
	}

	/**
	 * Index in RPM.Pixels of the first pixel with the smallest y.
	 */
	public int getTheUppestPixel() {
		int index = 0;
		for (int i = 1; i < RPM.Pixels.size(); i++)
			if (RPM.Pixels.get(i).GetY() < RPM.Pixels.get(index).GetY())
				index = i;
		return index;
	}

	/**
	 * Each channel is rounded. The returned pixel sits at -1,-1.
	 */
	public PixelLight getAverageColorFromStaticField() {
		int n = RPM.Pixels.size();
		int ravg = (int) Math.round(Rsum / n);
		int gavg = (int) Math.round(Gsum / n);
		int bavg = (int) Math.round(Bsum / n);
		return new PixelLight(-1, -1, ravg, gavg, bavg);
	}

	/**
	 * Barycentre rounded to the nearest pixel, coloured white.
	 */
	public PixelLight getAveragePointFromStaticField() {
		int n = RPM.Pixels.size();
		int x = (int) Math.round(Xsum / n);
		int y = (int) Math.round(Ysum / n);
		return new PixelLight(x, y, 0xFFFFFF);
	}

	/** Number of pixels. */
	public int getSize() {
		return RPM.Pixels.size();
	}

	/**
	 * No +1 is added, as in Region: x from 2 to 5 gives width 3 and a single pixel gives 0 by 0.
	 */
	public Rectangle getBoundingBox() {
		return new Rectangle(Xmin, Ymin, Xmax - Xmin, Ymax - Ymin);
	}

	/** Number of pixels of the bounding box, bounds included. */
	public int getSurface() {
		if (getSize() == 0)
			return 0;
		return (Xmax - Xmin + 1) * (Ymax - Ymin + 1);
	}

	/** Share of the bounding box covered by the region, in ]0,1]. */
	public double getDensity() {
		return (double) getSize() / getSurface();
	}

	/** Width over height of the bounding box, bounds included: 1 for a square box. */
	public double getShapeRate() {
		return (double) (Xmax - Xmin + 1) / (Ymax - Ymin + 1);
	}

	/** Position of the barycentre across the bounding box, from 0 (left) to 1 (right). */
	public double getXCenterNormalize() {
		return (Xsum / getSize() - Xmin + 0.5) / (Xmax - Xmin + 1);
	}

	/** Position of the barycentre down the bounding box, from 0 (top) to 1 (bottom). */
	public double getYCenterNormalize() {
		return (Ysum / getSize() - Ymin + 0.5) / (Ymax - Ymin + 1);
	}

	/**
	 * Single linkage: the smallest distance between a pixel of this region and a pixel of R,
	 * taking every SubSampling-th pixel of each.
	 */
	public double DistanceSpatialSimpleLinkage(RegionLight R, int SubSampling) {
		double min = Double.MAX_VALUE;
		for (int i = 0; i < RPM.Pixels.size(); i += SubSampling) {
			PixelLight p = RPM.Pixels.get(i);
			for (int j = 0; j < R.RPM.Pixels.size(); j += SubSampling) {
				double d = p.SpatialDistance(R.RPM.Pixels.get(j));
				if (d < min)
					min = d;
			}
		}
		return min;
	}

	/**
	 * The region alone in an image of its bounding box (bounds included): its pixels are 1, the
	 * rest 0.
	 */
	public PlanarImage getImage() {
		BufferedImage im = new BufferedImage(Xmax - Xmin + 1, Ymax - Ymin + 1,
				BufferedImage.TYPE_BYTE_BINARY);
		for (int i = 0; i < RPM.Pixels.size(); i++) {
			PixelLight p = RPM.Pixels.get(i);
			im.setRGB(p.GetX() - Xmin, p.GetY() - Ymin, 0xFFFFFF);
		}
		return PlanarImage.wrapRenderedImage(im);
	}

	public RegionLight getACopy() {
		RegionLight r = new RegionLight();
		r.Id = Id;
		r.RegionLabel = RegionLabel;
		r.RPM = RPM.getACopy();
		r.Rsum = Rsum;
		r.Gsum = Gsum;
		r.Bsum = Bsum;
		r.Xsum = Xsum;
		r.Ysum = Ysum;
		r.Xmin = Xmin;
		r.Xmax = Xmax;
		r.Ymin = Ymin;
		r.Ymax = Ymax;
		return r;
	}

	/* Normalised colour: the share of one channel in the sum of the three channels. */
	public double ComputeRedNorma() {
		return Rsum / Math.max(1, Rsum + Gsum + Bsum);
	}

	public double ComputeGreenNorma() {
		return Gsum / Math.max(1, Rsum + Gsum + Bsum);
	}

	public double ComputeBlueNorma() {
		return Bsum / Math.max(1, Rsum + Gsum + Bsum);
	}

	/**
	 * 4 pi area / perimeter^2, with the perimeter counted as the pixel edges the region shares with
	 * the outside: pi/4 (about 0.785) for a square, lower for thin or ragged shapes.
	 */
	public double ComputeCompactness() {
		java.util.HashSet<Long> in = new java.util.HashSet<Long>();
		for (int i = 0; i < RPM.Pixels.size(); i++)
			in.add(key(RPM.Pixels.get(i).GetX(), RPM.Pixels.get(i).GetY()));
		int perimeter = 0;
		for (int i = 0; i < RPM.Pixels.size(); i++) {
			int x = RPM.Pixels.get(i).GetX(), y = RPM.Pixels.get(i).GetY();
			if (!in.contains(key(x + 1, y))) perimeter++;
			if (!in.contains(key(x - 1, y))) perimeter++;
			if (!in.contains(key(x, y + 1))) perimeter++;
			if (!in.contains(key(x, y - 1))) perimeter++;
		}
		return perimeter == 0 ? 0 : 4 * Math.PI * in.size() / ((double) perimeter * perimeter);
	}

	private static long key(int x, int y) {
		return ((long) x << 32) ^ (y & 0xffffffffL);
	}

	public double getCompactness() {
		return ComputeCompactness();
	}

	/**
	 * From the second order central moments: sqrt(1 - minor/major) of the inertia axes, 0 for a
	 * disc or a square, near 1 for a line.
	 */
	public double ComputetEccentricity() {
		int n = getSize();
		double mx = Xsum / n, my = Ysum / n, mxx = 0, myy = 0, mxy = 0;
		for (int i = 0; i < n; i++) {
			double dx = RPM.Pixels.get(i).GetX() - mx, dy = RPM.Pixels.get(i).GetY() - my;
			mxx += dx * dx;
			myy += dy * dy;
			mxy += dx * dy;
		}
		double d = Math.sqrt((mxx - myy) * (mxx - myy) + 4 * mxy * mxy);
		double l1 = (mxx + myy + d) / 2, l2 = (mxx + myy - d) / 2;
		return l1 <= 0 ? 0 : Math.sqrt(1 - l2 / l1);
	}

	/* Drawing into a packed int[] image, index y * BigWidth + x. BigHeight is not read. */

	/** One random colour for the whole region, drawn anew on each call. */
	public int[] DrawARegionInABigImageFalseColor(int[] PixelGrabber, int BigWidth, int BigHeight) {
		java.util.Random rnd = new java.util.Random();
		return Fill(PixelGrabber, BigWidth, rnd.nextInt(0x1000000));
	}

	/** The colour is taken from RegionLabel (the same label gives the same colour). */
	public int[] DrawARegionInABigImageSemanticColor(int[] PixelGrabber, int BigWidth, int BigHeight) {
		if (RegionLabel == null)
			return DrawARegionInABigImageAverageColor(PixelGrabber, BigWidth, BigHeight);
		return Fill(PixelGrabber, BigWidth, new java.util.Random(RegionLabel.hashCode()).nextInt(0x1000000));
	}

	/** Each pixel holds the region Id, packed as red<<16 | green<<8 | blue. */
	public int[] DrawARegionInABigImageLabel(int[] PixelGrabber, int BigWidth, int BigHeight) {
		return Fill(PixelGrabber, BigWidth, Id);
	}

	/** Each pixel holds the given count (number of overlapping regions). */
	public int[] DrawARegionInABigImageLabel(int[] PixelGrabber, int BigWidth, int BigHeight, int overlap) {
		return Fill(PixelGrabber, BigWidth, overlap);
	}

	/** Each pixel keeps its own colour. */
	public int[] DrawARegionInABigImageTrueColor(int[] PixelGrabber, int BigWidth, int BigHeight) {
		for (int i = 0; i < RPM.Pixels.size(); i++) {
			PixelLight p = RPM.Pixels.get(i);
			PixelGrabber[p.GetY() * BigWidth + p.GetX()] = p.GetIntColor();
		}
		return PixelGrabber;
	}

	public int[] DrawARegionInABigImageAverageColor(int[] PixelGrabber, int BigWidth, int BigHeight) {
		return Fill(PixelGrabber, BigWidth, getAverageColorFromStaticField().GetIntColor());
	}

	/** The region in white. */
	public int[] DrawARegionInABigImageBinary(int[] PixelGrabber, int BigWidth, int BigHeight) {
		return Fill(PixelGrabber, BigWidth, 0xFFFFFF);
	}

	private int[] Fill(int[] PixelGrabber, int BigWidth, int color) {
		for (int i = 0; i < RPM.Pixels.size(); i++) {
			PixelLight p = RPM.Pixels.get(i);
			PixelGrabber[p.GetY() * BigWidth + p.GetX()] = color;
		}
		return PixelGrabber;
	}

	/**
	 * Writes the outline of the region as one SVG polygon filled with the average colour. The
	 * points are taken in the bounding box and shifted by x and y: to keep page coordinates, pass
	 * offset + Xmin and offset + Ymin.
	 */
	public void ToSVG(PrintStream ps, int x, int y) {
		Freeman F = new Freeman();
		F.ComputeFreeman(getImage(), x, y);
		Contour c = F.polygon;
		StringBuilder line = new StringBuilder("<polygon points=\"");
		for (int i = 0; i < c.npoints; i++) {
			Point p = c.getPoint(i);
			line.append(p.x).append(",").append(p.y).append(" ");
		}
		String hexa = String.format("%06x", getAverageColorFromStaticField().GetIntColor());
		ps.println(line + "\" style=\"fill:#" + hexa + ";stroke:red;stroke-width:1\"/>");
	}

	/**
	 * A whole SVG file holding the polygon of ToSVG(PrintStream,int,int).
	 */
	public void ToSVG(String file, int x, int y) {
		try {
			PrintStream ps = new PrintStream(new DataOutputStream(new FileOutputStream(file)));
			ps.println("<?xml version=\"1.0\" standalone=\"no\"?> <!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.0//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">");
			ps.println("<svg>");
			ToSVG(ps, x, y);
			ps.println("</svg>");
			ps.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
