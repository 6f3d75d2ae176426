package rom.RomGraphPkg;

import ZenvoTix.EdgeMatchingDistance;
import ZenvoTix.GraphMatching;
import ZenvoTix.NodeMatchingDistance;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.DataConversionException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

import rom.RomExceptionPkg.RomException;
import rom.RomXmlDocPkg.RomXmlDoc;
import rom.Tools;

/**
 * class to handle directed or undirected graph with multi-relation between nodes
 * this graph type use if you want to clusterize a list of graph
 * you must specify the class of the graph
 * By default a graph is Undirected
 */
public class RomGraphNominal 
{
	/**
	 * Method code accepted by Distance(RomGraphNominal, int) for graph probing.
	 */
	private int Distance_Method_GP = 0;

	/* Membrs */
	/**Identifiant du graph*/     private int Id;
	/**Classe of the graph*/      private String Classe;
	/**Name of the file*/         private String FileName;
	/**List of the edge*/         public Hashtable LstEdge;
	/**List of the node*/         public Hashtable LstNode;
	/**If this graph is a directed graph*/ public boolean Directed;
	// just in memory
	public boolean FingerPrintExtracted=false;
	/**
	 * Probe tables map label-pattern keys to Integer counts. The ExtractFingerPrint methods fill
	 * them, and the MakeDistProbe methods compare them.
	 */
	public Hashtable Probe0;
	public Hashtable Probe1Out;
	public Hashtable Probe1In;
	/**
	 * Keys are source_target in both orders, written only by the one-argument AddEdge.
	 */
	public Hashtable EdgeSignatures;
	/** Edge Matching Method for Matching Graph Distance algorithm*/
	public static String EdgeMatchingDistance="EdgeMatchingDistance";
	/** Node Matching Method for Matching Graph Distance algorithm*/
	public static String NodeMatchingDistance="NodeMatchingDistance";
	/** Graph Probing Method for Matching Graph Distance algorithm*/
	public static String GraphProbingMethod ="GraphProbing";
	/** Graph Probing Method in the Lopresti variant for the graph distance algorithm*/
	public static String GraphProbingLoprestiMethod ="GraphProbingLopresti";
	/** MatchingGraphProbing Method for Matching Graph Distance algorithm*/
	public static String ProbeMatchingDistance="ProbeMatchingDistance";
	/** Edit Method for Matching Graph Edit Distance algorithm*/
	public static String EditDistance="EditDistance";
	/* Tools */
	public Hashtable TabNode_AndInEdge;  // edges who has an id node as target node
	public Hashtable TabNode_AndOutEdge; // edges who has an id node as source node

//	---------------------------------------------------------------------
	/** Creates new RomGraph */
	public RomGraphNominal( boolean directed) 
	{
		this.LstEdge = new Hashtable();
		this.LstNode = new Hashtable();
		this.Id = -1;
		this.Classe= "NotUsed";
		this.Directed=directed;
		// Init must come before any AddEdge, which writes into EdgeSignatures.
		Init();
	}

	/** Creates new RomGraph 
	 * @throws JDOMException 
	 * @throws IOException */
	public RomGraphNominal( String NameOfXmlFile) throws JDOMException, IOException 
	{
		this.LstEdge = new Hashtable();
		this.LstNode = new Hashtable();
		// Init must run before reading, since AddEdge writes into EdgeSignatures.
		Init();
		ReadXmlFormat( NameOfXmlFile );
		this.FileName=NameOfXmlFile;
	}

	/** Creates new RomGraph 
	 * It is set as directed or undirected and the Id.
	 * The classe is by default set to NotUsed 
	 */
	public RomGraphNominal( boolean directed, int Id) 
	{
		this.LstEdge = new Hashtable();
		this.LstNode = new Hashtable();
		this.Id= Id;
		this.Classe= "NotUsed";
		this.Directed=directed;
		FileName="Synthetic";
		Init();
	}

	/** Creates new RomGraph with the given id Classe and if the graph is directed
	 * The graph is not read from a file
	 */
	public RomGraphNominal( boolean directed, int Id, String classe) 
	{
		this.LstEdge = new Hashtable();
		this.LstNode = new Hashtable();
		this.Id= Id;
		this.Classe= classe;
		this.Directed=directed;
		FileName="Synthetic";
		Init();
	}

	/** Creates new RomGraph and initialized with a file
	 * with the  
	 * @param Id 
	 * @param classe 
	 * @param NameOfFile 
	 */
	public RomGraphNominal( int Id, String classe, String NameOfFile) 
	{
		this.LstEdge = new Hashtable();
		this.LstNode = new Hashtable();
		this.Id= Id;
		this.Classe= classe;
		this.FileName=NameOfFile;
		Init();
		// check type
		if ( NameOfFile.toLowerCase().endsWith(".g")){ ReadGFormat( NameOfFile );}
		// Only .g and .dot names, in any case, are read; other names give an empty graph. A .dot
		// file does not set Directed, so it stays false.
		if ( NameOfFile.toLowerCase().endsWith(".dot")){ ReadDotFormat( NameOfFile );}
	}

	private void Init(){
		TabNode_AndInEdge = new Hashtable();
		TabNode_AndOutEdge = new Hashtable();
		Probe0 = new Hashtable();
		Probe1In = new Hashtable();
		Probe1Out = new Hashtable();
		EdgeSignatures = new Hashtable();
	}

	/** Return the file name of the graph */ 
	public String GetFileName(){ return FileName;}

	/** Set the file name of the graph */ 
	public void SetFileName(String File){ FileName=File;}

	/** return the number of nodes in the graph */
	public int GetNbNodes() {
		return LstNode.size();
	}

	/** return the number of Edges in the graph */
	public int GetNbedges() {
		return LstEdge.size();
	}

	/**warning return the nodes by rank (faudra optimiser) */
	public RomNodeNominal GetNodeFromIndex(int index) 
	{
		// Rank follows the Hashtable's enumeration order, which is not insertion order and can
		// change when the table grows. Each call walks from the start.
		Enumeration en = LstNode.keys();
		int i=0;
		while (en.hasMoreElements() ) 
		{
			RomNodeNominal N = (RomNodeNominal)LstNode.get(en.nextElement());
			if (index==i){return N;}
			i++;
		}
		// An index outside 0..size-1 prints the index and size, waits on the console, then returns
		// null.
		System.out.println(index+"  "+LstNode.size());
		new Tools().ReadConsole();
		return null;
	}


	/** return the class of the graph */
	public String GetGraphClass() {
		return Classe;
	}

	/** set the class of the graph */
	public void SetGraphClass(String classe) {
		this.Classe=classe;
	}

	/** return the id of the graph */
	public int GetIdGraph() {
		return Id;
	}

	/** return the edge by index rank */
	public RomEdgeNominal GetEdgeFromIndex(int index) 
	{
		// Rank is in enumeration order. An index at or past the edge count makes the last
		// nextElement throw NoSuchElementException.
		Enumeration en = LstEdge.elements();
		int i=0;
		while (en.hasMoreElements() && i<index ) 
		{
			en.nextElement();
			i++;
		}
		return (RomEdgeNominal)en.nextElement();
	}

	/** set the graph as directed */
	public void MakeDirected(){
		this.Directed=true;
	}

	/** set the graph as undirected */
	public void MakeUnDirected(){
		this.Directed=false;
	}

	/**Add a Node in the graph 
	 * @see RomNode
	 */
	public void AddNode( RomNodeNominal N ) 
	{
		// Nodes are keyed by their id, so adding a second node with the same id replaces the
		// first.
		Integer val = new Tools().ConvIntToInteger(N.GetIdNode());
		LstNode.put( val, N);
	}

	/**Add an Edge in the graph 
	 * @see RomEdgeNominal 
	 * @param E the Edge to add
	 */
	public void AddEdge( RomEdgeNominal E ) 
	{
		// The new edge id is the edge count before insertion, or the next free id above it when
		// that one is taken, so a graph filled only through AddEdge holds ids 0..n-1. Any id the
		// caller set is overwritten.
		int nbE = this.LstEdge.size();
		while (LstEdge.containsKey(Integer.valueOf(nbE))) nbE++;
		E.SetEdgeId( nbE);
		Integer val = new Tools().ConvIntToInteger(E.GetEdgeId());
		LstEdge.put( val, E);
		String EdgeSignature1=E.GetIdSource()+"_"+E.GetIdTarget();
		String EdgeSignature2=E.GetIdTarget()+"_"+E.GetIdSource();
		// Both orders are recorded so a lookup of an endpoint pair finds the edge whatever its
		// direction. The stored value is only a marker.
		EdgeSignatures.put(EdgeSignature1,"0");
		EdgeSignatures.put(EdgeSignature2,"0");
	}

	/**add an Edge in the graph without recording its edge signatures
	 */
	public void AddEdge( RomEdgeNominal E, boolean flag ) 
	{
		// Same id rule as AddEdge, but EdgeSignatures is left unchanged.
		int nbE = this.LstEdge.size();
		E.SetEdgeId( nbE);
		Integer val = new Tools().ConvIntToInteger(E.GetEdgeId());
		LstEdge.put( val, E);
	}

