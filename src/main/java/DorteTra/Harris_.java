package DorteTra;

import ij.ImagePlus;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import weka.clusterers.EM;
import weka.core.Attribute;
import weka.core.FastVector;
import weka.core.Instance;
import weka.core.Instances;

/**
 * Harris corners of an ImageJ image grouped into blobs: the corners are clustered on their
 * positions (Weka EM) and each cluster gives the rectangle around the local windows of its corners.
 */
public class Harris_ {

	public ArrayList<Rectangle> blobs=new ArrayList<Rectangle>();
	private Harris harris;

	public Harris_(ImagePlus ip){
		// Harris reads band 1 (green), so grey images go through RGB first
		harris=new Harris(new ImageNM(ip.getProcessor().convertToRGB().getBufferedImage()));
		harris.process();
	}

	/**
	 * Clusters the corners into k groups; k=-1 lets EM choose the number of clusters by
	 * cross-validation. Fills blobs with one rectangle per non-empty cluster, in cluster order.
	 */
	public void ClusterCorners(int k){
		blobs=new ArrayList<Rectangle>();
		List<Harris.Corner> corners=harris.getCorners();
		if (corners.isEmpty()) return;
		FastVector atts=new FastVector();
		atts.addElement(new Attribute("x"));
		atts.addElement(new Attribute("y"));
		Instances data=new Instances("corners",atts,corners.size());
		for (Harris.Corner c:corners) data.add(new Instance(1.0,new double[]{c.getX(),c.getY()}));
		int half=(int)Math.sqrt(harris.computeSizeofLocalWindow())/2;
		TreeMap<Integer,Rectangle> clusters=new TreeMap<Integer,Rectangle>();
		try {
			EM em=new EM();
			em.setNumClusters(k);
			em.buildClusterer(data);
			for (int i=0;i<corners.size();i++){
				Harris.Corner c=corners.get(i);
				Rectangle r=new Rectangle(c.getX()-half,c.getY()-half,2*half+1,2*half+1);
				int label=em.clusterInstance(data.instance(i));
				if (clusters.containsKey(label)) clusters.get(label).add(r); else clusters.put(label,r);
			}
		} catch (Exception e) {
			throw new RuntimeException("corner clustering failed",e);
		}
		blobs.addAll(clusters.values());
	}
}
