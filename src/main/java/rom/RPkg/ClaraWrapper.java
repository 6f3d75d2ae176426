package rom.RPkg;

import org.rosuda.JRclient.REXP;
import org.rosuda.JRclient.Rconnection;

/**
 * Runs clara from R's cluster package through an Rserve connection on the local host. Each call
 * opens its own connection and closes it before returning.
 */
public class ClaraWrapper  {

	public static final String EUCLIDEAN = "euclidean";
	public static final String MANHATTAN = "manhattan";
	/**
	 * Returns one 1-based cluster number per input row, as doubles, in input row order.
	 */
	public static double[] claraDealingWithHerOwnConnection(double[][] data, int numberOfClusters,String metric) throws Exception {
		Rconnection c =  new Rconnection("127.0.0.1");
		try {
		// column-major copy of the data, as expected by R's matrix()
		double vin[] = new double[data.length * data[0].length];
		// clara needs fewer clusters than rows, so k drops to rows minus one: 5 rows with k=60
		// runs with k=4.
		if(data.length<=numberOfClusters) {
			numberOfClusters=data.length-1;
		}
		for (int i = 0; i < data[0].length; i++) {
			for (int j = 0; j < data.length; j++) {
				// Row j, column i goes to index i*rows + j. With 3 rows, data[1][2] lands at index
				// 7.
				vin[i * data.length + j] = data[j][i];
			}
		}
		c.voidEval("require(cluster)");
		c.assign("inAsVector", vin);
		c.voidEval("initial<-matrix(inAsVector," + data.length + ","
				+ data[0].length + ")");
		// the metric is passed as an R variable, never pasted into the R code
		c.assign("claraMetric", metric);
		// compute the clustering result
		c.voidEval("vinc<-clara(initial,k=" + numberOfClusters + "," + "metric=claraMetric,stand=TRUE)");
		// get the result
		REXP rexp = c.eval("vinc$clustering");
		// rexp is now a vector containing the cluster of each instance
		double[] clustering = rexp.asDoubleArray();
		return clustering;
		} finally {
			c.close();
		}
	}
	/**
	 * Returns one row per cluster holding the medoid's coordinates. ClusteringRelabelling compares
	 * these rows for exact equality with the input rows.
	 */
	public static double[][] claraDealingWithHerOwnConnectionMedoids(double[][] data, int numberOfClusters,String metric) throws Exception {
		Rconnection c =  new Rconnection("127.0.0.1");
		try {
		// column-major copy of the data, as expected by R's matrix()
		double vin[] = new double[data.length * data[0].length];
		if(data.length<=numberOfClusters) {
			numberOfClusters=data.length-1;
		}
		for (int i = 0; i < data[0].length; i++) {
			for (int j = 0; j < data.length; j++) {
				vin[i * data.length + j] = data[j][i];
			}
		}
		c.voidEval("require(cluster)");
		c.assign("inAsVector", vin);
		c.voidEval("initial<-matrix(inAsVector," + data.length + ","
				+ data[0].length + ")");
		// the metric is passed as an R variable, never pasted into the R code
		c.assign("claraMetric", metric);
		// compute the clustering result
		c.voidEval("vinc<-clara(initial,k=" + numberOfClusters + "," + "metric=claraMetric,stand=TRUE)");
		// get the result
		REXP rexp = c.eval("vinc$medoids");
		// rexp is now a matrix containing the medoid of each cluster
		double[][] clustering = rexp.asDoubleMatrix();
		return clustering;
		} finally {
			c.close();
		}
	}
	public static void main(String[] args) throws Exception {
	}
	
}
