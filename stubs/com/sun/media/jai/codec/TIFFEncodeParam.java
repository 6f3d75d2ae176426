// Stand-in for JAI 1.1 codecs (com.sun.media.jai.codec), which no registry serves: encoders on ImageIO.
package com.sun.media.jai.codec;

/** Default encoding parameters; callers set none. */
public class TIFFEncodeParam implements ImageEncodeParam {
}
