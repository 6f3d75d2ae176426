/*
 * Computes six shape moments of a grayscale image: getHu binarizes the pixels, builds a matrix
 * from them and fills a six-slot array from moment2 through moment7. Each moment combines values
 * from mumu. mumu normalizes central moments from qoNormalize. qoNormalize centers raw moments
 * from gravity on the centroid given by X8 and Y8. No state is kept between calls, and each method
 * recomputes everything it needs from the matrix.
 */
package SyreZo;

import FennoRen.HandlingImage;

public class Hu {
	
	public double[] getHu(int pix[],int w, int h)
	{
		
		int N=w;
		
		int M=h;
		
		double [] momentTab=new double[6];
		
		//return a binary image
		 int [] array1=new HandlingImage().GrayToBinary(pix, M, 125);//dlight:1,dark:0

		// Every loop below reads matrix[i][j] with i below N (the width) and j below M (the
		// height), so the matrix must have at least that shape or the loops throw
		// ArrayIndexOutOfBoundsException.
		int [][] matrix=new HandlingImage().ArrayToMatrix(array1, M, N);
	
		double p=moment2(matrix, N, M);
		
		// Slot k of the result holds moment k+2, and moment1 is left out, so for example slot 5
		// holds moment7.
		momentTab[0]=p;
		
		p=moment3(matrix, N, M);
		
		momentTab[1]=p;
		
		p=moment4(matrix, N, M);
		
		momentTab[2]=p;
		
		p=moment5(matrix, N, M);
		
		momentTab[3]=p;
		
		p=moment6(matrix, N, M);
		
		momentTab[4]=p;
		
		p=moment7(matrix, N, M);
		
		momentTab[5]=p;
		
		return  momentTab;
		
	}
	
	
	public static void main(String[] args) {
	}
	
	//raw moment of order (p,q)
	public double gravity(int [][]matrix,double p,double q,int N,int M)
	{
		double somme=0;
		
		// Coordinates start at 1, so matrix[0][0] contributes 1^p*1^q. With p=q=0 each term is
		// just the pixel value, so for a 0/1 image the sum is the count of lit pixels.
		for(int i=0;i<N;i++)
		{
			for(int j=0;j<M;j++)
			{
				somme+=Math.pow(i+1,p)*Math.pow(j+1,q)* matrix[i][j];
				//Math.pow(x,y) means x to the y power,=x^y 
			}
		}
		return somme;
	}	
	
    // x coordinate of the center of mass
    public double X8(int [][]matrix,int N ,int M)
    {
   	
   	 double m10=gravity(matrix,1,0,N,M);
   	 
   	 double m00=gravity(matrix,0,0,N,M);
      // If no pixel is nonzero, m10 and m00 are both 0 and this returns NaN, which then carries
      // into every moment.
      return m10/m00; 	
    }
    
    // y coordinate of the center of mass
    public double Y8(int [][]matrix,int N,int M)
    {
   	
   	 double m01=gravity(matrix,0,1,N,M);
   	 
   	 double m00=gravity(matrix,0,0,N,M);
      return m01/m00; 	
      }
	
   // central moment of order (x,y)
	public double qoNormalize(int [][]matrix,double x,double y,int N,int M)
	{
		double somme=0;
		
		// X8 and Y8 are recomputed on every call, so one qoNormalize makes five passes over the
		// matrix: four raw-moment passes and the centered sum.
		double X8=X8(matrix,N,M);
		double Y8=Y8(matrix,N,M);
		
		for(int i=0;i<N;i++)
		{
			for(int j=0;j<M;j++)
			{
				somme+=Math.pow(i+1-X8,x)*Math.pow(j+1-Y8,y)* matrix[i][j];
			}
		}
		return somme;
	}	
	
