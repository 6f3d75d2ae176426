package fr.zaldevex.eb.util.cc;

import java.awt.image.BufferedImage;

/**
 * Writes the inverse of a black and white image as a png: pure black pixels become white and
 * every other pixel becomes black.
 */
public class InvertImage {

	public static void work(String in, String outPng) {
		// invertImage reloads w, h and the pixels from the file, so a 1x1 image is enough to
		// build the ConnectedComponents it runs on.
		new ConnectedComponents(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB)).invertImage(in, outPng);
	}
}
