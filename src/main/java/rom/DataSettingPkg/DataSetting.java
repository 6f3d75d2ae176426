/*
 * Describes a recognition dataset: labelled class files, unknown test files and their ground
 * truth. It is filled either by scanning directories or by reading a setting XML, and is saved
 * back with WriteXmlDataSetting. The public Hashtables are the shared state. ClassesDataBaseFiles
 * and UnknownsDataBaseFiles map each File to a class directory path string, ClassesDataBasePath
 * maps a class name to that path, and NumberOfElementByClass maps the path to a file count. The
 * random pickers, GetAllFilesFromASpecificClass and getUnknown only read these tables, so a loader
 * must run first; MakeDataSettingFromARomDataBase runs the whole build-and-save sequence.
 */
package rom.DataSettingPkg;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

import rom.FileManagment.DirectoryManager;
import rom.RomGraphPkg.RomGraphNominal;
import rom.RomXmlDocPkg.RomXmlDoc;
import rom.Tools;

public class DataSetting 
{
 public String UnknownDataBasePath;
 /**
  * Count of unknown files: the table size, the scanned entry count, or the value read from the
  * setting XML.
  */
 public int NumberOfUnknowns ;
 /**
  * Number of class subdirectories found by MakeSettingForTrainingDataBase, or the value read from
  * XML; RetrieveClassesFiles leaves it unchanged.
  */
 public int NumberOfClasses ;
 
 /**
  * Class path to file count. Values are Integer after RetrieveClassesFiles but String after the
  * other loaders, so readers should call toString as WriteXmlDataSetting does.
  */
 public Hashtable NumberOfElementByClass=new Hashtable();
 /**
  * Class name to class directory path; RetrieveClassesFiles scans the values, not the keys.
  */
 public Hashtable ClassesDataBasePath=new Hashtable();
 public Hashtable ClassesDataBaseFiles=new Hashtable();
 /**
  * Unknown File to the class path it is labelled with; MakeDataSettingFromARomDataBase copies
  * these labels into GT.
  */
 public Hashtable UnknownsDataBaseFiles=new Hashtable();

 
 
 /**
  * Ground truth for the unknowns; BuildGT and ReadXmlDataSetting set it together with XmlFileGt,
  * the file it is loaded from or saved to.
  */
 public GroundTruth GT ;
 public String XmlFileGt ;

