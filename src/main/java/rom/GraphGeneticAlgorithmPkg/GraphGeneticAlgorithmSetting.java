/*
 * Holds the parameters for a genetic algorithm over graphs: mutation and crossover rates,
 * population size, cycle count, prototype count, a graph distance name, and two Hashtables that
 * map mutation operator names and fitness criterion names to the strings "true" or "false". Three
 * constructors fill in defaults or values passed by the caller; the fourth loads everything from
 * an XML file through ReadXmlSetting. WriteXmlSetting saves the same fields as attributes of a
 * "GeneticAlgorithmSetting" root with two child elements, and ReadXmlSetting reads that layout
 * back, so the two must agree on attribute names.
 */
package rom.GraphGeneticAlgorithmPkg;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

import rom.RomXmlDocPkg.RomXmlDoc;
import rom.Tools;

public class GraphGeneticAlgorithmSetting {
	
	
	// Parameters of learning algorithm.
	public double MutationRate;
	public double CrossOverRate;
	public int PopulationSize;
	public int NumberOfCriteria;
	/**
	 * Keys are the six names in MutationOperator; values are Strings, not Booleans, so callers
	 * must compare against "true".
	 */
	public Hashtable TypeOfMutation;
	public Hashtable TypeOfFitness;
	public int NumberOfCycle;
	public int NumberOfPrototype;
	public String GraphDistance;
	private String [] MutationOperator;
	private String [] Fitnesses;	
	/**
	 * These three names serve as keys in TypeOfFitness and as attribute names in the saved XML, so
	 * renaming one changes the file format.
	 */
	public static String Maximize1NNRecognitionRate ="Maximize1NNRecognitionRate";
	public static String MinimizeErrorRate ="MinimizeErrorRate";
	public static String MinimizeIntraClassDistance ="MinimizeIntraClassDistance";
	public GraphGeneticAlgorithmSetting()
	{	
		TypeOfMutation = new 	Hashtable();
		MutationOperator = new String [] { 	
				"AddNode",
				"DeleteNode",
				"AddEdge",
				"DeleteEdge",
				"SubstituteLabelNode",		
				"SubstituteLabelEdge"};
		TypeOfFitness = new 	Hashtable();
		 Fitnesses = new String [] { 	
				Maximize1NNRecognitionRate,
				MinimizeErrorRate,
				MinimizeIntraClassDistance};
		 // All three criteria are enabled here, so the count is 3.
		 NumberOfCriteria=Fitnesses.length;
		 for (int i=0;i<Fitnesses.length;i++)
		    	TypeOfFitness.put(Fitnesses[i], String.valueOf(true));
		 for (int i=0;i<MutationOperator.length;i++)
		    	TypeOfMutation.put(MutationOperator[i], String.valueOf(true));
		 
		// Now we initialize algorithm parameters with default value
		MutationRate = 0.8;
		// Crossover is the complement of mutation, so 0.8 gives about 0.2.
		CrossOverRate = 1.0 - MutationRate;
		PopulationSize = 10;
		NumberOfCycle = 100;
		NumberOfPrototype = 1;
		 GraphDistance = "GraphProbing";
	}
	
	public GraphGeneticAlgorithmSetting(int nbprototype,String fitnesscrteria)
	
	{	
		TypeOfMutation = new Hashtable();
		 MutationOperator = new String [] { 	
				"AddNode",
				"DeleteNode",
				"AddEdge",
				"DeleteEdge",
				"SubstituteLabelNode",		
				"SubstituteLabelEdge"};
		 TypeOfFitness = new Hashtable();
			 Fitnesses = new String [] { 	
					Maximize1NNRecognitionRate,
					MinimizeErrorRate,
					MinimizeIntraClassDistance};
		 NumberOfCriteria=Fitnesses.length;
			    
		 for (int i=0;i<Fitnesses.length;i++)
		 {
			 // The match is exact and case-sensitive; a name that matches none of the three, or
			 // null, leaves every criterion at "false".
			 if(Fitnesses[i].equals(fitnesscrteria ))
				   TypeOfFitness.put(Fitnesses[i], String.valueOf(true));
			 else
			 TypeOfFitness.put(Fitnesses[i], String.valueOf(false));
		 }
		 for (int i=0;i<MutationOperator.length;i++)
		    	TypeOfMutation.put(MutationOperator[i], String.valueOf(true));
		 
		// Now we initialize algorithm parameters with default value
		MutationRate = 0.9;
		CrossOverRate = 1.0 - MutationRate;
		// This replaces the count of 3 assigned above with 1, whether or not fitnesscrteria
		// matched a criterion.
		NumberOfCriteria=1;
		PopulationSize = 200;
		NumberOfCycle = 500;
		NumberOfPrototype = nbprototype;
		 GraphDistance = "GraphProbing";
	
}
	/**
	 * Same setup as the two-argument constructor, but population size, cycle count and mutation
	 * rate come from the caller; crossover is still 1.0 minus the mutation rate.
	 */
	public GraphGeneticAlgorithmSetting(int nbprototype,String fitnesscrteria,int popusize,int nbcycles,double mutrate)
	
