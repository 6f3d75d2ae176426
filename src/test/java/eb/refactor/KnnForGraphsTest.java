package eb.refactor;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

public class KnnForGraphsTest {

	private static void write(String path, double[] values) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (double v : values) sb.append(v).append('\n');
		Files.writeString(new File(path).toPath(), sb);
	}

	/** One column holding the 6x6 matrix row by row. */
	private static double[] flat(double[][] m) {
		double[] r = new double[36];
		for (int i = 0; i < 6; i++) for (int j = 0; j < 6; j++) r[i * 6 + j] = m[i][j];
		return r;
	}

	/**
	 * KnnForGraphs.main (t3): items 0 and 3 are tested against the other four by a 3-NN vote. In
	 * the first matrix both come out right; in the second, item 3 sits nearer the class C1 pair.
	 */
	@Test
	public void testMainVotesOverThreeNearestGraphs() throws Exception {
		new File("files").mkdirs();
		write("files/gtGREC10.txt", new double[] { 1, 1, 1, 2, 2, 2 });
		write("files/test1.txt", new double[] { 3, 0 });
		double[][] good = new double[6][6], bad = new double[6][6];
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 6; j++) {
				good[i][j] = (i / 3 == j / 3) ? 1 : 5;
				bad[i][j] = good[i][j];
			}
		}
		bad[3][1] = bad[3][2] = 0.5;
		write("files/t3.sm.txt", flat(good));
		write("files/knn_c_15_k_2.txt", flat(bad));
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try {
			KnnForGraphs.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		String s = out.toString();
		assertTrue(s, s.contains("err1=0 p1:100.0% err2=1 p2:50.0 %"));
		assertTrue(s, s.contains("prediction for: 3 C1 TRUE:C2"));
	}
}
