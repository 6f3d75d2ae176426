package rom.ImageProcessingPkg.SplitLayersRGB;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.IOException;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;

import psi.ipl.ImageFile;

/**
 * Extracts one colour band from an RGB image, either as a single-band image or with the other two
 * bands zeroed in place.
 */
public class SplitRGBLayers 
{
		
		
	/**
	 * 
	 * @param origin (PlanarImage)image en couleur
	 * @param index (int) component to retrieve 0=R 1=G 2=B
	 * @return PlanarImage with the selected component of the original image
	 */
	public PlanarImage CompositeImage(PlanarImage origin,int index)
//	Get an RGB color image and a index(0,1, or 2) and return this image 
// with only the component Rouge, or Green or Blue 	
	{
        // "bandselect" with a one-element index array gives a single-band image, so the result is
        // grey-level, not RGB; index must be 0, 1 or 2.
        PlanarImage output = (PlanarImage)JAI.create("bandselect", origin, new int[] { index });
        return output;
	}	
	
	/**
	 * 
	 * @param relative path of the image (String) 
	 * @param index (int) component 0=R 1=G and 2=B
	 * @return PlanarImage with the selected component of the original image
	 */
	public PlanarImage CompositeImage(String relative,int index)
//		  Get an RGB color image and a index(0,1, or 2) and return this image 
//	 	with only the component Rouge, or Green or Blue 	
	{
		ImageFile imfile=new ImageFile();
		PlanarImage origin=imfile.imageRead(relative);
	        PlanarImage output = (PlanarImage)JAI.create("bandselect", origin, new int[] { index });         
	        return output;
	}
	
	/**
	 * Keeps only the red component of an RGB image and writes the result to a file
	 * @param relative path of the image (String)
	 * @param imout path of the file (String) where image was written
	 * @return PlanarImage that was written in a file
	 * @throws IOException
	 */
	@SuppressWarnings({ "deprecation", "unused" })
	protected PlanarImage GetRedComponent( String relative,String imout) throws IOException
	{
		ImageFile imfile=new ImageFile();
		PlanarImage pl=imfile.imageRead(relative);
   		
   		int w,h;
   		
   		w= pl.getWidth();
   		h=pl.getHeight();

   		//We transform a PlanarImage to a BufferedImage for rasters manipulations
		BufferedImage image=pl.getAsBufferedImage();
		// Changes are written into this raster, so the image that gets wrapped and saved below
		// carries them.
		WritableRaster raster=image.getRaster();

		// Set the green and blue samples of every pixel to zero
        for (int i=0;i<raster.getWidth();i++)
        {
        	System.out.println("X "+i+" on "+raster.getWidth());
        	for ( int j = 0; j < raster.getHeight(); j++) {
       
				
        		// A null array makes getPixel allocate a new one each call; the image needs at
        		// least three bands, or tabrgb[2] throws.
        		int tab_nul[]=null;
	        	int[] tabrgb=raster.getPixel( i, j, tab_nul);
	        	tabrgb[1]=0;
	        	tabrgb[2]=0;
	        	raster.setPixel( i, j, tabrgb); 
	        	
        	}
        	
   		}
//      	transforming Buffered image to planarImage and return it
   		PlanarImage pl1=PlanarImage.wrapRenderedImage(image);
        // The written image keeps all bands and the original size, with only red left non-zero.
        imfile.imageWrite(pl1,imout);
        return pl1;
}

}
