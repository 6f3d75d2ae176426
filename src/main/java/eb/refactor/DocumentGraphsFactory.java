/*
 * Builds graph representations of the documents in a folder of PNG images. Feature rows from
 * ZmCreator are grouped by the document id in column 0. Rows whose column 2 or 3 is nonzero are
 * clustered by k-means on their values from column 8 on. Each document then becomes a Document
 * whose rows carry their cluster label in an extra last column. DocumentRepresentationUtil turns
 * each document into an adjacency matrix, a drawn JPG, a graph file and a DOT file, and the dot
 * program renders the DOT files. The static fields C and K hold the cluster and neighbour counts
 * that all these steps share.
 */
package eb.refactor;

import IxviNo.WekaCluster;

import fr.zaldevex.eb.pafi.ZmCreator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import rom.FileManagment.DirectoryManager;
import rom.RomGraphPkg.RomGraphNominal;

public class DocumentGraphsFactory
{
	/**
	 * Neighbour count passed to getKnnAdiaMatrix by t1 and RomSymBolToGraph;
	 * parametersWithoutAllen overwrites it with its nnn argument, so a later Allen-labelled run
	 * uses the last value set.
	 */
	static int K=1;
	/**
	 * Number of k-means clusters. getDocuments and getDocumentsNonStatic read it when clustering,
	 * so it must be set before they are called; it also names the C_ output folders.
	 */
	static int C=5;
	/**
	 * Set only by RomSymBolToGraph. getDocumentsNonStatic calls methods on both fields, so calling
	 * it first on a fresh instance throws a NullPointerException.
	 */
	private JProgressBar progressBar;
	private JTextArea textArea; 
	
		
	/**
	 * Returns one Document per distinct id found in column 0 of the feature rows, in ascending id
	 * order because the ids pass through a TreeSet. It reads C for the number of clusters and
	 * hands ./Output/cluster.arff to the clustering call.
	 */
	public static ArrayList getDocuments(String dir) throws Exception
	{
		String s1 = "";
		s1=dir;
		
		// As used below, column 0 of each returned row is the document id, columns 2 and 3 decide
		// whether the row is kept, and columns 8 onward are the clustered values.
		ZmCreator Zcrea = new ZmCreator(dir);
		double [][] zms = Zcrea.getZMforAllCCInDocumentsFromDir(s1);
		
		File f=new File(s1);   
		String[] list=f.list(new PngFilter()); 
	 
		TreeSet ts=new TreeSet();
		HashMap ids2counters=new HashMap();

		// Counts rows per id while collecting the distinct ids; for example, ids 1,1,1,2,2 give
		// counts {1=3, 2=2} and two documents.
		for(int i=0;i<zms.length;i++)
		{
		
		Double currentId=new Double(zms[i][0]);
		if(ids2counters.containsKey(currentId))
		{
			Integer currentCounter=(Integer)ids2counters.get(currentId);
			ids2counters.put(currentId, new Integer(currentCounter.intValue()+1));
						
			 
		}else
		{
			ids2counters.put(currentId, new Integer(1));
		}
	
		ts.add(currentId);
		}
	
		ArrayList ats=new ArrayList(ts);
		
		System.out.println(new StringBuilder("number of documents = ").append(ats.size()).toString());
		
	 
		
		
		for(int i=0;i<zms.length;i++)
		{
			System.out.println();
			 
			for(int j=0;j<zms[0].length;j++)
			{
				System.out.print(new StringBuilder(" ").append(zms[i][j]).toString());	
			}			
		}
		
		
		
	/// clustering
		
		int index2=0;
		// Sized on the rule that each document has exactly one row whose columns 2 and 3 are both
		// zero, and that row is skipped. In the example above, 5 rows minus 2 documents leaves 3
		// rows. Columns 0 to 7 are dropped, so 20-column feature rows give 12-column clustering
		// vectors.
		double [][] zms4clustering=new double[zms.length-ats.size()][zms[0].length-8];
		System.out.println(new StringBuilder("\nzms4clustering.length=").append(zms4clustering.length).toString());
		
		
		
		for(int i=0;i<zms.length;i++)
		{
			// This filter is the same as in the later passes. All three must stay identical so
			// that index2 here lines up with clustering[index2] and with the rows that
			// getIndexForVector searches.
			if((zms[i][2]!=0)||(zms[i][3]!=0))
			{	
				System.out.println(new StringBuilder("\nzms.length=").append(zms.length).append(" ats.size=").append(ats.size()).append(" (zms.length-ats.size())=").append((zms.length-ats.size())).append(" index2=").append(index2).toString());
				for(int j=0;j<zms4clustering[0].length;j++)
				{
					zms4clustering[index2][j]=zms[i][j+8];	
				}
				index2++;
			}
		}
	
		  IxviNo.WekaCluster Kmeans=new IxviNo.WekaCluster();
		  // Returns one cluster label per row of zms4clustering, in the same row order.
		  double[] clustering=Kmeans.KmeansCluster("./Output/cluster.arff", zms4clustering, C);
		  
		  System.out.println("\n***\n");
			
		  index2=0;
		  
		  // This pass only prints each clustering vector next to its label.
		  for(int i=0;i<zms.length;i++)
		  {
		   if((zms[i][2]!=0)||(zms[i][3]!=0))
		   {
			System.out.println();
		 
			for(int j=0;j<zms[0].length-8;j++)
			{
				System.out.print(new StringBuilder(" ").append(zms4clustering[index2][j]).toString());	
			}	
			
			System.out.print(new StringBuilder(" index2=").append(index2).append(" ").append(clustering[index2]).toString());
			index2++;				
		   }	
		 }
		
		System.out.println("\n***\n");
		
		// create documents
		 
		ArrayList documents=new ArrayList();
	 	
		// For each id, the rows carrying that id are copied and extended with one more column that
		// holds the row's cluster label.
		for(int i=0;i<ats.size();i++)
		{
			Double currentId=(Double)ats.get(i);
			Integer currentSize=(Integer)ids2counters.get(currentId);
			
			// One row per id is the one filtered out, so the count minus one is the number of kept
			// rows; with a count of 3 the document holds 2 rows.
			double numberOfCC=currentSize.doubleValue()-1d;
	 	
			double id=currentId.doubleValue();
				
			// For example, 20 feature columns give 21 columns here, with the label at index 20.
			double [][] ccCaracs=new double [currentSize-1][zms[0].length+1];
			
		 System.out.println(new StringBuilder("currentSize=").append(currentSize).toString());
					
			index2=0;
			for(int j=0;j<zms.length;j++)
			{
				// Exact double comparison holds because id was read from this same column.
				if(zms[j][0]==id)
				{
				 System.out.println(new StringBuilder(" index2=").append(index2).toString());	
					
				// add cc to document
					if((zms[j][2]!=0)||(zms[j][3]!=0))
					{
						
								  
						 
						for(int k=0;k<zms[0].length;k++)
						{
						
							ccCaracs[index2][k]=zms[j][k];						
						}	
					
						// The label is found by matching moment values rather than by position,
						// because rows are now grouped by document. If two rows share identical
						// moment values, the label of the first matching row is used.
						ccCaracs[index2][zms[0].length]=(double)clustering[getIndexForVector(ccCaracs[index2],zms4clustering)];
						index2++;				
					}	
				}			
			}
			 		
		Document d=new Document(id,numberOfCC,ccCaracs);
		
		documents.add(d);
		
		}
		
		return documents;
	}

	
	/**
	 * Runs the same pipeline as getDocuments, but uses the ZmCreator constructor that takes the
	 * GUI widgets. Each pass reports progress, and the text area shows clustering status.
	 * progressBar and textArea must be set beforehand.
	 */
	public ArrayList getDocumentsNonStatic(String dir) throws Exception
	{
		String s1 = "";
		s1=dir;
		ZmCreator Zcrea = new ZmCreator(dir,progressBar,textArea);
		double [][] zms = Zcrea.getZMforAllCCInDocumentsFromDirNonStatic(s1);
		
		File f=new File(s1);   
		String[] list=f.list(new PngFilter()); 
	 
		TreeSet ts=new TreeSet();
		HashMap ids2counters=new HashMap();

		for(int i=0;i<zms.length;i++)
		{
			// Progress is the share of rows done: row 50 of 200 sets 25. Each pass starts again
			// from 0.
			progressBar.setValue((int)(100.0*(i/(double)zms.length)));
		
		Double currentId=new Double(zms[i][0]);
		if(ids2counters.containsKey(currentId))
		{
			Integer currentCounter=(Integer)ids2counters.get(currentId);
			ids2counters.put(currentId, new Integer(currentCounter.intValue()+1));
						
			 
		}else
		{
			ids2counters.put(currentId, new Integer(1));
		}
		ts.add(currentId);
		}
		ArrayList ats=new ArrayList(ts);
		System.out.println(new StringBuilder("number of documents = ").append(ats.size()).toString());
		
		for(int i=0;i<zms.length;i++)
		{
			progressBar.setValue((int)(100.0*(i/(double)zms.length)));
			System.out.println();
			for(int j=0;j<zms[0].length;j++)
			{
				System.out.print(new StringBuilder(" ").append(zms[i][j]).toString());	
			}			
		}
		
		
	/// clustering
		int index2=0;
		// Same sizing rule as in getDocuments: one row per document, with columns 2 and 3 both
		// zero, is left out.
		double [][] zms4clustering=new double[zms.length-ats.size()][zms[0].length-8];
		System.out.println(new StringBuilder("\nzms4clustering.length=").append(zms4clustering.length).toString());
		
		for(int i=0;i<zms.length;i++)
		{
			progressBar.setValue((int)(100.0*(i/(double)zms.length)));
			if((zms[i][2]!=0)||(zms[i][3]!=0))
			{	
				System.out.println(new StringBuilder("\nzms.length=").append(zms.length).append(" ats.size=").append(ats.size()).append(" (zms.length-ats.size())=").append(zms.length-ats.size()).append(" index2=").append(index2).toString());
				for(int j=0;j<zms4clustering[0].length;j++)
				{
					zms4clustering[index2][j]=zms[i][j+8];	
				}
				index2++;
			}
		}
	
		  textArea.append("Clustering of zernike Moments on the way\n");
		  WekaCluster Kmeans=new IxviNo.WekaCluster();
		  double[] clustering=Kmeans.KmeansCluster("./Output/cluster.arff", zms4clustering, C);
		  textArea.append("Clustering of zernike Moments done\n");

		  System.out.println("\n***\n");
			
		  index2=0;
		  
		  for(int i=0;i<zms.length;i++)
		  {
			  progressBar.setValue((int)(100.0*(i/(double)zms.length)));
			  
		   if((zms[i][2]!=0)||(zms[i][3]!=0))
		   {
			System.out.println();
		 
			for(int j=0;j<zms[0].length-8;j++)
			{
				System.out.print(new StringBuilder(" ").append(zms4clustering[index2][j]).toString());	
			}	
			
			System.out.print(new StringBuilder(" index2=").append(index2).append(" ").append(clustering[index2]).toString());
			index2++;				
		   }	
		 }
		
		System.out.println("\n***\n");
		
		 // create documents
	 	
		ArrayList documents=new ArrayList();
	 	
		for(int i=0;i<ats.size();i++)
		{
			// Here progress tracks documents rather than rows.
			progressBar.setValue((int)(100.0*(i/(double)ats.size())));
			
			Double currentId=(Double)ats.get(i);
			Integer currentSize=(Integer)ids2counters.get(currentId);
			
			double numberOfCC=currentSize.doubleValue()-1d;
	 	
			double id=currentId.doubleValue();
				
			double [][] ccCaracs=new double [currentSize-1][zms[0].length+1];
			
		 System.out.println(new StringBuilder("currentSize=").append(currentSize).toString());
					
			index2=0;
			for(int j=0;j<zms.length;j++)
			{
				if(zms[j][0]==id)
				{
				 System.out.println(new StringBuilder(" index2=").append(index2).toString());	
					
				// add cc to document
					if((zms[j][2]!=0)||(zms[j][3]!=0))
					{
						for(int k=0;k<zms[0].length;k++)
						{						
							ccCaracs[index2][k]=zms[j][k];						
						}	
					
						// Same value-matching label lookup as in getDocuments.
						ccCaracs[index2][zms[0].length]=(double)clustering[getIndexForVector(ccCaracs[index2],zms4clustering)];
						index2++;				
					}	
				}			
			}			 		
		Document d=new Document(id,numberOfCC,ccCaracs);
		
		documents.add(d);
		
		}
		
		return documents;
	}

