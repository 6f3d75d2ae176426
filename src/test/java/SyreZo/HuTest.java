package SyreZo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import FennoRen.HandlingImage;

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

	/** On an asymmetric L shape, invariants 4, 5 and 7 follow Hu's formulas in the normalised moments. */
	@Test
	public void huFormulasOnLShape() {
		int[] pix = rect(40, 30, 5, 5, 4, 16), foot = rect(40, 30, 5, 17, 12, 4);
		for (int i = 0; i < pix.length; i++) pix[i] |= foot[i];
		Hu hu = new Hu();
		double[] a = hu.getHu(pix, 40, 30);
		int[][] m = new HandlingImage().ArrayToMatrix(new HandlingImage().GrayToBinary(pix, 30, 125), 30, 40);
		double n30 = hu.mumu(m, 3, 0, 40, 30), n12 = hu.mumu(m, 1, 2, 40, 30);
		double n21 = hu.mumu(m, 2, 1, 40, 30), n03 = hu.mumu(m, 0, 3, 40, 30);
		double s = n30 + n12, t = n21 + n03;
		assertEquals(s * s + t * t, a[2], 1e-12);
		assertEquals((n30 - 3 * n12) * s * (s * s - 3 * t * t) + (3 * n21 - n03) * t * (3 * s * s - t * t), a[3], 1e-12);
		assertEquals((3 * n21 - n03) * s * (s * s - 3 * t * t) - (n30 - 3 * n12) * t * (3 * s * s - t * t), a[5], 1e-12);
	}
}
