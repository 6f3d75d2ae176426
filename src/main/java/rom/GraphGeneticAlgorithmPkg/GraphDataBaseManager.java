/*
 * Loads nominal graphs into Hashtables and writes chosen subsets of them back out as .g files.
 * ReadOneClassGraphDataBase parses one text database file into RomGraphNominal objects. The
 * directory-level readers gather those graphs into one shared table, and the writing variants copy
 * them into one subdirectory per class through subset selectors (modulo sampling, first or last
 * half, random fraction). A second loading path treats each subdirectory whose name lacks "GT" as
 * a class and each file in it as one graph, keyed by a running Integer. The static entry point
 * asks for input and output directories through Swing dialogs and rewrites every graph loaded that
 * second way under a class_id name.
 */
package rom.GraphGeneticAlgorithmPkg;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import rom.RomGraphPkg.RomEdgeNominal;
import rom.RomGraphPkg.RomGraphNominal;
import rom.RomGraphPkg.RomNodeNominal;
import rom.Tools;

/**
 * Has no fields, so every instance method works only on its arguments, and new instances are
 * created freely for single calls.
 */
public class GraphDataBaseManager
{
	// -----------------------------------------------------------------
	private static void t2() throws IOException
	{
		String message = "Choose the Graph Set (many directories)";
		JOptionPane.showMessageDialog(null, message);
		// Returns early when the first dialog is cancelled, since ChooseImageDir returns null
		// then.
		String dir1 = ChooseImageDir();
		if (dir1==null) return;
		
		message = "Choose the Output Graph Set (One directory)";
		JOptionPane.showMessageDialog(null, message);
		// A trailing slash is appended so each output file name can be concatenated directly onto
		// the directory.
		String out = new StringBuilder(String.valueOf(ChooseImageDir())).append("/").toString();
		
		Hashtable basegraph=new Hashtable();
		new GraphDataBaseManager().GetAllRomGraphFromGraphDataBase(dir1,basegraph);
		ArrayList L=new ArrayList(basegraph.values());
		
		for (int i=0;i<L.size();i++)
		{
			RomGraphNominal g=(RomGraphNominal)L.get(i);
			// A graph of class A with id 7 is written as A_7.g inside the chosen output directory.
			String name=new StringBuilder(String.valueOf(out)).append(g.GetGraphClass()).append("_").append(g.GetIdGraph()).append(".g").toString();
			g.WriteGFormat(name);
		}
		
	}
	
		
	// ----------------------------------------------------------------- 
	public static String ChooseImageDir() 
	{
	 	   	   JFileChooser FC=new JFileChooser();
	 	   	   // The dialog opens on the working directory and accepts directories only.
	 	   	   FC.setCurrentDirectory(new File("."));
	 	   	   FC.setDialogTitle("FileDirectory");
	 	   	   FC.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	 	   	 	 	 		 	   	
	 		   int result = FC.showOpenDialog(null);
	 		   if (result == JFileChooser.APPROVE_OPTION) 
	 		   {
	 		       String relative = FC.getSelectedFile().getAbsolutePath();
	 		       // The chosen absolute path is returned as is. The method returns null
	 		       // when the dialog is not approved.
	 		       return relative;
	 		   }
	 		   else 
	 		    {System.out.println("No Selection ");}

	 		   return null;
	}
	// -----------------------------------------------------------------    
	public Hashtable ReadOneClassGraphDataBase(String databasefile,Hashtable basegraph) 
	{
		// Collects only this file's graphs, keyed "0", "1", ... independently of the shared
		// basegraph passed in.
		Hashtable  basegraphonclasse=new Hashtable();
		
		Tools T=new Tools();
		String[] data=T.ReadTextFile(databasefile); 
		
		int startgraph=0;
		int endgraph=0;		
		// nbgraph counts graphs within this file only, starting at 1, and becomes the graph id, so
		// ids restart in each file.
		int nbgraph=0;
		
		// graph blocks are read after the first 14 header lines
		for(int i=14;i<data.length;i++)
		{	if (data[i].indexOf('{')!=-1) 
			{startgraph=1; nbgraph++;}
			
			// startgraph is set and cleared within the same iteration, so this block runs only on
			// lines that contain '{'.
			if (startgraph==1)
			{ 	
				System.out.println(data[i]);
				// The label runs from the first 'G' up to the last '{'; a line "G1a{" gives label
				// "G1a" and class "1".
				int indexend=data[i].lastIndexOf('{');
				int indexstar=data[i].indexOf('G');
				String labelgraph=data[i].substring(indexstar,indexend);
				System.out.println(labelgraph);
				
				// The class is the single character right after 'G'.
				String classe=data[i].substring(indexstar+1,indexstar+2);
				System.out.println(classe);
				RomGraphNominal g=new RomGraphNominal(false,nbgraph,classe);
				g.SetFileName(labelgraph+".g");
				// Moves to the first body line after the opening brace.
				i++;
			
				System.out.println(data[i]);
				// Body lines are consumed until a line with '}', a line of two characters or
				// fewer, or the end of data; i then rests on the stopping line, which the outer
				// for steps past.
				while (i<data.length && data[i].indexOf('}')==-1 && data[i].length()>2)
				{ 	System.out.println(data[i]);
				  	// Edge lines are split on single spaces: token 1 is an integer attribute id,
				  	// token 2 the edge label, tokens 3 and 4 the source and target node ids; a 'U'
				  	// anywhere in the line marks an undirected edge.
				  	if (data[i].indexOf('U')!=-1)
				  	{
				  		g.MakeUnDirected();
				  		
				  		String[] substr=data[i].split(" ");
				  
				  		String e_lab=substr[2];
				  		int id_attribute=Integer.parseInt(substr[1]);
				  		int ids=Integer.parseInt(substr[3]);
				  		int idt=Integer.parseInt(substr[4]);
				  		
				  		System.out.println(e_lab);
				  		System.out.println(ids);
				  		System.out.println(idt);
				  		
				  		RomEdgeNominal E=new RomEdgeNominal(ids,idt,e_lab);
				  		g.AddEdge(E);
				  	}
				  // A 'D' anywhere in the line marks a directed edge with the same token layout.
				  if (data[i].indexOf('D')!=-1)
				  	{
				  		g.MakeDirected();
				  		
			  		    String[] substr=data[i].split(" ");
				  		
			  		    String e_lab=substr[2];
				  		int id_attribute=Integer.parseInt(substr[1]);
				  		int ids=Integer.parseInt(substr[3]);
				  		int idt=Integer.parseInt(substr[4]);
				  		
				  		RomEdgeNominal E=new RomEdgeNominal(ids,idt,e_lab);
				  		g.AddEdge(E);	
				  		
				  	}
				  // Lines with neither letter are nodes: token 1 is the integer node id and token
				  // 2 its label.
				  if (data[i].indexOf('D')==-1 && data[i].indexOf('U')==-1 )
				  	{
					    String[] substr=data[i].split(" ");
					  System.out.println(substr[1]);
					    String n_str=substr[2];
					  
					    int id=Integer.parseInt(substr[1]);
					    System.out.println(n_str);
					    System.out.println(id);
					    
					    RomNodeNominal N=new RomNodeNominal(id,n_str);
					    g.AddNode(N);
				  	}
				  i++;
				}
							
				// Keys are the table size before insertion, so a basegraph shared across files
				// gets consecutive string keys over every file read into it.
				basegraph.put(""+basegraph.size(),g );
				basegraphonclasse.put(""+basegraphonclasse.size(), g);
				
				endgraph=1; startgraph=0;		
			}
		}
		return basegraphonclasse; 
	}

