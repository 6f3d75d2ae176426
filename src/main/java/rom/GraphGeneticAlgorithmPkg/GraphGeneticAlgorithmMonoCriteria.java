package rom.GraphGeneticAlgorithmPkg;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import org.jdom.JDOMException;

import rom.DataSettingPkg.DataSetting;
import rom.RomExceptionPkg.RomException;
import rom.RomGraphPkg.RomGraphNominal;
import rom.Tools;

/**
 * Genetic algorithm learning NumberOfPrototype graph prototypes per class from the training graphs
 * of a data setting. An individual holds one KRomGraphNominal per class; its fitness is the one
 * criterion switched on in the algorithm setting. Each cycle breeds PopulationSize children (a
 * mutation with probability MutationRate, a crossover otherwise) and keeps the PopulationSize best
 * of parents and children. The prototypes of the best individual go to ./Output/Prototype/ and
 * the scores to ./Output/Processing.csv (first line: the final result, then one line per cycle).
 */
public class GraphGeneticAlgorithmMonoCriteria {

	public GraphGeneticAlgorithmSetting Setting;
	protected DataSetting Data;
	protected String DataXmlFile;
	/** Training graphs keyed by file name, as KnnGraphClassifier looks them up. */
	protected Hashtable LearningGraphs;
	/** Training graphs by class. */
	protected Hashtable GraphsByClass;
	protected Vector<Individu> Population;
	protected String[] Criteria;
	protected Hashtable Mutations;
	protected JProgressBar Bar;
	protected JTextArea Text;
	protected String ProcessingFile = "./Output/Processing.csv";
	protected String PrototypeDir = "./Output/Prototype/";
	protected Random R = new Random();

	public GraphGeneticAlgorithmMonoCriteria(String AlgoXmlFile, String DataXmlFile) throws JDOMException, IOException, RomException {
		this(AlgoXmlFile, DataXmlFile, new JProgressBar(), new JTextArea());
	}

	public GraphGeneticAlgorithmMonoCriteria(String AlgoXmlFile, String DataXmlFile, JProgressBar bar, JTextArea text) throws JDOMException, IOException, RomException {
		Setting = new GraphGeneticAlgorithmSetting(AlgoXmlFile);
		this.DataXmlFile = DataXmlFile;
		Bar = bar;
		Text = text;
		init();
	}

	/**
	 * The first switched-on criterion among those Individu computes on its own (MinimizeErrorRate
	 * only comes with Maximize1NNRecognitionRate, in the multi-criteria algorithm).
	 */
	protected String[] ChooseCriteria() {
		String[] all = {GraphGeneticAlgorithmSetting.Maximize1NNRecognitionRate, GraphGeneticAlgorithmSetting.MinimizeIntraClassDistance};
		for (int i = 0; i < all.length; i++)
			if ("true".equals(Setting.TypeOfFitness.get(all[i])))
				return new String[] {all[i]};
		throw new IllegalArgumentException("No fitness criterion is switched on in the algorithm setting");
	}

	/** Reads the training graphs and draws the first population at random among them. */
	public void init() throws JDOMException, IOException, RomException {
		Data = new DataSetting(DataXmlFile);
		Criteria = ChooseCriteria();
		Mutations = new Hashtable();
		for (Enumeration en = Setting.TypeOfMutation.keys(); en.hasMoreElements();) {
			String type = (String) en.nextElement();
			if ("true".equals(Setting.TypeOfMutation.get(type)))
				Mutations.put(type, "true");
		}
		LearningGraphs = new Hashtable();
		GraphsByClass = new Hashtable();
		int id = 0;
		for (Enumeration en = Data.ClassesDataBaseFiles.keys(); en.hasMoreElements();) {
			File f = (File) en.nextElement();
			String classe = (String) Data.ClassesDataBaseFiles.get(f);
			RomGraphNominal g = new RomGraphNominal(id++, classe, f.toString());
			g.ExtractFingerPrint();
			LearningGraphs.put(g.GetFileName(), g);
			if (!GraphsByClass.containsKey(classe))
				GraphsByClass.put(classe, new ArrayList<RomGraphNominal>());
			((ArrayList<RomGraphNominal>) GraphsByClass.get(classe)).add(g);
		}
		Text.append("Training graphs : " + LearningGraphs.size() + "   Classes : " + GraphsByClass.size() + "   Fitness : " + Criteria[0] + "\n");
		Population = new Vector<Individu>();
		for (int i = 0; i < Setting.PopulationSize; i++) {
			Individu I = new Individu(Setting.NumberOfPrototype, GraphsByClass.size(), i);
			for (Enumeration en = GraphsByClass.keys(); en.hasMoreElements();) {
				String classe = (String) en.nextElement();
				ArrayList<RomGraphNominal> graphs = (ArrayList<RomGraphNominal>) GraphsByClass.get(classe);
				KRomGraphNominal KG = new KRomGraphNominal(Setting.NumberOfPrototype, classe);
				for (int k = 0; k < Setting.NumberOfPrototype; k++)
					KG.AddRomGraphNominal(graphs.get(R.nextInt(graphs.size())).GetACopy());
				I.AddKGraph(classe, KG);
			}
			Fitness(I);
			Population.add(I);
		}
		Select(new Vector<Individu>(Population));
	}

