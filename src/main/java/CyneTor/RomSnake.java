package CyneTor;

import FennoRen.HandlingImage;
import GardeTro.Contour;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.media.jai.PlanarImage;

public class RomSnake {
  public static final int SHRINK = 0; /*shrink the snake if possible */
  public static final int NO_SHRINK = 1; /* don't let the snake shrink */

  private Contour contour; /* the contour of the snake */
  private int[][] imageValues; /* the image data */
  private double[][] gradientValues; /* the image gradient data */

  private double curvatureWeight; /* weight for curvature data */
  private double continuityWeight; /* weight for continuity data */
  private double gradientWeight; /* weight for gradient data */
  private int curveBehavior; /* either SHRINK or NO_SHRINK */
  private int Width;
  private int Height;

  /**
   * Shifts the contour by half the size difference to centre it on a larger image: a 120x100
   * origin with a 100x80 source moves it by (10, 10). The shift stays on the stored contour.
   */
  public void ContourTranslation(int WidthOrigin, int HeightOrigin) {
    getContour().translate((WidthOrigin - Width) / 2, (HeightOrigin - Height) / 2);

  }

  /**
   * Greedy active contour on one image. The constructor reads the pixels, builds the gradient,
   * places a rectangle inset from the borders and iterates it, so a new instance already holds the
   * fitted contour.
   */
  public RomSnake(PlanarImage ImSource) {
    Width = ImSource.getWidth();
    Height = ImSource.getHeight();
    BufferedImage ImSourcetmp = ImSource.getAsBufferedImage();
    contour = new Contour();
    // extract the data of the image
    Raster raster = ImSourcetmp.getData();
    int[] tabnull = null;
    // Indexed [x][y], width first, like every image array in this class.
    imageValues = new int[Width][Height];
    for(int y = 0; y < Height; y++) {
      for(int x = 0; x < Width; x++) {
        // A null array makes getPixel allocate a new one for each pixel.
        int[] tabrgb = raster.getPixel(x, y, tabnull);
        imageValues[x][y] = new HandlingImage().getIntColor(tabrgb);
      }
    }
    // Must follow the pixel copy, since the gradient reads imageValues.
    computeGradientImage();
    // set the default values
    curvatureWeight = 1.0;
    continuityWeight = 1.0;
    gradientWeight = 1.0;
    curveBehavior = SHRINK;

    // default initialization
    getContourFromOval(10, 10, Width - 10, Height - 10, 5);
    // A window of 15 reaches 7 pixels each way from a point.
    iterateSnake(15, 10000);

  }

  public PlanarImage RasterizeContour(int WidthOrigin, int HeightOrigin) {
    BufferedImage Imoutput = new BufferedImage(WidthOrigin, HeightOrigin, BufferedImage.TYPE_BYTE_BINARY);
    Graphics g = Imoutput.getGraphics();
    // Translates the stored contour in place, so each call adds its shift to any earlier one.
    contour.translate((WidthOrigin - Width) / 2, (HeightOrigin - Height) / 2);
    g.setColor(Color.white);
    g.fillPolygon(contour);
    g.dispose();
    return PlanarImage.wrapRenderedImage(Imoutput);
  }

  /**
   * Rasterizes the filled contour at the size of the source image, without translation
   *
   */
  public PlanarImage RasterizeContour() {
    // TYPE_BYTE_BINARY starts all black, so the result is a mask: white inside the contour, black
    // outside.
    BufferedImage Imoutput = new BufferedImage(Width, Height, BufferedImage.TYPE_BYTE_BINARY);
    Graphics g = Imoutput.getGraphics();
    g.setColor(Color.white);
    g.fillPolygon(contour);
    g.dispose();
    return PlanarImage.wrapRenderedImage(Imoutput);

  }

  /**
   * returns the snake's contour
   */
  public Contour getContour() {
    return contour;
  }

  /**
   * modifies the weight used for the curvature data in determining the next move
   */
  public void setCurvatureWeight(double curvWt) {
    System.out.println("setCurvatureWeight: " + curvWt);
    curvatureWeight = curvWt;
  }

