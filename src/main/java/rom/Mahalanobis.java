/*
 * Computes the quadratic form of the difference of two vectors with a supplied matrix and returns
 * its square root.
 */
package rom;

import Jama.Matrix;

import rom.RomExceptionPkg.RomException;

/** Distance de Mahalanobis
 * 
 *
 */
public class Mahalanobis {
	  public double Distance(Matrix CovarianceMatrix, double[] V1,  double[] V2) throws RomException {
	    if(V1.length!=V2.length)
	    	throw new RomException("Error V2 and V1 must have the same size");
	    if(V1.length!=CovarianceMatrix.getColumnDimension()){
	    	throw new RomException("Error Covariance matrix size");
	    }
	    	
	    // Each vector becomes a 1xn row matrix and is transposed to a column; left is (V1-V2) as a
	    // row and right the matching column, so the product is 1x1.
	    double Xd[][] = new double[1][V1.length];
	    double Yd[][] = new double[1][V2.length];
	    for (int i=0;i<V1.length;i++){
	    	Xd[0][i]=V1[i];
	    	Yd[0][i]=V2[i];
	    }
	    Matrix x = new Matrix(Xd);
	    Matrix y = new Matrix(Yd);
	    x = x.transpose();
	    y = y.transpose();
	    Matrix left = x.minus(y).transpose();
	    Matrix right = left.transpose();
	    Matrix result = left.times(CovarianceMatrix);
	    result = result.times(right);
	    
	    // For example, with the 2x2 identity, (3,4) and (0,0) give sqrt(25) = 5.
	    return Math.sqrt(result.get(0,0));
	  }

	  public static void main(String[] args) {
	  }
}
