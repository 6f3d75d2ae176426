// Stand-in for JAI 1.1 (javax.media.jai), which no registry serves: a small working replacement on Java2D.
package javax.media.jai;

import java.awt.RenderingHints;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.Transparency;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.util.Arrays;

/**
 * The operations behind JAI.create, computed eagerly on whole images. Results keep the source's sample
 * and colour model (so 0/1 bilevel images stay 0/1) unless the operation changes the band count.
 * Integer results are rounded and clamped to the sample range. Area operations keep the source size;
 * they read outside pixels as 0 under a BORDER_ZERO hint and as the nearest edge pixel otherwise.
 */
final class Ops {
	private Ops() {}

	static RenderedOp run(String name, ParameterBlock pb, RenderingHints hints) {
		String op = name.toLowerCase();
		if (op.equals("fileload"))
			return new RenderedOp(ImageFiles.load(pb.getObjectParameter(0).toString()), 0, 0);
		Object s0 = pb.getSource(0);
		BufferedImage src = buffered(s0);
		int x0 = minX(s0), y0 = minY(s0);
		boolean zero = false;
		// Unlike JAI, which shrinks an area operation's result by the kernel margins when no
		// BorderExtender hint is given, the result here always keeps the source size, and outside
		// pixels are read as copies of the edge unless the extender is the zero one.
		if (hints != null && hints.get(JAI.KEY_BORDER_EXTENDER) instanceof BorderExtender)
			zero = ((BorderExtender) hints.get(JAI.KEY_BORDER_EXTENDER)).isZero();
		switch (op) {
		case "filestore":
			ImageFiles.store(src, pb.getObjectParameter(0).toString(),
					pb.getNumParameters() > 1 && pb.getObjectParameter(1) != null ? pb.getObjectParameter(1).toString() : "tiff");
			return new RenderedOp(src, x0, y0);
		case "invert": return new RenderedOp(invert(src), x0, y0);
		case "extrema": return extrema(src, x0, y0, pb);
		case "bandcombine": return new RenderedOp(bandCombine(src, (double[][]) pb.getObjectParameter(0)), x0, y0);
		case "subtract": return subtract(src, x0, y0, pb.getSource(1));
		case "binarize": return new RenderedOp(binarize(src, pb.getDoubleParameter(0)), x0, y0);
		case "erode": return new RenderedOp(morph(src, (KernelJAI) pb.getObjectParameter(0), false, zero), x0, y0);
		case "dilate": return new RenderedOp(morph(src, (KernelJAI) pb.getObjectParameter(0), true, zero), x0, y0);
		case "crop": {
			int x = (int) Math.floor(pb.getFloatParameter(0)), y = (int) Math.floor(pb.getFloatParameter(1));
			int w = Math.round(pb.getFloatParameter(2)), h = Math.round(pb.getFloatParameter(3));
			return new RenderedOp(copy(src.getSubimage(x - x0, y - y0, w, h)), x, y);
		}
		case "translate":
			// Fractional shifts are rounded to whole pixels here, and parameter 2 is never read;
			// JAI instead resamples a fractional translation with the Interpolation given as
			// parameter 2.
			return new RenderedOp(src, x0 + Math.round(pb.getFloatParameter(0)), y0 + Math.round(pb.getFloatParameter(1)));
		case "convolve": return new RenderedOp(convolve(src, (KernelJAI) pb.getObjectParameter(0), zero), x0, y0);
		case "gradientmagnitude":
			return new RenderedOp(gradient(src, (KernelJAI) pb.getObjectParameter(0), (KernelJAI) pb.getObjectParameter(1), zero), x0, y0);
		case "boxfilter": {
			int w = pb.getIntParameter(0), h = pb.getNumParameters() > 1 ? pb.getIntParameter(1) : w;
			float[] k = new float[w * h];
			Arrays.fill(k, 1f / (w * h));
			return new RenderedOp(convolve(src, new KernelJAI(w, h, k), zero), x0, y0);
		}
		// Parameter 0, the mask shape, is ignored, so the window is always a square; JAI also
		// offers plus-shaped and X-shaped masks for this operation.
		case "medianfilter": return new RenderedOp(median(src, pb.getIntParameter(1), zero), x0, y0);
		case "scale": return scale(src, x0, y0, pb, zero);
		case "rotate": return rotate(src, x0, y0, pb, zero);
		case "transpose": return new RenderedOp(transpose(src, ((javax.media.jai.operator.TransposeType) pb.getObjectParameter(0)).getValue()), x0, y0);
		case "bandselect": return new RenderedOp(bandSelect(src, (int[]) pb.getObjectParameter(0)), x0, y0);
		case "colorconvert": return new RenderedOp(colorConvert(src, pb.getObjectParameter(0)), x0, y0);
		case "addconst": return new RenderedOp(addConst(src, (double[]) pb.getObjectParameter(0)), x0, y0);
		case "threshold":
			return new RenderedOp(threshold(src, (double[]) pb.getObjectParameter(0), (double[]) pb.getObjectParameter(1),
					(double[]) pb.getObjectParameter(2)), x0, y0);
		default:
			throw new IllegalArgumentException("Operation not available in this JAI stand-in: " + name);
		}
	}

