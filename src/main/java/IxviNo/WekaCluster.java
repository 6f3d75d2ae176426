/*
 * Clusters ARFF data with Weka's EM and SimpleKMeans. Each file-based method reads the file
 * through ReadArff, strips the class column with features, and builds the clusterer on the
 * remaining columns. It then either writes a copy of the data with each row's class replaced by
 * its cluster number, or returns the centroids. The raw-array method builds its own class-free
 * Instances instead. Cluster numbers and written rows line up because features keeps the row
 * order.
 */
package IxviNo;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

import weka.clusterers.ClusterEvaluation;
import weka.clusterers.EM;
import weka.clusterers.SimpleKMeans;
import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.converters.ArffSaver;

public class WekaCluster {

	public static void main(String[] args) {}

	/**
	 * The rows without their last column, the class label that ReadArff names: the label is no
	 * feature, and Weka 3.6 clusterers refuse a class attribute.
	 */
	private static Instances features(Instances data){
		// The copy leaves the caller's data intact. The class index is cleared first because Weka
		// refuses to delete the class attribute.
		Instances f=new Instances(data);
		f.setClassIndex(-1);
		f.deleteAttributeAt(f.numAttributes()-1);
		return f;
	}
	
		
	
	
	
	public int EMCluster(String arfftraining,String OutputArfflabeled ) throws Exception{
		Instances newdata=new ReadArff().ArffFileReader(arfftraining);
		Instances features=features(newdata);
		System.out.println(newdata.numInstances());
		EM clusterer = new EM();
		// -1 makes EM choose the number of clusters itself by cross-validation.
		clusterer.setNumClusters(-1);
		clusterer.buildClusterer(features);
		
		Instances unlabeled = new Instances(newdata);
		Instances labeled = new Instances(unlabeled);
		Hashtable tablab=new Hashtable();
		for(int i=0;i<unlabeled.numInstances();i++){
			int clsLabel=clusterer.clusterInstance(features.instance(i));
			tablab.put(clsLabel+"", "");
			// The class attribute must already list the cluster numbers "0", "1", ... as values,
			// as ArffMaker's first constructor writes them, or setClassValue throws.
			labeled.instance(i).setClassValue(clsLabel+"");
		}
		ArffSaver saver = new ArffSaver();
		saver.setInstances(labeled);
		saver.setFile(new File(OutputArfflabeled));
		saver.setDestination(new File(OutputArfflabeled));
		saver.writeBatch();
		// Counts the distinct clusters actually assigned to rows, which can be fewer than the
		// clusters built.
		return tablab.size();
	}
	
	
	
	public int KmeansCluster(String arfftraining,String OutputArfflabeled,int k ) throws Exception{
		Instances newdata=new ReadArff().ArffFileReader(arfftraining);
		Instances features=features(newdata);
		System.out.println(newdata.numInstances());
		ClusterEvaluation eval = new ClusterEvaluation();
		SimpleKMeans clusterer = new SimpleKMeans();
		clusterer.setNumClusters(k);
		// Seed 100 fixes the initial centres, so the same file and k give the same clusters.
		clusterer.setSeed(100);
		clusterer.buildClusterer(features);
		System.out.println("# of clusters: " + clusterer.getNumClusters());
		
		
		Instances unlabeled = new Instances(newdata);
		Instances labeled = new Instances(unlabeled);
		Hashtable tablab=new Hashtable();
		for(int i=0;i<unlabeled.numInstances();i++){
			int clsLabel=clusterer.clusterInstance(features.instance(i));
			tablab.put(clsLabel+"", "");
			labeled.instance(i).setClassValue(clsLabel+"");
		}
		ArffSaver saver = new ArffSaver();
		saver.setInstances(labeled);
		saver.setFile(new File(OutputArfflabeled));
		saver.setDestination(new File(OutputArfflabeled));
		saver.writeBatch();
		return tablab.size();
	}
	
	/**
	 * Returns one double array per centroid, with one value per column of the file without its
	 * class.
	 */
	public ArrayList KmeansCluster(String arfftraining,int k ) throws Exception{
		Instances newdata=new ReadArff().ArffFileReader(arfftraining);
		
		ClusterEvaluation eval = new ClusterEvaluation();
		SimpleKMeans clusterer = new SimpleKMeans();
		clusterer.setNumClusters(k);
		clusterer.setSeed(100);
		clusterer.buildClusterer(features(newdata));
		
		
		ArrayList L=new ArrayList();
		
		Instances centroid=clusterer.getClusterCentroids();
		for(int i=0;i<centroid.numInstances();i++){
			Instance center=centroid.instance(i);
			double[] val=new double[center.numAttributes()];
			for(int j=0;j<center.numAttributes();j++){
				double valind=Double.parseDouble(center.value(j)+"");
				val[j]=valind;
			}
			L.add(val);
		}
		
		return L;
	}

	/**
	 * Writes the rows of data to the ARFF file arffout (numeric attributes, no class), clusters
	 * them with k-means (k clusters, seed 100) and returns the cluster index of each row.
	 */
	public double[] KmeansCluster(String arffout,double[][] data,int k ) throws Exception{
		// Attributes are named a0, a1, ... and counted from the first row, so every row needs that
		// many values.
		FastVector atts=new FastVector();
		for(int j=0;j<data[0].length;j++){
			atts.addElement(new Attribute("a"+j));
		}
		Instances newdata=new Instances("cluster",atts,data.length);
		for(int i=0;i<data.length;i++){
			newdata.add(new Instance(1.0,data[i]));
		}
		new WriteArff().ArffWriter(newdata, arffout);
		
		SimpleKMeans clusterer = new SimpleKMeans();
		clusterer.setNumClusters(k);
		clusterer.setSeed(100);
		clusterer.buildClusterer(newdata);
		
		double[] res=new double[data.length];
		for(int i=0;i<newdata.numInstances();i++){
			// clusterInstance gives an int cluster index, stored here as a double.
			res[i]=clusterer.clusterInstance(newdata.instance(i));
		}
		return res;
	}
	
	
}
