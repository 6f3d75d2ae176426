/*
 * An individual of a genetic algorithm whose genome is one set of prototype graphs per class, held
 * in KGraphVector and keyed by class name. MakeFitness scores it against labelled learning graphs,
 * either by 1-nearest-neighbour recognition and error rates or by an intra-class distance, and
 * stores each result in Score under its criterion name. The recognition fitness also records which
 * prototypes served well (GoodProto) and all prototypes seen (AllProto). CrossOVer reads those two
 * tables from both parents unless the criterion is MinimizeIntraClassDistance, so fitness must be
 * computed first. CrossOVer, Mutation and getACopy each build new individuals class by class, and
 * only the copy keeps the scores.
 */
package rom.GraphGeneticAlgorithmPkg;

import IxviNo.WekaClassifier;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import rom.DataSettingPkg.MakeSettingAutomatically;
import rom.GraphClassificationPkg.KnnGraphClassifier;
import rom.RomExceptionPkg.RomException;
import rom.RomGraphPkg.RomGraphNominal;
import rom.Tools;

public class Individu {

	public Hashtable KGraphVector = new Hashtable();//contains K Prototype by Class
	/**
	 * Maps a criterion name such as MinimizeErrorRate to its Double value; the fitness methods
	 * fill it and getACopy copies it.
	 */
	public Hashtable Score;
	public int Rank,NbGraphPrototype;
	public boolean IsDominant=false;
	public int NbClasses;
	public int IdIndividu;
	/**
	 * Forced to 0 by MakeFitness for a single criterion and again inside the recognition fitness
	 * before it is passed on as the reject threshold.
	 */
	double RejectThresHold;
	/**
	 * Both stay null until FitnessMaximiseRecognitionRate1NN runs. Their keys are prototype graph
	 * objects returned by the classifier under "goodproto" and "allproto", and CrossOVer looks
	 * graphs up by these keys.
	 */
	private Hashtable GoodProto,AllProto;
	/**
	 * The three criterion names serve both as keys in Score and as the values expected in the
	 * scoreNames and criterion arrays.
	 */
	public static String Maximize1NNRecognitionRate="Maximize1NNRecognitionRate";
	public static String MinimizeErrorRate="MinimizeErrorRate";
	public static String MinimizeIntraClassDistance="MinimizeIntraClassDistance";
	
    /**
     * KGraphVector starts empty, and AddKGraph must be called once per class before the fitness,
     * crossover or mutation methods, which walk NbClasses entries.
     */
    public Individu(int NbProto,int NbClasses,int Id)
    {
        NbGraphPrototype=NbProto;
        this.NbClasses=NbClasses;
        Score=new Hashtable();
        this.IdIndividu=Id;
    }
    /**
     * Add one KGraph into the vector in the individu
     * @param Classe
     * @param Kg, 
     * @throws RomException 
     */
    public void AddKGraph(String Classe,KRomGraphNominal Kg) throws RomException
    {
        // Refuses a further class once NbClasses sets are held. Below that limit, putting a class
        // name that is already present replaces its set without growing the table.
        if(KGraphVector.size()==NbClasses)
            throw new RomException("Error KGraph Couldn't be added into the individu., cos It's full. Normal size="+NbClasses+" Now Size="+KGraphVector.size());
        else
            KGraphVector.put(Classe, Kg);
    }
    /**
     * Compute the fitness scores named in scoreNames
     * @param LearningGraphs
     * @param graphDistance
     * @param NbElementByClass 
     * @param scoreNames
     * @throws RomException 
     */
	 public void MakeFitness(Hashtable LearningGraphs,String graphDistance,Hashtable NbElementByClass,String[] scoreNames) throws RomException
	{
		// Dispatches on the number of names. One name picks either the distance fitness or the
		// recognition fitness, and two names always run the recognition fitness, which then stores
		// both. A single MinimizeErrorRate, an unknown single name or any other count leaves Score
		// untouched.
		if(scoreNames.length==1)
			RejectThresHold=0.0;
		if(scoreNames.length==1 )
			if(scoreNames[0].equals(MinimizeIntraClassDistance))
			    FitnessMinimiseDistanceIntraClasse(LearningGraphs, graphDistance, NbElementByClass);
		if(scoreNames.length==1 )
			if(scoreNames[0].equals(Maximize1NNRecognitionRate))
			    FitnessMaximiseRecognitionRate1NN(LearningGraphs, graphDistance, scoreNames);
		if(scoreNames.length==2 )
		    FitnessMaximiseRecognitionRate1NN(LearningGraphs, graphDistance, scoreNames);
		
		  
	}
	  
