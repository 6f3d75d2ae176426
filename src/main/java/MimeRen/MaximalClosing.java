package MimeRen;

import FennoRen.HandlingImage;

import JalroVel.RegionLight;
import JalroVel.RegionManagerLight;

import GarleZo.ImageLabel;

import ij.ImagePlus;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;

import javax.media.jai.PlanarImage;

import rom.ImageProcessingPkg.Binaryzation;

/**
 * Builds a binary silhouette by labeling twice: it keeps the biggest region, inverts the image,
 * then keeps the biggest region again.
 */
public class MaximalClosing {

	public PlanarImage out;

	
	
	public MaximalClosing(String data)
	{
		PlanarImage bina=new HandlingImage().ReadImage(data);
		
		
		bina=new HandlingImage().addWhiteBorderExtra(bina,5);
		
		// On met au propre l'image
		bina=new Binaryzation().Binaryzation(bina);
		
		
		
		// Etiquetage (Labeling)
		ImageLabel IL= new ImageLabel(bina);
		PlanarImage imlabel=IL.ImLabel;
		
		// Suppression de la zone noire
		RegionManagerLight RM=new RegionManagerLight(imlabel,bina);
		// The largest labeled region is taken as the surrounding zone, and every later step
		// depends on that choice.
		RegionLight arround=RM.getBiggestRegionSurface();
		bina=RM.GetSegmentedOneRegionBinary(arround);
		
		
		new HandlingImage().WriteImage(bina,"./Output/tmp.tif");
		
		
		// Inverting swaps which pixels labeling treats as regions, so the second pass isolates the
		// other polarity.
		bina=new HandlingImage().InvertBW(bina);

		IL= new ImageLabel(bina);
		imlabel=IL.ImLabel;
		
	
		// On supprime le fond
		RM=new RegionManagerLight(imlabel,bina);
		arround=RM.getBiggestRegionSurface();
	
		bina=RM.GetSegmentedOneRegionBinarySpe(arround);
		
		new HandlingImage().WriteImage(bina,"./Output/tmp1.tif");
		
		
				// -- Finding silhouette
		  ImagePlus IP=new HandlingImage().JAITOImagePlus(bina);
		  IP.getProcessor().findEdges();
		  // The result is kept in the out field and also written to databin4.tif.
		  out=new HandlingImage().ImagePlusToJAI(IP);
		 
		  out=new Binaryzation().Binaryzation(out);

		  
		  
		  out=new HandlingImage().InvertBW(out);
		  out=new HandlingImage().Erode(out,1);
		  out=new HandlingImage().addWhiteBorder(out, 10);
		  out=new HandlingImage().RemoveBorder(out, 5);
		  out=new Binaryzation().Binaryzation(out);
			new HandlingImage().WriteImage(out,"./Output/databin4.tif");
	

	}
	
	public MaximalClosing(PlanarImage bina)
	{
		
		
		bina=new HandlingImage().addWhiteBorderExtra(bina,5);
		
		// On met au propre l'image
		bina=new Binaryzation().Binaryzation(bina);
		
		// Etiquetage (Labeling)
		ImageLabel IL= new ImageLabel(bina);
		PlanarImage imlabel=IL.ImLabel;
		
		// Suppression de la zone noire
		RegionManagerLight RM=new RegionManagerLight(imlabel,bina);
		RegionLight arround=RM.getBiggestRegionSurface();
		PlanarImage bina2=RM.GetSegmentedOneRegionBinary(arround);
		
		new HandlingImage().WriteImage(bina2,"./Output/tmp.tif");
		
		bina2=new HandlingImage().InvertBW(bina2);
		IL= new ImageLabel(bina2);
		imlabel=IL.ImLabel;
		// On supprime le fond
		RM=new RegionManagerLight(imlabel,bina2);
		arround=RM.getBiggestRegionSurface();
	
		bina2=RM.GetSegmentedOneRegionBinarySpe(arround);
		
		new HandlingImage().WriteImage(bina2,"./Output/tmp1.tif");
		
		
				// -- Finding silhouette
		  ImagePlus IP=new HandlingImage().JAITOImagePlus(bina2);
		  IP.getProcessor().findEdges();
		  PlanarImage out=new HandlingImage().ImagePlusToJAI(IP);
		 
		  out=new Binaryzation().Binaryzation(out);
		  out=new HandlingImage().InvertBW(out);
		  
		  out=new HandlingImage().addWhiteBorder(out, 10);
		  out=new Binaryzation().Binaryzation(out);		  
		  

		  this.out=out;

	}
	
	
	
	
	
	
	
