package CyneTor;

import GardeTro.Contour;
import java.awt.Point;

public class Snake{
  public static final int SHRINK = 0;      /*shrink the snake if possible */
  public static final int NO_SHRINK = 1;   /* don't let the snake shrink */

  private Contour contour = new Contour();              /* the contour of the snake */
  private int[][] imageValues;          /* the image data */
  private double[][] gradientValues;    /* the image gradient data */
  private int width;                    /* width of the image */
  private int height;                   /* height of the image */
  private double curvatureWeight;       /* weight for curvature data */
  private double continuityWeight;      /* weight for continuity data */
  private double gradientWeight;        /* weight for gradient data */
  private int    curveBehavior;         /* either SHRINK or NO_SHRINK */

  public Snake(int[][] imageVals, int w, int h){
    // Greedy active contour over intensities supplied by the caller. imageVals is indexed [x][y]
    // and must be at least w by h. No contour is placed here, so getContourFromOval has to run
    // before moveSnake, which otherwise returns 0.
    width = w;
    height = h;
    imageValues = new int[width][height];
    for( int y = 0; y < height; y++ )
      for( int x = 0; x < width; x++ )
        imageValues[x][y] = imageVals[x][y];

    // Needs imageValues filled first.
    computeGradientImage();

    // set the default values
    curvatureWeight = 1.0;
    continuityWeight = 1.0;
    // A gradient weight of 1.2 gives the edge term slightly more pull than continuity and
    // curvature.
    gradientWeight = 1.2;
    curveBehavior = SHRINK;
  }// end of Snake constructor

  /**
   * returns true if the contour was successfully set to the oval, false if too small a set of points
   * this method should be called only prior to calling the iterateSnake method
   */
  public boolean getContourFromOval(int initX, int initY, int ovalWidth,
      int ovalHeight, double pointSpacing) {
    // Traces a rectangle, not an oval, clockwise on screen from the top-left corner; the ellipse
    // perimeter only sets the point check. A 40x20 box at spacing 5 has axes 20 and 10, a
    // perimeter near 99.3, and so 20 points.
    int x, y, numContourPts;
    double xCenter, yCenter, angle, xAxis, yAxis, approxPerim, angleStep;
    boolean enoughPoints;

    xAxis = ovalWidth / 2.0;
    yAxis = ovalHeight / 2.0;
    approxPerim = 2.0 * Math.PI * Math.sqrt( (xAxis * xAxis + yAxis * yAxis) / 2.0 );

    xCenter = initX + xAxis;  // left boundary of oval plus 1/2 width
    yCenter = initY + yAxis;  // top boundary of oval plus 1/2 height

    numContourPts = (int)Math.round(approxPerim / pointSpacing);
    angleStep = (Math.PI * 2.0) / numContourPts;
    angle = 0.0;
    if (contour.getNumPoints() > 0)
      contour = new Contour();   // delete previous contour, if any
    // At least five points is what moveSnake requires.
    enoughPoints = (numContourPts > 4);
    if (enoughPoints) {
      // top of oval
      y = initY;
      // x += pointSpacing truncates to int at each step, so a spacing of 1.5 advances by 1.
      // pointSpacing must be at least 1 for these loops to end.
      for( x = initX; x < initX + ovalWidth; x += pointSpacing )
        contour.addPointAtEnd(x, y);
      // right of oval
      x = initX + ovalWidth;
      for( y = initY; y < initY + ovalHeight; y += pointSpacing )
        contour.addPointAtEnd(x, y);
      // bottom of oval
      y = initY + ovalHeight;
      for( x = initX + ovalWidth; x >= initX; x -= pointSpacing )
        contour.addPointAtEnd(x, y);
      // left of oval
      x = initX;
      // No closing point is added; the contour ends on the top edge or just below it.
      for( y = initY + ovalHeight; y >= initY; y -= pointSpacing )
        contour.addPointAtEnd(x, y);
    }//end if(enoughPoints) {...
    return enoughPoints;
  }// end of getContourFromOval method

