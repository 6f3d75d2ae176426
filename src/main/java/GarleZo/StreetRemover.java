/*
 * Paints every pixel whose colour lies closer than Threshold to StreetColor white, as measured by
 * PixelLight.ColorDistance, and leaves all other pixels untouched. The raster is edited in place
 * and the resulting BufferedImage is wrapped and returned.
 */
package GarleZo;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

import javax.media.jai.PlanarImage;

import rom.ImageProcessingPkg.PixelLight;

public class StreetRemover {

	public StreetRemover(){
		
	}
	public PlanarImage RemoveStreet(PlanarImage Source,PixelLight StreetColor,double Threshold){
		PixelLight CurCol;
		BufferedImage Image = Source.getAsBufferedImage();
		WritableRaster Raster=Image.getRaster();
		int col;
		int[] tabnull = (int[]) null;
		int[] tabrgb;
		PlanarImage pl;
		for(int x=0;x<Raster.getWidth();x++){
			for(int y=0;y<Raster.getHeight();y++){
				tabrgb = Raster.getPixel(x, y, tabnull);
				// Packs the first three bands as 0xRRGGBB for PixelLight.
				col=(tabrgb[0]<<16) | (tabrgb[1]<<8) | tabrgb[2];
				CurCol=new PixelLight(x,y,col);
				// tabrgb is overwritten with white but only written back when the distance test
				// passes.
				tabrgb[0]=255;
				tabrgb[1]=255;
				tabrgb[2]=255;
				if(StreetColor.ColorDistance(CurCol)<Threshold){
					Raster.setPixel(x, y, tabrgb);
				}
			}
		}
		 pl = PlanarImage.wrapRenderedImage(Image);	
		return pl;
	}
	public static void main(String args[]){
	}
}
