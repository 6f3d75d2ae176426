package eb.refactor;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Utility for creating a LOCAL reference system.
 *
 * Points are projected onto an axis going through the
 * gravity center of a set of points; the projections
 * give an interval (first and last projected value).
 */
public class LocalReferenceSystem{

    /**
     * Returns left and right limit for the INTERVAL obtained by
     * projecting the other points over the line going through
     * the gravity center of x and y
     *
     * -x,y array of coordinates
     * -otherX,otherY array of coordinates
     */
    public static double[] getInterval(double[] x, double[] y,
				       double[] otherX, double[] otherY){

	//angle for line going through
	// mass center of x and y
	double angle =  getAngle(x,y);

	double k = Math.tan(angle);

	//getting coordinates of mass centers

	double xm, ym;
	xm = getGC(x); ym = getGC(y);
	ArrayList alX = new ArrayList();
	// -0.0 compares equal to 0.0. At angle zero the raw x values are used, because 1/k below would
	// divide by zero.
	if(angle == 0.0 || angle== -0.0){
	    for(int i=0;i<otherX.length;i++){
		alX.add(new Double(otherX[i]));
	    }
	}else{
	    for(int i=0;i<otherX.length;i++){
		// x coordinate of the perpendicular foot of (otherX, otherY) on the line through (xm, ym)
		// with slope k. With k=1, centre (0,0) and point (2,0), the result is 1.
		double xp = (-1*ym + otherY[i] + k*xm+ 1/k*otherX[i])
		    *(k/(1+k*k));
		alX.add(new Double(xp));
	    }
	}
	//getting first and last to be the resulted interval
	Collections.sort(alX);
	double start = ((Double)alX.get(0)).doubleValue();
	double end = ((Double)alX.get(alX.size()-1)).doubleValue();
	double[] res = new double[2];
	res[0]=start; res[1]=end;

	return res;
    }



    public static double[] getSecondInterval(double[] x, double[] y,
				       double[] otherX, double[] otherY){

	//angle for line going through
	// mass center of x and y
	double angle =  getAngle(x,y);

	//considering perpendicular line so perpendicular slope
	//tang(alfa+pi/2)= -1/tan alfa
	double k = Math.tan(angle);
	//getting coordinates of mass centers

	double xm, ym;
	xm = getGC(x); ym = getGC(y);
	ArrayList alX = new ArrayList();
	if(angle == 0.0 || angle == -0.0){
	    for(int i=0;i<otherY.length;i++){
		alX.add(new Double(otherY[i]));
	    }
	}else{
	    // Slope of the perpendicular line, since tan(a+π/2) = -1/tan a.
	    k=-1/k;
	    for(int i=0;i<otherX.length;i++){
		double xp = (-1*ym + otherY[i] + k*xm+ 1/k*otherX[i])
		    *(k/(1+k*k));
		alX.add(new Double(xp));
	    }
	}
	//getting first and last to be the resulted interval
	Collections.sort(alX);
	double start = ((Double)alX.get(0)).doubleValue();
	double end = ((Double)alX.get(alX.size()-1)).doubleValue();
	double[] res = new double[2];
	res[0]=start; res[1]=end;

	return res;
    }


    public static double getGC(double[] x){
	// An empty array gives 0.0 instead of dividing by zero.
	if(x.length==0) return 0.0;
	double res = 0.0;
	for(int i=0;i<x.length;i++) res+=x[i];
	res /= x.length;
	return res;
    }


    public static double getAngle(double[] x, double[] y){
	//orientation from second order central moments
	double m11=0, m20=0, m02=0;
	double xm=0,ym=0;
	for(int i=0;i<x.length;i++){
	    xm +=x[i];
	    ym +=y[i];
	}
	xm/=(1.0*x.length);
	ym/=(1.0*x.length);
	for(int i=0;i<x.length;i++){
	    m11 +=(x[i]-xm)*(y[i]-ym);
	    m20 +=(x[i]-xm)*(x[i]-xm);
	    m02 +=(y[i]-ym)*(y[i]-ym);
	}
	// The result lies in [-π/4, π/4]. When m11 and m20-m02 are both zero, the ratio is NaN and so
	// is the angle.
	double res =  0.5*Math.atan(2*m11/(m20-m02));
	return res;
    }



    public static void main(String[] s){
	double[] x = new double[4];
	double[] y = new double[4];
	double[] z = new double[1];
	double[] w = new double[1];

	x[0]=1; x[1]=3; x[2]=5; x[3]=6;
	y[0]=1; y[1]=3; y[2]=5; y[3]=6;

	z[0]=0; w[0]=10;


	double angle = getAngle(z,x);
	System.out.println("angle="+angle + " normal="+ (360*angle/(2*Math.PI)) +
			   " perpendicular=" + (angle+Math.PI/2)+ " normal="+ (360*(angle+Math.PI/2)/(2*Math.PI)) );

	double[] interval = getInterval(x,y,z,w);
	System.out.println(" start="+interval[0]+ " end="+interval[1]);

    }


}
