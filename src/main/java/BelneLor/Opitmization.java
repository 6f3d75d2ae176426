/*
 * Holds the shared state for an optimisation run: a reference graph model, a proposed model,
 * counters for cycles and processes, a best score, label lists and the processes that take part.
 * The constructor sets only the reference model and the process list. Subclasses supply the
 * Modelable cycle of Init, Loop and CompareModel.
 */
package BelneLor;

import java.util.ArrayList;

import rom.RomGraphPkg.RomGraphNominal;

public abstract class Opitmization implements Modelable {
	   public boolean Desicion =  true;
	   public RomGraphNominal  ReferenceModel  =  null;
	   public RomGraphNominal ProposedModel = null;
	   
	   public int NbCycle= 0;
	   public int NbProcess = 0;
	   
	   public int CurProcess = 0;
	   
	   public double BestScore = 0;
	   public ArrayList<String> EdgeLabels = new ArrayList<String>();
	                                           
	   public ArrayList<String> NodeLabels = new ArrayList<String>();

       /** \brief processes taking part in the optimization
        *
        */                                
       public ArrayList<Process> AllProcesses = new ArrayList<Process>();
	
/**
 * Keeps the caller's list object itself rather than a copy, so processes the caller adds or
 * removes later are seen here; the new empty list from the field initialiser is discarded.
 */
protected Opitmization( final RomGraphNominal ReferenceModel, final  ArrayList<Process> AllProcesses)
       {
        this.ReferenceModel   = ReferenceModel; 
        this.AllProcesses     = AllProcesses;
        
       }     
  
public static void main(final String[] args)
    {
    }

}