  /** modifies the weight used for the continuity data in determining the next move */
  public void setContinuityWeight(double contWt) {
    System.out.println("setContinuityWeight: " + contWt);
    continuityWeight = contWt;
  }

  /** modifies the weight used for the gradient data in determining the next move */
  public void setGradientWeight(double gradWt) {
    System.out.println("setGradientWeight: " + gradWt);
    gradientWeight = gradWt;
  }

  /** modifies the type of behavior the snake must follow */
  public void setCurveBehavior(int curvBehav) {
    curveBehavior = curvBehav;
  }

  /**
   * computes the gradient of an image
   */
  private void computeGradientImage() {
    // Sobel magnitude: h is the row below minus the row above, v the right column minus the left.
    // A vertical step from 0 to 10 gives v = 40, h = 0, magnitude 40. The one-pixel border stays
    // 0, which is why moveSnake keeps points within 1..Width-2 and 1..Height-2.
    int h, h1, h2, v, v1, v2;
    gradientValues = new double[Width][Height];
    for(int y = 1; y < Height - 1; y++) {
      for(int x = 1; x < Width - 1; x++) {
        h1 = imageValues[x - 1][y - 1] + 2 * imageValues[x][y - 1] + imageValues[x + 1][y - 1];
        h2 = imageValues[x - 1][y + 1] + 2 * imageValues[x][y + 1] + imageValues[x + 1][y + 1];
        h = h2 - h1;
        v1 = imageValues[x - 1][y - 1] + 2 * imageValues[x - 1][y] + imageValues[x - 1][y + 1];
        v2 = imageValues[x + 1][y - 1] + 2 * imageValues[x + 1][y] + imageValues[x + 1][y + 1];
        v = v2 - v1;
        gradientValues[x][y] = Math.sqrt(h * h + v * v);
      }
    }

  }

  /**
   * returns true if the contour was successfully set to the oval, false if too small a set of points this method should be called only prior to
   * calling the iterateSnake method
   */
  public boolean getContourFromOval(int initX, int initY, int ovalWidth, int ovalHeight, double pointSpacing) {
    // Despite the name, this traces an axis-aligned rectangle: top, right, bottom, then left. The
    // ellipse perimeter only decides whether there are enough points. A 100x100 box at spacing 5
    // gives about 314, so 63 points.
    int numContourPts;
    double xCenter, yCenter, angle, xAxis, yAxis, approxPerim, angleStep;
    boolean enoughPoints;

    xAxis = ovalWidth / 2.0;
    yAxis = ovalHeight / 2.0;
    approxPerim = 2.0 * Math.PI * Math.sqrt((xAxis * xAxis + yAxis * yAxis) / 2.0);

    xCenter = initX + xAxis; // left boundary of oval plus 1/2 width
    yCenter = initY + yAxis; // top boundary of oval plus 1/2 height

    numContourPts = (int) Math.round(approxPerim / pointSpacing);
    angleStep = (Math.PI * 2.0) / numContourPts;
    angle = 0.0;
    // Starts a fresh contour so the rectangle is not appended after earlier points.
    if(contour.getNumPoints() > 0) {
      contour = new Contour();
    }

    // Five or more points matches the minimum moveSnake accepts.
    enoughPoints = (numContourPts > 4);
    if(enoughPoints) {
      // top of oval
      int y = initY;
      // The compound assignment truncates to int at each step, so a spacing of 2.5 advances by 2.
      // pointSpacing must be at least 1 for these loops to end.
      for(int x = initX; x < initX + ovalWidth; x += pointSpacing) {
        contour.addPointAtEnd(x, y);
      }
      // right of oval
      int x = initX + ovalWidth;
      // This side starts on the top-right corner, which the top loop left out.
      for(y = initY; y < initY + ovalHeight; y += pointSpacing) {
        contour.addPointAtEnd(x, y);
      }
      // bottom of oval
      y = initY + ovalHeight;
      for(x = initX + ovalWidth; x >= initX; x -= pointSpacing) {
        contour.addPointAtEnd(x, y);
      }
      // left of oval
      x = initX;
      // When the spacing divides the height, this first point repeats the last bottom point.
      for(y = initY + ovalHeight; y >= initY; y -= pointSpacing) {
        contour.addPointAtEnd(x, y);
      }

      // close oval
      x = initX;
      y = initY;
      contour.addPointAtEnd(x, y);
    }
    return enoughPoints;
  }

