package eb.refactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;

/** Needs Rserve (cluster) on 127.0.0.1:6311. */
public class CCClusteringRTest {

	/**
	 * CCClusteringR.main draws the 1-NN graph of each document of ./corpus/t1/; its documents
	 * come in id order, each component row carrying its CLARA label (1..5) as an extra column.
	 */
	@Test
	public void testMainDrawsKnnGraphOfClaraLabelledComponents() throws Exception {
		File dir = new File("corpus/t1");
		rom.FileManagment.DirectoryManager.recursifDelete(dir);
		DrawnSymbols.write(dir, 2);
		CCClusteringR.main(new String[0]);
		assertTrue(new File("./corpus/t1/d1.knn.jpg").length() > 0);
		assertTrue(new File("./corpus/t1/d2.knn.jpg").length() > 0);

		ArrayList docs = CCClusteringR.getDocuments("./corpus/t1/");
		assertEquals(2, docs.size());
		Document d = (Document) docs.get(1);
		assertEquals(2, d.id, 0);
		assertEquals(6, d.ccCaracs.length);
		for (double[] r : d.ccCaracs) {
			double label = r[r.length - 1];
			assertTrue(label >= 1 && label <= 5);
		}
	}
}
