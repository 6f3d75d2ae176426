/*
 * Builds dataset descriptions from directories of ".g" graph files whose names carry a class label
 * made of a pattern plus a number from 1 to nbclass, and turns graphs into ARFF files. The two
 * setting methods count files per class into a DataSetting and write it as XML, and the
 * two-directory variant also records a test set and writes its ground truth to a fixed path.
 * ExtractAllGraphFromADirectory yields the graph table that MakeTwoArffFiles expects, one table
 * for training and one for test. MakeTwoArffFiles derives one probe set from all graphs so that
 * both ARFF files share the same attributes.
 */
package rom.DataSettingPkg;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import org.jdom.JDOMException;

import rom.GraphGeneticAlgorithmPkg.GraphDataBaseFingerPrintExtraction;
import rom.RomGraphPkg.RomGraphNominal;

public class MakeSettingAutomatically {

	public MakeSettingAutomatically(){}
	
	/*seach all the pattern file of a directory, extract the number of classe according
	 * to a pattern (for example class)*/
	public void MakeSettingFromDirectoryAndClassPattern(String inputdir, String classpatern,
			int nbclass, String outputsetting)
	{
		new rom.FileManagment.FileMasque(".g");
		rom.FileManagment.DirectoryManager dirman= new rom.FileManagment.DirectoryManager();
		File [] listoffiles=dirman.getDirectoryFiles(inputdir);
		
		
		//initi the database
		rom.DataSettingPkg.DataSetting DT=new rom.DataSettingPkg.DataSetting();
		
		// Keys run from "class0" to "class" + (nbclass-1) and map to labels numbered from 1, so
		// with pattern "cl" and nbclass 3 the entries are class0→cl1, class1→cl2, class2→cl3.
		DT.NumberOfClasses=nbclass;
		for(int i=0;i<DT.NumberOfClasses;i++)
			DT.ClassesDataBasePath.put("class"+i, classpatern+(i+1));
		
		for(int i=0;i<listoffiles.length;i++)
		{
			File file=listoffiles[i];
			if(file.getName().endsWith(".g"))
			{
				// The scan runs from the highest class number down so that a longer label wins
				// over its prefix: with pattern "class" and nbclass 12, "class12_a.g" also
				// contains "class1", but class12 is tested first.
				int j=nbclass-1;
				for(;j>=0;j--)
				{
					if(file.getName().indexOf(classpatern+(j+1))!=-1)
						break;
				}
				// A failed scan leaves j at -1, and after the dialog the file is still stored
				// under the label pattern + "0".
				if(j<0)
				{
					JFrame jf = new JFrame();
					String message = "Error class not found";
					JOptionPane.showMessageDialog(jf, message);
				}
				DT.ClassesDataBaseFiles.put(file, classpatern+(j+1));
				
				String ssss=classpatern+(j+1);
				// Per-class counts are kept as decimal strings, so each further file parses,
				// increments and stores the text again.
				if(DT.NumberOfElementByClass.get(ssss)==null)
					DT.NumberOfElementByClass.put(ssss, "1");
				else
				{
					int val= Integer.parseInt((String) DT.NumberOfElementByClass.get(ssss));
					val=val+1;
					DT.NumberOfElementByClass.put(ssss,val + "");
				}
			}
		}
		
		// Only a training set is described here, so every unknown/test field is cleared before the
		// XML is written.
		DT.NumberOfUnknowns=0;
		DT.XmlFileGt="";
		DT.GT=null;
		DT.UnknownDataBasePath="";
		DT.UnknownsDataBaseFiles=null;
		
		// write the file to disk
		DT.WriteXmlDataSetting(outputsetting);
	}
	
	
	/*Extarect all graph from a directory*/
	public Hashtable ExtractAllGraphFromADirectory(String inputdir, String ClassPattern,int nbclass, JProgressBar bar, JTextArea area) throws JDOMException, IOException
	{

		rom.FileManagment.DirectoryManager dirman= new rom.FileManagment.DirectoryManager();
		File [] listoffiles=dirman.getDirectoryFiles(inputdir);
		
		
		Hashtable graphs = new Hashtable();
		
		for(int i=0;i<listoffiles.length;i++)
		{
			File cur=listoffiles[i];
			
			if(cur.getName().endsWith(".g"))
			{
				// The percentage uses the index among all listed files, including the ones that
				// are not ".g", so the bar can finish below 100.
				bar.setValue((int) (100.0*(i/(double)listoffiles.length)));
				
				int j=nbclass-1;
				for(;j>=0;j--)
				{
					if(cur.getName().indexOf(ClassPattern+(j+1))!=-1)
						break;
				}
				if(j<0)
				{
					JFrame jf = new JFrame();
					String message = "Error class not found";
					JOptionPane.showMessageDialog(jf, message);
				}
				String classe =ClassPattern+(j+1);
				// The current table size is both the graph id and its key, so ids run 0, 1, 2 in
				// the order the files are listed.
				RomGraphNominal g = new RomGraphNominal(graphs.size(), classe, cur.toString());
				graphs.put(graphs.size(), g);
			}
		}
		return graphs;
	}
	
