/*
 * Holds one pyramid level's regions (RM), its source image and a table of
 * MultResolutioniRegionLink links. It draws a label image in which each region is painted by
 * DrawARegionInABigImageLabel, given the number of links that start at that region's Id. The
 * result is written through HandlingImage. ImSource, RM and Links must all be set before
 * DrawConfusionImage runs.
 */
package rom.ImageProcessingPkg.MultiResolution;

import FennoRen.HandlingImage;

import JalroVel.RegionLight;
import JalroVel.RegionManagerLight;

import java.awt.image.BufferedImage;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.media.jai.PlanarImage;

public class Floor
{
public int SourceIdPyramid;
public RegionManagerLight RM;
public PlanarImage ImSource;  
public Hashtable Links; 
	  
	  public Floor()
	  {
	  }
	  
	  public static void main(String[] args) 
	  {
	  }
	  
	  public void DrawConfusionImage(int TargetIdPyramid,String out)
	  {
	  	int Width=ImSource.getWidth();
	  	int Height=ImSource.getHeight();
	    BufferedImage Imoutput= new BufferedImage(Width, Height, BufferedImage.TYPE_INT_RGB);
	     // Row-major ARGB buffer with one int per pixel, shared by every region's drawing call and
	     // then copied into the image in a single setRGB.
	     int[] pixelgraber = new int[Width*Height];
	     Enumeration en =RM.Regions.elements();  
	     while (en.hasMoreElements()) 
	     {
	            RegionLight r = (RegionLight) en.nextElement();
	            int overlapp=getNumberOfOverllaping(r.Id);
	           r.DrawARegionInABigImageLabel(pixelgraber,Width,Height,overlapp);
	     }
	     Imoutput.setRGB(0, 0, Width, Height, pixelgraber, 0, Width);
	     PlanarImage pl=PlanarImage.wrapRenderedImage(Imoutput);
	      new HandlingImage().WriteImage(pl, out);
	   }
	  
	  
	  /**
	   * Counts the links whose SourceIdNode equals idRegion, scanning every value in Links; the
	   * count is 0 when none match.
	   */
	  public int getNumberOfOverllaping(int idRegion)
	  {
	  	Enumeration en= Links.elements();
	  	int count=0;
	  	 while (en.hasMoreElements()) 
		     {
		     	MultResolutioniRegionLink MBR=(MultResolutioniRegionLink)en.nextElement();
		     	if (MBR.SourceIdNode==idRegion)
		     		count++;
		     }
	  	return count;
	  }
}