	// finds the row of table equal to the moment values of key, which start at column 8
	private static int getIndexForVector(double[] key,double[][]table) 
	{
		// The bound key.length-9 equals the table's column count, because key carries the full
		// feature row plus the label column: with 20 features, key has 21 entries and 12 moment
		// values are compared. The result is -1 if no row matches. The callers here pass only rows
		// whose values were copied into table, so a match exists.
		boolean found=true;
		int index=-1;
		
		for(int i=0;i<table.length;i++)
		{
			found=true;
			// Every column is compared even after a mismatch; only the first row that is fully
			// equal is returned.
			for(int j=0;j<key.length-9;j++)
			{
				if(key[j+8]!=table[i][j])
				{					
					found=false;
				}
			}		
			if(found==true)
			{
				index=i;
				break;
			}
		}
			
		return index;
	}
	

	/**
	 * Renders a DOT file twice with the external dot program, which must be on the PATH: once as a
	 * JPG at the given path and once as plain text.
	 */
	public static void dot_launcher(String graph,String jpg) throws Exception
	{
			Runtime r=Runtime.getRuntime();
			
			// Each dot run is waited for and its pipes closed before this returns.
			// The command string is split on whitespace, so paths must not contain spaces. The
			// second run writes dot's plain layout as <jpg>.gt.txt.
			awaitProcess(r.exec(new StringBuilder("dot -Tjpg -o").append(jpg).append(" ").append(graph).toString()));
			awaitProcess(r.exec(new StringBuilder("dot -Tplain -o").append(jpg).append(".gt.txt").append(" ").append(graph).toString()));
	}

