/*
 * Classifies a list of query images against a directory of stored training graphs, and scores the
 * results by class using the file-name prefix before the first '_'. The constructor does all the
 * work. It first reads the vocabulary file through CentroidLoader, which fills method,
 * BoW_or_Graph, mins and maxs. It then loads the training graphs into Graphs and graph_imagefile.
 * For each query image it extracts a blob graph, ranks every training graph with MostSimilarGraph,
 * and accumulates top-N, precision and recall counts while adding a row to ./output/classif.html.
 * At the end WritePR and WriteTopN divide those counts in place by the number of processed images
 * and write the CSV files.
 */
package MelbeVio;

import ZenvoTix.GraphMatching;

import FennoRen.HandlingImage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import javax.media.jai.PlanarImage;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import rom.CpuMonitorWindows;
import rom.Pair;
import rom.RomGraphPkg.RomGraphNominal;
import rom.Tools;

public class ClassificationStage {

	public static void main(String[] args) {

	}

	/**
	 * Read from the third vocabulary line by CentroidLoader and passed to both BlobExtraction and
	 * BlobToWord.
	 */
	private String method = null;

	/**
	 * Number of queries whose first same-class match falls at rank 1, within 5, or within 10;
	 * after the loop top becomes a percentage while top5 and top10 become fractions.
	 */
	private double top = 0;
	private double top5 = 0;
	private double top10 = 0;
	/**
	 * Indexed by rank: how many queries had a correct match at or before that rank, so values
	 * never decrease along the array.
	 */
	private double[] tops = null;

	/**
	 * Per-rank sums of precision and recall over all queries, turned into means by WritePR.
	 */
	private double[] P = null;
	private double[] R = null;

	private String graphdistance;

	/**
	 * Maps each training graph to the image path read from its companion .txt file; its size
	 * decides whether queries are evaluated at all.
	 */
	private Hashtable<RomGraphNominal, String> graph_imagefile = null;
	private ArrayList<BlobGraph> BlobGrahBase = null;
	/**
	 * Per-dimension bounds from the first two vocabulary lines, used by BlobToWord.
	 */
	private double[] maxs = null;
	private double[] mins = null;

	private int nbclass = 0;

	private String BoW_or_Graph = null;

	private double cpuUserAvant = 0;
	private double cpuKernelAvant = 0;
	private long wctAvant = 0;

