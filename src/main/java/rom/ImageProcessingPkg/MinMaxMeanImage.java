package rom.ImageProcessingPkg;

/**
 * Extremes of an image held as mat[x][y][band].
 */
public class MinMaxMeanImage {

	/** Largest value of each band. */
	public int[] FindMaxRGB(int[][][] mat) {
		int[] m = { Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE };
		for (int[][] col : mat)
			for (int[] v : col)
				for (int k = 0; k < 3; k++)
					m[k] = Math.max(m[k], v[k]);
		return m;
	}

	/** Smallest value of each band. */
	public int[] FindMinRGB(int[][][] mat) {
		int[] m = { Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE };
		for (int[][] col : mat)
			for (int[] v : col)
				for (int k = 0; k < 3; k++)
					m[k] = Math.min(m[k], v[k]);
		return m;
	}
}
