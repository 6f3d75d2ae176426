/*
 * Turns a set of graphs into numeric fingerprint vectors, mostly written as ARFF files.
 * ExtractAllPorbes calls ExtractFingerPrint on every graph and gathers the distinct keys of
 * Probe0, Probe1In and Probe1Out into three index-to-key tables. It stores them under the string
 * keys "0", "1" and "2". Each writer takes that table and prints one row per graph: one count per
 * collected key (0 where the graph lacks the key), then the class label. The probe table must be
 * built before any writer runs, and the rows only line up with the header while that table stays
 * unchanged. DetailsDatabase separately prints mean node, edge and degree counts for a database.
 */
package rom.GraphGeneticAlgorithmPkg;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

import rom.RomGraphPkg.RomGraphNominal;
import rom.RomGraphPkg.RomNodeNominal;
import rom.Tools;

public class GraphDataBaseFingerPrintExtraction 
{
  public GraphDataBaseFingerPrintExtraction() 
  {}
  
  /**
   * Loads the first database into a new table, then adds the second database into that same table;
   * nothing is written, and an IOException is only printed.
   */
  public static void main(String[] args)
  {
  	try {
  		String dbprocessing = ".\\jdoe\\gfile";
  		String db1 = ".\\jdoe\\gfile";
  		String db2 = ".\\jdoe\\gfile";
  		Hashtable Allgraph=new GraphDataBaseManager().GetAllRomGraphTrainingGraphDataBase(db1);
  		new GraphDataBaseManager().GetAllRomGraphTrainingGraphDataBase(db2,Allgraph);
  	}
  	catch (IOException e) {e.printStackTrace();}
  }

  /**
   * Builds one probe vocabulary from the given graphs plus the graphs of dbtest. It writes the
   * given graphs to arfffilename, then writes the dbtest graphs to a fixed output path, so both
   * files share the same columns.
   */
  void WriteProbeARFFForAlistOfGraph(String arfffilename,String dbtraining,String dbtest,Hashtable listofgraph,GraphGeneticAlgorithmMonoCriteria ag)throws IOException
  {
    String db1=dbtest;
    String db2=dbtraining;
    Hashtable Allgraph=new Hashtable();
   
    for (Enumeration en = listofgraph.elements(); en.hasMoreElements(); ) 
    {
      RomGraphNominal g = (RomGraphNominal) en.nextElement();
	// The key is the current size with "1" appended, parsed back to an int. Sizes 0, 1, 2 give 1,
	// 11, 21, so each insertion gets a key no earlier one used and no graph is overwritten.
	Allgraph.put(Integer.valueOf(Allgraph.size()+""+1),g);
    }
    
    // The test graphs join the table only so that their fingerprint keys also become columns; they
    // are not written to the first file.
    new GraphDataBaseManager().GetAllRomGraphTrainingGraphDataBase(db1,Allgraph);
    // Probes must be extracted from the combined table, or keys that occur only in test graphs
    // would have no column.
    Hashtable probes=new GraphDataBaseFingerPrintExtraction().ExtractAllPorbes(Allgraph);
      
    // The first file holds only the caller's graphs, not the test graphs merged into Allgraph.
    new GraphDataBaseFingerPrintExtraction().WriteProbeARFF(arfffilename,listofgraph,probes,ag);
    //on fait la base de test
    Allgraph=new Hashtable();
    // A fresh table is needed so the second file holds only the test graphs, not the caller's
    // graphs as well.
    new GraphDataBaseManager().GetAllRomGraphTrainingGraphDataBase(db1,Allgraph); 
         
    new GraphDataBaseFingerPrintExtraction().WriteProbeARFF(".\\Output\\"+"basetestsymbol_according2GAproto.arff",Allgraph,probes,ag);
  }
  
