/*
 * Matches the nodes of two labelled graphs through per-node Probe summaries and builds results for
 * display: the pairing with its mean cost, a text grid of costs, a graph of poorly matched nodes,
 * and a combined graph linking matched nodes. The constructor runs probe extraction, the cost
 * matrix and Hungarian first, because the error graph, the mapping graph and the grid all read res
 * and cost. The grid is allocated inside ComputeCostMatrixFortDisplay, so that call must come
 * before any write to data. main loads or builds two graphs, writes the result graphs to .g files
 * and opens windows that read those files back.
 */
package ZenvoTix;

import PriroMex.FrameHtmlPanel;
import PriroMex.Tableresults;

import com.touchgraph.graphlayout.GLPanel;
import com.touchgraph.graphlayout.TGException;

import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import rom.FileManagment.DirectoryManager;
import rom.RomExceptionPkg.RomException;
import rom.RomGraphPkg.RomEdgeNominal;
import rom.RomGraphPkg.RomGraphNominal;
import rom.RomGraphPkg.RomNodeNominal;

public class GraphMatchingInformation {

	private RomGraphNominal g1;
	private RomGraphNominal g2;
	public Hungarian.RowColumnPair[] res;
	public double dist;
	private double[][] cost;
	public RomGraphNominal gerror;
	private String[][] data;
	private RomGraphNominal gMap;