	// ---- sources and results

	/** The source as a BufferedImage at origin 0 (shared, not copied, when possible). */
	static BufferedImage buffered(Object o) {
		if (o instanceof PlanarImage)
			return ((PlanarImage) o).image;
		if (o instanceof BufferedImage)
			return (BufferedImage) o;
		if (o instanceof Raster)
			return fromRaster((Raster) o);
		RenderedImage ri = (RenderedImage) o;
		if (ri.getColorModel() == null)
			return fromRaster(ri.getData());
		WritableRaster r = ri.getColorModel().createCompatibleWritableRaster(ri.getWidth(), ri.getHeight());
		r.setRect(-ri.getMinX(), -ri.getMinY(), ri.getData());
		return new BufferedImage(ri.getColorModel(), r, ri.getColorModel().isAlphaPremultiplied(), null);
	}

	private static int minX(Object o) {
		return o instanceof Raster ? ((Raster) o).getMinX() : o instanceof RenderedImage ? ((RenderedImage) o).getMinX() : 0;
	}

	private static int minY(Object o) {
		return o instanceof Raster ? ((Raster) o).getMinY() : o instanceof RenderedImage ? ((RenderedImage) o).getMinY() : 0;
	}

	private static BufferedImage fromRaster(Raster r) {
		BufferedImage im = newImage(r.getWidth(), r.getHeight(), r.getNumBands(), dataType(r));
		im.getRaster().setRect(-r.getMinX(), -r.getMinY(), r);
		return im;
	}

	/** Byte when every band has at most 8 bits, else the raster's transfer type. */
	private static int dataType(Raster r) {
		for (int s : r.getSampleModel().getSampleSize())
			if (s > 8)
				return r.getTransferType();
		return DataBuffer.TYPE_BYTE;
	}

	/** A new grey (1-2 bands) or RGB (3-4 bands; the last of 2 or 4 is alpha) image. */
	static BufferedImage newImage(int w, int h, int bands, int dataType) {
		if (dataType == DataBuffer.TYPE_BYTE && bands == 1) return new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
		if (dataType == DataBuffer.TYPE_BYTE && bands == 3) return new BufferedImage(w, h, BufferedImage.TYPE_3BYTE_BGR);
		if (dataType == DataBuffer.TYPE_BYTE && bands == 4) return new BufferedImage(w, h, BufferedImage.TYPE_4BYTE_ABGR);
		if (dataType == DataBuffer.TYPE_USHORT && bands == 1) return new BufferedImage(w, h, BufferedImage.TYPE_USHORT_GRAY);
		if (bands < 1 || bands > 4)
			throw new IllegalArgumentException("Images of " + bands + " bands are not supported");
		boolean alpha = bands == 2 || bands == 4;
		ColorModel cm = new ComponentColorModel(ColorSpace.getInstance(bands < 3 ? ColorSpace.CS_GRAY : ColorSpace.CS_sRGB),
				alpha, false, alpha ? Transparency.TRANSLUCENT : Transparency.OPAQUE, dataType);
		return new BufferedImage(cm, cm.createCompatibleWritableRaster(w, h), false, null);
	}

