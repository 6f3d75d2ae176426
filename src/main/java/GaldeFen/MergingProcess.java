/*
 * Labels the regions of a RegionManagerLight by matching image features against training data, and
 * merges or splits regions in response to an error graph. SetInput takes RM under key "0", gives
 * each region a 0.0 parameter, loads the training ARFF into vec_idclasse and vocabulary, and
 * builds the IBk classifier; BuildModel needs all of these. BuildModel builds a graph of nominal
 * spatial relations between region bounding rectangles, then writes a label from MakeClassif onto
 * every node and region. OptimizePlusPlus calls MergeAdjacentRegion with a per-region threshold
 * that rises each call, and OptimizeLessLess calls SplitAdjacentRegion. Both change the same RM
 * that Output hands on.
 */
package GaldeFen;

import FeatureExtraction.ImageFeatures;

import JalroVel.RegionLight;
import JalroVel.RegionManagerLight;

import IxviNo.ArffMaker;
import IxviNo.ReadArff;
import IxviNo.WekaClassifier;

import java.awt.Rectangle;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import javax.media.jai.PlanarImage;

import rom.Distance;
import rom.Pair;
import rom.RomExceptionPkg.RomException;
import rom.RomGraphPkg.RomEdgeNominal;
import rom.RomGraphPkg.RomGraphNominal;
import rom.RomGraphPkg.RomNodeNominal;
import rom.Tools;

import weka.classifiers.lazy.IBk;
import weka.core.Instance;
import weka.core.Instances;

public class MergingProcess extends BelneLor.Process{
	
	public RegionManagerLight RM; 
	public PlanarImage ImSeg;
	private PlanarImage ImSource ;

	private IBk IBk ;
	private ArrayList<String> vocabulary ; 
	/**
	 * Maps each training feature vector, with its class value removed, to its class index.
	 * BuildMachineLearning fills it and MakeClassif reads it. The keys are arrays, so a lookup
	 * only finds an entry when given the very array taken from keySet.
	 */
	private Hashtable<double[], Integer> vec_idclasse;
	
	
	public static void main(String[] args) {
		 
		
	}

	public MergingProcess(int Id, Hashtable<Integer, Double> Parameters) {
		super();
		
		this.Id=Id;
		SetParameters(Parameters);
		Semantic = "Region";

	}
public void OptimizeLessLess(RomGraphNominal ErrorModel) {
		
		Hashtable<Integer, Double> param = GetParameters();

		
		//recuperer la liste des regions
			ArrayList<RomNodeNominal> v1 = new ArrayList<RomNodeNominal> (ErrorModel.LstNode.values());
		
		Random ran = new Random();
			
			for (int i = 0; i < v1.size(); i++) {
				
				RomNodeNominal n1 = v1.get(i);
				
				// Regions in RM are keyed by the node id written as a string.
				RegionLight CurRegion = RM.Regions.get(n1.GetIdNode() + "");


					try {
						if(CurRegion!=null) 
							
							
							if(RM.RAG.LstNode.containsKey(new Integer(n1.GetIdNode())) && RM.Regions.containsKey(CurRegion.Id + "")){
								
					
							int newidreg=RM.SplitAdjacentRegion(RM.RAG, n1, CurRegion,0.0);
							

							
							// A result of -1 means no new region was made. Otherwise the new
							// region gets a 0.0 parameter so later optimize calls can find it, and
							// the adjacency graph is rebuilt so the next node sees the split.
							if(newidreg!=-1){
								
							
							param.put(newidreg,0.0);

							RM.BuildAdjacencyGraph();
							
							}
							
							
							}
						
					} catch (Exception e) {
						// A failure on one node is printed and the loop moves on to the next node.
						e.printStackTrace();
					}

								
				



			}



		
	}
	
public void OptimizePlusPlus(RomGraphNominal ErrorModel) {
		
		Hashtable<Integer, Double> p = GetParameters();
		

		
	
		double maxparam=765; 

		
		//recuperer la liste des regions
			ArrayList<RomNodeNominal> v1 = new ArrayList<RomNodeNominal> (ErrorModel.LstNode.values());
		
		Random ran = new Random();
			
			for (int i = 0; i < v1.size(); i++) {
				
				RomNodeNominal n1 = v1.get(i);
				
				
				RegionLight CurRegion = RM.Regions.get(n1.GetIdNode() + "");
				
				
				// A region that no longer exists or has no entry in the parameters is skipped;
				// SetInput seeds 0.0 for each region present at that time.
				if(CurRegion==null || !p.containsKey(CurRegion.Id))
					continue;
				double parampourcent = p.get(CurRegion.Id);
				
			
				
			
				// Each call raises the region's percentage by one, capped at 100, so the merge
				// threshold grows step by step across iterations.
				parampourcent += 1;
				
				if(parampourcent>=100)
					parampourcent=100;
				
				
				p.put(CurRegion.Id,parampourcent);

				// For example, parampourcent 20 gives th = 765 * 20 / 100 = 153.
				double th = (maxparam * parampourcent / 100);
				
			
					try {
						if(RM.RAG.LstNode.containsKey(new Integer(n1.GetIdNode())) && RM.Regions.containsKey(CurRegion.Id + "")){
						
						


							RM.MergeAdjacentRegion(RM.RAG, n1, CurRegion,th);
							
							
							// If the merge absorbed the current region, its parameter entry is
							// dropped along with it.
							if(RM.Regions.get(CurRegion.Id + "")==null)
								p.remove(CurRegion.Id);
							

						}
						
					} catch (RomException e) {
						e.printStackTrace();
					}
								
				



			}



		
	}



	
	/**
	 * Puts RM under "0", the same key SetInput reads, so the next process in a chain receives this
	 * region manager.
	 */
	public Hashtable Output() {
		
		Hashtable out = new Hashtable();
		
		out.put("0", RM);

		return out;
	}

