/*
 * Segments the input image with SMRSeg, using parameter 0 times 100 as its threshold, and wraps
 * the label image and source in a RegionManagerLight with a built adjacency graph. Output exposes
 * that manager under "0". The two optimize calls move parameter 0 by 0.01 and clamp it to [0.02,
 * 100]. BuildModel yields a one-node graph, and SetInput does nothing.
 */
package GaldeFen;

import JalroVel.RegionManagerLight;

import ZalteNia.SMRSeg;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.media.jai.PlanarImage;

import rom.RomGraphPkg.RomGraphNominal;
import rom.RomGraphPkg.RomNodeNominal;

public class SegmentationProcess extends BelneLor.Process{
	
	public RegionManagerLight RM = null; 
	public PlanarImage Im;
	public PlanarImage ImSegDisplay;
	
	public static void main(String[] args) {
		 
		
	}

	public SegmentationProcess(PlanarImage Im,int Id, Hashtable<Integer, Double> Parameters) {
		super();
		this.Im = Im;

		Semantic = "Region";
		
		this.Id=Id;
		SetParameters(Parameters);

	}

	public void OptimizeLessLess(RomGraphNominal ErrorModel) {
		
		Hashtable<Integer, Double> p = GetParameters();
		
		double force = p.get(0);
		

		force -= 0.01;
		
		
		// The lower bound 0.02 maps to a segmentation threshold of 2 in Process.
		if (force < 0.02)
			force =0.02;
		
		
		p.put(0,new Double(force));
		

		
	}
	public void OptimizePlusPlus(RomGraphNominal ErrorModel) {
		
		Hashtable<Integer, Double> p = GetParameters();
		
		double force = p.get(0);
		

		force += 0.01;
		
		
		if (force >= 100)
			force = 100;
		
		
		p.put(0,new Double(force));
		

		
	}


	public void Process() {
		
		Hashtable<Integer, Double> p = GetParameters();
		
		double colorth = p.get(0);
		// For example, 0.15 becomes 15 and is rounded to an int for SMRSeg.
		colorth=colorth*100;
		
		SMRSeg SMR=null;
		try {
			SMR =  new  SMRSeg(Im,(int)Math.round(colorth));
		} catch (NullPointerException e1) {
			e1.printStackTrace();
			throw e1;
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
			throw e1;
		} catch (InterruptedException e1) {
			e1.printStackTrace();
			// The interrupt flag is restored before the unchecked wrapper is thrown, so callers
			// can still see it.
			Thread.currentThread().interrupt();
			throw new IllegalStateException("Segmentation was interrupted", e1);
		}
		
		RM = new RegionManagerLight(SMR.ImLabel,Im);

		// The adjacency graph is built here so that consumers of Output find RM.RAG ready.
		RM.BuildAdjacencyGraph();
		

	    ImSegDisplay = RM.GetSegmentedImageFalseColour();
	
	}

	public RomGraphNominal BuildModel() {
		
		ProposedModel = new RomGraphNominal(true,1);
		
		RomNodeNominal N = new RomNodeNominal(0,"");
		
		ProposedModel.AddNode(N);
		
		return ProposedModel;
		
		
	}
	public Hashtable Output() {
		
		Hashtable out = new Hashtable();
		
		out.put("0", RM);

		return out;
	}

	public void SetInput(Hashtable input) {
		
		
	}

	
	
	/**
	 * Process and BuildModel must have run, because RM and ProposedModel are copied through their
	 * own methods. The source image is shared, not copied.
	 */
	public SegmentationProcess getACopy() {
		
		PlanarImage copyimage = Im;

		Hashtable<Integer,Double> newParameters = new Hashtable<Integer,Double>();
		 Enumeration<Integer> en = (Enumeration<Integer>) Parameters.keys();
		   while(en.hasMoreElements()){
		       Integer key = en.nextElement();
		       Double val = Parameters.get(key);
		       newParameters.put(key,val);
		   }
		   
		SegmentationProcess copy = new SegmentationProcess(copyimage,Id,newParameters);
		copy.RM=RM.getACopy();
		copy.ProposedModel=ProposedModel.GetACopy();
		copy.Semantic=Semantic;
		
		
		return copy;
	}
}