	public MaximalClosing(PlanarImage bina,String outsvgname,int xoffset,int yoffset)
	{
		// The band covers columns xfold-200 to xfold+200. That is 400 pixels wide over the full
		// height.
		final int bandwidth=400;
		final int halfbandwidth=bandwidth/2;
		
		
		final int border=20;
		
		bina=new HandlingImage().addWhiteBorderExtra(bina,border);
		
		final int w=bina.getWidth();
		final int h=bina.getHeight();
		final int halfw=w/2;
		final int halfh=h/2;
		
		
		// On met au propre l'image
		bina=new Binaryzation().Binaryzation(bina);
		
		// Etiquetage (Labeling)
		ImageLabel IL= new ImageLabel(bina);
		PlanarImage imlabel=IL.ImLabel;
		
		// Suppression de la zone noire
		RegionManagerLight RM=new RegionManagerLight(imlabel,bina);
		RegionLight arround=RM.getBiggestRegionSurface();
		PlanarImage bina2=RM.GetSegmentedOneRegionBinary(arround);
		
		new HandlingImage().WriteImage(bina2,"./Output/tmp.tif");
	
		bina2=new HandlingImage().InvertBW(bina2);
		IL= new ImageLabel(bina2);
		imlabel=IL.ImLabel;
		// On supprime le fond
		RM=new RegionManagerLight(imlabel,bina2);
		arround=RM.getBiggestRegionSurface();
	
		bina2=RM.GetSegmentedOneRegionBinary(arround);
		
		bina2=new HandlingImage().Dilate(bina2,1);
		
		new HandlingImage().WriteImage(bina2,"./Output/tmp1.tif");
		
		
		// On veut trouver un repliment
		// Position du repliement
		int xfold=findXofFolding(bina2,halfw);
		
		
		
		
		// On va avec cette image récupérer un tronçon en X et l'étendre
		
		bina2=new HandlingImage().InvertBW(bina2);
		IL= new ImageLabel(bina2);
		imlabel=IL.ImLabel;
		// On supprime le fond
		RM=new RegionManagerLight(imlabel,bina2);
		arround=RM.getBiggestRegionSurface();
	
		bina2=RM.GetSegmentedOneRegionBinary(arround);
		bina2=new HandlingImage().InvertBW(bina2);
		
		new HandlingImage().WriteImage(bina2,"./Output/tmp2.tif");
		
		// On va jusqu'à opérer sur un bandandeau							
		int x0=Math.max(0,xfold-halfbandwidth);
		int bw=Math.min(w,xfold+halfbandwidth)-x0;
		PlanarImage sub=PlanarImage.wrapRenderedImage( bina2.getAsBufferedImage().getSubimage(x0, 0, bw, h));

		// Eroding and then dilating by the same radius drops parts narrower than about 50 pixels,
		// while larger parts keep roughly their extent.
		sub=new HandlingImage().Erode(sub,50);
		sub=new HandlingImage().Dilate(sub,50);
		sub=new HandlingImage().addWhiteBorder(sub,border);
		
		
		// On comble l'environement du bandeau
		BufferedImage  image=new BufferedImage(w,h,BufferedImage.TYPE_BYTE_BINARY);
		BufferedImage  ImBuffred=image;
		Graphics2D    g = ImBuffred.createGraphics();
		
		// This fill runs before setColor, so it uses the context's initial color rather than
		// white.
		g.fillRect(0,0,w,h);
		 g.setColor(Color.white);
		 g.setBackground(Color.white);
		 
		 // The padded band is scaled back into a bw by h box at its original position.
		 g.drawImage(sub.getAsBufferedImage(),x0,0,bw,h,null);
		g.dispose();		
		 // Conversion en en format JAI
		 PlanarImage ImCorrected=PlanarImage.wrapRenderedImage(ImBuffred);
		
			bina2=new HandlingImage().AddBinaryImagesZero(bina2,ImCorrected);
		
			
			
			// On met au propre ce qui reste
			IL= new ImageLabel(bina2);
			imlabel=IL.ImLabel;
			// On supprime le fond
			RM=new RegionManagerLight(imlabel,bina2);
			arround=RM.getBiggestRegionSurface();

			// Subtracting border undoes the padding added at the start, so the outline lands in
			// the caller's frame given by the offsets.
			arround.ToSVG(outsvgname,xoffset-border+arround.Xmin,yoffset-border+arround.Ymin);
			PlanarImage bina3=RM.GetSegmentedOneRegionBinary(arround);
		
			out=bina3;
			
		
		
 	}

	/**
	 * Trouve la position en X du repliment
	 * @param bina2
	 * @return position en X du repliement
	 */
	private int findXofFolding(PlanarImage bina2,int halfw) {
		Raster ras=bina2.getData();
		
		int[] tabnull=null;
		int w=ras.getWidth();
		int h=ras.getHeight();
		
		// Returns the first column, 6 pixels in from each edge, that has no 0-valued pixel in rows
		// 6 to h-7. For w=1000 the scan covers x=6 to 993.
		for(int x=6;x<w-6;x++)
		{
			boolean b=true;
			for(int y=6;y<h-6;y++)
			{
			      int[] tab=ras.getPixel(x,y,tabnull);
			      if(tab[0]==0)
			      {
			    	  b=false;
			      }
			}
			    if(b==true)
			    {
			    	return x;
			    }
		}
	

		 // If no column qualifies, the image centre is used.
		 return halfw;
	}
	
	
	public static void main(String[] args)
	{
	
	}

}
