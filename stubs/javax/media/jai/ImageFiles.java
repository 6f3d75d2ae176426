// Stand-in for JAI 1.1 (javax.media.jai), which no registry serves: a small working replacement on Java2D.
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;

import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;

/**
 * fileload and filestore: TIFF, PNG, JPEG, BMP and GIF through ImageIO (stored by the ImageCodec encoders;
 * TIFF uncompressed, so samples survive unchanged), PBM/PGM/PPM written and read here (binary P4/P5/P6, plain P1-P3 also read).
 */
final class ImageFiles {
	private ImageFiles() {}

	static BufferedImage load(String path) {
		try {
			String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
			BufferedImage im = ext.matches("pbm|pgm|ppm|pnm") ? readPnm(new File(path)) : ImageIO.read(new File(path));
			if (im == null)
				throw new IllegalArgumentException("fileload: no reader for " + path);
			return im;
		} catch (IOException e) {
			throw new UncheckedIOException("fileload: " + path, e);
		}
	}

	/** Stores in the format named (tiff, tif, png, jpeg, jpg, bmp, gif, pnm, pbm, pgm, ppm); default tiff. */
	static void store(BufferedImage im, String path, String format) {
		String f = format.toLowerCase();
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(path))) {
			if (f.matches("pnm|pbm|pgm|ppm")) {
				writePnm(im, out);
				return;
			}
			ImageEncoder enc = ImageCodec.createImageEncoder(f, out, null);
			if (enc == null)
				throw new IllegalArgumentException("filestore: no writer for format " + format);
			enc.encode(im);
		} catch (IOException e) {
			throw new UncheckedIOException("filestore: " + path, e);
		}
	}

	/** 1-bit images as P4 (a set bit is black), other 1-band images as P5, others as P6; 8 bits a sample. */
	static void writePnm(BufferedImage im, OutputStream out) throws IOException {
		int w = im.getWidth(), h = im.getHeight();
		Raster r = im.getRaster();
		boolean bilevel = r.getNumBands() == 1 && r.getSampleModel().getSampleSize(0) == 1;
		if (bilevel) {
			boolean zeroIsBlack = (im.getColorModel().getRGB(0) & 0xffffff) == 0;
			out.write(("P4\n" + w + " " + h + "\n").getBytes(StandardCharsets.US_ASCII));
			for (int y = 0; y < h; y++) {
				byte[] row = new byte[(w + 7) / 8];
				for (int x = 0; x < w; x++)
					if ((r.getSample(x, y, 0) == 0) == zeroIsBlack)
						row[x >> 3] |= 0x80 >> (x & 7);
				out.write(row);
			}
		} else if (r.getNumBands() == 1 && !(im.getColorModel() instanceof IndexColorModel)) {
			out.write(("P5\n" + w + " " + h + "\n255\n").getBytes(StandardCharsets.US_ASCII));
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
					out.write(Math.min(255, r.getSample(x, y, 0)));
		} else {
			out.write(("P6\n" + w + " " + h + "\n255\n").getBytes(StandardCharsets.US_ASCII));
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++) {
					int rgb = im.getRGB(x, y);
					out.write(rgb >> 16 & 255);
					out.write(rgb >> 8 & 255);
					out.write(rgb & 255);
				}
		}
		out.flush();
	}

	/** PBM gives a 1-bit image whose sample 0 is black; PGM 8-bit grey (16-bit above 255); PPM 8-bit RGB. */
	static BufferedImage readPnm(File file) throws IOException {
		try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
			String magic = token(in);
			int kind = magic.charAt(1) - '0';
			int w = Integer.parseInt(token(in)), h = Integer.parseInt(token(in));
			int maxv = kind == 1 || kind == 4 ? 1 : Integer.parseInt(token(in));
			boolean plain = kind <= 3;
			BufferedImage im;
			if (kind == 1 || kind == 4)
				im = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY);
			else if (kind == 2 || kind == 5)
				im = new BufferedImage(w, h, maxv > 255 ? BufferedImage.TYPE_USHORT_GRAY : BufferedImage.TYPE_BYTE_GRAY);
			else
				im = Ops.newImage(w, h, 3, maxv > 255 ? DataBuffer.TYPE_USHORT : DataBuffer.TYPE_BYTE);
			WritableRaster r = im.getRaster();
			int bands = kind == 3 || kind == 6 ? 3 : 1;
			for (int y = 0; y < h; y++) {
				byte[] row = kind == 4 ? in.readNBytes((w + 7) / 8) : null;
				for (int x = 0; x < w; x++)
					for (int b = 0; b < bands; b++) {
						int v;
						if (kind == 4)
							v = row[x >> 3] >> (7 - (x & 7)) & 1;
						else if (plain)
							v = Integer.parseInt(kind == 1 ? bit(in) : token(in));
						else
							v = maxv > 255 ? (in.read() << 8 | in.read()) : in.read();
						r.setSample(x, y, b, kind == 1 || kind == 4 ? 1 - v : v);
					}
			}
			return im;
		}
	}

	/** Next whitespace-separated token, skipping # comments; after it exactly one whitespace byte is read. */
	private static String token(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = in.read()) != -1) {
			if (c == '#') {
				while ((c = in.read()) != -1 && c != '\n')
					;
				continue;
			}
			if (Character.isWhitespace(c)) {
				if (sb.length() > 0)
					break;
			} else
				sb.append((char) c);
		}
		return sb.toString();
	}

	/** Plain PBM digits may be written without separators. */
	private static String bit(InputStream in) throws IOException {
		int c;
		while ((c = in.read()) != -1 && c != '0' && c != '1')
			if (c == '#')
				while ((c = in.read()) != -1 && c != '\n')
					;
		return c == '1' ? "1" : "0";
	}
}