	/**
	 * Only renders the current regions in false colour into ImSeg; labelling happens in
	 * BuildModel.
	 */
	public void Process() {
		
			
			//Compile the segmented regions
			
		ImSeg= RM.GetSegmentedImageFalseColour();
		
	
	}

	public void SetInput(Hashtable Input) {
		
		// Expects the upstream process's region manager under key "0". Parameters already set for
		// a region are kept, and only new regions start at 0.0.
		RM = (RegionManagerLight) Input.get("0");
		
		ArrayList<RegionLight> Regions =  new ArrayList(RM.Regions.values());
		
		for (int i = 0; i < Regions.size(); i++) {
			
			RegionLight reg = Regions.get(i);
			if(!Parameters.containsKey(reg.Id))
				Parameters.put(reg.Id,0.0);
		}
		
		// The true-colour rendering is the pixel source that MakeClassif and MakeArff use for
		// feature extraction.
		ImSource = RM.GetSegmentedImageTrueColour();

		IBk = new IBk();
		
		try {
			// Training data comes from a fixed relative path. If reading fails, the error is
			// printed and vocabulary and vec_idclasse are left unset.
			Instances traningarff = new ReadArff().ArffFileReader("./Output/trainingAll.arff");
			BuildMachineLearning(traningarff) ;
			Enumeration en = traningarff.classAttribute().enumerateValues();
			vocabulary = new ArrayList<String>();
			while (en.hasMoreElements()) {
				String s =  (String) en.nextElement();
				vocabulary.add(s);
			}
			
			// "BG" is the label for rejected regions, so it is added to the vocabulary when the
			// training classes lack it.
			if(!vocabulary.contains("BG"))
				vocabulary.add("BG");
			
			try {
				IBk.buildClassifier(traningarff);
			} catch (Exception e) {
				e.printStackTrace();
			}	

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}


	}