  /**
   * moves the snake and returns the number of moves made
   * size is the maximum possible bounding box
   *
   * This method is what takes all the time, and therefore
   * should be improved
   */
  public int moveSnake( int size ) {
    int numPts;                                 /* total number of points in snake */
    int ptX, ptY;                               /* x,y-coordinates of the current point */
    int ptsMoved = 0;                           /* number of points moved */
    double maxCont, maxCurv, maxGrad, minGrad;  /* container for analysis of energies at a point */
    double diffGrad;                            /* difference between maxGrad and minGrad */
    double energy, minEnergy, centerEnergy;     /* energies for inspecting point */
    int i;                                      /* loop variable */
    int xMin, xMax;                             /* the minimum/maximum x-values for the new point */
    int yMin, yMax;                             /* the minimum/maximum y-values for the new point */
    int halfSize;                               /* the maximum offset from the center (for new point) */
    Point tempPoint, newPoint, testPoint;       /* temporary data used in processing energies */
    double[][] contArray, curvArray, gradArray; /* arrays of the energies */
    double tempCont, tempCurv, tempGrad;        /* continuity, curvature (smoothness), and image gradient energies */

    // Prints the weights on every pass.
    System.out.println("TOP cont: "+continuityWeight+" curv: "+curvatureWeight+" grad: "+gradientWeight);
    /*  size must be an odd number */
    halfSize = (size - 1) / 2;
    numPts = contour.getNumPoints();
    if (numPts < 5)
      return 0;

    testPoint = new Point(0, 0);
    contArray = new double[size][size];
    curvArray = new double[size][size];
    gradArray = new double[size][size];

    // Remove precise duplicate points
    contour.removeDuplicates();
    numPts = contour.getNumPoints();
    // Compute the new points
    for( i = 0; i < numPts; i++ ) {
      maxCont = -1.0;
      maxCurv = -1.0;
      maxGrad = -1.0;
      minGrad = Double.POSITIVE_INFINITY;
      minEnergy = Double.POSITIVE_INFINITY;
      tempPoint = contour.getPoint(i);
      ptX = tempPoint.x;
      ptY = tempPoint.y;

      // The window stays off the one-pixel border, where the gradient is 0.
      xMin = ptX - halfSize;
      if (xMin < 1) xMin = 1;
      xMax = ptX + halfSize;
      if (xMax > width-2) xMax = width - 2;
      yMin = ptY - halfSize;
      if (yMin < 1) yMin = 1;
      yMax = ptY + halfSize;
      if (yMax > height-2) yMax = height - 2;

      for( int y = yMin; y <= yMax; y++ ) {
        for( int x = xMin; x <= xMax; x++ ) {
          testPoint.move(x, y);                  // possible new location for point
          tempCont = computeContinuity(i, testPoint);
          tempCurv = computeCurvature(i, testPoint);
          tempGrad = gradientValues[x][y];

          contArray[x - xMin][y - yMin] = tempCont;
          curvArray[x - xMin][y - yMin] = tempCurv;
          gradArray[x - xMin][y - yMin] = tempGrad;

          if (tempCont > maxCont) maxCont = tempCont;
          if (tempCurv > maxCurv) maxCurv = tempCurv;
          if (tempGrad > maxGrad) maxGrad = tempGrad;
          if (tempGrad < minGrad) minGrad = tempGrad;
        }//end for(int x = Xmin; ...
      }//end for(int y = ymin; ...

      // With min 0 and max 0.4, diffGrad is raised to 1, so the edge term only spans -0.4..0 and
      // weak texture barely pulls.
      diffGrad = maxGrad - minGrad;
      // if difference in max and min gradient is too small (0<x<1), make it 1
      if (diffGrad < 1.0) diffGrad = 1.0;

      newPoint = new Point(0,0);
      centerEnergy = Double.POSITIVE_INFINITY;
      for( int y = yMin; y <= yMax; y++ ) {
        for( int x = xMin; x <= xMax; x++ ) {
          // Continuity and curvature are divided by their window maxima, so each lies in 0..1.
          energy = continuityWeight * contArray[x - xMin][y - yMin] / maxCont +
            curvatureWeight * curvArray[x - xMin][y - yMin] / maxCurv +
            gradientWeight * (minGrad - gradArray[x - xMin][y - yMin]) / (diffGrad);

          if (energy < minEnergy) {
            newPoint.move(x, y);
            minEnergy = energy;
          }//end if(energy <

          if( x == ptX && y == ptY )
            centerEnergy = energy;  // compute the energy at the current position

        }//end for(int x=xMin; ...
      }//end for(int y = yMin; ...

      // If clamping left the current position outside the window, centerEnergy is infinite and any
      // other best pixel is taken.
      if (!newPoint.equals(tempPoint) &&
             minEnergy < centerEnergy) {
        contour.changePoint(i, newPoint);
        ptsMoved++;
      }
    }//end for(int i = 0; ...

    return ptsMoved;
  }//end of moveSnake(size) method

