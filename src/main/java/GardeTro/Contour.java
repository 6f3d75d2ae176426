package GardeTro;

import java.awt.Polygon;

/**The extended "Polygon" class */
public class Contour extends Polygon {
    /**
     * Sum of the edges between consecutive points, without the closing edge from last to first;
     * each mutator keeps it current.
     */
    private double openPerimeter = 0;

    /** Adds a point at the end of the shape to the specified location */
    public void addPointAtEnd(int x, int y) {
        super.addPoint(x, y);
        // For the first point, distance(0, -1) is 0, so the sum stays 0.
        openPerimeter += distance(npoints - 1, npoints - 2);
    }

    /** Changes a point already in the shape to the specified location */
    public void changePoint(int index, java.awt.Point pt) {
        // Changes point when the index is valid
        if ((index < npoints) && (index >= 0)) {
            // distance() returns 0 for an index out of range, so an end point adjusts only the one
            // edge it has.
            openPerimeter -= distance(index, index - 1);
            openPerimeter -= distance(index, index + 1);
            xpoints[index] = pt.x;
            ypoints[index] = pt.y;
            openPerimeter += distance(index, index - 1);
            openPerimeter += distance(index, index + 1);
            invalidate();
        }
    }

    /** Removes a point with the specified index */
    public void removePoint(int index) {
        // Drops both edges around the point and adds the edge that bridges the gap; at either end
        // the missing terms count as 0.
        openPerimeter -= distance(index - 1, index);
        openPerimeter -= distance(index, index + 1);
        openPerimeter += distance(index - 1, index + 1);
        for (int i = index; i < npoints - 1; i++) {
            // Move all the rest of elements up
            xpoints[i] = xpoints[i + 1];
            ypoints[i] = ypoints[i + 1];
        }
        npoints--;
        invalidate();
    }

    /** Removes all consecutive duplicate points */
    public void removeDuplicates() {
        for (int i = 0; i < npoints - 1; i++) {
            if ((xpoints[i] == xpoints[i + 1]) && (ypoints[i] == ypoints[i + 1])) {
                removePoint(i);
                // Recheck the same position against the point that moved into it
                i--;
            }
        }
    }

    /** Returns a java.awt.Point for the point specified by index */
    public java.awt.Point getPoint(int index) {
        // Makes sure that index is always within the real range
        int p = index;
        // Wraps by one step only: any index at or above npoints gives point 0, and any negative
        // index gives the last point.
        if (p >= npoints) {
            p = 0;
        } else if (p < 0) {
            p = npoints - 1;
        }
        java.awt.Point pt = new java.awt.Point(xpoints[p], ypoints[p]);
        return pt;
    }

    /** Returns the number of points in the Contour object */
    public int getNumPoints() {
        return npoints;
    }

    /** Computes the distance between two points */
    public double distance(int index1, int index2) {
        double dist = 0;
        // Computes distance only when both indexes are within range
        if (index1 >= 0 && index1 < npoints && index2 >= 0 && index2 < npoints) {
            double xDiff = xpoints[index1] - xpoints[index2];
            double yDiff = ypoints[index1] - ypoints[index2];
            dist = Math.sqrt(xDiff * xDiff + yDiff * yDiff);
        }
        return dist;
    }

    /** Determines the perimeter of the shape */
    public double perimeter() {
        // Adds the closing edge. For (0,0), (3,0), (3,4): open sum 3+4=7, closing edge 5,
        // perimeter 12.
        return (openPerimeter + distance(npoints - 1, 0));
    }

    /** Computes the average distance between adjacent vertices */
    public double avgDist() {
        // An empty contour gives 0/0, which is NaN.
        return perimeter() / npoints;
    }

}
