package SyreZo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class HuTest {

	private static int[] rect(int w, int h, int x0, int y0, int rw, int rh) {
		int[] pix = new int[w * h];
		for (int y = y0; y < y0 + rh; y++)
			for (int x = x0; x < x0 + rw; x++)
				pix[x * h + y] = 255; // column by column, as getHu reads it
		return pix;
	}

	/**
	 * getHu reads the pixels column by column (index x*h + y). The moments of a light shape do not
	 * change when it moves, but do when its shape changes.
	 */
	@Test
	public void momentsAreTranslationInvariant() {
		double[] a = new Hu().getHu(rect(40, 30, 5, 5, 12, 6), 40, 30);
		double[] b = new Hu().getHu(rect(40, 30, 20, 18, 12, 6), 40, 30);
		double[] c = new Hu().getHu(rect(40, 30, 5, 5, 8, 8), 40, 30);
		assertArrayEquals(a, b, 1e-9);
		assertNotEquals(a[0], c[0], 1e-9);
	}
}
