package MelbeVio;

import FeatureExtraction.ImageFeatures;

import FennoRen.HandlingImage;

import DorteTra.Harris_;

import JalroVel.RegionLight;
import JalroVel.RegionManagerLight;

import ZalteNia.SMRSeg;

import ij.ImagePlus;
import ij.process.ImageConverter;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.media.jai.PlanarImage;

import mpi.SIFT;
import mpi.cbg.fly.Feature;

/**
 * Finds blobs by one of the method strings below, then turns them into feature vectors and a
 * BlobGraph.
 */
public class BlobExtraction {
	public static String segmentation="segmentation";
	public static String tree="tree";
	public static String interestpoints="interestpoints";
	public static String SIFT_STR="SIFT";

	public static String cadastralmap="cadastralmap";
	private String method;
	private RegionManagerLight Blobs;
	private BlobGraph bg;
	private ArrayList<Rectangle> recs;
	private PlanarImage im;
	public BlobExtraction(PlanarImage im, String method) {
		this.method=method;
		this.im=im;
		// this.im keeps the input as given; the bordered, RGB-converted and resized image lives
		// only in the local im used for detection here.
		im=new HandlingImage().addWhiteBorderExtra(im, 10);
		ImagePlus ipl=new HandlingImage().JAITOImagePlus(im);
		if (ipl.getBitDepth()<24){
			ImageConverter bd=new ImageConverter(ipl);
			bd.convertToRGB();
			im=new HandlingImage().ImagePlusToJAI(ipl);
		}
		// Only width triggers resizing, but the scale uses the longer side: 3000x1500 becomes
		// 2000x1000, and 2500x5000 becomes 1000x2000.
		if (ipl.getWidth()>2000){
			int maxs=Math.max(ipl.getWidth(), ipl.getHeight());
			double rate=2000.0/((double) maxs);
			ipl.setProcessor("resized", ipl.getProcessor().resize((int)(ipl.getWidth()*rate), (int)(ipl.getHeight()*rate)));
			im=new HandlingImage().ImagePlusToJAI(ipl);
		}
		// segmentation, tree and cadastralmap run the same segmentation; on a caught exception
		// Blobs stays null and ExtractFeatures then fails on it.
		if (method.equals(segmentation)){
			try {
				SMRSeg SMR=new SMRSeg(im);	
				Blobs=SMR.RML;		
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (method.equals(tree)){
			try {
				SMRSeg SMR=new SMRSeg(im);				
				Blobs=SMR.RML;
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (method.equals(cadastralmap)){
			try {
				SMRSeg SMR=new SMRSeg(im);				
				Blobs=SMR.RML;
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// SIFT does no detection here, since it runs in ExtractFeatures.
		if (method.equals(interestpoints)){
		
			ImagePlus ip=new HandlingImage().JAITOImagePlus(im);
			Harris_  Ip=new Harris_ (ip);
			Ip.ClusterCorners(-1);
			recs=Ip.blobs;
			this.im=im; // the blob rectangles are in the bordered image's coordinates
		}
	}
	/**
	 * This method extract of a fixed length vector features from each blob. It fills a vector of vectors.
	 * @return
	 */
	public ArrayList<double[]> ExtractFeatures(){
		// Each call replaces the BlobGraph; an unknown method returns an empty list and leaves the
		// graph null.
		bg =new BlobGraph();
		ArrayList<double[]> res=new ArrayList<double[]>();
		/**
		 * In the case of segmentation we consider the average red, green, blue as features. In the case 
		 * we are not using tree Representation
		 */
		if (method.equals(segmentation)){
			// Each region gets three features: its mean red, green and blue.
			Enumeration<RegionLight> en=Blobs.Regions.elements();Blobs.BuildAdjacencyGraph();bg.g=Blobs.RAG;
			while (en.hasMoreElements()){
				RegionLight r=en.nextElement();
				int red=r.getAverageColorFromStaticField().GetRed();
				int green=r.getAverageColorFromStaticField().GetGreen();
				int blue=r.getAverageColorFromStaticField().GetBlue();
				double[] f=new double[3];f[0]=red;f[1]=green;f[2]=blue;
				Blob b=new Blob(); 
				res.add(f); b.Feature=f;b.id=r.Id;
				b.BoundingBox=r.getBoundingBox();
				bg.blobs.add(b);
			}
		}
		/**
		 * In the case of segmentation we consider the average red, green, blue as features. In the case 
		 * we are using tree Representation
		 */
		if (method.equals(tree)){
			Enumeration<RegionLight> en=Blobs.Regions.elements();Blobs.BuildInclusionTree();bg.g=Blobs.RAG;
			while (en.hasMoreElements()){
				RegionLight r=en.nextElement();
				int red=r.getAverageColorFromStaticField().GetRed();
				int green=r.getAverageColorFromStaticField().GetGreen();
				int blue=r.getAverageColorFromStaticField().GetBlue();
				double[] f=new double[3];f[0]=red;f[1]=green;f[2]=blue;
				Blob b=new Blob(); 
				res.add(f); b.Feature=f;b.id=r.Id;
				b.BoundingBox=r.getBoundingBox();
				bg.blobs.add(b);
			}
		}
		/**
		 * In the case of the cadastral map we consider the region size as feature. In the case 
		 * we are using adjacency Graph Representation
		 */
		if (method.equals(cadastralmap)){ 
			Blobs.BuildAdjacencyGraph();bg.g=Blobs.RAG;
			Enumeration<RegionLight> en=Blobs.Regions.elements();
			
			while (en.hasMoreElements()){
				RegionLight r=en.nextElement();
				Blob b=new Blob();
				double[] features=new double[1];
				features[0]=r.getSize();
				double[] f=features; 
				res.add(f); b.Feature=f;b.id=r.Id;
				b.BoundingBox=r.getBoundingBox();
				bg.blobs.add(b);
			}
		}
		/**
		 * In the case of interest point we extract the image features of each bounding box.
		 */
		if (method.equals(interestpoints)){
			for (int i=0;i<recs.size();i++){
				Rectangle r=recs.get(i);
				ImageFeatures IF=new ImageFeatures(im.getAsBufferedImage(),r);
				double[] vec=IF.getFeatureVectorDouble();
				Blob b=new Blob();
				// Blob ids are positions in recs, which BlobGraph relies on to index blobs.
				res.add(vec); b.Feature=vec;b.id=i;b.BoundingBox=r;
				bg.blobs.add(b);
			}
		}
		if (method.equals(SIFT_STR)){
			ImagePlus ip=new HandlingImage().JAITOImagePlus(im);
			SIFT SIFTT=new SIFT();
			SIFTT.init(ip);
			SIFTT.run("");
			// Polygons and fs1 are read with the same index, so they must be parallel lists.
			for (int i=0;i<SIFTT.Polygons.size();i++) {
				Rectangle r=SIFTT.Polygons.get(i);
				Feature features=SIFTT.fs1.get(i);
				double[] f=new double[features.descriptor.length];
				for (int j=0;j<f.length;j++) f[j]=features.descriptor[j];
				Blob b=new Blob();
				res.add(f);b.Feature=f;
				b.id=i;
				b.BoundingBox=r;
				bg.blobs.add(b);
			}
			return res;
		}

		return res;

	}
	public static void main(String[] args) {
		
	}
	public BlobGraph getBlobGraph() {
		
		return bg;
	}
}
