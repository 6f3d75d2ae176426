// Stand-in for JAI 1.1 codecs (com.sun.media.jai.codec), which no registry serves: encoders on ImageIO.
package com.sun.media.jai.codec;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.ImageIO;
import javax.media.jai.PlanarImage;

/** Creates encoders for BMP, TIFF (uncompressed), JPEG, PNG and GIF, written through ImageIO. */
public abstract class ImageCodec {
	private ImageCodec() {}

	public static ImageEncoder createImageEncoder(String name, OutputStream dst, ImageEncodeParam param) {
		String f = name.toLowerCase();
		String format = f.equals("tif") ? "tiff" : f.equals("jpg") ? "jpeg" : f;
		if (!format.matches("bmp|tiff|jpeg|png|gif"))
			return null;
		return im -> write(PlanarImage.wrapRenderedImage(im).getAsBufferedImage(), format, dst);
	}

	/** When the writer takes not the image as it is (e.g. JPEG or BMP with alpha), writes an 8-bit grey or RGB copy. */
	private static void write(BufferedImage im, String format, OutputStream out) throws IOException {
		if (ImageIO.write(im, format, out))
			return;
		boolean grey = im.getRaster().getNumBands() == 1
				&& !(im.getColorModel() instanceof IndexColorModel && im.getColorModel().getPixelSize() > 1);
		BufferedImage c = new BufferedImage(im.getWidth(), im.getHeight(),
				grey ? BufferedImage.TYPE_BYTE_GRAY : BufferedImage.TYPE_3BYTE_BGR);
		Graphics2D g = c.createGraphics();
		g.drawImage(im, 0, 0, null);
		g.dispose();
		if (!ImageIO.write(c, format, out))
			throw new IOException("No image writer for " + format);
	}
}