	/**get the edge from the id Edge 
	 * @return the edge
	 */
	public RomEdgeNominal GetEdgeFromIdEdge( int id ) throws RomException 
	{
		Integer val = new Tools().ConvIntToInteger(id);
		RomEdgeNominal E = (RomEdgeNominal)LstEdge.get( val );
		if (E==null) throw new RomException("Edge not Found");
		return E;
	}

	/**get the node from the id node 
	 * @return the node
	 */
	public RomNodeNominal GetNodeFromIdNode( int id ) throws RomException 
	{
		Integer val = new Tools().ConvIntToInteger(id);
		RomNodeNominal N = (RomNodeNominal)LstNode.get( val );
		if (N==null) throw new RomException("Node not Found");
		return N;
	}

	/**return all the edges adjacent to the node given in the paramater
	 * @return the Edges Adjacent
	 */
	public Hashtable GetAllEdgeAdjacentFromNode(RomNodeNominal N) 
	{
		Hashtable EdgeAdja = new Hashtable();
		Enumeration keys = this.LstEdge.keys();
		while( keys.hasMoreElements() )
		{
			RomEdgeNominal E = (RomEdgeNominal)LstEdge.get( keys.nextElement()  );
			// Direction is ignored here. A self-loop is found once, since results are keyed by
			// edge id.
			if (E.GetIdSource() == N.GetIdNode() || E.GetIdTarget()== N.GetIdNode())
			{
				EdgeAdja.put( new Tools().ConvIntToInteger(E.GetEdgeId()), E);
			}
		}
		return EdgeAdja;
	}

	/**return all the Edges adjacent In to the node given in the paramater
	 * @param The node 
	 * @return the In Edges Adjacent
	 */
	public Hashtable GetInEdgeAdjacentFromNode(RomNodeNominal N) 
	{
		Hashtable EdgeAdja = new Hashtable();
		Enumeration keys = this.LstEdge.keys();
		while( keys.hasMoreElements() )
		{
			RomEdgeNominal E = (RomEdgeNominal)LstEdge.get( keys.nextElement()  );
			if (E.GetIdTarget()== N.GetIdNode())
			{
				EdgeAdja.put( E.GetEdgeId(), E);
			}
		}
		return EdgeAdja;
	}

	/**return all the Edges adjacent out to the node given in the paramater
	 * @param The node 
	 * @return the out Edges Adjacent
	 */
	public Hashtable GetOutEdgeAdjacentFromNode(RomNodeNominal N) 
	{
		Hashtable EdgeAdja = new Hashtable();
		Enumeration keys = this.LstEdge.keys();
		while( keys.hasMoreElements() )
		{
			RomEdgeNominal E = (RomEdgeNominal)LstEdge.get( keys.nextElement()  );
			if (E.GetIdSource() ==N.GetIdNode())
			{
				EdgeAdja.put( E.GetEdgeId(), E);
			}
		}
		return EdgeAdja;
	}

	/**free all the memory in edge and node lists */
	public void Destroy() 
	{
		this.LstEdge.clear();
		this.LstNode.clear();
	}


	//
	// Les readers et writers 
	//---------------------------------------------------------------------------

	/**Write the graph in GFormat :
	 * states :
	 * d for directed
	 * u for undirected
	 * node or 
	 * v name idnode
	 * edge or graph
	 * d idsource idtarget
	 */
	public void WriteGFormat( String NameOfFile ) 
	{
		// Lines are split on single spaces when read back, so labels must not contain spaces. The
		// two spaces after the tag give the empty second field that ReadGFormat accepts.
		String  data ="";
		String line= "";
		Enumeration keys = this.LstNode.keys();
		String directed="";
		if ( this.Directed ){directed="d";}
		if ( ! this.Directed ){directed="u";}
		RomNodeNominal N;
		RomEdgeNominal E;
		while( keys.hasMoreElements() )
		{
			N = (RomNodeNominal)LstNode.get( keys.nextElement()  );
			line="v  "+N.GetIdNode()+" "+N.GetLabel()+"\n";
			data+=line;
		}
		keys = this.LstEdge.keys();
		while( keys.hasMoreElements() )
		{
			E = (RomEdgeNominal)LstEdge.get( keys.nextElement()  );
			line=directed+"  "+E.GetIdSource() +" "+E.GetIdTarget()+" "+E.GetLabel()+"\n";
			data+=line;
		}
		new Tools().WriteStringInTextFile( NameOfFile, data);
	}

	/**Write the graph in GFormat for the GSubDue JAVA Program 
	 */
	public void WriteGSubDueFormat( String NameOfFile ) 
	{
		String  data ="";
		String line= "";
		Enumeration keys = this.LstNode.keys();
		// Sort the lists 
		ArrayList<Integer> sorting = new ArrayList<Integer>(this.LstNode.keySet());
		Collections.sort(sorting);
		Hashtable<Integer,Integer> nodemap = new Hashtable<Integer,Integer>();
		String directed="";
		if ( this.Directed ){directed="d";}
		if ( ! this.Directed ){directed="u";}
		RomNodeNominal N;
		RomEdgeNominal E;
		for (int i=0; i<sorting.size();i++)
		{
			Integer key=sorting.get(i);
			N = (RomNodeNominal)LstNode.get( key);
			nodemap.put(N.GetIdNode(),nodemap.size()+1);
		}
		for (int i=0; i<sorting.size();i++)
		{
			Integer key=sorting.get(i);
			N = (RomNodeNominal)LstNode.get( key);
			Integer val = nodemap.get(N.GetIdNode());
			line="v "+val+" "+N.GetLabel()+"\n";
			data+=line;
		}
		keys = this.LstEdge.keys();
		while(keys.hasMoreElements())
		{
			E = (RomEdgeNominal)LstEdge.get( keys.nextElement()  );
			line=directed+" "+nodemap.get(E.GetIdSource()) +" "+nodemap.get(E.GetIdTarget())+" "+E.GetLabel()+"\n";
			data+=line;
		}
		new Tools().WriteStringInTextFile( NameOfFile, data);
	}

	/** Read the G Format or R Format 
	 */
	private void ReadGFormat( String NameOfFile ) 
	{
		int intval=0;
		int intval2=0;
		String[] ss;
		String stringval = null;
		BufferedReader in = null;
		String line;
		try {
			in = new BufferedReader(new FileReader(NameOfFile));
			// Reading stops at the first line of two characters or fewer, so a blank line ends the
			// graph.
			while ((line = in.readLine()) != null && line.length() >2 )
			{
				if (line.charAt(0) != '%') // Comments allowed
				{
					if ( line.charAt(0) == 'v' )
					{
						ss=line.split(" ");
						// Two spaces after the tag, as WriteGFormat writes, leave an empty second
						// field, so every field is read one place later.
						if (ss[1].equals("") || ss[1] == null)
						{
							intval=Integer.parseInt(ss[2]);
							stringval= ss[3];
						}else
						{
							intval=Integer.parseInt(ss[1]);
							stringval= ss[2];
						}
						RomNodeNominal N = new RomNodeNominal(intval, stringval );
						AddNode( N );
					}else
					{
						ss=line.split(" ");
						if (ss[1].equals("") || ss[1] == null)
						{
							intval=Integer.parseInt(ss[2]);
							intval2=Integer.parseInt(ss[3]);
							stringval= ss[4];
						}else
						{
							try
							{
								intval=Integer.parseInt(ss[1]);
								intval2=Integer.parseInt(ss[2]);
								stringval= ss[3];
							}catch(RuntimeException e){System.out.println(line);throw e;}
						}
						RomEdgeNominal E = new RomEdgeNominal(intval, intval2, stringval);
						AddEdge( E );
						// Each edge line resets Directed, so the last edge line decides. Any tag
						// other than 'u' means directed.
						if ( line.charAt(0) == 'u' ){ this.Directed=false;}else{this.Directed=true;}
					}
				}
			}
			in.close();
		} catch (IOException e) {
			System.out.print("\nImpossible d'ouvrir le fichier suivant :"+NameOfFile+"_n");
			e.printStackTrace();
		} finally {
			if (in != null) { try { in.close(); } catch (IOException ex) {} }
		}
	}

	/**this dot reader only read edge for isomorphism test and node as edge
	 * With label node cant make the difference between Edge and Node
	 * @param NameOfFile
	 */
	private void ReadDotFormat( String NameOfFile ) 
	{
		int intval=0;
		int intval2=0;
		String[] ss;
		String[] ss1;
		String s;
		String stringval = null; // string edge
		String[] lines = new Tools().ReadTextFile(NameOfFile);
		// The first and last lines are skipped as the header and the closing brace.
		for (int i =1;i<lines.length-1;i++)
		{
			s=lines[i];
			// Lines without '>' are nodes. Their id is the second space-separated token, and every
			// node gets the label S.
			if (s.toLowerCase().indexOf(">")==-1)
			{
				ss=s.split(" "); 
				int idnode = (new Integer(ss[1])).intValue();
				RomNodeNominal N = new RomNodeNominal(idnode, "S");
				AddNode(N);	
			}else
			{
				
				ss=s.split("->"); // parse lines
				// The source is all text before "->" with spaces removed. The target is the text
				// after "->" up to the first space.
				int ids = (new Integer(ss[0].replaceAll(" ",""))).intValue();
				ss1=ss[1].split(" ");
				int idt = (new Integer(ss1[0])).intValue();
				// The label is the text between the first "( and the first comma of the line.
				int index1 = s.indexOf("\"(");
				int index2 = s.indexOf(",");
				String label = s.substring(index1+2, index2);
				RomEdgeNominal E = new RomEdgeNominal(ids, idt, label);
				AddEdge(E);
			}
		}
	}

