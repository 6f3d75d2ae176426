package rom.RPkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/** Needs Rserve (cluster) on 127.0.0.1:6311. */
public class ClusteringRelabellingTest {

	/**
	 * ClusteringRelabelling.main: with 60 clusters asked and 6 rows, clara makes 5 medoids, and
	 * the prototype ARFF keeps the header and the 5 rows that are medoids, class included.
	 */
	@Test
	public void testMainKeepsTheMedoidRows() throws Exception {
		String header = "@relation s\n@attribute a numeric\n@attribute b numeric\n@attribute class {x,y}\n@data\n";
		String rows = "1,2,x\n1.5,2,x\n3,1,y\n8,9,y\n8,9.5,x\n20,1,y\n";
		Files.writeString(new File(".\\basetrainingsymbol_withoutname.arff").toPath(), header + rows);
		ClusteringRelabelling.main(new String[0]);
		List<String> out = Files.readAllLines(new File(".\\Output\\protorelabellingsymbol.arff").toPath());
		assertEquals("@data", out.get(4));
		assertEquals(10, out.size());
		for (String l : out.subList(5, 10)) assertTrue(l, rows.contains(l + "\n"));
	}
}
