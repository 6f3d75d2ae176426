package rom.RPkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** Needs Rserve (cluster) on 127.0.0.1:6311. */
public class ClaraWrapperTest {

	/** Two groups of three rows: one label per row, in row order. */
	@Test
	public void testClaraLabelsEachRow() throws Exception {
		double[][] data = { { 1, 2 }, { 1.1, 2.1 }, { 1.2, 2.2 }, { 5, 8 }, { 5.1, 8.2 }, { 5.3, 8.1 } };
		double[] c = ClaraWrapper.claraDealingWithHerOwnConnection(data, 2, ClaraWrapper.EUCLIDEAN);
		assertEquals(6, c.length);
		assertEquals(c[0], c[1], 0);
		assertEquals(c[0], c[2], 0);
		assertEquals(c[3], c[5], 0);
		assertNotEquals(c[0], c[3], 0);
	}

	/** More clusters asked than rows: k drops to rows minus one, and each medoid is a data row. */
	@Test
	public void testTooManyClustersDropToRowsMinusOne() throws Exception {
		double[][] data = { { 0, 0 }, { 0, 1 }, { 10, 10 } };
		double[][] m = ClaraWrapper.claraDealingWithHerOwnConnectionMedoids(data, 60, ClaraWrapper.MANHATTAN);
		assertEquals(2, m.length);
		assertEquals(10, m[1][0], 0);
	}
}
