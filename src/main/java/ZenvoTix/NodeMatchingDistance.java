package ZenvoTix;

import java.util.ArrayList;
import java.util.Enumeration;

import rom.RomGraphPkg.RomEdgeNominal;
import rom.RomGraphPkg.RomGraphNominal;
import rom.RomGraphPkg.RomNodeNominal;

/**
 * This class is able to compute a distance between two RomGraphNominal only based on matching between Node labels.
 */
public class NodeMatchingDistance {
	
	private RomGraphNominal g1;
	private RomGraphNominal g2;
	public Hungarian.RowColumnPair[] res;
	public double dist;
	private double[][] cost;
	private String[][] data;
	
	public static void main(String[] args) {
	}
	
	/**
	 * Construct a NodeMatchingDistance from 2 RomGraphNominal
	 * Fast constructor
	 * @param g1
	 * @param g2
	 */
	public NodeMatchingDistance(RomGraphNominal g1, RomGraphNominal g2){
		this.g1 = g1;
		this.g2 = g2;
		ArrayList<String> P1 = ExtractNode(g1);
		ArrayList<String> P2 = ExtractNode(g2);
		// The matrix is square, with side equal to the larger node count, so the Hungarian solver
		// always gets a square matrix. Padding rows and columns cost 1.
		cost = ComputeCostMatrix(P1, P2);
		Hungarian H= new Hungarian(cost.length, cost);
	    res = H.solve();
	    dist = 0;//cost[res[i].row][res[i].column] for i=0 to res.length
	    for(int i=0;i<res.length;i++){
	    	dist += cost[res[i].row][res[i].column];
	    }
	    // This is the mean cost per assigned pair, and every entry is 0 or 1, so dist lies in
	    // [0,1]. Example: labels {a,b,c} against {a,d} give a 3x3 matrix; a full assignment with
	    // a-a costs 0+1+1, so dist = 2/3.
	    dist /= res.length;
	}
	
	/**
	 * Extract an ArrayList with all Edges Labels.
	 * @param g1
	 */
	private ArrayList<String> ExtractEdge(RomGraphNominal g1){
		ArrayList<String> Edges = new ArrayList<String>();
		  Enumeration en = g1.LstEdge.elements();
		  while (en.hasMoreElements()){
			  RomEdgeNominal E = (RomEdgeNominal)en.nextElement();
			  Edges.add(E.GetLabel());
		  }
		  return Edges;
	}
	
	/**
	 * Extract an ArrayList with all Node labels.
	 * @param g1
	 */
	private ArrayList<String> ExtractNode(RomGraphNominal g1){
		ArrayList<String> Nodes = new ArrayList<String>();
		  Enumeration en = g1.LstNode.elements();
		  while (en.hasMoreElements()){//for each Node
			  RomNodeNominal E = (RomNodeNominal)en.nextElement();
			  Nodes.add(E.GetLabel());
		  }
		  return Nodes;
	}
	
	/**
	 * Compute the cost matrix of all node matching
	 * @return the cost matrix
	 */
	public double[][] ComputeCostMatrix(ArrayList<String> p1, ArrayList<String> p2){
		// Indices past the end of the shorter list make get() throw. The catch leaves the label
		// null, and a null label costs 1 against anything.
		int max = Math.max(p1.size(), p2.size());
		double[][] cost = new double[max][max];
		for(int i=0;i<max;i++){
			String a=null;
			try{
				a = p1.get(i);
			}catch(Exception e){
				//p1 too small 
			}
			for(int j=0;j<max;j++){
				String b = null;
				try{
					b = p2.get(j);
				}catch(Exception e){
					//p2 too small
				}
				if(a==null || b==null){
					cost[i][j] = 1;//more node remplace empty node
				}
				else if(a.equals(b)){
					double d = 0;//same string
					cost[i][j]=d;
				}
				else{
					double d = 1;//different string
					cost[i][j]=d;
				}
			}
		}
		return cost;
	}
	

}
