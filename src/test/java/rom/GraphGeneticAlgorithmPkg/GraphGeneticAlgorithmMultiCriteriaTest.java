/*
 * Sets up a GraphGeneticAlgorithmMultiCriteria from a generated data setting and an algorithm
 * setting with population size 2. It then calls Select on four hand-scored individuals and checks
 * dominance flags, ranks and which individuals survive.
 */
package rom.GraphGeneticAlgorithmPkg;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Gui.DialogRobot;
import rom.DataSettingPkg.MakeSettingAutomatically;

public class GraphGeneticAlgorithmMultiCriteriaTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	private Individu scored(double rate, double error) {
		Individu I = new Individu(1, 2, 0);
		I.Score.put(Individu.Maximize1NNRecognitionRate, rate);
		I.Score.put(Individu.MinimizeErrorRate, error);
		return I;
	}

	/** Rank counts the individuals that dominate one (higher rate, lower error); selection keeps the least dominated. */
	@Test
	public void selectionByDominance() throws Exception {
		File dir = tmp.getRoot();
		for (int i = 1; i <= 2; i++) {
			// File names start with the class pattern symbol followed by the class number, which
			// MakeSettingAutomatically uses to group them into two classes.
			DialogRobot.chain(new File(dir, "symbol1d" + i + ".g"), "a", 2 + i);
			DialogRobot.chain(new File(dir, "symbol2d" + i + ".g"), "b", 2 + i);
		}
		String data = dir + "/data.xml", algo = dir + "/algo.xml";
		new MakeSettingAutomatically().MakeSettingFromDirectoryAndClassPattern(dir.getPath(), "symbol", 2, data);
		GraphGeneticAlgorithmSetting s = new GraphGeneticAlgorithmSetting();
		s.PopulationSize = 2;
		s.WriteXmlSetting(algo);
		GraphGeneticAlgorithmMultiCriteria ga = new GraphGeneticAlgorithmMultiCriteria(algo, data);
		// a (1.0, 0.0) and d (0.4, -1.0) are dominated by none, since d has the lowest error. c
		// (0.5, 0.0) is beaten only by a, so it has rank 1. b (0.5, 0.5) is beaten by a and c, so
		// it has rank 2.
		Individu a = scored(1.0, 0.0), b = scored(0.5, 0.5), c = scored(0.5, 0.0), d = scored(0.4, -1.0);
		ga.Select(new Vector<Individu>(Arrays.asList(b, c, a, d)));
		assertTrue(a.IsDominant && d.IsDominant);
		assertFalse(c.IsDominant);
		assertEquals(1, c.Rank);
		assertEquals(2, b.Rank);
		// With population size 2, only the two rank-0 individuals a and d are kept.
		assertEquals(2, ga.Population.size());
		assertFalse(ga.Population.contains(b) || ga.Population.contains(c));
	}
}