	// normalized central moment of order (x,y)
	public double mumu(int [][]matrix,double x,double y,int N,int M)
  	{
	// For order (2,0), phi is 2 and the divisor is (mu20+mu02)^1. For order (3,0), phi is 2.5 and
	// the divisor is (mu20+mu02)^1.25. The divisor is the second-order spread around the centroid.
	double phi=((x+y)/2+1);
	
	  double temp1=qoNormalize(matrix,2,0,N,M)+qoNormalize(matrix,0,2,N,M);
	  
	  temp1=Math.pow(temp1, phi/2);
	  
	  // A single lit pixel makes every central moment 0, so 1/temp1 is infinite and the product is
	  // NaN.
	  double result=(1/temp1)*qoNormalize(matrix,x,y,N,M);
	
	return result;
  	}
  	
  	
  	//Hu's moment
   //6 two normalized 
   public double moment1(int [][]matrix,int  N,int M)
  	 {
    
	  // With this normalization the sum is (mu20+mu02)/(mu20+mu02), so it equals 1 whenever the
	  // spread is nonzero.
	  double p=mumu(matrix,2,0,N,M)+mumu(matrix,0,2,N,M);
	 
	  return p;
 }
    //2order   
   public double moment2(int [][]matrix,int  N,int M)
	 {
   
	  // Result is (eta20-eta02)^2 + 4*eta11^2, with each eta taken from mumu.
	  double temp1=mumu(matrix,2,0,N,M)-mumu(matrix,0,2,N,M);
	  
	  temp1=Math.pow(temp1, 2);
	  
	  double temp2=mumu(matrix,1,1,N,M);
	  
	  temp2=Math.pow(temp2, 2);
	  
	  temp2*=4;
	  
	  double res=temp1+temp2;
	  
	  return res;
	  
  }
   
   
   //3order   
   public double moment3(int [][]matrix,int  N,int M)
	 {
   
	
	  // Sums the squares of (eta30-3*eta12) and (3*eta21-eta03).
	  double temp1=mumu(matrix,3,0,N,M)-3*mumu(matrix,1,2,N,M);
	 
	  temp1=Math.pow(temp1, 2);
	  
	  double temp2=3*mumu(matrix,2,1,N,M)-mumu(matrix,0,3,N,M);
	  
	  temp2=Math.pow(temp2, 2);
	  
	  double res=temp1+temp2;
	  
	  return res;
 }
   
   
   //4 order
   public double moment4(int [][]matrix,int  N,int M)
	 {
   
	
	  double temp1=mumu(matrix,3,0,N,M)+mumu(matrix,1,2,N,M);
	 
	  temp1=Math.pow(temp1, 2);
	  
	  double temp2=mumu(matrix,2,1,N,M)+mumu(matrix,0,3,N,M);
	  
	  temp2=Math.pow(temp2, 2);
	  
	  double res=temp1+temp2;
	  
	  return res;
 }
    
   //5order  temp1*temp2*(temp3-temp4) + temp5*temp6*(temp7-temp8);
   public double moment5(int [][]matrix,int  N,int M)
	 {
   
	
	  
	  // temp2, temp3 and temp7 share the sum eta30+eta12, and temp4, temp6 and temp8 share
	  // eta21+eta03. Each mumu call still recomputes its value from the matrix.
	  double temp1=mumu(matrix,3,0,N,M)-3*mumu(matrix,1,2,N,M);
	  
	  double temp2=mumu(matrix,3,0,N,M)+mumu(matrix,1,2,N,M);
	  
	  double temp3=mumu(matrix,3,0,N,M)+mumu(matrix,1,2,N,M);
	 
	  temp3=Math.pow(temp3, 2);
	  
	  double temp4=mumu(matrix,2,1,N,M)+mumu(matrix,0,3,N,M);
	  
	  temp4=Math.pow(temp4, 2);
	  
	  temp4*=3;

	  double temp5=3*mumu(matrix,2,1,N,M)-mumu(matrix,0,3,N,M);
	  
	  double temp6= mumu(matrix,2,1,N,M)+mumu(matrix,0,3,N,M);
	  
	  double temp7=mumu(matrix,3,0,N,M)+mumu(matrix,1,2,N,M);
	  
	  temp7=Math.pow(temp7, 2);
	  
	  temp7*=3;
	  
	  double temp8=mumu(matrix,2,1,N,M)+mumu(matrix,0,3,N,M);
	  
	  temp8=Math.pow(temp8, 2);
	  
	  // Result is (eta30-3*eta12)(eta30+eta12)[(eta30+eta12)^2-3(eta21+eta03)^2] +
	  // (3*eta21-eta03)(eta21+eta03)[3(eta30+eta12)^2-(eta21+eta03)^2].
	  double res=temp1*temp2*(temp3-temp4) + temp5*temp6*(temp7-temp8);
	  
	  return res;
 }
    
