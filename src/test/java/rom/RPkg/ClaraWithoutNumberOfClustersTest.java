/*
 * Checks the cluster-count search in ClaraWithoutNumberOfClusters against an Rserve server. It
 * runs once through main on a generated file and once through claraWithoutConnection on random
 * data. Both tests capture standard output by swapping System.out, restore it in finally, and look
 * for the message the search prints.
 */
package rom.RPkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

/** Needs Rserve (cluster) on 127.0.0.1:6311. */
public class ClaraWithoutNumberOfClustersTest {

	/** ClaraWithoutNumberOfClusters.main: three tight groups give the widest silhouette at k=3. */
	@Test
	public void testMainFindsThreeClusters() throws Exception {
		new File("files").mkdirs();
		StringBuilder sb = new StringBuilder();
		for (int g = 0; g < 3; g++) {
			// Group g has five points near (10g, 7g), 0.1 apart on each axis, so the three groups
			// are tight and far from each other.
			for (int i = 0; i < 5; i++) sb.append(g * 10 + i * 0.1).append(' ').append(g * 7 - i * 0.1).append('\n');
		}
		// main reads this fixed path; the file holds plain space-separated rows with no ARFF
		// header.
		Files.writeString(new File("files/iris.txt.arff").toPath(), sb);
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try {
			ClaraWithoutNumberOfClusters.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		assertTrue(out.toString(), out.toString().contains("PROCEED WITH 3"));
	}

	/** Uniform noise in 8 dimensions has no cluster structure (best silhouette under 0.3): one cluster. */
	@Test
	public void testNoiseHasNoClusterStructure() throws Exception {
		// A fixed seed keeps the noise, and so the result, the same on every run.
		java.util.Random r = new java.util.Random(1);
		double[][] in = new double[15][8];
		for (double[] row : in) for (int j = 0; j < 8; j++) row[j] = r.nextDouble();
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		int k;
		try {
			k = ClaraWithoutNumberOfClusters.claraWithoutConnection(in, ClaraWithoutNumberOfClusters.EUCLIDEAN);
		} finally {
			System.setOut(old);
		}
		assertTrue(out.toString(), out.toString().contains("NO CLUSTER STRUCTURE FOUND"));
		// When no structure is found, the search returns one cluster.
		assertEquals(1, k);
	}
}