  /**
   * computes the continuity energy between the current point at a given index
   * and the point being evaluated
   */
  private double computeContinuity(int index, Point testPoint) {
    double contEnergy;
    double xTerm, yTerm;
    Point prevPoint;

    // SHRINK scores the squared distance to the previous point; NO_SHRINK scores its gap from
    // avgDist. Previous (0,0) and test (6,8) give 100 under SHRINK, and 0 under NO_SHRINK with
    // avgDist 10.
    prevPoint = contour.getPoint(index - 1);
    xTerm = testPoint.x - prevPoint.x;
    yTerm = testPoint.y - prevPoint.y;

    switch(curveBehavior) {
      case NO_SHRINK:// Do not allow the Snake to Shrink
        contEnergy = Math.abs(contour.avgDist() - Math.sqrt(xTerm * xTerm + yTerm * yTerm));
        break;
      case SHRINK:  // Allow the Snake to Shrink
      default:
        contEnergy = xTerm * xTerm + yTerm * yTerm;
    }// end of switch(curveBehavior)
    return contEnergy;
  }// end of computeContinuity method

  /**
   * computes the curvature energy for the current point at a given index
   * and the point being evaluated
   */
  private double computeCurvature(int index, Point testPoint) {
    double curvEnergy;
    double xTerm, yTerm;
    Point prevPoint, nextPoint;

    // With previous (0,0) and next (10,10), test (5,5) scores 0 and test (5,7) scores 16.
    prevPoint = contour.getPoint(index - 1);
    nextPoint = contour.getPoint(index + 1);

    xTerm = prevPoint.x - 2 * testPoint.x + nextPoint.x;
    yTerm = prevPoint.y - 2 * testPoint.y + nextPoint.y;

    curvEnergy = xTerm * xTerm + yTerm * yTerm;

    return curvEnergy;
  }// end of computeCurvature method


  /**
   * computes the gradient of an image
   */
  private void computeGradientImage() {
    // Sobel magnitude with a border left at 0. A row above of 0 and a row below of 10 give h = 40.
    int h, h1, h2, v, v1, v2;
    gradientValues = new double[width][height];
    for( int y = 1; y < height - 1; y++ ) {
      for( int x = 1; x < width - 1; x++ ) {
        h1 = imageValues[x - 1][y - 1] + 2 * imageValues[x][y - 1] + imageValues[x + 1][y - 1];
        h2 = imageValues[x - 1][y + 1] + 2 * imageValues[x][y + 1] + imageValues[x + 1][y + 1];
        h = h2 - h1;
        v1 = imageValues[x - 1][y - 1] + 2 * imageValues[x - 1][y] + imageValues[x - 1][y + 1];
        v2 = imageValues[x + 1][y - 1] + 2 * imageValues[x + 1][y] + imageValues[x + 1][y + 1];
        v = v2 - v1;
        gradientValues[x][y] = Math.sqrt(h * h + v * v);
      }//end for(int x = 1; x < this.width-1; x++ ) {...
    }//end for(int y = 1; y < this.height-1; y++ ) {...
  }//end of computeGradientImage method

  /**
   * returns the snake's contour
   */
  public Contour getContour() {
    return contour;
  }//end of getContour method

  /**
   * modifies the weight used for the curvature data in determining the next move
   */
  public void setCurvatureWeight(double curvWt) {
    System.out.println("setCurvatureWeight: "+curvWt);
    curvatureWeight = curvWt;
  }// end of setCurvatureWeight method

  /** modifies the weight used for the continuity data in determining the next move */
  public void setContinuityWeight(double contWt) {
    System.out.println("setContinuityWeight: "+contWt);
    continuityWeight = contWt;
  }// end of setContinuityWeight method

  /** modifies the weight used for the gradient data in determining the next move */
  public void setGradientWeight(double gradWt) {
    System.out.println("setGradientWeight: "+gradWt);
    gradientWeight = gradWt;
  }// end of setGradientWeight method

  /** modifies the type of behavior the snake must follow */
  public void setCurveBehavior(int curvBehav ) {
    curveBehavior = curvBehav;
  }// end of setCurveBehavior method


}// end of Snake class