	// -----------------------------------------------------------------  
		public Hashtable  ReadGraphDataBase(String databasepath) throws IOException 
		{
			int i=0;
			i=0;
			Hashtable  basegraph=new Hashtable();
			File path=new File(databasepath);
			// A missing path raises IOException; an existing plain file yields an empty table.
			if (path.exists()==false)     throw new IOException("File not found '"+path.getAbsolutePath()+"'");
			if (path.isDirectory() )
			{	File[] children =path.listFiles();
				// Every child entry is parsed as a database file with no name filtering, and all
				// graphs accumulate in the one basegraph that is returned.
				while (children != null && i<children.length)
					{	Hashtable oneclass=new GraphDataBaseManager().ReadOneClassGraphDataBase(children[i].getAbsolutePath(), basegraph);
						i++;
					}
			}	
			return basegraph;
		}
	
	// -----------------------------------------------------------------  
	public Hashtable   GetAllRomGraphTrainingGraphDataBase(String databasepath) throws IOException 
	{
		// countgraph runs across all class directories, so ids and Integer keys are unique within
		// the returned table.
		int countgraph=0;
		
		Hashtable  basegraph=new Hashtable();
		File path=new File(databasepath);
		if (path.exists()==false)     throw new IOException("File not found '"+path.getAbsolutePath()+"'");
		if (path.isDirectory() )
		{	File[] children =path.listFiles();
			int i=0;
			while (children != null && i<children.length)
				{	
					
					// Only subdirectories are classes; plain files at this level and entries whose
					// name contains "GT" are skipped.
					if (children[i].isDirectory() && children[i].getName().indexOf("GT")==-1)
					{
						File[] graphfile=children[i].listFiles();
						String classename=children[i].getName();
						System.out.println(classename);
						int j=0;
						
						while (graphfile != null && j<graphfile.length) 
						{ 
							String file_name=graphfile[j].getAbsolutePath();
							// The class is the directory name, and each entry inside it becomes
							// one graph built from its path.
							RomGraphNominal g=new RomGraphNominal(countgraph,classename,file_name);
							basegraph.put(Integer.valueOf(""+countgraph), g);
							countgraph++;
							j++;
						}
					}
					
					i++;
				} 
		} 
		return basegraph;
	}
		
