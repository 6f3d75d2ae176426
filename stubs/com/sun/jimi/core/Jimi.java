// Stand-in for Sun's Jimi image library (com.sun.jimi.core), gone from Java and served by no
// registry: hands on to javax.imageio.
package com.sun.jimi.core;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public class Jimi {

	/** Loads the image at once (PNG, BMP, JPEG, GIF). */
	public static Image getImage(String path) {
		try {
			Image img = ImageIO.read(new File(path));
			if (img == null) {
				throw new IOException("unknown image format: " + path);
			}
			return img;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The flags only tuned Jimi's loading; the image is the same. */
	public static Image getImage(String path, int flags) {
		return getImage(path);
	}
}