	public ClassificationStage(String imdir, String voc, String learningdir,
			String[] imnames, JCheckBox checkBox,
			String graphdistancemethod, JTextArea textArea1,
			JProgressBar progressBar) {

		PrintStream ps = null;
		new File("./output").mkdir();
		try {
			ps = new PrintStream(new DataOutputStream(new FileOutputStream(
					"./output/classif.html")));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// If the report cannot be opened, output goes to an in-memory buffer so the run still
			// completes.
			ps = new PrintStream(new ByteArrayOutputStream());
		}

		HeaderHtml(ps);
		try {

		String vocfile;
		vocfile = voc;

		textArea1.append("Loading Vocabulary");
		textArea1.append("\n");

		// Must run before the lines below, which print method and BoW_or_Graph and later pass mins
		// and maxs; centroid.get(0) throws if the file holds no centroid lines.
		ArrayList<double[]> centroid = CentroidLoader(vocfile);
		textArea1.append("Method: " + method);
		textArea1.append("\n");
		textArea1.append("Representation: " + BoW_or_Graph);
		textArea1.append("\n");
		textArea1.append("Nb Visual Words: " + centroid.size());
		textArea1.append("\n");
		textArea1.append("Feature Length: " + centroid.get(0).length);
		textArea1.append("\n");

		textArea1.append("Loading Training graphs");
		textArea1.append("\n");
		// Graphs must exist before LoadTraningGraph1, because that method appends to it while
		// filling the table.
		Graphs = new ArrayList<RomGraphNominal>();
		graph_imagefile = LoadTraningGraph1(learningdir);
		graphdistance = graphdistancemethod;
		textArea1.append("Nb Indexed Images : " + Graphs.size());
		textArea1.append("\n");

		nbclass = ComputeNbClass(Graphs);
		textArea1.append("Nb Classes: " + nbclass);
		textArea1.append("\n");
		int nbunknown = ComputeNbUnknown(imnames);
		
		textArea1.append("Nb Unknown: " + nbunknown);
		textArea1.append("\n");

		// Records the CPU and wall-clock baselines that CpuDisplay later subtracts.
		SetUpTimeSensors();

		// One slot per training graph, because each query ranks every graph and slot n holds rank
		// n+1.
		tops = new double[Graphs.size()];
		P = new double[Graphs.size()];
		R = new double[Graphs.size()];
		for (int i=0; i< tops.length; i++)
		{
			tops[i] = 0;
			P[i] = 0;
			R[i] = 0;
		}
		
		int countunknown = 0;

		String[] lstfiles = imnames;
		progressBar.setValue(0);
		BlobGrahBase = new ArrayList<BlobGraph>();
		for (int i = 0; i < lstfiles.length; i++) {
			String s = lstfiles[i];

			// Accepts only the listed image extensions, and rejects any name containing ".g", so
			// graph files and rendered files like x.jpg.g.jpg are skipped; ComputeNbUnknown
			// applies the same filter.
			if (!((s.toLowerCase().endsWith(".jpg") || s.toLowerCase()
					.endsWith(".tif")
					|| s.toLowerCase().endsWith(".png")
					|| s.toLowerCase().endsWith(".bmp") || s.toLowerCase()
					.endsWith(".jpeg")) && s.toLowerCase().indexOf(".g") == -1))
				continue;

			String imname = new File(imdir + "/" + s).toString();
			System.out.println(i + "  on  " + lstfiles.length + "   " + s);

			double d = i;
			// Progress counts skipped names too, e.g. i=5 of 20 names shows 25.
			double rate = d / lstfiles.length;
			progressBar.setValue((int) (rate * 100));

			PlanarImage pl = new HandlingImage().ReadImage(imname);

			BlobExtraction be = new BlobExtraction(pl, method);
			be.ExtractFeatures();

			BlobGraph bg = be.getBlobGraph();
			bg.imname = s;
			BlobGrahBase.add(bg);

			bg.BlobToWord(centroid, method, mins, maxs, BoW_or_Graph);

			String graphfilename = new File(imname + ".g").getName();

			// Writes the graph and a .txt holding the image path in the same layout
			// LoadTraningGraph1 reads, so ./Signature can later serve as a learning directory.
			if (checkBox.isSelected()) {
				bg.g.WriteGFormat("./Signature/" + graphfilename);
				new Tools()
						.WriteStringInTextFile("./Signature/" + graphfilename
								+ ".txt", imname + "\n");
			}

			// Queries are scored only once more than 15 training graphs exist, which also
			// guarantees the ten ranks read below.
			if (graph_imagefile.size() > 15) {
				String imsource = imname;

				String[] imout = new String[10];
				// the class of an image is the file name prefix before the first '_'
				String imsourcename = new File(imsource).getName();
				String classequery = imsourcename.split("_")[0];

				// Every training graph as (index into Graphs, distance), nearest first.
				ArrayList<Pair> L = MostSimilarGraph(bg.g, Graphs);
				int nbgood = 0;
				int nbelementofclass = getNbElementForAClass(Graphs, classequery);
				for (int n = 0; n < L.size(); n++) {
					Pair pc = L.get(n);
					int idc = (int) pc.getIndex();
					RomGraphNominal gc = Graphs.get(idc);
									
					String fgraphe = new File(gc.GetFileName()).getName();
					String classfound = fgraphe.split("_")[0];
					if (classequery.equals(classfound))
					{
						nbgood++;						
					}
					
					// These are summed precision and recall at rank n+1. Example: with a class of
					// 4 and hits at ranks 1 and 3, P adds 1, 0.5, 0.667 and R adds 0.25, 0.25,
					// 0.5. A class absent from Graphs adds nothing to R.
					P[n] = P[n] + ((double)nbgood/(n+1));
					if (nbelementofclass > 0)
						R[n] = R[n] + ((double)nbgood/nbelementofclass);
				}
								
				countunknown++;
				// first correct rank counts as a hit for every rank from there on
				for (int n = 0; n < L.size(); n++) {
					Pair pc = L.get(n);
					int idc = (int) pc.getIndex();
					RomGraphNominal gc = Graphs.get(idc);
					
					
					String fgraphe = new File(gc.GetFileName()).getName();
					String classfound = fgraphe.split("_")[0];
					if (classequery.equals(classfound))
					{
						for (int rest=n; rest < tops.length; rest++)
						{ tops[rest] = tops[rest] + 1;}
						n = L.size();
					}
				}
				
				// The flag makes each query count once, at its first matching rank; a first match
				// at m=3 adds to top5 and top10 only.
				int flag = 0;
								
				for (int m = 0; m < imout.length; m++) {
					if (m == 0) {
						Pair pc = L.get(m);
						int idc = (int) pc.getIndex();
						RomGraphNominal gc = Graphs.get(idc);
						String fgraphe = new File(gc.GetFileName()).getName();
						String classfound = fgraphe.split("_")[0];
						if (classequery.equals(classfound)) {
							top = top + 1;
							top5 = top5 + 1;
							top10 = top10 + 1;
							flag = 1;
						}
					}
					if (m < 5&& flag == 0) {
						Pair pc = L.get(m);
						int idc = (int) pc.getIndex();
						RomGraphNominal gc = Graphs.get(idc);
						String fgraphe = new File(gc.GetFileName()).getName();
						String classfound = fgraphe.split("_")[0];
						if (classequery.equals(classfound)) {
							top5 = top5 + 1;
							top10 = top10 + 1;
							flag = 1;
						} ;
					}
					if (m < 10 && flag == 0) {
						Pair pc = L.get(m);
						int idc = (int) pc.getIndex();
						RomGraphNominal gc = Graphs.get(idc);
						String fgraphe = new File(gc.GetFileName()).getName();
						String classfound = fgraphe.split("_")[0];
						if (classequery.equals(classfound))
							{top10 = top10 + 1; flag = 1;};
					}
				}
				
				// Collects the source image paths of the ten nearest graphs for the report row.
				for (int j = 0; j < L.size() && j < imout.length; j++) {
					Pair p = L.get(j);
					int id = (int) p.getIndex();
					RomGraphNominal g = (RomGraphNominal) Graphs.get(id);
					String out = (String) graph_imagefile.get(g);
					imout[j] = out;
				}
				WriteHtmlRes(ps, L, imsource, imout);
			}
		}

		CpuDisplay(textArea1);

		// The divisor counts every processed image, including those not scored when 15 or fewer
		// graphs were indexed; with no accepted image the results are NaN.
		top = (100.0 * top) / (BlobGrahBase.size());
		top5 = top5 / (BlobGrahBase.size());
		top10 = top10 / (BlobGrahBase.size());
		EndHtml(ps);
		} finally {
			ps.close();
		}
		// Both writers divide P, R and tops in place, so tops[0] printed below is already a
		// fraction, while top is a percentage.
		WritePR("./output/PR.csv");
		WriteTopN("./output/perf.csv");

		textArea1.append("Rec: " + tops[0]);
		textArea1.append("\n");
		
		textArea1.append("Rec: " + top);
		textArea1.append("\n");

		// The report or the warning is shown only when a single image name was given.
		if (imnames.length == 1 && graph_imagefile.size() > 15) {

			new Tools().ViewXmlFile(new File("./output/classif.html")
					.getAbsolutePath());
		}

		if (imnames.length == 1 && graph_imagefile.size() <= 15) {
			new JOptionPane();
			JOptionPane.showMessageDialog(null, new String(
					"Not Enough indexed images yet !! "));
		}
	}

