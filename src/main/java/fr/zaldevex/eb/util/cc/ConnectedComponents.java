package fr.zaldevex.eb.util.cc;

import cern.colt.list.IntArrayList;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;
import com.sun.jimi.core.Jimi;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.imageio.ImageIO;

/**
 * <p>Description: return the connected components
 * return a collection of collection. in fact it
 * returns an array of IntArrayList
 */
public class ConnectedComponents {

  /**
   * Pixels are stored row-major: pixel (x, y) is at y*w + x, and index i decodes to x = i % w, y =
   * i / w. For example, with w = 10, index 23 is (3, 2).
   */
  private int[] pixels;
  private int w,h;
  /** nr of on pixels */
  private int count;
  /** the connected components, each one a list of pixel indexes */
  private IntArrayList cc[] = null;

  private String imageFileName;

  private Image image;

  private int backroundIndex;

  private int maxArea;

  private int bbMaxArea;

  /**
   * This is set to 1 once getMaxArea has cached maxArea, and nothing resets it.
   */
  private int flag;

  /**
   * This is set to 1 once getBBMaxArea has cached bbMaxArea, and nothing resets it.
   */
  private int flag2;

  public ConnectedComponents(String imgName) {
    this.imageFileName = imgName;
    flag = 0;
    //getPoints
    try {
      // Exceptions are printed and work() still runs; work() needs pixels, w and h to be set
      // already.
      this.getPoints(imgName);
    } catch (Exception e) {
      e.printStackTrace();
    }

    work();
  }

  public ConnectedComponents(Image img) {
    this.imageFileName = "";
    this.image = img;
    //getPoints
    try {
      this.getPoints(this.image);
    } catch (Exception e) {
      e.printStackTrace();
    }

    work();
  }


  public IntArrayList getBlackPoints(){
    IntArrayList ial = new IntArrayList();
    for (int i=0; i<pixels.length; ++i){
      if (isOn(pixels[i])) ial.add(i);
    }
    return ial;
  }


  private void getPoints(String imageName) throws Exception{
    Image img;
    // load image with Jimi
    img = Jimi.getImage(imageName, 2);
    // set img the loaded image
    this.image = img;

    //Get the image dimensions
    w = img.getWidth(null);
    h = img.getHeight(null);

    System.out.println (" w=" +w + " h=" +h);

    // Create an array to hold the integer pixel values
    pixels = new int[w * h];

    //Use a PixelGrabber object to grab the pixels from the image
    PixelGrabber pg = new PixelGrabber (
        img, 0, 0, w, h,
        pixels, 0, w);
    try {
      // grabPixels blocks until the pixels arrive. On interrupt or abort only a message is printed
      // and unfilled entries stay 0, which isOn counts as black.
      pg.grabPixels ();
    } catch (InterruptedException e) {
      System.err.println ("interrupted waiting for pixels!");
    }

    if ((pg.getStatus () & ImageObserver.ABORT) != 0) {
      System.err.println ("image fetch aborted or errored");
    }

    // count includes only exact black pixels; work() keeps its own local count.
    count = 0;
    for (int i=0;i<h;++i){
      for (int j=0;j<w;++j){
        if (isOn(pixels[i * w + j])) {
          count++;
        }
      }
    }
  }


  private void getPoints(String imageName, int ws, int hs) throws Exception{
    Image img;
    // load image with Jimi
    img = Jimi.getImage(imageName );
    img = img.getScaledInstance(ws,hs,Image.SCALE_DEFAULT);

    // set img the loaded image
    this.image = img;

    //Get the image dimensions
    w = img.getWidth(null);
    h = img.getHeight(null);

    System.out.println (" w=" +w + " h=" +h);

    // Create an array to hold the integer pixel values
    pixels = new int[w * h];

    //Use a PixelGrabber object to grab the pixels from the image
    PixelGrabber pg = new PixelGrabber (
        img, 0, 0, w, h,
        pixels, 0, w);
    try {
      pg.grabPixels ();
    } catch (InterruptedException e) {
      System.err.println ("interrupted waiting for pixels!");
    }

    if ((pg.getStatus () & ImageObserver.ABORT) != 0) {
      System.err.println ("image fetch aborted or errored");
    }

    count = 0;
    for (int i=0;i<h;++i){
      for (int j=0;j<w;++j){
        if (isOn(pixels[i * w + j])) {
          count++;
        }
      }
    }
  }