  /**
   * moves the snake and returns the number of moves made size is the maximum possible bounding box
   *
   * This method is what takes all the time, and therefore should be improved
   */
  public int moveSnake(int size) {
    // One greedy pass: each point in turn moves to the lowest-energy pixel of a size-by-size
    // window around it. Points change in place, so later points are scored against neighbours
    // already moved in this pass. An odd size keeps the window centred.
    int numPts; /* total number of points in snake */
    int ptX, ptY; /* x,y-coordinates of the current point */
    int ptsMoved = 0; /* number of points moved */
    double maxCont, maxCurv, maxGrad, minGrad; /* container for analysis of energies at a point */
    double diffGrad; /* difference between maxGrad and minGrad */
    double energy, minEnergy, centerEnergy; /* energies for inspecting point */

    int xMin, xMax; /* the minimum/maximum x-values for the new point */
    int yMin, yMax; /* the minimum/maximum y-values for the new point */
    int halfSize; /* the maximum offset from the center (for new point) */
    Point tempPoint, newPoint, testPoint; /* temporary data used in processing energies */
    double[][] contArray, curvArray, gradArray; /* arrays of the energies */
    double tempCont, tempCurv, tempGrad; /* continuity, curvature (smoothness), and image gradient energies */

    /*  size must be an odd number */
    halfSize = (size - 1) / 2;
    numPts = contour.getNumPoints();
    // With fewer than five points nothing is moved and 0 is returned.
    if(numPts < 5) {
      return 0;
    }

    testPoint = new Point(0, 0);
    contArray = new double[size][size];
    curvArray = new double[size][size];
    gradArray = new double[size][size];

    // Remove precise duplicate points
    contour.removeDuplicates();
    numPts = contour.getNumPoints();
    // Compute the new points
    for(int i = 0; i < numPts; i++) {
      // Starting at -1 lets the first sample, always 0 or more, set the maxima.
      maxCont = -1.0;
      maxCurv = -1.0;
      maxGrad = -1.0;
      minGrad = Double.POSITIVE_INFINITY;
      minEnergy = Double.POSITIVE_INFINITY;
      tempPoint = contour.getPoint(i);
      ptX = tempPoint.x;
      ptY = tempPoint.y;

      xMin = ptX - halfSize;
      if(xMin < 1) {
        xMin = 1;
      }
      xMax = ptX + halfSize;
      if(xMax > Width - 2) {
        xMax = Width - 2;
      }
      yMin = ptY - halfSize;
      if(yMin < 1) {
        yMin = 1;
      }
      yMax = ptY + halfSize;
      if(yMax > Height - 2) {
        yMax = Height - 2;
      }

      for(int y = yMin; y <= yMax; y++) {
        for(int x = xMin; x <= xMax; x++) {
          testPoint.move(x, y); // possible new location for point
          tempCont = computeContinuity(i, testPoint);
          tempCurv = computeCurvature(i, testPoint);
          tempGrad = gradientValues[x][y];

          contArray[x - xMin][y - yMin] = tempCont;
          curvArray[x - xMin][y - yMin] = tempCurv;
          gradArray[x - xMin][y - yMin] = tempGrad;

          if(tempCont > maxCont) {
            maxCont = tempCont;
          }
          if(tempCurv > maxCurv) {
            maxCurv = tempCurv;
          }
          if(tempGrad > maxGrad) {
            maxGrad = tempGrad;
          }
          if(tempGrad < minGrad) {
            minGrad = tempGrad;
          }

        }
      }

      // The gradient term becomes (minGrad - grad) / diffGrad, from 0 at the weakest pixel to -1
      // at the strongest. The floor of 1 stops flat windows from dividing by zero or magnifying
      // tiny differences. With min 20 and max 60, a pixel at 50 scores -0.75.
      diffGrad = maxGrad - minGrad;
      if(diffGrad < 1.0) {
        diffGrad = 1.0;
      }

      newPoint = new Point(0, 0);
      centerEnergy = Double.POSITIVE_INFINITY;
      for(int y = yMin; y <= yMax; y++) {
        for(int x = xMin; x <= xMax; x++) {
          // Continuity and curvature are divided by their window maxima, so each lies in 0..1 and
          // the weights compare like with like.
          energy = continuityWeight * contArray[x - xMin][y - yMin] / maxCont + curvatureWeight * curvArray[x - xMin][y - yMin] / maxCurv +
                  gradientWeight * (minGrad - gradArray[x - xMin][y - yMin]) / (diffGrad);

          // The strict comparison keeps the first of equal minima in scan order: top row first,
          // then left to right.
          if(energy < minEnergy) {
            newPoint.move(x, y);
            minEnergy = energy;
          }

          // If clamping left the current position outside the window, centerEnergy stays infinite
          // and any other best pixel is taken.
          if(x == ptX && y == ptY) {
            centerEnergy = energy; // compute the energy at the current position
          }

        }
      }

      // A point moves only on a strict improvement over staying put.
      if(!newPoint.equals(tempPoint) && minEnergy < centerEnergy) {
        contour.changePoint(i, newPoint);
        ptsMoved++;
      }
    }
    return ptsMoved;
  }