	// drains stderr, waits for the process to end and closes its pipes
	private static void awaitProcess(Process p) throws Exception
	{
			// Closing stdin first means dot cannot block waiting for input.
			p.getOutputStream().close();
			byte[] buf = new byte[1024];
			// Stderr is read to its end before waitFor, so a child that writes many warnings
			// cannot stall on a full pipe. Stdout is only closed, since the output goes to the -o
			// file.
			while (p.getErrorStream().read(buf) != -1) { }
			p.waitFor();
			p.getInputStream().close();
			p.getErrorStream().close();
	}
	
	/**
	 * Clusters the documents in dir once with nrClusters clusters, then handles each graph type in
	 * turn. For each type it creates the output folders; for each document it draws the graph over
	 * dir/d<j+1>.png, writes the .g and .dot.g files and renders the DOT file. The j-th document
	 * in ascending id order is paired with the image d<j+1>.png.
	 */
	public static void parametersWithoutAllen(int nnn,int nrClusters,String dir) throws Exception 
	{
		String[] types = {"del", "mst", "knn","knn_or"};
        C=nrClusters;
            ArrayList docs = getDocuments(dir);
            for (int i = 0; i < types.length; i++) 
            {
            	System.out.println(new StringBuilder("----------------------").append(types[i]).append("----------------------").toString());

            	// K is only stored for later Allen-labelled runs; the knn branches below use their
            	// own myknn loop instead.
            	K=nnn;
                System.out.println(new StringBuilder("C=").append(C).toString());
                
                // The reference comparison matches only because types holds the same string
                // literals, which Java interns. A type string built at runtime would match no
                // branch.
                if (types[i] == "del") 
                {
                    String s1 = new StringBuilder(dir).append(types[i]).append("/").toString();
                    File ff1 = new File(s1);
                    if (!ff1.exists()) {
                        // mkdir creates a single level only, so each parent folder is made before
                        // its children.
                        ff1.mkdir();
                    }
                    String s2 = new StringBuilder(s1).append("/del_C_").append(C).append("/").toString();
                    File ff = new File(s2);
                    if (!ff.exists()) {
                        ff.mkdir();
                    }

                    String s3 = new StringBuilder(s1).append("/del_img_C_").append(C).append("/").toString();
                    String s4 = new StringBuilder(s1).append("/del_dot_C_").append(C).append("/").toString();

                    File ff3 = new File(s3);
                    if (!ff3.exists()) {
                        ff3.mkdir();
                    }

                    File ff4 = new File(s4);
                    if (!ff4.exists()) 
                    {
                        ff4.mkdir();
                    }
                    
                    for (int j = 0; j < docs.size(); j++) 
                    {
                    	Document d0 = (Document) docs.get(j);
                        // The Delaunay adjacency is computed once per document and shared by the
                        // drawing, the graph file and the DOT file.
                        double[][] adia = DocumentRepresentationUtil.getDelaunayAdiaMatrix(d0.ccCaracs);

                        DocumentRepresentationUtil.drawDocumentGraph(new StringBuilder(dir).append("d").append(j + 1).append(".png").toString(), new StringBuilder(s1).append("/del_img_C_").append(C).append("/d").append(j + 1).append(".del.jpg").toString(), d0, adia);
                        DocumentRepresentationUtil.writeDocumentGraph(new StringBuilder(s1).append("/del_C_").append(C).append("/d").append(j + 1).append(".del.g").toString(), d0, adia);
                        DocumentRepresentationUtil.writeDocumentDOTGraph(new StringBuilder(s1).append("/del_dot_C_").append(C).append("/d").append(j + 1).append(".del.dot.g").toString(), d0, adia);

                        dot_launcher(new StringBuilder(s1).append("/del_dot_C_").append(C).append("/d").append(j + 1).append(".del.dot.g").toString(), new StringBuilder(s1).append("/del_dot_C_").append(C).append("/d").append(j + 1).append(".del.dot.jpg").toString());
                    }
                 
                }
                 else if (types[i] == "mst") 
                {
                    String s1 = new StringBuilder(dir).append(types[i]).append("/").toString();
                    File ff1 = new File(s1);
                    if (!ff1.exists()) {
                        ff1.mkdir();
                    }

                    String s2 = new StringBuilder(s1).append("/mst_C_").append(C).append("/").toString();
                    File ff = new File(s2);
                    if (!ff.exists()) 
                    {
                        ff.mkdir();
                    }

                    String s3 = new StringBuilder(s1).append("/mst_img_C_").append(C).append("/").toString();
                    String s4 = new StringBuilder(s1).append("/mst_dot_C_").append(C).append("/").toString();

                    File ff3 = new File(s3);
                    if (!ff3.exists()) 
                    {
                        ff3.mkdir();
                    }
                    File ff4 = new File(s4);
                    if (!ff4.exists()) {
                        ff4.mkdir();
                    }

                    for (int j = 0; j < docs.size(); j++) 
                    {
                    	Document d0 = (Document) docs.get(j);
                        double[][] adia = DocumentRepresentationUtil.getMSTAdiaMatrix(d0.ccCaracs);

                        DocumentRepresentationUtil.drawDocumentGraph(new StringBuilder(dir).append("d").append(j + 1).append(".png").toString(), new StringBuilder(s1).append("/mst_img_C_").append(C).append("/d").append(j + 1).append(".mst.jpg").toString(), d0, adia);
                        DocumentRepresentationUtil.writeDocumentGraph(new StringBuilder(s1).append("/mst_C_").append(C).append("/d").append(j + 1).append(".mst.g").toString(), d0, adia);                                             
                        DocumentRepresentationUtil.writeDocumentDOTGraph(new StringBuilder(s1).append("/mst_dot_C_").append(C).append("/d").append(j + 1).append(".mst.dot.g").toString(), d0, adia);

                        dot_launcher(new StringBuilder(s1).append("/mst_dot_C_").append(C).append("/d").append(j + 1).append(".mst.dot.g").toString(), new StringBuilder(s1).append("/mst_dot_C_").append(C).append("/d").append(j + 1).append(".mst.dot.jpg").toString());
                    }                  
                }
                 else if (types[i] == "knn") 
                {
                    String s1 = new StringBuilder(dir).append(types[i]).append("/").toString();
                    File ff1 = new File(s1);
                    if (!ff1.exists()) {
                        ff1.mkdir();
                    }

                    // Builds a separate set of folders for each neighbour count 1, 2 and 3, with
                    // _K_ in their names; for example, C=5 and myknn=2 write to knn/knn_C_5_K_2/.
                    for (int myknn = 1; myknn <= 3; myknn++) 
                    {
                        String s2 = new StringBuilder(s1).append("/knn_C_").append(C).append("_K_").append(myknn).append("/").toString();
                        File ff = new File(s2);
                        if (!ff.exists()) 
                        {
                            ff.mkdir();
                        }

                        String s3 = new StringBuilder(s1).append("/knn_img_C_").append(C).append("_K_").append(myknn).append("/").toString();
                        String s4 = new StringBuilder(s1).append("/knn_dot_C_").append(C).append("_K_").append(myknn).append("/").toString();
                        File ff3 = new File(s3);
                        if (!ff3.exists()) 
                        {
                            ff3.mkdir();
                        }
                       
                        File ff4 = new File(s4);
                        if (!ff4.exists()) {
                            ff4.mkdir();
                        }

                        for (int j = 0; j < docs.size(); j++) 
                        {
                        	Document d0 = (Document) docs.get(j);
                            double[][] adia = DocumentRepresentationUtil.getKnnAdiaMatrix(d0.ccCaracs, myknn);

                            DocumentRepresentationUtil.drawDocumentGraph(new StringBuilder(dir).append("d").append(j + 1).append(".png").toString(), new StringBuilder(s1).append("/knn_img_C_").append(C).append("_K_").append(myknn).append("/d").append(j + 1).append(".knn.jpg").toString(), d0, adia);
                            DocumentRepresentationUtil.writeDocumentGraph(new StringBuilder(s1).append("/knn_C_").append(C).append("_K_").append(myknn).append("/d").append(j + 1).append(".knn.g").toString(), d0, adia);                                                      
                            DocumentRepresentationUtil.writeDocumentDOTGraph(new StringBuilder(s1).append("/knn_dot_C_").append(C).append("_K_").append(myknn).append("/d").append(j + 1).append(".knn.dot.g").toString(), d0, adia);

                            dot_launcher(new StringBuilder(s1).append("/knn_dot_C_").append(C).append("_K_").append(myknn).append("/d").append(j + 1).append(".knn.dot.g").toString(), new StringBuilder(s1).append("/knn_dot_C_").append(C).append("_K_").append(myknn).append("/d").append(j + 1).append(".knn.dot.jpg").toString());                               
                        }
                        
                    }
                    
                }
                 else if (types[i] == "knn_or") 
                 {
                    String s1 = new StringBuilder(dir).append(types[i]).append("/").toString();
                    File ff1 = new File(s1);
                    if (!ff1.exists()) {
                        ff1.mkdir();
                    }
                    // Uses the same three neighbour counts as the knn branch, with the knn_or
                    // adjacency.
                    for (int myknn = 1; myknn <= 3; myknn++) 
                    {
                        String s2 = new StringBuilder(s1).append("/knn_or_C_").append(C).append("_K_").append(myknn).append("/").toString();
                        File ff = new File(s2);
                        if (!ff.exists()) 
                        {
                            ff.mkdir();
                        }

                        String s3 = new StringBuilder(s1).append("/knn_or_img_C_").append(C).append("_K_").append(myknn).append("/").toString();
                        String s4 = new StringBuilder(s1).append("/knn_or_dot_C_").append(C).append("_K_").append(myknn).append("/").toString();

                        File ff3 = new File(s3);
                        if (!ff3.exists()) 
                        {
                            ff3.mkdir();
                        }

                        File ff4 = new File(s4);
                        if (!ff4.exists()) 
                        {
                            ff4.mkdir();
                        }

                        for (int j = 0; j < docs.size(); j++) 
                        {
                        	Document d0 = (Document) docs.get(j);
                            double[][] adia = DocumentRepresentationUtil.getKnn_ORGraph_AdiaMatrix(d0.ccCaracs, myknn);

                            DocumentRepresentationUtil.drawDocumentGraph(new StringBuilder(dir).append("d").append(j + 1).append(".png").toString(), new StringBuilder(s1).append("/knn_or_img_C_").append(C).append("_K_").append(myknn).append("/d").append(j + 1).append(".knn_or.jpg").toString(), d0, adia);
                            DocumentRepresentationUtil.writeDocumentGraph(new StringBuilder(s1).append("/knn_or_C_").append(C).append("_K_").append(myknn).append("/d").append(j + 1).append(".knn_or.g").toString(), d0, adia);                                                      
                            DocumentRepresentationUtil.writeDocumentDOTGraph(new StringBuilder(s1).append("/knn_or_dot_C_").append(C).append("_K_").append(myknn).append("/d").append(j + 1).append(".knn_or.dot.g").toString(), d0, adia);

                            dot_launcher(new StringBuilder(s1).append("/knn_or_dot_C_").append(C).append("_K_").append(myknn).append("/d").append(j + 1).append(".knn_or.dot.g").toString(), new StringBuilder(s1).append("/knn_or_dot_C_").append(C).append("_K_").append(myknn).append("/d").append(j + 1).append(".knn_or.dot.jpg").toString());                                
                        }
                       
                    }
                }
           }
	}
	  