	{	
		TypeOfMutation = new Hashtable();
		 MutationOperator = new String [] { 	
				"AddNode",
				"DeleteNode",
				"AddEdge",
				"DeleteEdge",
				"SubstituteLabelNode",		
				"SubstituteLabelEdge"};
		 TypeOfFitness = new Hashtable();
			 Fitnesses = new String [] { 	
					Maximize1NNRecognitionRate,
					MinimizeErrorRate,
					MinimizeIntraClassDistance};
		 NumberOfCriteria=Fitnesses.length;
			    
		 for (int i=0;i<Fitnesses.length;i++)
		 {
			 if(Fitnesses[i].equals(fitnesscrteria ))
				   TypeOfFitness.put(Fitnesses[i], String.valueOf(true));
			 else
			 TypeOfFitness.put(Fitnesses[i], String.valueOf(false));
		 }
		 for (int i=0;i<MutationOperator.length;i++)
		    	TypeOfMutation.put(MutationOperator[i], String.valueOf(true));
		 
		// Now we initialize algorithm parameters with the given values
		MutationRate = mutrate;
		CrossOverRate = 1.0 - MutationRate;
		NumberOfCriteria=1;
		PopulationSize = popusize;
		NumberOfCycle = nbcycles;
		NumberOfPrototype = nbprototype;
		GraphDistance = "GraphProbing";
	
}
	/**
	 * The tables are seeded with empty strings so every known key exists before the file is read;
	 * keys the file does not set keep "".
	 */
	public  GraphGeneticAlgorithmSetting (String FileName) throws JDOMException, IOException 
	{
		// This zero is only a placeholder; ReadXmlSetting overwrites it with the stored value.
		NumberOfCriteria=0;
		TypeOfMutation = new Hashtable();
		MutationOperator = new String [] { 	
				"AddNode",
				"DeleteNode",
				"AddEdge",
				"DeleteEdge",
				"SubstituteLabelNode",		
				"SubstituteLabelEdge"};
		   for (int i=0;i<MutationOperator.length;i++)
			   TypeOfMutation.put(MutationOperator[i], "");
		   TypeOfFitness = new Hashtable();
			 Fitnesses = new String [] { 	
					Maximize1NNRecognitionRate,
					MinimizeErrorRate,
					MinimizeIntraClassDistance};
			    
			 for (int i=0;i<Fitnesses.length;i++)
			    	TypeOfFitness.put(Fitnesses[i], "");
			ReadXmlSetting(FileName);	  
	}
	
	public void WriteXmlSetting(String FileName)
	{
		RomXmlDoc   XmlHandler = new RomXmlDoc ();

		Attribute  att;
		// Creates the target file's directory first so that the save at the end can write the
		// file.
		new Tools().MakeDirectoryForFile(FileName);
		Document XmlGraph  =  XmlHandler.CreateXmlDoc ("GeneticAlgorithmSetting");
		Element root = XmlGraph.getRootElement();
		// Numbers are written through string concatenation, which produces text that
		// getDoubleValue and getIntValue in ReadXmlSetting can parse back.
		att = new Attribute("MutationRate", MutationRate +"");
		root.setAttribute(att);
		att = new Attribute("CrossOverRate", CrossOverRate +"");
		root.setAttribute(att);
		att = new Attribute("PopulationSize", PopulationSize +"");
		root.setAttribute(att);
		att = new Attribute("NumberOfCycle", NumberOfCycle +"");
		root.setAttribute(att);
		att = new Attribute("NumberOfPrototype", NumberOfPrototype +"");
		root.setAttribute(att);
		att = new Attribute("GraphDistance", GraphDistance +"");
		root.setAttribute(att);
		
		Element child;
		child = new Element("TypeOfMutation");
		root.addContent(child);
		// The six operators are written one by one in array order; a missing key would be written
		// as the text "null", which ReadXmlSetting would then fail to parse as a boolean.
		att = new Attribute(MutationOperator[0], TypeOfMutation.get(MutationOperator[0]) +"");
		child.setAttribute(att);
		att = new Attribute(MutationOperator[1], TypeOfMutation.get(MutationOperator[1]) +"");
		child.setAttribute(att);
		  att = new Attribute(MutationOperator[2], TypeOfMutation.get(MutationOperator[2]) +"");
		child.setAttribute(att);
		   att = new Attribute(MutationOperator[3], TypeOfMutation.get(MutationOperator[3]) +"");
		child.setAttribute(att);

		  att = new Attribute(MutationOperator[4], TypeOfMutation.get(MutationOperator[4]) +"");
	    child.setAttribute(att);
	  att = new Attribute(MutationOperator[5], TypeOfMutation.get(MutationOperator[5]) +"");
     child.setAttribute(att);
	       
	    
	    
	    
	    
	    
		child = new Element("TypeOfFitness");
		root.addContent(child);
		// The count is rebuilt from the table, not taken from the field, and is written only after
		// the loop, so the file matches the current flags. For example, after the two-argument
		// constructor with MinimizeErrorRate, only that entry equals "true" and the count written
		// is 1.
		NumberOfCriteria=0;
		for (int i=0;i<Fitnesses.length;i++)
		{		
		if("true".equals(TypeOfFitness.get(Fitnesses[i])))
			NumberOfCriteria ++;
   		att = new Attribute(Fitnesses[i], TypeOfFitness.get(Fitnesses[i]) +"");
		child.setAttribute(att);			
		}
		att = new Attribute("NumberOfCriteria", NumberOfCriteria +"");
		root.setAttribute(att);
		XmlHandler.enregistre(FileName, XmlGraph);

	}
	  