  /**
   * computes the continuity energy between the current point at a given index and the point being evaluated
   */
  private double computeContinuity(int index, Point testPoint) {
    // SHRINK scores the squared distance to the previous point, which pulls points together.
    // NO_SHRINK scores how far that distance is from avgDist. With previous (10,10) and test
    // (13,14), SHRINK gives 25, and NO_SHRINK with avgDist 4 gives |4 - 5| = 1. Any other
    // curveBehavior value falls to SHRINK.
    double contEnergy;
    double xTerm, yTerm;
    Point prevPoint;

    prevPoint = contour.getPoint(index - 1);
    xTerm = testPoint.x - prevPoint.x;
    yTerm = testPoint.y - prevPoint.y;

    switch(curveBehavior) {
      case NO_SHRINK: // Do not allow the Snake to Shrink
        contEnergy = Math.abs(contour.avgDist() - Math.sqrt(xTerm * xTerm + yTerm * yTerm));
        break;
      case SHRINK:// Allow the Snake to Shrink
      default:
        contEnergy = xTerm * xTerm + yTerm * yTerm;
    }
    return contEnergy;
  }

  /**
   * computes the curvature energy for the current point at a given index and the point being evaluated
   */

  private double computeCurvature(int index, Point testPoint) {
    // Squared second difference, which is 0 when the test point lies midway on a straight line.
    // With previous (0,0) and next (4,0), test (2,0) scores 0 and test (2,3) scores 36.
    double curvEnergy;
    double xTerm, yTerm;
    Point prevPoint, nextPoint;

    prevPoint = contour.getPoint(index - 1);
    nextPoint = contour.getPoint(index + 1);

    xTerm = prevPoint.x - 2 * testPoint.x + nextPoint.x;
    yTerm = prevPoint.y - 2 * testPoint.y + nextPoint.y;

    curvEnergy = xTerm * xTerm + yTerm * yTerm;

    return curvEnergy;
  }