  private void getPoints(Image img) throws Exception{
    //Get the image dimensions
    w = img.getWidth(null);
    h = img.getHeight(null);

    System.out.println (" w=" +w + " h=" +h);

    // Create an array to hold the integer pixel values
    pixels = new int[w * h];

    //Use a PixelGrabber object to grab the pixels from the image
    PixelGrabber pg = new PixelGrabber (
        img, 0, 0, w, h,
        pixels, 0, w);
    try {
      pg.grabPixels ();
    } catch (InterruptedException e) {
      System.err.println ("interrupted waiting for pixels!");
    }

    if ((pg.getStatus () & ImageObserver.ABORT) != 0) {
      System.err.println ("image fetch aborted or errored");
    }

    count = 0;
    for (int i=0;i<h;++i){
      for (int j=0;j<w;++j){
        if (isOn(pixels[i * w + j])) {
          count++;
        }
      }
    }
  }


  private void getPoints(Image img, int ws, int hs) throws Exception{
    // scale the given image
    img = img.getScaledInstance(ws,hs,Image.SCALE_DEFAULT);

    //Get the image dimensions
    w = img.getWidth(null);
    h = img.getHeight(null);

    System.out.println (" w=" +w + " h=" +h);

    // Create an array to hold the integer pixel values
    pixels = new int[w * h];

    //Use a PixelGrabber object to grab the pixels from the image
    PixelGrabber pg = new PixelGrabber (
        img, 0, 0, w, h,
        pixels, 0, w);
    try {
      pg.grabPixels ();
    } catch (InterruptedException e) {
      System.err.println ("interrupted waiting for pixels!");
    }

    if ((pg.getStatus () & ImageObserver.ABORT) != 0) {
      System.err.println ("image fetch aborted or errored");
    }

    count = 0;
    for (int i=0;i<h;++i){
      for (int j=0;j<w;++j){
        if (isOn(pixels[i * w + j])) {
          count++;
        }
      }
    }
  }


  /**
   * The arguments are column then row, the reverse of the i, j loops elsewhere.
   */
  private boolean isOn(int x, int y){
    int pixel = y * w + x;
    return isOn(pixels[pixel]);
  }


  /**
   * return true if pixel is on (black)
   * @param pixel int
   * @return boolean
   */
  private boolean isOn(int pixel){
    // Alpha is read but takes no part: only exact RGB (0,0,0) is on, whatever its transparency,
    // and near-black greys are off.
    int alpha = (pixel >> 24) & 0xff;
    int red = (pixel >> 16) & 0xff;
    int green = (pixel >> 8) & 0xff;
    int blue = (pixel) & 0xff;

    if (red==0 && green==0 && blue==0) return true;
    else return false;
  }