	/**
	 * Runs the Allen-labelled pipeline on the fixed folder ./corpus/t1/, which must already exist
	 * because only its subfolders are created. The adjacency comes from getKnnAdiaMatrix with the
	 * shared K, and output goes to the del_ folders for the current C.
	 */
	public static void t1() throws Exception
	{
		String s1 = "./corpus/t1/";
		String s2 = new StringBuilder(s1).append("/del_C_").append(C).append("/").toString();

		File ff = new File(s2);
		if (!ff.exists()) 
		{
			ff.mkdir();
		}
		String s3 = new StringBuilder(s1).append("/del_img_C_").append(C).append("/").toString();
		String s4 = new StringBuilder(s1).append("/del_dot_C_").append(C).append("/").toString();

		File ff3 = new File(s3);
		if (!ff3.exists()) 
		{
			ff3.mkdir();
		}

		File ff4 = new File(s4);
		if (!ff4.exists()) 
		{
			ff4.mkdir();
		}
		
		System.out.println(new StringBuilder(" spitting output in ").append(s2).append("\n").toString());
		
		
		ArrayList docs = getDocuments(s1);

		for (int i = 0; i < docs.size(); i++) 
		{
			System.out.println(new StringBuilder().append(docs.get(i)).toString());

			Document d0 = (Document) docs.get(i);
			double[][] adia = DocumentRepresentationUtil.getKnnAdiaMatrix(d0.ccCaracs, K);

			for (int k = 0; k < adia.length; k++) 
			{
				System.out.println();
				for (int j = 0; j < adia.length; j++) 
				{
					System.out.print(new StringBuilder(" ").append(adia[k][j]).toString());
				}
			}
			
			// The print loop treats the label matrix as square, like adia. It is handed to each
			// writer together with adia.
			String[][] allenRelations = DocumentRepresentationUtil.getAllenLabels(d0, adia,s1);

			for (int k = 0; k < allenRelations.length; k++) 
			{
				System.out.println();
				for (int j = 0; j < allenRelations.length; j++) 
				{
					System.out.print(new StringBuilder(" ").append(allenRelations[k][j]).toString());
				}
			}

			DocumentRepresentationUtil.drawDocumentGraph(new StringBuilder(s1).append("d").append(i + 1).append(".png").toString(), new StringBuilder(s1).append("/del_img_C_").append(C).append("/d").append(i + 1).append(".del.jpg").toString(), d0, adia, allenRelations);
			DocumentRepresentationUtil.writeDocumentGraph(new StringBuilder(s1).append("/del_C_").append(C).append("/d").append(i + 1).append(".del.g").toString(), d0, adia, allenRelations);
			DocumentRepresentationUtil.writeDocumentDOTGraph(new StringBuilder(s1).append("/del_dot_C_").append(C).append("/d").append(i + 1).append(".del.dot.g").toString(), d0, adia, allenRelations);
			dot_launcher(new StringBuilder(s1).append("/del_dot_C_").append(C).append("/d").append(i + 1).append(".del.dot.g").toString(), new StringBuilder(s1).append("/del_dot_C_").append(C).append("/d").append(i + 1).append(".del.dot.jpg").toString());
		}
	}

