package eb.refactor;

/**
 * A point of the document topology: the centre of connected component id.
 */
public class TPoint {
	public int id;
	public double x, y;

	public TPoint(int id, double x, double y) {
		this.id = id;
		this.x = x;
		this.y = y;
	}

	/** Euclidean distance. */
	public double getDistance(TPoint p) {
		return Math.sqrt((x - p.x) * (x - p.x) + (y - p.y) * (y - p.y));
	}
}
