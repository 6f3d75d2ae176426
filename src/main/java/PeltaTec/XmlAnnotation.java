/*
 * Reads annotation XML files from a directory and keeps each image's head, hand and foot boxes as
 * Part objects. Each image that keeps any part also gets one background part. For such an image it
 * builds a graph of spatial relations between nearby parts, writes it under ./Output, and counts
 * it in a histogram that groups graphs at distance 0. The constructor fills Parts, Graphs and
 * GrapheHistogramm, and the other methods only read them, so they need the constructor to have run
 * first.
 */
package PeltaTec;

import FeatureExtraction.ImageComparer;
import FeatureExtraction.ImageFeatures;

import FennoRen.HandlingImage;

import IxviNo.ArffMaker;

import java.awt.Rectangle;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.swing.JFileChooser;

import org.jdom.Document;
import org.jdom.Element;

import rom.FileManagment.DirectoryManager;
import rom.Pair;
import rom.RomGraphPkg.RomEdgeNominal;
import rom.RomGraphPkg.RomGraphNominal;
import rom.RomGraphPkg.RomNodeNominal;
import rom.RomXmlDocPkg.RomXmlDoc;
import rom.Tools;

public class XmlAnnotation {
	public ArrayList<Part> Parts = new ArrayList<Part>();
	/**
	 * Keys are distinct graphs, and each value counts the further graphs that matched the key, so
	 * a graph seen three times maps to 2.0.
	 */
	public Hashtable<RomGraphNominal, Double> GrapheHistogramm;

	ArrayList<RomGraphNominal> Graphs = new ArrayList<RomGraphNominal>();
	String path = "D:\\UserData/Recherche/VOC_Contest/VOCdevkit/VOC2008/JPEGImages/";

	XmlAnnotation(String XmlPath) {
		int count=0;
		GrapheHistogramm = new Hashtable<RomGraphNominal, Double>();
		File[] lstfiles = (new File(XmlPath)).listFiles();
		String path = "D:\\UserData/Recherche/VOC_Contest/VOCdevkit/VOC2008/JPEGImages/";
		for (int i = 0; i < lstfiles.length; i++) {
			File file = lstfiles[i];
			if (file.toString().toLowerCase().endsWith(".xml")) {
				String s = file.toString();
				RomXmlDoc romdoc = new RomXmlDoc();
				Document doc = romdoc.GetXmlDoc(s);
				Element root = doc.getRootElement();

				List objs = root.getChildren("object");

				int flag = 0;

				ArrayList<Part> PartsOfAnImage = null;
				RomGraphNominal g = null;
				// The graph and the per-image list exist only when there is an object. Since flag
				// can only become 1 after a part is added inside that loop, both are non-null
				// wherever they are used below.
				if (objs.size() > 0) {
					g = new RomGraphNominal(true, i, "ClassNotUsed");
					g.SetFileName(s + ".g");
					PartsOfAnImage = new ArrayList<Part>();
				}

				for (int t = 0; t < objs.size(); t++) {
					Element obj = (Element) objs.get(t);

					List part = obj.getChildren("part");

					for (int j = 0; j < part.size(); j++) {
						Element p = (Element) part.get(j);
						String valname = p.getChild("name").getValue();
						if (valname.equals("head") || valname.equals("footL") || valname.equals("handL")
								|| valname.equals("footR") || valname.equals("handR") || valname.equals("foot")
								|| valname.equals("hand")) {

							String xmins = p.getChild("bndbox").getChild("xmin").getValue();
							String ymins = p.getChild("bndbox").getChild("ymin").getValue();
							String ymaxs = p.getChild("bndbox").getChild("ymax").getValue();
							String xmaxs = p.getChild("bndbox").getChild("xmax").getValue();
							double xmin = Double.parseDouble(xmins);
							double ymin = Double.parseDouble(ymins);
							double ymax = Double.parseDouble(ymaxs);
							double xmax = Double.parseDouble(xmaxs);
							Part partie = new Part();
							partie.ID = Parts.size();
							System.out.println(partie.ID);
							partie.name = valname;
							Rectangle rec = new Rectangle();
							// setRect stores the box in an int Rectangle. Boxes whose width or
							// height comes to 2 or less, such as xmin 10 with xmax 12, are
							// dropped. A dropped part does not shift later IDs, because each ID is
							// read from Parts.size().
							rec.setRect(xmin, ymin, xmax - xmin, ymax - ymin);
							partie.rec = rec;
							partie.FileName = (new File(s)).getName();
							if (rec.width > 2 && rec.height > 2) {
								Parts.add(partie);
								PartsOfAnImage.add(partie);
								flag = 1;
							}
						}
					}

				}
				if (flag == 1) {
					{ // adding background part
						// The background rectangle comes from the JPEG whose name is the XML name
						// with its last three characters replaced by "jpg". It is appended after
						// the image's own parts, so it becomes the last node of the graph.
						String sub = (new File(s)).getName();
						sub = sub.substring(0, sub.length() - 3);
						sub = path + sub + "jpg";
						Part partie = new Part();
						partie.ID = Parts.size();
						System.out.println(partie.ID);
						partie.name = "BG";
						partie.rec = (new HandlingImage()).ReadImage(sub).getBounds();
						partie.FileName = (new File(s)).getName();
						Parts.add(partie);
						PartsOfAnImage.add(partie);
					}
					BuildGraph(g, PartsOfAnImage);
					String name = (new File(g.GetFileName())).getName();
					g.WriteGFormat("./Output/" + name);
					g.ExtractFingerPrint();
					Graphs.add(g);
					g.ExportJPG("./Ressource", "./Output/" + name + ".jpg");

					// A first occurrence is stored with 0.0, and each later graph at distance 0
					// from it adds 1 to that entry instead of becoming a new key.
					RomGraphNominal ans = IsGInHashtable(GrapheHistogramm, g);
					if (ans != null) {
						Double val = GrapheHistogramm.get(ans);
						val++;
						GrapheHistogramm.put(ans, val);
					} else {
						GrapheHistogramm.put(g, 0.0);
					}

					flag = 0;
				}
				}
		}

	}

