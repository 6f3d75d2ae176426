package JalleMex;

import SolroLio.Batch;

import IxviNo.WekaClassifier;

import eb.refactor.SymbolToGraph;

import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import org.jdom.JDOMException;

import rom.DataSettingPkg.DataSetting;
import rom.DataSettingPkg.MakeSettingAutomatically;
import rom.GraphClassificationPkg.KnnGraphClassifier;
import rom.GraphGeneticAlgorithmPkg.GraphGeneticAlgorithmMonoCriteria;
import rom.GraphGeneticAlgorithmPkg.GraphGeneticAlgorithmSetting;
import rom.Pair;
import rom.RomExceptionPkg.RomException;
import rom.RomGraphPkg.RomGraphNominal;
import rom.Tools;

import weka.classifiers.Evaluation;

public class MainFrameThread extends Thread{

	
	private JTextArea jTextArea;
	private JProgressBar jProgressBar;
	private int mod;
	public MainFrameThread(JProgressBar jProgressBar,JTextArea jTextArea,int mod){
		this.jTextArea=jTextArea;
		this.jProgressBar= jProgressBar;
		this.mod=mod;
		
	}
	public void run(){
				// The input symbols (PNG) are represented by graphs

				if(mod==1){
					jProgressBar.setValue(0);
					jTextArea.setText("");
					String message="Choose the directory of symbols : (Symbols in PNG file format only)";
					JOptionPane.showMessageDialog( null, message);
					

					String chosen=ChooseImageDir();
					if(chosen==null) return;
					String dir=chosen+"/"; 
					System.out.println(dir);
					try {
						new SymbolToGraph(dir,jProgressBar,jTextArea);
						message="Graphs are done. Here ./YourDirectory/graphtraining/  and ./YourDirectory/graphtest/";
						JOptionPane.showMessageDialog( null, message);
						
					} catch (Exception e1) {
						e1.printStackTrace();
						JOptionPane.showMessageDialog( null, "Graph conversion failed : "+e1.getMessage());
					}

				}

				if(mod==2){
					this.ProcessGA();
				}

				if (mod==3){
					this.ProcessGraphClassification();
				}
				
				if(mod==4){
					this.ProcessMedianGraph();
				}
				
				if(mod==5){
					
					batchnbrunGui();
				}
			

	}
	
	
	private void ProcessMedianGraph(){
		jProgressBar.setValue(0);
		jTextArea.setText("");

		// Training set
		
		String message="Choose the Graph Training Set";
		JOptionPane.showMessageDialog( null, message);
		String dir1 = ChooseImageDir();

		String Mess = "Choose the number of classes : ";
		String s = (String) JOptionPane.showInputDialog(null, Mess,
				"# classes", JOptionPane.PLAIN_MESSAGE, null, null, "-1");
		int nbclass = new Integer(s).intValue();

		Mess = "Choose the class pattern : ";
		s = (String) JOptionPane
				.showInputDialog(
						null,
						Mess,
						"Choose the class pattern : (ie symbol1, symbol2, symbol3 --> class pattern = symbol)",
						JOptionPane.PLAIN_MESSAGE, null, null, "symbol");

		String classpattern = s;

		// Medianoïd
		
		Hashtable MedianGraphs= new Hashtable();
		// 1 - Make a Setting From the Dir.
		
		String outputsetting=dir1+ "/setting/";
		new File(dir1+ "/setting/").mkdirs();
		new  MakeSettingAutomatically().MakeSettingFromDirectoryAndClassPattern(dir1,classpattern,nbclass,outputsetting+ "datasetting.xml");
		String DataXmlFile=outputsetting+ "datasetting.xml";
		
		try {
			// 1- Make the median graph per class
			// 1.1- Read the Graphs and Compute the Signatures.
			
			// Read the settings
			DataSetting DT= new DataSetting(DataXmlFile);
			
			jTextArea.append("Reading Graphs and Extracting Signatures");
			jTextArea.append("\n");
			
			jTextArea.append("Computing Intra-class Median Graphs");
			jTextArea.append("\n");
			
			for (int i=0;i<DT.NumberOfClasses;i++){

				ArrayList Lst=new ArrayList (DT.ClassesDataBasePath.values());
				String curclass=(String) Lst.get(i);
				
				System.out.println("curclass : "+curclass);
					// A - Make the list of input graphs 
					ArrayList Graphfiles=new ArrayList (DT.GetAllFilesFromASpecificClass(curclass).keySet());

					// Read The Graphs
					
					ArrayList<RomGraphNominal> Graphs = new  ArrayList<RomGraphNominal>();
					
					for (int j=0;j<Graphfiles.size();j++){
						
						jProgressBar.setValue((int)(100*((float)j/(float)Graphfiles.size())));
						
						File gfile=(File) Graphfiles.get(j);
						
						RomGraphNominal g=new  RomGraphNominal(j,curclass,gfile.toString());
						
						// Extract Fingerprints
						
						g.ExtractFingerPrint();

						Graphs.add(g);
			
					}
					
					// Compute All the mutual Distances between couples of graphs
					jProgressBar.setValue(0);

					double SumDist=0 ;
					
					// Median Graph index and distance
					ArrayList <Pair>L=new ArrayList<Pair> ();
					
					// For Each Graph (candidate to be prototype)
				
					for (int j=0;j<Graphs.size();j++){
						RomGraphNominal g1=Graphs.get(j);
						int id=j;
						SumDist=0;
						
						//Compute its distance to the rest
						for (int k=0;k<Graphs.size();k++){
							
							RomGraphNominal g2=Graphs.get(k);
							
							double dist=g1.Distance(g2,RomGraphNominal.GraphProbingMethod);
						
							SumDist += dist;
							
						}
						
						L.add(new Pair(id,SumDist));
						
						}
					
					// Sort in ascending order the list of (graph index,distance)
					
					new  Tools().AscendingSortPair(L);
					
					Pair p= L.get(0);
					
					RomGraphNominal MedianGraph=Graphs.get((int)(p.getIndex()));
					
					
					MedianGraphs.put(MedianGraph, p.getdist());
					jProgressBar.setValue((int)(100*((float)i/(float)DT.NumberOfClasses)));
					jTextArea.append("MedianGraph :"+ new File(MedianGraph.GetFileName()).getName()+"   DistanceIntraClass= "+p.getdist());
					jTextArea.append("\n");
					
			}

			
			// 4 - Write the median graphs
			
			 Enumeration en=MedianGraphs.keys();
			 String medout="./Output/MedianGraphs/";
			 new File(medout).mkdirs();
			 
			 while(en.hasMoreElements()){
				 RomGraphNominal g=(RomGraphNominal)en.nextElement();
				
					g.WriteDotFormat(medout+g.GetGraphClass()+".dot");
					g.WriteGFormat(medout+g.GetGraphClass()+".g");
			
				}
			
			 message="The Median graphs  are generated. --> ./Output/MedianGraphs/";
			 JOptionPane.showMessageDialog( null, message);
			
			
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog( null, "Median graph computation failed : "+e.getMessage());
		}


	}
	
