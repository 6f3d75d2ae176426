package MiteVik;

import ZenvoTix.GraphMatching;
import ZenvoTix.GraphMatchingInformation;

import FennoRen.HandlingImage;

import GaldeFen.MergingProcess;

import BelneLor.Process;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;

import javax.media.jai.PlanarImage;

import rom.RomGraphPkg.RomGraphNominal;
import rom.RomGraphPkg.RomNodeNominal;

//Genetic Algorithm Graph Semantic
//Single Chromosome
// Run a sequence of procesing 
// Data Processes/ Dedicated Function: e.g segmentation merging, etc...
// Fitness function: Quantitative Comparison of a proposed model and a reference model
// Optimization fucntion: Mutation / CrossOver :Run automaticaly update the model in order to improve and minimize the fitness function 
public class Individual {
	/**
	 * This is an ordered processing chain, and index 0 is the segmentation process. The mutation
	 * and crossover operators never pick index 0, because nextInt(size-1)+1 yields 1..size-1. With
	 * fewer than two processes, nextInt throws IllegalArgumentException.
	 */
	ArrayList<Process> Processes;	
	public RomGraphNominal ProposedModel;// Proposed Model
	public RomGraphNominal ReferenceModel;// Reference Model
	public RomGraphNominal ErrorModel;//Compared function 

	public int rank;
	public double score;
	public static void main(String[] args) {
	}

	public Individual(int rank, ArrayList<Process> processes){
		this.rank=rank;
		Processes=processes;
		
	}