  /**
   * computes the connected components of the black points (8-connectivity);
   * all white points are joined into one class rooted at the first white point
   */
  private void work(){
    UnionFind uf = new UnionFind( pixels.length );
    // x stays -1 when the image has no non-black pixel, and it is later compared with every
    // representative.
    int count = 0, x = -1;
    boolean isTheFirstTime = true;
    // Only the four neighbours already visited in row-major order (top, left, top-left and
    // top-right) are joined here. The other four are reached when those pixels are visited later,
    // which gives 8-connectivity.
    for ( int i=0; i<h; i++ ){
      for ( int j=0; j<w; j++ ){
        if ( this.isOn( this.pixels[i*w + j]  )  ){
          count++;
          //top point: i>1, i-1>=0
          if ( i>0  && this.isOn( this.pixels[(i-1)*w + j] ) )
            uf.union( i*w + j, (i-1)*w + j );

          //left point: j>1, j-1 >= 0
          if ( j>0 && this.isOn( this.pixels[ i*w + j - 1] )   )
            uf.union( i*w + j, i*w + j -1 );

          //left-top: i>0, j>0
          if ( i>0 && j>0  &&  this.isOn( this.pixels[ (i-1)*w + j -1] ) )
            uf.union( i*w + j, (i-1)*w + j -1 );


          //right-top: i>0, j - 1 < w
          if ( i>0 && j < w-1  &&  this.isOn( this.pixels[ (i- 1)*w + j +1] ) )
            uf.union( i*w + j, (i-1)*w + j + 1 );
        }
        else{//it is white, set the first one as the root
          if ( isTheFirstTime ){
            x  = i*w + j ;
            isTheFirstTime = false;
          }
          else uf.union(i*w + j, x);
        }
      }
    }

    // map keeps each pixel's representative in pixel order. result is a copy that is sorted below,
    // so equal representatives sit next to each other and each change marks a new class.
    int[] result = new int[w*h];
    int[] map = new int[w*h];
    for ( int i=0; i<h; i++ ){
      for ( int j=0; j<w; j++ ){
        // function is indexed by these values, so findSet must return indexes below w*h.
        result[i*w + j] = uf.findSet( i*w + j );
        map[i*w + j] = result[i*w + j] ;
      }
    }

    Arrays.sort(result);

    int nrClasses = 0;
    boolean isWhite = true;

    int[] function = new int[h*w];
    int index = 0;

    // nrClasses counts the changes between neighbours in the sorted list, which is the number of
    // distinct representatives minus one; the one not counted is the white class.
    if ( result.length > 0 && result[result.length-1] != x ) isWhite = false;
    for ( int i=0; i<result.length-1; i++ ){
      if ( result[i] != x )  //the root of the 'white'
        isWhite = false;
      if ( result[i] != result[i+1] ){
        // With a white class, representatives below x take the running index and those above x
        // take one less, so the white class gets no slot and the others get 0 to nrClasses-1. For
        // example, sorted distinct values 4, 9 (the value of x) and 15 map 4 to 0 and 15 to 1.
        if ( result[i] > x ){ function[result[i]] = index-1; }
        if ( result[i] < x ){ function[result[i]] = index; }
        if ( result[i+1] > x ) function[result[i+1]] = index ;
        if ( result[i+1] < x ) function[result[i+1]] = index+1 ;

        nrClasses ++;
        index ++;
      }
    }

    // When every representative checked equals x there is no black component: cc is left empty.
    if ( isWhite ) nrClasses = 0;
    cc = new IntArrayList[nrClasses] ;
    if ( nrClasses == 0 ) return;


    for (int i=0; i<nrClasses; i++) cc[i] = new IntArrayList();
    for (int i=0; i<map.length; i++){
      // White pixels are left out and the others go to their class in row-major order, so each
      // list starts out sorted.
      if ( map[i] == x ) continue;
      cc[function[map[i]]].add(i) ;
    }
  }

  public IntArrayList[] getCC(){
    return cc;
  }

  /**
   * return an array with copies of the cc having a bigger area than the value given by the input
   * @param area int
   * @return IntArrayList[]
   */
  public IntArrayList[] getCCBiggerThanThreshold(int area){
    // This keeps sizes strictly above area, in cc order.
    Vector resAux = new Vector();
    for ( int i=0; i<cc.length; i++ )
      if ( cc[i].size() > area )
        resAux.add(cc[i]);
    IntArrayList[] res = new IntArrayList[resAux.size()] ;
    for ( int i=0; i<resAux.size(); i++ )
      res[i] = ((IntArrayList)resAux.get(i)).copy();
    return res;
  }