	/**Write the graph in DOT format, The graph can be displayed by using graphviz
	 */
	public void WriteDotFormat( String NameOfFile ) 
	{
		String  data ="";
		String line= "";
		Enumeration keys = this.LstNode.keys();
		String directed="";
		String style;
		RomNodeNominal N;
		RomEdgeNominal E;
		// if graph undirected
		if ( ! this.Directed ) {directed="none";}
		else               {directed="true";}
		// we set the style
		style ="digraph G { edge [dir="+directed+",color=darkorange, style=bold, fontname=tahoma, fontsize=10]; ";
		style+="node [shape=box,color=royalblue,fontcolor=white, fontname=tahoma, fontsize=10,style=filled];\n";
		data+=style;
		if ( this.Directed){ directed="d";}
		if ( ! this.Directed){ directed="u";}
		while( keys.hasMoreElements() )
		{
			N = (RomNodeNominal)LstNode.get( keys.nextElement()  );
			line=N.GetIdNode()+"[label="+'"'+N.GetLabel()+'"'+"];\n";
			data+=line;
		}
		keys = this.LstEdge.keys();
		while( keys.hasMoreElements() )
		{
			E = (RomEdgeNominal)LstEdge.get( keys.nextElement()  );
			line=E.GetIdSource() +" -> "+E.GetIdTarget()+" [label="+'"'+E.GetLabel()+'"'+"];\n";
			data+=line;
		}
		data+="}";
		new Tools().WriteStringInTextFile( NameOfFile, data);
	}

	/**Write the graph in DOT format, the graph can be used with the TouchGraph tool
	 */
	public void WriteTouchGraphFormat( String NameOfFile ) 
	{
		String  data ="";
		String line= "";
		Enumeration keys = this.LstNode.keys();
		String directed="";
		String style ="digraph G { edge [dir=none,color=darkorange, style=bold, fontname=tahoma, fontsize=10]; ";
		style+="node [shape=box,color=royalblue,fontcolor=white, fontname=tahoma, fontsize=10,style=filled];\n";
		data+=style;
		if ( this.Directed){ directed="d";}
		if ( ! this.Directed){ directed="u";}
		RomNodeNominal N;
		RomEdgeNominal E;
		while( keys.hasMoreElements() )
		{
			N = (RomNodeNominal)LstNode.get( keys.nextElement()  );
			// TouchGraph lines prefix ids with n_ and use -->. The edge style is dir=none whatever
			// Directed is.
			line="n_"+N.GetIdNode()+"[label="+'"'+N.GetLabel()+'"'+"];\n";
			data+=line;
		}
		keys = this.LstEdge.keys();
		while( keys.hasMoreElements() )
		{
			E = (RomEdgeNominal)LstEdge.get( keys.nextElement()  );
			line="n_"+E.GetIdSource() +" --> n_"+E.GetIdTarget()+" [label="+'"'+E.GetLabel()+'"'+"];\n";
			data+=line;
		}
		data+="}";
		new Tools().WriteStringInTextFile( NameOfFile, data);
	}

	/**Write the current graph in an xml file 
	 * @param NameOfFile with path
	 */
	public void WriteXmlFormat( String NameOfFile) 
	{
		Attribute att;
		RomEdgeNominal E;
		RomNodeNominal N;
		// creates writer and reader
		Enumeration keys = this.LstNode.keys();
		RomXmlDoc XmlHandler = new RomXmlDoc();
		// create the path if doesn't exist
		Tools Tool = new Tools();
		Tool.MakeDirectoryForFile(NameOfFile);
		// creates the document
		Document XmlGraph = XmlHandler.CreateXmlDoc("RomGraphNominal");
		Element root = XmlGraph.getRootElement();
		// creates properties of graph
		att = new Attribute("IdGraphe" , ""+ this.Id);
		root.setAttribute(att);
		att = new Attribute("Classe" , ""+ this.Classe);
		root.setAttribute(att);
		att = new Attribute("Directed" , ""+ this.Directed);
		root.setAttribute(att);
		// creates children of the graph
		while( keys.hasMoreElements() )
		{
			N = (RomNodeNominal)LstNode.get( keys.nextElement()  );
			N.WriteXmlFormat( root );
		}
		keys = this.LstEdge.keys();
		while( keys.hasMoreElements() )
		{
			E = (RomEdgeNominal)LstEdge.get( keys.nextElement()  );
			E.WriteXmlFormat( root );
		}
		// retrieves the path
		File Fi = new File(NameOfFile);
		File f = Fi.getAbsoluteFile().getParentFile();
		// creates directory
		f.mkdirs();
		// writing the document
		XmlHandler.enregistre( NameOfFile, XmlGraph);
	}

	/**Read the current graph in an xml file 
	 * @param NameOfFile with path
	 * @throws IOException 
	 * @throws JDOMException 
	 */
	@SuppressWarnings("unchecked")
	private void ReadXmlFormat( String NameOfFile) throws JDOMException, IOException 
	{
		RomXmlDoc XmlHandler = new RomXmlDoc(); // creates reader
		Document XmlGraph = XmlHandler.ReadXmlDoc( NameOfFile); // load the document
		Element root = XmlGraph.getRootElement();
		List lstattr = root.getAttributes();
		Iterator i = lstattr.iterator();
		// Attributes are taken by position, not by name. A conversion failure is printed, and the
		// remaining fields keep their defaults.
		Attribute courant = (Attribute)i.next();
		int intVal;
		try {
			intVal = courant.getIntValue();
			this.Id=intVal;
			courant = (Attribute)i.next();
			this.Classe= courant.getValue();
			courant = (Attribute)i.next();
			this.Directed= courant.getBooleanValue();
		} catch (DataConversionException e) 
		{
			e.printStackTrace();
		}
		List lstchildren = root.getChildren("RomNodeNominal");
		i = lstchildren.iterator();
		while(i.hasNext()) 
		{
			Element courantelemnt = (Element)i.next();
			this.AddNode(new RomNodeNominal(courantelemnt));
		}
		lstchildren = root.getChildren("RomEdgeNominal");
		i = lstchildren.iterator();
		while(i.hasNext()) 
		{
			Element courantelemnt = (Element)i.next();
			// Edges go through AddEdge, so they receive ids 0..n-1 in document order whatever ids
			// the file holds.
			this.AddEdge(new RomEdgeNominal(courantelemnt));
		}
	}

	//
	// Visualisation et Conversion
	//---------------------------------------------------------------------------