	/**
	 * Scans the histogram keys one by one and returns the first key at distance exactly 0 from g,
	 * or null if there is none, so the cost per image grows with the number of distinct graphs.
	 */
	private RomGraphNominal IsGInHashtable(Hashtable<RomGraphNominal, Double> grapheHistogramm, RomGraphNominal g) {
		Enumeration<RomGraphNominal> en = grapheHistogramm.keys();
		while (en.hasMoreElements()) {
			RomGraphNominal g1 = (RomGraphNominal) en.nextElement();
			double d = g.Distance(g1, RomGraphNominal.GraphProbingMethod);
			if (d == 0) {
				return g1;
			}
		}
		return null;
	}

	/**
	 * Fills g in place and returns it. Node i is built from partsOfAnImage.get(i), and Recs uses
	 * the same index, so edge endpoints refer to these node numbers.
	 */
	public RomGraphNominal BuildGraph(RomGraphNominal g, ArrayList<Part> partsOfAnImage) {
		ArrayList<Rectangle> Recs = new ArrayList<Rectangle>();
		for (int i = 0; i < partsOfAnImage.size(); i++) {

			Part part1 = (Part) partsOfAnImage.get(i);

			Recs.add(i, part1.rec);
			RomNodeNominal node = new RomNodeNominal(i, part1.name);
			g.AddNode(node);
		}

		ArrayList<Pair> L = new ArrayList<Pair>();

		for (int i = 0; i < Recs.size(); i++) { // links each part to its nearest
			// parts (distance between centers).
			L.clear();
			Rectangle rec1 = Recs.get(i);
			for (int j = 0; j < Recs.size(); j++) {
				Rectangle rec2 = Recs.get(j);
				double x1 = rec1.getCenterX();
				double y1 = rec1.getCenterY();
				double x2 = rec2.getCenterX();
				double y2 = rec2.getCenterY();
				double d1 = Math.abs(x1 - x2);
				double d2 = Math.abs(y1 - y2);
				// Manhattan distance between centres: centres (10,20) and (13,16) give 3 + 4 = 7.
				double d = d1 + d2;
				Pair p = new Pair(j, d);
				L.add(p);
			}
			(new Tools()).AscendingSortPair(L);
			// Only the first three entries after AscendingSortPair are considered. The part itself
			// has distance 0 and is skipped by the i != index test when it is among them, so a
			// part gets edges to at most three others, and j may be linked from i without i being
			// linked from j.
			for (int j = 0; j < L.size() && j < 3; j++) {
				Pair p = L.get(j);
				int index = (int) p.getIndex();
				Rectangle rec2 = Recs.get(index);
				if (i != index) { // Ensures that a part will not be matched with
					// itself
					RomEdgeNominal E;
					// The tests are not exclusive: equal rectangles also get "during" and
					// "overlap", and a contained box of positive size also intersects, so it gets
					// "during" plus "overlap". Every linked pair gets exactly one of "overlap" or
					// "disjoint".
					if (rec1.equals(rec2)) {
						E = new RomEdgeNominal(i, index, "equal");
						g.AddEdge(E, true);
					}

					if (rec1.contains(rec2)) {
						E = new RomEdgeNominal(i, index, "during");
						g.AddEdge(E, true);
					}

					if (rec1.intersects(rec2)) {
						E = new RomEdgeNominal(i, index, "overlap");
						g.AddEdge(E, true);
					} else {
						E = new RomEdgeNominal(i, index, "disjoint");
						g.AddEdge(E, true);
					}

				}

			}
		}

		return g;

	}

