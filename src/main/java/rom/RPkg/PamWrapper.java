/*
 * Clusters items with R's pam from the cluster package, using a precomputed square dissimilarity
 * matrix over a caller-supplied Rserve connection. It returns each item's cluster number, and main
 * runs a four-item example.
 */
package rom.RPkg;

import org.rosuda.JRclient.REXP;
import org.rosuda.JRclient.Rconnection;

public class PamWrapper  {

	
	public static double[] pamDissimilarityMatrix(double[][] dissimMatrix, int numberOfClusters,Rconnection c) throws Exception {
		double vin[] = new double[dissimMatrix.length * dissimMatrix.length];
		// Element (i,j) lands at i*n+j, but R's matrix() fills by column, so R receives the
		// transpose, which equals the input only when it is symmetric.
		for (int i = 0; i < dissimMatrix.length; i++) {
			for (int j = 0; j < dissimMatrix.length; j++) {
				vin[i * dissimMatrix.length + j] = dissimMatrix[i][j];
			}
		}
		c.assign("x",vin);
		c.voidEval("xm<-matrix(x,"+dissimMatrix.length+","+dissimMatrix.length+")");
		c.voidEval("require(cluster)");
		c.voidEval("xmc<-pam(xm,k="+numberOfClusters+","+"diss=TRUE)");
		REXP rexp = c.eval("xmc$clustering");
		double[] clustering = rexp.asDoubleArray();

		return clustering;
	}
	public static void main(String args[]) throws Exception {
		Rconnection c =  new Rconnection("127.0.0.1");
		double[][] diss=new double[4][4];
		// the diagonal
		diss[0][0]=0.0;
		diss[1][1]=0.0;
		diss[2][2]=0.0;
		diss[3][3]=0.0;
		// line 1
		diss[0][1]=1.0;
		diss[0][2]=5.0;
		diss[0][3]=5.0;
		// ligne 2
		diss[1][0]=1.0;
		diss[1][2]=6.0;
		diss[1][3]=6.0;
		// ligne 3
		diss[2][0]=5.0;
		diss[2][1]=6.0;
		diss[2][3]=1.0;
		// ligne 4
		diss[3][0]=5.0;
		diss[3][1]=6.0;
		diss[3][2]=1.0;
		
		// Pairs 0–1 and 2–3 are 1 apart while cross pairs are 5 or 6, so k=2 separates those two
		// pairs.
		double[] clustering= pamDissimilarityMatrix(diss,2,c);
		for(int i=0;i<clustering.length;i++) {
			System.out.println(""+clustering[i]);
		}
		c.close();
	}	
}
