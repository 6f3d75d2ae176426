/*
 * Replays the unions of UnionFind.main on five objects. It checks class roots before and after two
 * pairs are joined, then the size and members of the merged class.
 */
package fr.zaldevex.eb.util.cc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class UnionFindTest {

	/** The unions of UnionFind.main: {0,1} and {2,3} joined through 1-3, 4 alone. */
	@Test
	public void testUnionsJoinClasses() {
		UnionFind uf = new UnionFind(5);
		uf.union(0, 1);
		uf.union(2, 3);
		assertNotEquals(uf.findSet(0), uf.findSet(2));
		uf.union(1, 3);
		assertEquals(uf.findSet(0), uf.findSet(2));
		assertEquals(4, uf.getNumberOfObjectsInAClass(3));
		// The merged class lists its members in ascending index order; object 4 never joined
		// anything, so it stays its own root.
		assertArrayEquals(new int[] { 0, 1, 2, 3 }, uf.getObjectsIndiciesInAClass(0));
		assertEquals(4, uf.findSet(4));
	}
}
