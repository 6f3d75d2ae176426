/*
 * Builds a database folder with one graph each in c1, c2 and GT. It then checks that
 * GetAllRomGraphFromGraphDataBase fills the given Hashtable with only the two class graphs.
 */
package rom.GraphGeneticAlgorithmPkg;

import static org.junit.Assert.*;

import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rom.Tools;
import rom.RomGraphPkg.RomGraphNominal;

public class GraphDataBaseManagerTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** A database of class folders is read as graphs of those classes, GT folders left out (t2's reader). */
	@Test
	public void classFoldersAreReadAsClassedGraphs() throws Exception {
		String db = tmp.getRoot().getPath();
		new Tools().WriteStringInTextFile(db + "/c1/a.g", "v 1 a\nv 2 a\nu 1 2 x\n");
		new Tools().WriteStringInTextFile(db + "/c2/b.g", "v 1 b\n");
		new Tools().WriteStringInTextFile(db + "/GT/gt.g", "v 1 z\n");
		Hashtable base = new Hashtable();
		new GraphDataBaseManager().GetAllRomGraphFromGraphDataBase(db, base);
		assertEquals(2, base.size());
		for (Object o : base.values()) {
			RomGraphNominal g = (RomGraphNominal) o;
			// The c1 graph has one edge between its two nodes and the single-node c2 graph has
			// none, so the edge count also tells which file each entry came from.
			assertEquals(g.GetGraphClass().equals("c1") ? 1 : 0, g.GetNbedges());
		}
	}
}
