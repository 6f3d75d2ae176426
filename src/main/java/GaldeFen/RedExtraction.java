/*
 * Relabels as "Red" each model node whose region's average red component exceeds a per-region
 * threshold. SetInput takes RM under key "0" and gives each new region a 0.0 percent parameter.
 * Process reads the nodes of ProposedModel, whose ids must match region ids, and BuildModel
 * returns that graph unchanged. OptimizeLessLess raises and OptimizePlusPlus lowers each listed
 * region's percent by a random step, kept within [0, 100].
 */
package GaldeFen;

import JalroVel.RegionLight;
import JalroVel.RegionManagerLight;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import javax.media.jai.PlanarImage;

import rom.RomGraphPkg.RomGraphNominal;
import rom.RomGraphPkg.RomNodeNominal;

public class RedExtraction extends BelneLor.Process{
	
	public RegionManagerLight RM; 
	public PlanarImage ImSeg;
	
	public static void main(String[] args) {
		 
		
	}

	public RedExtraction(int Id, Hashtable<Integer, Double> Parameters) {
		super();
		
		this.Id=Id;
		SetParameters(Parameters);
		Semantic = "Red";

	}

public void OptimizeLessLess(RomGraphNominal ErrorModel) {
		
		Hashtable<Integer, Double> p = GetParameters();
		
	
	double maxparam=255 ;
		
		
		//recuperer la liste des regions
			ArrayList<RomNodeNominal> v1 = new ArrayList<RomNodeNominal> (ErrorModel.LstNode.values());
		
		Random ran = new Random();
			
			for (int i = 0; i < v1.size(); i++) {
				
				RomNodeNominal n1 = v1.get(i);
				
				
				RegionLight CurRegion = RM.Regions.get(n1.GetIdNode() + "");
				
				
				// The error graph's node ids must name regions present in RM and in the
				// parameters.
				double parampourcent = p.get(CurRegion.Id);
				
			
				// The step is drawn from [0, 100 - value), so the value stays below 100. For
				// example, 40 becomes something from 40 to 99.
				if ((int) (100-parampourcent) > 0)
					parampourcent += ran.nextInt((int) (100-parampourcent));
				
				
				if(parampourcent>=100)
					parampourcent=100;
				if(parampourcent<=0)
					parampourcent=0;
				
				p.put(CurRegion.Id,parampourcent);

								
				



			}



		
	}
	
public void OptimizePlusPlus(RomGraphNominal ErrorModel) {
		
		Hashtable<Integer, Double> p = GetParameters();
		
	
	double maxparam=255 ;
		
		
		//recuperer la liste des regions
			ArrayList<RomNodeNominal> v1 = new ArrayList<RomNodeNominal> (ErrorModel.LstNode.values());
		
		Random ran = new Random();
			
			for (int i = 0; i < v1.size(); i++) {
				
				RomNodeNominal n1 = v1.get(i);
				
				
				RegionLight CurRegion = RM.Regions.get(n1.GetIdNode() + "");
				
				
				// For example, 40 minus a draw from 0..39 gives 1..40, so the value shrinks
				// without reaching 0.
				double parampourcent = p.get(CurRegion.Id);
				
			
				// The step is bounded by the value itself, so it only draws while the value is at least 1.
				if ((int) parampourcent > 0)
					parampourcent -= ran.nextInt((int) parampourcent);
				
				
				if(parampourcent>=100)
					parampourcent=100;
				if(parampourcent<=0)
					parampourcent=0;
				
				p.put(CurRegion.Id,parampourcent);

								
				



			}



		
	}



	
	public Hashtable Output() {
		
		Hashtable out = new Hashtable();
		
		out.put("0", RM);

		return out;
	}

	public void Process() {
		
		Hashtable<Integer, Double> param = GetParameters();
		
		double maxparam=255 ;
		

		//recuperer la liste des regions
			ArrayList<RomNodeNominal> v2 = new ArrayList<RomNodeNominal> (ProposedModel.LstNode.values());
		
		Random ran = new Random();
		
			
			for (int i = 0; i < v2.size(); i++) {
				
				RomNodeNominal n1 = v2.get(i);
				
				RegionLight CurRegion = RM.Regions.get(n1.GetIdNode() + "");
				

				double parampourcent = param.get(CurRegion.Id);
				
				
				// The percent scales the 0–255 red range. For example, 40 gives th = 255 * 40 /
				// 100 = 102, so an average red of 103 or more gets the label.
				double th =  (maxparam * parampourcent / 100);
					
				int b = CurRegion.getAverageColorFromStaticField().GetRed();
				
				RomNodeNominal N= (RomNodeNominal) ProposedModel.LstNode.get(CurRegion.Id);
				
				if(b>th) {
					
					
					String lab = N.GetLabel();
					
					// The previous label is overwritten with Semantic. Regions at or below th keep
					// whatever label they had.
					lab=Semantic;
					
					N.SetLabel(lab);
					
				
				}
				

							
			}

	
	}

	public void SetInput(Hashtable Input) {
		
		// Percents already set for a region survive a new input, and only regions not seen before
		// start at 0.0.
		RM = (RegionManagerLight) Input.get("0");
		
		ArrayList<RegionLight> Regions =  new ArrayList(RM.Regions.values());
		
		for (int i = 0; i < Regions.size(); i++) {
			
			RegionLight reg = Regions.get(i);
			if(!Parameters.containsKey(reg.Id))
				Parameters.put(reg.Id,0.0);
		}
		

	}

	public RomGraphNominal BuildModel() {
		
		return ProposedModel;
	}

	/**
	 * Copies the parameters into a new table, and copies the graph and region manager through
	 * their own copy methods.
	 */
	public RedExtraction getACopy() {
		

		Hashtable<Integer,Double> newParameters = new Hashtable<Integer,Double>();
		 Enumeration<Integer> en = (Enumeration<Integer>) Parameters.keys();
		   while(en.hasMoreElements()){
		       Integer key = en.nextElement();
		       Double val = Parameters.get(key);
		       newParameters.put(key,val);
		   }
		   
		RedExtraction newproc = new RedExtraction(Id,newParameters);
		newproc.ProposedModel = ProposedModel.GetACopy();
		newproc.RM=RM.getACopy();
		newproc.Semantic=Semantic;

		return newproc;
	}
	
	
}