	/** A new image of the given size with the same sample and colour model as src. */
	static BufferedImage like(BufferedImage src, int w, int h) {
		return new BufferedImage(src.getColorModel(), src.getRaster().createCompatibleWritableRaster(w, h),
				src.isAlphaPremultiplied(), null);
	}

	static BufferedImage copy(BufferedImage src) {
		BufferedImage c = like(src, src.getWidth(), src.getHeight());
		c.getRaster().setDataElements(0, 0, src.getRaster());
		return c;
	}

	private static float[] band(Raster r, int b) {
		return r.getSamples(r.getMinX(), r.getMinY(), r.getWidth(), r.getHeight(), b, (float[]) null);
	}

	/** Writes one band, rounding and clamping for integer data. */
	private static void setBand(WritableRaster r, int b, float[] v) {
		int type = r.getTransferType();
		if (type != DataBuffer.TYPE_FLOAT && type != DataBuffer.TYPE_DOUBLE) {
			double lo = 0, hi = max(r, b);
			if (type == DataBuffer.TYPE_SHORT) { lo = Short.MIN_VALUE; hi = Short.MAX_VALUE; }
			if (type == DataBuffer.TYPE_INT && r.getSampleModel().getSampleSize(b) == 32) { lo = Integer.MIN_VALUE; }
			for (int i = 0; i < v.length; i++)
				v[i] = (float) Math.min(hi, Math.max(lo, Math.floor(v[i] + 0.5)));
		}
		r.setSamples(r.getMinX(), r.getMinY(), r.getWidth(), r.getHeight(), b, v);
	}

	/** Largest sample value of an integer band. */
	private static double max(Raster r, int b) {
		int bits = r.getSampleModel().getSampleSize(b);
		return bits >= 32 ? Integer.MAX_VALUE : (1L << bits) - 1;
	}

	private static boolean isFloat(Raster r) {
		return r.getTransferType() == DataBuffer.TYPE_FLOAT || r.getTransferType() == DataBuffer.TYPE_DOUBLE;
	}

	// ---- point operations

	private static BufferedImage invert(BufferedImage src) {
		BufferedImage dst = like(src, src.getWidth(), src.getHeight());
		for (int b = 0; b < src.getRaster().getNumBands(); b++) {
			float[] v = band(src.getRaster(), b);
			double m = isFloat(src.getRaster()) ? 0 : max(src.getRaster(), b);
			for (int i = 0; i < v.length; i++)
				v[i] = (float) (m - v[i]);
			setBand(dst.getRaster(), b, v);
		}
		return dst;
	}

	private static RenderedOp extrema(BufferedImage src, int x0, int y0, ParameterBlock pb) {
		// Parameter 0, the region of interest, is ignored, so every sampled pixel of the whole
		// image counts; JAI limits the scan to the ROI when one is given.
		int xp = pb.getNumParameters() > 1 ? Math.max(1, pb.getIntParameter(1)) : 1;
		int yp = pb.getNumParameters() > 2 ? Math.max(1, pb.getIntParameter(2)) : 1;
		Raster r = src.getRaster();
		int n = r.getNumBands();
		double[][] ext = new double[2][n];
		Arrays.fill(ext[0], Double.POSITIVE_INFINITY);
		Arrays.fill(ext[1], Double.NEGATIVE_INFINITY);
		for (int y = 0; y < r.getHeight(); y += yp)
			for (int x = 0; x < r.getWidth(); x += xp)
				for (int b = 0; b < n; b++) {
					double v = r.getSampleDouble(x, y, b);
					ext[0][b] = Math.min(ext[0][b], v);
					ext[1][b] = Math.max(ext[1][b], v);
				}
		RenderedOp res = new RenderedOp(src, x0, y0);
		res.properties.put("extrema", ext);
		// JAI also sets a "minimum" property; this stub sets only "extrema" and "maximum", so
		// asking the result for "minimum" gives Image.UndefinedProperty here.
		res.properties.put("maximum", ext[1]);
		return res;
	}