	public void SetUpTimeSensors() {
		cpuUserAvant = CpuMonitorWindows.getUserTime();
		cpuKernelAvant = CpuMonitorWindows.getKernelTime();
		wctAvant = System.currentTimeMillis();
	}

	/**
	 * Reports elapsed times against SetUpTimeSensors; the last line is the non-CPU share, e.g. 10
	 * s wall and 8 s CPU gives 2 s = 20 %.
	 */
	public void CpuDisplay(JTextArea ps) {
		double cpuUserApres = CpuMonitorWindows.getUserTime();
		double cpuKernelApres = CpuMonitorWindows.getKernelTime();
		long wctApres = System.currentTimeMillis();

		double cpuUser = cpuUserApres - cpuUserAvant;
		double cpuKernel = cpuKernelApres - cpuKernelAvant;
		double wct = wctApres - wctAvant;
		wct = wct / 1000d;

		ps.append("cpu time in user space   : " + cpuUser + " sec");
		ps.append("\n");
		ps.append("cpu time in kernel space : " + cpuKernel + " sec");
		ps.append("\n");
		ps.append("total cpu time           : " + (cpuUser + cpuKernel)
				+ " sec");
		ps.append("\n");
		ps.append("wall clock time          : " + wct + " sec");
		ps.append("\n");

		double diff = wct - (cpuUser + cpuKernel);
		ps
				.append("wall clock - cpu        =  " + diff + " sec = "
						+ (100.0 * diff) / wct + " %");
		ps.append("\n");
	}

