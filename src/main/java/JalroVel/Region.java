/*
 * Groups image pixels into one region and keeps running sums of colour and position, the extreme
 * coordinates and an accumulated colour covariance, so the average colour, centroid, covariance
 * and bounding box come out without scanning the pixels again. Pixels enter through AddPixel, one
 * by one or through the constructor that copies a pixel manager; the constructor taking a table
 * installs it as is and leaves the sums and bounds at their start values. The three Draw methods
 * write every region pixel into a caller's packed-int image, using the average colour, a random
 * colour or the region Id.
 */
package JalroVel;

import Jama.Matrix;

import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import rom.ImageProcessingPkg.PixelLight;
import rom.ImageProcessingPkg.RomColor;
import rom.ImageProcessingPkg.RomPixel;
import rom.ImageProcessingPkg.RomPixelManager;

public  class Region  {

	/**
	 * Never assigned after construction; getSize counts the pixel table instead.
	 */
	int size;
	public RomPixelManager RPM; // Region of Pixels having the same image features;
    /**
     * Unnormalised sums; the getters divide them by the pixel count when asked.
     */
    double Rsum,Gsum,Bsum, CovarianceRGB[][]; // To recalculate Covariance  and  Average
    double Xsum, Ysum;
    /**
     * Grown by AddPixel(RomPixel) only, so regions filled another way keep the start values.
     */
    int  Xmax, Ymax,Xmin,  Ymin;
    RomPixel Seed;
    String Shape;
    public String RegionLabel;
    public int Id;

/**
 * Empty region: no pixels, zero sums, and minima set above any expected coordinate so the first
 * added pixel replaces them.
 */
public Region ()
     {
	        Seed=null;
		   size = 0;
		   Xmax=0;
	   	   Ymax = 0;
	   	   Xmin= 99999;
	   	   Ymin=99999;	
		 
	        Rsum = 0; Gsum = 0; Bsum=0;
	        CovarianceRGB = new double[3][3]; // size = 3, because of 3 components of the rgb
	        RPM = new RomPixelManager();
	        Xsum= 0; Ysum=0; 
	        Shape = "";
	        
	        for ( int i=0; i < CovarianceRGB.length; i++)  //  initialize the  Covariance Matrix
	        	for ( int j=0; j < CovarianceRGB[i].length; j++)  
	        	    CovarianceRGB[i][j]  = 0; 
     }	

/**
 * Copies the pixels of the given manager into a new one, feeding them through AddPixel so the
 * sums and bounds are filled.
 */
public Region (RomPixelManager RPM, String id)
{
	RegionLabel = id;
	Seed=null;
		   size = 0;
		   Xmax=0;
	   	   Ymax = 0;
	   	   Xmin= 99999;
	   	   Ymin=99999;	
		 
	        Rsum = 0; Gsum = 0; Bsum=0;
	        CovarianceRGB = new double[3][3]; // size = 3, because of 3 components of the rgb
	        this.RPM = new RomPixelManager();
	        Xsum= 0; Ysum=0; 
	        Shape = "";
	
        for ( int i=0; i < CovarianceRGB.length; i++)  //  initialize the  Covariance Matrix
        	for ( int j=0; j < CovarianceRGB[i].length; j++)  
        	    CovarianceRGB[i][j]  = 0;
        
     	// Reads the pixels of the argument, which hides the field; the field is the fresh empty
     	// manager made above, and AddPixel renumbers each pixel into it.
     	Enumeration en = RPM.Pixels.elements();
		while (en.hasMoreElements()) 
	    {
	        RomPixel p = (RomPixel) en.nextElement();
	        this.AddPixel(p);
	    }	
	
}

/**
 * Uses the given table as the pixel store directly, with no AddPixel calls, so colour sums stay
 * zero and getBoundingBox gives x 99999 and width -99999 until pixels are added through AddPixel.
 */
public Region (Hashtable reg, String id)
{  
	 
		   RegionLabel = id;
	       Seed=null;
		   size = 0;
		   Xmax=0;
	   	   Ymax = 0;
	   	   Xmin= 99999;
	   	   Ymin=99999;	
		 
	        Rsum = 0; Gsum = 0; Bsum=0;
	        CovarianceRGB = new double[3][3]; // size = 3, because of 3 components of the rgb
	        RPM = new RomPixelManager();
	        Xsum= 0; Ysum=0; 
	        Shape = "";
	        
	        for ( int i=0; i < CovarianceRGB.length; i++)  //  initialize the  Covariance Matrix
	        	for ( int j=0; j < CovarianceRGB[i].length; j++)  
	        	    CovarianceRGB[i][j]  = 0;
		
	        RPM.Pixels  = reg;
}

/**
 * Stores the pixel under the next index key but changes none of the sums, bounds or covariance.
 */
public void AddPixel(PixelLight p)
  {
	
	 // Keys run "0", "1", "2" as long as nothing is removed, since the key is the count before
	 // insertion.
	 RPM.Pixels.put(String.valueOf(RPM.Pixels.size()) , p);
  }
 public void AddPixel(RomPixel p)
 {
	 if (p.GetX()< Xmin) Xmin = p.GetX();
	 if (p.GetX()> Xmax) Xmax = p.GetX();
	 if (p.GetY()> Ymax) Ymax = p.GetY();
	 if (p.GetY()< Ymin) Ymin = p.GetY();
	 
	 // The pixel's id becomes its key, so the same object added to two regions ends up with the id
	 // from the later one.
	 p.SetId(String.valueOf(RPM.Pixels.size()));
	 RPM.Pixels.put(String.valueOf(RPM.Pixels.size()) , p);
	 Rsum = Rsum + p.GetRed();
	 Gsum = Gsum + p.GetGreen();
	 Bsum = Bsum + p.GetBlue();
	 Xsum = Xsum + p.GetX();
	 Ysum = Ysum + p.GetY();
	 // Called after the put and sum updates, so the average already includes this pixel and the
	 // count is at least one.
	 RomPixel avgcolor  = this.getAverageColorFromStaticField();
	 // Each product uses the average as it stands at this pixel; earlier terms are not recomputed
	 // when the average later moves, so the total depends on the order pixels arrive.
	 CovarianceRGB[0][0] += (p.GetRed()   - avgcolor.GetRed())     * (p.GetRed()   - avgcolor.GetRed());
	 CovarianceRGB[0][1] += (p.GetRed()   - avgcolor.GetRed())     * (p.GetGreen() - avgcolor.GetGreen());
	 CovarianceRGB[0][2] += (p.GetRed()   - avgcolor.GetRed())     * (p.GetBlue()  - avgcolor.GetBlue());
	 CovarianceRGB[1][0] += (p.GetGreen() - avgcolor.GetGreen())   * (p.GetRed()   - avgcolor.GetRed());
	 CovarianceRGB[1][1] += (p.GetGreen() - avgcolor.GetGreen())   * (p.GetGreen() - avgcolor.GetGreen());
	 CovarianceRGB[1][2] += (p.GetGreen() - avgcolor.GetGreen())   * (p.GetBlue()  - avgcolor.GetBlue());
	 CovarianceRGB[2][0] += (p.GetBlue()  - avgcolor.GetBlue())    * (p.GetRed()   - avgcolor.GetRed());
	 CovarianceRGB[2][1] += (p.GetBlue()  - avgcolor.GetBlue())    * (p.GetGreen() - avgcolor.GetGreen());
	 CovarianceRGB[2][2] += (p.GetBlue()  - avgcolor.GetBlue())    * (p.GetBlue()  - avgcolor.GetBlue());
	 
 }
 

/**
 * Divides the accumulated terms by the pixel count; with no pixels each entry is 0/0 and becomes
 * NaN.
 */
public Matrix getCovarianceMatrixFromStaticField()
{
	double nbpixel = RPM.Pixels.size();
	Matrix Covariance = new Matrix(CovarianceRGB);
	   for ( int i=0; i < CovarianceRGB.length; i++) 
		
		        for ( int j=0; j < CovarianceRGB[i].length; j++)  
	                 Covariance.set(i, j, CovarianceRGB[i][j] / (nbpixel));
	return (Covariance);
}

	
public RomPixel getAverageColorFromStaticField()
{
 // Rounds each mean to an int; for example a red sum of 500 over 3 pixels gives 166.67, rounded to
 // 167. With no pixels the double division yields NaN and Math.round returns 0.
 int ravg= (int) Math.round(Rsum/RPM.Pixels.size());
 int gavg=(int) Math.round(Gsum/RPM.Pixels.size());
 int bavg=(int) Math.round(Bsum/RPM.Pixels.size());
 RomColor c = new RomColor(ravg, gavg, bavg);
 // Coordinates -1 mark a pixel that carries only a colour, not a position.
 return ( new RomPixel(-1,-1,c));
}	

/**
 * Centroid from the coordinate sums, rounded like the average colour; the white colour only fills
 * the pixel.
 */
public RomPixel  getAveragePointFromStaticField()
{
 int x  = (int) Math.round(Xsum / RPM.Pixels.size());
 int y = (int) Math.round(Ysum / RPM.Pixels.size());
 RomColor c = new RomColor(255,255,255);
 return (new RomPixel(x,y, c));
}

public int getSize()
{	
return  RPM.Pixels.size();
}

public void  setSeed(RomPixel p)
{	
this.Seed  = p;
}

public RomPixel  getSeed( )
{
	return (Seed);
}

public Rectangle getBoundingBox()
{
	Rectangle rec =  new Rectangle();
	rec.x = Xmin;
	rec.y = Ymin;
	// Width and height are max minus min, so pixels from x 3 to x 7 give width 4, and a one-pixel
	// region gives 0.
	rec.width = Xmax-Xmin; 
	rec.height = Ymax-Ymin;
	return(rec);
}

/**
 * Paints each region pixel with one colour drawn fresh on every call, so each redraw of the same
 * region gets a new colour.
 */
public int[] DrawARegionInABigImageFalseColor( int[]PixelGrabber, int BigWidth, int BigHeight)
{
   int r = (Id & 0xFF0000);
   int g = (Id & 0xFF00);
   int b = (Id & 0xFF);
 Enumeration en = RPM.Pixels.elements();
 RomPixel pavgcolor = this.getAverageColorFromStaticField();
 int red      =  pavgcolor.GetRGBPixelColor().getRed();
 int green    =  pavgcolor.GetRGBPixelColor().getGreen();
 int blue       =  pavgcolor.GetRGBPixelColor().getBlue();
 red      = new Random().nextInt();
 green = new Random().nextInt();
 blue=  new Random().nextInt();
 while (en.hasMoreElements()) 
 {
    RomPixel p = (RomPixel) en.nextElement();
    // Row-major index: with BigWidth 10, the pixel at x 3, y 2 lands at 23.
    int index = p.GetY()* BigWidth  + p.GetX();
    PixelGrabber[index] = (red<<16)|( green<<8)|blue;
 }   
return (PixelGrabber);
}

/**
 * Writes the region Id itself as the pixel value, so reading the array back tells which region
 * owns each pixel.
 */
public int[] DrawARegionInABigImageLabel( int[]PixelGrabber, int BigWidth, int BigHeight)
{
   int r = (Id & 0xFF0000);
   int g = (Id & 0xFF00);
   int b = (Id & 0xFF);
 Enumeration en = RPM.Pixels.elements();
 RomPixel pavgcolor = this.getAverageColorFromStaticField();
 int red      =  pavgcolor.GetRGBPixelColor().getRed();
 int green    =  pavgcolor.GetRGBPixelColor().getGreen();
 int blue       =  pavgcolor.GetRGBPixelColor().getBlue();
 red      = new Random().nextInt();
 green = new Random().nextInt();
 blue=  new Random().nextInt();
 red = r; green= g; blue=b;
 while (en.hasMoreElements()) 
 {
    RomPixel p = (RomPixel) en.nextElement();
    int index = p.GetY()* BigWidth  + p.GetX();
    PixelGrabber[index] =  Id;
 }   
return (PixelGrabber);
}


/**
 * Packs the average colour as 0xRRGGBB: average (200, 100, 50) gives 200<<16 | 100<<8 | 50 =
 * 13132850.
 */
public int[] DrawARegionInABigImageTrueColor( int[]PixelGrabber, int BigWidth, int BigHeight)
{

 Enumeration en = RPM.Pixels.elements();
 RomPixel pavgcolor = this.getAverageColorFromStaticField();
 int red      =  pavgcolor.GetRGBPixelColor().getRed();
 int green    =  pavgcolor.GetRGBPixelColor().getGreen();
 int blue       =  pavgcolor.GetRGBPixelColor().getBlue();

 while (en.hasMoreElements()) 
 {
    RomPixel p = (RomPixel) en.nextElement();
    int index = p.GetY()* BigWidth  + p.GetX();
    // Every pixel gets the same value, so the region shows as one flat patch of its mean colour.
    PixelGrabber[index] = (red<<16)|( green<<8)|blue;
 }   
return (PixelGrabber);

}
public static void main(final String[] args)
{
}
}
