package MelbeVio;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Hashtable;

import rom.Pair;
import rom.RomGraphPkg.RomEdgeNominal;
import rom.RomGraphPkg.RomGraphNominal;
import rom.RomGraphPkg.RomNodeNominal;
import rom.Tools;

/**
 * Holds the blobs of one image and the graph built over them, whose nodes are labelled with each
 * blob's Word.
 */
public class BlobGraph {
	public RomGraphNominal g;
	public ArrayList<Blob> blobs=new ArrayList<Blob>();
	public String imname;
	public int id;
	
	public static String GBR="Graph Based Representation";
	public static String TREE="Tree Based Representation";
	public static String BoW="Bag Of Words";
	
	public static void main(String[] args) {
		
	
	}
	// Region ids (SRM labels 1..n, hashtable order) are not list positions: find the blob by its id.
	private Blob BlobOfId(int id){
		for (Blob b:blobs) if (b.id==id) return b;
		return null;
	}
	/**
	 * This method Build the Graph of the Image based on the centroid of the bounding box: for the k nearest 
	 * bounding boxes an edge labelled with their spatial relation is established between the two corresponding nodes
	 * @param IdReg_Rec
	 * @param k
	 * @return
	 */
	
	public RomGraphNominal BuildGraph1(Hashtable<String,Rectangle> IdReg_Rec,int k){
		
		RomGraphNominal g=new RomGraphNominal(false, id);
		g.Directed=false;
		// Keys and values are read back-to-back from the same unchanged table, so position i pairs
		// an id with its rectangle.
		ArrayList<String> IdReg=new ArrayList<String>(IdReg_Rec.keySet());
		ArrayList<Rectangle> Recs=new ArrayList<Rectangle>(IdReg_Rec.values());
		for (int i=0;i<IdReg.size();i++){
			String key=IdReg.get(i);
			// Each key is a blob id; BlobOfId finds the blob with that id.
			Blob b=BlobOfId(Integer.parseInt(key));
			RomNodeNominal N= new RomNodeNominal(Integer.parseInt(key), b.Word);
			g.AddNode(N);
		}
		ArrayList<Pair> L=new ArrayList<Pair>();
		for (int i=0;i<Recs.size();i++){
			L.clear();
			Rectangle rec1=Recs.get(i);
			for (int j=0;j<Recs.size();j++){
				Rectangle rec2=Recs.get(j);
				double x1=rec1.getCenterX(); 
				double y1=rec1.getCenterY(); 
				double x2=rec2.getCenterX(); 
				double y2=rec2.getCenterY(); 
				double d1=Math.abs(x1-x2);
				double d2=Math.abs(y1-y2);
				// This is the Manhattan distance between the rectangle centres.
				double d=d1+d2;
				Pair p=new Pair(j,d); 
				L.add(p);
			}
			new Tools().AscendingSortPair(L);
			// The node itself, at distance 0, usually takes one of the k slots, so a node gets at
			// most k-1 edges from its own list.
			for (int j=0;j<L.size() && j<k ;j++){
				Pair p=L.get(j);
				int index=(int)p.getIndex();
				Rectangle rec2=Recs.get(index);
				
				if (i!=index){
					// The relations are not exclusive: an equal pair also gets during and overlap,
					// a contained one also gets overlap, and every pair gets exactly one of
					// overlap and disjoint.
					if (rec1.equals(rec2)){ 
						String key1=IdReg.get(i);
						String key2=IdReg.get(index);
						int index1=Integer.parseInt(key1);
						int index2=Integer.parseInt(key2);
						RomEdgeNominal E=new RomEdgeNominal(index1, index2,"equal");
						g.AddEdge(E, true);
						
					}
					if (rec1.contains(rec2)){ 
						String key1=IdReg.get(i);
						String key2=IdReg.get(index);
						int index1=Integer.parseInt(key1);
						int index2=Integer.parseInt(key2);
						RomEdgeNominal E=new RomEdgeNominal(index1, index2,"during");
						g.AddEdge(E, true);
					}
					if (rec1.intersects(rec2)){
						String key1=IdReg.get(i);
						String key2=IdReg.get(index);
						int index1=Integer.parseInt(key1);
						int index2=Integer.parseInt(key2);
						RomEdgeNominal E=new RomEdgeNominal(index1, index2,"overlap");
						g.AddEdge(E, true);
					}
					else {
						String key1=IdReg.get(i);
						String key2=IdReg.get(index);
						int index1=Integer.parseInt(key1);
						int index2=Integer.parseInt(key2);
						RomEdgeNominal E=new RomEdgeNominal(index1, index2,"disjoint");
						g.AddEdge(E, true);
					}

				}
			}
		}
		return g;
	}
	/**
	 * This method is just for building Words
	 * @param IdReg_Rec
	 * @return
	 */
	public RomGraphNominal BuildWords(Hashtable<String,Rectangle> IdReg_Rec){
		RomGraphNominal g=new RomGraphNominal(false, id);
		g.Directed=false;
		ArrayList<String> IdReg=new ArrayList<String>(IdReg_Rec.keySet());
		ArrayList<Rectangle> Recs=new ArrayList<Rectangle>(IdReg_Rec.values());

		for (int i=0;i<IdReg.size();i++){
			String key=IdReg.get(i);
			Blob b=BlobOfId(Integer.parseInt(key));
			RomNodeNominal N= new RomNodeNominal(Integer.parseInt(key), b.Word);
			g.AddNode(N);
		}
		return g;
	}
	/**
	 * This method Build the Graph of the Image based on the centroid of the bounding box and the K nearest neighbor of every nodes
	 * @param IdReg_Rec
	 * @param k
	 * @return
	 */
	public RomGraphNominal BuildGraph2(Hashtable<String,Rectangle> IdReg_Rec,int k){

		RomGraphNominal g=new RomGraphNominal(false, id);
		g.Directed=false;
		ArrayList<String> IdReg=new ArrayList<String>(IdReg_Rec.keySet());
		ArrayList<Rectangle> Recs=new ArrayList<Rectangle>(IdReg_Rec.values());
		for (int i=0;i<IdReg.size();i++){
			String key=IdReg.get(i);
			Blob b=BlobOfId(Integer.parseInt(key));
			RomNodeNominal N= new RomNodeNominal(Integer.parseInt(key), b.Word);
			g.AddNode(N);
		}
		ArrayList<Pair> L=new ArrayList<Pair>();
		for (int i=0;i<Recs.size();i++){
			L.clear();
			Rectangle rec1=Recs.get(i);
			for (int j=0;j<Recs.size();j++){
				Rectangle rec2=Recs.get(j);
				double x1=rec1.getCenterX(); 
				double y1=rec1.getCenterY(); 
				double x2=rec2.getCenterX(); 
				double y2=rec2.getCenterY(); 
				double d1=Math.abs(x1-x2);
				double d2=Math.abs(y1-y2);
				double d=d1+d2;
				Pair p=new Pair(j,d); 
				L.add(p);
			}
			new Tools().AscendingSortPair(L);
			// With k=2, as BuildNeighbourhoodGraph uses, each node links to its single nearest
			// other node.
			for (int j=0;j<L.size() && j<k ;j++){
				Pair p=L.get(j);
				int index=(int)p.getIndex();
				Rectangle rec2=Recs.get(index);
				if (i!=index){
					String key1=IdReg.get(i);
					String key2=IdReg.get(index);
					int index1=Integer.parseInt(key1);
					int index2=Integer.parseInt(key2);
					RomEdgeNominal E=new RomEdgeNominal(index1, index2,"link");
					g.AddEdge(E, true);
				}
			}
		}
		return g;
	}
	/**
	 * This method builds the Graph of the Image: an edge is established between two nodes 
	 * whose bounding boxes overlap
	 * @param IdReg_Rec
	 * @return
	 */
	public RomGraphNominal BuildGraph(Hashtable<String,Rectangle> IdReg_Rec){
		// Sets the field g directly as well as returning it.
		g=new RomGraphNominal(true, id);
		g.Directed=false;
		ArrayList<String> IdReg=new ArrayList<String>(IdReg_Rec.keySet());
		ArrayList<Rectangle> Recs=new ArrayList<Rectangle>(IdReg_Rec.values());
		for (int i=0;i<IdReg.size();i++){
			String key=IdReg.get(i);
			Blob b=BlobOfId(Integer.parseInt(key));
			RomNodeNominal N= new RomNodeNominal(Integer.parseInt(key), b.Word);
			g.AddNode(N);
		}
		ArrayList<Pair> L=new ArrayList<Pair>();
		for (int i=0;i<Recs.size();i++){
			Rectangle rec1=Recs.get(i);
			for (int j=0;j<Recs.size();j++){
				Rectangle rec2=Recs.get(j);
				int index=j;
				// Every intersecting pair is met as both (i,j) and (j,i), so AddEdge is called
				// twice per pair.
				if (i!=index){
					if (rec1.intersects(rec2)){
						String key1=IdReg.get(i);
						String key2=IdReg.get(index); 
						int index1=Integer.parseInt(key1);
						int index2=Integer.parseInt(key2);
						RomEdgeNominal E=new RomEdgeNominal(index1, index2,"overlap");
						g.AddEdge(E, true);
					}
					
				}
			}
		}
		return g;
	}
	/**
	 * This method builds description of each blob. Every blob has a bounding box, an ID and
	 *  a feature vector. Every blob will be replaced by a word which is the id of the most similar 
	 *  cluster of a kmeans algorithm which used blobs features
	 * @param method: segmentation or interestpoints or ....
	 * @param BoW_or_Graph: The representation of the image: Bag of Words or Graph
	 */
	public void BuildNeighbourhoodGraph(String method,String BoW_or_Graph){
		// A method of BlobExtraction.tree matches no branch below and leaves g as ExtractFeatures
		// built it.
		Hashtable<String,Rectangle> IdReg_Rec=new Hashtable<String,Rectangle> ();
		
		for (int i=0;i<blobs.size();i++){
			Blob b=blobs.get(i);
			IdReg_Rec.put(""+b.id, b.BoundingBox);
		}
		// The graph representation keeps g from ExtractFeatures and relabels its nodes, while any
		// other representation replaces g with a node-only graph.
		if (method.equals(BlobExtraction.cadastralmap)){
			if (BoW_or_Graph.equalsIgnoreCase(BlobGraph.GBR))
			this.ReLabelNodesOfGraph(g,IdReg_Rec);//relabel nodes with the words
			else
			g=BuildWords(IdReg_Rec);	
		}
		if (method.equals(BlobExtraction.segmentation)){
			if (BoW_or_Graph.equalsIgnoreCase(BlobGraph.GBR))
				this.ReLabelNodesOfGraph(g,IdReg_Rec);//relabel nodes with the words
				else
				g=BuildWords(IdReg_Rec);	
		}
		// For TREE the block above has already replaced g with a node-only graph, so this relabels
		// that graph.
		if (method.equals(BlobExtraction.segmentation) && (BoW_or_Graph.equalsIgnoreCase(BlobGraph.TREE))){
			this.ReLabelNodesOfGraph(g,IdReg_Rec);//relabel nodes with the words
		}
		if (method.equals(BlobExtraction.interestpoints)){
			if (BoW_or_Graph.equalsIgnoreCase(BlobGraph.GBR))
				g=BuildGraph(IdReg_Rec);
			else
				g=BuildWords(IdReg_Rec);
				
		}
		if (method.equals(BlobExtraction.SIFT_STR)){
			if (BoW_or_Graph.equalsIgnoreCase(BlobGraph.GBR))
				g=BuildGraph2(IdReg_Rec,2);
			else
				g=BuildWords(IdReg_Rec);
		}
	}
	/**
	 * Adds nodes to the field g, not to g2, one per blob and labelled with its Word; callers pass
	 * g itself.
	 */
	private void ReLabelNodesOfGraph(RomGraphNominal g2,
			Hashtable<String, Rectangle> idReg_Rec) {
		ArrayList<String> IdReg=new ArrayList<String>(idReg_Rec.keySet());
		ArrayList<Rectangle> Recs=new ArrayList<Rectangle>(idReg_Rec.values());
		for (int i=0;i<IdReg.size();i++){
			String key=IdReg.get(i);
			Blob b=BlobOfId(Integer.parseInt(key));
			RomNodeNominal N= new RomNodeNominal(Integer.parseInt(key), b.Word);
			g.AddNode(N);
		}
		
	}
	/**
	 * This method replace every blob by the most similar word.
	 * @param centroid: recorded centroids of the kmean clustering
	 * @param method: segmentation or interestpoints or ....
	 * @param mins 
	 * @param maxs 
	 * @param BoW_or_Graph: The representation of the image: Bag of Words or Graph
	 */
	public void BlobToWord(ArrayList<double[]> centroid,String method,double[] mins,double[] maxs, String BoW_or_Graph ){
		// Every blob gets its word first, since the graph built next labels nodes with b.Word.
		for (int j=0;j<blobs.size();j++){
			Blob b=blobs.get(j);
			b.MostSimilarWord(centroid,mins,maxs);
		}
		this.BuildNeighbourhoodGraph(method,BoW_or_Graph);
	}
}
