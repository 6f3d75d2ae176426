// Stand-in for JAI 1.1 codecs (com.sun.media.jai.codec), which no registry serves: encoders on ImageIO.
package com.sun.media.jai.codec;

/** PNG encoding parameters; only the RGB kind is used, with its defaults. */
public abstract class PNGEncodeParam implements ImageEncodeParam {
	public static class RGB extends PNGEncodeParam {
	}
}