	// Optimizes randomly chosen nodes of the merging process model, re-running the chain after each change
	public int IncreaseRandomlyOneParamater(RomGraphNominal error){		
		Random ran = new Random();
		int aleaidprocess= ran.nextInt(Processes.size()-1);
		aleaidprocess++;// not nthe 0 Segmentation Process
		aleaidprocess=1;// not nthe 0 Segmentation Process
		Process proc=Processes.get(aleaidprocess);
		Hashtable<Integer, Double> param =proc.GetParameters ();
		// nextInt throws if the parameter table is empty. The count ranges from 0 to size-1, so
		// the loop may run zero times.
		int nbfois=ran.nextInt(param.size());
		for(int i=0;i<nbfois;i++){
			
			param = proc.GetParameters();
			ProposedModel=proc.GetModel();// vousn'avez surement pas besoin de faire ca!!!
			// A model with no nodes makes nextInt throw.
			int aleaparameter= ran.nextInt(ProposedModel.GetNbNodes());// random choose anode in the model
			RomNodeNominal N=null;
			try {
				N = ProposedModel.GetNodeFromIndex(aleaparameter);//aleaparamter^th node int the model
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The chosen node is wrapped in a one-node graph and passed to Optimize with a
			// coin-flipped flag.
			RomGraphNominal g= new RomGraphNominal(false, 3,"");
			g.AddNode(N);
			
			if(ran.nextDouble()>0.5){
				proc.Optimize(true,g);
				System.out.println(proc.Id +"  "+ true);
			}
			else {
				proc.Optimize(false,g);
				System.out.println(proc.Id +"  "+ false);
			}
			// Re-running from the changed process feeds its new model and output to every later
			// process before the next node is picked.
			run(aleaidprocess);// only process from aleaidprocess onward is concernned
		}
		return aleaidprocess;
	}

	///Split merging without taking care of previous one
	public void Mutation(RomGraphNominal error){		
		Random ran = new Random();
		int aleaidprocess= ran.nextInt(Processes.size()-1);
		aleaidprocess++;// not nthe 0 Segmentation Process
		Process proc=Processes.get(aleaidprocess);
		Hashtable<Integer, Double> param =proc.GetParameters ();
		int nbfois=ran.nextInt(param.size());
		for(int i=0;i<nbfois;i++){
			ProposedModel=proc.GetModel();// vousn'avez surement pas besoin de faire ca!!!
			int aleaparameter= ran.nextInt(ProposedModel.GetNbNodes());// random choose anode in the model
			param =proc.GetParameters ();
			RomNodeNominal N=null;
			try {
				N = ProposedModel.GetNodeFromIndex(aleaparameter);//aleaparamter^th node int the model
			} catch (Exception e) {
				e.printStackTrace();
			}
			RomGraphNominal g= new RomGraphNominal(false, 3,"");
			g.AddNode(N);
			if(ran.nextDouble()>0.5){
				proc.Optimize(true,g);
				System.out.println(proc.Id +"  "+ true);
			}
			else {
				proc.Optimize(false,g);
				System.out.println(proc.Id +"  "+ false);
			}
		}
		run(aleaidprocess);// only process from aleaidprocess onward is concernned
	}

	///Split merging with taking care of previous one
	public void DrivenMutation(RomGraphNominal error){		
		Random ran = new Random();
		int aleaidprocess= ran.nextInt(Processes.size()-1);
		aleaidprocess++;// not nthe 0 Segmentation Process
		Process proc=Processes.get(aleaidprocess);
		Hashtable<Integer, Double> param =proc.GetParameters ();
		int nbfois=ran.nextInt(param.size());
		for(int i=0;i<nbfois;i++){
			ProposedModel=proc.GetModel();// vousn'avez surement pas besoin de faire ca!!!
			int aleaparameter= ran.nextInt(error.GetNbNodes());// random choose anode in the model
			param =proc.GetParameters ();
			RomNodeNominal N=null;
			try {
				N = error.GetNodeFromIndex(aleaparameter);//aleaparamter^th node int the model
			} catch (Exception e) {
				e.printStackTrace();
			}
			RomGraphNominal g= new RomGraphNominal(false, 3,"");
			g.AddNode(N);
			if(ran.nextDouble()>0.5){
				proc.Optimize(true,g);
				System.out.println(proc.Id +"  "+ true);
			}
			else {
				proc.Optimize(false,g);
				System.out.println(proc.Id +"  "+ false);
			}
			run(aleaidprocess);// only process from aleaidprocess onward is concernned
		}
	}
	/**
	 * The error argument is not read. Exactly one node is changed per call, but the nextInt on the
	 * parameter count still runs, so an empty parameter table still throws.
	 */
	public void MutationOne(RomGraphNominal error){		
		Random ran = new Random();
		int aleaidprocess= ran.nextInt(Processes.size()-1);
		aleaidprocess++;// not nthe 0 Segmentation Process
		Process proc=Processes.get(aleaidprocess);
		Hashtable<Integer, Double> param =proc.GetParameters ();
		int nbfois=ran.nextInt(param.size());
		nbfois=1;
		for(int i=0;i<nbfois;i++){
			ProposedModel=proc.GetModel();// vousn'avez surement pas besoin de faire ca!!!
			int aleaparameter= ran.nextInt(ProposedModel.GetNbNodes());// random choose anode in the model
			param =proc.GetParameters ();
			RomNodeNominal N=null;
			try {
				N = ProposedModel.GetNodeFromIndex(aleaparameter);//aleaparamter^th node int the model
			} catch (Exception e) {
				e.printStackTrace();
			}
			RomGraphNominal g= new RomGraphNominal(false, 3,"");
			g.AddNode(N);
			if(ran.nextDouble()>0.5){
				proc.Optimize(true,g);
				System.out.println(proc.Id +"  "+ true);
			}
			else {
				proc.Optimize(false,g);
				System.out.println(proc.Id +"  "+ false);
			}
			run(aleaidprocess);// only process from aleaidprocess onward is concernned
		}
	}




	/**
	 * The process at CurProcess runs on its current input. Each later process first takes the
	 * previous process's model and output, in that order. Earlier processes are not re-run.
	 */
	public void run(int CurProcess) {
		for(int i=CurProcess;i<Processes.size();i++){
			Process curproc=Processes.get(i);
			if(i==CurProcess){
				curproc.Process();
			}
			else{
				Process procavant=Processes.get(i-1);
				// Change the model of currentprocess with the previous one
				// Change the input of current process using the output of the previous one process
				RomGraphNominal g=procavant.GetModel();
				curproc.SetModel(g);
				curproc.SetInput(procavant.Output());
				curproc.Process();
			}
		}
	}

	/**
	 * Evaluate the graphical model by computing a distance with the reference model
	 */
	public double fitness(RomGraphNominal modelReference) {
		
		ReferenceModel = modelReference;
		
		// Only the model of the last process is compared, and the score is the GraphMatching
		// distance.
		Process proc=Processes.get(Processes.size()-1); //do not check the value of first process
		
		ProposedModel = proc.GetModel();
				
		double score = (new GraphMatching(ProposedModel, ReferenceModel)).dist;
		
		return score;
	}

	/**
	 * Return the nodes of the proposed model whose label has no match in the reference model
	 */
	public RomGraphNominal getWrongNodes() {

		//create empty model
		RomGraphNominal g = new RomGraphNominal(true, 2);
		
		if (ReferenceModel.GetNbNodes() < ProposedModel.GetNbNodes()){
			ArrayList<RomNodeNominal> v1 = new ArrayList<RomNodeNominal>(ProposedModel.LstNode.values());
			ArrayList<RomNodeNominal> v2 = new ArrayList<RomNodeNominal>(ReferenceModel.LstNode.values());

			ArrayList<Integer> L = new ArrayList<Integer>();
			ArrayList<Integer> M = new ArrayList<Integer>();
			for(int i=0;i<v1.size();i++){
				RomNodeNominal n1 = v1.get(i);
				String val1 = n1.GetLabel();
				for(int j=0;j<v2.size();j++){
					RomNodeNominal n2 = v2.get(j);
					String val2 = n2.GetLabel();
					Integer id=new Integer(n2.GetIdNode());
					if(val1.equals(val2))
							if(!L.contains(id)) { 
								L.add(id);
								M.add(new Integer(n1.GetIdNode()));
								// Jumping j to the end stops the inner loop, so each proposed node
								// claims at most one reference node with the same label.
								j=v2.size();
							}
				}
			}

			// ajouter les node en trop
			for(int i=0;i<v1.size();i++){
				RomNodeNominal n1 = v1.get(i);
				n1.GetLabel();
				Integer id=new Integer(n1.GetIdNode());
				if(!M.contains(id)) {
					g.AddNode(n1.GetACopy());
				}
			}
			
		}
		return g;	  
	}	

	/**
	 * Return a copy of the individual
	 */
	public Individual getACopy() {
		ArrayList<Process> L= new ArrayList<Process>();
		for(int i=0; i<Processes.size();i++){
			Process p=Processes.get(i);
			L.add(p.getACopy());
		}
		Individual I=new Individual(rank,L);
		I.rank=rank;
		I.score=score;
		I.ReferenceModel=ReferenceModel.GetACopy();
		return I;
	}

	public void Output() {
		MergingProcess proc=((MergingProcess)Processes.get(Processes.size()-1));
		proc.ProposedModel.ExportJPG(".\\Ressource", ".\\ProposedModel.jpg");
		proc.ProposedModel.WriteGFormat(".\\ProposedModel.g");
		(new HandlingImage()).WriteImage(proc.RM.GetSegmentedImageFalseColour(),"segfin.tif");		
	}
	public void Output(String Id) {
		MergingProcess proc=((MergingProcess)Processes.get(Processes.size()-1));
		proc.ProposedModel.ExportJPG(".\\Ressource", ".\\"+Id+"ProposedModel.jpg");
		proc.ProposedModel.WriteGFormat(".\\"+Id+"ProposedModel.g");
		PlanarImage Im = proc.RM.GetSegmentedImageFalseColour();
		(new HandlingImage()).WriteImage(Im,"./Output/"+Id+"segfin.tif");
		// Code couleur chaqle label = une couleur fauxd
		PlanarImage ImSemantic = proc.RM.GetSegmentedImageSemanticColour();
		(new HandlingImage()).WriteImage(ImSemantic,"./Output/"+Id+"segSemanticfin.tif");
	}


	/**
	 * This individual's last model is compared with ReferenceModel, and the resulting error graph
	 * drives Optimize on one random non-segmentation process. The chain is then re-run from that
	 * process. ReferenceModel must be set.
	 */
	public void CrossOver(Individual other) {
		//IndividualModel
		Process proc1=Processes.get(Processes.size()-1);
		RomGraphNominal model1=proc1.GetModel();
		//OtherModel
		Process proc2=other.Processes.get(Processes.size()-1);
		RomGraphNominal model2=proc2.GetModel();		
		RomGraphNominal Errorgraph=(new GraphMatchingInformation(model1,ReferenceModel)).gerror;
		// chose a haf chromoseom
		Random ran = new Random();
		int alea=ran.nextInt(Processes.size()-1);
		alea++;
		Process proc=Processes.get(alea);
		if(ran.nextBoolean()) proc.Optimize(true,Errorgraph);
		else	proc.Optimize(false,Errorgraph);
		run(alea);
	}
	
	/*
	 * Extract the nodes of model1 that are not in the partial matching with model2
	 */
	public RomGraphNominal getWrongNodes(RomGraphNominal model1,RomGraphNominal model2) {
		RomGraphNominal gmatch = model1.NodeMatchingPartial(model2);
		RomGraphNominal gerror = new RomGraphNominal(true, 2);
		ArrayList<RomNodeNominal> v1 = new ArrayList<RomNodeNominal>(model1.LstNode.values());
		for(int i=0;i<v1.size();i++){
			RomNodeNominal n1 = v1.get(i);
			Integer id=new Integer(n1.GetIdNode());
			if(!gmatch.LstNode.contains(id)) gerror.AddNode(n1.GetACopy());
		}
		return gerror;
	}
}
