package eb.refactor;

import java.util.Comparator;

/**
 * orders points by their distance from a fixed initial point
 */
public class ProjectionDistanceComparator implements Comparator{

    public double xInit, yInit;
    public TPoint tp;//topologyPoint

    /**
     * distances are measured from (x, y)
     *
     */
    public ProjectionDistanceComparator(double x, double y) {
        xInit = x; yInit = y;
        tp = new TPoint(-1, x,y);
    }

    /**
     * Both arguments must be TPoint, or the cast throws. Points at equal distance compare as 0, so
     * a sorted set would keep only one of them.
     */
    public int compare(Object o1, Object o2){

        TPoint tp1, tp2;
        tp1=(TPoint)o1; tp2=(TPoint)o2;

        double dist1 = tp.getDistance(tp1);


        double dist2 = tp.getDistance(tp2);
        if(dist1<dist2) return -1;
        if(dist1>dist2) return 1;
        else return 0;
    }

     public static void main(String[] s){

     }


}
