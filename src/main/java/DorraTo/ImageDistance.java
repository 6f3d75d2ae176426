package DorraTo;

import MelbeVio.BlobExtraction;
import MelbeVio.BlobGraph;

import FennoRen.HandlingImage;

import java.util.ArrayList;

import javax.media.jai.PlanarImage;

import rom.RomGraphPkg.RomGraphNominal;
import rom.Tools;

/**
 * This class is able to compute distance
 * and similarity between two images.
 * The set of word is read from VOC
 */
public class ImageDistance {
	
	private double[] mins; 
	private double[]  maxs;
	private String method;
	private String BoW_or_Graph;
	public double Dist;
	
	
	
	
	public static void main(String[] args) {
  	}
	
	
	/**
	 * Build a similarity, or a distance between 2 images, with vocabulary and method.
	 * This distance is computed with a Graph based representation or with BoW. 
	 * @param s1, image 1 location
	 * @param s2, image 2 location
	 * @param meth, Blobextraction method
	 * @param B_or_G, Graph bases representation or BoW
	 * @param voc, vocabulary to convert Blobs into word
	 */
	public ImageDistance(String s1, String s2, String meth, String B_or_G, String voc){
		// This must run first: it fills mins and maxs for BlobToWord. It also sets method and
		// BoW_or_Graph from the file, but the next two lines overwrite them with meth and B_or_G.
		ArrayList<double[]> centroid = this.CentroidLoader(voc);
		this.method = meth;
		this.BoW_or_Graph =B_or_G;
		PlanarImage pl1 = new HandlingImage().ReadImage(s1);
		PlanarImage pl2 = new HandlingImage().ReadImage(s2);
		//I have 2 blobgraph
		BlobExtraction info1 = new BlobExtraction(pl1, method);
		info1.ExtractFeatures();
		BlobGraph g1 = info1.getBlobGraph();
		g1.BlobToWord(centroid, method, mins, maxs, this.BoW_or_Graph);
		BlobExtraction info2 = new BlobExtraction(pl2, method);
		info2.ExtractFeatures();
		BlobGraph g2 = info2.getBlobGraph();
		g2.BlobToWord(centroid, method, mins, maxs, this.BoW_or_Graph);
		
		this.Dist = this.MostSimilarGraph(g1.g, g2.g, this.BoW_or_Graph);
	}
	
	
	/**
	 * This method result distance between 2 BlobGraph according to B_or_G method
	 * @param g1, BlobGraph 1
	 * @param g2, BlobGraph 2
	 * @param B_or_G, Graph bases representation or BoW
	 * @return the distance, or 0 for an unknown representation
	 */
	public double MostSimilarGraph(RomGraphNominal g1, RomGraphNominal g2, String B_or_G ){
		// B_or_G must be non-null. The BoW branch recomputes both fingerprints before comparing.
		if(B_or_G.equals(BlobGraph.BoW)){
			g1.ExtractFingerPrint(RomGraphNominal.GraphProbingLoprestiMethod);//probeStatistic
			g2.ExtractFingerPrint(RomGraphNominal.GraphProbingLoprestiMethod);//probeStatistic
			return g1.Distance(g2,RomGraphNominal.GraphProbingLoprestiMethod);//with Lopresti method
		}else if(B_or_G.equals(BlobGraph.GBR)){
			return g1.Distance(g2,RomGraphNominal.ProbeMatchingDistance);
		}
		// An unknown representation returns 0, the same value as two identical graphs.
		return 0;
	}
	
	
	/**
	 * Load the vocabulary features in an ArrayList
	 * then convert into double inside this ArrayList
	 * @param vocfile, the "Path" location of this vocabulary
	 * @return ArrayList
	 */
	private ArrayList<double[]> CentroidLoader(String vocfile){
		String[] data = new Tools().ReadTextFile(vocfile);//read the whole text file, line per line
		ArrayList<double []> centroid = new ArrayList<double []>();
		//On data[0] the min list in space trasfofrmation
		//On data[1] the max list in space transformation
		//on data[2] the original BlobExtraction method
		//on data[3] the kind of method BoW_or_Graph
		//on data[4.] the each centroid
		String []min = data[0].split(";");
		String []max = data[1].split(";");
		this.mins = new double[min.length];
		this.maxs = new double[min.length];
		for(int i=0;i<min.length;i++){
			this.mins[i]= Double.parseDouble(min[i]);
			this.maxs[i] = Double.parseDouble(max[i]);
		}
		this.method = data[2];
		this.BoW_or_Graph = data[3];
		for(int i=4;i<data.length;i++){
			String s = data[i];
			String []stab = s.split(";");
			double []res = new double[stab.length];
			for(int j=0; j<res.length;j++)
				res[j]=Double.parseDouble(stab[j]);
			centroid.add(res);
		}
		return centroid;
	}
	


}
