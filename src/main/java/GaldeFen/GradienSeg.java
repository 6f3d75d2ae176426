package GaldeFen;

import GarleZo.ImageLabel;
import GarleZo.RomDiZenzo;

import JalroVel.RegionManagerLight;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.media.jai.PlanarImage;

import rom.RomGraphPkg.RomGraphNominal;

/**
 * Process stage that segments Im by its Di Zenzo colour gradient: the gradient (force = parameter
 * 0) is binarised, the edge-free zones are grown into labelled regions, and the regions are put
 * in a RegionManagerLight with its adjacency graph. The model, Output() (RM under key "0") and
 * SetInput are those of SegmentationProcess.
 */
public class GradienSeg extends SegmentationProcess{

	public GradienSeg(PlanarImage Im,int Id, Hashtable<Integer, Double> Parameters) {
		super(Im, Id, Parameters);
	}

	public void OptimizeLessLess(RomGraphNominal ErrorModel) {
		Hashtable<Integer, Double> p = GetParameters();
		double force = p.get(0);
		force -= 0.5;
		if (force < 0.5)
			force = 0.5;
		p.put(0,new Double(force));
	}

	public void OptimizePlusPlus(RomGraphNominal ErrorModel) {
		Hashtable<Integer, Double> p = GetParameters();
		double force = p.get(0);
		force += 0.5;
		if (force >= 100)
			force = 100;
		p.put(0,new Double(force));
	}

	public void Process() {
		double force = GetParameters().get(0);
		PlanarImage edgefree = new RomDiZenzo(Im, force).getGradientImageBinaryzed();
		ImageLabel label = new ImageLabel(edgefree);
		RM = new RegionManagerLight(label.ImLabel, Im);
		RM.BuildAdjacencyGraph();
		ImSegDisplay = RM.GetSegmentedImageFalseColour();
	}

	public GradienSeg getACopy() {
		Hashtable<Integer,Double> newParameters = new Hashtable<Integer,Double>();
		Enumeration<Integer> en = Parameters.keys();
		while(en.hasMoreElements()){
			Integer key = en.nextElement();
			newParameters.put(key,Parameters.get(key));
		}
		GradienSeg copy = new GradienSeg(Im,Id,newParameters);
		if (RM != null)
			copy.RM=RM.getACopy();
		if (ProposedModel != null)
			copy.ProposedModel=ProposedModel.GetACopy();
		copy.Semantic=Semantic;
		return copy;
	}
}
