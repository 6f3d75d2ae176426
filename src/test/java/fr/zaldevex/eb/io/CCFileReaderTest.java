/*
 * Round-trips a two-row table through CCFileReader.saveTableToFile and readTable, then slices
 * columns from either end of the rows read back.
 */
package fr.zaldevex.eb.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class CCFileReaderTest {

	/** A table as ZmCreator/saveTableToFile write it: leading empty line, space-separated rows. */
	@Test
	public void testReadTableSkipsLeadingBlankLineAndTakesFirstColumns() throws Exception {
		File f = File.createTempFile("outCC", ".txt");
		CCFileReader.saveTableToFile(new double[][] { { 1, 0, 5, 6, 7, 8, 9.5 }, { 2, 1, 3, 4, 5, 6, 7 } }, f.getPath());
		// The saved file opens with a newline, so readTable has to skip that blank line to come
		// back with exactly two rows.
		assertEquals('\n', Files.readString(f.toPath()).charAt(0));
		double[][] t = CCFileReader.readTable(f.getPath());
		assertEquals(2, t.length);
		// Six leading columns of row 0 drop only its last value, 9.5; the two trailing columns of
		// row 1 are its final pair, 6 and 7.
		assertArrayEquals(new double[] { 1, 0, 5, 6, 7, 8 }, CCFileReader.getFirstNColumns(6, t)[0], 0);
		assertArrayEquals(new double[] { 6, 7 }, CCFileReader.getLastNColumns(2, t)[1], 0);
	}
}
