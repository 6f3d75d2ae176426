/*
 * Measures how far apart two graphs are using only their edge labels. The constructor collects
 * each graph's edge labels, builds a square 0/1 cost matrix over them, hands it to Hungarian, and
 * stores the returned pairs in res and their mean cost in dist. Node labels and the graph
 * structure play no part in that result.
 */
package ZenvoTix;

import java.util.ArrayList;
import java.util.Enumeration;

import rom.RomGraphPkg.RomEdgeNominal;
import rom.RomGraphPkg.RomGraphNominal;
import rom.RomGraphPkg.RomNodeNominal;

public class EdgeMatchingDistance {

	private RomGraphNominal g1;
	private RomGraphNominal g2;
	public Hungarian.RowColumnPair[] res;
	public double dist;
	private double[][] cost;
	private String[][] data;

	public static void main(String[] args) {

	}
	
	public EdgeMatchingDistance(RomGraphNominal g1, RomGraphNominal g2){
		this.g1=g1;
		this.g2=g2;
		ArrayList <String> P1= ExtractEdge(g1);
		ArrayList <String> P2= ExtractEdge(g2);
		cost= ComputeCostMatrix(P1,P2);
		Hungarian H=  new Hungarian(cost.length,cost);
		res=H.solve();
		
		dist=0;
		for(int i=0;i<res.length;i++){
			// Every pair that solve returns is counted, including pairs on padded rows or columns,
			// each of which adds 1.
			dist+=cost[res[i].row][res[i].column];
		}
		dist/=res.length;
	}
	
	
	private ArrayList<String> ExtractEdge(RomGraphNominal g1) {
		ArrayList <String> Edges= new ArrayList<String>();
		Enumeration en= g1.LstEdge.elements();
		while(en.hasMoreElements()){
			RomEdgeNominal E=(RomEdgeNominal)en.nextElement();
			Edges.add(E.GetLabel());	
			
		}
		
		return Edges;
	}
	private ArrayList<String> ExtractNode(RomGraphNominal g1) {
		ArrayList <String> Nodes= new ArrayList<String>();
		Enumeration en= g1.LstNode.elements();
		while(en.hasMoreElements()){
			RomNodeNominal E=(RomNodeNominal)en.nextElement();
			Nodes.add(E.GetLabel());	
			
		}
		
		return Nodes;
	}

	/**
	 * Pads the shorter list so the matrix is max-by-max. A get past the end of a list throws, the
	 * catch leaves the label null, and any pair with a null label costs 1. Example: p1=[a,b],
	 * p2=[a] gives [[0,1],[1,1]].
	 */
	public double[][] ComputeCostMatrix(ArrayList <String> p1,ArrayList <String> p2){
		int max =Math.max(p1.size(), p2.size());
		double [][] cost= new double[max][max];
		for (int i=0;i<max;i++){
			String a=null;
			try{
				a=p1.get(i);
			}catch(Exception e){
				
			}
			for (int j=0;j<max;j++){
				String b=null;
				try{
					b=p2.get(j);
				}catch(Exception e){
					
				}
				
				if (a!=null&&b!=null){
					if(a.equals(b)){
						double d=0;
						cost[i][j]=d;
					}
					else
					{
						double d=1;
						cost[i][j]=d;	
					}

				}
				else{
					cost[i][j]=1;
				}
				
				

			}
		}
		return cost;	
	}
	
}