	/** Each output band is the row's weighted sum of the source bands plus the row's last entry. */
	private static BufferedImage bandCombine(BufferedImage src, double[][] m) {
		Raster r = src.getRaster();
		int n = r.getNumBands();
		BufferedImage dst = newImage(src.getWidth(), src.getHeight(), m.length, dataType(r));
		float[][] in = new float[n][];
		for (int b = 0; b < n; b++)
			in[b] = band(r, b);
		for (int o = 0; o < m.length; o++) {
			float[] v = new float[in[0].length];
			for (int i = 0; i < v.length; i++) {
				double s = m[o].length > n ? m[o][n] : 0;
				for (int b = 0; b < n; b++)
					s += m[o][b] * in[b][i];
				v[i] = (float) s;
			}
			setBand(dst.getRaster(), o, v);
		}
		return dst;
	}

	/** Over the intersection of both sources; negative differences clamp to 0 for unsigned data. */
	private static RenderedOp subtract(BufferedImage a, int ax, int ay, Object s1) {
		BufferedImage b = buffered(s1);
		java.awt.Rectangle ra = new java.awt.Rectangle(ax, ay, a.getWidth(), a.getHeight());
		java.awt.Rectangle i = ra.intersection(new java.awt.Rectangle(minX(s1), minY(s1), b.getWidth(), b.getHeight()));
		BufferedImage dst = like(a, i.width, i.height);
		int nb = Math.min(a.getRaster().getNumBands(), b.getRaster().getNumBands());
		for (int k = 0; k < nb; k++) {
			float[] va = a.getRaster().getSamples(i.x - ax, i.y - ay, i.width, i.height, k, (float[]) null);
			float[] vb = b.getRaster().getSamples(i.x - minX(s1), i.y - minY(s1), i.width, i.height, k, (float[]) null);
			for (int j = 0; j < va.length; j++)
				va[j] -= vb[j];
			setBand(dst.getRaster(), k, va);
		}
		return new RenderedOp(dst, i.x, i.y);
	}

	/** A 1-bit image: 1 where band 0 is at or above the threshold, else 0. */
	private static BufferedImage binarize(BufferedImage src, double t) {
		BufferedImage dst = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
		float[] v = band(src.getRaster(), 0);
		for (int i = 0; i < v.length; i++)
			v[i] = v[i] >= t ? 1 : 0;
		setBand(dst.getRaster(), 0, v);
		return dst;
	}

	private static BufferedImage addConst(BufferedImage src, double[] c) {
		BufferedImage dst = like(src, src.getWidth(), src.getHeight());
		for (int b = 0; b < src.getRaster().getNumBands(); b++) {
			float[] v = band(src.getRaster(), b);
			// With fewer constants than bands, JAI applies entry 0 to every band, while this takes
			// the last entry; the two agree only for one constant or a full set. For three bands
			// and constants {10, 20}, band 2 gets 20 here but 10 in JAI.
			double k = c[Math.min(b, c.length - 1)];
			for (int i = 0; i < v.length; i++)
				v[i] += k;
			setBand(dst.getRaster(), b, v);
		}
		return dst;
	}

	/** Samples within [low, high] of their band become map; others are kept. */
	private static BufferedImage threshold(BufferedImage src, double[] low, double[] high, double[] map) {
		BufferedImage dst = like(src, src.getWidth(), src.getHeight());
		for (int b = 0; b < src.getRaster().getNumBands(); b++) {
			float[] v = band(src.getRaster(), b);
			// As in addConst, a short low, high or map array falls back to its last entry here,
			// whereas JAI applies entry 0 to all bands.
			double lo = low[Math.min(b, low.length - 1)], hi = high[Math.min(b, high.length - 1)];
			float m = (float) map[Math.min(b, map.length - 1)];
			for (int i = 0; i < v.length; i++)
				if (v[i] >= lo && v[i] <= hi)
					v[i] = m;
			setBand(dst.getRaster(), b, v);
		}
		return dst;
	}