 public DataSetting()
 {}
 
 
/**
 * Loads every table and the ground truth from a setting file in the layout WriteXmlDataSetting
 * produces.
 */
public DataSetting(String XmlFile) throws JDOMException, IOException 
{
	ReadXmlDataSetting(XmlFile);
}


/**
* Return the canonical path of a file picked at random among the classes files
* @return --> the canonical path of the chosen file
* @throws IOException 
*/

public String GetAClassFileAtRandom() throws IOException
{
	Random r=new Random();
	// alea is in [0, size-1], and an empty table makes nextInt throw IllegalArgumentException. The
	// loop then advances alea times from the first key: with size 3 and alea 2 it returns the
	// third key in Hashtable order.
	int alea=r.nextInt(this.ClassesDataBaseFiles.size());
	Enumeration files=ClassesDataBaseFiles.keys();
	File f=null;
	f=(File) files.nextElement();
	for(int i=0;files.hasMoreElements()&&(i<alea);i++)
	{ f=(File) files.nextElement();}
	return f.getCanonicalPath();
	
	
}

public String GetAClassFileAtRandomFromASpecificClass(String Classe,Hashtable notwice) throws IOException
{
	Random r=new Random();
	// Only files whose stored path equals Classe are candidates; if there are none, nextInt below
	// throws as in GetAClassFileAtRandom.
	Hashtable FilesFromTheSameClass=GetAllFilesFromASpecificClass(Classe);
	
	String out=" ";
	notwice.put(out,"0");

		int alea=r.nextInt(FilesFromTheSameClass.size());
		Enumeration files=FilesFromTheSameClass.keys();
		File f=null;
		f=(File) files.nextElement();
		for(int i=0;files.hasMoreElements()&&(i<alea);i++)
		{ f=(File) files.nextElement();}
		out=f.getCanonicalPath();
		
 
		
	
	return out;
	
	
}

public void RetrieveClassesFiles()
{
	// Each value must name an existing directory; for anything else listFiles returns null and the
	// loop throws NullPointerException.
	Enumeration ele=this.ClassesDataBasePath.elements();
	while (ele.hasMoreElements())
	{
		String path=(String) ele.nextElement();		
		File dir = new File(path);
		File [] fileoftheclasse=dir.listFiles();
		int nbfile=0;
		for(int i=0;i<fileoftheclasse.length;i++)
		{
			// Only plain files ending in .g, .dot or .xml are kept and counted, keyed by File with
			// the directory path as their label.
			if((fileoftheclasse[i].isFile())&&((fileoftheclasse[i].getName().endsWith(".g"))||(fileoftheclasse[i].getName().endsWith(".dot"))||(fileoftheclasse[i].getName().endsWith(".xml"))))
			{ this.ClassesDataBaseFiles.put(fileoftheclasse[i], path);
			  nbfile++;
			}
		}
		// The count is stored as an Integer under the directory path.
		this.NumberOfElementByClass.put(path, Integer.valueOf(""+nbfile));
	}	
	
}

public void RetrieveUnknownsFiles()
{
	// Same filtered scan as RetrieveClassesFiles, for the single unknown directory, which must
	// exist.
	String path=this.UnknownDataBasePath;		
	File dir = new File(path);
	File [] fileoftheclasse=dir.listFiles();
	for(int i=0;i<fileoftheclasse.length;i++)
	 {
		if((fileoftheclasse[i].isFile())&&((fileoftheclasse[i].getName().endsWith(".g"))||(fileoftheclasse[i].getName().endsWith(".dot"))||(fileoftheclasse[i].getName().endsWith(".xml"))))
		{ this.UnknownsDataBaseFiles.put(fileoftheclasse[i], path);
		
		}
	 }
	// Taken from the table size, so entries left from an earlier load are counted too.
	this.NumberOfUnknowns=this.UnknownsDataBaseFiles.size();
}

public void BuildGT(String GTFile) throws JDOMException, IOException
{
	this.XmlFileGt=GTFile;
	// GroundTruth leaves its table empty when the file does not exist.
	this.GT=new GroundTruth(XmlFileGt);
}
public Hashtable GetAllFilesFromASpecificClass(String Class)
{
	Hashtable files=new Hashtable();
	Enumeration en=ClassesDataBaseFiles.keys();
	while (en.hasMoreElements())
	{
		File Current=(File) en.nextElement();
		String maybeclasse=(String) ClassesDataBaseFiles.get(Current);
		// Class is compared with the stored value, which is the class directory path, not the
		// directory name.
		if(maybeclasse.equals(Class))
		{ files.put(Current,maybeclasse);
		}
		
		
	}
	return files;
}

/**
 * Write a Xml file containing inforamtion like the number of classes the data base path the GT file
 *  													  the number of unknown
 * the differents path of each classes 
 * the file of each classes
 * @param XmlFile
 */
public void WriteXmlDataSetting(String XmlFile)
{
	RomXmlDoc XmlHandler=new RomXmlDoc();
	System.out.println(XmlFile);
	new Tools().MakeDirectoryForFile(XmlFile);	
	Document XmlGraph=XmlHandler.CreateXmlDoc("DataSetting");
	Element root=XmlGraph.getRootElement();

	// The counts go into root attributes; the child elements that follow are the ones
	// ReadXmlDataSetting looks up by name.
	root.setAttribute("NumberOfClasses",String.valueOf(this.NumberOfClasses));
	root.setAttribute("NumberOfUnknowns",String.valueOf(this.NumberOfUnknowns));
	Element  child1;
	child1=new Element("UnknownDataBasePath");

	root.addContent(child1);
	child1.setAttribute("PathName",this.UnknownDataBasePath);
	child1=new Element("GroundTruthFile");
	root.addContent(child1);
	child1.setAttribute("FileName",this.XmlFileGt);
	// One ClassesPaths element is written for each class name, with its path.
	Enumeration ele=ClassesDataBasePath.keys();
	while(ele.hasMoreElements())
	{
	
	 //Contenu a ajouter
	 Element child=new Element("ClassesPaths");
	 root.addContent(child);
	 String s=(String) ele.nextElement();
	 System.out.println((String) s);
	 child.setAttribute("Class",s);
	 child.setAttribute("Path",(String) ClassesDataBasePath.get(s));
	 
	}
	
	ele=NumberOfElementByClass.keys();
    
    
	while(ele.hasMoreElements())
	{
	
	 //Contenu a ajouter
	 Element child=new Element("NumberOfElementByClass");
	 root.addContent(child);
	 String s=(String) ele.nextElement();
	 System.out.println(NumberOfElementByClass.get(s));
	 // toString handles both the Integer and the String values this table can hold.
	 String val=NumberOfElementByClass.get(s).toString();
	 System.out.println((String) s);
	 System.out.println(val);
	 child.setAttribute("Class_Directory_",s);
	 child.setAttribute("NumberOfElement",val);
	}
	ele=ClassesDataBaseFiles.keys();
	while(ele.hasMoreElements())
	{
	
	 //Contenu a ajouter
	 Element child=new Element("ClassesFiles");
	 root.addContent(child);
	 File tmp=(File) ele.nextElement();
	 System.out.println(tmp.toString());
	 child.setAttribute("FileName",tmp.toString());
	 child.setAttribute("Class",(String) this.ClassesDataBaseFiles.get(tmp));
	}
	
	
	if(this.UnknownsDataBaseFiles!=null)
	{
		ele=UnknownsDataBaseFiles.keys();
		while(ele.hasMoreElements())
		{
		
		 //Contenu a ajouter
		 Element child=new Element("UnknownFiles");
		 root.addContent(child);
		 File tmp=(File) ele.nextElement();
		 System.out.println(tmp.toString());
		 child.setAttribute("FileName",tmp.toString());
		 child.setAttribute("Class",(String) this.UnknownsDataBaseFiles.get(tmp));
		}
	}
	// The ground truth is also embedded as a GroundTruth child, but ReadXmlDataSetting reloads it
	// from XmlFileGt instead.
	if(this.GT!=null)
		GT.WriteXmlGT(root);
	XmlHandler.enregistre(XmlFile,XmlGraph);
}
 