	public static void main(String[] args) throws NullPointerException, IllegalArgumentException, InterruptedException {
		String s = null;
		JFileChooser FC = new JFileChooser();
		FC.setCurrentDirectory(new File("D:\\UserData/Recherche/VOC_Contest/VOCdevkit/VOC2008/"));
		FC.setDialogTitle("FileDirectory");
		FC.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (FC.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
			DirectoryManager DM = new DirectoryManager();
			s = DirectoryManager.getDiffPath(new File("."), FC.getSelectedFile());
		}
		System.out.println(s);
		if (s == null) {
			return;
		}

		XmlAnnotation xa = new XmlAnnotation(s);
		System.out.println("nb graphs: " + xa.Graphs.size());
		System.out.println("nb histo: " + xa.GrapheHistogramm.size());
		xa.MakeArffAllTrainning();
		System.out.println("fin");
	}

	/**
	 * Picks the graph whose summed distance to all graphs, itself included, is smallest; sums of
	 * 5, 3 and 4 select the second. It needs at least one graph, since L.get(0) is read
	 * unconditionally.
	 */
	private void MedianGraph() {
		double SumDist = 0;
		ArrayList<Pair> L = new ArrayList<Pair>();
		for (int j = 0; j < Graphs.size(); j++) {
			RomGraphNominal g1 = Graphs.get(j);
			int id = j;
			SumDist = 0;
			for (int k = 0; k < Graphs.size(); k++) {
				RomGraphNominal g2 = Graphs.get(k);
				double dist = g1.Distance(g2, RomGraphNominal.GraphProbingMethod);
				SumDist += dist;
			}
			L.add(new Pair(id, SumDist));
		}
		(new Tools()).AscendingSortPair(L);
		Pair p = L.get(0);
		RomGraphNominal MedianGraph = Graphs.get((int) p.getIndex());
		MedianGraph.WriteGFormat("./Output/MedianModel" + ".g");
		MedianGraph.ExportJPG("./Ressource", "./Output/MedianModel" + ".jpg");

	}

	/**
	 * Pairs each histogram key's position with its count and sorts with ReverseAscendingSortPair.
	 * The loop runs once, so only the entry at position 0 is exported as MCMModel, and an empty
	 * histogram makes L.get(0) throw.
	 */
	public void SortGraphHisto() {
		ArrayList<RomGraphNominal> Array = new ArrayList<RomGraphNominal>(GrapheHistogramm.keySet());
		ArrayList<Pair> L = new ArrayList<Pair>();
		for (int i = 0; i < Array.size(); i++) {
			RomGraphNominal ans = (RomGraphNominal) Array.get(i);
			Double val = GrapheHistogramm.get(ans);
			Pair p = new Pair(i, val);
			L.add(p);
		}
		(new Tools()).ReverseAscendingSortPair(L);
		for (int i = 0; i < 1; i++) {
			Pair p = L.get(i);
			double ind = p.getIndex();
			RomGraphNominal g = Array.get((int) ind);
			g.WriteGFormat("./Output/MCMModel.g");
			g.ExportJPG("./Ressource", "./Output/MCMModel.jpg");

		}
	}

