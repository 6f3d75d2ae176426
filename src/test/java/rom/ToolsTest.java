/*
 * Checks three Tools helpers. The sort reorders the parallel name array along with the values,
 * exist_in_vector gives an index or -1, and writing a text file creates its missing folders.
 */
package rom;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ToolsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** The k-NN code reads position 0 after sort_vec_modif_param as the nearest neighbour. */
	@Test
	public void sortKeepsValuesAndParametersTogether() {
		double[] d = { 3, 1, 2 };
		String[] names = { "c", "a", "b" };
		new Tools().sort_vec_modif_param(d, names);
		assertArrayEquals(new double[] { 1, 2, 3 }, d, 0);
		assertArrayEquals(new String[] { "a", "b", "c" }, names);
		Vector v = new Vector();
		v.add(Double.valueOf(4));
		// The vector holds Double 4.0 and the search value 4 finds it at index 0; 5 is absent, so
		// the result is -1.
		assertEquals(0, new Tools().exist_in_vector(v, 4));
		assertEquals(-1, new Tools().exist_in_vector(v, 5));
	}

	/** FromGXL2G writes into training/test folders nobody creates. */
	@Test
	public void writingATextFileCreatesItsFolders() {
		// Neither a nor b exists under the fresh temporary root.
		String f = tmp.getRoot() + "/a/b/c.txt";
		new Tools().WriteStringInTextFile(f, "x\ny");
		assertArrayEquals(new String[] { "x", "y" }, new Tools().ReadTextFile(f));
	}
}
