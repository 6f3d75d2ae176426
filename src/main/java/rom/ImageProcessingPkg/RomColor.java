package rom.ImageProcessingPkg;

import java.awt.Color;

/**
 * A colour of three components. Components of other colour spaces can fall outside 0..255, so
 * they are kept as given rather than checked like java.awt.Color does.
 */
public class RomColor extends Color {
	private final int r, g, b;

	public RomColor(int r, int g, int b) {
		super(Math.max(0, Math.min(255, r)), Math.max(0, Math.min(255, g)), Math.max(0, Math.min(255, b)));
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public int getRed() { return r; }

	public int getGreen() { return g; }

	public int getBlue() { return b; }
}
