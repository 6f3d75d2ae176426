/*
 * Keeps the width, height and writable raster of a source image. Process visits every pixel column
 * by column.
 */
package GarleZo;

import java.awt.image.WritableRaster;

import javax.media.jai.PlanarImage;

public class ExtractConnectedComponents {
	private int Width;
	private int Height;

	private WritableRaster ImSource;
	
	
	
	public ExtractConnectedComponents(PlanarImage Imsource){
		Width=Imsource.getWidth();
		Height=Imsource.getHeight();
		ImSource=Imsource.getAsBufferedImage().getRaster();
		
	
		
		
		
	}
	
	public void Process(){
		
		int[] tabnul=null;
		
		for(int x=0;x<Width;x++){
			for(int y=0;y<Height;y++){
				
				
				
				// Each pixel array that is read here is discarded, so Process changes nothing and
				// returns nothing.
				ImSource.getPixel(x, y, tabnul);
				
			}
			
		}
		
		
		
	}

	
	 

	
	
	
	public static void main(String args[]){
		
		
		
		
		
	}

	
	
	

}