	/**
	 * Treats the last attribute as the class. For example, instance values [0.2, 0.5, 1.0] store
	 * key [0.2, 0.5] with class 1. If the table size differs from the instance count, it prints a
	 * message and waits on the console.
	 */
	private void BuildMachineLearning(Instances traningarff) {

		vec_idclasse = new Hashtable<double[], Integer>();

		for (int i = 0; i < traningarff.numInstances(); i++) {
			Instance instance = traningarff.instance(i);

			//********************************************
			//get label
			//********************************************

			double[] vec = instance.toDoubleArray();
			double[] val = new double[vec.length-1];
			for (int j = 0; j < val.length; j++)
				val[j] = vec[j];
			vec_idclasse.put(val, (int) vec[vec.length-1]);
		}

		if(vec_idclasse.size()!= traningarff.numInstances()){
			System.out.println("Error vec different than traningarff");
			new Tools().ReadConsole();
		}

	}
	
	/**
	 * Adds one node per region id. Then, for each rectangle, it sorts all rectangles by the
	 * Manhattan distance between centres and links the region to the nearest ones with nominal
	 * relation edges.
	 */
	public RomGraphNominal BuildGraph(RomGraphNominal g,Hashtable<String,Rectangle> IdReg_Rec) {
		
		ArrayList<String> IdReg = new ArrayList<String> (IdReg_Rec.keySet());
		ArrayList<Rectangle> Recs = new ArrayList<Rectangle> (IdReg_Rec.values());
		
		//Add the node to the graph
		
		for (int i = 0; i < IdReg.size(); i++) {
			String key = IdReg.get(i);
			
			RomNodeNominal N = new RomNodeNominal(Integer.parseInt(key),Semantic);
			g.AddNode(N);
			
		}
		
		//add the edges
		
		ArrayList<Pair> L = new ArrayList<Pair> ();
		
		for ( int i = 0; i < Recs.size(); i++) {
			
			Rectangle rec1 = Recs.get(i);
			
			// distances are computed per rectangle
			L.clear();
			
			//sort the rectangle
			
				for (int j = 0; j < Recs.size(); j++) {
					Rectangle rec2 = Recs.get(j);
					
					double x1 = rec1.getCenterX();
					double y1 = rec1.getCenterY();
					
					double x2 = rec2.getCenterX();
					double y2 = rec2.getCenterY();
									
					double d1 = Math.abs(x1-x2);
					double d2 = Math.abs(y1-y2);
					
					// For example, centres (10,20) and (13,16) give 3 + 4 = 7.
					double d = d1+d2;
			
					Pair p = new Pair(j,d);
					
					L.add(p);
					
				}
				
				new Tools().AscendingSortPair(L);
				
			for (int j = 0; j < L.size(); j++) {
			
			
				Pair p = L.get(j);
				
				
				
				int index = (int) p.getIndex();
				
				Rectangle rec2 = Recs.get(index);
				
				
				// Only the first three entries of the sorted list are used. The rectangle's own
				// entry lies at distance 0 and is skipped by the index check, so usually two
				// neighbours are linked.
				if(j<3) //calculate edge with maximal the 3 closest neighbors 
				{	
					if(i!=index) {
						
					
							// These tests are not exclusive. An equal rectangle also passes
							// contains and, when non-empty, intersects, so one pair can get
							// "equal", "during" and "overlap" edges.
							if(rec1.equals(rec2)){	 
								
								String key1 = IdReg.get(i);
								String key2 = IdReg.get(index);
								
								int index1 = Integer.parseInt(key1);
								int index2 = Integer.parseInt(key2);
								
								RomEdgeNominal E = new RomEdgeNominal(index1,index2,"equal");
																
								g.AddEdge(E,true);
								
								
							
							}	
						  
							
							
							if(rec1.contains(rec2))
								
								 {				
								
								 
								String key1 = IdReg.get(i);
								String key2 = IdReg.get(index);
								
								int index1 = Integer.parseInt(key1);
								int index2 = Integer.parseInt(key2);
								
								RomEdgeNominal E = new RomEdgeNominal(index1,index2,"during");
																
								g.AddEdge(E,true);
								 
								  
							
					
								
								}
							
							if (rec1.intersects(rec2)){
								
								
								
								String key1 = IdReg.get(i);
								String key2 = IdReg.get(index);
								
								int index1 = Integer.parseInt(key1);
								int index2 = Integer.parseInt(key2);
								
								RomEdgeNominal E = new RomEdgeNominal(index1,index2,"overlap");
																
								g.AddEdge(E,true);
								
								
								
							} 
							else {
								
								
								String key1 = IdReg.get(i);
								String key2 = IdReg.get(index);						
								
								int index1 = Integer.parseInt(key1);
								int index2 = Integer.parseInt(key2);
								
								RomEdgeNominal E = new RomEdgeNominal(index1,index2,"disjoint");
																
								g.AddEdge(E,true);
								
								
							 
							}
					
		
					}
									
				}
			}
				
		
		}
		
		return g;	
		
	}
	