	/**
	 * Every root attribute read below must be present, because JDOM's getAttribute returns null
	 * for a missing one and the chained call would then throw a NullPointerException.
	 */
	private void ReadXmlSetting(String FileName) throws JDOMException, IOException 
	{
		RomXmlDoc   XmlHandler = new RomXmlDoc ();		 
		Document XmlGraph  =  XmlHandler.ReadXmlDoc(FileName);
		Element root = XmlGraph.getRootElement();
		// to read algorithm param
		 CrossOverRate = root.getAttribute("CrossOverRate").getDoubleValue();
		 MutationRate = root.getAttribute("MutationRate").getDoubleValue();
		 // The stored count is taken as it is and not checked against the fitness flags read
		 // later.
		 NumberOfCriteria = root.getAttribute("NumberOfCriteria").getIntValue();
		 NumberOfCycle = root.getAttribute("NumberOfCycle").getIntValue();
		 PopulationSize = root.getAttribute("PopulationSize").getIntValue();
		 NumberOfPrototype = root.getAttribute("NumberOfPrototype").getIntValue();
		 GraphDistance = root.getAttribute("GraphDistance").getValue();
		 // reading Type of mutation
		List lstchildren = root.getChildren("TypeOfMutation");
		Iterator i = lstchildren.iterator();
		// If several TypeOfMutation children exist, later ones overwrite earlier ones; if there
		// are none, the empty placeholders from the constructor remain.
		while (i.hasNext())
		{
		  Element courantelemnt = (Element) i.next();
		  // getBooleanValue throws a DataConversionException, a JDOMException, for text that it
		  // cannot read as a boolean, and that exception propagates out of the file constructor.
		  boolean bval = courantelemnt.getAttribute(MutationOperator[0]).getBooleanValue();
		  TypeOfMutation.put(MutationOperator[0], String.valueOf(bval));
		   bval = courantelemnt.getAttribute(MutationOperator[1]).getBooleanValue();
		  TypeOfMutation.put(MutationOperator[1], String.valueOf(bval));	
		   bval = courantelemnt.getAttribute(MutationOperator[2]).getBooleanValue();
		  TypeOfMutation.put(MutationOperator[2], String.valueOf(bval));
		   bval = courantelemnt.getAttribute(MutationOperator[3]).getBooleanValue();
		  TypeOfMutation.put(MutationOperator[3], String.valueOf(bval));
		   bval = courantelemnt.getAttribute(MutationOperator[4]).getBooleanValue();
		  TypeOfMutation.put(MutationOperator[4], String.valueOf(bval));		
		   bval = courantelemnt.getAttribute(MutationOperator[5]).getBooleanValue();
		  TypeOfMutation.put(MutationOperator[5], String.valueOf(bval));	
		
		}
		// reading Type of fitness
		 lstchildren = root.getChildren("TypeOfFitness");
		 i = lstchildren.iterator();
		while (i.hasNext())
		{
		  Element courantelemnt = (Element) i.next();	  
		  // Unlike the mutation block, this loop takes attribute names from the file, so any name
		  // found there becomes a key, including names outside the three known criteria.
		  List lstattr = courantelemnt.getAttributes();
		  Iterator j = lstattr.iterator();
		  int index=0;
		 while (j.hasNext()) 
		  {
			Attribute curattr = (Attribute) j.next();  
			String name = curattr.getName ();
		    // Values are normalized through the parsed boolean, so the table always holds "true"
		    // or "false" in lowercase.
		    boolean bval = curattr.getBooleanValue();
		    TypeOfFitness.put(name, String.valueOf(bval));
		    index ++;
		   }	
		}

	}	
}
