package org.zendavex.imageprocessing;

/**
 * Colour space conversions on 0..255 values.
 */
public class ColorConversion {

    /**
     * Gray level (the Y of YIQ) of each packed 0xRRGGBB pixel, quantised to levels values
     * 0..levels-1 (256 levels keep 0..255).
     */
    public static int[] RGB2grayscale(int[] packedRGB, int levels) {
        int[] gray = new int[packedRGB.length];
        double[] rgb = new double[3];
        for (int i = 0; i < packedRGB.length; i++) {
            rgb[0] = packedRGB[i] >> 16 & 0xFF;
            rgb[1] = packedRGB[i] >> 8 & 0xFF;
            rgb[2] = packedRGB[i] & 0xFF;
            int y = (int) Math.min(255, RGB2YIQ01(rgb)[0] + 0.5);
            gray[i] = y * levels / 256;
        }
        return gray;
    }

    /** {Y, I, Q} of one {r, g, b}; Y is on the scale of the input (0..255 in, 0..255 out). */
    public static double[] RGB2YIQ01(double[] rgb) {
        double r = rgb[0], g = rgb[1], b = rgb[2];
        return new double[] { 0.299 * r + 0.587 * g + 0.114 * b,
                0.596 * r - 0.274 * g - 0.322 * b,
                0.211 * r - 0.523 * g + 0.312 * b };
    }
}
