package MelbeVio;

import java.awt.Rectangle;
import java.util.ArrayList;

import rom.Distance;
import rom.Pair;
import rom.Tools;

public class Blob {
	public double[] Feature;
	public int id;
	public String imagename;
	public String Word;
	public Rectangle BoundingBox;
	public static void main(String[] args) {

	}

	/**
	 * This method finds the most similar centroid (in term of Euclidean Distance) of the KMeans to the specific blob.
	 * It is like converting blob to word
	 * @param centroid: recorded centroids of the kmean clustering
	 * @param mins: minimum value of each channel of every blobs
	 * @param maxs: maximum value of each channel of every blobs
	 */
	public void MostSimilarWord(ArrayList<double[]> centroid,double[] mins,double[] maxs){
		ArrayList<Pair> L=new ArrayList<Pair>();
		
		// Features are normalised with mins and maxs first, so centroids must be in the same
		// normalised space.
		double[] v1=new Tools().Normalize(Feature,mins,maxs);
		for (int i=0;i<centroid.size();i++){
			double[] v2=centroid.get(i);
			double dist=new Distance().DistBetweenVect(v1, v2);
			L.add(new Pair(i,dist));
		}
		new Tools().AscendingSortPair(L);
		// The nearest centroid's index becomes Word, and an empty centroid list makes get(0)
		// throw.
		Pair p=L.get(0);
		Word=""+p.getIndex();
		
	}
	

}
