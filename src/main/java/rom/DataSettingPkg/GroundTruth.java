/*
 * Keeps the expected class of each unknown file, keyed by the file path string, and moves it to
 * and from XML as Unknown elements with FileName and Class attributes. The String constructor
 * reads a standalone file. The no-argument one leaves GT null, so its caller must assign a table
 * before writing. Output goes either to its own file or under another document's root, as
 * DataSetting does.
 */
package rom.DataSettingPkg;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

import rom.RomXmlDocPkg.RomXmlDoc;
import rom.Tools;

public class GroundTruth 
{
 public Hashtable GT;

 
public GroundTruth(String XmlFile) throws JDOMException, IOException
{
	GT=new Hashtable();
	ReadXmlGT(XmlFile);
	
}

public GroundTruth()
{
	
}
private void ReadXmlGT(String xmlFile) throws JDOMException, IOException 
{
	File Tmp=new File(xmlFile);
	// A missing file leaves the table empty and raises nothing.
	if(!Tmp.exists()) return;

	RomXmlDoc XmlHandler=new RomXmlDoc();
	Document XmlGraph=XmlHandler.ReadXmlDoc(xmlFile);
	Element root=XmlGraph.getRootElement();
	// Every child of the root is read, whatever its name; a child lacking either attribute gives a
	// null that Hashtable.put rejects with NullPointerException.
	List Children=root.getChildren();
	Iterator it=Children.iterator();
	while(it.hasNext())	
	{				
		Element Current=(Element)it.next();
		
		String filename=Current.getAttributeValue("FileName");
		String gt=Current.getAttributeValue("Class");		
		System.out.println	(filename);
		System.out.println	(gt);
		GT.put(filename,gt);	
	}
}


/**
 * From a set of unknowns files path make a Xml GT templates,a filename will be the class
 * @param XmlFile
 * @param UnknownFileList
 */

public void MakeXmlTemplate(String XmlFile,Hashtable UnknownFileList)
{
	RomXmlDoc XmlHandler=new RomXmlDoc();
	System.out.println(XmlFile);
	new Tools().MakeDirectoryForFile(XmlFile);
	
	
	Document XmlGraph=XmlHandler.CreateXmlDoc("GroundTruth");
	Element root=XmlGraph.getRootElement();
	root.setAttribute("NumberOfUnknown",String.valueOf(UnknownFileList.size()));
	Enumeration ele=UnknownFileList.keys();
	
	while(ele.hasMoreElements())
	{
	 //Contenu a ajouter
	 Element child=new Element("Unknown");
	 root.addContent(child);
	 File tmp=(File) ele.nextElement();
	 System.out.println(tmp.getName());
	 child.setAttribute("FileName",tmp.toString());
	 String namefilesansext=tmp.getName();
	 // The class is the name up to the first .g: shape3.g gives shape3. A name without .g makes
	 // substring throw.
	 namefilesansext=namefilesansext.substring(0,namefilesansext.indexOf(".g"));
	 child.setAttribute("Class",namefilesansext);
	}
	
	XmlHandler.enregistre(XmlFile,XmlGraph);	
	
}

public void WriteXmlGT(String XmlFile)
{
	RomXmlDoc XmlHandler=new RomXmlDoc();
	System.out.println(XmlFile);
	new Tools().MakeDirectoryForFile(XmlFile);	
	Document XmlGraph=XmlHandler.CreateXmlDoc("GroundTruth");
	Element child1=XmlGraph.getRootElement();
	// NumberOfUnknown is only written; ReadXmlGT does not read it.
	child1.setAttribute("NumberOfUnknown",String.valueOf(GT.size()));
	Enumeration ele=GT.keys();
	while(ele.hasMoreElements())
	{	 //Contenu a ajouter
	 Element child=new Element("Unknown");
	 child1.addContent(child);
	 String tmp=(String) ele.nextElement();
	 System.out.println(tmp);
	 child.setAttribute("FileName",(String) tmp);
	 child.setAttribute("Class",(String) this.GT.get(tmp));
	}
	
	XmlHandler.enregistre(XmlFile,XmlGraph);	
	
}

/**
 * Nests a GroundTruth element with the same Unknown children under root; saving the document is
 * left to the caller.
 */
public void WriteXmlGT(Element root)
{
	Element child1=new Element("GroundTruth");
	root.addContent(child1);
	child1.setAttribute("NumberOfUnknown",String.valueOf(GT.size()));
	Enumeration ele=GT.keys();
	while(ele.hasMoreElements())
	{	 
		//Contenu a ajouter
		 Element child=new Element("Unknown");
		 child1.addContent(child);
		 String tmp=(String) ele.nextElement();
		 System.out.println(tmp);
		 child.setAttribute("FileName",(String) tmp);
		 child.setAttribute("Class",(String) this.GT.get(tmp));
	}

	
}
}