   //6
   public double moment6(int [][]matrix,int  N,int M)
	 {
   
	
	  
	  double temp1=mumu(matrix,2,0,N,M)-mumu(matrix,0,2,N,M);
	  
	  double temp2=mumu(matrix,3,0,N,M)+mumu(matrix,1,2,N,M);
	  
	  temp2=Math.pow(temp2, 2);
	  
	  double temp3=mumu(matrix,2,1,N,M)+mumu(matrix,0,3,N,M);
	  
	  temp3=Math.pow(temp3, 2);
	  
	  double temp4=mumu(matrix,1,1,N,M);
	 	  
	  temp4*=4;

	  double temp5=mumu(matrix,3,0,N,M)+mumu(matrix,1,2,N,M);
	  
	  double temp6=mumu(matrix,2,1,N,M)+mumu(matrix,0,3,N,M);
	  
	  // temp4 is 4*eta11 and multiplies both third-order sums.
	  double res=temp1*(temp2-temp3) + temp4*temp5*temp6;
	  
	  return res;
 }	 
 
   //7         
  public double moment7(int [][]matrix,int  N,int M)
	 {
  
	 // Compared with moment5, the first factors (3*eta21-eta03) and (eta30-3*eta12) trade places,
	 // and the two products are subtracted instead of added.
	 double temp1=3*mumu(matrix,2,1,N,M)-mumu(matrix,0,3,N,M);
	 
	 double temp2=mumu(matrix,3,0,N,M)+mumu(matrix,1,2,N,M);
	  
	 double temp3=mumu(matrix,3,0,N,M)+mumu(matrix,1,2,N,M);
	 
	  temp3=Math.pow(temp3, 2);
	  
	  double temp4=mumu(matrix,2,1,N,M)+mumu(matrix,0,3,N,M);
	  
	  temp4=Math.pow(temp4, 2);
	  	  
	  temp4*=3;

	  double temp5=mumu(matrix,3,0,N,M)-3*mumu(matrix,1,2,N,M);
	  
	  double temp6=mumu(matrix,2,1,N,M)+mumu(matrix,0,3,N,M);
	  
	  double temp7=mumu(matrix,3,0,N,M)+mumu(matrix,1,2,N,M);
	  
	  temp7=Math.pow(temp7, 2);
	  
	  temp7*=3;
	  
	  double temp8=mumu(matrix,2,1,N,M)+mumu(matrix,0,3,N,M);
	  
	  temp8=Math.pow(temp8, 2);
	  
	  double res=temp1*temp2*(temp3-temp4) - temp5*temp6*(temp7-temp8);
	  
	  return res;
}
   
   // same as moment7, also storing the intermediate factors in tabmoment
   public double moment7(int [][]matrix,int  N,int M,double [] tabmoment)
	 {
  
	 double temp1=3*mumu(matrix,2,1,N,M)-mumu(matrix,0,3,N,M);
	 
	 double temp2=mumu(matrix,3,0,N,M)+mumu(matrix,1,2,N,M);
	  
	 double temp3=mumu(matrix,3,0,N,M)+mumu(matrix,1,2,N,M);
	 
	  temp3=Math.pow(temp3, 2);
	  
	  double temp4=mumu(matrix,2,1,N,M)+mumu(matrix,0,3,N,M);
	  
	  temp4=Math.pow(temp4, 2);
	  	  
	  temp4*=3;

	  double temp5=mumu(matrix,3,0,N,M)-3*mumu(matrix,1,2,N,M);
	  
	  double temp6=mumu(matrix,2,1,N,M)+mumu(matrix,0,3,N,M);
	  
	  double temp7=mumu(matrix,3,0,N,M)+mumu(matrix,1,2,N,M);
	  
	  temp7=Math.pow(temp7, 2);
	  
	  temp7*=3;
	  
	  double temp8=mumu(matrix,2,1,N,M)+mumu(matrix,0,3,N,M);
	  
	  temp8=Math.pow(temp8, 2);
	  
	  double res=temp1*temp2*(temp3-temp4) - temp5*temp6*(temp7-temp8);
	  
	  // tabmoment needs at least six slots. The result equals
	  // tabmoment[0]*tabmoment[1]*tabmoment[2] - tabmoment[3]*tabmoment[4]*tabmoment[5].
	  tabmoment[0]= temp1;
	  
	  tabmoment[1]= temp2;
	  
	  tabmoment[2]= (temp3-temp4);
	  
	  tabmoment[3]= temp5;
	  
	  tabmoment[4]= temp6;
	  
	  tabmoment[5]= (temp7-temp8);

	  return res;
}
   
}
