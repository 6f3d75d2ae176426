package rom.RPkg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.rosuda.JRclient.REXP;
import org.rosuda.JRclient.Rconnection;

public class ClaraWithoutNumberOfClusters 
{

	 public static final String  EUCLIDEAN = "euclidean";
	 public static final String  MANHATTAN = "manhattan";
	 	 
	 /**
	  * The best average silhouette width must exceed this for the data to count as clustered.
	  */
	 public static final double THRESHOLD_SIL = 0.299;

	 /**
	  * The number of samplings to try. 
	  * Maybe it should be increased ?     
	  */
	 public static final int NUMBER_OF_SAMPLINGS = 10;



		/**
		 * Get the best number of clusters and its silhouette width on a sample of the data
		 * 
		 * @param in the data
		 * @param metric the mmetric to use, EUCLIDEAN or MANHATTAN
		 * @param c the connection to R
		 * @return the number of clusters with the highest silhouette width, and that width
		 * @throws Exception
		 */
	 public static IntermediarOutput claraIntermediar(double[][] in , String metric,Rconnection c) throws Exception
	 {
			IntermediarOutput res = null;
//		    convert input to a matrix formatted as a vector (because of R)
			double [] inAsVector = new double[in.length*in[0].length];
			// Column-major order, as R fills a matrix column by column
			for( int i = 0 ; i < in.length ; i ++ ) {
				for ( int j = 0 ; j < in[0].length ; j ++ ) {
					// Element (i,j) goes to j*rows+i: with 3 rows, in[1][1] lands at index 4.
					inAsVector[(j*in.length)+i] = in[i][j];
				}   
		    }
			// More than 800 rows gives a 200-row sample; otherwise every row is used.
			int sampleSize = 200;
			if( in.length > 800 ) {
				sampleSize = 200;
			}
			else {
				sampleSize = in.length;
			} 
			System.out.println("sampleSize="+sampleSize);
			// put that inAs vector in R 
			c.assign( "inAsVector" , inAsVector );
			
			// convert input to matrix
			c.voidEval("initial<-matrix(inAsVector,"+in.length+","+in[0].length+")");
			
			c.voidEval("require(cluster)");
		
			c.voidEval("a <- initial[sample(nrow(initial),"+sampleSize+"),]");
				c.voidEval("ar <- agnes(a)");
			// k runs from 2 to nrow(a)-1, so the sample needs at least 3 rows. Silhouette widths
			// lie in [-1,1], so the start value -2 ensures the first k sets maxIndex.
			c.voidEval(
					"dists <- daisy(a);" +
					"maxIndex <- -1;" +
					"max <- -2;" +
					"for(k in 2: ("+"nrow(a)-1" +")){" +
					"level <- cutree(ar,k);" +
					"s <- silhouette(level,dists);" +
					"summ <- summary(s)$avg.width;" +
					"if(k==2) " +
					"v<-summ;" +
					"else" +
					"v <- c(v,summ);" +
					"if(max<summ){" +
							"maxIndex <- k;" +
							"max <- summ;" +
						"}" +
					"}");

			REXP r1 = c.eval("max");
			REXP r2 = c.eval("maxIndex");
			// Holds the k with the widest average silhouette and that width.
			res = new IntermediarOutput( r2.asInt() , r1.asDouble() );
			return res;
	}




	 /**
	  * Performs a clustering, selecting the number of clusters from the data
	  * @param in
	  * @param metric  :EUCLIDEAN OR MANHATTAN
	  * @param c the connection to R
	  * @return the selected number of clusters
	  * @throws Exception
	  */
	 public static int clara( double[][] in , String metric , Rconnection c ) throws Exception {

		 	int k = NUMBER_OF_SAMPLINGS; 
		 	ArrayList al = new ArrayList();
		 	// Each call draws a new random sample, so results may differ between runs.
		 	for (int i = 1 ; i <= k ; i ++ ) {
		 		IntermediarOutput cio = claraIntermediar( in , metric , c );
		 		al.add(cio);
		 	}
		 	Collections.sort(al,new IntermediarOutputComparator());
		 	System.out.println(al.get(0));
			IntermediarOutput io = (IntermediarOutput)al.get(0);
			boolean flag;
			if( io.silhouetteWidth > THRESHOLD_SIL ) {
				System.out.println("PROCEED WITH "+io.numberOfClusters);
				flag = false;
			}
			else {
				System.out.println("NO CLUSTER STRUCTURE FOUND "); 
				flag = true;
			}

			

						
			int[] clustering = null;
			if( flag ) {
				// No cluster structure: all elements are in the same cluster
				clustering  = new int[in.length]; // all numbers should be equals to one
				for ( int i = 0 ; i < clustering.length ; i ++ ) {
					clustering[i] = 1;
				}
			}
			else {
			// Uses the R variable "initial" left by the last claraIntermediar call, so this must
			// run on the same connection afterwards.
			c.voidEval("vinc<-clara(initial,k="+io.numberOfClusters+","+"metric=\""+metric+"\")");
			REXP rexp = c.eval("vinc$clustering");
			clustering  = rexp.asIntArray();
	        System.out.println(rexp);
	
			}
		 		// One cluster when no structure is found, otherwise the count from the best sampling.
		 		return flag ? 1 : io.numberOfClusters;
		}
	 
	public static int claraWithoutConnection(double[][] in,String metric)
	throws Exception
	{
		// Needs an R server listening on the local host.
		Rconnection c = new Rconnection("127.0.0.1");
		try {
			int clustering = ClaraWithoutNumberOfClusters.clara( in , metric , c );
			return clustering;
		}
		finally {
			c.close();
		}
	}


	public static void main(String[] args) throws Exception {
		double[][] in = CCFileReader.readTable("./files/iris.txt.arff");
		System.out.println(new Date());
		ClaraWithoutNumberOfClusters.claraWithoutConnection(in,ClaraWithoutNumberOfClusters.EUCLIDEAN);
		System.out.println(new Date());
	}

}