	/**
	 * GUI entry point. It stores the widgets for getDocumentsNonStatic and creates graphtraining/,
	 * graphtest/ and graph/ under dir, which should end with a separator because names are
	 * appended directly. It copies the PNGs into graph/ as d1.png, d2.png and so on, then builds
	 * Allen-labelled knn graphs from those copies. Each output file is named after the original
	 * PNG at the same index.
	 */
	public void RomSymBolToGraph(String dir,JProgressBar progressBar,JTextArea textArea) throws Exception
	{
		// These must be set before getDocumentsNonStatic is called below.
		this.progressBar=progressBar;
		this.textArea=textArea;
		
		String s1 = "./corpus/t1/";
		s1=dir;

		String s2 = new StringBuilder(s1).append("graphtraining/").toString();
		File ff = new File(s2);
		if (!ff.exists()) 
		{
			ff.mkdirs();
		}
		String s3 = new StringBuilder(s1).append("graphtest/").toString();
		File ff3 = new File(s3);
		if (!ff3.exists()) 
		{
			ff3.mkdirs();
		}
		String s4 = new StringBuilder(s1).append("graph/").toString();
		File ff4 = new File(s4);
		if (!ff4.exists()) 
		{
			ff4.mkdirs();
		}
		

		File ff2 = new File(s2);
		if (!ff2.exists()) 
		{
			ff2.mkdirs();
		}

		System.out.println(new StringBuilder(" spitting output in ").append(s2).append("\n").toString());
		textArea.append(new StringBuilder(" spitting output in ").append(s1).append("\n").toString());
	 	
		// Must run after graph/ exists, because it copies each image there.
		String[] pngnames=getPngFileNames(dir);
		
		// From here on, documents are read from graph/, where the copies are named d<i+1>.png.
		s1=s4;
		
		textArea.append(" Zernik Moment Extraction on black and white connected components\n");
		
		ArrayList docs = getDocumentsNonStatic(s1);
	
		for (int i = 0; i < docs.size(); i++) 
		{
			System.out.println(new StringBuilder().append(docs.get(i)).toString());

			textArea.append(docs.get(i)+"\n");
			progressBar.setValue((int)(100.0*(i/(double)docs.size())));
			
			Document d0 = (Document) docs.get(i);
			// K is 1 unless parametersWithoutAllen changed it earlier in the same run.
			double[][] adia = DocumentRepresentationUtil.getKnnAdiaMatrix(d0.ccCaracs, K);

			for (int k = 0; k < adia.length; k++) 
			{
				System.out.println();
				for (int j = 0; j < adia.length; j++) 
				{
					System.out.print(new StringBuilder(" ").append(adia[k][j]).toString());
					textArea.append(new StringBuilder(" ").append(adia[k][j]).toString());
					textArea.append("\n");
				}
			}
			
			System.out.println();
			System.out.println(d0.FileName);
			
			
			String[][] allenRelations = null;
			allenRelations = DocumentRepresentationUtil.getAllenLabels(d0, adia,s1);
			
			for (int k = 0; k < allenRelations.length; k++) 
			{
				System.out.println();
				for (int j = 0; j < allenRelations.length; j++) 
				{
					System.out.print(new StringBuilder(" ").append(allenRelations[k][j]).toString());
					textArea.append(new StringBuilder(" ").append(allenRelations[k][j]).toString());
					textArea.append("\n");
				}
			}
			
			// even documents go to the training set, odd ones to the test set
			if(i%2==0)
			{
			DocumentRepresentationUtil.drawDocumentGraph(new StringBuilder(s1).append("d").append(i + 1).append(".png").toString(), new StringBuilder(s2).append(pngnames[i]).append(".del.jpg").toString(), d0, adia, allenRelations);
			DocumentRepresentationUtil.writeDocumentGraph(new StringBuilder(s2).append(pngnames[i]).append(".del.g").toString(), d0, adia, allenRelations);
			DocumentRepresentationUtil.writeDocumentDOTGraph(new StringBuilder(s2).append(pngnames[i]).append(".del.dot").toString(), d0, adia, allenRelations);
			
			// Reads the just-written .g file back into a graph object and exports it as
			// undirected.
			RomGraphNominal g = new RomGraphNominal(0,"", new StringBuilder(s2).append(pngnames[i]).append(".del.g").toString());
			g.Directed=false;
			
			String s = new StringBuilder(s2).append(pngnames[i]).append(".delg.jpg").toString();
		  	// The export goes through tmp.jpg in the working directory and is then copied to the
		  	// per-document name, so two runs from the same directory would overwrite each other's
		  	// temporary image.
		  	g.ExportJPG(".\\Ressource","tmp.jpg");
				
			DirectoryManager dm = new DirectoryManager();
			dm.copyFile(new File("tmp.jpg"),new  File(s));
			}
			else
			{
			DocumentRepresentationUtil.drawDocumentGraph(new StringBuilder(s1).append("d").append(i + 1).append(".png").toString(), new StringBuilder(s3).append(pngnames[i]).append(".del.jpg").toString(), d0, adia, allenRelations);
			DocumentRepresentationUtil.writeDocumentGraph(new StringBuilder(s3).append(pngnames[i]).append(".del.g").toString(), d0, adia, allenRelations);
			DocumentRepresentationUtil.writeDocumentDOTGraph(new StringBuilder(s3).append(pngnames[i]).append(".del.dot").toString(), d0, adia, allenRelations);
		
			RomGraphNominal g = new RomGraphNominal(0,"", new StringBuilder(s3).append(pngnames[i]).append(".del.g").toString());
			g.Directed=false;
				
			String s = new StringBuilder(s3).append(pngnames[i]).append(".delg.jpg").toString();
			g.ExportJPG(".\\Ressource","tmp.jpg");
			
			DirectoryManager dm = new DirectoryManager();
			dm.copyFile(new File("tmp.jpg"),new  File(s));
			}
	
		}
		
		
		// Marks completion, since the per-document progress above stops below 100.
		progressBar.setValue(100);
	}
	
	
	/**
	 * Runs parametersWithoutAllen on ./corpus/t1/ with one neighbour, first with 5 clusters and
	 * then with 8. Each call recomputes features and clustering, and the second call leaves C at
	 * 8.
	 */
	public static void t2() throws Exception
	{
		int nnn = 1;
		int nrClusters=5;
		String dir="./corpus/t1/";
		parametersWithoutAllen(nnn,nrClusters,dir);
		nrClusters=8;
		parametersWithoutAllen(nnn,nrClusters,dir);
	}
	
