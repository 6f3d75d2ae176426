// Stand-in for Sun's com.sun.image.codec.jpeg, gone from Java: hands on to javax.imageio.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/** Writes a JPEG to the stream given to JPEGCodec.createJPEGEncoder; the stream stays open. */
public class JPEGImageEncoder {
	private final OutputStream out;

	JPEGImageEncoder(OutputStream out) {
		this.out = out;
	}

	public void encode(BufferedImage img) throws IOException {
		ImageIO.write(img, "jpg", out);
		out.flush();
	}
}