	public GraphMatchingInformation(RomGraphNominal g1, RomGraphNominal g2) {
		this.g1=g1;
		this.g2=g2;
		ArrayList <Probe> P1=ExtractProbe(g1);
		ArrayList <Probe> P2=ExtractProbe(g2);
		cost= ComputeCostMatrixFortDisplay(P1,P2);
		Hungarian H=  new Hungarian(cost.length,cost);
		res=H.solve();
		dist=0;
		for(int i=0;i<res.length;i++){
			dist+=cost[res[i].row][res[i].column];
			// Only the cells of assigned pairs get their cost; every other inner cell stays the
			// empty string set during matrix construction. The +1 offsets skip the header row and
			// column.
			data[res[i].row+1][res[i].column+1]=cost[res[i].row][res[i].column]+"";
			
		}
		
		dist/=res.length;
		
		
		// The last row holds the distance; the row just before it is left unset.
		data[data.length-1][0]="Distance(g1,g2)=  "+dist;
		
		// nodes whose assignment cost is high, with their adjacent edges
		gerror=new RomGraphNominal(g1.Directed,1);
		for(int i=0;i<res.length;i++){
			// A pair counts as an error when its cost is at least 0.5. The g1 probe is taken by
			// loop position i, so when i runs past the end of P1 the get throws and the outer
			// catch skips that pair.
			if(cost[res[i].row][res[i].column]>=0.5){
				Probe p=null;
				try{
					p=P1.get(i);
					RomNodeNominal N=null;
					try{
						// The node is fetched from g1 by the probe's id so that a copy of it, not
						// the original, goes into gerror.
						N=g1.GetNodeFromIdNode(p.IdNode);
						gerror.AddNode(N.GetACopy());
						// Every edge adjacent to the node is copied in, even when its other end is
						// not an error node. Such edges are removed by the loop that follows.
						Hashtable E=g1.GetAllEdgeAdjacentFromNode(N);
						Enumeration en=E.elements();
						while(en.hasMoreElements()){
							RomEdgeNominal e=(RomEdgeNominal)en.nextElement();
							gerror.AddEdge(e.GetACopy(), true);
						}
						
						
					}catch(RomException ex){
						ex.printStackTrace();
					}
					
				}catch(Exception e){	
				}

				}
		}
		// drop edges whose endpoints are not both in gerror
		Enumeration E=gerror.LstEdge.elements();
		while(E.hasMoreElements()){
			RomEdgeNominal e=(RomEdgeNominal)E.nextElement();
			try {
				
				// These lookups are called only for the RomException they throw when an id is
				// absent; if either endpoint is missing, the edge is deleted.
				gerror.GetNodeFromIdNode(e.GetIdSource());
				gerror.GetNodeFromIdNode(e.GetIdTarget());
			} catch (RomException e1) {
				try {
					gerror.DeleteEdge(e.GetEdgeId());
				} catch (RomException e2) {
					e2.printStackTrace();
				}
			}
		}
		
//		MAPPING TRAITEMENT
		
		
		gMap=new RomGraphNominal(g1.Directed,1);
		
		
		// gMap holds copies of g1 and g2 side by side under fresh ids, plus one extra edge per
		// matched pair. id1 maps each g1 node id to a new id from 0 upward, in enumeration order.
		// id1.size() is read before put, so the node and its map entry get the same value; with
		// two g1 nodes, the new ids are 0 and 1.
		Hashtable<Integer, Integer> id1 = new Hashtable<Integer, Integer>();
		Enumeration en=g1.LstNode.elements();
		while(en.hasMoreElements()){
			RomNodeNominal N=(RomNodeNominal)en.nextElement();	
			
			
			gMap.AddNode(new RomNodeNominal(id1.size(), N.GetLabel()));
			
			id1.put(N.GetIdNode(),id1.size());
			
		}
		
		
		// g2 nodes continue after g1's, with new id id1.size()+id2.size(). With two g1 nodes and
		// three g2 nodes, the g2 copies get 2, 3 and 4, so the two graphs never share an id.
		Hashtable<Integer, Integer> id2 = new Hashtable<Integer, Integer>();
		en=g2.LstNode.elements();
		while(en.hasMoreElements()){
			RomNodeNominal N=(RomNodeNominal)en.nextElement();	
			
			
			gMap.AddNode(new RomNodeNominal(id1.size()+id2.size(), N.GetLabel()));
			
			id2.put(N.GetIdNode(),id1.size()+id2.size());
			
		}
		
		

		

		// Edges are re-created with their labels kept and their endpoints translated through id1
		// or id2, so each one joins the renumbered copies.
		en=g1.LstEdge.elements();
		while(en.hasMoreElements()){
			RomEdgeNominal e=(RomEdgeNominal)en.nextElement();	
			
			gMap.AddEdge(new RomEdgeNominal(id1.get(e.GetIdSource()), id1.get(e.GetIdTarget()), e.GetLabel()));
			
		

		}
		en=g2.LstEdge.elements();
		while(en.hasMoreElements()){
			RomEdgeNominal e=(RomEdgeNominal)en.nextElement();	
			
			gMap.AddEdge(new RomEdgeNominal(id2.get(e.GetIdSource()), id2.get(e.GetIdTarget()), e.GetLabel()));
			
			

		}

		
		// For each position i, links the g1 node at P1 position i to the g2 node at column
		// res[i].column with an edge whose label carries the pair's cost, e.g. Mapping_cost_0.0.
		// When either index falls on padding, get throws and the pair is silently skipped, so
		// padded pairs leave no edge.
		for(int i=0;i<res.length;i++){

			
				Probe pa=null,pb=null;
				try{
					pa=P1.get(i);
					pb=P2.get(res[i].column);
					RomNodeNominal Na=null, Nb=null;
					try{
						Na=g1.GetNodeFromIdNode(pa.IdNode);
						Nb=g2.GetNodeFromIdNode(pb.IdNode);

						Integer idn1=id1.get(Na.GetIdNode());
						Integer idn2=id2.get(Nb.GetIdNode());

						RomEdgeNominal e = new RomEdgeNominal(idn1,idn2, "Mapping_cost_"+cost[res[i].row][res[i].column]);
						gMap.AddEdge(e, true);
						
						
					}catch(RomException ex){
						
					}
					
				}catch(Exception e){
					
				}

				}
		
		
		
	}
	

	
	/**
	 * Builds the max-by-max cost matrix, padding the shorter probe list. It also allocates and
	 * fills the grid used for the results table: row 0 holds g2 probe names, column 0 holds g1
	 * probe names, and dummy_<index> marks padded positions. Two extra rows at the bottom are kept
	 * for the summary.
	 */
	public double[][] ComputeCostMatrixFortDisplay(ArrayList <Probe> p1,ArrayList
			<Probe> p2){
		int max =Math.max(p1.size(), p2.size());
		data= new String[max+3][max+1];
		//construction de matric
		double [][] cost= new double[max][max];
		for (int i=0;i<max;i++){
			Probe a=null;
			try{
				a=p1.get(i);
				data[i+1][0]=a.toString();	
			}catch(Exception e){
				data[i+1][0]="dummy_"+i;		
			}
			for (int j=0;j<max;j++){
				Probe b=null;
				try{
					b=p2.get(j);
					data[0][j+1]=b.toString();
				}catch(Exception e){
					data[0][j+1]="dummy_"+j;
				}
				
				if (a!=null&&b!=null){
					
					
					double d=a.Cost(b);
					
					cost[i][j]=d;
					data[i+1][j+1]="";
				}
				
				else{
					// A padded row or column costs 1 against every probe, so matching a real node
					// to padding costs the most.
					cost[i][j]=1;
					data[i+1][j+1]="";
				}
				
				

			}
		}
		return cost;	
	}

/**
 * Gives the same matrix without touching data. The constructor uses the display version instead,
 * because its later steps write into data.
 */
public double[][] ComputeCostMatrix(ArrayList <Probe> p1,ArrayList
			<Probe> p2){
		int max =Math.max(p1.size(), p2.size());
		//construction de matric
		double [][] cost= new double[max][max];
		for (int i=0;i<max;i++){
			Probe a=null;
			try{
				a=p1.get(i);		
			}catch(Exception e){	
			}
			for (int j=0;j<max;j++){
				Probe b=null;
				try{
					b=p2.get(j);
				}catch(Exception e){	
				}
				
				if (a!=null&&b!=null){
					double d=a.Cost(b);
					cost[i][j]=d;
				}	
				
				else{
					cost[i][j]=1;
				}
				
				

			}
		}
		return cost;	
	}
	
	
	/**
	 * Builds one Probe per node holding its id and label. In a directed graph, in-edge labels go
	 * to Hin and out-edge labels to Hout. In an undirected graph, the labels from
	 * GetAllEdgeAdjacentFromNode go into both.
	 */
	private ArrayList <Probe> ExtractProbe(RomGraphNominal g1) {
		ArrayList <Probe> Probes=new ArrayList<Probe>();
		Enumeration en=g1.LstNode.elements();
		while (en.hasMoreElements()){
			Probe p=new Probe();
			RomNodeNominal N=(RomNodeNominal)en.nextElement();
			p.IdNode=N.GetIdNode();
			p.V=N.GetLabel();
			if (g1.Directed){
			
			Hashtable ein = g1.GetInEdgeAdjacentFromNode(N);
			Enumeration en1=ein.elements();
			while (en1.hasMoreElements()){
				RomEdgeNominal E=(RomEdgeNominal)en1.nextElement();
				p.Hin.add(E.GetLabel());
			}
			
			Hashtable eout = g1.GetOutEdgeAdjacentFromNode(N);
			Enumeration en2=eout.elements();
			while (en2.hasMoreElements()){
				RomEdgeNominal E=(RomEdgeNominal)en2.nextElement();
				p.Hout.add(E.GetLabel());
			}
			}
			else{
				Hashtable ein = g1.GetAllEdgeAdjacentFromNode(N);
				Enumeration en1=ein.elements();
				while (en1.hasMoreElements()){
					RomEdgeNominal E=(RomEdgeNominal)en1.nextElement();
					p.Hin.add(E.GetLabel());
					p.Hout.add(E.GetLabel());
				}
				
			}
			Probes.add(p);
		}
		return Probes;	
	}

	
	