 void ReadXmlDataSetting(String XmlFileName) throws JDOMException, IOException
{	
		
		RomXmlDoc XmlHandler=new RomXmlDoc();
		Document XmlGraph=XmlHandler.ReadXmlDoc(XmlFileName);
		Element root=XmlGraph.getRootElement();
		
	
		// These root attributes and the two single children are required; a missing one yields
		// null and the chained call throws NullPointerException.
		this.NumberOfClasses=root.getAttribute("NumberOfClasses").getIntValue();
		this.NumberOfUnknowns=root.getAttribute("NumberOfUnknowns").getIntValue();
		this.UnknownDataBasePath=root.getChild("UnknownDataBasePath").getAttribute("PathName").getValue();
		this.XmlFileGt=root.getChild("GroundTruthFile").getAttribute("FileName").getValue();
		// The ground truth comes from the separate file named in GroundTruthFile.
		this.GT=new GroundTruth(this.XmlFileGt);
		List Children=root.getChildren();
		Iterator it=Children.iterator();
		
		// Children are dispatched by element name, and unmatched names, including the embedded
		// GroundTruth, are skipped. Entries are added to whatever the tables already hold.
		while(it.hasNext())	
				{				
							Element Current=(Element)it.next();
							if(Current.getName().equals("ClassesFiles"))
							{
								File f=new File(Current.getAttribute("FileName").getValue());
								String s=Current.getAttribute("Class").getValue();
								this.ClassesDataBaseFiles.put(f,s);							
							}
							if(Current.getName().equals("UnknownFiles"))
							{
								File f=new File(Current.getAttribute("FileName").getValue());
								String s=Current.getAttribute("Class").getValue();
								this.UnknownsDataBaseFiles.put(f,s);							
							}
							
							
							if(Current.getName().equals("NumberOfElementByClass"))
							{
								
								String s=Current.getAttribute("Class_Directory_").getValue();;
								
								int entier=Current.getAttribute("NumberOfElement").getIntValue();
								// The count is stored back as a String.
								this.NumberOfElementByClass.put(s,String.valueOf(entier));
							}
							if(Current.getName().equals("ClassesPaths"))
							{
								String s=Current.getAttribute("Class").getValue();;
								String s1=Current.getAttribute("Path").getValue();
								this.ClassesDataBasePath.put(s,s1);
							}
							
								
				}
}

/**
 * Make a setting from a training database and its test database, each one holding
 * one directory per class, then write the ground truth file and the setting file
 */
public void MakeDataSettingFromARomDataBase(String filetrainingdatabase,String filetestdatabase) throws IOException
{
	
	// The training tree is scanned first, then the test tree, whose labels are rewritten to point
	// at training class paths.
	this.MakeSettingForTrainingDataBase(filetrainingdatabase);
	this.MakeSettingForUnkownDataBase(filetestdatabase);
	GT=new GroundTruth();
	GT.GT=new Hashtable();
	// Each unknown's path string becomes a GT key, and its label is the rewritten class path.
	Enumeration en=UnknownsDataBaseFiles.keys();
	// The unknowns come from several class directories, so UnknownDataBasePath gets the fixed
	// value NotDefined.
	UnknownDataBasePath="NotDefined";
	while(en.hasMoreElements())
	{
		File F=(File)en.nextElement();
		String s=F.toString();
		GT.GT.put(s,UnknownsDataBaseFiles.get(F));
		
	}	
	
	// The GT file goes under a GT folder of the test database, with backslash separators; the
	// setting file is written to a fixed name in the working directory.
	XmlFileGt=filetestdatabase+"\\GT\\GT.xml";
	new Tools().MakeDirectoryForFile(XmlFileGt);
	GT.WriteXmlGT(XmlFileGt);
	this.WriteXmlDataSetting(".\\AutoMadeDataSettingSymbol0Classs.xml");
	
	
}
private void MakeSettingForTrainingDataBase(String databasepath) throws IOException
{
	Hashtable classes=new Hashtable();	
	int countgraph=0;int countclass=0;
	File path = new File(databasepath);
	// NumberOfElementByClass is replaced here, but ClassesDataBasePath and ClassesDataBaseFiles
	// keep any earlier entries.
	this.NumberOfElementByClass=new Hashtable();
	//Check existence
    if (!path.exists()) 
    {
        throw new IOException("File not found '" + path.getAbsolutePath() + "'");
    }
    
    // A path that exists but is not a directory adds nothing and sets NumberOfClasses to 0.
    if (path.isDirectory()) 
    {
        File[] children = path.listFiles();
        for(int i = 0; (children != null) && (i < children.length); i++) 
        {
        if(children[i].isDirectory())
         {
        		File[] graphfile = children[i].listFiles();	
        	    // path1, the string getDiffPath returns for the class directory, is the label
        	    // stored for the class and its files; the directory name is only the
        	    // ClassesDataBasePath key.
        	    String path1=DirectoryManager.getDiffPath(".", children[i].getAbsolutePath());
        	    String classename=children[i].getName();
        	    this.ClassesDataBasePath.put(classename,path1);
        	    System.out.println(path1);
        	    // The count is the length of the directory listing, as a String, or 0 when
        	    // listFiles returns null.
        	    this.NumberOfElementByClass.put(path1, ""+(graphfile != null ? graphfile.length : 0));
                for(int j = 0; (graphfile != null) && (j < graphfile.length); j++) 
                {
                    if(graphfile[j].isFile())
                    {
                    	ClassesDataBaseFiles.put(graphfile[j], path1);
                    	classename=graphfile[j].getAbsolutePath();
                    	
                    	countgraph++;
                    }
                    
                    
                   
                    
                }
                
                // Each subdirectory counts as one class, even an empty one.
                countclass++;
             
          
         }
          
               
        }
        
      
        
    }
    this.NumberOfClasses=countclass;
}


private void  MakeSettingForUnkownDataBase(String databasepath) throws IOException
{
	
	Hashtable hist=new Hashtable();
	int countgraph=0;int countclass=0;
	File path = new File(databasepath);
	//Check existence
    if (!path.exists()) 
    {
        throw new IOException("File not found '" + path.getAbsolutePath() + "'");
    }
    
    if (path.isDirectory()) 
    {
        File[] children = path.listFiles();
        for(int i = 0; (children != null) && (i < children.length); i++) 
        {
        if(children[i].isDirectory())
         {
        		File[] graphfile = children[i].listFiles();	
        	    String path1=new DirectoryManager().getDiffPath(".\\", children[i].getAbsolutePath());
        	    // The test class path is rewritten so it reads like the training one: a segment
        	    // basetestsymbol becomes basetrainingsymbol. replaceAll changes every occurrence
        	    // of test, including in parent directory names.
        	    path1=path1.replaceAll("dbtest", "dbtraining");
        	    path1=path1.replaceAll("test", "training");
        	    
        	    String classename=children[i].getName();
        	    System.out.println(classename);
        	   
                for(int j = 0; (graphfile != null) && (j < graphfile.length); j++) 
                {
                    
                    	// Every entry of the class directory is labelled, with no file or
                    	// extension check.
                    	UnknownsDataBaseFiles.put(graphfile[j], path1);
                    	classename=graphfile[j].getAbsolutePath();
                    	
                    	countgraph++;
                    	// countclass is incremented once per entry, so NumberOfUnknowns ends up as
                    	// the total entry count over all test class directories.
                    	countclass++;
                   
                    
                   
                    
                }
                
                
             
          
         }
          
               
        }
       
        
      
      // Only set when the path is a directory.
      this.NumberOfUnknowns=countclass;
        
    }
    
	
}




  public static void main(String arg[])
  {
	  
	  
	DataSetting d = new DataSetting();
	try {
		// Expects basetrainingsymbol and basetestsymbol in the working directory, each holding one
		// folder per class.
		d.MakeDataSettingFromARomDataBase(".\\basetrainingsymbol", ".\\basetestsymbol");
	} catch (IOException e) {
		e.printStackTrace();
	}

}
  public Hashtable getUnknown()
  {
	  // i numbers the graphs in enumeration order and advances even when a graph is dropped, so
	  // the ids can have gaps.
	  int i=0;
	  Hashtable tab=new Hashtable();
	  Enumeration en=this.UnknownsDataBaseFiles.keys();
	  while(en.hasMoreElements())
	  {
		  File fg=(File)en.nextElement();
		  String classe=(String)this.UnknownsDataBaseFiles.get(fg);
		  RomGraphNominal g=new RomGraphNominal(i,classe,fg.toString());
		  g.ExtractFingerPrint();
		  // Graphs whose class is null after fingerprint extraction are left out; the rest are
		  // keyed by the file path string.
		  if(g.GetGraphClass()!=null) 
			  tab.put(fg.toString(), g);
		 
	  	  
		  
		  i++;
	  }
	  
	  return tab;
  }

}
