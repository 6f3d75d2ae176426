package rom.GraphGeneticAlgorithmPkg;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rom.Tools;

public class Dotgraph2gGgraphTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** Writes a two-node dot graph under the given name and converts its folder; returns the target folder. */
	private String convert(String dotName) throws Exception {
		String src = tmp.newFolder("src").getPath(), dst = tmp.newFolder("dst").getPath();
		new Tools().WriteStringInTextFile(src + "/" + dotName,
				"digraph G {\n 0 [label=\"p\"];\n 1 [label=\"p\"];\n0->1 [label=\"(above,3)\"];\n}");
		Dotgraph2gGgraph.FromDotTOg(src, dst);
		return dst;
	}

	/** Each res_*.svg.dot becomes target\*.g, and the probes go to target\basetrainingsymbol.arff. */
	@Test
	public void dotGraphsBecomeGFilesAndProbes() throws Exception {
		String dst = convert("res_s1.svg.dot");
		assertTrue(new File(dst + "\\s1.g").exists());
		assertTrue(new File(dst + "\\basetrainingsymbol.arff").exists());
	}

	/** A .dot name without "res_" is kept as it is: s2.svg.dot becomes target\s2.g. */
	@Test
	public void dotNameWithoutResPrefixIsKept() throws Exception {
		String dst = convert("s2.svg.dot");
		assertTrue(new File(dst + "\\s2.g").exists());
	}
}
