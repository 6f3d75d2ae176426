/*
 * Builds a two-class graph database in a temporary folder, with c1 graphs labelled a and joined by
 * x edges and c2 graphs labelled b and joined by y edges. It turns the database into a data
 * setting and runs the k-NN graph classifier with the GraphProbing distance. The report is an HTML
 * file read back as text, and the distance matrix goes to ./Output.
 */
package rom.GraphClassificationPkg;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rom.Tools;
import rom.DataSettingPkg.DataSetting;

public class KnnGraphClassifierTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** k-NN with GraphProbing on a setting made from training and test class folders. */
	@Test
	public void classifiesTestGraphsWithGraphProbing() throws Exception {
		String root = tmp.getRoot().getPath();
		Tools t = new Tools();
		String a = "v 1 a\nv 2 a\nu 1 2 x\n", b = "v 1 b\nv 2 b\nv 3 b\nu 1 2 y\nu 2 3 y\n";
		t.WriteStringInTextFile(root + "/dbtraining/c1/a1.g", a);
		t.WriteStringInTextFile(root + "/dbtraining/c1/a2.g", a + "v 3 a\n");
		t.WriteStringInTextFile(root + "/dbtraining/c2/b1.g", b);
		t.WriteStringInTextFile(root + "/dbtraining/c2/b2.g", b + "v 4 b\n");
		t.WriteStringInTextFile(root + "/dbtest/c1/ua.g", a);
		t.WriteStringInTextFile(root + "/dbtest/c2/ub.g", b);
		// Writes the setting file into the working directory under the fixed name the classifier
		// reads next.
		new DataSetting().MakeDataSettingFromARomDataBase(root + "/dbtraining", root + "/dbtest");
		// The classifier writes its distance matrix under ./Output, so the folder must exist
		// first.
		new File("./Output").mkdirs();
		String html = root + "/classif.html";
		new KnnGraphClassifier(".\\AutoMadeDataSettingSymbol0Classs.xml", html, "GraphProbing", 0.0);
		String report = String.join("\n", t.ReadTextFile(html));
		// The whole report is the failure message, so a mismatch shows what was recognised.
		assertTrue(report, report.contains("Top : 1 Recognition   =  1.0"));
		assertEquals(4 + 4, t.ReadTextFile("./Output/DistanceMatix.txt").length);
	}
}