   /**
    * Writes the same layout as the ARFF writers, but with "#" header lines and no attribute
    * section. Each row is the bare file name, the counts and the class.
    */
   private void WriteProbeVector(String probingfilename,Hashtable allgraph,Hashtable probes)throws FileNotFoundException
  {
  	
   // The probe table is read by the string keys set in ExtractAllPorbes; a table built any other
   // way yields null here, and the loops below then fail.
   Hashtable probe0=(Hashtable)probes.get("0");
   Hashtable probeIn =(Hashtable)probes.get("1");
   Hashtable probeOut =(Hashtable)probes.get("2");
   new Tools().MakeDirectoryForFile(probingfilename);
   PrintStream ps=null;
   ps=new PrintStream(new DataOutputStream(new FileOutputStream(probingfilename)));
   //on ecrit les correspodance des probe
    ps.println("#Probe0");
     for(Enumeration basis=probe0.keys();basis.hasMoreElements( );)
     {
     	Integer index=(Integer)basis.nextElement();
     	String eleme=(String)probe0.get(index); 
     	ps.println("#"+index+" "+eleme);
     	
     }
     ps.println("#Probe1In");
     for(Enumeration basis=probeIn.keys();basis.hasMoreElements( );)
     {
     	Integer index=(Integer)basis.nextElement();
     	String eleme=(String)probeIn.get(index); 
     	ps.println("#"+index+" "+eleme);
     	
     }
     ps.println("#Probe1Out");
     for(Enumeration basis=probeOut.keys();basis.hasMoreElements( );)
     {
     	Integer index=(Integer)basis.nextElement();
     	String eleme=(String)probeOut.get(index); 
     	ps.println("#"+index+" "+eleme);
     	
     } 
   ps.println();
    
    for(Enumeration en=allgraph.elements();en.hasMoreElements();)
    {
     RomGraphNominal g=(RomGraphNominal)en.nextElement();
     // Refills this graph's Probe maps, so the counts written below belong to this graph.
     g.ExtractFingerPrint();
     // File.getName drops the directory part, leaving only the last path element.
     java.io.File f=new java.io.File(g.GetFileName());
     String name=f.getName();
     ps.print(name+",");     
    //write probe
      //probe 0
     for(Enumeration en1=probe0.elements();en1.hasMoreElements();)
     {
       String nodesprobe=(String)en1.nextElement();
       if(!g.Probe0.containsKey(nodesprobe))
       { 
         ps.print("0,");
       } 
       else
       { 
         Integer val=(Integer)g.Probe0.get(nodesprobe);
       
         ps.print(val+",");
       }
      
     }
     //Probe1 in
      for(Enumeration en1=probeIn.elements();en1.hasMoreElements();)
     {
       String nodesprobe=(String)en1.nextElement();
       if(!g.Probe1In.containsKey(nodesprobe))
       { 
         ps.print("0,");
       } 
       else
       { 
         Integer val=(Integer)g.Probe1In.get(nodesprobe);
       
         ps.print(val+",");
       }
      
     }
     //probe 1 Out
      for(Enumeration en1=probeOut.elements();en1.hasMoreElements();)
     {
       String nodesprobe=(String)en1.nextElement();
       if(!g.Probe1Out.containsKey(nodesprobe))
       { 
         ps.print("0,");
       } 
       else
       { 
         Integer val=(Integer)g.Probe1Out.get(nodesprobe);
       
         ps.print(val+",");
       }
      
     }
    // Class
    
    
     ps.print(g.GetGraphClass());
     ps.println();
    }
  }
  /**
   * Writes an ARFF file: probe keys as "%" comment lines, a string filename attribute, one numeric
   * attribute per probe key and a fixed ten-value class attribute. Then comes one data row per
   * graph.
   */
  public void WriteProbeARFF(String probingfilename,Hashtable allgraph,Hashtable probes)throws FileNotFoundException
  {  	
   Hashtable probe0=(Hashtable)probes.get("0");
   Hashtable probeIn =(Hashtable)probes.get("1");
   Hashtable probeOut =(Hashtable)probes.get("2");
   
   new Tools().MakeDirectoryForFile(probingfilename);
   PrintStream ps=null;
   ps=new PrintStream(new DataOutputStream(new FileOutputStream(probingfilename)));
   //on ecrit les correspodance
    ps.println("%Probe0");
     for(Enumeration basis=probe0.keys();basis.hasMoreElements( );)
     {
     	Integer index=(Integer)basis.nextElement();
     	String eleme=(String)probe0.get(index); 
     	ps.println("%"+index+" "+eleme);
     	
     }
     ps.println("%Probe1In");
     for(Enumeration basis=probeIn.keys();basis.hasMoreElements( );)
     {
     	Integer index=(Integer)basis.nextElement();
     	String eleme=(String)probeIn.get(index); 
     	ps.println("%"+index+" "+eleme);
     	
     }
     ps.println("%Probe1Out");
     for(Enumeration basis=probeOut.keys();basis.hasMoreElements( );)
     {
     	Integer index=(Integer)basis.nextElement();
     	String eleme=(String)probeOut.get(index); 
     	ps.println("%"+index+" "+eleme);
     	
     } 
   ps.println();
   //on ecrit les attributs et les classes
   ps.println("@RELATION training");
   ps.println("@ATTRIBUTE  filename String");
   // l runs on across all three tables, so attribute names never repeat. Example: 3 Probe0 keys, 2
   // in and 1 out give carac0 to carac5, in that order.
   int l=0;
   Enumeration basis=probe0.keys();
   while(basis.hasMoreElements( ))
   {
     	Integer index=(Integer)basis.nextElement();
     	String eleme=(String)probe0.get(index); 
     	String carac="carac"+l;
     	ps.println("@ATTRIBUTE  "+carac+" NUMERIC");
     	l++;
     	
    }
    basis=probeIn.keys();
    while(basis.hasMoreElements( ))
    {
     	Integer index=(Integer)basis.nextElement();
     	String eleme=(String)probeIn.get(index); 
     	String carac="carac"+l;
     	ps.println("@ATTRIBUTE  "+carac+" NUMERIC");
     	l++;
     	
    }
    basis=probeOut.keys();
    while(basis.hasMoreElements( ))
    {
     	Integer index=(Integer)basis.nextElement();
     	String eleme=(String)probeOut.get(index); 
     	String carac="carac"+l;
     	ps.println("@ATTRIBUTE  "+carac+" NUMERIC");
     	l++;
     	
    }
    //je prevoir 10 classes
    ps.print("@ATTRIBUTE  class {");
    // The class attribute always lists classe0 to classe9, whatever labels the graphs carry; a row
    // whose label is not in this list breaks the nominal declaration.
    for(int i=0;i<10;i++)
    {
   	 // Only the last value is printed without a trailing comma, keeping the brace list well
   	 // formed.
   	 if(i==9)
   	 {
   	  ps.print("classe"+i);
   	 }
   	 else
   	 {
   	   ps.print("classe"+i+",");
   	 }	
    }
    ps.println("}");
    ps.println("@DATA");
    ps.println();
    for(Enumeration en=allgraph.elements();en.hasMoreElements();)
    {
     RomGraphNominal g=(RomGraphNominal)en.nextElement();
     // Recomputes this graph's fingerprint so the row counts match it, even if the graphs were not
     // the ones probes were extracted from.
     g.ExtractFingerPrint();
     java.io.File f=new java.io.File(g.GetFileName());
     String name=f.getName();
     // split takes a regex, so each "." matches any character. A name without "res_" is kept as
     // it is. Example: "res_a1.svg.dot" becomes "res_a1", then "res_a1.g", then
     // "a1.g", and finally "a1_g".
     String []patt=name.split(".svg.dot");
     name=patt[0]+".g";
     if(name.contains("res_"))
     {
      patt=name.split("res_");
      // Only the text between the first and second "res_" survives. Example: "x_res_a_res_b.g"
      // becomes "a_"; anything before the first "res_" is dropped.
      name=patt[1];
     }
     // Dots and spaces become underscores so the name stays one token in the comma-separated row.
     name=name.replace('.','_');
     name=name.replace(' ','_');
     ps.print(name+",");  
         
     //write probe
      //probe 0
     for(Enumeration en1=probe0.elements();en1.hasMoreElements();)
     {
       String nodesprobe=(String)en1.nextElement();
       if(!g.Probe0.containsKey(nodesprobe))
       { 
         ps.print("0,");
       } 
       else
       { 
         Integer val=(Integer)g.Probe0.get(nodesprobe);
       
         ps.print(val+",");
       }
      
     }
     //Probe1 in
      for(Enumeration en1=probeIn.elements();en1.hasMoreElements();)
     {
       String nodesprobe=(String)en1.nextElement();
       if(!g.Probe1In.containsKey(nodesprobe))
       { 
         ps.print("0,");
       } 
       else
       { 
         Integer val=(Integer)g.Probe1In.get(nodesprobe);
       
         ps.print(val+",");
       }
      
     }
     //probe 1 Out
      for(Enumeration en1=probeOut.elements();en1.hasMoreElements();)
     {
       String nodesprobe=(String)en1.nextElement();
       if(!g.Probe1Out.containsKey(nodesprobe))
       { 
         ps.print("0,");
       } 
       else
       { 
         Integer val=(Integer)g.Probe1Out.get(nodesprobe);
       
         ps.print(val+",");
       }
      
     }
     String laclasse=null;
     laclasse=g.GetGraphClass();
     System.out.println(laclasse);
     // A label holding a backslash is treated as a path and cut to its last element by
     // File.getName. With backslash as separator, "data\classe3" becomes "classe3".
     if(laclasse.indexOf("\\")!=-1)
     {
        java.io.File cl=new java.io.File(laclasse);	
        laclasse=cl.getName();
     
     }
     System.out.println(laclasse);
     ps.print(laclasse);
     ps.println();
    }
   ps.close();
  }
  /**
   * Same layout as the public ARFF writer, preceded by the genetic algorithm settings as "%"
   * comment lines. File names are not split on "res_"; dots and spaces become underscores and "_"
   * is appended.
   */
  private void WriteProbeARFF(String probingfilename,Hashtable allgraph,Hashtable probes,GraphGeneticAlgorithmMonoCriteria ag)throws FileNotFoundException
  {  	
   Hashtable probe0=(Hashtable)probes.get("0");
   Hashtable probeIn =(Hashtable)probes.get("1");
   Hashtable probeOut =(Hashtable)probes.get("2");
   
   new Tools().MakeDirectoryForFile(probingfilename);
   PrintStream ps=null;
   ps=new PrintStream(new DataOutputStream(new FileOutputStream(probingfilename)));
   
   //les parametres du ag
   ps.println("%PopulationSize:"+ag.Setting.PopulationSize);
   ps.println("%NumberOfPrototype:"+ag.Setting.NumberOfPrototype);
   ps.println("%NumberOfCycle:"+ag.Setting.NumberOfCycle);
   ps.println("%NumberOfCriteria:"+ag.Setting.NumberOfCriteria);
   ps.println("%MutationRate:"+ag.Setting.MutationRate);
   ps.println("%CrossOverRate:"+ag.Setting.CrossOverRate);

   
   
   
   //on ecrit les correspodance des probes
    ps.println("%Probe0");
     for(Enumeration basis=probe0.keys();basis.hasMoreElements( );)
     {
     	Integer index=(Integer)basis.nextElement();
     	String eleme=(String)probe0.get(index); 
     	ps.println("%"+index+" "+eleme);
     	
     }
     ps.println("%Probe1In");
     for(Enumeration basis=probeIn.keys();basis.hasMoreElements( );)
     {
     	Integer index=(Integer)basis.nextElement();
     	String eleme=(String)probeIn.get(index); 
     	ps.println("%"+index+" "+eleme);
     	
     }
     ps.println("%Probe1Out");
     for(Enumeration basis=probeOut.keys();basis.hasMoreElements( );)
     {
     	Integer index=(Integer)basis.nextElement();
     	String eleme=(String)probeOut.get(index); 
     	ps.println("%"+index+" "+eleme);
     	
     } 
   ps.println();
    int l=0;
   //on ecrit les attributs et les classes
   ps.println("@RELATION training");
   ps.println("@ATTRIBUTE  filename String");
   for(Enumeration basis=probe0.keys();basis.hasMoreElements( );)
   {
     	Integer index=(Integer)basis.nextElement();
     	String eleme=(String)probe0.get(index); 
     	String carac="carac"+l;
     	ps.println("@ATTRIBUTE  "+carac+" NUMERIC");
     	l++;
     	
    }
    for(Enumeration basis=probeIn.keys();basis.hasMoreElements( );)
    {
     	Integer index=(Integer)basis.nextElement();
     	String eleme=(String)probeIn.get(index); 
     	String carac="carac"+l;
     	ps.println("@ATTRIBUTE  "+carac+" NUMERIC");
     	l++;
     	
    }
    for(Enumeration basis=probeOut.keys();basis.hasMoreElements( );)
    {
     	Integer index=(Integer)basis.nextElement();
     	String eleme=(String)probeOut.get(index); 
     	String carac="carac"+l;
     	ps.println("@ATTRIBUTE  "+carac+" NUMERIC");
     	l++;
     	
    }
    //je prevoir 10 classes
    ps.print("@ATTRIBUTE  class {");
    for(int i=0;i<10;i++)
    {
   	 if(i==9)
   	 {
   	  ps.print("classe"+i);
   	 }
   	 else
   	 {
   	   ps.print("classe"+i+",");
   	 }	
    }
    ps.println("}");
    ps.println("@DATA");
    ps.println();
    for(Enumeration en=allgraph.elements();en.hasMoreElements();)
    {
     RomGraphNominal g=(RomGraphNominal)en.nextElement();
     g.ExtractFingerPrint();
     java.io.File f=new java.io.File(g.GetFileName());
     String name=f.getName();
     name=name.replace('.','_');
     name=name.replace(' ','_');
     // Example: "g 1.dot" becomes "g_1_dot_".
     name+="_";
     ps.print(name+",");  
         
     //write probe
      //probe 0
     for(Enumeration en1=probe0.elements();en1.hasMoreElements();)
     {
       String nodesprobe=(String)en1.nextElement();
       if(!g.Probe0.containsKey(nodesprobe))
       { 
         ps.print("0,");
       } 
       else
       { 
         Integer val=(Integer)g.Probe0.get(nodesprobe);
       
         ps.print(val+",");
       }
      
     }
     //Probe1 in
      for(Enumeration en1=probeIn.elements();en1.hasMoreElements();)
     {
       String nodesprobe=(String)en1.nextElement();
       if(!g.Probe1In.containsKey(nodesprobe))
       { 
         ps.print("0,");
       } 
       else
       { 
         Integer val=(Integer)g.Probe1In.get(nodesprobe);
       
         ps.print(val+",");
       }
      
     }
     //probe 1 Out
      for(Enumeration en1=probeOut.elements();en1.hasMoreElements();)
     {
       String nodesprobe=(String)en1.nextElement();
       if(!g.Probe1Out.containsKey(nodesprobe))
       { 
         ps.print("0,");
       } 
       else
       { 
         Integer val=(Integer)g.Probe1Out.get(nodesprobe);
       
         ps.print(val+",");
       }
      
     }
     String laclasse=null;
     laclasse=g.GetGraphClass();
     System.out.println(laclasse);
     if(laclasse.indexOf("\\")!=-1)
     {
        java.io.File cl=new java.io.File(laclasse);	
        laclasse=cl.getName();
     
     }
     System.out.println(laclasse);
     ps.print(laclasse);
     ps.println();
    }
   ps.close();
  }
  