  /**
   * Iterates the snake until there are no more moves to be made or until the maximum number of iterations
   *
   * @param nbd
   *          the maximum size of the neighborhood to search at new point
   * @param maxIterations
   *          the number of iterations at which to stop
   */
  private void iterateSnake(int nbd, int maxIterations) {
    // While a pass moves all points, or all but one, the next pass uses a 5-pixel window. The
    // first pass that moves fewer restores nbd for every later pass. Contour goes to fillPolygon,
    // so it is a Polygon and npoints is its point count. A pass that moves nothing ends the
    // iteration.
    boolean flag = true;
    int ptsMoved;
    int nbdinit = nbd;
    for(int i = 0; i < maxIterations; i++) {
      ptsMoved = moveSnake(nbd);
      System.out.println(i + "  on " + maxIterations + "  nb pt moved=" + ptsMoved);
      if(flag && ptsMoved >= contour.npoints - 1) {
        nbd = 5;
      } else {
        nbd = nbdinit;
        flag = false;
      }

      Contour c = getContour();
      Contour temp = new Contour();
      for(int j = 0; j < c.getNumPoints(); j++) {
        Point p = c.getPoint(j);
        temp.addPointAtEnd(p.x, p.y);
      }

      if(ptsMoved == 0) {
        return;
      }
    }
  }

  /**
   * Writes the current contour as one SVG polygon. getX returns doubles, so points read like
   * "12.0,34.0".
   */
  public void WriteContourSVG(String out) throws FileNotFoundException {
    PrintStream ps = new PrintStream(new DataOutputStream(new FileOutputStream(out)));
    String Header =
            "<?xml version=\"1.0\" standalone=\"no\"?>" + " <!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.1//EN\" \"http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd\">";
    String Header2 = "<svg width=\"100%\" height=\"100%\" version=\"1.1\" xmlns=\"http://www.w3.org/2000/svg\">";
    ps.println(Header);
    ps.println(Header2);
    WriteSVGPolyGone(ps);

    ps.println("</svg>");
    ps.close();
  }

  private void WriteSVGLine(Point p1, Point p2, PrintStream ps) {
    // <line x1="0" y1="0" x2="200" y2="200" style="stroke:rgb(255,0,0);stroke-width:2"/>
    String line = "<line x1=\"" + p1.getX() + "\" y1=\"" + p1.getY() + "\" " + "  x2=\"" + p2.getX() + "\"  y2=\"" + p2.getY() + "\"  ";
    String style = "  style=\"stroke:rgb(99,99,99);stroke-width:10\"/>";
    ps.println(line + style);
  }

  private void WriteSVGPolyLine(PrintStream ps) {
    // <polyline points="0,0 0,20 20,20 20,40 40,40 40,60"
    String line = "<polyline points=\"";
    Contour c = getContour();
    for(int i = 0; i < c.npoints; i++) {
      Point p = c.getPoint(i);
      line = line + p.getX() + "," + p.getY() + " ";
    }
    String style = "style=\"fill:blue;stroke:red;stroke-width:10\"/>";
    ps.println(line + "\" " + style);
  }

  private void WriteSVGPolyGone(PrintStream ps) {
    // <polygon points="200,10 250,190 160,210"
    String line = "<polygon points=\"";
    Contour c = getContour();
    for(int i = 0; i < c.npoints; i++) {
      Point p = c.getPoint(i);
      line = line + p.getX() + "," + p.getY() + " ";
    }
    String style = "style=\"fill:blue;stroke:red;stroke-width:10\"/>";
    ps.println(line + "\" " + style);
  }

  /**
   * The constructor has already run the snake; Ilot.svg and raster.tif are written to the working
   * directory.
   */
  public static void main(String args[]) throws FileNotFoundException {
    String im = new HandlingImage().ChooseImageGui();
    PlanarImage pl = new HandlingImage().ReadImage(im);
    RomSnake RGL = new RomSnake(pl);
    RGL.WriteContourSVG("./Ilot.svg");
    PlanarImage pl1 = RGL.RasterizeContour();
    new HandlingImage().WriteImage(pl1, "raster.tif");
    System.out.println("fin");
  }

  public PlanarImage getRGBImageFromContour(PlanarImage originalImage) {
    // getSubimage throws RasterFormatException when the contour's bounds reach outside the image.
    Rectangle rec = getContour().getBounds();
    BufferedImage sub =
            originalImage.getAsBufferedImage().getSubimage((int) (rec.getX()), (int) (rec.getY()), (int) rec.getWidth(), (int) rec.getHeight());
    return (PlanarImage.wrapRenderedImage(sub));

  }

}
