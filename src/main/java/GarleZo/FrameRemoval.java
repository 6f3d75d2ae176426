/*
 * Finds the frame drawn around an image and crops it away. The constructor binarizes the gradient
 * of the source, pads it with a 10-pixel white border, smears it with RLSA runs of 50 times scale,
 * inverts it, labels its regions and drops small-surface regions through clustering. It then walks
 * one row rightward and one column downward to find where the frame starts and how thick it is.
 * Finally it crops the source by that offset plus a margin on all four sides. Results are left in
 * public fields: ImageWithoutFrame, RecFrame and Thickness.
 */
package GarleZo;

import FennoRen.HandlingImage;

import JalroVel.RegionManagerFastBlackAndWhite;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

import javax.media.jai.PlanarImage;

import rom.FileManagment.DirectoryManager;
import rom.RLSAPkg.RomRlsa;

/**
 * Remove expanding Frame for the Geometry.
 * 
 *
 */
public class FrameRemoval {
	public PlanarImage ImageWithoutFrame;
	 public Rectangle RecFrame;
	 private int Width;
	 private int Height;
	 public int Thickness;
	 double scale;	
	
public FrameRemoval(PlanarImage imsrouce,double scale) throws Exception{
	this.scale=scale;
	Width=imsrouce.getWidth();
	Height=imsrouce.getHeight();
	
	RomDiZenzo RDZ=new RomDiZenzo(imsrouce, 1.0);

	
	PlanarImage binagrad=RDZ.getGradientImageBinaryzed();
	binagrad=new HandlingImage().addWhiteBorder(binagrad, 10);

	

	  RDZ=null;
	  
	  RomRlsa RR=new RomRlsa(binagrad, (int) (50*this.scale), (int)(50*this.scale));
	  
	  
		
		 binagrad=RR.RLSA;
		binagrad=new HandlingImage().InvertBW(binagrad);
		
		 ImageLabel IL =new ImageLabel(binagrad);
		  RegionManagerFastBlackAndWhite RMF=new RegionManagerFastBlackAndWhite(IL.ImLabel,binagrad);
		  RMF.DeleteSmallSurfaceRegionClustering("FrameRemovaldata.arff", 2, 1);
		  binagrad=RMF.GetSegmentedImageTrueColourBW();
		  BufferedImage binabuff=binagrad.getAsBufferedImage();
		  WritableRaster bina=binabuff.getRaster();
	
	  
		  int[] tabnull=null;	
		    
		    int BorderWitdth=0;
		  int x=0;
		  int[] tab={0};
		  int[] tab1={0};
		  
		  int info=0;
		  // The probe row lies 300*scale pixels below the middle of the padded image; with scale
		  // 0.4 and a padded height of 1000, that is row 620.
		  int y= (int) ((int)bina.getHeight()/2+300*this.scale);
			  
		  tab=bina.getPixel(x, y,tabnull);
		  
		     // Pixels that differ from 0 are skipped, and each visited pixel is painted 0; x ends
		     // one past the first 0-valued pixel, which becomes framex.
		     while(tab[0]!=info) {
		    	 if(x<bina.getWidth()){
		    	 tab=bina.getPixel(x, y,tabnull);
		    	 bina.setPixel(x, y, tab1);
		    	 x++;
		    	 }
		    	 else{
		    		 break; 
		    	 }
		     }
		     int framex=x;
		     
		     while(tab[0]==info&&x<bina.getWidth()){
		    	 tab=bina.getPixel(x, y,tabnull);
		    	 bina.setPixel(x, y,tab1);
		    	 x++;
		     }
		  
		     
		     
		     // This is the length of the 0-valued run; for example, framex 40 and a stop at x 55
		     // give 15.
		     BorderWitdth=x-framex;
		     
		    
		      y=0;
		    	x= (int) ((int)bina.getWidth()/2-300*this.scale);
			  tab=bina.getPixel(x, y,tabnull);
			  
			     while(tab[0]!=info&&y<bina.getHeight()){
			    	 tab=bina.getPixel(x, y,tabnull);
			    	 bina.setPixel(x, y, tab1);
			    	y++; 
			     }
			     
			     int framey=y;
			     
			  System.out.println("Boder Width :"+BorderWitdth);
		    
		      
		     RecFrame=new Rectangle(framex, framey, Width-framex, Height-framey);
		     
		     // Thin borders get a larger margin: with scale 0.4, a width under 8 gains 20 pixels,
		     // and any other width gains 12.
		     if(BorderWitdth<20*this.scale){
		     BorderWitdth=(int)(BorderWitdth+50*this.scale);}
		     else{
		    	 BorderWitdth=(int)(BorderWitdth+30*this.scale); 
		     }
		     Thickness=BorderWitdth;
			int Recx=framex+BorderWitdth;
			int Recy=framey+BorderWitdth;
			// The same Recx and Recy are removed from both sides, so a 2000-pixel-wide source with
			// Recx 100 keeps 1800 columns.
			int RecWidth=imsrouce.getWidth()-2*Recx;
			int RecHeight=imsrouce.getHeight()-2*Recy;
			 ImageWithoutFrame=PlanarImage.wrapRenderedImage(imsrouce.getAsBufferedImage().getSubimage(Recx, Recy, RecWidth,RecHeight)) ;
			
		     
		     
		     
}
	
	public static void main(String args[]) throws Exception{
		new HandlingImage().RegisterOperators();
		String im=new DirectoryManager().ChooseFileGuiAWT();
		PlanarImage pl=new HandlingImage().ReadImage(im);
		
		FrameRemoval FR=new FrameRemoval(pl,0.4);
		
		new HandlingImage().WriteImage(FR.ImageWithoutFrame, "Toto.tif");
		
		
	}
}