	/*Extact 2 arff files (training and test), according to the value of extractfingerprint it extarct the pattern vectors*/
	public void  MakeTwoArffFiles(String arfftraining, String testarff, Hashtable Training, Hashtable Test, boolean extractfingerprint) throws FileNotFoundException
	{
		Hashtable Allgraph =  new Hashtable();
		Hashtable AllClasses =  new Hashtable();
		// The parent directories of both output files are created first so that the ARFF writers
		// can open their paths.
		new File(arfftraining).getAbsoluteFile().getParentFile().mkdirs();
		new File(testarff).getAbsoluteFile().getParentFile().mkdirs();
		// The two branches differ only in the ExtractFingerPrint call on each graph before probe
		// extraction.
		if(extractfingerprint)
		{
			// extract all fingerprint;
			Enumeration en = Training.elements();
			while(en.hasMoreElements())
			{
				RomGraphNominal g = (RomGraphNominal) en.nextElement();;
				g.ExtractFingerPrint();
				// Training and test graphs go into one table with sequential keys, so the probes
				// extracted below cover both sets.
				Allgraph.put(Allgraph.size(), g);
				
				// AllClasses is used as a set: only its keys (class labels) matter and the values
				// are empty strings.
				AllClasses.put(g.GetGraphClass(), "");
			}
			en = Test.elements();
			while(en.hasMoreElements())
			{
				RomGraphNominal g = (RomGraphNominal) en.nextElement();;
				g.ExtractFingerPrint();
				Allgraph.put(Allgraph.size(), g);
				
				AllClasses.put(g.GetGraphClass(), "");
			}
			Hashtable probes = new  GraphDataBaseFingerPrintExtraction().ExtractAllPorbes(Allgraph);
			
			// Both files are written with the same probe table and class set, which keeps their
			// attribute headers identical even when a class or probe occurs in only one set.
			new  GraphDataBaseFingerPrintExtraction().WriteProbeARFF(arfftraining, Training, probes, AllClasses);
			new  GraphDataBaseFingerPrintExtraction().WriteProbeARFF(testarff, Test, probes, AllClasses);	
		}
		else
		{
			Enumeration en = Training.elements();
			while(en.hasMoreElements())
			{
				RomGraphNominal g = (RomGraphNominal) en.nextElement();;
				Allgraph.put(Allgraph.size(), g);
				
				AllClasses.put(g.GetGraphClass(), "");
			}
			en = Test.elements();
			while(en.hasMoreElements())
			{
				RomGraphNominal g = (RomGraphNominal) en.nextElement();;
				Allgraph.put(Allgraph.size(), g);
				
				AllClasses.put(g.GetGraphClass(), "");
			}
			Hashtable probes = new  GraphDataBaseFingerPrintExtraction().ExtractAllPorbes(Allgraph);
			
			new  GraphDataBaseFingerPrintExtraction().WriteProbeARFF(arfftraining, Training, probes, AllClasses);
			new  GraphDataBaseFingerPrintExtraction().WriteProbeARFF(testarff, Test, probes, AllClasses);
		}
	}
	
	/*seach all the pattern file of a training and test directory, according to classe pattern (for example class)*/
	public void MakeSettingFrom2DirectoriesAndClassPattern(String inputdir, String testdir, String classpatern,
			int nbclass, String outputsetting)
	{
		new rom.FileManagment.FileMasque(".g");
		rom.FileManagment.DirectoryManager dirman= new rom.FileManagment.DirectoryManager();
		File [] listoffiles=dirman.getDirectoryFiles(inputdir);
		
		
		//initi the database
		rom.DataSettingPkg.DataSetting DT=new rom.DataSettingPkg.DataSetting();
		
		DT.NumberOfClasses=nbclass;
		for(int i=0;i<DT.NumberOfClasses;i++)
			DT.ClassesDataBasePath.put("class"+i, classpatern+(i+1));
		
		for(int i=0;i<listoffiles.length;i++)
		{
			File file=listoffiles[i];
			if(file.getName().endsWith(".g"))
			{
				int j=nbclass-1;
				for(;j>=0;j--)
				{
					if(file.getName().indexOf(classpatern+(j+1))!=-1)
						break;
				}
				if(j<0)
				{
					JFrame jf = new JFrame();
					String message = "Error class not found";
					JOptionPane.showMessageDialog(jf, message);
				}
				DT.ClassesDataBaseFiles.put(file, classpatern+(j+1));
				if(DT.NumberOfElementByClass.get(classpatern+(j+1))==null)
					DT.NumberOfElementByClass.put(classpatern+(j+1), "1");
				else
				{
					int val= new Integer( (String)DT.NumberOfElementByClass.get(classpatern+(j+1))).intValue();
					val=val+1;
					DT.NumberOfElementByClass.put(classpatern+(j+1),val + "");
				}
			}
		}
		
		// the Unknown files
		DT.UnknownDataBasePath=testdir;
		// The same dirman lists the test directory, and the class-number scan below applies the
		// same highest-first rule to the test files.
		listoffiles=dirman.getDirectoryFiles(testdir);
		
		DT.GT= new GroundTruth();
		DT.GT.GT=new Hashtable();
		
		for(int i=0;i<listoffiles.length;i++)
		{	
			File file=listoffiles[i];
			if(file.getName().endsWith(".g"))
			{
				int j=nbclass-1;
				for(;j>=0;j--)
				{
					if(file.getName().indexOf(classpatern+(j+1))!=-1)
						break;
				}
				if(j<0)
				{
					JFrame jf = new JFrame();
					String message = "Error class not found";
					JOptionPane.showMessageDialog(jf, message);
				}
				
				DT.UnknownsDataBaseFiles.put(file, classpatern+(j+1));
				
				// The ground truth maps each test file's path string to the class label read from
				// its name.
				DT.GT.GT.put(file.toString(), classpatern+(j+1));
			}
		}
		// write the GT on disk
		String gtname="./Output/DataSetting/GTSetting.xml";
		DT.GT.WriteXmlGT(gtname);
		
		
		// add the parameters
		DT.NumberOfUnknowns=DT.UnknownsDataBaseFiles.size();
		DT.XmlFileGt=gtname;
		
		//write
		DT.WriteXmlDataSetting(outputsetting);
	}
	
	public static void main(String[] args) 
	{
			

	}

}
