package rom.RPkg;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

/** Needs Rserve (cluster) on 127.0.0.1:6311. */
public class ClaraClusteringFromArffTest {

	/**
	 * ClaraClusteringFromArff.main: the twelve symbols of .\couleur.arff form three groups, so the
	 * graph has three medoid nodes and one edge from each symbol (named after its png) to the
	 * medoid of its group.
	 */
	@Test
	public void testMainLinksEachSymbolToItsMedoid() throws Exception {
		StringBuilder sb = new StringBuilder("@relation couleur\n@attribute name string\n@attribute a numeric\n"
				+ "@attribute b numeric\n@attribute class {s}\n@data\n");
		for (int i = 0; i < 12; i++) {
			int g = i / 4;
			sb.append("res_g" + g + "n" + i + ".svg.dot," + (g * 10 + i % 4 * 0.3) + "," + (g * 5 + i % 2) + ",s\n");
		}
		Files.writeString(new File(".\\couleur.arff").toPath(), sb);
		ClaraClusteringFromArff.main(new String[0]);
		List<String> g = Files.readAllLines(new File(".\\jdoe\\g\\graph.g").toPath());
		HashMap<String, String> label = new HashMap<>();
		for (String l : g) {
			String[] f = l.split(" +");
			if (f[0].equals("v")) label.put(f[1], f[2]);
		}
		assertEquals(15, label.size());
		HashMap<Character, String> medoidOfGroup = new HashMap<>();
		int edges = 0;
		for (String l : g) {
			String[] f = l.split(" +");
			if (f[0].equals("v")) continue;
			edges++;
			String symbol = label.get(f[1]);
			assertEquals(true, symbol.endsWith(".png"));
			medoidOfGroup.putIfAbsent(symbol.charAt(1), f[2]);
			assertEquals(medoidOfGroup.get(symbol.charAt(1)), f[2]);
		}
		assertEquals(12, edges);
		assertEquals(3, new java.util.HashSet<>(medoidOfGroup.values()).size());
	}
}