	/**
	 * Writes an n-by-n matrix of feature similarities for all n parts to DistMatrix.txt, one row
	 * per line, with each value followed by ";". The inner part's features are recomputed on every
	 * pass, so n parts cost n + n² extractions. If the file cannot be opened, the method only
	 * prints the trace and returns.
	 */
	public void MakeDistMatrix() {

		PrintStream ps = null;
		String path = "D:\\UserData/Recherche/VOC_Contest/VOCdevkit/VOC2008/JPEGImages/";
		try {
			ps = new PrintStream(new DataOutputStream(new FileOutputStream("DistMatrix.txt")));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		try {
		for (int i = 0; i < Parts.size(); i++) {
			System.out.println(i);
			Part p1 = Parts.get(i);
			String sub = p1.FileName.substring(0, p1.FileName.length() - 3);
			sub = sub + "jpg";
			String imagePath1 = path + sub;

			ImageFeatures IF1 = new ImageFeatures(imagePath1, p1.rec);

			for (int j = 0; j < Parts.size(); j++) {
				Part p2 = Parts.get(j);
				sub = p2.FileName.substring(0, p2.FileName.length() - 3);
				sub = sub + "jpg";
				String imagePath2 = path + sub;
				ImageFeatures IF2 = new ImageFeatures(imagePath2, p2.rec);
				ImageComparer IC = new ImageComparer(IF1, IF2);

				ps.print(IC.getVecSimilarity(IF1.getFeatureVector(), IF2.getFeatureVector()) + ";");
			}
			ps.println();
		}
		} finally {
			ps.close();
		}
	}

	/**
	 * The first loop reads only Parts.get(0), so Parts must be non-empty. It probes the feature
	 * length to preallocate rows, and that length stays 0 if the image is missing, but each row is
	 * then replaced by getFeatureVectorDouble's array. Background parts are included with class
	 * "BG".
	 */
	public void MakeArffAll() {
		String path = "D:\\UserData/Recherche/VOC_Contest/VOCdevkit/VOC2008/JPEGImages/";
		int feature = 0;

		for (int i = 0; i < 1; i++) {

			Part p1 = Parts.get(i);
			String sub = p1.FileName.substring(0, p1.FileName.length() - 3);
			sub = sub + "jpg";
			String imagePath1 = path + sub;
			if ((new File(imagePath1)).exists()) {
				ImageFeatures IF = new ImageFeatures(imagePath1, p1.rec);
				feature = IF.getFeatureVector().size();
			}
		}

		double[][] data = new double[Parts.size()][feature];
		String[] classes = new String[Parts.size()];

		for (int i = 0; i < Parts.size(); i++) {
			Part p = Parts.get(i);
			String sub = p.FileName.substring(0, p.FileName.length() - 3);
			sub = sub + "jpg";
			System.out.println(sub);
			String imagePath = path + sub;
			ImageFeatures IF = new ImageFeatures(imagePath, p.rec);
			data[i] = IF.getFeatureVectorDouble();
			classes[i] = p.name;
		}
		new ArffMaker(data, classes, "dataAll.arff");
	}

	/**
	 * Uses the same probe as MakeArffAll, but collects rows in lists and skips background parts,
	 * so only head, hand and foot parts reach dataAll.arff.
	 */
	public void MakeArffAllTrainning() throws NullPointerException, IllegalArgumentException, InterruptedException {
		String path = "D:\\UserData/Recherche/VOC_Contest/VOCdevkit/VOC2008/JPEGImages/";
		int feature = 0;

		for (int i = 0; i < 1; i++) {

			Part p1 = Parts.get(i);
			String sub = p1.FileName.substring(0, p1.FileName.length() - 3);
			sub = sub + "jpg";
			String imagePath1 = path + sub;
			if ((new File(imagePath1)).exists()) {
				ImageFeatures IF = new ImageFeatures(imagePath1, p1.rec);
				feature = IF.getFeatureVector().size();
			}
		}

		ArrayList<double[]> DATA = new ArrayList<double[]>();
		ArrayList<String> CLASSES = new ArrayList<String>();
		int count = 0;
		System.out.print("Start");

		for (int i = 0; i < Parts.size(); i++) {
			Part p = Parts.get(i);
			if (!p.name.equals("BG")) {

				String sub = p.FileName.substring(0, p.FileName.length() - 3);
				sub = sub + "jpg";
				System.out.println(sub);
				String imagePath = path + sub;
				ImageFeatures IF = new ImageFeatures(imagePath, p.rec);
				DATA.add(IF.getFeatureVectorDouble());

				CLASSES.add(p.name);
				System.out.println(count);
				count++;
			}
		}

		new ArffMaker(DATA, CLASSES, "dataAll.arff");

	}
}
