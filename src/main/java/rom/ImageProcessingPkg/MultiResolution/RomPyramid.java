/*
 * Loads an image and builds nblevel levels, with level 0 the original and each later level a
 * point-subsampled copy. ProcessSegmentationEachPyramid fills RM with one RegionManagerFast per
 * level and must run before WritePyramidSegmentedImages. Both write methods save TIFF files
 * through WriteImage.
 */
package rom.ImageProcessingPkg.MultiResolution;

import JalroVel.RegionManagerFast;

import GarleZo.RomDiZenzo;

import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.TIFFEncodeParam;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.media.jai.Interpolation;
import javax.media.jai.InterpolationNearest;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

public class RomPyramid 
{
   public PlanarImage[] Pyramid;
   public RegionManagerFast[] RM;
   protected Interpolation interp = new InterpolationNearest();
   
	public static void main(String[] args) throws IOException
	{
		new RomPyramid(".\\Images\\tmp3.tif",4);
	}
	
	
	/**
	 * Level i keeps every (2·i)-th pixel, so the step grows as 2, 4, 6 rather than doubling. For a
	 * 512-wide image with 4 levels, the widths are 512, 256, 128 and 85.
	 */
	public RomPyramid(String Imname,int nblevel)
	{
		
		Pyramid=new PlanarImage[nblevel];
		PlanarImage pl=JAI.create("fileload", Imname);
		Pyramid[0]=pl;
		float fac=1;
		for(int i=1;i<nblevel;i++)
		{
			fac=(float)((fac/2.0));
			PlanarImage imgr= SubSampling(pl,i*2);
			Pyramid[i]=imgr;
		}
	}
	
	
	/**
	 * Keeps the pixel at every fac-th x and y. The output is width/fac by height/fac, rounded
	 * down, and the bounds check drops leftover samples. For example, width 10 with fac 4 samples
	 * x = 0, 4, 8 but keeps only 2 columns. Reading indices 0–2 requires a source with at least
	 * three bands.
	 */
	private PlanarImage SubSampling(PlanarImage pl,int fac)
	{
		BufferedImage im=pl.getAsBufferedImage();
		Raster rast = im.getData();
		int width=im.getWidth();
		int height=im.getHeight();
		int newwidth= width/fac;
		int newheight= height/fac;
		int newx=0;
		int newy=0;
		BufferedImage image = new BufferedImage(newwidth, newheight,BufferedImage.TYPE_INT_RGB);
		WritableRaster newrast = image.getRaster();
	   int [] pixelgraber = new int[newwidth*newheight];
		int[] tabnul=null;
	   for(int x=0;x < width; x=x+fac)
	    {
	   	for(int y=0;y < height; y=y+fac)
	   	{
	   		int[] tabrgb=rast.getPixel(x,y,tabnul);
	   		int index=(newy*newwidth)+newx;
				int red = tabrgb[0];
				int green = tabrgb[1];
				int blue = tabrgb[2];
				if(newx<newwidth && newy<newheight)
					newrast.setPixel(newx,newy, tabrgb);
				newy++;
	   	}
	   	newy=0;
	   	newx++;
	    }
	    PlanarImage pl1=PlanarImage.wrapRenderedImage(image);
			return pl1;
	}
	
	
	/**
	 * Scales both axes by factor with no translation, using the nearest-neighbour interpolation
	 * held in interp.
	 */
	protected RenderedOp createScaleOp(RenderedImage src, float factor) 
	{
		 ParameterBlock pb = new ParameterBlock();
		 pb.addSource(src);
		 pb.add(factor);
		 pb.add(factor);
		 pb.add(0.0F);
		 pb.add(0.0F);
		 pb.add(interp);
		return (RenderedOp)JAI.create("scale", pb);
		
	}
	
	
	
	
	
	/**
	 * Files are named path + i + ".tif" by plain concatenation, so the path needs a trailing
	 * separator; for example, "out/" gives out/0.tif.
	 */
	public void WritePyramidTrueImages(String path) throws IOException
	{
		new File(path).mkdirs();
			for(int i=0;i<Pyramid.length;i++) 
			{
				PlanarImage pl=Pyramid[i];
				WriteImage(pl,path+i+".tif");
			}
	}
	
	public void WritePyramidSegmentedImages(String path) throws IOException
	{
		new File(path).mkdirs();
			for(int i=0;i<RM.length;i++) 
			{
				PlanarImage pl=RM[i].GetSegmentedImageLabel();
				WriteImage(pl,path+"p"+i+".tif");
			}
	}
	
	/**
	 * A null TIFFEncodeParam gives default TIFF encoding. Any IOException, whether opening or
	 * encoding, prints a message and ends the JVM with status 1.
	 */
	public void WriteImage(PlanarImage imagesource,String filenametiff)
  {
    FileOutputStream out=null;
    try
    {
      out = new FileOutputStream(filenametiff);
    }
    catch (IOException e){
      System.out.println("IOException.");
      System.exit(1);
    }
    TIFFEncodeParam encodeParam = null;
    ImageEncoder encoder = ImageCodec.createImageEncoder("TIFF", out, encodeParam);
    try{
      encoder.encode(imagesource);
      out.close();
    }
    catch (IOException e){
      System.out.println("IOException");
      System.exit(1);
    }
  }
	
	public void ProcessSegmentationEachPyramid()
	{
			RM=new RegionManagerFast[Pyramid.length];
			for(int i=0;i<Pyramid.length;i++) 
			{
				RomDiZenzo RD=new RomDiZenzo(Pyramid[i],4.0);
				// Level i is given 4^i as its second argument: 1, 4, 16, 64, and so on.
				RM[i]=RD.ProcessDizenzo(Pyramid[i],(int)Math.pow(4,i));
			}
	}
}
