/*
 * Checks ReadTable on temporary files: a saved table reads back row for row, column slicing works,
 * blank lines become rows of zeros, a non-numeric token throws, and an empty file gives no rows.
 */
package rom.TablePkg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class ReadTableTest {

	@Test
	public void testSavedTableReadsBackWithItsColumns() throws Exception {
		File f = File.createTempFile("table", ".txt");
		double[][] table = { { 1, 2.5, 3 }, { -4, 5, 6 } };
		ReadTable.saveTableToFile(table, f.getPath());
		double[][] read = ReadTable.readTable(f.getPath());
		assertEquals(2, read.length);
		assertArrayEquals(table[1], read[1], 0);
		// Row 0 is {1, 2.5, 3}, so its last two columns are {2.5, 3}. Row 1 is {-4, 5, 6}, so its
		// first column is {-4}.
		assertArrayEquals(new double[] { 2.5, 3 }, ReadTable.getLastNColumns(2, read)[0], 0);
		assertArrayEquals(new double[] { -4 }, ReadTable.getFirstNColumns(1, read)[1], 0);
	}

	@Test
	public void testBlankLineAfterTheFirstBecomesARowOfZeros() throws Exception {
		File f = File.createTempFile("table", ".txt");
		// The four lines are "", "1 2", "" and "3 4". The leading blank gives no row, but the
		// later one becomes {0, 0}, so there are three rows.
		Files.write(f.toPath(), "\n1 2\n\n3 4\n".getBytes());
		double[][] read = ReadTable.readTable(f.getPath());
		assertEquals(3, read.length);
		assertArrayEquals(new double[] { 0, 0 }, read[1], 0);
	}

	@Test(expected = NumberFormatException.class)
	public void testNonNumericTokenIsRejected() throws Exception {
		File f = File.createTempFile("table", ".txt");
		Files.write(f.toPath(), "1 x\n".getBytes());
		ReadTable.readTable(f.getPath());
	}

	/** An empty file reads as an empty table. */
	@Test
	public void testEmptyFileGivesAnEmptyTable() throws Exception {
		File f = File.createTempFile("table", ".txt");
		assertEquals(0, ReadTable.readTable(f.getPath()).length);
	}
}
