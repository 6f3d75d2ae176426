package rom.RPkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Needs Rserve (MASS) on 127.0.0.1:6311. */
public class RTestTest {

	private static double dist(double[] a, double[] b) {
		return Math.hypot(a[0] - b[0], a[1] - b[1]);
	}

	/** RTest.Essai: a 4x4 dissimilarity table mapped to 2D by isoMDS keeps the near pairs near. */
	@Test
	public void testEssaiEmbedsDissimilaritiesIn2D() throws Exception {
		File in = File.createTempFile("diss", ".txt"), out = new File(in + ".2d");
		Files.writeString(in.toPath(), "0 1 5 5\n1 0 6 6\n5 6 0 1\n5 6 1 0\n");
		new RTest().Essai(in.getPath(), out.getPath());
		double[][] p = CCFileReader.readTable(out.getPath());
		assertEquals(4, p.length);
		assertEquals(2, p[0].length);
		assertTrue(dist(p[0], p[1]) < dist(p[0], p[2]));
		assertTrue(dist(p[2], p[3]) < dist(p[1], p[3]));
	}
}
