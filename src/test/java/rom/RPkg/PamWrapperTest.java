package rom.RPkg;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** Needs Rserve (cluster) on 127.0.0.1:6311. */
public class PamWrapperTest {

	/** PamWrapper.main: PAM on its 4x4 dissimilarities splits objects 0,1 from 2,3. */
	@Test
	public void testMainSplitsThePairs() throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try {
			PamWrapper.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		assertEquals("1.0 1.0 2.0 2.0", out.toString().trim().replaceAll("\\s+", " "));
	}
}
