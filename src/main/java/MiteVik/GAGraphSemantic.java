/*
 * Evolves a population of Individual objects toward a reference graph model; each individual is a
 * segmentation step followed by a merging step over one image. The constructor builds and scores a
 * random first population. run then repeats cycles: it reports the best parent, breeds children
 * and rescores them, and finally writes the best individual's files. parents, children and scores
 * are shared state. scores holds (index, fitness) pairs sorted ascending, so scores.get(0) points
 * into parents at the lowest graph distance. Any method that reads scores needs FitnessParent or
 * FitnessChildren to have run first.
 */
package MiteVik;

import FennoRen.HandlingImage;

import GaldeFen.MergingProcess;
import GaldeFen.SegmentationProcess;

import BelneLor.Process;

import JalroVel.RegionLight;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.media.jai.PlanarImage;

import org.jdom.Document;
import org.jdom.Element;

import rom.Pair;
import rom.RomGraphPkg.RomGraphNominal;
import rom.Tools;

public class GAGraphSemantic {
	ArrayList<Individual> parents;
	ArrayList<Individual> children;
	private int PopulationSize;
	private double CrossOverRate;
	private PlanarImage Image;
	/**
	 * Pairs of (position in parents, fitness), sorted ascending after each scoring pass.
	 */
	ArrayList<Pair> scores;
	private RomGraphNominal ModelReference;
	/**
	 * Even number of second-half children that get crossover; the remaining second-half children
	 * are mutated.
	 */
	private int NbCrossOver;
	private int NbMutation;
	
	public static void main(String[] args) {
		String im="./Output/2008_008745.jpg";
		String gbame="./Output/2008_008745.xml.g";
		RomGraphNominal G = new RomGraphNominal(1,"none",gbame);
		G.ExtractFingerPrint();
		PlanarImage pl=new HandlingImage().ReadImage(im);
		pl=new HandlingImage().addBlackBorderExtra(pl, 5);
		GAGraphSemantic GAGS=new GAGraphSemantic(pl, G, 4, 1.0, null, 10);
		GAGS.run();
	}


	/**
	 * One "score;" line per report, holding the best score at that point; Output writes it to the
	 * CSV.
	 */
	private String scoreout="";	
	public String IdImage;
	public int Cycle;
	
	public GAGraphSemantic(PlanarImage pl, RomGraphNominal modelReference,
	int popusize, double crossoverRate, 
	ArrayList<Process> Processes,int NbCycle) {
		scores = new ArrayList<Pair>();
		ModelReference=modelReference;
		Image=pl;
		PopulationSize=popusize;
		CrossOverRate=crossoverRate;
		Cycle=NbCycle;
		// Init runs here, so building the object already segments and scores the whole first
		// population; IdImage must be set before Output, which uses it in file names.
		Init();

	}
	public void run() {
		for(int i=0;i<Cycle;i++)
		{
			// Reads scores before breeding, so it reports the generation that is about to become
			// parents.
			Display3BestParents(i);
			System.out.println("Making Children");
			MakeChildrenPopulation();
			System.out.println("Fitness Children");
			FitnessChildren();
		}
		Output();
	}
	// DiplayBestParent
	// Display 2 best parents
	// Fill scoreout file
	// Write Best Semantic Mask and Best Segmented Image
	public void Display3BestParents(int cycle) {
		System.out.print("Cycle:"+cycle);
		// Needs at least two individuals, otherwise scores.get(1) throws.
		for(int j=0;j<2;j++){
			Pair p=scores.get(j);
			Individual I=parents.get((int) p.getIndex());
			System.out.print("  Best"+j+":"+ I.rank+"  "+I.score+"          ");
		}
		System.out.println();
		// Garder le meilleur score à chaque iteration
		Pair p=scores.get(0);
		Individual I=parents.get((int) p.getIndex());
		scoreout+=I.score+";\n";
		// Individuals built by MakeANewIndividualRandomly1 end with a MergingProcess, which makes
		// this cast hold.
		MergingProcess proc=((MergingProcess)I.Processes.get(I.Processes.size()-1));
		// Sauvegarder le meilleur à chaque fois
		(new Tools()).MakeDirectoryForFile("./Output/segbest"+cycle+".tif");
		PlanarImage ImSemantic = proc.RM.GetSegmentedImageSemanticColour();
		(new HandlingImage()).WriteImage(ImSemantic,"./Output/segbestsemantic"+cycle+".tif");
		(new HandlingImage()).WriteImage(proc.RM.GetSegmentedImageFalseColour(),"./Output/segbest"+cycle+".tif");
	}

