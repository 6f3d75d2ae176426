/*
 * Runs batches of genetic-algorithm prototype selection over graph datasets and scores each
 * selection with a 1-nearest-neighbour classifier. The GUI entry collects directories and
 * parameters through dialogs, then sweeps mutation rate, prototype count and two fitness criteria,
 * building one Batch per combination, and the constructor does all the work. For each run,
 * ProcessGA writes XML settings under the training directory, runs the GA, copies
 * ./Output/Processing.csv to a per-run file, appends its first line to the summary file, and
 * copies then clears ./Output/Prototype/ into a per-run directory. ProcessGraphClassification then
 * reads that directory, builds ARFF files and prints the recognition rate to the reco stream, so
 * for a given run index ProcessGA must come first.
 */
package SolroLio;

import IxviNo.WekaClassifier;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Hashtable;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import org.jdom.JDOMException;

import rom.DataSettingPkg.MakeSettingAutomatically;
import rom.FileManagment.DirectoryManager;
import rom.GraphGeneticAlgorithmPkg.GraphGeneticAlgorithmMonoCriteria;
import rom.GraphGeneticAlgorithmPkg.GraphGeneticAlgorithmSetting;
import rom.RomExceptionPkg.RomException;
import rom.Tools;

import weka.classifiers.Evaluation;

public class Batch {

	/**
	 * Names the per-run prototype directories "./Output/"+idconfig+"_"+i, which ProcessGA fills
	 * and ProcessGraphClassification reads, so both depend on the same value.
	 */
	private String idconfig;
	/**
	 * Kept across the runs of one Batch so that runs after the first reuse the same GA through
	 * init and Run.
	 */
	public GraphGeneticAlgorithmMonoCriteria GA;
	/**
	 * Path of the summary CSV; each run appends the first line of its own app file to it, and the
	 * GUI path empties it before constructing the Batch.
	 */
	private String mainapp;