	public RomGraphNominal BuildModel() {
		
		// SetInput must have run first, because MakeClassif reads ImSource, vocabulary and
		// vec_idclasse.
		ProposedModel = new RomGraphNominal(true,1);

		Information.clear();
		
		Hashtable<String,Rectangle> idreg_rec = RM.getRectangles();

		Information = idreg_rec;

		// 50 is the distance to the nearest training vector at or above which a region is labelled
		// "BG".
		Hashtable<String, String> idreg_idcluster = MakeClassif(idreg_rec, vec_idclasse,50); //need to determine the optimal threshold for rejection
		
		
		//build the graph
		
		BuildGraph(ProposedModel,Information);
		
		//Add label to the graph 
		
		Enumeration en5 = RM.Regions.elements();
		while(en5.hasMoreElements()){
			
			
		RegionLight r = (RegionLight) en5.nextElement();
		
		r.getAverageColorFromStaticField();
		
		//Find the relative node on the graph
		
		RomNodeNominal N = null;
			try {
				// Node ids equal region ids because BuildGraph parsed the same string keys into
				// them.
				N = ProposedModel.GetNodeFromIdNode(r.Id);
			} catch (RomException e) {
				e.printStackTrace();
			}
		
	
		String idcluster = idreg_idcluster.get(r.Id+"");
		N.SetLabel(idcluster);
		
		r.RegionLabel=idcluster;
		}

		// An empty graph is replaced by a new empty graph with the same settings.
		if(ProposedModel.LstNode.size()==0){
			ProposedModel = new RomGraphNominal(true,1);
		}
		
	return ProposedModel;
}
	
	/**
	 * Needs at least one region, since the first rectangle sets the feature-vector length. Each
	 * region's vector is matched to its nearest training vector by DistBetweenVect. Below rejectth
	 * the region gets labels[class], otherwise "BG". For example, nearest distance 30 with class 2
	 * gives "head", and distance 60 gives "BG".
	 */
	private Hashtable<String, String> MakeClassif(Hashtable<String, Rectangle> idreg_rec, Hashtable<double[], Integer> vec_idclasse2, double rejectth) {

		String[] labels = {"hand","foot" ,"head" }; 



	
		Hashtable<Integer, String> index_idreg = new Hashtable<Integer, String>();
		Enumeration<String> en = idreg_rec.keys();
		String r_id = en.nextElement();
		Rectangle rec = idreg_rec.get(r_id);
		ImageFeatures IF = new ImageFeatures(ImSource.getAsBufferedImage(), rec);
		int nbfeatures = IF.getFeatureVector().size();
		double[][] data = new double[idreg_rec.size()][nbfeatures];
		String[] classes = new String[idreg_rec.size()];
		int count = 0;
		en = idreg_rec.keys();
		while(en.hasMoreElements()){
			r_id = en.nextElement();
			rec = idreg_rec.get(r_id);
			if(rec.height==0){
				System.out.println("erreur");
				new Tools().ReadConsole();
			}
				
			IF = new ImageFeatures(ImSource.getAsBufferedImage(), rec);
			data[count]=IF.getFeatureVectorDouble();
			classes[count]=vocabulary.get(count%vocabulary.size());
			index_idreg.put(count, r_id);
			count++;
		}
		Hashtable <String, String> idreg_label = new Hashtable<String, String>();

		ArrayList<double[]> Training = new ArrayList<double[]>(vec_idclasse.keySet());


		for (int i = 0; i < data.length; i++) {
			double[] vec1 = data[i];
			ArrayList<Pair> L = new ArrayList<Pair>();
			for (int j = 0; j < Training.size(); j++) {
				double[] vec2 = Training.get(j);
				int index = j;
				double  dist =new Distance().DistBetweenVect(vec1,vec2);
				L.add(new Pair(index,dist));
			}		

			new Tools().AscendingSortPair(L);

			Pair p = L.get(0);
			if(p.getdist()<rejectth){
				int ind = (int) p.getIndex();
				double[] val = Training.get(ind);
				Integer label = vec_idclasse.get(val);
				String lab = labels[ label];
				String idreg = index_idreg.get(i);
				idreg_label.put(idreg, lab+"");
			}else {
				int ind = (int) p.getIndex();
				double[] val = Training.get(ind);
				Integer label = vec_idclasse.get(val);
				String lab = labels[ label];
				String idreg = index_idreg.get(i);
				idreg_label.put(idreg, "BG");
			}
		}

		return idreg_label;
	}
	

