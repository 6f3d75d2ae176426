/*
 * Declares what a process must offer to an optimiser: read and write its numeric parameters keyed
 * by index, exchange a graph model, run itself, produce a copy, take input and give output as
 * tables, and adjust itself against an error model.
 */
package BelneLor;

import java.util.Hashtable;

import rom.RomGraphPkg.RomGraphNominal;

public interface Optimizable {
	    public abstract void SetParameters(Hashtable<Integer,Double>  Parameters) ;	
	    public abstract Hashtable<Integer,Double>  GetParameters() ;	
	    public abstract RomGraphNominal  GetModel() ;	
	    public abstract void SetModel(RomGraphNominal model);	
	    public abstract void Process();	
	    public abstract Process  getACopy();	
	    /**
	     * The boolean picks the direction: true leads to OptimizePlusPlus and false to
	     * OptimizeLessLess, as Process implements it.
	     */
	    public abstract void Optimize(boolean moreorles, RomGraphNominal ErrorModel);	
	    public abstract void OptimizePlusPlus(RomGraphNominal ErrorModel);	
	    public abstract void OptimizeLessLess(RomGraphNominal ErrorModel);	
	    public abstract Hashtable Output();
	    public abstract void SetInput(Hashtable Information);
	    public abstract RomGraphNominal BuildModel();
}
