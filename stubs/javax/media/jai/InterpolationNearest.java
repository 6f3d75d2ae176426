// Stand-in for JAI 1.1 (javax.media.jai), which no registry serves: a small working replacement on Java2D.
package javax.media.jai;

/** Nearest-neighbour interpolation. */
public class InterpolationNearest extends Interpolation {
	public InterpolationNearest() { super(INTERP_NEAREST); }
}
