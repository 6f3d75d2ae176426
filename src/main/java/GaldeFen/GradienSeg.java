package GaldeFen;

import GarleZo.ImageLabel;
import GarleZo.RomDiZenzo;

import JalroVel.RegionManagerLight;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.media.jai.PlanarImage;

import rom.RomGraphPkg.RomGraphNominal;
import rom.RomGraphPkg.RomNodeNominal;

/**
 * Process stage that segments Im by its Di Zenzo colour gradient: the gradient (force = parameter
 * 0) is binarised, the edge-free zones are grown into labelled regions, and the regions are put
 * in a RegionManagerLight with its adjacency graph. Output() hands it on under key "0".
 */
public class GradienSeg extends BelneLor.Process{

	public RegionManagerLight RM = null;
	public PlanarImage Im;
	public PlanarImage ImSegDisplay;

	public GradienSeg(PlanarImage Im,int Id, Hashtable<Integer, Double> Parameters) {
		super();
		this.Im = Im;
		Semantic = "Region";
		this.Id=Id;
		SetParameters(Parameters);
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

	/**
	 * The model is a single node 0, matching the single parameter.
	 */
	public RomGraphNominal BuildModel() {
		ProposedModel = new RomGraphNominal(true,1);
		ProposedModel.AddNode(new RomNodeNominal(0,""));
		return ProposedModel;
	}

	public Hashtable Output() {
		Hashtable out = new Hashtable();
		out.put("0", RM);
		return out;
	}

	public void SetInput(Hashtable input) {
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
