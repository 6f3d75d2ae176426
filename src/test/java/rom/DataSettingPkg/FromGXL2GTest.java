/*
 * Converts one GXL graph with two nodes and one edge through FromGXL2G, then reads the resulting
 * .g file back as a RomGraphNominal. Output goes to ./Output in the working directory, not to the
 * temporary folder, in both the 5 and the 5-15-25-35 subfolders.
 */
package rom.DataSettingPkg;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rom.Tools;
import rom.RomGraphPkg.RomGraphNominal;

public class FromGXL2GTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private static String Gxl(double x) {
		return "<gxl><graph id=\"g\">"
				+ "<node id=\"1\"><attr name=\"x\"><float>" + x + "</float></attr><attr name=\"y\"><float>5</float></attr></node>"
				+ "<node id=\"2\"><attr name=\"x\"><float>40</float></attr><attr name=\"y\"><float>40</float></attr></node>"
				+ "<edge from=\"1\" to=\"2\"><attr name=\"d\"><float>3</float></attr></edge>"
				+ "</graph></gxl>";
	}

	/** GXL graphs become .g files, node labels quantised by 16, one file in four going to test. */
	@Test
	public void gxlFilesBecomeGFilesSplitIntoTrainingAndTest() throws Exception {
		String dir = tmp.getRoot() + "/";
		new Tools().WriteStringInTextFile(dir + "sym01_5.vec.gxl", Gxl(20));
		new FromGXL2G(dir);
		File g = new File("./Output/5/test/symbol1sym01_5.vec.gxl.g");
		assertTrue(g.exists());
		assertTrue(new File("./Output/5-15-25-35/test/symbol1sym01_5.vec.gxl.g").exists());
		RomGraphNominal rg = new RomGraphNominal(0, "x", g.getPath());
		// These labels equal each coordinate rounded up to a multiple of 16: x 20 gives 32 and y 5
		// gives 16 for node 1, and 40 gives 48 for both coordinates of node 2.
		assertEquals("32_16", rg.GetNodeFromIdNode(1).GetLabel());
		assertEquals("48_48", rg.GetNodeFromIdNode(2).GetLabel());
		assertEquals(1, rg.GetNbedges());
	}
}
