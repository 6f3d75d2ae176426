package AlbeRen;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

public class ConvertTest {

	/** A world file (.jgw) as TestConvert reads it: A, D, B, E, C, F, blank lines between them skipped. */
	@Test
	public void testConvertMainMapsPixelToWorldCoordinates() throws Exception {
		File jgw = File.createTempFile("map", ".jgw");
		Files.write(jgw.toPath(), "2\n\n0.25\n0.5\n-2\n100\n500\n".getBytes());
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try {
			TestConvert.main(new String[] { jgw.getPath(), "3", "5" });
		} finally {
			System.setOut(old);
		}
		// X = 2*3 + 0.5*5 + 100, Y = 0.25*3 - 2*5 + 500: each rotation term pairs with the other coordinate
		assertEquals(out.toString(), true, out.toString().contains("X -> 108.5 Y -> 490.75"));
	}
}