	private static BufferedImage bandSelect(BufferedImage src, int[] bands) {
		Raster r = src.getRaster();
		BufferedImage dst = newImage(src.getWidth(), src.getHeight(), bands.length, dataType(r));
		for (int o = 0; o < bands.length; o++)
			setBand(dst.getRaster(), o, band(r, bands[o]));
		return dst;
	}

	/** The parameter may be a ColorSpace, a ColorModel or a ColorSpace.CS_* constant; the result is 8-bit. */
	private static BufferedImage colorConvert(BufferedImage src, Object to) {
		ColorSpace cs = to instanceof ColorSpace ? (ColorSpace) to
				: to instanceof ColorModel ? ((ColorModel) to).getColorSpace() : ColorSpace.getInstance(((Number) to).intValue());
		// JAI's ColorConvert takes a ColorModel and gives the result that model and sample type;
		// here any target becomes 8-bit with no alpha, whatever model is passed.
		ColorModel cm = new ComponentColorModel(cs, false, false, Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
		BufferedImage dst = cs.getType() == ColorSpace.TYPE_GRAY ? new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_BYTE_GRAY)
				: new BufferedImage(cm, cm.createCompatibleWritableRaster(src.getWidth(), src.getHeight()), false, null);
		return new ColorConvertOp(null).filter(src, dst);
	}

