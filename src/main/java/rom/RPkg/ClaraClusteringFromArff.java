/*
 * Reads the data lines of an ARFF file into a Hashtable of comma-split fields, builds a numeric
 * matrix from it, and asks R-backed code for a cluster count and then for medoids. A graph is then
 * built with one node per medoid and one node per data line, and each data node gets a single edge
 * to its nearest medoid before the graph is written in G format. The Hashtable, keyed 0..n-1 in
 * file order, is the structure that all the extraction helpers share.
 */
package rom.RPkg;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

import rom.Distance;
import rom.RomGraphPkg.RomEdgeNominal;
import rom.RomGraphPkg.RomGraphNominal;
import rom.RomGraphPkg.RomNodeNominal;
import rom.Tools;

public class ClaraClusteringFromArff 
{
	
	ClaraClusteringFromArff(String inputarfffile)
//	Apply clustering on data of an arff file and write a graph linking each element to its nearest medoid
	{
		RomGraphNominal G=new RomGraphNominal(true,1);
	
		// Carac maps each Integer row number to its split fields; the first field is used as a
		// file name and the last as the class.
		Hashtable Carac=ExtractVecFromArffFile(inputarfffile);
		Hashtable nb_element_par_classe=ExtractClassFromCarac(Carac);
		double [][] matelement=ExtractMatrixElement(Carac);
		String [][]matelementfile=ExtractFileNameAndClassElement(Carac);

		int nbcluster=19;
		try 
		{
			nbcluster =ClaraWithoutNumberOfClusters.claraWithoutConnection(matelement,"euclidean");
			System.out.println(nbcluster);
			double [][] medoids=ClaraWrapper.claraDealingWithHerOwnConnectionMedoids(matelement,nbcluster,"euclidean");
			System.out.println(medoids.length);
			
			// Medoid nodes take ids 0..medoids.length-1, while data nodes start at nbcluster.
			for(int i=0;i<medoids.length;i++)
			{
				RomNodeNominal N=new RomNodeNominal(i,""+i);
				G.AddNode(N);
				for(int j=0;j<medoids[i].length;j++)
					System.out.print(medoids[i][j]+" ");
				System.out.println();
			}
			for(int i=0;i<matelement.length;i++)
			{
				double [] vec1=matelement[i];
				int [] index=new int[nbcluster];
				double [] dists=new double[nbcluster];
				for(int j=0;j<medoids.length;j++)
				{
					double vec2[]=medoids[j];
					double dist=new Distance().DistBetweenVect(vec1, vec2);
					dists[j]=dist;
					index[j]=j;
				}
				// index[0] is used below as the nearest medoid, so this call is relied on to
				// reorder index together with dists.
				new Tools().sort_vec_modif_param(dists,index);
				String fname=matelementfile[i][0];
				// For a name such as res_page1.svg.dot, the two splits give page1.png.
				fname=fname.split(".svg.dot")[0]+".png";
				fname=fname.split("res_")[1];
				String imagename=fname;
				RomNodeNominal N=new RomNodeNominal(i+nbcluster,imagename);
				G.AddNode(N);
				int ids=N.GetIdNode();
				int idt=index[0];
				// The edge runs from the data node to the node of its nearest medoid.
				RomEdgeNominal E=new RomEdgeNominal(ids,idt,"notdef");
				G.AddEdge(E);	
			}
			
			
			G.WriteGFormat(".\\jdoe\\g\\graph.g");
			
		} 
		catch (Exception e) {
			
			e.printStackTrace();
		}
		
	}
//	1.
	private void WriteArff(Hashtable idproto_vec,Hashtable carac,
			String inputarfffile,String outpuarffile)
	throws FileNotFoundException
//	Through a Hashtable of index of a subset of the set contained in "Carac"
//	and this set it write a new file in Arff format
	{
		PrintStream ps=null;
		ps=new PrintStream(new DataOutputStream(new FileOutputStream(outpuarffile)));
		
		
		String[] tabstr=new Tools().ReadTextFile(inputarfffile);
		int flag=0;
		// Copies header lines up to and including the first line that contains @data or @DATA.
		for(int i=0;flag==0;i++)
		{
			if(tabstr[i].indexOf("@data")!=-1 ||
					tabstr[i].indexOf("@DATA")!=-1
			)
			flag=1;
			ps.println(tabstr[i]);
		}
		// Only the values of idproto_vec are used, each an Integer row key into carac; Hashtable
		// enumeration order is not insertion order, so the rows need not come out sorted.
		Enumeration en=idproto_vec.elements();
		while (en.hasMoreElements())
		{
			Integer index=(Integer)en.nextElement();	
			String [] vacval=(String []) carac.get(index);
			for(int j=0;j<vacval.length;j++)
			{
				
				// The fields are rejoined with commas, with none after the last one.
				if(j==vacval.length-1)
					ps.print(""+vacval[j]+"");
				else
					ps.print(""+vacval[j]+",");
			}
			ps.println();	
			}
	}
//	2.
	private  Hashtable FindIdOfPrototypes(double [][] matelement,double [][] medoids)
//	Return a Hashtable that contains the index of prototypes in the table matelement
//	1st param : the data table
//	2nd param : the prototype table	
	{
		Hashtable idproto=new Hashtable();
		double [] v1,v2;
		// parcours des prototypes
		for(int i=0;i<medoids.length;i++)
		{
			 v1=medoids[i];
			//parcours des vecteurs de données
			for(int j=0;j<matelement.length;j++)
			{
				 v2=matelement[j];
				if(VectorAreEqual(v1,v2))
				{
					// Keys count the matches found so far, 0, 1, 2 and so on; the first equal row
					// wins, and moving j to the end leaves the inner loop, so each medoid adds at
					// most one entry.
					idproto.put(Integer.valueOf(""+idproto.size()),Integer.valueOf(""+j));
					j=matelement.length;
				}
			}
		}
		return idproto;
	}
//	3.
	private boolean VectorAreEqual(double [] v1,double[] v2)
	{
		// Exact double comparison over v1's length, so a medoid matches only a row holding
		// identical values.
		for(int i=0;i<v1.length;i++)
		{
			if(v1[i]!=v2[i])
				return false;
		}
		return true;
	}
//	4.
	private Hashtable ExtractClassFromCarac(Hashtable carac)
	{
		Hashtable couple_id_class=new Hashtable();
		Enumeration en=carac.keys();
		while (en.hasMoreElements())
		{
			Integer index=(Integer)en.nextElement();	
			String[] component=(String[]) carac.get(index);
			// Each row key is mapped to the row's last field, its class.
			couple_id_class.put(index, component[component.length-1]);
		}
		return couple_id_class;
	}
//	5.
	private double[][] ExtractMatrixElement(Hashtable carac)
//	Read Hashtable "Carac" and return it as a double matrix
	{
		double[][] setcarac;
		String[] component=(String[])carac.get(Integer.valueOf("0"));
		setcarac=new double[carac.size()][component.length-1];
		Enumeration en=carac.keys();
		while (en.hasMoreElements())
		{
			Integer index=(Integer)en.nextElement();	
			component=(String[]) carac.get(index);
			// Copies the fields from 1 to length-2, skipping the leading name and the trailing
			// class; for example, name,0.5,0.2,cls fills columns 0 and 1.
			for(int i=0;i<component.length-2;i++)
			{
				String val=component[i+1];
				double valdouble=Double.valueOf(val).doubleValue();
				// Rows are placed by key, so matrix row i is the i-th data line.
				setcarac[index.intValue()][i]=valdouble;
			}
		}
		return setcarac;
	}
//	6.
	private String[][] ExtractFileNameAndClassElement(Hashtable carac)
	{
		String[][] setcarac;
		String[] component=(String[])carac.get(Integer.valueOf("0"));
		setcarac=new String[carac.size()][2];
		Enumeration en=carac.keys();
		while (en.hasMoreElements())
		{
			Integer index=(Integer)en.nextElement();	
			component=(String[]) carac.get(index);
			
			// Column 0 keeps the name field and column 1 the class field of the same row.
			String val=component[0];
			setcarac[index.intValue()][0]=val;
			val=component[component.length-1];
			setcarac[index.intValue()][1]=val;
		}
		return setcarac;
	}
//	7.
	private Hashtable ExtractVecFromArffFile(String arfffile)
//	read the vectors from the arfffile and put them in a Hashtable
	{
		
		Hashtable carac=new Hashtable();
		String[] tabstr=new Tools().ReadTextFile(arfffile);
		int flag=0;
		for(int i=0;i<tabstr.length;i++)
		{
			// On the @DATA line, i is advanced so that the marker is skipped and the next line is
			// parsed in the same pass; lines of two characters or fewer, such as blank lines, are
			// dropped.
			if(tabstr[i].indexOf("@DATA")!=-1 ||
					tabstr[i].indexOf("@data")!=-1)
			{
				flag=1;
				i++;
			}
			if(flag==1 && tabstr[i].length()>2)
			{
				String[] component=tabstr[i].split(",");
				carac.put(Integer.valueOf(""+carac.size()),component);
			}
		}
		return carac;
	}
	
	public static void main(String[] args)
	{
		
		ClaraClusteringFromArff P=new ClaraClusteringFromArff(".\\couleur.arff");
	}
}
