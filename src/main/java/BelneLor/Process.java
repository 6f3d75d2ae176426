/*
 * Gives every process an Id, a semantic string, a proposed model, a parameter table and a table of
 * named rectangles as input. It implements parameter access, model access and the Optimize
 * dispatch; running, copying, building the model and the two adjustment steps are left to
 * subclasses.
 */
package BelneLor;

import java.awt.Rectangle;
import java.util.Hashtable;

import rom.RomGraphPkg.RomGraphNominal;

public abstract class Process implements Optimizable {

   public int Id = 0;
   public String Semantic;
   public RomGraphNominal ProposedModel = null;
   public Hashtable<Integer,Double>  Parameters = new Hashtable<Integer,Double>();
   public Hashtable<String,Rectangle> Information = new Hashtable<String,Rectangle>();	
   
   public Hashtable<Integer, Double> GetParameters()
   {
	   return(this.Parameters);
   }
   
   public void SetParameters(Hashtable<Integer, Double> Parameters)
   {
	   this.Parameters = Parameters;
   }
   
   /**
    * Only routes the call; all adjustment work happens in the subclass's OptimizePlusPlus or
    * OptimizeLessLess.
    */
   public void Optimize(boolean moreorles, RomGraphNominal ErrorModel)
   {
	   if (moreorles)
	      OptimizePlusPlus(ErrorModel);
	   else
		   OptimizeLessLess(ErrorModel);
		   
   }

   /**
    * Builds a fresh model on each call through BuildModel, so what SetModel stored in
    * ProposedModel is not what this returns unless BuildModel uses it.
    */
   public RomGraphNominal GetModel () 
   {
	   return(this.BuildModel());
   }
   	   
   public void SetModel (RomGraphNominal model) 
   {
	   this.ProposedModel = model;
   }   
}
