// Stand-in for JAI 1.1 (javax.media.jai), which no registry serves: a small working replacement on Java2D.
package javax.media.jai.operator;

/** A kind of transpose; its value selects the case in the transpose operation. */
public final class TransposeType {
	private final int value;

	TransposeType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
