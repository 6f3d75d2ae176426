/*
 * Checks Allen's thirteen interval relations: for every pair of intervals with integer ends
 * between 0 and 3, exactly one relation must hold. It then spot-checks during, overlaps and meets
 * against the interval [1,3].
 */
package eb.refactor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TemporalIntervalTest {

	/** Allen's relations label the symbol graph edges: for any two intervals exactly one holds. */
	@Test
	public void testExactlyOneAllenRelationHolds() {
		// Each start is strictly below its end, giving six intervals and 36 ordered pairs,
		// including each interval against itself, where only equals should hold.
		for (int a = 0; a < 4; a++) for (int b = a + 1; b < 4; b++)
			for (int c = 0; c < 4; c++) for (int d = c + 1; d < 4; d++) {
				TemporalInterval s = new TemporalInterval(a, b), t = new TemporalInterval(c, d);
				boolean[] r = { s.precedes(t), s.follows(t), s.meets(t), s.meetsInverse(t), s.overlaps(t),
						s.overlapsInverse(t), s.starts(t), s.startsInverse(t), s.during(t), s.duringInverse(t),
						s.finishes(t), s.finishesInverse(t), s.equals(t) };
				int n = 0;
				for (boolean x : r) if (x) n++;
				assertEquals("[" + a + "," + b + "] [" + c + "," + d + "]", 1, n);
			}
		TemporalInterval x = new TemporalInterval(1, 3);
		assertEquals(true, x.during(new TemporalInterval(0, 4)));
		assertEquals(true, x.overlaps(new TemporalInterval(2, 5)));
		assertEquals(true, x.meets(new TemporalInterval(3, 5)));
	}
}
