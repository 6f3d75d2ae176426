package fr.zaldevex.eb.util.cc;

/**
 * Key of a connected component by its bounding box: xmin, ymin, width and height (max-min), so
 * that two equal boxes find the same component in a HashMap.
 */
public class DoubleKey {
	private int x, y, w, h;

	public DoubleKey(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	public boolean equals(Object o) {
		if (!(o instanceof DoubleKey)) return false;
		DoubleKey k = (DoubleKey) o;
		return x == k.x && y == k.y && w == k.w && h == k.h;
	}

	public int hashCode() {
		return ((x * 31 + y) * 31 + w) * 31 + h;
	}

	public String toString() {
		return "x=" + x + " y=" + y + " w=" + w + " h=" + h;
	}
}
