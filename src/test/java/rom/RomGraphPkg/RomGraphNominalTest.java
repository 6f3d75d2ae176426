package rom.RomGraphPkg;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rom.Tools;

public class RomGraphNominalTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private RomGraphNominal ReadG(String text) throws Exception {
		File f = tmp.newFile();
		File g = new File(f.getPath() + ".g");
		new Tools().WriteStringInTextFile(g.getPath(), text);
		return new RomGraphNominal(1, "c1", g.getPath());
	}

	/** A .g graph goes through its .g, XML and .dot writers and comes back the same. */
	@Test
	public void graphRoundTripsThroughGXmlAndDot() throws Exception {
		RomGraphNominal g = ReadG("v 1 a\nv 2 b\nv 3 c\nd 1 2 x\nd 2 3 y\n");
		assertEquals(3, g.GetNbNodes());
		assertEquals(2, g.GetNbedges());
		assertTrue(g.Directed);

		String base = tmp.getRoot() + "/out/graph";
		g.WriteGFormat(base + ".g");
		RomGraphNominal g2 = new RomGraphNominal(2, "c1", base + ".g");
		assertEquals(0.0, new GraphDistance().GraphProbing(g, g2), 0);

		g.WriteXmlFormat(base + ".xml");
		RomGraphNominal g3 = new RomGraphNominal(base + ".xml");
		assertEquals(1, g3.GetIdGraph());
		assertEquals("c1", g3.GetGraphClass());
		assertTrue(g3.Directed);
		assertEquals("b", g3.GetNodeFromIdNode(2).GetLabel());
		assertEquals(0.0, new GraphDistance().GraphProbing(g, g3), 0);

		g.WriteDotFormat(base + ".dot");
		String dot = new String(Files.readAllBytes(new File(base + ".dot").toPath()));
		assertTrue(dot.contains("1 -> 2 [label=\"x\"]"));
		assertTrue(dot.contains("3[label=\"c\"]"));
	}

	/** The .dot form the program reads (res_*.svg.dot) becomes a .g graph. */
	@Test
	public void dotGraphIsReadAndWrittenAsG() throws Exception {
		File dot = tmp.newFile("res_s1.svg.dot");
		new Tools().WriteStringInTextFile(dot.getPath(), "digraph G {\n 0 [label=\"p\"];\n 1 [label=\"p\"];\n"
				+ "0->1 [label=\"(above,3)\"];\n}");
		RomGraphNominal g = new RomGraphNominal(0, "notUsed", dot.getPath());
		assertEquals(2, g.GetNbNodes());
		assertEquals("above", g.GetEdgeFromIndex(0).GetLabel());
		g.WriteGFormat(tmp.getRoot() + "/s1.g");
		String[] lines = new Tools().ReadTextFile(tmp.getRoot() + "/s1.g");
		assertEquals(3, lines.length);
		assertEquals("u  0 1 above", lines[2]);
	}

	/** Each distance RomGraphNominal.Distance offers, on two small graphs and on a graph and itself. */
	@Test
	public void distancesOfferedByDistance() throws Exception {
		RomGraphNominal g1 = ReadG("v 1 a\nv 2 b\nv 3 c\nd 1 2 x\nd 2 3 y\n");
		RomGraphNominal g2 = ReadG("v 1 a\nv 2 d\nd 1 2 x\n");
		// a, b, c, a_x_b, b_y_c against a, d, a_x_d: only a is shared
		assertEquals(6.0, g1.Distance(g2, RomGraphNominal.GraphProbingMethod), 0);
		assertEquals(6.0, g1.Distance(g2, 0), 0);
		assertEquals(0.0, g1.Distance(g1, RomGraphNominal.GraphProbingMethod), 0);
		assertEquals(2.0 / 3, g1.Distance(g2, RomGraphNominal.NodeMatchingDistance), 1e-9);
		assertEquals(0.5, g1.Distance(g2, RomGraphNominal.EdgeMatchingDistance), 1e-9);
		assertEquals(0.0, g1.Distance(g1, RomGraphNominal.ProbeMatchingDistance), 1e-9);
		assertTrue(g1.Distance(g2, RomGraphNominal.ProbeMatchingDistance) > 0);
		assertEquals(9999, g1.Distance(g2, "NoSuchDistance"), 0);

		// Lopresti probes count node labels and in|out edge labels, not which labels an edge joins
		RomGraphNominal h1 = ReadG("v 1 a\nv 2 b\nd 1 2 x\n");
		RomGraphNominal h2 = ReadG("v 1 a\nv 2 b\nd 2 1 x\n");
		h1.ExtractFingerPrint(RomGraphNominal.GraphProbingLoprestiMethod);
		h2.ExtractFingerPrint(RomGraphNominal.GraphProbingLoprestiMethod);
		assertEquals(0.0, h1.Distance(h2, RomGraphNominal.GraphProbingLoprestiMethod), 0);
		h1.ExtractFingerPrint(RomGraphNominal.GraphProbingMethod);
		h2.ExtractFingerPrint(RomGraphNominal.GraphProbingMethod);
		assertEquals(2.0, h1.Distance(h2, RomGraphNominal.GraphProbingMethod), 0);
	}

	/** EditDistance runs the GraphEditDistance program: unit costs for node and edge operations. */
	@Test
	public void editDistanceCountsRelabelledNodesAndRemovedEdges() throws Exception {
		RomGraphNominal g1 = ReadG("v 1 a\nv 2 b\nv 3 c\nu 1 2 x\nu 2 3 y\n");
		RomGraphNominal g2 = ReadG("v 1 a\nv 2 d\nv 3 c\nu 1 2 x\n");
		assertEquals(0.0, g1.Distance(g1, RomGraphNominal.EditDistance), 0);
		assertEquals(2.0, g1.Distance(g2, RomGraphNominal.EditDistance), 0);
	}

	/** An edge added after a deletion gets a free id and leaves the other edges in place. */
	@Test
	public void addEdgeAfterDeleteEdgeKeepsAllEdges() throws Exception {
		RomGraphNominal g = ReadG("v 1 a\nv 2 b\nv 3 c\nd 1 2 x\nd 2 3 y\nd 1 3 z\n");
		g.DeleteEdge(0);
		g.AddEdge(new RomEdgeNominal(3, 1, "w"));
		assertEquals(3, g.GetNbedges());
		assertEquals("z", g.GetEdgeFromIdEdge(2).GetLabel());
	}
}