	// Get the best  segmented and write it as tiff + model  .g
	public void Output(){
		// 10000 only labels the final files, for example segbest10000.tif, apart from the
		// per-cycle ones.
		Display3BestParents(10000);
		Pair p=scores.get(0);
		Individual I=parents.get((int) p.getIndex());
		I.Output(IdImage);
		(new Tools()).WriteStringInTextFile("./Output/score"+IdImage+".csv", scoreout);

	}
	public void FitnessChildren() {
		scores.clear();
		for(int j=0;j<PopulationSize;j++){
			Individual I=children.get(j);
			double score=I.fitness(ModelReference);
			I.score=score;
			// rank is the list position, so each Pair index still maps back to its individual
			// after sorting.
			I.rank=j;
			scores.add(j, new Pair(I.rank, I.score));
		}
		(new Tools()).AscendingSortPair(scores);
		parents.clear();
		// clone copies only the list, so the later children.clear() leaves parents intact.
		parents =(ArrayList<Individual>) children.clone();
	}
	public void MakeChildrenPopulation() {
		// Both halves of children copy the best halfpopusize parents in score order. With
		// PopulationSize 6, children 0–2 and 3–5 each copy the three best; only the second half is
		// changed.
		int halfpopusize=PopulationSize/2;
		children.clear();
		for(int j=0;j<halfpopusize;j++){
			Pair P=scores.get(j);
			Individual I=parents.get((int) P.getIndex());
			Individual I1= I.getACopy();
			I1.rank=j;
			children.add(I1.rank,I1);
		}
		for(int j=halfpopusize;j<PopulationSize;j++){
			Pair P=scores.get(j-halfpopusize);
			Individual I=parents.get((int) P.getIndex());
			Individual I1= I.getACopy();
			I1.rank=j;
			children.add(I1.rank,I1);
		}
		// Pairs children two at a time. With half 3 and NbCrossOver 2, only j = 3 runs, crossing
		// children 3 and 4, and the mutation loop then takes child 5.
		for(int j=halfpopusize;j<halfpopusize+NbCrossOver-1;j+=2){
			Individual I1=children.get(j);
			Individual I2=children.get(j+1);
			System.out.println("Updating "+" Children "+j );
			// The copy keeps I1's state from before crossover, so I2 crosses with the unchanged
			// partner.
			Individual I1copy=I1.getACopy();
			I1.CrossOver(I2);
			I2.CrossOver(I1copy);
		}
		for(int j=halfpopusize+NbCrossOver;j<PopulationSize;j++){		
			Individual I=children.get(j);
			System.out.println("Updating "+" Children "+j );
			I.MutationOne(null);
		}
	}

	public void Init() {
		parents = new ArrayList<Individual>();
		children = new ArrayList<Individual>();
		System.out.println("init on the way");
		// Integer division happens first, then the result is made even. Size 6 with rate 0.5 gives
		// round(1.5) = 2; the batch run's rate 0.0 gives 0, so all three second-half children
		// mutate.
		NbCrossOver=(int) Math.round(CrossOverRate*(PopulationSize/2));
		if(NbCrossOver%2!=0) NbCrossOver--;
		NbMutation=PopulationSize/2-NbCrossOver;
		if(NbCrossOver+NbMutation!=PopulationSize/2){
			System.out.println("Error (NbCrossOver+NbMutation) != PopulationSize");
			(new Tools()).ReadConsole();
		}
		for(int i=0;i<PopulationSize;i++){
			System.out.println("Parent "+i);
			Individual I  = MakeANewIndividualRandomly1(i);
			parents.add(I);
		}
		System.out.println("Fitness Parent ");
		FitnessParent();

	}