	// ----------------------------------------------------------------- 
public Hashtable ReadGraphDataBaseAndWriteGraphFiles(String databasepath) throws IOException 
	{
		Hashtable  basegraph=new Hashtable();
		// Output directories are built with backslash separators.
		String root=databasepath+"\\";
		System.out.println(root);
		
		File path=new File(databasepath);
		if (path.exists()==false)     throw new IOException("File not found '"+path.getAbsolutePath()+"'");
		if (path.isDirectory() )
				{	
				
				File[] children =path.listFiles();
				int i=0;
				
				while (children != null && i<children.length)
					{	
						Hashtable oneclass=new GraphDataBaseManager().ReadOneClassGraphDataBase(children[i].getAbsolutePath(), basegraph);
						String classename=children[i].getName();
						// Each child name must contain ".txt"; letters.txt gives the directory
						// root\letters\.
						int indexend=classename.indexOf(".txt");
						classename=classename.substring(0,indexend);
						String Directory=root+classename+"\\";
						System.out.println(Directory);
						new File(Directory).mkdirs();
						
						// With modulo 15 only about one graph in thirty of each class is written.
						WriteTrainingOneclassInDirectory(Directory,oneclass,15);
						i++;
					}
				}
		 return basegraph;
	}
	// ----------------------------------------------------------------- 
	private void WriteTrainingOneclassInDirectory(String directory,
			Hashtable oneclass, int modulo) 
		{
		
		int counter=0;
		int nbgraph=oneclass.size();
		// Hashtable enumeration follows bucket order, not insertion order, so which graphs are
		// picked depends on the keys.
		Enumeration en=oneclass.elements();
		
		for (int i=0;i<nbgraph;i++)
			{ 
				RomGraphNominal g=(RomGraphNominal)en.nextElement(); 
				// Only even positions are counted, and the last element is never counted; a write
				// happens when the count reaches a multiple of modulo. With modulo 15 the count
				// hits 15 at position 28, so positions 28, 58, 88 ... are written.
				if ( i%2==0 && en.hasMoreElements())
				{
					   counter++;
					   if ((counter%modulo==0))
					   {
					   String file=new StringBuilder(String.valueOf(directory)).append(g.GetFileName()).toString();
					   System.out.println(file);
					   g.WriteGFormat(file);
					   }   
				}   
			}
		
		}
	// ----------------------------------------------------------------- 
	private void WriteTestOneclassInDirectory(String directory,
			Hashtable oneclass, int modulo) 
		{
		
		
		int nbgraph=oneclass.size();
		Enumeration en=oneclass.elements();
		
		// Starting at 1 reads only nbgraph-1 elements; at step i the element read sits at position
		// i-1.
		for (int i=1;i<nbgraph;i++)
			{ 
				RomGraphNominal g=(RomGraphNominal)en.nextElement(); 
				// With modulo 15 the 15th, 30th, ... elements are written, provided at least one
				// more element follows.
				if ( i%modulo==0 && en.hasMoreElements())
				{
					   String file=new StringBuilder(String.valueOf(directory)).append(g.GetFileName()).toString();
					   System.out.println(file);
					   g.WriteGFormat(file);
				}   
			}
		
		}
	// ----------------------------------------------------------------- 
private void WriteTheLastHalfOneclassInDirectory(String directory,		Hashtable oneclass, double rate) 
	{
	// Example: 10 graphs with rate 0.3 skip the first 5 and write the next 3.
	int nbgraphtowrite=(int)Math.round(rate*oneclass.size());
	int halfpopu=(int)Math.round(0.5*oneclass.size());
	RomGraphNominal g=null;
	Enumeration en=oneclass.elements();
	for (int i=0;i<halfpopu;i++) { if (en.hasMoreElements()) g=(RomGraphNominal)en.nextElement(); } 
	
	for (int i=0;i<nbgraphtowrite    ;i++)
	{ 	if (en.hasMoreElements()) g=(RomGraphNominal)en.nextElement(); 
		String file=new StringBuilder(String.valueOf(directory)).append(g.GetFileName()).toString();
		System.out.println(file);
		g.WriteGFormat(file);
	}
	}
// -----------------------------------------------------------------  
	private void WriteTheFirstHalfOneclassInDirectory(String directory,		Hashtable oneclass, double rate) 
	{
	// The rate should keep nbgraphtowrite at or below the class size, since g is assigned only
	// while elements remain.
	int nbgraphtowrite=(int)Math.round(rate*oneclass.size());

	Enumeration en=oneclass.elements();
	
	for (int i=0;i<nbgraphtowrite    ;i++)
	{ 	RomGraphNominal g=null;
		if (en.hasMoreElements())  g=(RomGraphNominal)en.nextElement(); 
		String file=new StringBuilder(String.valueOf(directory)).append(g.GetFileName()).toString();
		System.out.println(file);
		g.WriteGFormat(file);
	}
	}
// -----------------------------------------------------------------  
	private void WriteOneclassInDirectory(String directory, Hashtable oneclass)
	{
		Enumeration en=oneclass.elements();
		while (en.hasMoreElements())
		{ 				RomGraphNominal g=(RomGraphNominal)en.nextElement(); 
						String file=new StringBuilder(String.valueOf(directory)).append(g.GetFileName()).toString();
						System.out.println(file);
						g.WriteGFormat(file);
		}
	}
//-----------------------------------------------------------------  
private void WriteABitOfOneclassInDirectory(String directory,		Hashtable oneclass, double rate) 
{
// For 12 graphs and rate 0.4 this is round(4.8)=5 graphs.
int nbgraphtowrite=(int)Math.round(rate*oneclass.size());
  
int rangemax=oneclass.size();
ArrayList pool=new ArrayList(oneclass.values());
int alea;
	
	for (int i=0;i<nbgraphtowrite    ;i++)
	{ 
		
		// alea indexes the graphs not yet picked. Each pick is removed from the pool, so no
		// graph is picked twice. Once the pool is empty g stays null and nothing more is written.
		alea=(int)(Math.random()*pool.size());
		RomGraphNominal g=null;
		if (alea<pool.size()) g=(RomGraphNominal)pool.remove(alea);
		
		if (g!=null)
		{
			String file=new StringBuilder(String.valueOf(directory)).append(g.GetFileName()).toString();
			System.out.println(file);
			g.WriteGFormat(file);
		}
		
	}
}
// -----------------------------------------------------------------  
private void WriteTheFirstHalfOneclassInDirectory(String directory,		Hashtable oneclass) 
{
// For 7 graphs round(3.5)=4 are written, the same 4 that the no-rate last-half variant skips when
// given the same table.
int nbgraphtowrite=(int)Math.round(0.5*oneclass.size());
  
Enumeration en=oneclass.elements();

	for (int i=0;i<nbgraphtowrite    ;i++)
	{ 	RomGraphNominal g=null;
		if (en.hasMoreElements())  g=(RomGraphNominal)en.nextElement(); 
		String file=new StringBuilder(String.valueOf(directory)).append(g.GetFileName()).toString();
		System.out.println(file);
		g.WriteGFormat(file);
	}
}
// -----------------------------------------------------------------  
private void WriteTheLastHalfOneclassInDirectory(String directory,		Hashtable oneclass) 
{
// For an odd count such as 7, round(3.5)=4 graphs are skipped and then the 3 remaining are written.
int nbgraphtowrite=(int)Math.round(0.5*oneclass.size());
  
RomGraphNominal g=null;
Enumeration en=oneclass.elements();
for (int i=0;i<nbgraphtowrite;i++) { if (en.hasMoreElements()) g=(RomGraphNominal)en.nextElement(); } 

// The hasMoreElements bound stops after size minus nbgraphtowrite writes, so the two half methods
// together cover each graph once.
for (int i=0;i<nbgraphtowrite && en.hasMoreElements();i++)
{ 	if (en.hasMoreElements()) g=(RomGraphNominal)en.nextElement(); 
	String file=new StringBuilder(String.valueOf(directory)).append(g.GetFileName()).toString();
	System.out.println(file);
	g.WriteGFormat(file);
}
}
// -----------------------------------------------------------------  

public static void main(String[] args) throws IOException 
	{	
		// Runs the interactive conversion from class subdirectories to one flat output directory.
		t2();
	}
// -----------------------------------------------------------------  
  
