/*
 * Builds an outline image from a binary image by scanning it from all four sides. For each row it
 * marks the leftmost and rightmost pixel whose first band is 1, and for each column it marks the
 * topmost and bottommost such pixel. The constructor reads the size and a buffered copy of the
 * source, then runs the extraction at once, so the contour exists before WriteImContour or
 * WritePolyGonization is called. Marked pixels are written as white into an RGB buffer, which is
 * then binarized and colour-inverted before being stored.
 */
package GarleZo;

import FennoRen.HandlingImage;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;

import javax.media.jai.PlanarImage;

import psi.ipl.ImageLineGraph;

import rom.ImageProcessingPkg.Binaryzation;

public class ContourExtrationSimple {
	private int Width;
	private int Height;
	private BufferedImage ImSource;
	
	
	private PlanarImage ImContour;
	
	
	public ContourExtrationSimple(PlanarImage Imsource){
		Width=Imsource.getWidth();
		Height=Imsource.getHeight();
		ImSource=Imsource.getAsBufferedImage();
		
		System.out.println(Width);
		System.out.println(Height);
		ImContour=ExtracContour();
		
	}
	
	private PlanarImage ExtracContour(){
		int y,x;
		
		Raster raster=ImSource.getData();
		
		int[] ImageValues=new int[Width*Height];
		
		for(y=0;y<Height;y++){
			for(x=0;x<Width;x++){
				// The scan stops at the first set pixel; a row with none leaves x equal to Width,
				// so that row gets no left mark.
				if(!CheckIfPixeIsOne(x,y,raster)){
					//Do nothing
					
				}
				else{
					break;
				}
			}
			if (x<Width){
				
				int index=new HandlingImage().getIndex(x, y, Width);
				ImageValues[index]=16777215;
			}
			
			// The scan runs back from the right edge, so a row with a single set pixel marks the
			// same index twice.
			for(x=Width-1;x>=0;x--){
				if(!CheckIfPixeIsOne(x,y,raster)){
					//Do nothing
					
				}
				else{
					break;
				}
			}
			if (x>=0){
				
				int index=new HandlingImage().getIndex(x, y, Width);
				ImageValues[index]=16777215;
			}
			
		}
		
		for(x=0;x<Width;x++){
			for(y=0;y<Height;y++){
				if(!CheckIfPixeIsOne(x,y,raster)){
					//Do nothing
					
				}
				else{
					break;
				}
			}
			if (y<Height){
				
				int index=new HandlingImage().getIndex(x, y, Width);
				ImageValues[index]=16777215;
			}
			
			for(y=Height-1;y>=0;y--){
				if(!CheckIfPixeIsOne(x,y,raster)){
					//Do nothing
					
				}
				else{
					break;
				}
			}
			if (y>=0){
				
				int index=new HandlingImage().getIndex(x, y, Width);
				ImageValues[index]=16777215;
			}
			
		}

		BufferedImage Imoutput=new BufferedImage(Width,Height,BufferedImage.TYPE_INT_RGB);
		Imoutput.setRGB(0,0,Width,Height,ImageValues,0,Width);
		
		PlanarImage pl=new Binaryzation().Binaryzation(PlanarImage.wrapRenderedImage(Imoutput));
		return new HandlingImage().InverColour(PlanarImage.wrapRenderedImage(pl));
		
		
	}
	
	private boolean CheckIfPixeIsOne(int x,int y,Raster raster){
		
		int[] tabnull=null;
		int[] tabrgb=raster.getPixel(x, y, tabnull);
		
		// Only a first-band value of exactly 1 counts as set; 0 and any other value, such as 255,
		// count as unset.
		if(tabrgb[0]==0){
			return false;
		}
		else if(tabrgb[0]==1){
			return true;
		}
		else{
			return false;
		}
		
		
		
		
	}
	
	public void WriteImContour(String out){
		new HandlingImage().WriteImage(ImContour, out);
		
	}
	
	
	
	public static void main(String args[]){
		
		String im=new HandlingImage().ChooseImageGui();
		
		PlanarImage pl=new HandlingImage().ReadImage(im);
		
		ContourExtrationSimple RGL=new ContourExtrationSimple(pl);
		
		
		RGL.WritePolyGonization("./Output/IlotVecto");
		
		
		System.out.println("fin");
		
	}

	
	/**
	 * Chains the contour into out plus "chaining", then polygonises the resulting .gom file, with
	 * the value 20.0, into out plus "polygo".
	 */
	public void WritePolyGonization(String out) {
		new ImageLineGraph().imageChaining(ImContour, out+"chaining");
		new ImageLineGraph().mdPolygonisation(out+"chaining.gom", 20.0, out+"polygo");
	}

}