	protected void Fitness(Individu I) throws RomException {
		I.MakeFitness(LearningGraphs, Setting.GraphDistance, Data.NumberOfElementByClass, Criteria);
	}

	/** The score to maximise: both fitnesses of the mono-criteria case store it under this name. */
	protected double Score(Individu I) {
		return (Double) I.Score.get(Individu.Maximize1NNRecognitionRate);
	}

	/** Keeps the PopulationSize best individuals of the pool, the best first. */
	protected void Select(Vector<Individu> pool) {
		Collections.sort(pool, new Comparator<Individu>() {
			public int compare(Individu a, Individu b) {
				return Double.compare(Score(b), Score(a));
			}
		});
		Population = new Vector<Individu>(pool.subList(0, Math.min(Setting.PopulationSize, pool.size())));
	}

	public void Run() throws RomException, IOException {
		long start = System.currentTimeMillis();
		String cycles = "";
		for (int c = 0; c < Setting.NumberOfCycle; c++) {
			Vector<Individu> pool = new Vector<Individu>(Population);
			int id = Population.size() * (c + 1);
			while (pool.size() < 2 * Population.size()) {
				Individu lambda1 = Population.get(R.nextInt(Population.size()));
				Individu lambda2 = Population.get(R.nextInt(Population.size()));
				Individu[] children;
				if (R.nextDouble() < Setting.MutationRate)
					children = new Individu[] {lambda1.Mutation(Mutations)};
				else {
					Hashtable two = lambda1.CrossOVer(lambda2, Criteria);
					children = new Individu[] {(Individu) two.get("0"), (Individu) two.get("1")};
				}
				for (int i = 0; i < children.length; i++) {
					children[i].IdIndividu = id++;
					Fitness(children[i]);
					pool.add(children[i]);
				}
			}
			Select(pool);
			cycles += c + ";" + Summary() + "\n";
			Text.append("Cycle " + c + " : " + Summary() + "\n");
			Bar.setValue((int) (100.0 * (c + 1) / Setting.NumberOfCycle));
		}
		WriteResult("final;" + Summary() + ";" + (System.currentTimeMillis() - start) + "\n" + cycles);
	}

	/** Best and mean score of the population. */
	protected String Summary() {
		double mean = 0;
		for (Individu I : Population)
			mean += Score(I);
		return Score(Population.get(0)) + ";" + mean / Population.size();
	}

	/** Writes the processing file and the prototypes of the best individual. */
	protected void WriteResult(String processing) throws IOException, RomException {
		Vector<Individu> best = new Vector<Individu>();
		best.add(Population.get(0));
		WritePrototypes(best);
		new Tools().WriteStringInTextFile(ProcessingFile, processing);
		Text.append("Prototypes written in " + PrototypeDir + "\n");
	}

	/**
	 * Writes each prototype as <class>_<k>.g (prefixed by the individual's position when there are
	 * several), after removing the graphs of a previous run. When the data setting names a test
	 * database, the probes of the prototypes and of that database are also written as ARFF files.
	 */
	protected void WritePrototypes(Vector<Individu> individus) throws IOException, RomException {
		new File(PrototypeDir).mkdirs();
		File[] old = new File(PrototypeDir).listFiles();
		for (int i = 0; old != null && i < old.length; i++)
			if (old[i].getName().endsWith(".g"))
				old[i].delete();
		Hashtable prototypes = new Hashtable();
		for (int i = 0; i < individus.size(); i++) {
			String prefix = individus.size() > 1 ? i + "_" : "";
			for (Enumeration en = individus.get(i).KGraphVector.elements(); en.hasMoreElements();) {
				KRomGraphNominal KG = (KRomGraphNominal) en.nextElement();
				String name = KG.Classe.substring(Math.max(KG.Classe.lastIndexOf('/'), KG.Classe.lastIndexOf('\\')) + 1);
				for (int k = 0; k < KG.KGraphs.size(); k++) {
					RomGraphNominal g = KG.GetGraphInKGraphFromIndex(k).GetACopy();
					g.SetFileName(PrototypeDir + prefix + name + "_" + k + ".g");
					g.WriteGFormat(g.GetFileName());
					prototypes.put(g.GetFileName(), g);
				}
			}
		}
		if (Data.UnknownDataBasePath != null && new File(Data.UnknownDataBasePath).isDirectory())
			new GraphDataBaseFingerPrintExtraction().WriteProbeARFFForAlistOfGraph(".\\Output\\basetrainingsymbol_GAproto.arff", DataXmlFile, Data.UnknownDataBasePath, prototypes, this);
	}
}