  /**
   * Returns a table with keys "0", "1" and "2", each mapping dense Integer indexes 0..n-1 to
   * distinct fingerprint keys, in first-seen order. Example: graph A with {x,y} then graph B with
   * {y,z} gives 0:x, 1:y, 2:z, though the order inside one graph follows Hashtable enumeration.
   */
  public Hashtable ExtractAllPorbes(Hashtable allgraph)
  {
    Hashtable probes=new Hashtable();
    Hashtable probe0=new Hashtable();
    Hashtable Probe1In=new Hashtable();
    Hashtable Probe1Out=new Hashtable();
    
    
  
    for(Enumeration en=allgraph.elements();en.hasMoreElements();)
    {
      RomGraphNominal g=(RomGraphNominal)en.nextElement();
       // Fills g.Probe0, g.Probe1In and g.Probe1Out, which the loops below read; this call is also
       // what lets the 576 writer use the graphs without recomputing.
       g.ExtractFingerPrint();
       //recuperation des proH0
       for(Enumeration en1=g.Probe0.keys();en1.hasMoreElements();)
       {
           String nodesprobe=(String)en1.nextElement();
           // containsValue scans the whole table, so a key seen in an earlier graph is skipped.
           // The new index is the size before insertion, which keeps indexes contiguous.
           if(!probe0.containsValue(nodesprobe))
             probe0.put(Integer.valueOf(probe0.size()+""),nodesprobe);
	
      
       }
     
      // Kept separate from Probe0 and Probe1Out, so the same string can be a column in more than
      // one table.
      for(Enumeration en1=g.Probe1In.keys();en1.hasMoreElements();)
      {
         String nodesprobe=(String)en1.nextElement();
         if(!Probe1In.containsValue(nodesprobe))
              Probe1In.put(Integer.valueOf(Probe1In.size()+""),nodesprobe);
      }
    
      for(Enumeration en1=g.Probe1Out.keys();en1.hasMoreElements();)
      {
         String nodesprobe=(String)en1.nextElement();
         if(!Probe1Out.containsValue(nodesprobe))
             Probe1Out.put(Integer.valueOf(Probe1Out.size()+""),nodesprobe);
      }
    }
    
    probes.put("0",probe0);
    probes.put("1",Probe1In);
    probes.put("2",Probe1Out);
    
    return probes;
  }
  