	private static void t1(String filePath,String extra) 
	{
		String lines[];
		
		Tools T=new Tools();
		lines=T.ReadTextFile(filePath); 
	
		System.out.println("GO");
		int index=1;
		String str;

  		 int val=0;
  		 int classe=1;
  		
  		 for (int i=0;i<lines.length;)
  		 {
  			// A line containing '#' is a header whose last four characters, with spaces removed,
  			// give the number of graphs in the next class.
  			if (lines[i].indexOf('#')!=-1)
  			{
  				str=lines[i].substring(lines[i].length()-4,lines[i].length());
  				str=str.replaceAll(" ", ""); 
  				val=Integer.valueOf(str);
  				// Example: headers with counts 25 then 30 print gt[1:25]=1 and then gt[26:55]=2.
  				int tmpval=index+val;
  				System.out.println("gt["+index+":"+(tmpval-1)+"]="+classe);
  				index=tmpval; 
  				classe++;
  				
  			}
  			// The scan jumps val lines ahead from the current line, so only lines at those offsets
  			// are examined.
  			i=i+val;
  		 }
  		 
  		T.ReadConsole();
		
	}
	
	// ----------------------------------------------------------------- 
	private void ReadGraphDataBaseAndWriteGraphFilesRandom(String databasepath) throws IOException 
	{
		Hashtable  basegraph=new Hashtable();
		String root=databasepath+"\\";
		System.out.println(root);
		
		File path=new File(databasepath);
		if (path.exists()==false)     throw new IOException("File not found '"+path.getAbsolutePath()+"'");
		if (path.isDirectory() )
				{	
				File[] children =path.listFiles();
				int i=0;
				
				while (children != null && i<children.length)
					{	
						Hashtable oneclass=new GraphDataBaseManager().ReadOneClassGraphDataBase(children[i].getAbsolutePath(), basegraph);
						String classename=children[i].getName();
						int indexend=classename.indexOf(".txt");
						classename=classename.substring(0,indexend);
						String Directory=root+classename+"\\";
						System.out.println(Directory);
						new File(Directory).mkdirs();
						
						// A randomly chosen 40% of each class is written instead of modulo
						// sampling; the collected basegraph is not returned.
						WriteABitOfOneclassInDirectory(Directory,oneclass,0.4);
						i++;
					}
				}
		
	}