	public Individual MakeANewIndividualRandomly1(int rank) {
		ArrayList<Process> L = new ArrayList<Process>();
		Hashtable<Integer, Double> param = new Hashtable<Integer, Double>();
		param.put(0,0.15);
		SegmentationProcess SP= new SegmentationProcess(Image,0,param);
		// A fresh table keeps the merging parameters apart from the segmentation ones.
		param = new Hashtable<Integer, Double>();
		param.put(0, 1.0);
		MergingProcess MP= new MergingProcess(1, param);
		L.add(SP);
		L.add(MP);
		Individual I = new Individual(rank, L);
		// run(0) executes the whole chain, and the mutation that follows makes the individuals
		// differ.
		I.run(0);
		I.MutationOne(null);
		// Set because getACopy and CrossOver read ReferenceModel.
		I.ReferenceModel=ModelReference.GetACopy();
		return I;
	}
	public void FitnessParent() {
		scores.clear();
		for(int i=0;i<PopulationSize;i++){
			Individual I=parents.get(i);
			double score=I.fitness(ModelReference);
			I.rank=i;
			I.score=score;
			scores.add(new Pair(I.rank, I.score));
		}
		(new Tools()).AscendingSortPair(scores);
	}

	/**
	 * Appends a layout element for the best parent. It holds the image id, its distance score as
	 * confidence, one part per region with its class and bounding box, and an object element.
	 */
	public void WriteResults(Document doc){
		Pair p=scores.get(0);
		Individual I=parents.get((int) p.getIndex());
		MergingProcess proc=((MergingProcess)I.Processes.get(I.Processes.size()-1));
		Element root = doc.getRootElement();
		Element XmlNode;
		Element NodeLayout= new Element("layout");
		root.addContent(NodeLayout);
		//NODE IMAGE NAME *****************************************************
		XmlNode= new Element("image");
		NodeLayout.addContent(XmlNode);
		XmlNode.setText(IdImage);	
		//NODE CONFIDENCE *****************************************************
		XmlNode= new Element("confidence");
		NodeLayout.addContent(XmlNode);
		XmlNode.setText(""+I.score);	
		
		Enumeration<RegionLight> en=proc.RM.Regions.elements();
		int countpart=0;
		while(en.hasMoreElements())
		{
			RegionLight r=en.nextElement();
			// Regions labelled BG produce no part.
			if(!r.RegionLabel.equals("BG"))
			{
				//PART **********************************************
				Element NodePart= new Element("part");
				NodeLayout.addContent(NodePart);
				//CLASS *********************************************
				Element Nodeclass= new Element("class");
				NodePart.addContent(Nodeclass);
				Nodeclass.setText(""+r.RegionLabel);	
				//boundingbox
				//BNDBOX *********************************************
				Element Nodebnb= new Element("bndbox");
				NodePart.addContent(Nodebnb);
				//XMIN
				Element NodeXmin= new Element("xmin");
				Nodebnb.addContent(NodeXmin);
				NodeXmin.setText(""+r.getBoundingBox().getMinX());
				//YMIN
				Element NodeYmin= new Element("ymin");
				Nodebnb.addContent(NodeYmin);
				NodeYmin.setText(""+r.getBoundingBox().getMinY());
				//XMAX
				Element NodeXmax= new Element("xmax");
				Nodebnb.addContent(NodeXmax);
				NodeXmax.setText(""+r.getBoundingBox().getMaxX());
				//YMAX
				Element NodeYmax= new Element("ymax");
				Nodebnb.addContent(NodeYmax);
				NodeYmax.setText(""+r.getBoundingBox().getMaxY());
				countpart++;
			}
		}	
		//OBJECT *************************************************
		XmlNode= new Element("object");
		NodeLayout.addContent(XmlNode);
		XmlNode.setText("1");
	}
}
