/*
 * Writes small two-class ARFF files into a temporary folder and runs the Weka helper classes on
 * them. It checks IB1 evaluation and the OneNN error, k-means and EM clustering, CFS selection
 * keeping the class last, and the eight stdspace files.
 */
package IxviNo;

import static org.junit.Assert.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rom.Tools;
import weka.classifiers.Evaluation;
import weka.core.Instances;

public class WekaHelpersTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** 24 numeric attributes and a class {0,1}: class 1 rows lie near 10, class 0 rows near 0. */
	private String Arff(String name, double shift) {
		StringBuilder s = new StringBuilder("@relation t\n");
		for (int j = 0; j < 24; j++)
			s.append("@attribute a" + j + " numeric\n");
		s.append("@attribute class {0,1}\n@data\n");
		for (int i = 0; i < 12; i++) {
			int c = i % 2;
			for (int j = 0; j < 24; j++)
				s.append(c * 10 + ((i * 7 + j * 3) % 5) * 0.1 + shift).append(',');
			s.append(c).append('\n');
		}
		String f = tmp.getRoot() + "/" + name;
		new Tools().WriteStringInTextFile(f, s.toString());
		return f;
	}

	@Test
	public void ib1TrainTestEvaluation() throws Exception {
		// The 0.05 shift makes test rows differ from the training rows while staying nearest their
		// own class, so the error is 0.
		String train = Arff("train.arff", 0), test = Arff("test.arff", 0.05);
		Evaluation eval = new WekaClassifier().IB1(train, test);
		// 12 is the number of test rows.
		assertEquals(12, eval.numInstances(), 0);
		assertEquals(0.0, eval.errorRate(), 0);
		assertEquals(0.0, new WekaClassifier().OneNN(train, test), 0);
	}

	@Test
	public void kmeansAndEmClustering() throws Exception {
		String arff = Arff("data.arff", 0), out = tmp.getRoot() + "/km.arff";
		// With k = 2 the method must report two clusters, and its output file keeps all 12 rows.
		assertEquals(2, new WekaCluster().KmeansCluster(arff, out, 2));
		assertEquals(12, new ReadArff().ArffFileReader(out).numInstances());
		// For EM, only a count of at least one cluster is checked.
		assertTrue(new WekaCluster().EMCluster(arff, tmp.getRoot() + "/em.arff") >= 1);
	}

	@Test
	public void featureSelectionKeepsClass() throws Exception {
		String out = tmp.getRoot() + "/cfs.arff";
		Instances sel = new WekaFeatureSelection().CfsSelection(Arff("data.arff", 0), out);
		assertEquals("class", sel.attribute(sel.numAttributes() - 1).name());
		assertEquals(sel.numAttributes(), new ReadArff().ArffFileReader(out).numAttributes());
	}

	@Test
	public void standardSpacesOfThreeAttributes() throws Exception {
		// The constructor writes ./Output/stdspace0 to stdspace7, each checked for four
		// attributes.
		new MakeStandardSpaceFromArff(Arff("data.arff", 0));
		for (int n = 0; n < 8; n++)
			assertEquals(4, new ReadArff().ArffFileReader("./Output/stdspace" + n + ".arff").numAttributes());
	}
}