	 /***
	  * minimize Error and maximize recognition rate
	  * @param LearningGraphs
	  * @param graphDistance
	  * @param scoreNames
	  */
	 void FitnessMaximiseRecognitionRate1NN(Hashtable LearningGraphs,String graphDistance,String[] scoreNames) throws RomException
	 {
		 KnnGraphClassifier KNN=new KnnGraphClassifier();
		 double RecognitionRate=0,RejectRate=0;
	 	Enumeration en,en3;
	 	Hashtable AllGraphsOfAllKGraphs = new Hashtable();
	     en=KGraphVector.elements();
	     // The size checks in this method only print the actual count and call ReadConsole;
	     // execution continues afterwards.
	     if(KGraphVector.size()!=NbClasses)
	     {
	    	 System.out.println(KGraphVector.size()+"kgvect");
	    	 Tools t=new Tools();
	    	 t.ReadConsole();
	     }
	     while(en.hasMoreElements())	//Collect All graph From the Vector K
	     {
	        KRomGraphNominal KG=(KRomGraphNominal)en.nextElement();
	        if(KG.KGraphs.size()!=NbGraphPrototype)
	        {
	       	 	System.out.println(KG.KGraphs.size()+"kg");
	       	 	Tools t=new Tools();
	       	 	t.ReadConsole();
	        }
            en3=KG.KGraphs.elements();
            while(en3.hasMoreElements())
            {
           	 RomGraphNominal g=(RomGraphNominal)en3.nextElement();
           	 g.ExtractFingerPrint();
           	 // Keyed by file name, so two prototypes sharing a name collapse into one entry. The
           	 // total then falls short of NbClasses*NbGraphPrototype, for example 11 instead of
           	 // 3*4=12, which trips the check below.
           	 AllGraphsOfAllKGraphs.put(g.GetFileName(), g);
            }
	     }
	     if(AllGraphsOfAllKGraphs.size()!=(NbClasses*NbGraphPrototype))
	     {
	    	 System.out.println(AllGraphsOfAllKGraphs.size()+"plplpl");
	    	 Tools t=new Tools();
	    	 t.ReadConsole();
	     }
	 	// MakeClassification builds the distance table between prototypes and learning graphs,
	 	// which MakeRecognitionNumberAndRejet then scores with k=1 and a threshold of 0.
	 	Hashtable MatIndexAndDist=KNN.MakeClassification(AllGraphsOfAllKGraphs,LearningGraphs,graphDistance);
		{
	    try
	    {
				Random r=new Random();
				double alea=(double)r.nextInt(100)/100;
				RejectThresHold=0;
	    	Hashtable PerfAndRely=KNN.MakeRecognitionNumberAndRejet(MatIndexAndDist,1,AllGraphsOfAllKGraphs,LearningGraphs,RejectThresHold);
	    	// toprate and reject are counts, and dividing them by the learning set size gives
	    	// rates. An empty learning set yields NaN or infinite rates.
	    	double perf=(Double)PerfAndRely.get("toprate");
	    	double reject=(Double)PerfAndRely.get("reject");
	    	GoodProto=(Hashtable)PerfAndRely.get("goodproto");
	    	AllProto=(Hashtable)PerfAndRely.get("allproto");
			RecognitionRate=perf/(double)LearningGraphs.size();
			RejectRate=reject/(double)LearningGraphs.size();
			
			{
				// From here RejectRate holds the error rate, not the reject rate. With 100
				// learning graphs, 80 recognised and 5 rejected, the rates are 0.80 and 0.05, so
				// error=1-0.85=0.15 is formatted to four decimals and stored under
				// MinimizeErrorRate.
				double error=1-(RecognitionRate+RejectRate);
				RejectRate=new Tools().FormatDoubleValue4Decimal(error);
				RecognitionRate=perf/(double)LearningGraphs.size();
			}
	    }
	    catch (RomException rom) 
	    {
	    		// A RomException is passed on to the caller, and no score is stored.
	    		throw rom;
	        }
		}
	    int flag=0;
	    // Each name must be one of the two supported criteria. An unsupported name throws, but the
	    // names before it in the array have already been written to Score.
	    for(int i=0;i<scoreNames.length;i++)
		{
	    	 flag=0;
			 if(Maximize1NNRecognitionRate.equals(scoreNames[i]))
	    	 {
	    		Score.put(scoreNames[i],Double.valueOf(RecognitionRate+""));
	    		flag=1;
	    	 }
			 if(MinimizeErrorRate.equals(scoreNames[i]))
	    	 {
				 Score.put(scoreNames[i],Double.valueOf(RejectRate+""));
	    		 flag=1;
	    	 }
	    	 if(flag==0)
	    	 {
	    		 throw new RomException("Error : "+scoreNames[i]+"   this fitness is not implemented... so do it yourself");
	    	 }
		}
	  }
	 /***
	  * Compute the 1nn recognition rate with Weka and store it as score
	  * @param LearningGraphs
	  * @param graphDistance
	  * @param scoreNames
	  * @throws Exception 
	  */
	 void Weka1NNClassifer(Hashtable LearningGraphs, String graphDistance, String[] scoreNames) throws Exception {
		 KnnGraphClassifier KNN=new KnnGraphClassifier();
		 double RecognitionRate=0,RejectRate=0;
	 	Enumeration en,en3;
	 	Hashtable AllGraphsOfAllKGraphs = new Hashtable();
	     en=KGraphVector.elements();
	     if(KGraphVector.size()!=NbClasses)
	     {
	    	 System.out.println(KGraphVector.size()+"kgvect");
	    	 Tools t=new Tools();
	    	 t.ReadConsole();
	     }
	     while(en.hasMoreElements())	//Collect All graph From the Vector K
	     {
	        KRomGraphNominal KG=(KRomGraphNominal)en.nextElement();
	        if(KG.KGraphs.size()!=NbGraphPrototype)
	        {
	       	 	System.out.println(KG.KGraphs.size()+"kg");
	       	 	Tools t=new Tools();
	       	 	t.ReadConsole();
	        }
         en3=KG.KGraphs.elements();
         while(en3.hasMoreElements())
         {
        	 RomGraphNominal g=(RomGraphNominal)en3.nextElement();
        	 g.ExtractFingerPrint();
        	 AllGraphsOfAllKGraphs.put(g.GetFileName(), g);
         }
	     }
	     if(AllGraphsOfAllKGraphs.size()!=(NbClasses*NbGraphPrototype))
	     {
	    	 System.out.println(AllGraphsOfAllKGraphs.size()+"plplpl");
	    	 Tools t=new Tools();
	    	 t.ReadConsole();
	     }
	     
	    // Both ARFF files are written to fixed relative paths on every call, so each call
	    // overwrites the previous files before OneNN reads them.
	    String arfftraining="./Output/Prototype/training.arff",arfftest="./Output/Prototype/test.arff";
	    new MakeSettingAutomatically().MakeTwoArffFiles(arfftraining,arfftest,AllGraphsOfAllKGraphs,LearningGraphs,false);
		
	    RecognitionRate=new WekaClassifier().OneNN(arfftraining,arfftest);	
		// The OneNN result is complemented before storing, so 0.12 becomes 0.88 and the stored
		// score rises as OneNN's value falls.
		RecognitionRate=1-RecognitionRate;
		
		int flag=0;
		// Only Maximize1NNRecognitionRate is accepted here; any other name throws,
		// MinimizeErrorRate included.
		for(int i=0;i<scoreNames.length;i++)
		{
	    	 flag=0;
	    	 if(Maximize1NNRecognitionRate.equals(scoreNames[i]))
	    	 {
	    		Score.put(scoreNames[i],Double.valueOf(RecognitionRate+""));
	    		flag=1;
	    	 }
	    	 if(flag==0)
	    	 {
	    		 throw new RomException("Error : "+scoreNames[i]+"   this fitness is not implemented... so do it yourself");
	    	 }
		}
	}
	 /**
	  * Make the mean distance between all prototypes in the class and all training data 
	  * the distance is the 1nn recognition rate
	  * 
	  * @param LearningGraphs
	  * @param graphDistance
	  * @param NbElementByClass
	  */
	 private void FitnessMinimiseDistanceIntraClasse(Hashtable LearningGraphs,String graphDistance,Hashtable NbElementByClass) throws RomException {
		 KnnGraphClassifier KNN=new KnnGraphClassifier();
		 double RecognitionRate=0;
	 	Enumeration en,en3;
	     en=KGraphVector.elements();
	     double DistIntraKGraph=0.0;
	     // Unlike the recognition fitness, this method does not check the total number of
	     // collected prototypes, only each class's count.
	     Hashtable ALLKGraph=new Hashtable();
	     while(en.hasMoreElements())
	     {
	        KRomGraphNominal KG=(KRomGraphNominal)en.nextElement();
	        if(KG.KGraphs.size()!=NbGraphPrototype)
	        {
	       	 	System.out.println(KG.KGraphs.size()+"kg");
	       	 	Tools t=new Tools();
	       	 	t.ReadConsole();
	        }
        	en3=KG.KGraphs.elements();
            while(en3.hasMoreElements())
            {
           	 RomGraphNominal g=(RomGraphNominal)en3.nextElement();
           	 g.ExtractFingerPrint();
           	 ALLKGraph.put(g.GetFileName(), g);
            }
	     }
	     
		// MakeDistanceIntraClass receives the per-class learning counts and the prototypes keyed
		// by file name, and its result is stored as is.
		RecognitionRate=KNN.MakeDistanceIntraClass(NbClasses,NbElementByClass,LearningGraphs,ALLKGraph);
	     // The result is stored under the Maximize1NNRecognitionRate key, not
	     // MinimizeIntraClassDistance. Nothing is stored when MakeDistanceIntraClass throws.
	     Score.put(Maximize1NNRecognitionRate,Double.valueOf(RecognitionRate+""));
	     
	}
	/**
	 * Searches linearly through every prototype of every class. The first graph whose id matches
	 * gives the class, and no match throws.
	 */
	private String GetClassOfPrototypeGraphFromIdGraph(int idOfPrototype) throws RomException
    {
		Enumeration e,e1;
        e1 = KGraphVector.elements();
        while (e1.hasMoreElements() ) {
        	
        	KRomGraphNominal KG=(KRomGraphNominal)e1.nextElement();
            e = KG.KGraphs.elements();
            while (e.hasMoreElements() ) {
             	RomGraphNominal G=(RomGraphNominal)e.nextElement();
				if(idOfPrototype==G.GetIdGraph())
            	{
            		return G.GetGraphClass();
            	}
            }
        }
        throw new RomException("Id Graph Was not Found in prototype vector");
    }
	/**
	 * Performs the same first-match search over any table of graphs; no match throws.
	 */
	private String FindClassOfAGraphFromIdGraph(Hashtable Graphs, int idOfPrototype) throws RomException
    {
        Enumeration e2 = Graphs.elements();
        while (e2.hasMoreElements() ) {
            RomGraphNominal GG=(RomGraphNominal)e2.nextElement();
        	if(idOfPrototype==GG.GetIdGraph())
        	{
        		return GG.GetGraphClass();
        	}
        }
        throw new RomException("Id Graph Was not Found in graphs vector");
    }
	/**
	 * For each prototype, builds a 2×N array over the N learning graphs. Row 0 holds each learning
	 * graph's id as a double and row 1 its distance to the prototype; both rows go to
	 * sort_vec_modif_param with the distances first. The arrays are keyed by prototype id, so when
	 * prototypes share an id only the last one's array remains.
	 */
	public Hashtable MakeDistKGraphsTOLearningGraphs(Hashtable LearningGraphs) throws RomException
	{
		Hashtable MatriceDistance = new Hashtable();

		double IndexAndDist[][] ;//contient les index et les distances triees
        Enumeration en,en1,en2;
        int col=0;
        en=KGraphVector.elements();
        
        while(en.hasMoreElements())
        {
           KRomGraphNominal KG=(KRomGraphNominal)en.nextElement();
           en1=KG.KGraphs.elements();
           while(en1.hasMoreElements())
           {
              	RomGraphNominal g=(RomGraphNominal)en1.nextElement();
              	en2=LearningGraphs.elements();
	      		col=0;
	      		// A new array is needed for each prototype, because every array is stored in the
	      		// result and must not be reused.
	      		IndexAndDist=new double[2][LearningGraphs.size()];
	    	  	while(en2.hasMoreElements())
	    	  	{
	    	  		RomGraphNominal LearningGraph=(RomGraphNominal)en2.nextElement();
	    	  		double dist=g.Distance(LearningGraph,0);
	    	  		IndexAndDist[0][col]= LearningGraph.GetIdGraph();
	    	  		IndexAndDist[1][col]=dist;
	    	  		col++;
	    	  	}
	    	  	Tools o =new Tools();
	    	  	o.sort_vec_modif_param(IndexAndDist[1],IndexAndDist[0]);
	    	  	MatriceDistance.put(Integer.valueOf(String.valueOf(g.GetIdGraph())),IndexAndDist);
           }
        }
      
        return MatriceDistance; 
	}
	/**
	 * Builds two children that carry the parents' ids. At each class position and prototype
	 * position, child 1 starts from this parent and child 2 from lambda2. With
	 * MinimizeIntraClassDistance as criterion[0], the two graphs are crossed directly. Otherwise a
	 * parent's prototype is kept if it is in that parent's GoodProto; if not, it is replaced by a
	 * random same-class prototype from the other parent's GoodProto, or failing that from its
	 * AllProto.
	 */
	public Hashtable CrossOVer(Individu lambda2,String[] criterion) throws RomException
	{
		Hashtable TwoNewIndividu=new Hashtable();
		int i,j;
		
		Individu lambdachild1=new Individu(this.NbGraphPrototype,this.NbClasses,this.IdIndividu);
		Individu lambdachild2=new Individu(lambda2.NbGraphPrototype,lambda2.NbClasses,lambda2.IdIndividu);
		
		KRomGraphNominal KG1,KG2,KGChild1,KGChild2;
		RomGraphNominal g1,g2,gchild1,gchild2;
		for( i=0;i<NbClasses;i++)
		{
			// Classes are paired by their position in each parent's table, not by class name, so
			// child 2's class comes from KG2.Classe.
			KG1=GetaKGraphFromIndex(i);
			KG2=lambda2.GetaKGraphFromIndex(i);
			KGChild1=new KRomGraphNominal(this.NbGraphPrototype,KG1.Classe);
			KGChild2=new KRomGraphNominal(lambda2.NbGraphPrototype,KG2.Classe);
			if(this.NbGraphPrototype!=NbGraphPrototype)
			{
				System.out.println(this.NbGraphPrototype+"nbproto");
				Tools t=new Tools();
				t.ReadConsole();
			}
			for(j=0;j<this.NbGraphPrototype;j++)
			{
				 g1=KG1.GetGraphInKGraphFromIndex(j);
				 g2=KG2.GetGraphInKGraphFromIndex(j);
				 
				 if(criterion[0].equals(MinimizeIntraClassDistance))
				 {
					 Hashtable TwoGraph=g1.CrossOver(g2);
					 gchild1=(RomGraphNominal)TwoGraph.get("0");
			  		 gchild2=(RomGraphNominal)TwoGraph.get("1");
			  		 // AddRomGraphNominal appends the set's current size to the graph's file name,
			  		 // so a first child graph named g becomes g0. It throws once NbGraphPrototype
			  		 // graphs are held.
			  		 KGChild1.AddRomGraphNominal(gchild1);
		  			KGChild2.AddRomGraphNominal(gchild2);
				 }
				 else 
				 {
					 // Both parents need MakeFitness with a recognition criterion beforehand;
					 // otherwise GoodProto or lambda2.GoodProto is null and this lookup throws
					 // NullPointerException.
					 if(GoodProto.containsKey(g1))//good prototype
					 {
						 KGChild1.AddRomGraphNominal(g1.GetACopy());//copy 
					 }
					 else 
					 {
						 // When the other parent has no good prototypes at all, nothing is added
						 // for this position. The child set then ends short, and only the size
						 // check below reports it.
						 if(lambda2.GoodProto.size()>0)
						 {
							 Vector Vec = new Vector(lambda2.GoodProto.keySet());
							 Collections.shuffle(Vec);
							 int flag=0;//not found
							 for(int m=0;m<Vec.size();m++)
							 {
								 RomGraphNominal gproto2=(RomGraphNominal)Vec.get(m);
								 String classe=gproto2.GetGraphClass();
								 if(classe.equals(KG1.Classe))
								 {
									 KGChild1.AddRomGraphNominal(gproto2.GetACopy());
									 // Setting m to the size ends the loop after the first
									 // same-class match, and the shuffle makes that match a random
									 // one.
									 m=Vec.size();
							    	 flag=1;//found
								 }
							 }
							
							 // Falls back to any prototype of the other parent. If none of them
							 // has this class either, the position stays empty.
							 if(flag==0)
							 {
								 Vec = new Vector(lambda2.AllProto.keySet());
								 Collections.shuffle(Vec);
								 for(int m=0;m<Vec.size();m++)
								 {
									 RomGraphNominal gproto2=(RomGraphNominal)Vec.get(m);
									 String classe=gproto2.GetGraphClass();
									 if(classe.equals(KG1.Classe))
									 {
										 KGChild1.AddRomGraphNominal(gproto2.GetACopy());
										 m=Vec.size();
									 }
								 }
							 }
						
						 }
					 }
					 //2child
					 if(lambda2.GoodProto.containsKey(g2))//good prototype
					 {
						 KGChild2.AddRomGraphNominal(g2.GetACopy());//copy 
					 }
					 else 
					 {
						 // Mirrors the branch above with the parents swapped: this parent's good
						 // prototypes, and then all of its prototypes, supply replacements of
						 // KG2's class.
						 if(GoodProto.size()>0)
						 {
							int flag=0;//not found, 
							Vector Vec = new Vector(GoodProto.keySet());
							Collections.shuffle(Vec);//to be sure to take a prototype at differnt index
							for(int m=0;m<Vec.size();m++)
							 {
								 RomGraphNominal gproto1=(RomGraphNominal)Vec.get(m);
								 String classe=gproto1.GetGraphClass();
								 if(classe.equals(KG2.Classe))
								 {
									 KGChild2.AddRomGraphNominal(gproto1.GetACopy());
									 m=Vec.size();
									 flag=1;
								 }
							}
							
							if(flag==0)
							 {
								 Vec = new Vector(AllProto.keySet());
								 Collections.shuffle(Vec);
								 for(int m=0;m<Vec.size();m++)
								 {
									 RomGraphNominal gproto1=(RomGraphNominal)Vec.get(m);
									 String classe=gproto1.GetGraphClass();
									 if(classe.equals(KG2.Classe))
									 {
										 KGChild2.AddRomGraphNominal(gproto1.GetACopy());
										 m=Vec.size();
									 }
								 }
							 }
						 }
					 }
				 }
			}
			// A short child set is only printed and followed by a ReadConsole call; it is still
			// added to the child below.
			if(KGChild1.KGraphs.size()!=NbGraphPrototype)
			{
				System.out.println(KGChild1.KGraphs.size()+"nbprotoch1");
				Tools t=new Tools();
				t.ReadConsole();
			}
			if(KGChild2.KGraphs.size()!=NbGraphPrototype)
			{
				System.out.println(KGChild2.KGraphs.size()+"nbprotoch2");
				Tools t=new Tools();
				t.ReadConsole();
			}
			lambdachild1.AddKGraph(KGChild1.Classe, KGChild1);
			lambdachild2.AddKGraph(KGChild2.Classe, KGChild2);
		}
		if(lambdachild1.KGraphVector.size()!=NbClasses)
		{
			System.out.println(lambdachild1.KGraphVector.size()+"nbclass111");
			Tools t=new Tools();
			t.ReadConsole();
			
		}
		if(lambdachild2.KGraphVector.size()!=NbClasses)
		{

			System.out.println(lambdachild2.KGraphVector.size()+"nbclass222");
			Tools t=new Tools();
			t.ReadConsole();
			
		}
		TwoNewIndividu.put("0",lambdachild1);
		TwoNewIndividu.put("1",lambdachild2);
		return TwoNewIndividu; 
	}
	/**
	 * Returns the index-th element in Hashtable enumeration order, which is not insertion order.
	 * An index at or beyond the size throws.
	 */
	private KRomGraphNominal GetaKGraphFromIndex(int index) throws RomException
	{
        Enumeration en;
        int i=0;
        en = KGraphVector.elements();
        while(en.hasMoreElements())
        {
        	KRomGraphNominal KG=(KRomGraphNominal)en.nextElement();
        	if(i==index)
        	{
        		return KG;
        	}
        	i++;
        }
        throw new RomException("Index of Kgraph out of range, chekc number of classes");
	}
	/**
	 * Mutate (remove and add a vertex) every Graph In the KGraph Individu with a 
	 * rate
	 * @param TypeOfMutation, Hashtable containing the rate and the type of mutation
	 * @return an lamdachild individu
	 * @throws RomException 
	 */
	public Individu Mutation(Hashtable TypeOfMutation) throws RomException
	{
		// Replaces each prototype with the graph returned by its own Mutation, class by class in
		// enumeration order. The child has an empty Score and null GoodProto and AllProto, so it
		// needs MakeFitness before CrossOVer.
		Individu lambdachild1=new Individu(this.NbGraphPrototype,this.NbClasses,this.IdIndividu);
		KRomGraphNominal KG1,KGChild1;
		int i,j;
		RomGraphNominal g1,gchild1;
		for(i=0;i<this.NbClasses;i++)
		{
			KG1=GetaKGraphFromIndex(i);
			KGChild1=new KRomGraphNominal(this.NbGraphPrototype,KG1.Classe);
			for(j=0;j<this.NbGraphPrototype;j++)
			{
				 g1=KG1.GetGraphInKGraphFromIndex(j);
				 gchild1=g1.Mutation(TypeOfMutation);
				 KGChild1.AddRomGraphNominal(gchild1);
			}
			if(KGChild1.KGraphs.size()!=NbGraphPrototype)
			{ 
			  System.out.println(KGChild1.KGraphs.size()+"mut1");
			  Tools t=new Tools();
			  t.ReadConsole();
			}
			lambdachild1.AddKGraph(KGChild1.Classe,KGChild1);
		}
		
		return lambdachild1;
	}
    /**
     * Deep-copies each class set through KRomGraphNominal.getACopy and copies the scores, rank,
     * dominance and threshold. GoodProto and AllProto are not copied, so they stay null in the
     * copy.
     */
    public Individu getACopy() throws RomException
    {
    	Individu lambda = new Individu(NbGraphPrototype,NbClasses,IdIndividu);
        Enumeration en;
        en=KGraphVector.elements();
        while(en.hasMoreElements())
        {
        	KRomGraphNominal KG=(KRomGraphNominal)en.nextElement();
        	lambda.AddKGraph(KG.Classe, KG.getACopy());
        }
        en=Score.keys();
        while(en.hasMoreElements())
        {
        	String namescore=(String)en.nextElement();
        	// Each score is rebuilt as a new Double from its string form, which gives the same
        	// value.
        	double score=(Double)Score.get(namescore);
        	lambda.Score.put(namescore, Double.valueOf(score+""));
        }
        lambda.IsDominant=IsDominant;
        lambda.Rank=Rank;
        lambda.RejectThresHold=RejectThresHold;
    	return lambda;
    }
}