	public static void main(String[] args)
	{
		
		
	}

	
	static public String ChooseImageGui(){
		 JFileChooser FC;
	        FC = new JFileChooser();
	        FC.setCurrentDirectory(new File("."));
	        FC.setDialogTitle("FileChooser");
			FC.setFileSelectionMode(JFileChooser.FILES_ONLY);
	        if (FC.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
	            String relative = FC.getSelectedFile().getAbsolutePath();
	            return relative ;
	        } else 
	        {
	        	System.out.println("No Selection ");
	            return null;
	        }
		
	}
	
	static public  String ChooseImageDir(){
		 JFileChooser FC;
	        FC = new JFileChooser();
	        FC.setCurrentDirectory(new File("."));
	        FC.setDialogTitle("FileDirectory");
			FC.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	        if (FC.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
	            String relative = FC.getSelectedFile().getAbsolutePath();
	            return relative ;
	        } else 
	        {
	        	System.out.println("No Selection ");
	            return null;
	        }
		
	}
	
	public void ProcessGA(){
		jProgressBar.setValue(0);
		jTextArea.setText("");

		// Training set
		
		String message="Choose the Graph Training Set";
		JOptionPane.showMessageDialog( null, message);
		String dir1 = ChooseImageDir();

		String Mess = "Choose the number of classes : ";
		String s = (String) JOptionPane.showInputDialog(null, Mess,
				"# classes", JOptionPane.PLAIN_MESSAGE, null, null, "-1");
		int nbclass = new Integer(s).intValue();

		Mess = "Choose the class pattern : ";
		s = (String) JOptionPane
				.showInputDialog(
						null,
						Mess,
						"Choose the class pattern : (ie symbol1, symbol2, symbol3 --> class pattern = symbol)",
						JOptionPane.PLAIN_MESSAGE, null, null, "symbol");

		String classpattern = s;
		
		// 0- Make a Setting From the Dir.
		
		String outputsetting=dir1+ "/setting/";
		new File(dir1+ "/setting/").mkdirs();
		new  MakeSettingAutomatically().MakeSettingFromDirectoryAndClassPattern(dir1,classpattern,nbclass,outputsetting+ "datasetting.xml");
		
		// 1-
		Mess = "Choose the number of prototypes per class : ";
		s = (String) JOptionPane.showInputDialog(null, Mess,
				"# prototypes : ", JOptionPane.PLAIN_MESSAGE, null, null, "1");
		int nbproto = new Integer(s).intValue();

		// 2-
		Mess = "Choose the Population Size : ";
		s = (String) JOptionPane.showInputDialog(null, Mess,
				"# Population : ", JOptionPane.PLAIN_MESSAGE, null, null, "200");
		int popusize = new Integer(s).intValue();

		// 3-
		Mess = "Choose the Number Of Cycles : ";
		s = (String) JOptionPane.showInputDialog(null, Mess, "# Cycles : ",
				JOptionPane.PLAIN_MESSAGE, null, null, "100");
		int nbcycles = new Integer(s).intValue();

		// 4-
		Mess = "Choose the mutation rate : ";
		s = (String) JOptionPane.showInputDialog(null, Mess, "# rate : ",
				JOptionPane.PLAIN_MESSAGE, null, null, "0.1");
		double mutrate = new Double(s).doubleValue();

		//5- fitness Criteria
		String[] strstr={GraphGeneticAlgorithmSetting.Maximize1NNRecognitionRate,GraphGeneticAlgorithmSetting.MinimizeIntraClassDistance};
		Mess="Choose the fitness Criterion : ";
		  s=(String) JOptionPane.showInputDialog(null,Mess,"Criteria",JOptionPane.PLAIN_MESSAGE, null,strstr , GraphGeneticAlgorithmSetting.Maximize1NNRecognitionRate);
 	
		GraphGeneticAlgorithmSetting GASetting=new GraphGeneticAlgorithmSetting(nbproto,s,popusize,nbcycles,mutrate);
				
		jTextArea.append("Fitness : "+s);
		jTextArea.append("\n");
		
		
		
		GASetting.WriteXmlSetting(outputsetting+"GASetting.xml");
			// ==> Launch ga process

			try {
			
				GraphGeneticAlgorithmMonoCriteria GA =new GraphGeneticAlgorithmMonoCriteria(	outputsetting+"GASetting.xml",outputsetting+ "datasetting.xml",jProgressBar,jTextArea);
				GA.Run();
				
				System.out.print("\u0007");
				Toolkit.getDefaultToolkit().beep();
				message="The graph prototypes are generated. --> ./Output/prototype/";
				JOptionPane.showMessageDialog( null, message);
				
				
			} catch (JDOMException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (RomException e1) {
				e1.printStackTrace();
			}

	}
	
	public  void ProcessGraphClassification(){
		
		jProgressBar.setValue(0);
		jTextArea.setText("");
		
		// 1- Make a vector of graph of training (the training can be a vector of prototype)
		// 2- Make a vector of graph of test
		
		String message="Choose the graph training set. (It can be a prototype set)";
		JOptionPane.showMessageDialog( null, message);
		String training = ChooseImageDir();
		
		message="Choose the graph test set.";
		JOptionPane.showMessageDialog( null, message);
		String test = ChooseImageDir();

		String Mess = "Choose the number of classes : ";
		String s = (String) JOptionPane.showInputDialog(null, Mess,
				"# classes", JOptionPane.PLAIN_MESSAGE, null, null, "-1");
		int nbclass = new Integer(s).intValue();

		Mess = "Choose the class pattern : ";
		s = (String) JOptionPane
				.showInputDialog(
						null,
						Mess,
						"Choose the class pattern : (ie symbol1, symbol2, symbol3 --> class pattern = symbol)",
						JOptionPane.PLAIN_MESSAGE, null, null, "symbol");

		String classpattern = s;
		
		jTextArea.append("Training dir "+training);
		jTextArea.append("\n");
		jTextArea.append("Test dir "+test);
		jTextArea.append("\n");

		try {
			
			
			// 1- Make Training Graph Vector
			
			jTextArea.append("Extract Graph from training dir");
			jTextArea.append("\n");
			
			Hashtable Training=new  MakeSettingAutomatically().ExtractAllGraphFromADirectory(training, classpattern, nbclass, jProgressBar, jTextArea);
			
			jTextArea.append("Extract Graph from training dir");
			jTextArea.append("\n");
			
			Hashtable Test=new  MakeSettingAutomatically().ExtractAllGraphFromADirectory(test, classpattern, nbclass, jProgressBar, jTextArea);
			
			// 3- Make an Arff file
			
			// For using Weka
			String arfftraining ="./Output/Arff/training.arff";
			String arfftest ="./Output/Arff/test.arff";
			
		new  MakeSettingAutomatically().MakeTwoArffFiles(arfftraining, arfftest, Training, Test,true);
		
		try {
			
			Evaluation eval=  new  WekaClassifier().IB1(arfftraining,arfftest);			
			
			System.out.println(eval.toSummaryString());
			System.out.println(eval.toMatrixString());
			System.out.println(eval.toClassDetailsString());

			jTextArea.append(eval.toSummaryString());
			jTextArea.append("\n");
			jTextArea.append(eval.toMatrixString());
			jTextArea.append("\n");
			jTextArea.append(eval.toClassDetailsString());
			jTextArea.append("\n");
			
			
			// 2- Make a Setting From the 2 Dir.
			
			String datasetting="./Output/DataSetting/TrainingAndTestSetting.xml";
			
			new  MakeSettingAutomatically().MakeSettingFrom2DirectoriesAndClassPattern(training, test, classpattern, nbclass, datasetting);
			
			// 2- Make the Classification process
			
			new KnnGraphClassifier(datasetting,"./Output/classif.html","GraphProbing",0.0);	
	
			new  Tools().ViewXmlFile("./Output/classif.html");
			
			
		 }
		 catch(Exception e1)
		 {
		 e1.printStackTrace();
		 JOptionPane.showMessageDialog( null, "Classification failed : "+e1.getMessage());
		}
		
			
		} catch (JDOMException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		
	}
 

	private static void  batchnbrunGui(){

		
		
		String message="Choose the Graph Training Set";
		JOptionPane.showMessageDialog( null, message);
		String training = ChooseImageDir();
		
		message="Choose the graph test set.";
		JOptionPane.showMessageDialog( null, message);
		String test = ChooseImageDir();

		String Mess = "Choose the number of classes : ";
		String s = (String) JOptionPane.showInputDialog(null, Mess,
				"# classes", JOptionPane.PLAIN_MESSAGE, null, null, "-1");
		int nbclass = new Integer(s).intValue();

		Mess = "Choose the class pattern : ";
		s = (String) JOptionPane
				.showInputDialog(
						null,
						Mess,
						"Choose the class pattern : (ie symbol1, symbol2, symbol3 --> class pattern = symbol)",
						JOptionPane.PLAIN_MESSAGE, null, null, "symbol");

		String classpattern = s;
		
		// 1-
		Mess = "Choose the number maximum of prototypes per class : ";
		s = (String) JOptionPane.showInputDialog(null, Mess,
				"# prototypes : ", JOptionPane.PLAIN_MESSAGE, null, null, "1");
		int nbproto = new Integer(s).intValue();

		// 2-
		Mess = "Choose the Population Size : ";
		s = (String) JOptionPane.showInputDialog(null, Mess,
				"# Population : ", JOptionPane.PLAIN_MESSAGE, null, null, "200");
		int popusize = new Integer(s).intValue();

		// 3-
		Mess = "Choose the Number Of Cycles : ";
		s = (String) JOptionPane.showInputDialog(null, Mess, "# Cycles : ",
				JOptionPane.PLAIN_MESSAGE, null, null, "100");
		int nbcycles = new Integer(s).intValue();
		
		
		// 4-
		
		Mess = "Choose the Number Of Runs : ";
		s = (String) JOptionPane.showInputDialog(null, Mess, "# Run : ",
				JOptionPane.PLAIN_MESSAGE, null, null, "100");
		int nbrun= new Integer(s).intValue();
        
		// 5-
		
		Mess = "Choose the BaseName : ";
		s = (String) JOptionPane.showInputDialog(null, Mess, "# Name : ",
				JOptionPane.PLAIN_MESSAGE, null, null, "miquel");
		String basename= s;
	
		

		// ---------------------  Input Parameters  -------------------
	
		int nbcycle= nbcycles; 
		int nbprototype=nbproto;
		String classpatern=classpattern;
		int nbclasses=nbclass;
		String trainingbase=training;
		String testbase=test;
		int nbpopu=popusize;
		
		String[] strstr1= {GraphGeneticAlgorithmSetting.Maximize1NNRecognitionRate,GraphGeneticAlgorithmSetting.MinimizeIntraClassDistance};
		
		// ---------------------- Output : Csv file --------------------
		
		// -------------------Loop Over each mutation rate-----------------
		
		for(double i=0.0;Math.round(i*10)<10;i+=0.1)	
				
		for(int j=1;j<=nbproto;j++)
			
		
				
				// Criterion
				
				for(int k=0;k<strstr1.length;k++){
					
					String criterion= strstr1[k];
					
					String idconfig="basename_"+basename+"_nbcycle_"+ nbcycle+ "_nbproto_"+j+ "_nbrun_"+nbrun+"_mutationrate_"+i+"_nbpopu_"+nbpopu+"_criterion"+criterion+"__";
					
					String recofile="./Output/reco_"+idconfig+".csv";		
					String appfile="./Output/app_"+idconfig;		
					
					
					String mainapp=appfile+"_.csv";		
					
					// creation of the main application file
					new Tools().WriteStringInTextFile(mainapp, "");
										
					new Batch(idconfig,nbcycle,j,classpatern,nbclasses,nbrun,trainingbase,testbase,i,nbpopu,recofile,appfile,criterion,mainapp);
				}
		
		
	} 
	
	
}