  /**
   * for each cc an image of its bounding box, keyed by the box position and size
   * @return HashMap
   */
  public HashMap getCCImages(){
    HashMap res = new HashMap();
    for ( int i=0; i<cc.length; i++ ){
      IntArrayList current = cc[i];
      int[] x = new int[current.size()], y=new int[current.size()];
      // minx and miny start at w and h, above any coordinate, so the first pixel sets them.
      int minx=w, miny=h, maxx=0, maxy=0;
      for ( int j=0; j<current.size(); j++ ){
        x[j]=current.get(j)%w; y[j]=current.get(j)/w;
        if ( x[j]<minx ) minx=x[j] ;
        if ( y[j]<miny ) miny=y[j] ;
        if ( x[j]>maxx ) maxx=x[j] ;
        if ( y[j]>maxy ) maxy=y[j] ;
      }

      int imageType = BufferedImage.TYPE_INT_RGB;
      // Sizes are inclusive: a cc spanning x 3..5 gives an image 3 wide, while the key below gets
      // 5 - 3 = 2.
      BufferedImage imgOut = new BufferedImage(maxx-minx+1, maxy-miny+1, imageType);
      Graphics2D g2 = (Graphics2D) imgOut.getGraphics();
      //set background color to white
      g2.setBackground(Color.white);
      g2.clearRect(0, 0, maxx-minx+1, maxy-miny+1);
      //set color to black
      g2.setColor(Color.black);

      //draw the list of points
      for (int j=0; j<current.size(); j++){
        x[j]=current.get(j)%w; y[j]=current.get(j)/w;
        // A line from a point to itself sets that single pixel.
        g2.drawLine(x[j]-minx, y[j]-miny, x[j]-minx, y[j]-miny);
      }

      DoubleKey dk = new DoubleKey(minx, miny, maxx-minx, maxy-miny);
      res.put(dk, imgOut);
    }
    return res;
  }

  public int getMaxArea(){
    if ( flag == 0 ){
      int max = 0;
      for ( int i = 0   ; i<cc.length; i++ ) {
        int s = cc[i].size() ;
        if ( s>max ) max = s;
      }
      maxArea = max;
      flag = 1;
    }
    return maxArea ;
  }

  public int getBBMaxArea(){
    if ( flag2 == 0 ){
      int max = 0;
      for ( int i = 0   ; i<cc.length; i++ ) {
        int s = 0;
        IntArrayList ccCurrent = cc[i];
        int area = ccCurrent.size();

        // -1 remains only for an empty list; the first pixel sets all four bounds.
        int xmin=-1, xmax=-1, ymin=-1, ymax=-1;
        for (int j=0; j<area; j++){
          int pixel = ccCurrent.get(j);
          int x = pixel%w;
          int y = pixel/w;
          if ( j==0 ){
            xmin = x; xmax = x;
            ymin = y;  ymax = y;
          }
          else{
            if ( x<xmin ) xmin = x;
            if ( x>xmax ) xmax = x;
            if ( y<ymin ) ymin = y;
            if ( y>ymax ) ymax = y;
          }
        }
        //xmin, xmax, ymin, ymax, the corners of the BB
        int dx = xmax-xmin; int dy = ymax-ymin;
        // This is the inclusive box area: x 2..4 and y 1..1 give 3 * 1 = 3.
        s = (dx+1)*(dy+1) ;

        if ( s>max ) max = s;
      }
      bbMaxArea = max;
      flag2 = 1;
    }
    return bbMaxArea ;
  }



  /**
   * in the output file have the image width, height and number of cc,
   * then for each cc : index, area, min(x), min(y), width, height
   * @param outputFile String
   */
  public void writeToFile(String outputFile){
    DataOutputStream dos = null;
    try{
      dos = new DataOutputStream(new FileOutputStream(outputFile));
    } catch (Exception e) {throw new RuntimeException(e);  }
    try{
      // writeBytes keeps only the low byte of each char; the text here is only digits, spaces and
      // newlines.
      dos.writeBytes(""+w);
      dos.writeBytes("\n"+h);
      dos.writeBytes("\n"+cc.length);
    } catch (Exception e) {e.printStackTrace();  }
    for ( int i=0; i<cc.length; i++ )
    {
      IntArrayList ccCurrent = cc[i];
      int area = ccCurrent.size();
      //get the bounding box
      int xmin=-1, xmax=-1, ymin=-1, ymax=-1;
      for (int j=0; j<area; j++){
        int pixel = ccCurrent.get(j);
        int x = pixel%w;
        int y = pixel/w;
        if ( j==0 ){
          xmin = x; xmax = x;
          ymin = y;  ymax = y;
        }
        else{
          if ( x<xmin ) xmin = x;
          if ( x>xmax ) xmax = x;
          if ( y<ymin ) ymin = y;
          if ( y>ymax ) ymax = y;
        }

      }
      // xmin, xmax, ymin, ymax, the corners of the BB
      try{
        // The last two fields are xmax - xmin and ymax - ymin, one less than the box size. Each
        // record starts with a newline and the file does not end with one.
        dos.writeBytes("\n"+i+" "+area+" "+xmin+" "+ymin+" "+(xmax-xmin)+" "+(ymax-ymin));
      } catch (Exception e) {e.printStackTrace();  }
    }
    try{
      dos.close();
    } catch (Exception e) {e.printStackTrace();  }
  }