  /**
   * Loads dbinput and prints three means to standard output: nodes per graph, edges per graph, and
   * in-plus-out degree per node. It then calls Tools.ReadConsole.
   */
  public void DetailsDatabase(String dbinput,String details) throws IOException
  {
  	String db1=dbinput;
    Hashtable Allgraph=new Hashtable();
    
    
    new GraphDataBaseManager().GetAllRomGraphTrainingGraphDataBase(db1,Allgraph);
    double nbbodemean=0.0;
    double nbedgemean=0.0;
    double degreemean=0.0;
    double nbnode=0.0;
    // With no graphs, nbgraph and nbnode stay 0.0; double division then gives NaN rather than an
    // exception.
    double nbgraph=Allgraph.size();
    for(Enumeration en=Allgraph.elements();en.hasMoreElements();)
    {
    	RomGraphNominal g=(RomGraphNominal)en.nextElement();
    	//on calcul la moyenne des sommer nd edge
    	nbedgemean+=g.LstEdge.size();
    	nbbodemean+=g.LstNode.size();

    	//on lit les degres
    	for(Enumeration en1=g.LstNode.elements();en1.hasMoreElements();)
    	{
    		RomNodeNominal N=(RomNodeNominal)en1.nextElement();
    		// Both incident lists are added, so this sums in-degree plus out-degree over every
    		// node of every graph; it is divided by the total node count.
    		degreemean+=g.GetInEdgeAdjacentFromNode(N).size();
    		degreemean+=g.GetOutEdgeAdjacentFromNode(N).size();
    		nbnode++;
    	}
    }
    System.out.println("nb node mean "+(nbbodemean/nbgraph));
       System.out.println("nb edge mean "+(nbedgemean/nbgraph));
       System.out.println("nb degree mean "+(degreemean/nbnode));
    new Tools().ReadConsole();
    
    
  }
  
    
    /**
     * Writes an ARFF file whose class values come from the keys of allClasses and which has no
     * filename attribute; rows carry only counts and the label. It never calls ExtractFingerPrint,
     * so each graph's Probe maps must already be filled, for example by ExtractAllPorbes on the
     * same graphs.
     */
    public void WriteProbeARFF(String probingfilename,Hashtable allgraph,Hashtable probes,Hashtable allClasses)throws FileNotFoundException
  {  	
   Hashtable probe0=(Hashtable)probes.get("0");
   Hashtable probeIn =(Hashtable)probes.get("1");
   Hashtable probeOut =(Hashtable)probes.get("2");
   
   new Tools().MakeDirectoryForFile(probingfilename);
   PrintStream ps=null;
   ps=new PrintStream(new DataOutputStream(new FileOutputStream(probingfilename)));
   //on ecrit les correspodance
    ps.println("%Probe0");
     for(Enumeration basis=probe0.keys();basis.hasMoreElements( );)
     {
     	Integer index=(Integer)basis.nextElement();
     	String eleme=(String)probe0.get(index); 
     	ps.println("%"+index+" "+eleme);
     	
     }
     ps.println("%Probe1In");
     for(Enumeration basis=probeIn.keys();basis.hasMoreElements( );)
     {
     	Integer index=(Integer)basis.nextElement();
     	String eleme=(String)probeIn.get(index); 
     	ps.println("%"+index+" "+eleme);
     	
     }
     ps.println("%Probe1Out");
     for(Enumeration basis=probeOut.keys();basis.hasMoreElements( );)
     {
     	Integer index=(Integer)basis.nextElement();
     	String eleme=(String)probeOut.get(index); 
     	ps.println("%"+index+" "+eleme);
     	
     } 
   ps.println();
   //on ecrit les attributs et les classes
   ps.println("@RELATION training");
   // Attribute numbering runs on across the three tables exactly as in the other writers, so
   // column positions stay comparable.
   int l=0;
   Enumeration basis=probe0.keys();
   while(basis.hasMoreElements( ))
   {
     	Integer index=(Integer)basis.nextElement();
     	String eleme=(String)probe0.get(index); 
     	String carac="carac"+l;
     	ps.println("@ATTRIBUTE  "+carac+" NUMERIC");
     	l++;
     	
    }
    basis=probeIn.keys();
    while(basis.hasMoreElements( ))
    {
     	Integer index=(Integer)basis.nextElement();
     	String eleme=(String)probeIn.get(index); 
     	String carac="carac"+l;
     	
     	ps.println("@ATTRIBUTE  "+carac+" NUMERIC");
     	l++;
     	
    }
    basis=probeOut.keys();
    while(basis.hasMoreElements( ))
    {
     	Integer index=(Integer)basis.nextElement();
     	String eleme=(String)probeOut.get(index); 
     	String carac="carac"+l;
     	ps.println("@ATTRIBUTE  "+carac+" NUMERIC");
     	l++;
     	
    }
    //les classes viennent de allClasses
    ps.print("@ATTRIBUTE  class {");
    Enumeration en = allClasses.keys();
    // count finds the last key so no trailing comma is printed; with an empty allClasses the line
    // ends as "{}".
    int count = 0;
    while (en.hasMoreElements()){
		if(count == allClasses.size()-1){			
			ps.print(en.nextElement());
		}else{
			ps.print(en.nextElement() + ",");
		}
		count++;
	}
    
    ps.println("}");
    ps.println("@DATA");
    ps.println();
    // Reuses en for the graphs after the class keys are used up; each row starts directly with the
    // counts, matching the header, which declares no filename.
    for(en=allgraph.elements();en.hasMoreElements();)
    {
     RomGraphNominal g=(RomGraphNominal)en.nextElement();
     //write probe
      //probe 0
     for(Enumeration en1=probe0.elements();en1.hasMoreElements();)
     {
       String nodesprobe=(String)en1.nextElement();
       if(!g.Probe0.containsKey(nodesprobe))
       { 
         ps.print("0,");
       } 
       else
       { 
         Integer val=(Integer)g.Probe0.get(nodesprobe);
       
         ps.print(val+",");
       }
      
     }
     //Probe1 in
      for(Enumeration en1=probeIn.elements();en1.hasMoreElements();)
     {
       String nodesprobe=(String)en1.nextElement();
       if(!g.Probe1In.containsKey(nodesprobe))
       { 
         ps.print("0,");
       } 
       else
       { 
         Integer val=(Integer)g.Probe1In.get(nodesprobe);
       
         ps.print(val+",");
       }
      
     }
     //probe 1 Out
      for(Enumeration en1=probeOut.elements();en1.hasMoreElements();)
     {
       String nodesprobe=(String)en1.nextElement();
       if(!g.Probe1Out.containsKey(nodesprobe))
       { 
         ps.print("0,");
       } 
       else
       { 
         Integer val=(Integer)g.Probe1Out.get(nodesprobe);
       
         ps.print(val+",");
       }
      
     }
     String laclasse=null;
     // The label is written unchanged; it must equal one of the keys of allClasses for the
     // declared nominal values to match.
     laclasse=g.GetGraphClass();
     System.out.println(laclasse);
     System.out.println(laclasse);
     ps.print(laclasse);
     ps.println();
    }
   // Flushes buffered output before closing so the last row reaches the file.
   ps.flush();
   ps.close();
  }
}