	/**
	 * Writes the region feature vectors to outarff. Their class values cycle through vocabulary,
	 * so with four words, region 5 gets vocabulary.get(1). It then labels them with the IBk model
	 * through WekaClassifier with k = 1. An instance whose class cannot be read gets "BG".
	 */
	public Hashtable <String, String> MakeArff(Hashtable<String, Rectangle> idreg_rec,String outarff){
		Hashtable<Integer, String> index_idreg = new Hashtable<Integer, String>();
		Enumeration<String> en = idreg_rec.keys();
		String r_id = en.nextElement();
		Rectangle rec = idreg_rec.get(r_id);
		ImageFeatures IF = new ImageFeatures(ImSource.getAsBufferedImage(), rec);
		int nbfeatures = IF.getFeatureVector().size();
		double[][] data = new double[idreg_rec.size()][nbfeatures];
		String[] classes = new String[idreg_rec.size()];
		int count = 0;
		en = idreg_rec.keys();
		while(en.hasMoreElements()){
			r_id = en.nextElement();
			rec = idreg_rec.get(r_id);
			if(rec.height==0){
				System.out.println("erreur");
				new Tools().ReadConsole();

			}
				
			IF = new ImageFeatures(ImSource.getAsBufferedImage(), rec);
			data[count]=IF.getFeatureVectorDouble();
			classes[count]=vocabulary.get(count%vocabulary.size());
			index_idreg.put(count, r_id);
			count++;
		}
		new ArffMaker(data,classes, outarff);
		Hashtable <String, String> idreg_label = new Hashtable<String, String>();
		try {
			 
			Instances instances =	new WekaClassifier().IBk(IBk,1, outarff,0.0,"BG");
			for (int i = 0; i < instances.numInstances(); i++) {
				Instance instance = instances.instance(i);
				try{
					// Results are matched back to regions by position, relying on the returned
					// instances keeping the order in which they were written.
					String val = instance.classAttribute().value((int) instance.classValue());
					idreg_label.put(index_idreg.get(i),val);
				}catch(Exception e){
					String val = "BG";
				
					idreg_label.put(index_idreg.get(i),val);
				}
				
			}
			
			return idreg_label;
			
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return idreg_label;
	}

	/**
	 * Parameters and vocabulary go into new containers, and RM and ProposedModel through their own
	 * copy methods. ImSource, IBk and vec_idclasse are the same references as in the original.
	 */
	public MergingProcess getACopy() {
		

		Hashtable<Integer,Double> newParameters = new Hashtable<Integer,Double>();
		 Enumeration<Integer> en = (Enumeration<Integer>) Parameters.keys();
		   while(en.hasMoreElements()){
		       Integer key = en.nextElement();
		       Double val = Parameters.get(key);
		       newParameters.put(key,val);
		   }
		   
		MergingProcess newproc = new MergingProcess(Id,newParameters);
		newproc.ProposedModel = ProposedModel.GetACopy();
		newproc.RM=RM.getACopy();
		newproc.Semantic=Semantic;
		newproc.ImSource=ImSource;
		newproc.IBk = IBk;
		newproc.vocabulary=(ArrayList<String>) vocabulary.clone();
		newproc.vec_idclasse=vec_idclasse;
	
		return newproc;
	}
}