	/**Display the graph with the TouchGraph tool, without saving a JPG file */
	public void DisplayGraph( String PathRessource ) 
	{
		WriteTouchGraphFormat(PathRessource+"\\touchgraph\\tmptouch.dot");
		try {
			// Paths use Windows separators. The viewer is started without waiting for it.
			Process proc = Runtime.getRuntime().exec("java -jar "+PathRessource+"\\touchgraph\\touchgraph.jar " +PathRessource+"\\touchgraph\\tmptouch.dot");
			proc.getOutputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exports the current graph to a JPG image by using dot.exe on the file written by WriteDotFormat,
	 * or graphviz's dot from the PATH where that dot.exe is not there.
	 * @param Path to the ressource
	 * @param filenamejpg
	 */
	public void ExportJPG( String PathRessource , String FileNameJPG ) 
	{
		WriteDotFormat(PathRessource+"\\dot2jpg\\tmp.dot");
		String dot = PathRessource+"\\dot2jpg\\dot.exe";
		if (!new File(dot).exists()) dot = "dot";
		try {
			Process proc = Runtime.getRuntime().exec(dot+" " +PathRessource+"\\dot2jpg\\tmp.dot -Tjpg -o"+FileNameJPG);
			proc.getOutputStream();
			try {
				// Waiting makes sure the image exists before ExportHTML writes the page that
				// points at it.
				proc.waitFor();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**Exports the current graph to HTML format , with the JPG made by ExportJPG
	 * @param Path to the ressource
	 * @param filenamehtml
	 */
	public void ExportHTML( String PathRessource, String FileNameHTML ) 
	{
		// creates JPG
		String filejpg,filesansext,file;
		filesansext = FileNameHTML;
		filesansext.substring( 0, filesansext.lastIndexOf(".") );
		// The extension is cut at the last dot, and the image is written beside the page with the
		// same base name. A name with no dot makes substring throw
		// StringIndexOutOfBoundsException.
		filesansext = filesansext.substring( 0, filesansext.lastIndexOf(".") );
		filejpg= filesansext;
		filesansext = filesansext +".jpg";
		ExportJPG(PathRessource, filesansext );
		// create HTML file
		PrintStream ps;
		try {
			ps = new PrintStream( new DataOutputStream( new FileOutputStream( FileNameHTML ) ) );
			ps.println("<html>" );
			ps.println("<head>" );
			ps.println( "<title>Graph JPEG</title>" );
			ps.println("</head>" );
			ps.println("<body>" );
			ps.println("<table border cellpadding=\"10\">" );
			ps.println("<tr>" );
			file = new File( filejpg+".jpg" ).getName();
			// Only the file name is used, so the image is found relative to the page.
			ps.println( "<td bordercolor=\"blue\"><img src=\""+ file +"\"> </td>" );
			ps.println("</tr>" );
			ps.println("</table>" );
			ps.println("</body>" );
			ps.println("</html>" );
			ps.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}


	//
	// GED
	//---------------------------------------------------------------------------

	/**Delete the edge by the id
	 */
	public void DeleteEdge( int Id ) throws RomException 
	{
		if ( LstEdge.remove(new Tools().ConvIntToInteger(Id) )==null ) throw new RomException( "Error Delete Edge");
	}

	/** Delete The node according to its id node
	 */
	public void DeleteNode( int Id ) throws RomException 
	{
		// A missing node throws before anything is removed. Adjacent edges in either direction are
		// deleted first, then the node.
		Hashtable lstedge = GetAllEdgeAdjacentFromNode( GetNodeFromIdNode( Id  )  );
		Enumeration lst = lstedge.elements();
		while ( lst.hasMoreElements())
		{
			DeleteEdge( ((RomEdgeNominal)lst.nextElement()).GetEdgeId() );
		}
		LstNode.remove( new Tools().ConvIntToInteger(Id) );
		lstedge.clear();
	}

	/**Distance method is directely set within the RomGraphNominal object, 
	 * meaning that there is no need to add an attribute to a RomGraphNominal to set the graph distance: USE instead: 
	 * Distance(RomGraphNominal g2, String methode).
	 * @param method get by RomGraphNominal.EdgeMatchingDistance, Graph, ProbeMatching ...
	 */
	public double Distance( RomGraphNominal g2, int methode )
	{
		// Only the code held in Distance_Method_GP selects graph probing; any other code gets
		// 9999.
		if ( this.Distance_Method_GP==methode)
		{
			return new GraphDistance().GraphProbing(this,g2);
		}
		return 9999;
	}

	/**Distance method is directely set as a method parameter
	 * @param Distance method is directely set within the RomGraphNominal object, meaning that there is no need to add an attribute to a RomGraphNominal to set the graph distance
	 * @param method get by RomGraphNominal.EdgeMatchingDistance , Graph, ProbeMatching ... 
	 * @return the distance >= 0
	 */
	public double Distance( RomGraphNominal g2, String methode ) 
	{
		double d;
		// Both probing variants go through the same GraphProbing call on stored fingerprints.
		// Missing ones are built with the default extractor. Fingerprints already marked as
		// extracted are used as they stand, whichever extractor made them.
		if ( ! (this.FingerPrintExtracted && g2.FingerPrintExtracted))
		{ 
			if (methode.equals(GraphProbingMethod) )
			{
				System.out.println("Warning the fingerprints has not been extracted from the graphs\nAnd they will be extracted during the distance process\nWhich is slower");
				if ( this.FingerPrintExtracted==false ) this.ExtractFingerPrint();
				if ( g2.FingerPrintExtracted==false ) g2.ExtractFingerPrint();
				return new GraphDistance().GraphProbing(this,g2,"FingerPrinExtracted");
			}
		}else
		{
			if (methode.equals(GraphProbingMethod) )
			{
				return new GraphDistance().GraphProbing(this,g2,"FingerPrinExtracted");
			}
		}
		if (methode.equals(ProbeMatchingDistance) ){d = (new GraphMatching(this,g2)).dist;return d;}
		if (methode.equals(EdgeMatchingDistance) ){d = (new EdgeMatchingDistance(this,g2)).dist;return d;}
		if (methode.equals(NodeMatchingDistance) ){d = (new NodeMatchingDistance(this,g2)).dist;return d;}
		if (methode.equals(EditDistance) ){d = GED(this,g2);return d;}
		if ( ! (this.FingerPrintExtracted && g2.FingerPrintExtracted))
		{ 
			if (methode.equals(GraphProbingLoprestiMethod) )
			{
				System.out.println("Warning the fingerprints has not been extracted from the graphs\nAnd they will be extracted during the distance process\nWhich is slower");
				if ( this.FingerPrintExtracted==false ) this.ExtractFingerPrint();
				if ( g2.FingerPrintExtracted==false ) g2.ExtractFingerPrint();

				return new GraphDistance().GraphProbing(this,g2,"FingerPrinExtracted");
			}
		}else
		{
			if (methode.equals(GraphProbingLoprestiMethod) )
			{
				return new GraphDistance().GraphProbing(this,g2,"FingerPrinExtracted");
			}
		}
		// Unknown method names give 9999.
		return 9999;
	}

	private double GED(RomGraphNominal g1, RomGraphNominal g2) 
	{
		// The graphs are written to fixed names in the working directory, and the result is read
		// from ed.txt there. Two calls must therefore not run at once in the same directory. The
		// first line of ed.txt is taken as the distance. Where the .exe is not there, a
		// GraphEditDistance command from the PATH is run.
		g1.WriteGSubDueFormat("./g1.g" );
		g2.WriteGSubDueFormat("./g2.g" );
		String ged = ".\\Ressource\\GraphEditDistance\\GraphEditDistance.exe";
		if (!new File(ged).exists()) ged = "GraphEditDistance";
		new Tools().ExecuteEXE(ged+"  g1.g g2.g");
		String[] results =new Tools().ReadTextFile("ed.txt");
		new File("ed.txt").delete();
		double dist=Double.parseDouble( results[0] );
		return dist;
	}

	/** Change ! modif the label of an edge by its given id */
	public void ModifyLabelEdgeFromId(int id,String Label) throws RomException 
	{
		RomEdgeNominal E = this.GetEdgeFromIdEdge( id);
		E.SetLabel(Label);
	}

	/** Change ! modif the label of an edge by its given index rank */
	public void ModifyLabelEdgeFromIndex(int index, String Label) throws RomException 
	{
		RomEdgeNominal E = this.GetEdgeFromIndex( index);
		E.SetLabel(Label);
	}

	/** Change ! modif the label of an node by its given id */
	public void ModifyLabelNodeFromId(int id, String Label) throws RomException 
	{
		RomNodeNominal N = this.GetNodeFromIdNode( id );
		N.SetLabel(Label);
	}

	/** Change ! modif the label of an node by its given index rank */
	public void ModifyLabelNodeFromIndex(int index, String Label) throws RomException 
	{
		RomNodeNominal N = this.GetNodeFromIndex(index);
		N.SetLabel(Label);
	}

	//
	// EA
	//---------------------------------------------------------------------------

	/**make a crossover between two graphs
	 * @param g2 
	 * @return 2 crossovers graph child
	 * @throws RomException 
	 */
	public Hashtable CrossOver( RomGraphNominal g2) throws RomException 
	{
		Hashtable TwoGraph = new Hashtable();
		// With one node or none, a split cannot give two non-empty halves, so the parents
		// themselves are returned, not copies.
		if ( this.LstNode.size()<=1 || g2.LstNode.size()<=1)
		{
			// do nothing
			TwoGraph.put("0",this);
			TwoGraph.put("1",g2);
			return TwoGraph;
		}
		// split graph 1
		Hashtable G1aAndG1b = this.SplitGraphInTwoAtRandom();
		// Which half comes out first follows the Hashtable's enumeration order, not the keys 0 and
		// 1.
		Enumeration en = G1aAndG1b.elements();
		RomGraphNominal G1a =(RomGraphNominal)en.nextElement();
		RomGraphNominal G1b =(RomGraphNominal)en.nextElement();
		// Delete Edge Not Linked after splitting
		G1a.DeleteInEdgeNotLinkedForSplitting();
		G1b.DeleteInEdgeNotLinkedForSplitting();
		// split graph 2
		Hashtable G2aAndG2b = g2.SplitGraphInTwoAtRandom();
		Enumeration en2 = G2aAndG2b.elements();
		RomGraphNominal G2a =(RomGraphNominal)en2.nextElement();
		RomGraphNominal G2b =(RomGraphNominal)en2.nextElement();
		// Delete edge not linked after splitting
		G2a.DeleteOutEdgeNotLinkedForSplitting();
		G2b.DeleteOutEdgeNotLinkedForSplitting();
		// link G1a with G2a and G1b with G2b
		RomGraphNominal g1CrossOver = G1a.LinkTwoGraphsAfterSplitting( G2a );
		RomGraphNominal g2CrossOver = G1b.LinkTwoGraphsAfterSplitting( G2b );
		g1CrossOver.SetFileName(g1CrossOver.GetGraphClass()+g1CrossOver.GetIdGraph());
		g2CrossOver.SetFileName(g2CrossOver.GetGraphClass()+g2CrossOver.GetIdGraph());
		TwoGraph.put("0",g1CrossOver);
		TwoGraph.put("1",g2CrossOver);
		return TwoGraph;
	}

	private RomGraphNominal LinkTwoGraphsAfterSplitting(RomGraphNominal g2a) throws RomException 
	{
		RomGraphNominal GCrossOver = this.GetACopy();
		// addnode
		Enumeration en2 = g2a.LstNode.elements();
		while( en2.hasMoreElements() )
		{
			// MakeIdNode checks the merged graph, which grows on each pass, so every node taken
			// from g2a gets an id not yet used there.
			int newidnode = GCrossOver.MakeIdNode();
			while (GCrossOver.LstNode.containsKey(Integer.valueOf(newidnode)) || g2a.LstNode.containsKey(Integer.valueOf(newidnode))) newidnode++;
			RomNodeNominal N =(RomNodeNominal)(en2.nextElement());
			int oldid=N.GetIdNode();
			// we first change the node id before adding it to the graph !!! important 
			g2a.ChangeIdNodeByAnother(oldid,newidnode);
			GCrossOver.AddNode(N );
		}
		// addedge
		Enumeration en = g2a.LstEdge.elements();
		while( en.hasMoreElements() )
		{
			RomEdgeNominal E =(RomEdgeNominal)(en.nextElement());
			// AddEdge gives each edge a fresh id following the copied edges, which GetACopy
			// numbered 0..k-1, so ids do not clash.
			GCrossOver.AddEdge( E );
		}
		// link edges between g1 and g2 
		GCrossOver.LinkedEdges(this,g2a);
		return GCrossOver;
	}

	/**we specified the idsource and idtarget after the splitting
	 * @param g1a 
	 * @param g2a 
	 * @throws RomException 
	 */
	private void LinkedEdges(RomGraphNominal g1a, RomGraphNominal g2a) throws RomException 
	{
		int idsource;
		int idtarget;
		int idedge;
		RomNodeNominal N;
		Enumeration en = LstEdge.elements();
		while( en.hasMoreElements() )
		{

			RomEdgeNominal E =(RomEdgeNominal)(en.nextElement());
			idsource = E.GetIdSource();
			idtarget = E.GetIdTarget();
			idedge = E.GetEdgeId();
			N=null;
			// on verifie si les id des noeuds de l'arete source existe 
			try {
				// A missing source is replaced by a random node: from g2a when the target lies in
				// g1a, otherwise from g1a, so a cut edge becomes a link between the two halves. An
				// edge with neither end present throws.
				this.GetNodeFromIdNode(idsource);
			} catch (RomException e) { // la source n'existe pas, on regarde la target
				try {
					N=this.GetNodeFromIdNode(idtarget);
					try { 
						g1a.GetNodeFromIdNode( N.GetIdNode() ); // si erreur cela siginifie qu'il faut aller dans g2a
						// cela signifie que le probleme vient d'une "affectation croisee" entre 2 graph distinct de id source not found et target
						E.SetIdSource( g2a.GetIdNodeAtRandom() ) ;
					} catch (RomException e2) 
					{
						// affectation normale
						E.SetIdSource( g1a.GetIdNodeAtRandom() ) ;
					}
				} catch (RomException e1) // edge not connected at all
				{
					throw new RomException("Error Edge not connected at all, shouldnt happened" );
				}
			}
			// on verifie si les id des noeuds de l'arete target existe 
			try {
				// Same rule for a missing target, decided by where the source lies.
				this.GetNodeFromIdNode(idtarget);
			} catch (RomException e) 
			{ // la target n'existe pas, on regarde la source
				try {
					N=this.GetNodeFromIdNode(idsource);
					try { 
						g1a.GetNodeFromIdNode( N.GetIdNode() ); // si erreur cela siginifie qu'il faut aller dans g2a
						// cela signifie que le probleme vient d'une "affectation croisee" entre 2 graph distinct de id source not found et target
						E.SetIdTarget( g2a.GetIdNodeAtRandom() ) ;
					} catch (RomException e2) {E.SetIdTarget( g1a.GetIdNodeAtRandom() ) ;} // affectation normale
				} catch (RomException e1) {throw new RomException("Error Edge not connected at all, shouldnt happened" );} // edge not connected at all
			}
		} // end of list edges
	}



	/** return the id of a node of the graph picked at random
	 */
	private int GetIdNodeAtRandom() throws RomException 
	{
		Enumeration en =LstNode.elements();
		Random r = new Random();
		// nextInt throws IllegalArgumentException on an empty graph. Otherwise every node is
		// equally likely, ranked in enumeration order.
		int alea = r.nextInt( LstNode.size() );
		int i=0;
		RomNodeNominal N;
		while( en.hasMoreElements() )
		{
			N =(RomNodeNominal)(en.nextElement());
			if ( i==alea ){return N.GetIdNode();}
			i++;
		}
		throw new RomException("Id node couldnot be processed at random" );
	}

	/**we change the node id and the ids source and targets of the edges using it
	 * @param oldid
	 * @param newidnode
	 * @throws RomException 
	 */
	private void ChangeIdNodeByAnother(int oldid, int newidnode) throws RomException 
	{
		Enumeration en =LstEdge.elements();
		RomEdgeNominal E;
		RomNodeNominal N;
		while( en.hasMoreElements() )
		{
			E =(RomEdgeNominal)(en.nextElement());
			// Edges are renamed before the node. The node keeps its old key in LstNode; only the
			// id it carries changes.
			if ( E.GetIdSource() == oldid ){E.SetIdSource(newidnode);  }
			if ( E.GetIdTarget() == oldid ){E.SetIdTarget(newidnode);  }
		}
		N=GetNodeFromIdNode(oldid);
		N.SetIdNode( newidnode );
	}

	/**get the new node id inexistant
	 * @return 
	 * @throws RomException 
	 */
	private int MakeIdNode() throws RomException 
	{
		// Returns the smallest non-negative id not in use. There is always a free one in 0..size,
		// because n keys cannot fill n+1 ids. Example: ids {0,1,3} give 2, and ids {0,1,2} give 3.
		for ( int i=0;i<LstNode.size()+1;i++)
		{
			try
			{
				this.GetNodeFromIdNode(i);
			}catch(RomException e){return i;}
		}
		throw new RomException("Error : Cannot make Id node" );
	}

	/**we split at random the graph in to 2 subparts graph
	 * return Table 0 and 1 g1a and g1b
	 * @return two subparts of the graphs
	 * @throws RomException 
	 */
	private Hashtable SplitGraphInTwoAtRandom() throws RomException 
	{
		Random r = new Random();
		Hashtable G1aAndG1b = new Hashtable();
		RomGraphNominal G1a = this.GetACopy();
		RomGraphNominal G1b = this.GetACopy();
		int BreakPoint = r.nextInt( LstNode.size() );
		int Nbnode = LstNode.size();
		// nextInt gives 0..Nbnode-1, and raising 0 to 1 keeps BreakPoint in 1..Nbnode-1. Each half
		// then has a node when the graph has at least two, which CrossOver checks first.
		if ( BreakPoint==0 ){ BreakPoint=1;} // because G1b must at least contains 1 node
		int count;
		for (count=BreakPoint;count<Nbnode;count++)
		{
			// Each removal shifts the later nodes down one rank, so asking again for rank
			// BreakPoint takes the next node. After Nbnode-BreakPoint passes, G1a keeps only the
			// first BreakPoint ranks.
			G1a.LstNode.remove(Integer.valueOf(""+G1a.GetNodeFromIndex(BreakPoint).GetIdNode()));
		}
		for (count=0;count<BreakPoint;count++)
		{
			// Removing rank 0 BreakPoint times leaves G1b with the nodes from rank BreakPoint on.
			// Example: 5 nodes and BreakPoint 2 give G1a two nodes and G1b three.
			G1b.LstNode.remove(Integer.valueOf(""+G1b.GetNodeFromIndex(0).GetIdNode()));
		}
		// After Splitting : edges whose idsource and idtarget belong to removed nodes shall be removed of graphs
		G1a.DeleteEdgeNotLinkedForSplinting();
		G1b.DeleteEdgeNotLinkedForSplinting();
		// security
		if(G1a.LstNode.size()==0){throw new RomException("error The graph G1a has 0 Node !!\n BP="+BreakPoint+"   NbNode="+Nbnode);}
		if(G1b.LstNode.size()==0){throw new RomException("error The graph G1b has 0 Node !!\n BP="+BreakPoint+"   NbNode="+Nbnode);}
		G1aAndG1b.put("0", G1a);
		G1aAndG1b.put("1", G1b);
		return G1aAndG1b;
	}

	/**we look at each edge of the graph and we remove all edges whose source and target both no longer exist
	 * @throws RomException
	 */
	private void DeleteEdgeNotLinkedForSplinting() throws RomException 
	{
		// Hashtable enumerations are not fail-fast, so deleting edges while walking them does not
		// throw. The same holds in the two methods below.
		Enumeration en =LstEdge.elements();
		RomEdgeNominal E;
		int idedge;
		int idtarget;
		int idsource;
		while( en.hasMoreElements() )
		{
			E =(RomEdgeNominal)(en.nextElement());
			idtarget = E.GetIdTarget();
			idsource = E.GetIdSource();
			idedge =E.GetEdgeId();
			try
			{
				this.GetNodeFromIdNode(idtarget);
				continue;
			}catch(RomException e1) {//la target is not found, we verify if the source is found                 	
				try
				{
					this.GetNodeFromIdNode(idsource);
					continue;
				}catch(RomException e) {} // if the source is not found, we delete the edge
				this.DeleteEdge(idedge);
			}
		}//boucle en
	}

	/**we look at each edge of the graph and we remove all in edges which have an inexistant Target
	 * @throws RomException 
	 */
	private void DeleteInEdgeNotLinkedForSplitting() throws RomException 
	{
		Enumeration en =LstEdge.elements();
		RomEdgeNominal E;
		int idedge;
		int idtarget;
		int idsource;
		while( en.hasMoreElements() )
		{
			E =(RomEdgeNominal)(en.nextElement());
			idtarget = E.GetIdTarget();
			idsource = E.GetIdSource();
			idedge =E.GetEdgeId();
			try
			{
				this.GetNodeFromIdNode(idtarget);
				continue;
			}catch(RomException e1) { this.DeleteEdge(idedge);} //la target is not found therefore, we delete the edge
		}//boucle en
	}

	/**we look at each edge of the graph and we remove all out edges which have an inexistant source
	 * @throws RomException 
	 */
	private void DeleteOutEdgeNotLinkedForSplitting() throws RomException 
	{
		Enumeration en =LstEdge.elements();
		RomEdgeNominal E;
		int idedge;
		int idtarget;
		int idsource;
		while( en.hasMoreElements() )
		{
			E =(RomEdgeNominal)(en.nextElement());
			idtarget = E.GetIdTarget();
			idsource = E.GetIdSource();
			idedge =E.GetEdgeId();
			try
			{
				this.GetNodeFromIdNode(idsource);
				continue;
			}catch(RomException e1) { this.DeleteEdge(idedge);} //la source is not found therefore, we delete the edge
		}//boucle en
	}



	/**
	 * @return a mutuated child
	 * use to perform mutations, this used to perform change of gender
	 * Warning we dont try to limited the size of the population but the user must make it under specific constraints
	 * @throws RomException 
	 */
	public RomGraphNominal Mutation(Hashtable typeOfMutation,ArrayList<String> nodeLabels,ArrayList<String> edgeLabels) throws RomException 
	{
		RomGraphNominal gchild = this.GetACopy();
		// The kind is a key of typeOfMutation picked uniformly, and its value is ignored. An
		// unknown key leaves the child an unchanged copy; an empty table makes nextInt throw.
		String Type = ChooseMutationAtRandom(typeOfMutation);
		Random r = new Random();
		RomNodeNominal N;
		RomEdgeNominal E;
		// fill up the nodes and edge tab
		int[] AllIdNode = new int[gchild.LstNode.size()];
		gchild.FillUpTabs(AllIdNode);
		String[] AllLabelNode =  nodeLabels.toArray(new String[nodeLabels.size()]);
		String[] AllLabelEdge =  edgeLabels.toArray(new String[edgeLabels.size()]);
		// AddEdge needs an existing edge, and deletions keep at least one node or edge. Labels are
		// drawn from the lists given by the caller.
		if ( Type.equals("AddNode")             && gchild.LstNode.size()>0 ) { N = gchild.MakeRandomNode(AllLabelNode);gchild.AddNode( N );  }
		if ( Type.equals("AddEdge")             && gchild.LstEdge.size()>0 ) { E= gchild.MakeRandomedge(AllIdNode,AllLabelEdge) ;gchild.AddEdge( E);   }
		if ( Type.equals("DeleteEdge")          && gchild.LstEdge.size()>1 ) { int index = r.nextInt( gchild.LstEdge.size());int id = gchild.GetEdgeFromIndex(index).GetEdgeId();gchild.DeleteEdge (  id);  }
		if ( Type.equals("DeleteNode" )         && gchild.LstNode.size()>1 ) { int index = r.nextInt( gchild.LstNode.size());int id = gchild.GetNodeFromIndex(index).GetIdNode();gchild.DeleteNode (  id);  }
		if ( gchild.LstNode.size()>0  && Type.equals("SubstituteLabelNode") ) { N = gchild.GetNodeFromIndex(r.nextInt( gchild.LstNode.size()));N.SetLabel( gchild.GetALabelNodeAtRandom(AllLabelNode) );}
		if ( gchild.LstEdge.size()>0  && Type.equals("SubstituteLabelEdge") ) { E = gchild.GetEdgeFromIndex(r.nextInt( gchild.LstEdge.size()));E.SetLabel( gchild.GetALabelEdgeAtRandom(AllLabelEdge) );}
		gchild.SetFileName(gchild.GetGraphClass()+gchild.GetIdGraph());
		return gchild;
	}


	/**
	 * @return a mutuated child
	 * use to perform mutations, this used to perform change of gender
	 * Warning we dont try to limited the size of the population but the user must make it under specific constraints
	 * @throws RomException 
	 */
	public RomGraphNominal Mutation(Hashtable typeOfMutation) throws RomException 
	{
		RomGraphNominal gchild = this.GetACopy();
		String Type = ChooseMutationAtRandom(typeOfMutation);
		Random r = new Random();
		RomNodeNominal N;
		RomEdgeNominal E;
		// fill up the nodes and edge tab
		String[] AllLabelNode = new String[gchild.LstNode.size()];
		int[] AllIdNode = new int[gchild.LstNode.size()];
		String[] AllLabelEdge = new String[gchild.LstEdge.size()];
		// Here the labels are those already in the graph, one entry per node or edge. Frequent
		// labels are therefore drawn more often, and a label absent from the graph never appears.
		gchild.FillUpTabs( AllLabelNode, AllLabelEdge, AllIdNode);
		if ( Type.equals("AddNode")             && gchild.LstNode.size()>0 ) { N = gchild.MakeRandomNode(AllLabelNode);gchild.AddNode( N );  }
		if ( Type.equals("AddEdge")             && gchild.LstEdge.size()>0 ) { E= gchild.MakeRandomedge(AllIdNode,AllLabelEdge) ;gchild.AddEdge( E);   }
		if ( Type.equals("DeleteEdge")          && gchild.LstEdge.size()>1 ) { int index = r.nextInt( gchild.LstEdge.size());int id = gchild.GetEdgeFromIndex(index).GetEdgeId();gchild.DeleteEdge (  id);  }
		if ( Type.equals("DeleteNode" )         && gchild.LstNode.size()>1 ) { int index = r.nextInt( gchild.LstNode.size());int id = gchild.GetNodeFromIndex(index).GetIdNode();gchild.DeleteNode (  id);  }
		if ( gchild.LstNode.size()>0  && Type.equals("SubstituteLabelNode") ) { N = gchild.GetNodeFromIndex(r.nextInt( gchild.LstNode.size()));N.SetLabel( gchild.GetALabelNodeAtRandom(AllLabelNode) );}
		if ( gchild.LstEdge.size()>0  && Type.equals("SubstituteLabelEdge") ) { E = gchild.GetEdgeFromIndex(r.nextInt( gchild.LstEdge.size()));E.SetLabel( gchild.GetALabelEdgeAtRandom(AllLabelEdge) );}
		gchild.SetFileName(gchild.GetGraphClass()+gchild.GetIdGraph());
		return gchild;
	}


	/**
	 * @param AllLabelNode filled with the labels of the nodes
	 * @param AllLabelEdge filled with the labels of the edges
	 * @param AllIdNode filled with the ids of the nodes
	 */
	private void FillUpTabs( String[] AllLabelNode, String[] AllLabelEdge, int[] AllIdNode) 
	{
		Enumeration en = LstNode.elements();
		RomNodeNominal N;	int i;
		i=0;
		while( en.hasMoreElements() ) 
		{
			N = (RomNodeNominal)en.nextElement();
			AllLabelNode[i] = N.GetLabel();
			AllIdNode[i]=N.GetIdNode();
			i++;
		}
		en = LstEdge.elements();
		i=0;
		RomEdgeNominal E;
		while( en.hasMoreElements() ) {
			E = (RomEdgeNominal)en.nextElement();
			AllLabelEdge[i] = E.GetLabel();
			i++;
		}
	}


   /**
 * @param AllIdNode filled with the ids of the nodes
 */
private void FillUpTabs(int[] AllIdNode) 
   {
		Enumeration en = LstNode.elements();
		RomNodeNominal N;	int i;
		i=0;
		while( en.hasMoreElements() ) 
		{
			N = (RomNodeNominal)en.nextElement();
			AllIdNode[i]=N.GetIdNode();
			i++;
		}
	}

	/**
	 * @param AllIdNode
	 * @param AllLabelEdge
	 * @return a new edge with random source, target and label
	 */
	private RomEdgeNominal MakeRandomedge( int[] AllIdNode, String[] AllLabelEdge) 
	{
		String label = GetALabelEdgeAtRandom( AllLabelEdge );
		int nbNode = this.LstEdge.size();
		// Source and target are drawn independently, so a self-loop can result.
		int Idsource=GetIdNodeAtRandom( AllIdNode );
		int Idtarget=GetIdNodeAtRandom( AllIdNode);
		RomEdgeNominal E = new RomEdgeNominal(Idsource,Idtarget,label);
		return E;
	}


	/**
	 * @param AllIdNode
	 * @return
	 */
	private int GetIdNodeAtRandom( int[] AllIdNode) 
	{
		Random r = new Random();
		int alea = r.nextInt( AllIdNode.length );
		return AllIdNode[alea];
	}



	/**
	 * 
	 * @param AllLabelNode
	 * @return
	 */
	private RomNodeNominal MakeRandomNode( String[] AllLabelNode ) 
	{
		String label = GetALabelNodeAtRandom( AllLabelNode);
		int nbNode = this.LstNode.size();
		// The new id is the node count plus one, or the next free id above it when that one is
		// taken. Example: three nodes with ids 0..2 give id 4.
		int Idnode=nbNode+1 ;
		while (LstNode.containsKey(Integer.valueOf(Idnode))) Idnode++;
		RomNodeNominal N = new RomNodeNominal( Idnode, label);
		return N;
	}


	/**
	 * @param AllLabelNode
	 * @return
	 */
	private String GetALabelNodeAtRandom(String[] AllLabelNode) 
	{
		Random r = new Random();
		// An empty label list makes nextInt throw IllegalArgumentException.
		int alea = r.nextInt( AllLabelNode.length );
		return AllLabelNode[alea];
	}

	/**
	 * @param AllLabelEdge
	 * @return
	 */
	private String GetALabelEdgeAtRandom(String[] AllLabelEdge) 
	{
		Random r = new Random();
		int alea = r.nextInt( AllLabelEdge.length );
		return AllLabelEdge[alea];
	}


	/**choice one among all the mutation type posibible
	 * @return 
	 */
	private String ChooseMutationAtRandom(Hashtable typeOfMutation) 
	{
		Random r = new Random();
		// Each key is equally likely. An empty table makes nextInt throw IllegalArgumentException.
		int alea = r.nextInt( typeOfMutation.size() );
		String mut;
		int i=0;
		Enumeration en = typeOfMutation.keys();
		while ( en.hasMoreElements() )
		{
			mut = (String)en.nextElement();
			if ( i==alea ) { return mut; }
			i++;
		}		
		return null;
	}


	/**
	 * @return a copy of the graph with copies of its nodes and edges
	 */
	public RomGraphNominal GetACopy() 
	{
		RomNodeNominal N,Na;
		RomEdgeNominal E;
		// Edges pass through AddEdge, so the copy renumbers them 0..n-1 in enumeration order.
		// Fingerprints are not copied, and FingerPrintExtracted starts false.
		RomGraphNominal gchild = new RomGraphNominal( this.Directed, Id, Classe);
		gchild.SetFileName(this.GetFileName());
		gchild.SetGraphClass( this.GetGraphClass());
		// add node and edges
		Enumeration en = this.LstNode.elements();
		while( en.hasMoreElements() )
		{
			N = (RomNodeNominal)en.nextElement();
			gchild.AddNode(N.GetACopy());
		}
		en = this.LstEdge.elements();
		while( en.hasMoreElements() )
		{
			E = (RomEdgeNominal)en.nextElement();
			gchild.AddEdge(E.GetACopy());
		}
		return gchild;
	}


	//
	// SPECIFIC ATTRIBUTES for GRAPH : The Fingerprint method
	//---------------------------------------------------------------------------

	/**From the finger print we search if there any commun actom 
	 * Extract Finger Print from node and Edges */
	public void ExtractFingerPrint3() 
	{
		RomNodeNominal N;
		Integer tmp;
		int tmpint;
		// nodes
		Hashtable CommunNode = new Hashtable();
		Enumeration en = LstNode.elements();
		while( en.hasMoreElements() )
		{
			N =(RomNodeNominal)(en.nextElement());
			if (CommunNode.contains(N.GetLabel())==false)
			{
				CommunNode.put(N.GetLabel(), N.GetLabel() );
				Probe0.put( N.GetLabel(), Integer.valueOf("1")  );
			}else
			{
				tmp = ((Integer)Probe0.get(N.GetLabel()));
				tmpint=tmp;
				tmpint++;
				Probe0.put( N.GetLabel(), Integer.valueOf(""+tmpint ) );
			}
		}// end of node loop

		// edges
		Hashtable CommunEdge = new Hashtable();
		Hashtable lstedge;
		Vector Struc;
		Vector mlist;
		RomEdgeNominal E;
		en = LstNode.elements();
		while( en.hasMoreElements() )
		{
			N =(RomNodeNominal)(en.nextElement()); 
			// In
			lstedge = GetInEdgeAdjacentFromNode( N );
			Enumeration ele = lstedge.elements();
			Struc = new Vector();
			Struc.add("Empty"); // keeps the Struc vector never empty
			while( ele.hasMoreElements() )
			{
				E = (RomEdgeNominal)ele.nextElement();
				Struc.add(E.GetLabel());
			}
			// Sorting makes the key depend on the labels, not on edge order. Example: in-edges b
			// and a give "[Empty, a, b]".
			Collections.sort(Struc);
			mlist = new GraphDistance().CheckIfAlreadyExist(CommunEdge,Struc);
			if ( mlist==null )
			{
				CommunEdge.put(Struc, Struc);
				Probe1In.put( Struc.toString(), Integer.valueOf("1")  );
			}else
			{
				tmp = ((Integer)Probe1In.get(mlist.toString()));
				tmpint=tmp;
				tmpint++;
				Probe1In.put( mlist.toString(), Integer.valueOf(""+tmpint ) );
			}
		}
		// out
		CommunEdge = new Hashtable();
		en = LstNode.elements();
		while( en.hasMoreElements() )
		{
			N =(RomNodeNominal)(en.nextElement()); 
			//Out
			lstedge = GetOutEdgeAdjacentFromNode( N );
			Enumeration ele = lstedge.elements();
			Struc = new Vector();
			Struc.add("Empty");
			while( ele.hasMoreElements() )
			{
				E = (RomEdgeNominal)ele.nextElement();
				Struc.add(E.GetLabel());
			}
			Collections.sort(Struc);
			mlist = new GraphDistance().CheckIfAlreadyExist(CommunEdge,Struc);
			if ( mlist==null )
			{
				CommunEdge.put(Struc, Struc);
				Probe1Out.put( Struc.toString(), Integer.valueOf("1")  );
			}else
			{
				tmp = ((Integer)Probe1Out.get(mlist.toString()));
				tmpint=tmp;
				tmpint++;
				Probe1Out.put( mlist.toString(), Integer.valueOf(""+tmpint ) );
			}
		}
		this.FingerPrintExtracted=true;
	}

	/**From the finger print we search if there any commun actom
	 * We remove the unneeded information about graph fingerprints
	 * Extract Finger Print from node and Edges to build finger print */
	public void ExtractFingerPrint2() 
	{
		RomNodeNominal N,N2;
		Integer tmp;
		Vector Struc1;
		int tmpint;
		// nodes
		Hashtable CommunNode = new Hashtable();
		Probe0.clear();
		Probe1Out.clear();
		Probe1In.clear();
		Enumeration en = LstNode.elements();
		while( en.hasMoreElements() )
		{
			N =(RomNodeNominal)(en.nextElement());
			if (CommunNode.contains(N.GetLabel())==false)
			{
				CommunNode.put(N.GetLabel(), N.GetLabel() );
				Probe0.put( N.GetLabel(), Integer.valueOf("1")  );
			}else
			{
				tmp = ((Integer)Probe0.get(N.GetLabel()));
				tmpint=tmp;
				tmpint++;
				Probe0.put( N.GetLabel(), Integer.valueOf(""+tmpint ) );
			}
		}// end of node loop

		// edges
		Hashtable CommunEdge = new Hashtable();
		Hashtable lstedge;
		Vector Struc;
		Vector mlist;
		Hashtable lstedge1;
		RomEdgeNominal E;
		en = LstNode.elements();
		while( en.hasMoreElements() )
		{
			N =(RomNodeNominal)(en.nextElement());
			// In
			lstedge = GetInEdgeAdjacentFromNode( N );
			Enumeration ele = lstedge.elements();
			Struc = new Vector();
			while( ele.hasMoreElements() )
			{
				E = (RomEdgeNominal)ele.nextElement();
				Struc.add(E.GetLabel());
			}
			Collections.sort(Struc);
			// OUT
			lstedge1 = GetOutEdgeAdjacentFromNode( N );
			ele = lstedge1.elements();
			Struc1 = new Vector();
			while( ele.hasMoreElements() )
			{
				E = (RomEdgeNominal)ele.nextElement();
				Struc1.add(E.GetLabel());
			}
			Collections.sort(Struc1);
			// Each node's key joins its sorted in-labels and out-labels. Example: in-edges a, b
			// and out-edge c give "[a, b]|[c]". These keys share Probe0 with the node-label
			// counts.
			String empreint = Struc.toString()+"|"+Struc1.toString();
			if ( !CommunNode.containsValue(empreint))
			{
				CommunNode.put(empreint, empreint );
				Probe0.put( empreint.toString(), Integer.valueOf("1")  );
			}else
			{
				tmp = ((Integer)Probe0.get(empreint.toString()));
				tmpint=tmp;
				tmpint++;
				Probe0.put( empreint.toString(), Integer.valueOf(""+tmpint ) );
			}
		}
		this.FingerPrintExtracted=true;
	}

	/**From the finger print we search if there any commun actom
	* We remove the unneeded information about graph fingerprints
    * we use node label and edge label*/
	public void ExtractFingerPrint()
	{
		// Graph probing uses this variant by default.
		ExtractFingerPrint4(); // default finger print extracted method 
		this.FingerPrintExtracted=true;
	}

	/**From the finger print we search if there any commun actom
	 * We remove the unneeded information about graph fingerprints
	 * @param method either GraphProbingMethod or GraphProbingLoprestiMethod
	 */
	public void ExtractFingerPrint( String method) 
	{
		// Other method names extract nothing and leave FingerPrintExtracted as it was.
		if (method.equals(GraphProbingMethod)){this.ExtractFingerPrint4();}
		if (method.equals(GraphProbingLoprestiMethod)){this.ExtractFingerPrint2();}
	}

	/**From the finger print we search if there any commun actom
	* We remove the unneeded information about graph fingerprints
	* NodeLabel Edge Label NodeLabel concatenated
	*/	
	public void ExtractFingerPrint4() 
	{
		// nodes
		Hashtable CommunNode = new Hashtable();
		RomNodeNominal N;
		Integer tmp;
		int tmpint;
		Probe0.clear();
		Probe1Out.clear();
		Probe1In.clear();
		Enumeration en = LstNode.elements();
		while( en.hasMoreElements() )
		{
			N =(RomNodeNominal)(en.nextElement());
			if (CommunNode.contains(N.GetLabel())==false)
			{
				CommunNode.put(N.GetLabel(), N.GetLabel() );
				Probe0.put( N.GetLabel(), Integer.valueOf("1")  );
			}else
			{
				tmp = ((Integer)Probe0.get(N.GetLabel()));
				tmpint=tmp;
				tmpint++;
				Probe0.put( N.GetLabel(), Integer.valueOf(""+tmpint ) );
			}
		}// end of node loop
		// edges
		RomEdgeNominal E;
		int idnodesource,idnodetarget;
		RomNodeNominal NS,NT;
		en = LstEdge.elements();
		while( en.hasMoreElements() )
		{
			E = (RomEdgeNominal)en.nextElement();
			idnodesource = E.GetIdSource();
			idnodetarget = E.GetIdTarget();
			// we get the nodes
			NS =null;NT=null;
			try
			{
				NS = GetNodeFromIdNode(idnodesource);
				NT = GetNodeFromIdNode(idnodetarget);
				// Each edge adds a sourceLabel_edgeLabel_targetLabel key to Probe0 beside the node
				// labels. Example: nodes A, B and an edge x from A to B give A:1, B:1, A_x_B:1.
				// Direction is kept even in an undirected graph.
				String prob1 = ""+NS.GetLabel()+"_"+E.GetLabel()+"_"+NT.GetLabel();
				if (CommunNode.contains(prob1)==false)
				{
					CommunNode.put(prob1, prob1 );
					Probe0.put( prob1, Integer.valueOf("1")  );
				}else
				{
					tmp = ((Integer)Probe0.get(prob1));
					tmpint=tmp;
					tmpint++;
					Probe0.put( prob1, Integer.valueOf(""+tmpint ) );
				}
			}catch(RomException ex) {}
		}
		this.FingerPrintExtracted=true;
	}

	/** the main method call to test methodes */
	public static void main( String[] arg) throws JDOMException, IOException 
	{
		RomGraphNominal G;
		// read a dot graph and write it in G format
		G = new RomGraphNominal( 1, "Rom", ".\\samples\\graph.dot");
		G.WriteGFormat(".\\samples\\graph.g");
	}

  /**very crude vector distance probe 0 */
  public double MakeDistProbe0(Hashtable probe02) 
  {
  	// L1 distance over the union of keys, with a missing key counting as 0. Example: {A:2, B:1}
  	// against {A:1, C:3} gives 1+1+3 = 5.
  	Hashtable all = new Hashtable();
	all.putAll( probe02 );
	all.putAll( this.Probe0 );
	double sumdif=0;
  	String key;
  	Integer tmp1,tmp2;
  	ArrayList<String> loop = new ArrayList<String>( all.keySet() );
	for (int i=0; i<loop.size();i++)
	{
		key = loop.get(i);
		tmp1 = ((Integer)this.Probe0.get(key));
		tmp2 = ((Integer)probe02.get(key));
		if (tmp1==null)
		{
			sumdif+=Math.abs(0-tmp2.intValue());
		}else
		{
			if (tmp2==null)
			{
				sumdif+=Math.abs(tmp1.intValue()-0);
			}else
			{
				sumdif+=Math.abs(tmp1.intValue()-tmp2.intValue());
			}
		}
	}
	return sumdif;
  }
  
  /** Distance between two vector of probe 1 in*/
  public double MakeDistProbe1In(Hashtable probe02) 
  {
  	// Same distance as MakeDistProbe0, taken over Probe1In.
  	Hashtable all = new Hashtable();
	all.putAll( probe02 );
	all.putAll( this.Probe1In );
	double sumdif=0;
  	Enumeration en = all.keys();
  	String key;
  	Integer tmp1,tmp2;
  	int i=0;
	while( en.hasMoreElements() )
	{
		key=""+en.nextElement();
		tmp1 = ((Integer)this.Probe1In.get(key));
		tmp2 = ((Integer)probe02.get(key));
		if (tmp1==null)
		{
			sumdif+=Math.abs(0-tmp2.intValue());
		}else
		{
			if (tmp2==null)
			{
				sumdif+=Math.abs(tmp1.intValue()-0);
			}else
			{
				sumdif+=Math.abs(tmp1.intValue()-tmp2.intValue());
			}
		}
		i++;
	}
	return sumdif;
  }
    
  /** Distance between two vector of probe 1 out*/
  public double MakeDistProbe1Out(Hashtable probe02) 
  {
  	// Same distance as MakeDistProbe0, taken over Probe1Out.
  	Hashtable all = new Hashtable();
	all.putAll( probe02 );
	all.putAll( this.Probe1Out );
	double sumdif=0;
  	Enumeration en = all.keys();
  	String key;
  	Integer tmp1,tmp2;
  	int i=0;
	while( en.hasMoreElements() )
	{
		key=""+en.nextElement();
		tmp1 = ((Integer)this.Probe1Out.get(key));
		tmp2 = ((Integer)probe02.get(key));
		if (tmp1==null)
		{
			sumdif+=Math.abs(0-tmp2.intValue());
		}else
		{
			if (tmp2==null)
			{
				sumdif+=Math.abs(tmp1.intValue()-0);
			}else
			{
				sumdif+=Math.abs(tmp1.intValue()-tmp2.intValue());
			}
		}
		i++;
	}
	return sumdif;
  }
  
  /**
   * Returns copies of the nodes of this graph whose label occurs among model2's node labels. A
   * node matching several model2 nodes is stored once, because the copies share its id key. The
   * result is directed, with id 2.
   */
  public RomGraphNominal NodeMatchingPartial(RomGraphNominal model2) 
  {
	  RomGraphNominal g = new RomGraphNominal(true, 2);
	  ArrayList<RomNodeNominal> v1 = new ArrayList<RomNodeNominal>(LstNode.values());
	  ArrayList<RomNodeNominal> v2 = new ArrayList<RomNodeNominal>(model2.LstNode.values());
	  ArrayList<Integer> L = new ArrayList<Integer>();
	  for (int i=0; i < v1.size(); i++) {
		  RomNodeNominal n1 = v1.get(i);
		  String val1 = n1.GetLabel();
		  for ( int j=0;j<v2.size();j++) {
			  RomNodeNominal n2 = v2.get(j);
			  String val2= n2.GetLabel();
			  Integer idnode2 = new Integer(n2.GetIdNode());
			  if (val1.equals(val2) && L.contains(idnode2)==false)
			  {
				  g.AddNode(n1.GetACopy());
			  }
		  }		  
	  }
	  // we delete all edges which contain an id node which has not been selected in the previous filtering
	    RomNodeNominal N;
	    RomEdgeNominal E;
		ArrayList<RomEdgeNominal> edges3 = new ArrayList<RomEdgeNominal>(g.LstEdge.values());
		for (int i=0; i < edges3.size(); i++) {
			RomEdgeNominal e3 = (RomEdgeNominal)edges3.get(i);
			int ids = e3.GetIdSource();
			int idt = e3.GetIdTarget();
			int id  = e3.GetEdgeId();
			if (g.LstNode.get(ids)==null) g.LstEdge.remove(id);
			if (g.LstNode.get(idt)==null) g.LstEdge.remove(id);
		}
	  return g;
  }
}
