/*
 * Statistics on int and double arrays: the constructor sums, over X, the absolute distance of each
 * element from Y's mean in units of Y's sample standard deviation. Helpers give means, sample
 * variance and standard deviation, which the constructor uses.
 */
package rom;

import Jama.Matrix;

import rom.RomExceptionPkg.RomException;

/** Distance de Mahalanobis
 * 
 *
 */

public class Mahalanobisold {

	  private Matrix dist;
	  /**
	   * Set once by the constructor and only read back through getMahalanobisDistance.
	   */
	  private double distance;
	  
	  public Mahalanobisold(int[] X, int[] Y) throws RomException {
	    if(X.length!=Y.length)throw new RomException("Error X and Y must have the same size");
	    double Xd[][] = new double[1][X.length];
	    double Yd[][] = new double[1][Y.length];
	    for (int i=0;i<X.length;i++){
	    	Xd[0][i]=X[i];
	    	Yd[0][i]=Y[i];
	    }
	    Matrix x = new Matrix(Xd);
	    Matrix y = new Matrix(Yd);
	    double mean = this.getMeanVector(Yd[0]);
	    double std = this.getStandardDeviation(Yd[0]);
	    distance = 0;
	    // For X=(1,2,3) and Y=(2,4,6): Y's mean is 4 and std is 2, giving (3+2+1)/2 = 3.0.
	    for (int i=0;i<X.length;i++)
	      distance += Math.abs((X[i]-mean))/std; 
	  }
	
	public double getMahalanobisDistance(){
		return distance;
	}

	  /**
	   * Centers X and Y on their own means, divides by n-1, and returns a 1x1 matrix.
	   */
	  public Matrix getCovarianceMatrix(double[] X,double[] Y){
		  int nbvar = X.length;
		  double meanx = getMeanVector(X);
		  double meany = getMeanVector(Y);
		  double cov=0;
		  for (int k=0;k<=nbvar-1;k++){
			  cov +=(X[k]-meanx)*(Y[k]-meany);
		  }
		  // Sample covariance divides by n-1, so arrays of length 1 yield 0/0 = NaN.
		  cov /=nbvar-1;
		  double covariance[][] = new double[1][1];
		  covariance[0][0]=cov;
		  return new Matrix(covariance);
	  }

	  /**
	   * Sample variance of X; for (2,4,6), (4+0+4)/2 = 4.
	   */
	  public double getCovarianceMatrix(double[] X){
		  int nbvar = X.length;
		  double meanx =getMeanVector(X);
		  double cov=0;
		  for (int k=0;k<=nbvar-1;k++){
			  cov +=(X[k]-meanx)*(X[k]-meanx);
		  }
		  cov /=nbvar-1;
		  return cov;
	  }
	  
	  public double getStandardDeviation(double[] X){
		  return Math.sqrt(getCovarianceMatrix(X));
	  }
	  
	  /**
	   * Element-wise average of X and Y, sized by X, so Y must be at least as long.
	   */
	  public double[] getMeanVector(double[] X, double[] Y) {
		  double[] mean = new double[X.length]; 
		  for(int k=0;k<=X.length-1;k++)
			  mean[k] += X[k] + Y[k];
		  for(int k=0;k<=X.length-1;k++)
			  mean[k] /= 2;
		  return mean;  
	  }

	  public double getMeanVector(double[] X) {
		  double mean = 0; 
		  for(int k=0;k<=X.length-1;k++)
			  mean += X[k] ;
		  // An empty array gives 0/0 = NaN.
		  return mean /X.length;  
	  }
	  
	  public static void main(String[] arg) throws RomException{		  
		  int[] X=new int[3];
		  int[] Y=new int[3];
		  X[0]=1;X[1]=2;X[2]=3;
		  Y[0]=2;Y[1]=4;Y[2]=6;
		  Mahalanobisold d = new Mahalanobisold(X,Y);
		  System.out.println(d.getMahalanobisDistance());
	  }
}
