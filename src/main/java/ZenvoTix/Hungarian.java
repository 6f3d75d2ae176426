package ZenvoTix;

/** Hungarian method: minimum-cost assignment of the rows to the columns of a square cost matrix. */
public class Hungarian {

	/** One assignment: row is given column. */
	public static class RowColumnPair {
		public int row;
		public int column;

		public RowColumnPair(int row, int column) {
			this.row = row;
			this.column = column;
		}
	}

	private int n;
	private double[][] cost;

	/** @param n size of the square matrix cost (n x n) */
	public Hungarian(int n, double[][] cost) {
		this.n = n;
		this.cost = cost;
	}

	/** The assignment of minimum total cost, one pair per row, in row order. */
	public RowColumnPair[] solve() {
		// Potentials u (rows) and v (columns); p[j] is the row given column j (1-based, 0 = none).
		double[] u = new double[n + 1], v = new double[n + 1];
		int[] p = new int[n + 1], way = new int[n + 1];
		for (int i = 1; i <= n; i++) {
			p[0] = i;
			int j0 = 0;
			double[] minv = new double[n + 1];
			boolean[] used = new boolean[n + 1];
			java.util.Arrays.fill(minv, Double.POSITIVE_INFINITY);
			do {
				used[j0] = true;
				int i0 = p[j0], j1 = 0;
				double delta = Double.POSITIVE_INFINITY;
				for (int j = 1; j <= n; j++)
					if (!used[j]) {
						double cur = cost[i0 - 1][j - 1] - u[i0] - v[j];
						if (cur < minv[j]) {
							minv[j] = cur;
							way[j] = j0;
						}
						if (minv[j] < delta) {
							delta = minv[j];
							j1 = j;
						}
					}
				for (int j = 0; j <= n; j++)
					if (used[j]) {
						u[p[j]] += delta;
						v[j] -= delta;
					} else
						minv[j] -= delta;
				j0 = j1;
			} while (p[j0] != 0);
			do {
				int j1 = way[j0];
				p[j0] = p[j1];
				j0 = j1;
			} while (j0 != 0);
		}
		RowColumnPair[] res = new RowColumnPair[n];
		for (int j = 1; j <= n; j++)
			res[p[j] - 1] = new RowColumnPair(p[j] - 1, j - 1);
		return res;
	}
}