	public static void main(String [ ] args) throws Exception
	{
			t2();	
	}
	
	/**
	 * Lists the PNG files in inputDir, copies each one to inputDir/graph/d<i+1>.png in listing
	 * order, and returns their bare file names in that same order. The graph/ folder must already
	 * exist, or the copy fails.
	 */
	public static String[] getPngFileNames(String inputDir) throws Exception
	{
		File f=new File(inputDir);
		String[] list=f.list(new PngFilter()); 
		
			 
		for(int i=0;i<list.length;i++)
		{
			System.out.println(new StringBuilder().append(list[i]).toString());
		}
	
		double[][][] auxRes=null;	
		
		int numberOfAllCC=0;
		for(int i=0;i<list.length;i++)
		{
			String path;
			path=inputDir+list[i];	 
			
			copyFile(new File(path),new File(new StringBuilder(inputDir).append("/graph/d").append(i+1).append(".png").toString()));
			
			if(path.substring(path.length()-3).toLowerCase().equals("png"))
			 {
					
			 }			
		}
		
		int counter=0;
		for(int i=0;i<list.length;i++)
		{
			String path;
			path=inputDir+list[i];	 
									
			// Only names ending in png, in any letter case, count toward the size of the result.
			if(path.substring(path.length()-3).toLowerCase().equals("png"))
			{
				counter++;
			}
		}
		
		
		String[] s=new String[counter];
		
		for(int i=0;i<list.length;i++)
		{
			String path;
			path=inputDir+list[i];	 
									
			if(path.substring(path.length()-3).toLowerCase().equals("png"))
			{
				s[i]=new File(path).getName();
			}
		}
		
		return s;
	}
	
	
	/**
	 * Copies in 1024-byte blocks; an existing target file is overwritten.
	 */
	public static void copyFile(File in, File out) throws Exception 
	{
	    FileInputStream fis  = new FileInputStream(in);
	    FileOutputStream fos = new FileOutputStream(out);
	    byte[] buf = new byte[1024];
	    int i = 0;
	    // read returns -1 at end of file, and a short final read writes only the i bytes received.
	    while ((i = fis.read(buf)) != -1) {
	        fos.write(buf, 0, i);
	    } 
	    fis.close();
	    fos.close();
	}
}