	/**
	 * Counts the names that pass the same filter as the main loop.
	 */
	private int ComputeNbUnknown(String[] lstfiles) {
		
		int val = 0;
		for (int i = 0; i < lstfiles.length; i++) {
			String s = lstfiles[i];

			if (!((s.toLowerCase().endsWith(".jpg") || s.toLowerCase()
					.endsWith(".tif")
					|| s.toLowerCase().endsWith(".png")
					|| s.toLowerCase().endsWith(".bmp") || s.toLowerCase()
					.endsWith(".jpeg")) && s.toLowerCase().indexOf(".g") == -1))
				continue;
			val = val +1;
			
		}	
		
		return val;
	}
	
	/**
	 * Counts distinct file-name prefixes before the first '_'; the hashtable keys remove
	 * duplicates.
	 */
	private int ComputeNbClass(ArrayList<RomGraphNominal> graphs) {
		Hashtable<String, String> map = new Hashtable<String, String>();
		int val = 0;
		for (int i = 0; i < graphs.size(); i++) {
			RomGraphNominal gc = graphs.get(i);
			String fgraphe = new File(gc.GetFileName()).getName();
			String classfound = fgraphe.split("_")[0];
			map.put(classfound, "");
		}
		return map.size();
	}

	private int getNbElementForAClass(ArrayList<RomGraphNominal> graphs,
			String classequery) {
		int val = 0;
		for (int i = 0; i < graphs.size(); i++) {
			RomGraphNominal gc = graphs.get(i);
			String fgraphe = new File(gc.GetFileName()).getName();
			String classfound = fgraphe.split("_")[0];
			if (classfound.equals(classequery)) {
				val++;
			}
		}
		return val;
	}
	

	/**
	 * Writes two ';' rows: rank positions i/n (4 graphs give 0, 0.25, 0.5, 0.75) and the
	 * cumulative hit rates after division by the image count.
	 */
	private void WriteTopN(String string) {
		String data = "";
		double[] index = new double[tops.length];
		for (int i = 0; i < tops.length; i++) {
			index[i] = ((double) i) / tops.length;
			tops[i] = tops[i] / (BlobGrahBase.size());
		}
		for (int i = 0; i < tops.length; i++) {
			data = data + index[i] + ";";
		}
		data = data + "\n";
		for (int i = 0; i < tops.length; i++) {
			data = data + tops[i] + ";";
		}
		new Tools().WriteStringInTextFile(string, data);
	}

	/**
	 * Averages P and R, sorts ranks by recall, and writes "recall;precision" lines for the points
	 * kept by the walk below, sorted by recall.
	 */
	private void WritePR(String string) {

		String data = "";
		ArrayList<Pair> L = new ArrayList<Pair>();
		Hashtable<Double, Double> map = new Hashtable<Double, Double>();
		Hashtable<Double, Double> map1 = new Hashtable<Double, Double>();
		for (int i=0; i < P.length; i++)
		{
			P[i] = P[i]/(BlobGrahBase.size());
			R[i] = R[i]/(BlobGrahBase.size());
			L.add(new Pair(i,R[i]));
			if (map.containsKey(R[i]))
			{
				Double val = map.get(R[i]);
				double m = Math.max(P[i], val);
				map.put(R[i], m);
			}
			else
			{
				map.put(R[i], P[i]);
			}
		}
				
		new Tools().AscendingSortPair(L);
		
		// walking by increasing recall, keep only points where precision drops
		double pmax = 9999;
		for (int i=0; i < L.size(); i++)
		{
			Pair paircur = L.get(i);
			Double rcur = paircur.getdist();
			Double pcur = P[(int) paircur.getIndex()];
			if (pmax > pcur)
			{
				pmax = pcur;
				map1.put(rcur, pcur);
			}
		}

		Vector sorting = new Vector(map1.keySet());
		Collections.sort(sorting);
		
		for (int i=0; i< sorting.size(); i++)
		{
			
			data = data + sorting.get(i) + ";" + map1.get(sorting.get(i));
			data = data + "\n";
		}
		
		new Tools().WriteStringInTextFile(string, data);
	}

