package ZenvoTix;

import static org.junit.Assert.*;

import org.junit.Test;

public class HungarianTest {
	/** The greedy choice (row 0 takes its cheapest column) is not the optimum here. */
	@Test
	public void findsMinimumCostAssignment() {
		double[][] cost = { { 1, 2, 9 }, { 1, 9, 9 }, { 9, 2, 3 } };
		Hungarian.RowColumnPair[] res = new Hungarian(3, cost).solve();
		double sum = 0;
		boolean[] used = new boolean[3];
		for (Hungarian.RowColumnPair p : res) {
			sum += cost[p.row][p.column];
			assertFalse(used[p.column]);
			used[p.column] = true;
		}
		assertEquals(3, res.length);
		assertEquals(6, sum, 0); // (1,0) 1 + (0,1) 2 + (2,2) 3
	}
}