	/**
	 * Construction performs the whole batch: nbrun rounds of GA selection followed by
	 * classification, with one recognition rate per run written to recofile.
	 */
	public
	Batch(String idconfig, int nbcycle, int nbprototype, String classpatern, int nbclasses, int nbrun, String trainingbase, String testbase , double mutationrate, int nbpopu, String recofile, String appfile,String criterion,String mainapp )
	{
		super();
		this.mainapp = mainapp;
		this.idconfig = idconfig;

		PrintStream ps = null;
		try {
			// Creates the parent directories first so that opening the stream does not fail when
			// ./Output does not exist yet; if opening still fails, ps stays null and the runs go
			// ahead anyway.
			new File(recofile).getAbsoluteFile().getParentFile().mkdirs();
			ps = new  PrintStream(new DataOutputStream(new  FileOutputStream(recofile)));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		String[] strstr = {GraphGeneticAlgorithmSetting.Maximize1NNRecognitionRate, GraphGeneticAlgorithmSetting.MinimizeIntraClassDistance};
		try {
			for (int i = 0; i < nbrun; i++) {
				// Selection must run before classification because it fills the prototype
				// directory that classification reads for run i.
				ProcessGA( trainingbase,mutationrate,nbpopu,recofile,appfile, criterion,nbclasses, classpatern, nbprototype,nbcycle,i);
				ProcessGraphClassification( testbase, ps, nbclasses, classpatern,i);
			}
		} finally {
			// Closing in finally flushes the recognition rates even if a run throws an unchecked
			// exception.
			if (ps != null)
				ps.close();
		}
	}
	
	public static void main(String[] args) {
			batchnbrunGui();
	}
	
	private static void batchnbrun()
	{
		int nbcycle = 2;
		int nbprototype = 1;
		String classpatern = "symbol";
		int nbclasses = 32; 
		int nbrun = 5;
		String trainingbase = "D:/SampleUserData/My Programming/Dev eclipse/SymbolClassificationUsingGraphAndGA/Output/BaseAlpha_16labells/base-5-15-25-35/training";
		String testbase = "D:/SampleUserData/My Programming/Dev eclipse/SymbolClassificationUsingGraphAndGA/Output/BaseAlpha_16labells/base-5-15-25-35/test";
		double mutationrate = 0.0;
		int nbpopu = 10;
		String basename = "alpha";
		// With the values above this gives
		// "basename_alpha_nbcycle_2_nbproto_1_nbrun_5_mutationrate_0.0_nbpopu_10_".
		String idconfig = "basename_"+basename+"_nbcycle_"+nbcycle+"_nbproto_"+nbprototype+"_nbrun_"+nbrun+"_mutationrate_"+mutationrate+"_nbpopu_"+nbpopu+"_";
		String recofile = "./Output/reco_"+idconfig+ ".csv";
		String appfile = "./Output/app_"+idconfig;
		String criterion = GraphGeneticAlgorithmSetting.Maximize1NNRecognitionRate;
	}
	/**
	 * Asks for two directories and then seven parameters, one dialog each; cancelling a numeric
	 * dialog returns null, and parsing null throws NumberFormatException, which ends the method.
	 */
	private static void batchnbrunGui()
	{
		String message = "Choose the Graph Training Set";
		JOptionPane.showMessageDialog(null, message);
		String training = ChooseImageDir();
		message = "Choose the graph test set.";
		JOptionPane.showMessageDialog(null, message);
		String test = ChooseImageDir();
		
		String Mess = "Choose the number of classes : "; 
		String s = (String)JOptionPane.showInputDialog( null, Mess, "# classes"	, JOptionPane.INFORMATION_MESSAGE, null, null, "-1");
		int nbclass = new Integer(s).intValue();
		
		Mess = "Choose the class pattern : "; 
		s = (String)JOptionPane.showInputDialog( null, Mess,"Choose the class pattern : (ie symbol1, symbol2, symbol3 --> class pattern = symbol)", JOptionPane.INFORMATION_MESSAGE, null, null, "symbol");
		String classpattern = s;
		
		Mess = "Choose the number of prototypes per class : "; 
		s = (String)JOptionPane.showInputDialog(null, Mess,"# prototypes : ", JOptionPane.INFORMATION_MESSAGE, null, null, "1");
		int nbproto = new Integer(s).intValue();
		
		Mess = "Choose the Population Size : "; 
		s = (String)JOptionPane.showInputDialog( null, Mess, "# Population : ", JOptionPane.INFORMATION_MESSAGE, null, null, "200");
		int popusize = new Integer(s).intValue();
		
		Mess = "Choose the Number Of Cycles : "; 
		s = (String)JOptionPane.showInputDialog(null, Mess,"# Cycles : "	, JOptionPane.INFORMATION_MESSAGE, null, null, "100");
		int nbcycles = new Integer(s).intValue();
		
		Mess = "Choose the Number Of Runs : "; 
		s = (String)JOptionPane.showInputDialog(null, Mess,"# Run : "	, JOptionPane.INFORMATION_MESSAGE, null, null, "100");
		int nbrun = new Integer(s).intValue();
		
		Mess = "Choose the BaseName : "; 
		s = (String)JOptionPane.showInputDialog(null, Mess,"# Name : "	, JOptionPane.INFORMATION_MESSAGE, null, null, "alpha");
		String basename = s;
		
		Mess = "Choose the mutation rate : "; 
		s = (String)JOptionPane.showInputDialog(null, Mess,"# rate : "	, JOptionPane.INFORMATION_MESSAGE, null, null, "0.1");
		double mutrate = new Double(s).doubleValue();	

		int nbcycle = nbcycles;
		int nbprototype = nbproto;
		String classpatern = classpattern;
		int nbclasses = nbclass;
		String trainingbase =training;
		String testbase =test;
		double mutationrate =mutrate;
		int nbpopu = popusize;
		
		// Sweep mutation rate, number of prototypes and fitness criterion
		String[] strstr = {GraphGeneticAlgorithmSetting.Maximize1NNRecognitionRate, GraphGeneticAlgorithmSetting.MinimizeIntraClassDistance};
		// The mutation rate is summed in doubles, so the loop sees 11 values: 0, 0.1, 0.2,
		// 0.30000000000000004 and so on up to 0.9999999999999999, which is still below 1.0; these
		// unrounded values appear in idconfig and the file names.
		for (double i = 0; i < 1.0 ; i =i+0.1) {
			// Prototype counts go from 1 up to the number entered, inclusive, so entering 3 gives
			// three configurations per rate and criterion.
			for (int j = 1; j <= nbproto; j++) {
				for (int k = 0; k < strstr.length; k++) {
					String criterion = strstr[k];

					// For example, basename alpha, 100 cycles, j = 1, 100 runs, rate 0.0 and
					// population 200 give
					// "basename_alpha_nbcycle_100_nbproto_1_nbrun_100_mutationrate_0.0_nbpopu_200_criterion"
					// followed by the criterion and "__".
					String idconfig = "basename_"+basename+"_nbcycle_"+nbcycle+"_nbproto_"+j+"_nbrun_"+nbrun+"_mutationrate_"+i+"_nbpopu_"+nbpopu+"_criterion"+criterion+"__";
					String recofile = "./Output/reco_"+idconfig+ ".csv";
					String appfile = "./Output/app_"+idconfig;
					String mainapp = appfile + "_.csv";
					// Empties the summary file so that the read-and-append in ProcessGA starts
					// fresh for each configuration.
					new Tools().WriteStringInTextFile(mainapp, "");				
					new Batch(idconfig, nbcycle, j, classpatern, nbclasses, nbrun, trainingbase, testbase, i, nbpopu, recofile, appfile,criterion,mainapp);
				}
			}
		}
	}
	
	/**
	 * Run i of the selection: writes the data and GA settings, runs the GA, then stores this run's
	 * outputs under names built from appfile and idconfig with the suffix i.
	 */
	public void ProcessGA(String trainingbase, double mutationrate,int nbpopu,String recofile,String appfile,String criterion,int nbclasses,String classpatern,int nbprototype,int nbcycle,int i)
	{
        // Neither component is attached to a window here; they only satisfy the GA constructor's
        // parameters and collect its log text.
        JProgressBar jProgressBar = new JProgressBar();
        JTextArea jTextArea = new JTextArea();

        jProgressBar.setValue(0);
        jTextArea.setText("");

		String dir1 = trainingbase;
		int nbclass = nbclasses;
		String classpattern = classpatern;
		String outputsetting = dir1+"/setting/"; 
		new File(dir1+"/setting/").mkdirs();
		// Writes datasetting.xml, which the GA constructor reads below, so this must come before
		// the GA is built.
		new MakeSettingAutomatically().MakeSettingFromDirectoryAndClassPattern(dir1,classpattern,nbclass,outputsetting+"datasetting.xml");
       
		//------------------------------------------------------------
		// III - Create Xml setting for GA
		int nbproto = nbprototype;
		// Select a reduce criteria
		// Seting GA + Launch it
		int popusize = nbpopu;
		int nbcycles = nbcycle;
		double mutrate = mutationrate ;
		String s = criterion;
		GraphGeneticAlgorithmSetting GASetting = new GraphGeneticAlgorithmSetting(nbproto,s,popusize,nbcycles,mutrate);
		jTextArea.append("Fitness : "+s);
		jTextArea.append("\n");
		// GASetting.xml must exist on disk before the GA constructor reads it from the same path.
		GASetting.WriteXmlSetting(outputsetting+"GASetting.xml");
		// V-	reduction process using a Genetic Algorithm
		
		try {
			// The GA object is built from the XML settings only on run 0. Later runs call init()
			// and Run() again on the same instance, unless GA is still null, in which case it is
			// built again.
			if (i == 0 || GA == null) {
				GA = new GraphGeneticAlgorithmMonoCriteria(outputsetting+"GASetting.xml", outputsetting+"datasetting.xml",jProgressBar , jTextArea);
				GA.init();			
				GA.Run();
			}
			else
			{
				GA.init();			
				GA.Run();
			}			
		} catch (JDOMException e1) {
			e1.printStackTrace();
			// Each failure returns early, which skips the copy and the prototype move for this
			// run.
			return;
		} catch (IOException e1) {
			e1.printStackTrace();
			return;
		} catch (RomException e1) {
			e1.printStackTrace();
			return;
		}
		String OutProcess = "./Output/Processing.csv";
		try {
			// The file at ./Output/Processing.csv is copied to appfile_i.csv; e.g. run 2 gives
			// app_<idconfig>_2.csv.
			new DirectoryManager().copyFile(new File(OutProcess), new File(appfile + "_"+i+".csv"));
			// Append the first line of this run's results to the summary file
			String[] data = new Tools().ReadTextFile(appfile+ "_"+i+".csv");
			String [] datamain = new Tools().ReadTextFile(mainapp);
			String tmp = "";
			// Rebuilds the current summary with a newline after each line, so appending data[0]
			// adds exactly one line per run.
			for (int j = 0; j < datamain.length; j++) {
				tmp = tmp+datamain[j]+"\n";
			}
			new Tools().WriteStringInTextFile(mainapp, tmp+data[0]);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			 // This path must match the training path built in ProcessGraphClassification for the
			 // same i.
			 String dirout = "./Output/"+idconfig+"_"+i;
			 dirout = "./Output/"+CopyPrototypes(dirout);
		} catch (IOException e) {
			e.printStackTrace();
			}
	}
	
	// Moves the generated prototypes into dirout
	private String CopyPrototypes(String dirout) throws IOException
	{
		 new File(dirout).mkdir();
		 File f = new File("./Output/Prototype/");
		 String[] list = f.list();
		 if (list != null) {			
			 for (int i = 0; i < list.length; i++) {
			
				 File ff = new File("./Output/Prototype/"+list[i]);
				 new DirectoryManager().copyFile(ff, new File(dirout+"/"+ff.getName()));
			 }
		 }
		 
		 // Lists the folder again after copying and deletes each entry.
		 f = new File("./Output/Prototype/");
		 list = f.list();
		 if (list != null) {			
			 for (int i = 0; i < list.length; i++) {
				 File ff = new File("./Output/Prototype/"+list[i]);
				 ff.delete();
			 }
		 }
		 return null;
	}
	
	/**
	 * Classifies the test graphs against the prototypes selected in run i and writes one
	 * recognition rate per call to ps.
	 */
	public void ProcessGraphClassification(String testbase,PrintStream ps,int nbclasses,String classpatern,int i)
	{
		 JProgressBar jProgressBar = new JProgressBar();
	     JTextArea jTextArea = new JTextArea();

		String training = "./Output/"+idconfig+"_"+i;
		String test = testbase;
		int nbclass = nbclasses;
		String classpattern = classpatern;
		//------------------------------------------------------------
		// Data source
		jTextArea.append("Training dir "+ training);jTextArea.append("\n");
		jTextArea.append("Test dir "+ test);jTextArea.append("\n");
		
		try {
			jTextArea.append( "Extract Graph from training dir");jTextArea.append("\n");
			// Graphs are grouped using classpattern and nbclass, the same values used when the
			// data setting was built for training.
			Hashtable Training = new MakeSettingAutomatically().ExtractAllGraphFromADirectory(training, classpattern, nbclass,jProgressBar, jTextArea);

			jTextArea.append( "Extract Graph from training dir");jTextArea.append("\n");
			Hashtable Test = new MakeSettingAutomatically().ExtractAllGraphFromADirectory(test, classpattern, nbclass,jProgressBar, jTextArea);

			String arfftraining = "./Output/Arff/training.arff";
			String arfftest = "./Output/Arff/test.arff"; 
			new MakeSettingAutomatically().MakeTwoArffFiles(arfftraining, arfftest, Training, Test, true);
			// c) Classification
			try {
				// errorRate is the fraction of test instances misclassified, so an error of 0.125
				// is written as 0.875; a failure here prints the stack trace and writes no line
				// for this run.
				Evaluation eval = new WekaClassifier().IB1(arfftraining, arfftest);

				ps.println(1.0-eval.errorRate());
			    System.out.println(eval.toSummaryString());
			    System.out.println(eval.toMatrixString());
			    System.out.println(eval.toClassDetailsString());
				jTextArea.append(eval.toSummaryString());jTextArea.append("\n");
				jTextArea.append(eval.toMatrixString());jTextArea.append("\n");
				jTextArea.append(eval.toClassDetailsString());jTextArea.append("\n");
			} catch (Exception e1) {
				e1.printStackTrace();
			}		
		} catch (JDOMException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
	
    /**
     * Opens a file chooser in the working directory and returns the absolute path of the chosen
     * file, or null with a console message when the dialog is cancelled.
     */
    public static String ChooseImageGui()
    {
    	JFileChooser FC = new JFileChooser();
    	FC.setCurrentDirectory(new File("."));
        FC.setDialogTitle("FileChooser");
        FC.setFileSelectionMode(JFileChooser.FILES_ONLY);

        if (FC.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            File file1 = FC.getSelectedFile();
            String relative = file1.getAbsolutePath();
            return relative;
        }
        else
        {
			System.out.println("No Selection ");
			return null;
        }
    }
    
    /**
     * Returns the absolute path of the chosen directory, or null if the dialog was cancelled.
     */
    public static String ChooseImageDir()
    {
    	JFileChooser FC = new JFileChooser();
    	FC.setCurrentDirectory(new File("."));
        FC.setDialogTitle("FileDirectory");
        FC.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        if (FC.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
            File file1 = FC.getSelectedFile();
            String relative = file1.getAbsolutePath();
            return relative;
        }
        else
        {
			System.out.println("No Selection ");
			return null;
        }
    }



}
