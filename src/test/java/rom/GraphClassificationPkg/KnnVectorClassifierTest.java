/*
 * Runs KnnVectorClassifier on two small ARFF files and checks the last three lines it prints, each
 * parsed as a rate. Output is captured by swapping System.out and restored in finally, so a
 * failure does not leave the stream redirected.
 */
package rom.GraphClassificationPkg;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rom.Tools;

public class KnnVectorClassifierTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** 1-NN on normalised distances: one test row right, one wrong, one farther than 0.9 from all and rejected. */
	@Test
	public void printsCorrectRejectAndErrorRates() throws Exception {
		String train = tmp.getRoot() + "/train.arff", test = tmp.getRoot() + "/test.arff";
		String head = "@relation r\n@attribute id numeric\n@attribute x numeric\n@attribute y numeric\n@attribute c {c1,c2}\n@data\n";
		new Tools().WriteStringInTextFile(train, head + "0,1,0,c1\n1,0,1,c2\n");
		// Row 0 lies nearest the c1 training row. Row 1 lies nearest the c2 row while labelled c1.
		// Row 2 lies far from both.
		new Tools().WriteStringInTextFile(test, head + "0,0.9,0.1,c1\n1,0.1,0.9,c1\n2,-1,-1,c1\n");
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			new KnnVectorClassifier(train, test);
		} finally {
			System.setOut(old);
		}
		// \R splits on any line break, so both Windows and Unix line endings are handled.
		String[] lines = buf.toString().trim().split("\\R");
		int n = lines.length;
		assertEquals(1.0 / 3, Double.parseDouble(lines[n - 3]), 1e-9);
		assertEquals(1.0 / 3, Double.parseDouble(lines[n - 2]), 1e-9);
		assertEquals(1.0 / 3, Double.parseDouble(lines[n - 1]), 1e-9);
	}
}
