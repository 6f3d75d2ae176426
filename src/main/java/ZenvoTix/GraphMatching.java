/*
 * Compares two labelled graphs by turning every node into a Probe that carries the node's id, its
 * label and the labels of its adjacent edges, then pairing the probes of the two graphs at least
 * cost. The constructor extracts probes with ExtractProbe1, fills a square matrix through
 * Probe.Cost, runs Hungarian on it, and keeps the pairs in res and their mean cost in dist. A
 * RomException from probe extraction is rethrown unchecked, so construction either completes or
 * fails outright.
 */
package ZenvoTix;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import rom.RomExceptionPkg.RomException;
import rom.RomGraphPkg.RomEdgeNominal;
import rom.RomGraphPkg.RomGraphNominal;
import rom.RomGraphPkg.RomNodeNominal;

public class GraphMatching {

	private RomGraphNominal g1;
	private RomGraphNominal g2;
	public Hungarian.RowColumnPair[] res;
	public double dist;
	private double[][] cost;
	public RomGraphNominal gerror;
	private String[][] data;
	private RomGraphNominal gMap;

	public GraphMatching(RomGraphNominal g1, RomGraphNominal g2) {
		this.g1=g1;
		this.g2=g2;
		ArrayList <Probe> P1=null;
		try {
			P1 = ExtractProbe1(g1);
		} catch (RomException e) {
			// The RuntimeException keeps the original exception as its cause, so the constructor
			// needs no throws clause.
			throw new RuntimeException(e);
		}
		ArrayList <Probe> P2=null;
		try {
			P2 = ExtractProbe1(g2);
		} catch (RomException e) {
			throw new RuntimeException(e);
		}

		// Rows follow g1's probes and columns follow g2's. When the graphs differ in node count,
		// the extra rows or columns are padding that costs 1 against every probe.
		cost= ComputeCostMatrix(P1,P2);
		Hungarian H=  new Hungarian(cost.length,cost);
		res=H.solve();
		dist=0;
		for(int i=0;i<res.length;i++){
			dist+=cost[res[i].row][res[i].column];
			
		}
		
		// dist is the average cost per returned pair, so it depends on the padded size as well as
		// on the real mismatches.
		dist/=res.length;
		
	}
	

	
	public double[][] ComputeCostMatrixFortDisplay(ArrayList <Probe> p1,ArrayList
			<Probe> p2){
		int max =Math.max(p1.size(), p2.size());
		// The grid has a header row and a header column. Row 0 holds g2 probe names and column 0
		// holds g1 probe names, with dummy_<index> for padded positions. Inner cells start as
		// empty strings, and the grid has two more rows than the matrix needs past the header.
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
					cost[i][j]=1;
					data[i+1][j+1]="";
				}
				
				

			}
		}
		return cost;	
	}

/**
 * Gives the same matrix as the display version but leaves data untouched: Probe.Cost where both
 * probes exist, and 1 where either index runs past its list.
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
	 * Builds one probe per node. Each adjacent edge is recorded as its label joined by an
	 * underscore to the label of the node at its source (for in-edges) or target (for out-edges).
	 * Example: an in-edge labelled overlap from a node labelled foot becomes overlap_foot.
	 */
	private ArrayList <Probe> ExtractProbe(RomGraphNominal g1) throws RomException {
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
				RomNodeNominal n1 = g1.GetNodeFromIdNode(E.GetIdSource());
				p.Hin.add(E.GetLabel()+"_"+n1.GetLabel());
			}
			
			Hashtable eout = g1.GetOutEdgeAdjacentFromNode(N);
			Enumeration en2=eout.elements();
			while (en2.hasMoreElements()){
				RomEdgeNominal E=(RomEdgeNominal)en2.nextElement();
				RomNodeNominal n1= g1.GetNodeFromIdNode(E.GetIdTarget());
				p.Hin.add(E.GetLabel()+"_"+n1.GetLabel());
			}
			}
			else{
				// In an undirected graph, every such string goes into both Hin and Hout.
				Hashtable ein = g1.GetInEdgeAdjacentFromNode(N);
				Enumeration en1=ein.elements();
				while (en1.hasMoreElements()){
					RomEdgeNominal E=(RomEdgeNominal)en1.nextElement();
					RomNodeNominal n1=g1.GetNodeFromIdNode(E.GetIdSource());
					p.Hin.add(E.GetLabel()+"_"+n1.GetLabel());
					p.Hout.add(E.GetLabel()+"_"+n1.GetLabel());			
				}
				
				Hashtable eout = g1.GetOutEdgeAdjacentFromNode(N);
				Enumeration en2=eout.elements();
				while (en2.hasMoreElements()){
					RomEdgeNominal E=(RomEdgeNominal)en2.nextElement();
					RomNodeNominal n1= g1.GetNodeFromIdNode(E.GetIdTarget());
					p.Hin.add(E.GetLabel()+"_"+n1.GetLabel());	
					p.Hout.add(E.GetLabel()+"_"+n1.GetLabel());
				}
				
			}
			Probes.add(p);
		}
		return Probes;	
	}

	/**
	 * Builds the same per-node probes as ExtractProbe but records bare edge labels without the
	 * neighbour's label. As a result, two edges with equal labels to differently labelled
	 * neighbours look alike.
	 */
	private ArrayList<Probe> ExtractProbe1(RomGraphNominal g1) throws RomException {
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
				p.Hin.add(E.GetLabel());
			}
			}
			else{
				// For an undirected graph, each label that GetAllEdgeAdjacentFromNode returns is
				// copied into both Hin and Hout.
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
	
	
	public static void main(String[] args) {
	}

}
