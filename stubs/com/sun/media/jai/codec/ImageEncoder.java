// Stand-in for JAI 1.1 codecs (com.sun.media.jai.codec), which no registry serves: encoders on ImageIO.
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;

/** Writes one image to the stream it was created for (the stream is left open). */
public interface ImageEncoder {
	void encode(RenderedImage im) throws IOException;
}