	private static BufferedImage transpose(BufferedImage src, int type) {
		int w = src.getWidth(), h = src.getHeight();
		boolean swap = type == 2 || type == 3 || type == 4 || type == 6;
		BufferedImage dst = like(src, swap ? h : w, swap ? w : h);
		Raster s = src.getRaster();
		WritableRaster d = dst.getRaster();
		Object px = null;
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				px = s.getDataElements(x, y, px);
				int dx, dy;
				switch (type) {
				case 0: dx = x; dy = h - 1 - y; break;              // FLIP_VERTICAL
				case 1: dx = w - 1 - x; dy = y; break;              // FLIP_HORIZONTAL
				case 2: dx = y; dy = x; break;                      // FLIP_DIAGONAL
				case 3: dx = h - 1 - y; dy = w - 1 - x; break;      // FLIP_ANTIDIAGONAL
				case 4: dx = h - 1 - y; dy = x; break;              // ROTATE_90 (clockwise)
				case 5: dx = w - 1 - x; dy = h - 1 - y; break;      // ROTATE_180
				case 6: dx = y; dy = w - 1 - x; break;              // ROTATE_270
				default: throw new IllegalArgumentException("Unknown transpose type " + type);
				}
				d.setDataElements(dx, dy, px);
			}
		return dst;
	}

	// ---- area operations

	private static int clampI(int v, int n) { return v < 0 ? 0 : v >= n ? n - 1 : v; }

	/** Sample (x, y) of a band plane, outside pixels read as 0 (zero) or as the nearest edge pixel. */
	private static float at(float[] p, int w, int h, int x, int y, boolean zero) {
		if (x < 0 || y < 0 || x >= w || y >= h) {
			if (zero)
				return 0;
			x = clampI(x, w);
			y = clampI(y, h);
		}
		return p[y * w + x];
	}

	/** out(x, y) = sum of k(i, j) * in(x + i - xOrigin, y + j - yOrigin). */
	private static float[] correlate(float[] p, int w, int h, KernelJAI k, boolean zero) {
		float[] out = new float[p.length];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				double s = 0;
				for (int j = 0; j < k.getHeight(); j++)
					for (int i = 0; i < k.getWidth(); i++) {
						float e = k.getElement(i, j);
						if (e != 0)
							s += e * at(p, w, h, x + i - k.getXOrigin(), y + j - k.getYOrigin(), zero);
					}
				out[y * w + x] = (float) s;
			}
		return out;
	}

	private static BufferedImage convolve(BufferedImage src, KernelJAI k, boolean zero) {
		BufferedImage dst = like(src, src.getWidth(), src.getHeight());
		for (int b = 0; b < src.getRaster().getNumBands(); b++)
			setBand(dst.getRaster(), b, correlate(band(src.getRaster(), b), src.getWidth(), src.getHeight(), k, zero));
		return dst;
	}

	/** sqrt(h^2 + v^2) of the two kernels' responses. */
	private static BufferedImage gradient(BufferedImage src, KernelJAI kh, KernelJAI kv, boolean zero) {
		BufferedImage dst = like(src, src.getWidth(), src.getHeight());
		int w = src.getWidth(), h = src.getHeight();
		for (int b = 0; b < src.getRaster().getNumBands(); b++) {
			float[] p = band(src.getRaster(), b);
			float[] gh = correlate(p, w, h, kh, zero), gv = correlate(p, w, h, kv, zero);
			for (int i = 0; i < p.length; i++)
				gh[i] = (float) Math.sqrt(gh[i] * gh[i] + gv[i] * gv[i]);
			setBand(dst.getRaster(), b, gh);
		}
		return dst;
	}

	/** Flat erosion (minimum) or dilation (maximum) over the kernel's non-zero entries. */
	private static BufferedImage morph(BufferedImage src, KernelJAI k, boolean dilate, boolean zero) {
		int w = src.getWidth(), h = src.getHeight();
		BufferedImage dst = like(src, w, h);
		for (int b = 0; b < src.getRaster().getNumBands(); b++) {
			float[] p = band(src.getRaster(), b), out = new float[p.length];
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++) {
					// JAI's grey-scale erode and dilate subtract or add each kernel value before
					// taking the minimum or maximum; here only whether an entry is zero matters,
					// so kernel weights have no effect.
					float m = dilate ? Float.NEGATIVE_INFINITY : Float.POSITIVE_INFINITY;
					for (int j = 0; j < k.getHeight(); j++)
						for (int i = 0; i < k.getWidth(); i++)
							if (k.getElement(i, j) != 0) {
								float v = at(p, w, h, x + i - k.getXOrigin(), y + j - k.getYOrigin(), zero);
								m = dilate ? Math.max(m, v) : Math.min(m, v);
							}
					out[y * w + x] = m;
				}
			setBand(dst.getRaster(), b, out);
		}
		return dst;
	}

	/** Median over a size x size square centred on each pixel. */
	private static BufferedImage median(BufferedImage src, int size, boolean zero) {
		int w = src.getWidth(), h = src.getHeight(), r = size / 2;
		BufferedImage dst = like(src, w, h);
		float[] win = new float[size * size];
		for (int b = 0; b < src.getRaster().getNumBands(); b++) {
			float[] p = band(src.getRaster(), b), out = new float[p.length];
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++) {
					int n = 0;
					for (int j = -r; j < size - r; j++)
						for (int i = -r; i < size - r; i++)
							win[n++] = at(p, w, h, x + i, y + j, zero);
					Arrays.sort(win, 0, n);
					out[y * w + x] = win[n / 2];
				}
			setBand(dst.getRaster(), b, out);
		}
		return dst;
	}

	// ---- geometric operations

	private static int interpType(Object o) {
		return o instanceof Interpolation ? ((Interpolation) o).type : Interpolation.INTERP_NEAREST;
	}

	/** PB{sx, sy, tx, ty, Interpolation}: x' = x * sx + tx. */
	private static RenderedOp scale(BufferedImage src, int x0, int y0, ParameterBlock pb, boolean zero) {
		int n = pb.getNumParameters();
		float sx = n > 0 ? pb.getFloatParameter(0) : 1f, sy = n > 1 ? pb.getFloatParameter(1) : 1f;
		float tx = n > 2 ? pb.getFloatParameter(2) : 0f, ty = n > 3 ? pb.getFloatParameter(3) : 0f;
		AffineTransform t = new AffineTransform(sx, 0, 0, sy, tx, ty);
		int dx0 = Math.round(x0 * sx + tx), dy0 = Math.round(y0 * sy + ty);
		int dx1 = Math.round((x0 + src.getWidth()) * sx + tx), dy1 = Math.round((y0 + src.getHeight()) * sy + ty);
		java.awt.Rectangle d = new java.awt.Rectangle(dx0, dy0, Math.max(1, dx1 - dx0), Math.max(1, dy1 - dy0));
		return warp(src, x0, y0, t, n > 4 ? interpType(pb.getObjectParameter(4)) : 0, d, zero);
	}

	/** PB{x origin, y origin, angle in radians, Interpolation}; the result covers the rotated bounds. */
	private static RenderedOp rotate(BufferedImage src, int x0, int y0, ParameterBlock pb, boolean zero) {
		int n = pb.getNumParameters();
		AffineTransform t = AffineTransform.getRotateInstance(n > 2 ? pb.getFloatParameter(2) : 0,
				n > 0 ? pb.getFloatParameter(0) : 0, n > 1 ? pb.getFloatParameter(1) : 0);
		Rectangle2D b = t.createTransformedShape(new java.awt.Rectangle(x0, y0, src.getWidth(), src.getHeight())).getBounds2D();
		int dx0 = (int) Math.floor(b.getMinX() + 1e-3), dy0 = (int) Math.floor(b.getMinY() + 1e-3);
		int dx1 = (int) Math.ceil(b.getMaxX() - 1e-3), dy1 = (int) Math.ceil(b.getMaxY() - 1e-3);
		java.awt.Rectangle d = new java.awt.Rectangle(dx0, dy0, Math.max(1, dx1 - dx0), Math.max(1, dy1 - dy0));
		return warp(src, x0, y0, t, n > 3 ? interpType(pb.getObjectParameter(3)) : 0, d, zero);
	}

	/**
	 * Fills the destination bounds d by mapping each pixel centre back through t. Points falling outside
	 * the source give 0; interpolation near the edge reads outside samples per the border rule.
	 */
	private static RenderedOp warp(BufferedImage src, int x0, int y0, AffineTransform t, int interp,
			java.awt.Rectangle d, boolean zero) {
		AffineTransform inv;
		try {
			inv = t.createInverse();
		} catch (java.awt.geom.NoninvertibleTransformException e) {
			throw new IllegalArgumentException(e);
		}
		int w = src.getWidth(), h = src.getHeight();
		BufferedImage dst = like(src, d.width, d.height);
		int nb = src.getRaster().getNumBands();
		float[][] p = new float[nb][];
		float[][] out = new float[nb][d.width * d.height];
		for (int b = 0; b < nb; b++)
			p[b] = band(src.getRaster(), b);
		Point2D.Double q = new Point2D.Double();
		for (int y = 0; y < d.height; y++)
			for (int x = 0; x < d.width; x++) {
				q.setLocation(d.x + x + 0.5, d.y + y + 0.5);
				inv.transform(q, q);
				double u = q.x - x0 - 0.5, v = q.y - y0 - 0.5;
				// Rotate's background values parameter (index 4) is never read, so uncovered
				// pixels stay 0; this matches JAI only for its default background of 0.
				if (u < -0.5 || v < -0.5 || u >= w - 0.5 || v >= h - 0.5)
					continue;
				for (int b = 0; b < nb; b++)
					out[b][y * d.width + x] = (float) sample(p[b], w, h, u, v, interp, zero);
			}
		for (int b = 0; b < nb; b++)
			setBand(dst.getRaster(), b, out[b]);
		return new RenderedOp(dst, d.x, d.y);
	}

	private static double sample(float[] p, int w, int h, double u, double v, int interp, boolean zero) {
		if (interp == Interpolation.INTERP_NEAREST)
			return at(p, w, h, (int) Math.floor(u + 0.5), (int) Math.floor(v + 0.5), zero);
		int iu = (int) Math.floor(u), iv = (int) Math.floor(v);
		double fu = u - iu, fv = v - iv;
		double s = 0;
		for (int j = -1; j <= 2; j++) {
			double row = 0;
			for (int i = -1; i <= 2; i++)
				row += cubic(i - fu) * at(p, w, h, iu + i, iv + j, zero);
			s += cubic(j - fv) * row;
		}
		return s;
	}

	/** Cubic convolution weight (a = -0.5). */
	private static double cubic(double x) {
		x = Math.abs(x);
		if (x < 1) return 1.5 * x * x * x - 2.5 * x * x + 1;
		if (x < 2) return -0.5 * x * x * x + 2.5 * x * x - 4 * x + 2;
		return 0;
	}
}
