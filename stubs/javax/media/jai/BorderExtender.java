// Stand-in for JAI 1.1 (javax.media.jai), which no registry serves: a small working replacement on Java2D.
package javax.media.jai;

/** Says how area operations read pixels outside the source: as zero, or as the nearest edge pixel. */
public class BorderExtender {
	public static final int BORDER_ZERO = 0;

	private final int type;

	private BorderExtender(int type) { this.type = type; }

	public static BorderExtender createInstance(int extenderType) { return new BorderExtender(extenderType); }

	boolean isZero() { return type == BORDER_ZERO; }
}