  /**
   * create a file containing for each cc its min_y and density
   * @param outputFile String
   */
  public void writeCCCToFile(String outputFile){
    DataOutputStream dos = null;
    try{
      dos = new DataOutputStream(new FileOutputStream(outputFile));
    } catch (Exception e) {e.printStackTrace();  }
    try{
      dos.writeBytes("ymin,density");
    } catch (Exception e) {e.printStackTrace();  }
    for ( int i=0; i<cc.length; i++ )
    {
      IntArrayList ccCurrent = cc[i];
      int area = ccCurrent.size();
      //get the bounding box
      int xmin=-1, xmax=-1, ymin=-1, ymax=-1;
      for (int j=0; j<area; j++){
        int pixel = ccCurrent.get(j);
        int x = pixel%w;
        int y = pixel/w;
        if ( j==0 ){
          xmin = x; xmax = x;
          ymin = y;  ymax = y;
        }
        else{
          if ( x<xmin ) xmin = x;
          if ( x>xmax ) xmax = x;
          if ( y<ymin ) ymin = y;
          if ( y>ymax ) ymax = y;
        }
      }
      // xmin, xmax, ymin, ymax, the corners of the BB
      try{
        // For example, 6 pixels in a box spanning x 1..3 and y 0..3 give 6 / (3 * 4) = 0.5, and
        // the value lies in (0, 1].
        double density = (double)area/(((double)(xmax-xmin+1))*((double)(ymax-ymin+1)));
        dos.writeBytes("\n"+ymin+","+density);
      } catch (Exception e) {e.printStackTrace();  }
      // the MLBR is computed (and the list sorted) but not written
      getMlbr(ccCurrent) ;
    }
    try{
      dos.close();
    } catch (Exception e) {e.printStackTrace();  }
  }


   /**
    * sorts the list and returns the mean length of the runs of consecutive indexes
    * @param ial IntArrayList
    * @return double
    */
   private double getMlbr(IntArrayList ial){
    // This sorts the caller's list in place, so a cc list passed in stays reordered afterwards.
    ial.sort();
    int rl = 1 ;
    int nr = 0 ;
    int sum = 0;
    boolean inBRL = false;
    // Indexes are row-major, so a run can continue from the end of one row into the start of the
    // next. An empty list yields 0.0.
    for ( int i=1; i<ial.size();  i++   ){
      if ( ial.get(i) - ial.get(i-1) == 1 )
        rl++ ;
      if ( ial.get(i) - ial.get(i-1) != 1 ){
        nr++;
        sum += rl ;
        rl = 1;
      }
    }

    if ( ial.size() > 0 ) sum += rl ;
    nr++;
    return (double)sum/(double)nr;
   }


  public void cleanImage(String outFile, int threshold) {
    int imageType = BufferedImage.TYPE_INT_RGB;
    BufferedImage img = new BufferedImage(w, h, imageType);
    Graphics2D g2 = (Graphics2D) img.getGraphics();
    //set background color to white
    g2.setBackground(Color.white);
    g2.clearRect(0, 0, w, h);
    //set color to black
    g2.setColor(Color.black);

    for (int i=0; i<cc.length; i++){
      IntArrayList ccCurrent = cc[i];
      int area = ccCurrent.size();

      // Only ccs strictly larger than threshold are drawn, and the rest become white.
      if (area>threshold){
        for ( int j=0; j<area; j++ ){
          int pixel = ccCurrent.get(j);
          int x = pixel%w;
          int y = pixel/w;

          //draw the list of points
          g2.drawLine(x, y, x, y);
        }
      }
    }

    try {
      ImageIO.write(img, "png", new File(outFile));
    } catch (Exception e) {e.printStackTrace();}
  }

