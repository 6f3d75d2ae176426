// Stand-in for JAI 1.1 (javax.media.jai), which no registry serves: a small working replacement on Java2D.
package javax.media.jai;

/** Interpolation kind used by scale and Rotate: nearest or bicubic. */
public class Interpolation {
	public static final int INTERP_NEAREST = 0;
	public static final int INTERP_BICUBIC = 2;

	final int type;

	Interpolation(int type) { this.type = type; }

	public static Interpolation getInstance(int type) {
		if (type != INTERP_NEAREST && type != INTERP_BICUBIC)
			throw new IllegalArgumentException("Interpolation type not available in this stand-in: " + type);
		return type == INTERP_NEAREST ? new InterpolationNearest() : new Interpolation(type);
	}
}