	/**
	 * Writes four table rows: the query and matched images, their ".g.jpg" renderings, the
	 * distances (0 for the query), and the file names; l must have at least imout.length entries.
	 */
	private void WriteHtmlRes(PrintStream ps, ArrayList<Pair> l,
			String imsource, String[] imout) {

		ps.println("<tr>");
		ps
				.println("<td bordercolor=\"blue\"><img src=\""
						+ new File(imsource).getAbsolutePath().toString()
						+ "\" width=\"150\" height=\"150\" > </td>");

		for (int i = 0; i < imout.length; i++) {
			ps.println("<td><img src=\""
					+ new File(imout[i]).getAbsolutePath().toString()
					+ "\" width=\"150\" height=\"150\"> </td>");
		}
		ps.println("</tr>");

		ps.println("<tr>");
		ps.println("<td bordercolor=\"blue\"><img src=\""
				+ new File(imsource + ".g.jpg").getAbsolutePath().toString()
				+ "\" width=\"150\" height=\"150\" > </td>");
		for (int i = 0; i < imout.length; i++) {
			String s = imout[i] + ".g.jpg";

			ps.println("<td><img src=\""
					+ new File(s).getAbsolutePath().toString()
					+ "\" width=\"150\" height=\"150\" > </td>");
		}

		ps.println("</tr>");
		ps.println("<tr>");
		ps.println("<td bordercolor=\"blue\"><p>0</p>");
		for (int i = 0; i < imout.length; i++) {
			ps.println("<td><p>" + l.get(i).getdist() + "</p>");
		}
		ps.println("</tr>");

		ps.println("<tr>");
		ps.println("<td bordercolor=\"blue\"><p>" + new File(imsource).getName()
				+ "</p>");
		for (int i = 0; i < imout.length; i++) {
			ps.println("<td><p>" + new File(imout[i]).getName() + "</p>");
		}
		ps.println("</tr>");

	}

	private ArrayList<double[]> CentroidLoader(String vocfile) {

		String[] data = new Tools().ReadTextFile(vocfile);
		ArrayList<double[]> centroid = new ArrayList<double[]>();

		String[] min = data[0].split(";");
		String[] max = data[1].split(";");

		mins = new double[min.length];
		maxs = new double[min.length];

		for (int i = 0; i < min.length; i++) {
			mins[i] = Double.parseDouble(min[i]);
			maxs[i] = Double.parseDouble(max[i]);
		}

		method = data[2];
		BoW_or_Graph = data[3];

		for (int i = 4; i < data.length; i++) {

			String s = data[i];

			String[] stab = s.split(";");
			double[] res = new double[stab.length];
			for (int j = 0; j < res.length; j++) {
				res[j] = Double.parseDouble(stab[j]);

			}
			centroid.add(res);
		}
		return centroid;
	}

	/**
	 * Opens the table that WriteHtmlRes fills and EndHtml closes.
	 */
	private void HeaderHtml(PrintStream ps) {
		ps.println("<html>");
		ps.println("<head>");
		ps.println("<title>Graph Classification</title>");
		ps.println("</head>");
		ps.println("<body>");
		ps.println("<table border cellpadding=\"10\">");

	}

	private void EndHtml(PrintStream ps) {
		ps.println("</table>");
		// The three rates are printed with no separator between them.
		ps.print("Recogntion Rate =   " + top);
		ps.print("Recogntion Rate top5=   " + top5);
		ps.print("Recogntion Rate top10=   " + top10);
		ps.println("<br>");
		ps.println("<hr>");
		ps.println("</body>");
		ps.println("</html>");

		ps.close();

	}