  /**
   * the area of the cc over the largest cc area
   * @param ial IntArrayList
   * @return double
   */
  public double getCCAOverWholeImage(IntArrayList ial) {
    IntArrayList ccCurrent = ial;
    int area = ccCurrent.size();

    // This is relative to the largest cc, not to w * h; a list taken from cc gives a value in (0,
    // 1].
    return (double)area/getMaxArea();
  }

  /**
   * bounding box area over the largest bounding box area
   * @param ial IntArrayList
   * @return double
   */
  public double getBBAOverWholeImage(IntArrayList ial) {
    IntArrayList ccCurrent = ial;
        int area = ccCurrent.size();

        int xmin=-1, xmax=-1, ymin=-1, ymax=-1;
        for (int j=0; j<area; j++){
          int pixel = ccCurrent.get(j);
          int x = pixel%w;
          int y = pixel/w;
          if ( j==0 ){
            xmin = x; xmax = x;
            ymin = y;  ymax = y;
          }
          else{
            if ( x<xmin ) xmin = x;
            if ( x>xmax ) xmax = x;
            if ( y<ymin ) ymin = y;
            if ( y>ymax ) ymax = y;
          }
        }
        //xmin, xmax, ymin, ymax, the corners of the BB
        int dx = xmax-xmin; int dy = ymax-ymin;
        // The 1.0 makes the product a double, and the ratio is taken against the largest box area
        // over all ccs.
        double areaBB = (dx+1)*1.0*(dy+1) ;
        return areaBB / getBBMaxArea() ;

  }

  /**
  * the area of the cc over the area of its bounding box
  * @param ial IntArrayList
  * @return double
  */
 public double getCCDensity(IntArrayList ial) {
   IntArrayList ccCurrent = ial;
   int area = ccCurrent.size();

   int xmin=-1, xmax=-1, ymin=-1, ymax=-1;
   for (int j=0; j<area; j++){
     int pixel = ccCurrent.get(j);
     int x = pixel%w;
     int y = pixel/w;
     if ( j==0 ){
       xmin = x; xmax = x;
       ymin = y;  ymax = y;
     }
     else{
       if ( x<xmin ) xmin = x;
       if ( x>xmax ) xmax = x;
       if ( y<ymin ) ymin = y;
       if ( y>ymax ) ymax = y;
     }
   }
   int dx = xmax-xmin; int dy = ymax-ymin;
   // The inclusive box is used: 6 pixels in a 3 by 4 box give 0.5.
   return (area*1.0)/((dx+1)*1.0*(dy+1)) ;

 }



 public void writeToImageFile(String outputFile) {
    int imageType = BufferedImage.TYPE_INT_RGB;
    BufferedImage img = new BufferedImage(w, h, imageType);
    Graphics2D g2 = (Graphics2D) img.getGraphics();
    //set background color to white
    g2.setBackground(Color.white);
    g2.clearRect(0, 0, w, h);
    //set color to black
    g2.setColor(Color.black);

    // drawRect covers width + 1 by height + 1 pixels, so passing xmax - xmin outlines exactly the
    // edge pixels of the box.
    for (int i=0; i<cc.length; i++){
      IntArrayList ccCurrent = cc[i];
      int area = ccCurrent.size();

      int xmin=-1, xmax=-1, ymin=-1, ymax=-1;
      for (int j=0; j<area; j++){
        int pixel = ccCurrent.get(j);
        int x = pixel%w;
        int y = pixel/w;
        if ( j==0 ){
          xmin = x; xmax = x;
          ymin = y;  ymax = y;
        }
        else{
          if ( x<xmin ) xmin = x;
          if ( x>xmax ) xmax = x;
          if ( y<ymin ) ymin = y;
          if ( y>ymax ) ymax = y;
        }
      }
      //xmin, xmax, ymin, ymax, the corners of the BB

      //draw the bounding box
      g2.drawRect(xmin, ymin, (xmax-xmin), (ymax-ymin));
    }

    try {
      FileOutputStream fos = new FileOutputStream(new File(outputFile));
      JPEGImageEncoder codec = JPEGCodec.createJPEGEncoder(fos);
      try {
        codec.encode (img);
      } finally {
        fos.close();
      }
    } catch (Exception e) {e.printStackTrace();}
  }


