/*
 * Runs DataSetting.main over two small class folders and one test graph, then reloads the written
 * setting file to check counts, paths and the ground truth file. c1 holds two graphs and c2 holds
 * one. The finally block deletes both folders so the next run starts empty.
 */
package rom.DataSettingPkg;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

import rom.FileManagment.DirectoryManager;
import rom.Tools;

public class DataSettingTest {
	/** main reads the hard-coded .\basetrainingsymbol and .\basetestsymbol (plain names here) and writes the settings. */
	@Test
	public void mainWritesGroundTruthAndDataSetting() throws Exception {
		Tools t = new Tools();
		t.WriteStringInTextFile(".\\basetrainingsymbol/c1/a.g", "v 1 a\n");
		t.WriteStringInTextFile(".\\basetrainingsymbol/c1/b.g", "v 1 a\n");
		t.WriteStringInTextFile(".\\basetrainingsymbol/c2/c.g", "v 1 b\n");
		t.WriteStringInTextFile(".\\basetestsymbol/c2/u.g", "v 1 b\n");
		try {
			DataSetting.main(new String[0]);
			assertTrue(new File(".\\basetestsymbol\\GT\\GT.xml").exists());
			DataSetting d = new DataSetting(".\\AutoMadeDataSettingSymbol0Classs.xml");
			assertEquals(2, d.NumberOfClasses);
			assertEquals(1, d.NumberOfUnknowns);
			// Three training files in all: two in c1 and one in c2.
			assertEquals(3, d.ClassesDataBaseFiles.size());
			// the unknown is given the path of its training class
			String c2 = (String) d.ClassesDataBasePath.get("c2");
			assertEquals(c2, d.UnknownsDataBaseFiles.values().iterator().next());
			assertEquals(c2, d.GT.GT.values().iterator().next());
			// The stored class path must point at the folder that really holds c.g.
			assertTrue(new File(c2, "c.g").exists());
		} finally {
			DirectoryManager.recursifDelete(new File(".\\basetrainingsymbol"));
			DirectoryManager.recursifDelete(new File(".\\basetestsymbol"));
		}
	}
}
