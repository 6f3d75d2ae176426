package eb.refactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/** Needs Rserve (deldir, ape) on 127.0.0.1:6311 and Graphviz's dot on the PATH. */
public class DocumentGraphsFactoryTest {

	private static long count(String file, String tag) throws Exception {
		List<String> lines = Files.readAllLines(new File(file).toPath());
		return lines.stream().filter(l -> l.startsWith(tag + " ")).count();
	}

	/**
	 * DocumentGraphsFactory.main builds the four graph corpora of ./corpus/t1/ for C=5 and C=8.
	 * Each drawn document has five components besides the background: the MST links them with
	 * 4 edges (written both ways), the 2-NN graph gives each node 2 out-edges, and Delaunay holds
	 * the MST.
	 */
	@Test
	public void testMainBuildsDelaunayMstAndKnnCorpora() throws Exception {
		File dir = new File("corpus/t1");
		rom.FileManagment.DirectoryManager.recursifDelete(dir);
		DrawnSymbols.write(dir, 2);
		DocumentGraphsFactory.main(new String[0]);
		String t = "./corpus/t1/";
		for (int c : new int[] { 5, 8 }) {
			String mst = t + "mst//mst_C_" + c + "/d2.mst.g";
			assertEquals(5, count(mst, "v"));
			assertEquals(8, count(mst, "d"));
			String del = t + "del//del_C_" + c + "/d2.del.g";
			assertEquals(0, count(del, "d") % 2);
			assertTrue(count(del, "d") >= 8);
			assertEquals(10, count(t + "knn//knn_C_" + c + "_K_2/d1.knn.g", "d"));
			assertTrue(count(t + "knn_or//knn_or_C_" + c + "_K_3/d1.knn_or.g", "d") >= 15);
			assertTrue(new File(t + "del//del_img_C_" + c + "/d1.del.jpg").length() > 0);
		}
		// the cluster labels of the C=8 run stay below 8
		for (String l : Files.readAllLines(new File(t + "knn//knn_C_8_K_1/d1.knn.g").toPath())) {
			if (l.startsWith("v ")) assertTrue(l, Integer.parseInt(l.split(" +")[2].substring(1)) < 8);
		}
		File jpg = new File(t + "mst//mst_dot_C_5/d1.mst.dot.jpg");
		for (int i = 0; i < 100 && jpg.length() == 0; i++) Thread.sleep(100);
		assertTrue(jpg.length() > 0);
	}
}