  private double distance(int ci, int cj){
    // With w = 10, indexes 12 and 35 are (2, 1) and (5, 3), so the distance is sqrt(9 + 4), about
    // 3.61.
    int xi = ci%w; int yi = ci/w;
    int xj = cj%w; int yj = cj/w;
    double res = Math.sqrt (  (xi-xj)*(xi-xj) + (yi-yj)*(yi-yj)   );
    return res;
  }

  /**
   * distance between 2 clusters is the min over pixels of distances
   * @return double[][]
   */
  public double[][] getDistancesM1(){
    // The matrix is symmetric with a zero diagonal, since each pair is computed both ways; the
    // cost of every entry grows with the product of the two pixel counts.
    double[][] res = new double[cc.length][cc.length];
    for (int i=0; i<cc.length; i++)
      for (int j=0; j<cc.length; j++){
        IntArrayList ci = cc[i];
        IntArrayList cj = cc[j];
        double min = Double.MAX_VALUE;
        // do here the min distance
        for (int u=0; u<ci.size(); u++)
          for (int w=0; w<cj.size(); w++){
            // Inside this loop w is the loop counter, but distance() still reads the field w.
            double aux = distance(ci.get(u), cj.get(w));
            if (aux<min) min = aux;
          }
        res[i][j] = min;
      }
    return res;
  }

  /**
   * This overwrites w, h and pixels of this object while cc is left as built. Black input pixels
   * become white and every other pixel becomes black.
   */
  public void invertImage(String inImage, String outImage){
    Image img;

    // load image with Jimi
    img = Jimi.getImage(inImage);

    //Get the image dimensions
    w = img.getWidth(null);
    h = img.getHeight(null);
    int imageType = BufferedImage.TYPE_INT_RGB;
    BufferedImage imgOut = new BufferedImage(w, h, imageType);
    Graphics2D g2 = (Graphics2D) imgOut.getGraphics();
    //set background color to white
    g2.setBackground(Color.white);
    g2.clearRect(0, 0, w, h);
    //set color to black
    g2.setColor(Color.black);

    // Create an array to hold the integer pixel values
    pixels = new int[w * h];

    //Use a PixelGrabber object to grab the pixels from the image
    PixelGrabber pg = new PixelGrabber (
        img, 0, 0, w, h,
        pixels, 0, w);
    try {
      pg.grabPixels ();
    } catch (InterruptedException e) {
      System.err.println ("interrupted waiting for pixels!");
    }

    if ((pg.getStatus () & ImageObserver.ABORT) != 0) {
      System.err.println ("image fetch aborted or errored");
    }

    count = 0;
    for (int i=0;i<h;++i){
      for (int j=0;j<w;++j){
        if (!isOn(pixels[i * w + j])) {
          g2.drawLine(j, i, j, i);
        }

      }
    }

    try {
      ImageIO.write(imgOut, "png", new File(outImage));
    } catch (Exception e) {e.printStackTrace();}
  }


  public static void main (String argv[]){
    String prefix = "c:\\Sample\\CORPUS\\t3\\";
    String file = prefix + "img.png";
    // Output names append to the full input name, giving for example img.png.txt.
    ConnectedComponents cc = new ConnectedComponents(file);
    cc.writeToFile(file + ".txt");
    cc.writeToImageFile(file + ".jpg");
    cc.writeCCCToFile(file + ".ccc.txt");

    System.out.println("end." + new Date());
  }

  public int getH(){
    return h;
  }

  public int getW(){
    return w;
  }

  /**
   * Changing h or w alters how every stored index decodes to x and y; cc and pixels are not
   * rebuilt.
   */
  public void setH(int x){
    h=x;
  }

  public void setW(int x){
    w=x;
  }

}
