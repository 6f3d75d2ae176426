package rom.GraphGeneticAlgorithmPkg;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import org.jdom.JDOMException;

import rom.RomExceptionPkg.RomException;

/**
 * The genetic algorithm with several fitness criteria at once: the switched-on criteria among those
 * the 1-NN fitness of Individu computes (Maximize1NNRecognitionRate, MinimizeErrorRate). Selection
 * is by Pareto dominance: an individual's Rank is the number of individuals of the pool that
 * dominate it, and IsDominant marks those no other dominates. The prototypes of every
 * non-dominated individual of the last population are written, one line per individual with its
 * scores in ./Output/Processing.csv.
 */
public class GraphGeneticAlgorithmMultiCriteria extends GraphGeneticAlgorithmMonoCriteria {

	public GraphGeneticAlgorithmMultiCriteria(String AlgoXmlFile, String DataXmlFile) throws JDOMException, IOException, RomException {
		super(AlgoXmlFile, DataXmlFile, new JProgressBar(), new JTextArea());
	}

	protected String[] ChooseCriteria() {
		String[] all = {GraphGeneticAlgorithmSetting.Maximize1NNRecognitionRate, GraphGeneticAlgorithmSetting.MinimizeErrorRate};
		Vector<String> on = new Vector<String>();
		for (int i = 0; i < all.length; i++)
			if ("true".equals(Setting.TypeOfFitness.get(all[i])))
				on.add(all[i]);
		return on.toArray(new String[on.size()]);
	}

	/** The value of one criterion, turned so that larger is better. */
	private double Value(Individu I, String criterion) {
		double v = (Double) I.Score.get(criterion);
		return criterion.startsWith("Minimize") ? -v : v;
	}

	/** a dominates b: at least as good on every criterion and better on one. */
	private boolean Dominates(Individu a, Individu b) {
		boolean better = false;
		for (int i = 0; i < Criteria.length; i++) {
			if (Value(a, Criteria[i]) < Value(b, Criteria[i]))
				return false;
			if (Value(a, Criteria[i]) > Value(b, Criteria[i]))
				better = true;
		}
		return better;
	}

	protected void Select(Vector<Individu> pool) {
		for (Individu I : pool) {
			I.Rank = 0;
			for (Individu J : pool)
				if (Dominates(J, I))
					I.Rank++;
			I.IsDominant = I.Rank == 0;
		}
		Collections.sort(pool, new Comparator<Individu>() {
			public int compare(Individu a, Individu b) {
				return a.Rank - b.Rank;
			}
		});
		Population = new Vector<Individu>(pool.subList(0, Math.min(Setting.PopulationSize, pool.size())));
	}

	protected String Summary() {
		int front = 0;
		for (Individu I : Population)
			if (I.IsDominant)
				front++;
		return front + "";
	}

	protected void WriteResult(String processing) throws IOException, RomException {
		Vector<Individu> front = new Vector<Individu>();
		String lines = "";
		for (Individu I : Population)
			if (I.IsDominant) {
				String line = front.size() + "";
				for (int i = 0; i < Criteria.length; i++)
					line += ";" + Criteria[i] + ";" + I.Score.get(Criteria[i]);
				lines += line + "\n";
				front.add(I);
			}
		WritePrototypes(front);
		new rom.Tools().WriteStringInTextFile(ProcessingFile, lines + processing);
		Text.append("Prototypes of " + front.size() + " non-dominated individuals written in " + PrototypeDir + "\n");
	}
}
