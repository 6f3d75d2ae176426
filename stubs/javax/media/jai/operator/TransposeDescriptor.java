// Stand-in for JAI 1.1 (javax.media.jai), which no registry serves: a small working replacement on Java2D.
package javax.media.jai.operator;

/** The kinds of the transpose operation. */
public class TransposeDescriptor {
	public static final TransposeType FLIP_VERTICAL = new TransposeType(0);
	public static final TransposeType FLIP_HORIZONTAL = new TransposeType(1);
	public static final TransposeType FLIP_DIAGONAL = new TransposeType(2);
	public static final TransposeType FLIP_ANTIDIAGONAL = new TransposeType(3);
	public static final TransposeType ROTATE_90 = new TransposeType(4);
	public static final TransposeType ROTATE_180 = new TransposeType(5);
	public static final TransposeType ROTATE_270 = new TransposeType(6);
}
