package rom.ImageProcessingPkg;

/**
 * A colour of three components. Components of other colour spaces can fall outside 0..255, so
 * they are kept as given.
 */
public class RomColor {
	private final int r, g, b;

	public RomColor(int r, int g, int b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}

	public int getRed() { return r; }

	public int getGreen() { return g; }

	public int getBlue() { return b; }
}