	// ----------------------------------------------------------------- 
	public void  GetAllRomGraphTrainingGraphDataBase(String databasepath,Hashtable basegraph) throws IOException 
	{
		// Fills the caller's table; countgraph restarts at 0 on each call, so existing entries
		// with keys 0, 1, ... are replaced.
		int countgraph=0;
	
		File path=new File(databasepath);
		if (path.exists()==false)     throw new IOException("File not found '"+path.getAbsolutePath()+"'");
		if (path.isDirectory() )
		{	File[] children =path.listFiles();
			int i=0;
			while (children != null && i<children.length)
				{	
					
					if (children[i].isDirectory() && children[i].getName().indexOf("GT")==-1)
					{
						File[] graphfile=children[i].listFiles();
						String classename=children[i].getName();
						System.out.println(classename);
						int j=0;
						
						while (graphfile != null && j<graphfile.length) 
						{ 
							String file_name=graphfile[j].getAbsolutePath();
							RomGraphNominal g=new RomGraphNominal(countgraph,classename,file_name);
							basegraph.put(Integer.valueOf(""+countgraph), g);
							countgraph++;
							j++;
						}
					}
					
					i++;
				} 
		}
		 
	}
	
	// ----------------------------------------------------------------- 
		public void GetAllRomGraphFromGraphDataBase(String databasepath,Hashtable basegraph) throws IOException 
		{
			// Same walk as the training loader: countgraph restarts at 0 here too, so entries
			// already in basegraph under those Integer keys are replaced.
			int countgraph=0;
			
			File path=new File(databasepath);
			if (path.exists()==false)     throw new IOException("File not found '"+path.getAbsolutePath()+"'");
			if (path.isDirectory() )
				{	File[] children =path.listFiles();
					int i=0;
					while (children != null && i<children.length)
					{	
						
						if (children[i].isDirectory() && children[i].getName().indexOf("GT")==-1)
						{
							File[] graphfile=children[i].listFiles();
							String classename=children[i].getName();
							System.out.println(classename);
							int j=0;
							
							while (graphfile != null && j<graphfile.length) 
								{ 
									String file_name=graphfile[j].getAbsolutePath();
									RomGraphNominal g=new RomGraphNominal(countgraph,classename,file_name);
									basegraph.put(Integer.valueOf(""+countgraph), g);
									countgraph++;
									j++;
								}
							}
						
						i++;
					} 
				}
			 
		}
}