	/**
	 * Runs an interactive demo: asks for two files with a file chooser and falls back to a small
	 * sample graph for each choice that is not an existing file.
	 */
	public static void main(String[] args) {
		
	
		new JOptionPane().showMessageDialog(null, "This is a Graph Matching Method. Mapping between two graphs G1 and G2.");
		
		
		new JOptionPane().showMessageDialog(null, "Choose G1. SubDue file format only (.g)");
		String fg1=new DirectoryManager().ChooseFileGuiAWT();
		new JOptionPane().showMessageDialog(null, "Choose G2. SubDue file format only");
		String fg2=new DirectoryManager().ChooseFileGuiAWT();
		RomGraphNominal g2=null, g1=null;
		
		// built-in sample graphs when no file was chosen
		if(!(new File(fg1)).exists()){
			// Sample g1 has head and foot, with two edges from foot to head and one edge back.
			// Sample g2 adds hand with an edge to head, so the demo matrix is 3x3 with one padding
			// row.
			g1=new RomGraphNominal(true);	
			g1.AddNode(new RomNodeNominal(14, "head"));
			g1.AddNode(new RomNodeNominal(11, "foot"));
			
			g1.AddEdge(new RomEdgeNominal(11, 14,"overlap"));
			g1.AddEdge(new RomEdgeNominal(11, 14,"during"));
			g1.AddEdge(new RomEdgeNominal(14, 11,"overlap"));
		}
		else{
			g1=new RomGraphNominal(0, "", fg1);
		}
		
		if(!(new File(fg2)).exists()){
			g2=new RomGraphNominal(true);
			g2.AddNode(new RomNodeNominal(1, "hand"));
			g2.AddNode(new RomNodeNominal(14, "head"));
			g2.AddNode(new RomNodeNominal(11, "foot"));
	
			g2.AddEdge(new RomEdgeNominal(11, 14,"overlap"));
			g2.AddEdge(new RomEdgeNominal(11, 14,"during"));
			g2.AddEdge(new RomEdgeNominal(1, 14,"during"));
			g2.AddEdge(new RomEdgeNominal(14, 11,"overlap"));
		}
		else{
			g2=new RomGraphNominal(2, "", fg2);
		}

			
		// The constructor does all the matching work, so every field read below is already filled.
		GraphMatchingInformation GM= new GraphMatchingInformation(g1, g2);	
		
		// The graphs are written into the working directory because each GLPanel below loads its
		// graph from a file path.
		GM.g1.WriteGFormat("./g1touch.g");
		GM.g2.WriteGFormat("./g2touch.g");
		GM.gerror.WriteGFormat("./gerrortouch.g");
		
		GM.gMap.WriteGFormat("./gMaptouch.g");
		
		// Row 0 of the grid doubles as the table's column header.
		String [] col=GM.data[0];
		
		Tableresults t1=new Tableresults(col,GM.data);
		
		try 
	      {
	         JFrame j1 = new JFrame();              
	         j1.setTitle("Alex Sample (c): G1");
	         j1.setSize(400,400);
	         j1.setVisible(true);
	     	GLPanel p1=new GLPanel("./g1touch.g");
	         //attach the GLPanel to a JFrame
	         Container contG1 = j1.getContentPane();
	         contG1.add(p1);
	         
	         j1 = new JFrame();              
	         j1.setTitle("Alex Sample (c): G2");
	         j1.setSize(400,400);
	         j1.setVisible(true);
	     	GLPanel p2=new GLPanel("./g2touch.g");
	         //attach the GLPanel to a JFrame
	         Container contG2 = j1.getContentPane();
	         contG2.add(p2);
	         
	         j1 = new JFrame();              
	         j1.setTitle("Alex Sample (c): G error");
	         j1.setSize(400,400);
	         j1.setVisible(true);
	     	GLPanel p3=new GLPanel("./gerrortouch.g");
	         //attach the GLPanel to a JFrame
	         Container contGer = j1.getContentPane();
	         contGer.add(p3);
	         
	         j1 = new JFrame();              
	         j1.setTitle("Alex Sample (c): G Mapping");
	         j1.setSize(400,400);
	         j1.setVisible(true);
	     	GLPanel p4=new GLPanel("./gMaptouch.g");
	         //attach the GLPanel to a JFrame
	         Container contGMapping = j1.getContentPane();
	         contGMapping.add(p4);
	         

	         String s="This work must be cited as follow: A graph matching method based on probes assignments<br><br>"+
"Abstract:  In this paper, a graph matching method and a distane between attributed graphs are defined. Both approaches are based on graph probes. Probes can be seen as features exctracted from a given graph. They represent a local information. According two graphs G1,G2, the univalent mapping can be expresssed the minimum-weight probe matching between G1 and G2 with respect to the cost function.<br><br>"+
"To read the article [pdf]: http://hal.archives-ouvertes.fr/hal-00305232/fr/ \n\n" +
						"<br><br>Contributors (Alphabetic order)<br>Alex Sample<br><br>Contact :<br>alex.sample@mail.example";
	         // Finally shows an HTML panel with the citation text.
	         new FrameHtmlPanel(s);
	      }
	      catch (TGException ex)
	      {
	         // A TGException from any panel stops the remaining windows from opening and is only
	         // printed.
	         ex.printStackTrace();

	      }	
		
	}

}