	/**
	 * Picks the distance by graphdistance, extracting fingerprints for the two probing methods or
	 * using GraphMatching's dist; returns pairs sorted by ascending distance, or null when no name
	 * matches.
	 */
	public ArrayList<Pair> MostSimilarGraph(RomGraphNominal g,
			ArrayList<RomGraphNominal> graphs) {
		if (graphdistance.equals(RomGraphNominal.GraphProbingLoprestiMethod)) {

			g.ExtractFingerPrint(RomGraphNominal.GraphProbingLoprestiMethod);
			ArrayList<Pair> L = new ArrayList<Pair>();

			for (int i = 0; i < graphs.size(); i++) {
				RomGraphNominal g1 = (RomGraphNominal) graphs.get(i);
				g1
						.ExtractFingerPrint(RomGraphNominal.GraphProbingLoprestiMethod);

				double dist = g.Distance(g1,
						RomGraphNominal.GraphProbingLoprestiMethod);
				L.add(new Pair(i, dist));
			}

			new Tools().AscendingSortPair(L);
			return L;
		}

		if (graphdistance.equals(RomGraphNominal.GraphProbingMethod)) {

			g.ExtractFingerPrint(RomGraphNominal.GraphProbingMethod);
			ArrayList<Pair> L = new ArrayList<Pair>();

			for (int i = 0; i < graphs.size(); i++) {
				RomGraphNominal g1 = (RomGraphNominal) graphs.get(i);
				g1.ExtractFingerPrint(RomGraphNominal.GraphProbingMethod);

				double dist = g.Distance(g1,
						RomGraphNominal.GraphProbingMethod);
				L.add(new Pair(i, dist));
			}

			new Tools().AscendingSortPair(L);
			return L;
		}

		if (graphdistance.equals(RomGraphNominal.ProbeMatchingDistance)) {

			ArrayList<Pair> L = new ArrayList<Pair>();

			for (int i = 0; i < graphs.size(); i++) {
				RomGraphNominal g1 = (RomGraphNominal) graphs.get(i);
				GraphMatching GM = new GraphMatching(g, g1);
				double dist = GM.dist;
				L.add(new Pair(i, dist));
			}

			new Tools().AscendingSortPair(L);
			return L;
		}

		return null;
	}

	/**
	 * Training graphs in directory listing order; indices stored in each Pair refer to positions
	 * here.
	 */
	ArrayList<RomGraphNominal> Graphs = null;

	/**
	 * Builds its own list with a "/" separator and reads no companion file.
	 */
	private ArrayList<RomGraphNominal> LoadTraningGraph(String dir) {
		String[] lstfiles = new File(dir).list();

		ArrayList<RomGraphNominal> graphs = new ArrayList<RomGraphNominal>();
		for (int i = 0; i < lstfiles.length; i++) {
			String s = lstfiles[i];
			String name = dir + "/" + s;

			if (!s.toLowerCase().endsWith(".g"))
				continue;

			System.out.println(name);
			RomGraphNominal g = new RomGraphNominal(i, "notused", name);
			graphs.add(g);
		}
		return graphs;
	}

	// each graph file "x.g" has a companion "x.g.txt" whose first line is the source image path
	private Hashtable<RomGraphNominal, String> LoadTraningGraph1(String dir) {
		String[] lstfiles = new File(dir).list();

		Hashtable<RomGraphNominal, String> graphs = new Hashtable<RomGraphNominal, String>();
		for (int i = 0; i < lstfiles.length; i++) {
			String s = lstfiles[i];
			// The name is appended to dir with no separator, so learningdir must end with one.
			String name = dir + s;

			if (!s.toLowerCase().endsWith(".g"))
				continue;

			System.out.println(name);
			// The listing index is the id, so ids skip numbers wherever non-graph files appear.
			RomGraphNominal g = new RomGraphNominal(i, "notused", name);
			String[] lines = new Tools().ReadTextFile(name + ".txt");
			graphs.put(g, lines[0]);

			Graphs.add(g);
		}
		return graphs;
	}

}
