package MelbeVio;

import FennoRen.HandlingImage;

import IxviNo.ArffMaker;
import IxviNo.WekaCluster;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.media.jai.PlanarImage;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import rom.FileManagment.DirectoryManager;
import rom.Tools;

public class LearningStage {
	
	private String method;
	private String imdir;
	
	//Prograss Bar for interface
	private JProgressBar progressBar;
	
	//Associating each BlobGraph with its ImageFile
	private Hashtable<BlobGraph,String> graph_imagefile;
	
	//used for normlaizing feature beteewn 0 and 1.
	private double[] maxs;
	private double[] mins;
	
	//verbose
	private double countnode;
	private double coutedge;
	private int maxnode,maxedge;
	private String BoW_or_Graph;
	
	/**
	 * A kcluster of -1 lets EM choose the cluster count; any other value is used as is. At least
	 * one image must yield a feature, since AllFeatures.get(0) is read outside the try.
	 */
	public LearningStage(String imdir,String method,int kcluster,JTextArea textArea,JProgressBar progressBar,String BoW_or_Graph){
		
		//Deleting old Graph signatures and vocabulary
		//If images are different each signature is associated to the image !
		DeleteFormerSignature();
		this.method=method;
		this.BoW_or_Graph=BoW_or_Graph;
		this.imdir=imdir;
		graph_imagefile=new Hashtable<BlobGraph,String>();
		
		//ProgressBar allow to view the progress...
		progressBar.setValue(0);
		//And Display GUI
		this.progressBar=progressBar;
		
		//Verbose
		textArea.append( "\n");
		textArea.append("Extracting Signature: Features and Graphs");
		textArea.append( "\n");
		
		//Extract Each Image from a Directory
		String lstfiles[]=new File(imdir).list();
		ArrayList<double[]> AllFeatures=new ArrayList<double[]>();
		ArrayList<String> dummy=new ArrayList<String>();
		ArrayList<BlobGraph> BlobGrahBase=new ArrayList<BlobGraph>();
		
		for(int i=0;i<lstfiles.length;i++){
			String s=lstfiles[i];
			if(s.toLowerCase().endsWith(".jpg") || s.toLowerCase().endsWith(".tif") || s.toLowerCase().endsWith(".png") || s.toLowerCase().endsWith(".bmp") || s.toLowerCase().endsWith(".jpeg")){	
				
				String imname=new File(imdir+"/"+s).toString();

				//Verbose
				System.out.println(i+"  on  "+ lstfiles.length+"   "+s);	
				
				//Update Progress Bar
				double rate=(double)i/(double)lstfiles.length;
				progressBar.setValue((int) (rate*(double)100));	

				
				//Read Image
				PlanarImage pl=new HandlingImage().ReadImage(imname);
				
				//Extracting Blobgraphs and features regarding the segmentation method, and obviously the blob extraction method.
				BlobExtraction be=new BlobExtraction(pl,method);
				ArrayList<double[]> feature=be.ExtractFeatures();
				
				BlobGraph bg=be.getBlobGraph();
				// The bare file name names the signature files, while graph_imagefile keeps the
				// full path.
				bg.imname=s;
				
				graph_imagefile.put(bg,imname);
				
				//concatenating Features
				AllFeatures.addAll(feature);
				
				//Blobgraph and Related image
				BlobGrahBase.add(bg);
			}
		}
		
		//Normalizing Features (BetWeen 0 n 1)
		NormalizeFeatures(AllFeatures);
		
		//Array(AllFeatures) ==> Arff file for Weka
		for(int i=0;i<AllFeatures.size();i++){
			// One label per feature row, "0", "1", ... in row order.
			dummy.add(""+i);
		}
		
		//export in Arff format
		new ArffMaker(AllFeatures, dummy, "./Features.arff");
		dummy=null;
		//Verboses
		textArea.append("Feature Length: "+AllFeatures.get(0).length);		
		textArea.append( "\n");
		textArea.append("Number of instances : "+AllFeatures.size());
		textArea.append( "\n");
		
		try {
			
			
			//Verbose
			System.out.println("Custering on the way");
			textArea.append("Custering on the way");
			textArea.append( "\n");
			
			//Computing the number of clusters
			int nbcluster=0;
			
			//If -1 -->> EM otherwise we take the nb of clusters from GUI.
			if(kcluster==-1){
				
				//Verbose
				textArea.append("Finding the number of clusters thanks to an EM algorithm");
				textArea.append( "\n");
				textArea.append("It can be very slow... please wait ...");
				textArea.append( "\n");
				// This also writes ./Voc.arff, and the returned count then drives the k-means
				// below.
				nbcluster=new WekaCluster().EMCluster("./Features.arff","./Voc.arff");
			}
			else{
				nbcluster=kcluster;
			}

			//Doing the clustering and put centroids in Centroid
			ArrayList Centroid=new WekaCluster().KmeansCluster("./Features.arff",nbcluster);
			
			//Verbose
			textArea.append("Nb cluster Found=  "+nbcluster);
			textArea.append( "\n");
			
			System.out.println("Nb cluster Found=  "+nbcluster);
			System.out.println("Custering done");
			textArea.append("Custering done");
			textArea.append( "\n");
			
			//Labelling the Graph given the found Voc Centroid
			LabelBlobWithWord(BlobGrahBase,Centroid,BoW_or_Graph);
			
			// Averages are per image: 300 nodes over 10 graphs gives 30.
			textArea.append("avg nodes : "+countnode/BlobGrahBase.size());
			textArea.append( "\n");
			//Verbose
			textArea.append("avg edge : "+coutedge/BlobGrahBase.size());
			textArea.append( "\n");
			textArea.append("Max Node : "+maxnode);
			textArea.append( "\n");
			textArea.append("Max Edge : "+maxedge);
			textArea.append( "\n");;
			
			//Storing Graph Signatures
			textArea.append("OutPutting Signature (Exporting graphs as images - not necessary but fun however it is time consuming)");
			textArea.append( "\n");;
			WriteSignature("./Signature/",BlobGrahBase);	
			
			//Dumping Graph Vocabulary
			WriteVoc("./Signature/",Centroid);
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	//Deleting old Graph signatures and vocabulary
	//If images are different each signature is associated to the image !
	public void DeleteFormerSignature() {
		try {
			new DirectoryManager();
			DirectoryManager.recursifDelete(new File("./Signature/"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	//Normalize Features between 0 and 1
	private void NormalizeFeatures(ArrayList<double[]> allFeatures) {
		maxs=new double[allFeatures.get(0).length];
		mins=new double[allFeatures.get(0).length];
		for(int i=0;i<maxs.length;i++){
			// The bounds start at -Double.MAX_VALUE, not Double.MIN_VALUE, which is the smallest
			// positive double. The first value always replaces both bounds; a column holding 2, 5,
			// 3 gives min 2 and max 5.
			maxs[i]=-Double.MAX_VALUE;
			mins[i]=Double.MAX_VALUE;
		}
		for(int i=0;i<allFeatures.size();i++){
			double F[]=allFeatures.get(i);
			for(int j=0;j<F.length;j++){
				double val=F[j];
				if(maxs[j]<val){
					maxs[j]=val;
				}
				if(mins[j]>val){
					mins[j]=val;
				}
			}
		}
		for(int i=0;i<allFeatures.size();i++){
			double F[]=allFeatures.get(i);
			// A normalised copy: the blobs keep their raw Feature, which MostSimilarWord normalises once.
			allFeatures.set(i,new Tools().Normalize(F.clone(), mins, maxs));
		}
	}

	//This function stores the voc. 
	//First line are the max/min of the features required for normalization in the retrieval stage
	private void WriteVoc(String dir,ArrayList<double[]> centroid) {
		PrintStream ps=null;
		try {
			ps=new PrintStream (new DataOutputStream(new FileOutputStream(dir+"voc.txt")));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		for(int i=0;i<mins.length;i++){
			if(i==mins.length-1){
				ps.print(mins[i]);
			}
			else{
				ps.print(mins[i]+";");
			}
		}
		ps.println();
		for(int i=0;i<mins.length;i++){
			if(i==maxs.length-1){
				ps.print(maxs[i]);
			}
			else{
				ps.print(maxs[i]+";");
			}
		}
		ps.println();
		ps.println(method);
		ps.println(BoW_or_Graph);
		for(int i=0;i<centroid.size();i++){
			double val[]=centroid.get(i);
			for(int j=0;j<val.length;j++){
				if(j==val.length-1){
					ps.print(val[j]+"");
				}
				else{
					ps.print(val[j]+";");
				}
				
			}
			ps.println();
		}
		
		ps.close();
	}

	//Storing Image Signature: a graph represented in a specific format + the path of the related image
	private void WriteSignature(String out, ArrayList<BlobGraph> blobGrahBase) {
		new File(out).mkdir();
		
		progressBar.setValue(0);
		
		for(int i=0;i<blobGrahBase.size();i++){
			
			double rate;
			
			BlobGraph bg=blobGrahBase.get(i);
			bg.g.WriteGFormat(out+bg.imname+".g");
			
			//Verbose and ProgressBar
			rate=(double)i/(double)blobGrahBase.size();
			progressBar.setValue((int) (rate*(double)100));	
			
			//Keeping track ad Graph/Image pairs
			String fullimname=graph_imagefile.get(bg);
			new Tools().WriteStringInTextFile(out+bg.imname+".g.txt", fullimname+"\n");
		}
	}

	/**
	 * Labelling Blobs/Nodes depending on the BoW representation: 
	 * 1- finding the closest centroid to each node i.e. best vector residual 
	 * 2- Labelling Build the Neighborhoodgraph
	 * @param BoW_or_Graph: choose between Bow or Graph representation
	 */
	private void LabelBlobWithWord(ArrayList<BlobGraph> blobGrahBase, ArrayList<double[]> centroid, String BoW_or_Graph) {
		
		maxnode=0;
		maxedge=0;
		
		countnode=0;
		coutedge=0;
		
		for(int i=0;i<blobGrahBase.size();i++){		
		
			BlobGraph bg=blobGrahBase.get(i);
			
			//labelling Nodes.
			for(int j=0;j<bg.blobs.size();j++){
				Blob b=bg.blobs.get(j);
				// The mins and maxs passed here come from all training features, so
				// NormalizeFeatures must already have run.
				b.MostSimilarWord(centroid,mins,maxs);
			}
			// Runs only after every blob of this graph has its word.
			bg.BuildNeighbourhoodGraph(method,BoW_or_Graph);
			
			countnode=countnode+bg.g.LstNode.size();
			coutedge=coutedge+((double)bg.g.LstEdge.size());
			
			if(bg.g.LstNode.size()>maxnode){
				maxnode=bg.g.LstNode.size();
			}
			if(bg.g.LstEdge.size()>maxedge){
				maxedge=bg.g.LstEdge.size();
			}	
		}		
	}
	
	public static void main(String[] args) {
		new DirectoryManager().ChooseDirectoryGuiAWT();
		
		String method=BlobExtraction.segmentation;
	}
}
