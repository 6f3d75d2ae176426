/*
 * Gathers stateless helpers for document-image work on JAI PlanarImage objects. They convert
 * images to and from packed pixel arrays and matrices, add or remove borders, mask, invert,
 * threshold, apply morphology, change colour space, read and write files and open Swing file
 * dialogs. The class has no fields, so the methods share only conventions. A pixel at (x,y) sits
 * at index y*width+x, colour is packed as red<<16 | green<<8 | blue, and single-band images are
 * mostly treated as binary, with band 0 holding 0 or 1 and scaled by 255 when turned into RGB.
 * Many methods copy the source through getAsBufferedImage, edit or rebuild that copy, and wrap it
 * back as a PlanarImage; others chain standard JAI operations by name.
 */
package FennoRen;

import com.sun.media.jai.codec.BMPEncodeParam;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.TIFFEncodeParam;

import ij.ImagePlus;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Hashtable;

import javax.media.jai.JAI;
import javax.media.jai.KernelJAI;
import javax.media.jai.OpImage;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

import psi.ipl.ImageLine;
import psi.ipl.ImageLineGraph;

import rom.FileManagment.DirectoryManager;
import rom.FileManagment.FileMasque;
import rom.ImageProcessingPkg.Binaryzation;
import rom.ImageProcessingPkg.PixelLight;
import rom.RLSAPkg.BlackOrDescriptor;
import rom.RLSAPkg.CCDescriptor;
import rom.RLSAPkg.ProjectionProfileDescriptor;
import rom.RLSAPkg.RLSADescriptor;
import rom.RLSAPkg.SkeletonDescriptor;

/**
 * Holds no state; each call allocates its own buffers, and several methods create a fresh
 * HandlingImage only to reach another helper of this class.
 */
public class HandlingImage {
 
	/**
	 * Calls the static register method of five descriptor classes in a fixed order; no other
	 * method of this class calls it.
	 */
	public void RegisterOperators ()
	  {
	   
	    BlackOrDescriptor.register();
	    SkeletonDescriptor.register();
	    CCDescriptor.register();
	    RLSADescriptor.register();
	    ProjectionProfileDescriptor.register();
	  }
	
	/**
	 * Returns a new RGB image enlarged by nb pixels on every side, with the original in the middle
	 * and a black frame around it. Example: a 100x50 source with nb=5 gives 110x60, and source
	 * pixel (0,0) lands at (5,5).
	 */
	public PlanarImage addBlackBorderExtra(PlanarImage pl,int nb)
	{
		BufferedImage im=pl.getAsBufferedImage();
		Raster rast=im.getData();
		
		int width=im.getWidth();
		int height=im.getHeight();
		
		width=width+2*nb;
		height=height+2*nb;
		
		// Every cell starts at 0 (black); the frame keeps that value because the copy loop below
		// visits only the inner region.
		int pixelgraber[]=new int[width*height];
		 for(int x=0;x<width;x++)
   	  	{
   	    	for(int y=0;y<height;y++)
   			{
   				int index=y*width+x;
   				pixelgraber[index]=0;
   	  		}
   	  	}
		int tabnul[]=null;
		// Walks only the inner rectangle and reads the source at (x-nb, y-nb), so each source
		// pixel is shifted right and down by nb.
		for(int x=nb;x<width-nb;x++)
   	  	{
   	    	for(int y=nb;y<height-nb;y++)
   			{
   				int tabrgb[]=rast.getPixel(x-nb, y-nb, tabnul);
   				int red=0;
   				int green=0;
   				int blue=0;
   				// Band count picks the path: three bands are copied as RGB; any other count,
   				// including four, uses only band 0 multiplied by 255, so a binary 1 becomes 255
   				// (white) and 0 stays black.
   				if(tabrgb.length==3)//Color image
   				{
   					red=tabrgb[0];
   					green=tabrgb[1];
   					blue=tabrgb[2];
   				}
   				else //Binary Image
   				{
   					red=tabrgb[0]*255;
   					green=tabrgb[0]*255;
   					blue=tabrgb[0]*255;
   				}
   				int index=y*width+x;
   				// Packs the channels as 0xRRGGBB; for example (255,128,0) gives 16711680+32768+0 =
   				// 16744448.
   				pixelgraber[index]=(red<<16)|(green<<8)|blue;
   	  		}
   	  	}
		// TYPE_INT_RGB with scansize width reads pixelgraber row by row, matching the y*width+x
		// index used to fill it.
		BufferedImage image=new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, width, height, pixelgraber, 0, width);
		PlanarImage pl1=PlanarImage.wrapRenderedImage(image);
		return pl1;
		
	}
	
	/**
	 * Turns a single-band image into three-channel RGB. Any band-0 value above 0 becomes white and
	 * 0 becomes black, so both 0/1 and 0/255 inputs work.
	 */
	public PlanarImage BinToColour(PlanarImage bin)
	{
		int Width=bin.getWidth();
		int Height=bin.getHeight();
		BufferedImage Imoutput=new BufferedImage(Width, Height, BufferedImage.TYPE_INT_RGB);
		 WritableRaster binrast = bin.getAsBufferedImage().getRaster();
		 int pixelgraber[] = new int[Width*Height];
		 int tabnul[]=null;
		 for(int x=0;x<Width;x++)
		  	{
		    	for(int y=0;y<Height;y++)
				{
		    		int tabbin[]=binrast.getPixel(x, y, tabnul);
		    		int index=y*Width+x;
		    		int val=0;
		    		if(tabbin[0]>0)
		    			 val=1;
		    		// With val=1 each channel gets 255, packing to 16711680+65280+255 = 16777215;
		    		// with val=0 the pixel is 0.
		    		pixelgraber[index]=(255*val)<<16|((255*val)<<8)|(255*val);
				}
		  	}
		 Imoutput.setRGB(0, 0, Width, Height, pixelgraber, 0, Width);
		 
		return PlanarImage.wrapRenderedImage(Imoutput);
		
	}
	
	/**
	 * Runs three stages in order, linked by file names built from out. The skeleton image is
	 * chained into files named from out+"skelchain", polygonisation then reads out+"skelchain.gom"
	 * with the given threshold and writes under out+"polygo". The chaining step must therefore run
	 * first.
	 */
	public void BianryToPolygone(PlanarImage binaryblack,String out,int threshold)
	{
		PlanarImage skel=new ImageLine().skelDibaja(binaryblack);
    	
    	new ImageLineGraph().imageChaining(skel, out+"skelchain");
    	
    	new ImageLineGraph().wdPolygonisation(out+"skelchain.gom",
        threshold,
        out+"polygo"); 
	}
	
	/**
	 * The JAI "invert" result is pulled into a BufferedImage, so the returned image holds computed
	 * pixels rather than a deferred operation chain; InvertColour below returns the chain itself.
	 */
	public PlanarImage InverColour(PlanarImage pl)
	{
		BufferedImage buf=JAI.create("invert", pl).getAsBufferedImage();
		return PlanarImage.wrapRenderedImage(buf);
	}
	
	/**
	 * Writes the image as BMP with default codec parameters (null param). An IOException while
	 * opening or encoding prints a message and ends the whole JVM with status 1, so callers never
	 * see the error.
	 */
	public void bmpFormatConverting(PlanarImage imagesource, String filenamebmp){
		FileOutputStream out = null;
		
		try {out = new FileOutputStream(filenamebmp);}
			catch(IOException e) {System.out.println("IOException");
									System.exit(1);};
		
			BMPEncodeParam encodeParam = null;
			ImageEncoder encoder = ImageCodec.createImageEncoder("BMP", out, encodeParam);
			
			try { encoder.encode( imagesource);
			       // The stream is closed only after a successful encode; on failure the exit path
			       // skips the close.
			       out.close(); }
				catch(IOException e) { System.out.println("IOException");
										System.exit(1); };	
	}
	
	/**
	 * Same flow as bmpFormatConverting but with the TIFF encoder. Any IOException prints a message
	 * and exits the JVM with status 1.
	 */
	public void tifFormatConverting(PlanarImage imagesource, String filenametiff){
		FileOutputStream out = null;
		try {out = new FileOutputStream(filenametiff);} 
		catch(IOException e) {System.out.println("IOException."); 
								System.exit(1);};
		
		TIFFEncodeParam encodeParam = null;
		ImageEncoder encoder = ImageCodec.createImageEncoder("TIFF", out, encodeParam);

		try { encoder.encode( imagesource);
		out.close(); 
		} 
		catch(IOException e) { System.out.println("IOException");
								System.exit(1); };	
	}
	
	/**
	 * Shows a modal open dialog that starts in the working directory, lists only files and filters
	 * on five image extensions. Returns the chosen file's path relative to "." as computed by
	 * DirectoryManager.getDiffPath, or null after printing "No Selection" when the dialog is
	 * cancelled or closed.
	 */
	public  String ChooseImageGui()
	{
		  JFileChooser FC = new JFileChooser();
          FC.setCurrentDirectory(new File("."));
          FC.setDialogTitle("FileChooser");
          FC.setFileSelectionMode(JFileChooser.FILES_ONLY);
	     //    add filters
	     FileMasque filter = new FileMasque();
	     filter.addExtension("tif");
	     filter.addExtension("jpeg");
	     filter.addExtension("jpg");
	     filter.addExtension("bmp");
	     filter.addExtension("png");
	     filter.setDescription("TIF Uncompressed file format most wanted");
	     FC.setFileFilter(filter);
	     if (FC.showOpenDialog(null)==JFileChooser.APPROVE_OPTION)
	     {	
	    	 // The constructed DirectoryManager is not kept; getDiffPath is then called on the
	    	 // class itself.
	    	 new DirectoryManager();
	    	 String relative=DirectoryManager.getDiffPath(new File("."), FC.getSelectedFile());
	    	 return relative;
	     }
	     else
	     {
	         System.out.println("No Selection ");
	         return null;
	     }	
	}
	
	/**
	 * Same dialog as ChooseImageGui but with no extension filter, so any file can be picked;
	 * returns a relative path, or null on cancel.
	 */
	public  String ChooseFileGui()
	{
		  JFileChooser FC = new JFileChooser();
          FC.setCurrentDirectory(new File("."));
          FC.setDialogTitle("FileChooser");
          FC.setFileSelectionMode(JFileChooser.FILES_ONLY);
          
         if (FC.showOpenDialog(null)==JFileChooser.APPROVE_OPTION)
	     {
	    	 
	    	 new DirectoryManager();
	    	 String relative=DirectoryManager.getDiffPath(new File("."), FC.getSelectedFile());
	    	 return relative;
	     }
	     else
	     {
	         System.out.println("No Selection ");
	         return null;
	     }	
	}
	
	/**
	 * Reduces a three-band image to one band by a weighted sum. Band 0 gets .114, band 1 .587 and
	 * band 2 .299, and the fourth matrix column is a constant offset of 0. Example: samples
	 * (100,150,200) give 11.4+88.05+59.8 = 159.25. Images whose expanded band count is not 3 are
	 * rejected with IllegalArgumentException.
	 */
	public PlanarImage colorToGray(PlanarImage img) {
		double matrix[][] = {{.114, .587, .299, 0}};
		if (OpImage.getExpandedNumBands (img.getSampleModel (), img.getColorModel ()) != 3)
			throw new IllegalArgumentException ("Image # bands <> 3");

		// Calcul du max de l'image

		ParameterBlock pbMax = new ParameterBlock ();
		// The extrema operation with a null region and sampling periods 1,1 scans every pixel; its
		// "maximum" property holds one value per band.
		pbMax.addSource (img);
		pbMax.add (null);
		pbMax.add (1);
		pbMax.add (1);
		RenderedOp opMax = JAI.create ("extrema", pbMax);
		double [] maxPix = (double[])opMax.getProperty ("maximum");
		// A band whose maximum is 0 has its weight set to 0 before combining.
		if (maxPix [0] == 0)
			matrix [0] [0] = 0;
		if (maxPix [1] == 0)
			matrix [0] [1] = 0;
		if (maxPix [2] == 0)
			matrix [0] [2] = 0;

			// conversion RGB -> Gris

		ParameterBlock pbBandCombine = new ParameterBlock ();
		pbBandCombine.addSource (img);
		pbBandCombine.add (matrix);

		// bandcombine multiplies each pixel's bands by the single matrix row, producing a one-band
		// image.
		return JAI.create ("bandcombine", pbBandCombine, null);
	}
	/**
	 * Empty entry point; running the class does nothing.
	 */
	public static void main(String[] args) {

	}

  /**
   * Array must hold at least Width*Height packed 0xRRGGBB values in row-major order; a shorter
   * array makes setRGB throw ArrayIndexOutOfBoundsException.
   */
  public PlanarImage ArrayToImageRGB(int Array[],int Width,int Height)
  {
	 
	  BufferedImage Imoutput=new BufferedImage(Width, Height, BufferedImage.TYPE_INT_RGB);
	  Imoutput.setRGB(0, 0, Width, Height, Array, 0,Width);
	  return PlanarImage.wrapRenderedImage(Imoutput);  
  }
  
  /**
   * Overwrites the caller's array in place, copying each gray level into all three channels. For
   * example, 128 becomes 8388608+32768+128 = 8421504. Callers that reuse the array afterwards see
   * packed values, not gray levels.
   */
  public PlanarImage ArrayToImageGrayScale(int Array[],int Width,int Height)
  {
	  BufferedImage Imoutput=new BufferedImage(Width, Height, BufferedImage.TYPE_INT_RGB);
	  for(int i=0;i<Array.length;i++)
		  Array[i]=(Array[i]<<16)|(Array[i]<<8)|(Array[i]);
	  Imoutput.setRGB(0, 0, Width, Height, Array, 0,Width);
	  return PlanarImage.wrapRenderedImage(Imoutput);  
		
  }
  
  /**
   * Also rewrites the caller's array in place: 1 becomes 16777215 (white) and 0 stays 0. The RGB
   * image is then passed to Binaryzation, and that method's result is returned.
   */
  public PlanarImage ArrayToImageBinary(int Array[],int Width,int Height)
  {
	  BufferedImage Imoutput=new BufferedImage(Width, Height, BufferedImage.TYPE_INT_RGB);
	  for(int i=0;i<Array.length;i++)
		  Array[i]=((255*Array[i])<<16)|((255*Array[i])<<8)|(255*Array[i]);
	  Imoutput.setRGB(0, 0, Width, Height, Array, 0,Width);
	  return new Binaryzation().Binaryzation(PlanarImage.wrapRenderedImage(Imoutput));  
		
  }
  
  /**
   * Flattens a row-major matrix, Matrix[y][x], into y*Width+x order, taking the width from row 0.
   * Example: {{1,2,3},{4,5,6}} gives [1,2,3,4,5,6]. Rows are expected to share that length, and an
   * empty matrix fails at Matrix[0].
   */
  public int[] MatrixToArray(int Matrix[][])
  {
	  int Array[]=new int[Matrix.length*Matrix[0].length]; 
	  int Width=Matrix[0].length;//Width
	  for(int y=0;y<Matrix.length;y++)//Height
	  {
		  for(int x=0;x<Matrix[0].length;x++)
		  { 
			    int index=y*Width+x;
			  	Array[index]=Matrix[y][x];
		  }
	  }
	 return Array;
  }
	
  /**
   * Inverse of MatrixToArray, using getXFromIndex and getYFromIndex for placement. Height only
   * sizes the matrix, so an array longer than Width*Height throws when y reaches Height.
   */
  public int [][] ArrayToMatrix(int Array[],int Width,int Height)
  {
	  int[][] Matrix=new int[Height][Width];
	  for(int i=0;i<Array.length;i++)
	  {
			 int x=getXFromIndex(i, Width);
			 int y=getYFromIndex(i, Width);
			 Matrix[y][x]=Array[i];
	  }
	return Matrix;
  }
   

  /**
   * Row of a row-major index; with Width 10, index 23 gives row 2.
   */
  public int getYFromIndex(int Index,int Width)
  {
	  return (Index/Width);
  }
  /**
   * Column of a row-major index; with Width 10, index 23 gives column 3.
   */
  public int getXFromIndex(int Index,int Width)
  {
	  return (Index%Width);
  }
  
  /**
   * Row-major index of (x,y); getIndex(3,2,10) = 23, inverting the two helpers above.
   */
  public int getIndex(int x,int y,int Width)
  {
	  return x+(y)*Width;
  }
  
  /**
   * Returns a new 0/1 array and leaves the input unchanged. The threshold is inclusive: with
   * Threshold 128, a value of 128 gives 1 and 127 gives 0.
   */
  public int [] GrayToBinary(int Array [],int Width,int Threshold)
  {
	  int Tab[]=new int[Array.length];
	  for(int i=0;i<Array.length;i++)
	  {
		  if(Array[i]>=Threshold)
			  Tab[i]=1;
		  else Tab[i]=0;
	  }
	  return Tab;
  }
  
  /**
   * Produces a row-major array of width*height values. Single-band pixels keep their raw sample,
   * and pixels with more bands are packed from their first three samples as 0xRRGGBB.
   */
  public int[] ImageToArray(PlanarImage im)
{
		int width=im.getWidth();
		int height=im.getHeight();
		int tab[]=new int[width*height];
		
		WritableRaster rast=im.getAsBufferedImage().getRaster();
		int tabnull[]=null;
			
		
		for(int x=0;x<width;x++)
	  	{
	    	for(int y=0;y<height;y++)
			{
				int tabrgb[]=rast.getPixel(x, y, tabnull);
				if(tabrgb.length==1)
				{
					int index=y*width+x;
					tab[index]=tabrgb[0];
				}
				else
				{
					int index=y*width+x;
					tab[index]=(tabrgb[0] << 16)| (tabrgb[1] << 8) | tabrgb[2];
				}
			}
	  	}
		return tab;
}
  
  
/**
   * function <code>WriteImageVectorToTxtFile</code>
   * permet d'écrire l'image dans un vecteur à 1 dimension
   * @param file le nom du fichier de sortie
   * @param image L'image
   *
   */
  public void WriteImageVectorToTxtFile(String file,PlanarImage image)
  {
	  // Writes every value followed by a space on one line with no line break, reusing
	  // ImageToArray's row-major order. If the file cannot be opened, the stack trace is printed
	  // and nothing is written.
	  int pixelgrabber[]=new HandlingImage().ImageToArray(image);
	  PrintStream ps;
	try {
		ps = new PrintStream(new DataOutputStream(new FileOutputStream(file)));
		
		  for(int i=0;i<pixelgrabber.length;i++)
		  { 
			  	 ps.print(pixelgrabber[i]+" ");
		  }
		  ps.close();
		  
		
		
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	}
	 

  }
  
  /**
   * Saves through JAI's "filestore" operation with the format name "tiff"; the format is fixed
   * whatever extension OutImageName carries.
   */
  public void WriteImage(PlanarImage Im,String OutImageName)//Tiff format
  {
	  
	  JAI.create("filestore", Im, OutImageName,"tiff");
}
  /**
   * Same as WriteImage but with the "pbm" format name.
   */
  public void WriteImagePBM(PlanarImage Im,String OutImageName)//PBM format
  {
	  
	  JAI.create("filestore", Im, OutImageName,"pbm");

  }

  /**
   * Loads the file named by ImageName through JAI's "fileload" operation; the format is detected
   * from the file contents.
   */
  public PlanarImage ReadImage(String ImageName)
  {
	  PlanarImage image=JAI.create("fileload", ImageName);
	  return image;
}
  
  /**
   * Returns the JAI "invert" operation wrapped directly, without copying it into a BufferedImage
   * as InverColour does.
   */
  public PlanarImage InvertColour(PlanarImage pl)
  {
	  PlanarImage pl1=JAI.create("invert",pl);
	  return PlanarImage.wrapRenderedImage(pl1);
  }
  
  /**
   * Static, unlike the other dialogs, and returns an absolute path of the chosen save target, or
   * null after printing "No Selection" on cancel.
   */
  public static String SaveImageGui()
	{
		  JFileChooser FC = new JFileChooser();
            FC.setCurrentDirectory(new File("."));
            FC.setDialogTitle("FileChooser");
            FC.setFileSelectionMode(JFileChooser.FILES_ONLY);
            
           if (FC.showSaveDialog(null)==JFileChooser.APPROVE_OPTION)
  	     {
  	    	 
  	    	 String relative=FC.getSelectedFile().getAbsolutePath();
  	    	 return relative;
  	     }
  	     else
  	     {
  	         System.out.println("No Selection ");
  	         return null;
  	     }	
		} 
	
	/**
	 * Converts each pixel with Color.RGBtoHSB and stores H, S and B scaled from 0..1 to 0..255
	 * back into a copy of the source. Example: pure red (255,0,0) gives H 0, S 1, B 1 and is
	 * stored as (0,255,255). The source needs at least three bands, each within 0..255, or the
	 * Color constructor and indexing throw.
	 */
	public PlanarImage FromRgbToHSV(PlanarImage imsource)
	{
		
		BufferedImage image=imsource.getAsBufferedImage();
		WritableRaster Raster=image.getRaster();
		int tabnull[]=null;
		for(int x=0;x<Raster.getWidth();x++)
		{
			for(int y=0;y<Raster.getHeight();y++)
			{
				int rgb[]=Raster.getPixel(x, y, tabnull);
				Color col=new Color(rgb[0],rgb[1],rgb[2]);
				float[] hsv = Color.RGBtoHSB(col.getRed(), col.getGreen(), col.getBlue(), null);
				
				hsv[0]=255*hsv[0];
				hsv[1]=255*hsv[1];
				hsv[2]=255*hsv[2];
				
				// setPixel takes the float samples; on an integer raster they are stored as whole
				// numbers.
				Raster.setPixel(x, y, hsv);
			}
		}
		return PlanarImage.wrapRenderedImage(image);
	}
	/**
	 * Same conversion as FromRgbToHSV, but the scaled hue is copied into all three channels,
	 * giving a gray image of hue. Example: pure green has hue 1/3, so each channel holds 85.
	 */
	public PlanarImage FromRgbToHue(PlanarImage imsource)
	{
		
		BufferedImage image=imsource.getAsBufferedImage();
		WritableRaster Raster=image.getRaster();
		int tabnull[]=null;
		for(int x=0;x<Raster.getWidth();x++)
		{
			for(int y=0;y<Raster.getHeight();y++)
			{
				int rgb[]=Raster.getPixel(x, y, tabnull);
				Color col=new Color(rgb[0],rgb[1],rgb[2]);
				float[] hsv = Color.RGBtoHSB(col.getRed(), col.getGreen(), col.getBlue(), null);
				
				hsv[0]=255*hsv[0];
				hsv[1]=255*hsv[1];
				hsv[2]=255*hsv[2];
				
				// Overwrites saturation and brightness with the hue so all three stored samples
				// match.
				hsv[1]=hsv[2]=hsv[0];
				
				Raster.setPixel(x, y, hsv);
			}
		}
		return PlanarImage.wrapRenderedImage(image);
	}
	/**
	 * Exactly three samples are packed as 0xRRGGBB; any other length, including four, returns band
	 * 0 alone. Example: {1,2,3} gives 65536+512+3 = 66051.
	 */
	public int getIntColor(int[] tabrgb)
	{
		if(tabrgb.length==3) //RGB
				return (tabrgb[0] << 16)| (tabrgb[1] << 8) | tabrgb[2];
		else 
			return tabrgb[0];//Gray Level
	}
	
	/**
	 * Packs separate channels with no range check, so each is expected to fit in 8 bits.
	 */
	public int getIntColor(int r,int g,int b)
	{
				return (r << 16)| (g << 8) | (b);
	}

	/**
	 * Starts from a copy of Im1 and, wherever Im2's band 0 is 0, makes the Im1 pixel black. A
	 * three-band pixel is set to {0,0,0}; a single-band pixel takes Im2's samples. Loops run over
	 * Im1's size, so Im2 must be at least that large.
	 */
	public PlanarImage AddBinaryImagesZero(PlanarImage Im1,PlanarImage Im2)
	{
		BufferedImage Buff1=Im1.getAsBufferedImage();
		WritableRaster R1=Buff1.getRaster();
		WritableRaster R2=Im2.getAsBufferedImage().getRaster();
		
		int tabnull[]=null;
		for(int x=0;x<R1.getWidth();x++)
		{ 
			for(int y=0;y<R1.getHeight();y++)
			{
				int rgb[]=R2.getPixel(x, y, tabnull);
				if(rgb[0]==0)
				{
					// Reading the Im1 pixel only to test its band count decides whether a
					// three-sample black is needed.
					if(R1.getPixel(x, y, tabnull).length==3) //RGB->Black
					{
						int black[]=new int[3];
						R1.setPixel(x, y, black);
					}
					
					else R1.setPixel(x, y, rgb);
				}
			}
		}
	return PlanarImage.wrapRenderedImage(Buff1);
	}

	
	/**
	 * Wherever Im2's band 0 is 1, a single-band Im1 is set to 1 there, so the ones of both images
	 * are joined; an RGB Im1 is set to black there.
	 */
	public PlanarImage AddBinaryImagesOne(PlanarImage Im1,PlanarImage Im2)
	{
		BufferedImage Buff1=Im1.getAsBufferedImage();
		WritableRaster R1=Buff1.getRaster();
		// Im2 must cover Im1's width and height, since the loops use Im1's size.
		WritableRaster R2=Im2.getAsBufferedImage().getRaster();
		int tabnull[]=null;
		for(int x=0;x<R1.getWidth();x++)
		{ 
			for(int y=0;y<R1.getHeight();y++)
			{
				int rgb[]=R2.getPixel(x, y, tabnull);
				if(rgb[0]==1)
				{
					if(R1.getPixel(x, y, tabnull).length==3) //RGB->Black
					{
						int black[]=new int[3];
						R1.setPixel(x, y, black);
					}
					
					else 
					{
						R1.setPixel(x, y, rgb);
					}
				}
			}
		}
		
		
	return PlanarImage.wrapRenderedImage(Buff1);
	}
	
	/**
	 * Sous tracting binary images with zero is the information
	 * @param Im1
	 * @param Im2
	 * @return 
	 */
	public PlanarImage SubstractBinaryImages_ZeroIsInfo(PlanarImage Im1,PlanarImage Im2)//Zero is the info
	{
		
		WritableRaster I1=Im1.getAsBufferedImage().getRaster();
		WritableRaster I2=Im2.getAsBufferedImage().getRaster();
		

		int PixelGraber[]=new int[Im1.getHeight()*Im1.getWidth()];
		int tabnull[]=null;
		
		 for(int x=0;x<Im1.getWidth();x++)
		  { 
			for(int y=0;y<Im1.getHeight();y++)
				{
					int v1=I1.getPixel(x, y, tabnull)[0];
					int v2=I2.getPixel(x, y, tabnull)[0];
					
					int index=new HandlingImage().getIndex(x, y, Im1.getWidth());
					PixelGraber[index]=v1;
					if(v1==0&&v2==0)//Zero Is the information
						PixelGraber[index]=1;	//else one
				}
		  }
		
		PlanarImage output=new HandlingImage().ArrayToImageBinary(PixelGraber, Im1.getWidth(), Im1.getHeight());
		
		return output;
		
	}
	
	/**
	 * Sous tracting binary images with 1 is the information
	 * @param Im1
	 * @param Im2
	 * @return 
	 */
	
	public PlanarImage SubstractBinaryImages_OneIsInfo(PlanarImage Im1,PlanarImage Im2)//1 is the info
	{
		
		ParameterBlock pb= new ParameterBlock();	  
        pb.addSource(Im1);
        pb.addSource(Im2);
		PlanarImage output=PlanarImage.wrapRenderedImage(JAI.create("subtract", pb));
		return output;
	}
	
	
	
	/**
	 * Needs a three-band image because colorToGray rejects anything else. JAI "binarize" then
	 * gives 1 where the gray value is at least Threshold and 0 elsewhere; for example, 159.25 with
	 * Threshold 128 gives 1.
	 */
	public PlanarImage Binaryzation(PlanarImage Im,int Threshold)
	{
		PlanarImage pl=colorToGray(Im);
		
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(pl);
		pb.add(1.0*Threshold);
		PlanarImage thresholdedImage = JAI.create("binarize", pb);
		return thresholdedImage;	
	}
	
	public PlanarImage DilateErodeErodeDilate(PlanarImage input)
	{	
		// Only the central 3x3 of the 5x5 kernel is 1, and the key element defaults to the centre,
		// so each step acts as a 3x3 square.
		float [] kernelMatrix = { 0f, 0f, 0f, 0f, 0f,
                            0f, 1f, 1f, 1f, 0f,
                            0f, 1f, 1f, 1f, 0f,
                            0f, 1f, 1f, 1f, 0f,
                            0f, 0f, 0f, 0f, 0f};
		

        KernelJAI kernel = new KernelJAI( 5, 5, kernelMatrix );
        ParameterBlock p = new ParameterBlock();
		p.addSource( input );
		p.add( kernel );
		// Dilate then erode is a closing; the erode then dilate that follows is an opening, so
		// gaps are filled before specks are removed.
		input = JAI.create( "dilate", p, null );
		p = new ParameterBlock();
		p.addSource( input );
		p.add( kernel );
		input = JAI.create( "erode", p, null );				
		p = new ParameterBlock();
		p.addSource( input );
		p.add( kernel );
		input = JAI.create( "erode", p, null );
		p = new ParameterBlock();
		p.addSource( input );
		p.add( kernel );
		input = JAI.create( "dilate", p, null );
		
		
		return input;
	
	}
	
	/**
	 * One dilation with the same 3x3 square; the first ParameterBlock is replaced before use, so
	 * only the second one reaches JAI.
	 */
	public PlanarImage Dilate(PlanarImage input)
	{	
		float [] kernelMatrix = { 0f, 0f, 0f, 0f, 0f,
                            0f, 1f, 1f, 1f, 0f,
                            0f, 1f, 1f, 1f, 0f,
                            0f, 1f, 1f, 1f, 0f,
                            0f, 0f, 0f, 0f, 0f};
		

        KernelJAI kernel = new KernelJAI( 5, 5, kernelMatrix );
        ParameterBlock p = new ParameterBlock();
		p.addSource( input );
		p.add( kernel );
		p = new ParameterBlock();
		p.addSource( input );
		p.add( kernel );
		input = JAI.create( "dilate", p, null );

		return input;
	
	}
	

	/**
	 * Chains nb erosions with the 3x3 square, each taking the previous result as its source. When
	 * nb is 0 or negative the input object is returned unchanged.
	 */
	public PlanarImage Erode(PlanarImage input,int nb)
	{	
		float [] kernelMatrix = { 0f, 0f, 0f, 0f, 0f,
                            0f, 1f, 1f, 1f, 0f,
                            0f, 1f, 1f, 1f, 0f,
                            0f, 1f, 1f, 1f, 0f,
                            0f, 0f, 0f, 0f, 0f};
		

        KernelJAI kernel = new KernelJAI( 5, 5, kernelMatrix );
        for(int i=0;i<nb;i++)
        {
	        ParameterBlock p = new ParameterBlock();
			p.addSource( input );
			p.add( kernel );
			p = new ParameterBlock();
			p.addSource( input );
			p.add( kernel );
			input = JAI.create( "erode", p, null );
        }

		return input;
	
	}
	
	/**
	 * Chains nb dilations with the 3x3 square; nb of 0 or less returns the input as it is.
	 */
	public PlanarImage Dilate(PlanarImage input,int nb)
	{	
		float [] kernelMatrix = { 0f, 0f, 0f, 0f, 0f,
                            0f, 1f, 1f, 1f, 0f,
                            0f, 1f, 1f, 1f, 0f,
                            0f, 1f, 1f, 1f, 0f,
                            0f, 0f, 0f, 0f, 0f};
		

        KernelJAI kernel = new KernelJAI( 5, 5, kernelMatrix );
        for(int i=0;i<nb;i++)
        {
	        ParameterBlock p = new ParameterBlock();
			p.addSource( input );
			p.add( kernel );
			p = new ParameterBlock();
			p.addSource( input );
			p.add( kernel );
			input = JAI.create( "dilate", p, null );
        }

		return input;
	
	}
	
	/**
	 * Applies nb erosions with a 5x5 X-shaped kernel of value 127 whose key element is at (3,3),
	 * then crops 6 pixels from each side. Example: 100x80 gives 88x68. Images of 12 pixels or less
	 * in either dimension make getSubimage throw.
	 */
	public PlanarImage Dilatation(PlanarImage im,int nb)
	{
		  float[] kernel5Matrix =
          {

          127f, 0f, 0f, 0f, 127f,
          0f, 127f, 0f, 127f, 0f,
          0f, 0f, 127f, 0f, 0f,
          0f, 127f, 0f, 127f, 0f,
          127f, 0f, 0f, 0f, 127f};
          // The constructor's third and fourth arguments set the key element to column 3, row 3
          // rather than the centre.
          KernelJAI kern5 = new KernelJAI(5, 5,3,3, kernel5Matrix);


		
		PlanarImage pl=im;
		
		
			ParameterBlock p = new ParameterBlock();
		     p.addSource(pl);
		     p.add(kern5);
		     
		      for(int i=0;i<nb;i++)
		      { 
		    	  // The same ParameterBlock is reused; setSource swaps in the last result so each
		    	  // pass erodes the previous output.
		    	  pl = PlanarImage.wrapRenderedImage(JAI.create("erode", p, null));
		    	  p.setSource(pl, 0);
		      }
		      
		      //Suppression des bord de l'image
		      int Recx=6;
		      int Recy=6;
		      int RecWidth=pl.getWidth()-2*Recx;
		      int RecHeight=pl.getHeight()-2*Recy;
		      
		      BufferedImage buf=pl.getAsBufferedImage().getSubimage(Recx,Recy, RecWidth,RecHeight);
		     return PlanarImage.wrapRenderedImage(buf);
	}
	
	
	
	/*
	 # #
	 # *
	 # #
	 */
	public Hashtable getNeighborhood(int x,int y,WritableRaster raster,int neighborhood)
	{
		Hashtable Pixels=new Hashtable();
		int tabnull[]=null;
		
		for(int m=x-neighborhood;m<x+neighborhood;m++)
		{
			for(int n=y-neighborhood;n<y+neighborhood;n++)
			{
				if(m<0||m>=raster.getWidth())
					continue;
				if(n>=raster.getHeight()||n<0)
					continue;
				if(m==x&&n==y)
					continue;
				
				int tabrgb[]=raster.getPixel(m, n, tabnull);
				int label=getIntColor(tabrgb);
				Pixels.put(Pixels.size()+"", new PixelLight(m,n,label));
			}
		}
		return Pixels;
}
	/**
	 * Same layout as addBlackBorderExtra, but the frame and starting cells are 16777215 (white).
	 */
	public  PlanarImage addWhiteBorderExtra(PlanarImage pl,int nb)
	{
		BufferedImage im=pl.getAsBufferedImage();
		Raster rast=im.getData();
		
		int width=im.getWidth();
		int height=im.getHeight();
		
		width=width+2*nb;
		height=height+2*nb;
		
		int pixelgraber[]=new int[width*height];
		 for(int x=0;x<width;x++)
   	  	{
   	    	for(int y=0;y<height;y++)
   			{
   				int index=y*width+x;
   				pixelgraber[index]=16777215;
   	  		}
   	  	}
		int tabnul[]=null;
		for(int x=nb;x<width-nb;x++)
   	  	{
   	    	for(int y=nb;y<height-nb;y++)
   			{
   				int tabrgb[]=rast.getPixel(x-nb, y-nb, tabnul);
   				int red=255;
   				int green=255;
   				int blue=255;
   				if(tabrgb.length==3)//Color image
   				{
   					red=tabrgb[0];
   					green=tabrgb[1];
   					blue=tabrgb[2];
   				}
   				else //Binary Image
   				{
   					red=tabrgb[0]*255;
   					green=tabrgb[0]*255;
   					blue=tabrgb[0]*255;
   				}
   				int index=y*width+x;
   				pixelgraber[index]=(red<<16)|(green<<8)|blue;
   	  		}
   	  	}
		BufferedImage image=new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, width, height, pixelgraber, 0, width);
		PlanarImage pl1=PlanarImage.wrapRenderedImage(image);
		return pl1;
	}
	
	/**
	 * Same enlargement, but single-band samples are used without scaling, and the result is
	 * TYPE_BYTE_BINARY. There setRGB maps each packed colour to the nearer of black or white, so a
	 * single-band 255 becomes white and the border stays black.
	 */
	public  PlanarImage addZeroBorderExtra(PlanarImage pl,int nb)
	{
		BufferedImage im=pl.getAsBufferedImage();
		Raster rast=im.getData();
		
		int width=im.getWidth();
		int height=im.getHeight();
		
		width=width+2*nb;
		height=height+2*nb;
		
		int pixelgraber[]=new int[width*height];
		 for(int x=0;x<width;x++)
   	  	{
   	    	for(int y=0;y<height;y++)
   			{
   				int index=y*width+x;
   				pixelgraber[index]=0;
   	  		}
   	  	}
		int tabnul[]=null;
		for(int x=nb;x<width-nb;x++)
   	  	{
   	    	for(int y=nb;y<height-nb;y++)
   			{
   				int tabrgb[]=rast.getPixel(x-nb, y-nb, tabnul);
   				int red=255;
   				int green=255;
   				int blue=255;
   				if(tabrgb.length==3)//Color image
   				{
   					red=tabrgb[0];
   					green=tabrgb[1];
   					blue=tabrgb[2];
   				}
   				else //Binary Image
   				{
   					red=tabrgb[0];
   					green=tabrgb[0];
   					blue=tabrgb[0];
   				}
   				int index=y*width+x;
   				pixelgraber[index]=(red<<16)|(green<<8)|blue;
   	  		}
   	  	}
		BufferedImage image=new BufferedImage(width,height,BufferedImage.TYPE_BYTE_BINARY );
		image.setRGB(0, 0, width, height, pixelgraber, 0, width);
		PlanarImage pl1=PlanarImage.wrapRenderedImage(image);
		return pl1;
	}
	
	/**
	 * Same enlargement, with the frame filled with colour, a packed 0xRRGGBB value; for example
	 * 16711680 gives a red frame.
	 */
	public  PlanarImage addColorBorderExtra(PlanarImage pl,int nb,int colour)
	{
		BufferedImage im=pl.getAsBufferedImage();
		Raster rast=im.getData();
		
		int width=im.getWidth();
		int height=im.getHeight();
		
		width=width+2*nb;
		height=height+2*nb;
		
		int pixelgraber[]=new int[width*height];
		 for(int x=0;x<width;x++)
   	  	{
   	    	for(int y=0;y<height;y++)
   			{
   				int index=y*width+x;
   				pixelgraber[index]=colour;
   	  		}
   	  	}
		int tabnul[]=null;
		for(int x=nb;x<width-nb;x++)
   	  	{
   	    	for(int y=nb;y<height-nb;y++)
   			{
   				int tabrgb[]=rast.getPixel(x-nb, y-nb, tabnul);
   				int red=255;
   				int green=255;
   				int blue=255;
   				if(tabrgb.length==3)//Color image
   				{
   					red=tabrgb[0];
   					green=tabrgb[1];
   					blue=tabrgb[2];
   				}
   				else //Binary Image
   				{
   					red=tabrgb[0]*255;
   					green=tabrgb[0]*255;
   					blue=tabrgb[0]*255;
   				}
   				int index=y*width+x;
   				pixelgraber[index]=(red<<16)|(green<<8)|blue;
   	  		}
   	  	}
		BufferedImage image=new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, width, height, pixelgraber, 0, width);
		PlanarImage pl1=PlanarImage.wrapRenderedImage(image);
		return pl1;
	}
	
	/**
	 * Replaces band 0 with 1 minus its value in a copy of the image, so 0/1 pixels swap; any other
	 * bands are written back unchanged.
	 */
	public PlanarImage InvertBW(PlanarImage pl)
	{
		BufferedImage im=pl.getAsBufferedImage();
		WritableRaster rast=im.getRaster();
		
		int width=im.getWidth();
		int height=im.getHeight();
		int tabnul[]=null;
		for(int x=0;x<width;x++)
   	  	{ 
   	    	for(int y=0;y<height;y++)
   			{
   				int tabrgb[]=rast.getPixel(x, y, tabnul);
   				tabrgb[0]=1-tabrgb[0]; 				
   				rast.setPixel(x, y, tabrgb);
   	  		}
   	  	}
		
		PlanarImage pl1=PlanarImage.wrapRenderedImage(im);
		return pl1;
	}
	
	/**
	 * Paints a black frame nb pixels wide inside the existing bounds of a copy, so the size does
	 * not change. When nb is 0 or negative nothing is painted; when nb exceeds the width or
	 * height, the starting index goes negative and setRGB throws.
	 */
	public  PlanarImage addBlackBorder(PlanarImage pl,int nb)
	{
		BufferedImage im=pl.getAsBufferedImage();
		Raster rast=im.getData();
		
		int width=im.getWidth();
		int height=im.getHeight();
		
			for(int x=0;x<nb;x++)
	   	  	{ 
				for(int y=0;y<height;y++)
					im.setRGB(x,y, 0);
	   	  	}
	  
			for(int x=width-nb;x<width;x++)
	   	  	{ 
				for(int y=0;y<height;y++)
					im.setRGB(x,y, 0);
	   	  	}
			
			for(int y=0;y<nb;y++)
	   	  	{
				for(int x=0;x<width;x++)
					im.setRGB(x,y, 0);
	   	  	}
		
			for(int y=height-nb;y<height;y++)
	   	  	{
				for(int x=0;x<width;x++)
					im.setRGB(x,y, 0);
	   	  	}
		
		PlanarImage pl1=PlanarImage.wrapRenderedImage(im);
		return pl1;
	}
	
	/**
	 * Like addBlackBorder, but the frame is 16777215 (white).
	 */
	public  PlanarImage addWhiteBorder(PlanarImage pl,int nb)
	{
		BufferedImage im=pl.getAsBufferedImage();
		Raster rast=im.getData();
		
		int width=im.getWidth();
		int height=im.getHeight();
		
			for(int x=0;x<nb;x++)
	   	  	{ 
				for(int y=0;y<height;y++)
					im.setRGB(x,y, 16777215);
	   	  	}
	  
			for(int x=width-nb;x<width;x++)
	   	  	{ 
				for(int y=0;y<height;y++)
					im.setRGB(x,y, 16777215);
	   	  	}
			
			for(int y=0;y<nb;y++)
	   	  	{
				for(int x=0;x<width;x++)
					im.setRGB(x,y, 16777215);
	   	  	}
		
			for(int y=height-nb;y<height;y++)
	   	  	{
				for(int x=0;x<width;x++)
					im.setRGB(x,y, 16777215);
	   	  	}
		
		PlanarImage pl1=PlanarImage.wrapRenderedImage(im);
		return pl1;
	}
	
	
	/**
	 * Counts the entries equal to 0 in the array; an empty array gives 0.
	 */
	public int getNbBlackPixel(int model[])
	{
		int count=0;
		for(int i=0;i<model.length;i++)
		{
			if(model[i]==0)
				count++;
		}
		return count;
	}
	
	
	/**
	 * Keeps original pixels only where the mask's band 0 equals exactly 1, fills everything else
	 * with white, then crops to bounds. The loops use the mask's size, so the mask must not be
	 * larger than the original. Bounds outside the image make getSubimage throw.
	 */
	public PlanarImage Mask(PlanarImage BinaryMask,PlanarImage originalImage,Rectangle bounds)
	{
		
		int width=originalImage.getWidth();
		int height=originalImage.getHeight();
		
		//1.grabber le tableau de pixel de l'image originale
		BufferedImage imrgb=originalImage.getAsBufferedImage();
		WritableRaster RasterRGB=imrgb.getRaster();
		
		
		//2.Masker les informations indesirables
		int[] pixelgraber=new int[originalImage.getWidth()*originalImage.getHeight()];
		 for(int i=0;i<pixelgraber.length;i++)
   	  	{
   				pixelgraber[i]=16777215;
   	  	}
		
		//3.grabber le tableau de pixel du masque
		BufferedImage mask=BinaryMask.getAsBufferedImage();
		WritableRaster Rastermask=mask.getRaster();
		int tabnull[]=null;
		
		
		for(int x=0;x<Rastermask.getWidth();x++)
   	  	{
   	    	for(int y=0;y<Rastermask.getHeight();y++)
   			{
   				int tabbin[]=Rastermask.getPixel(x, y, tabnull);
   				if(tabbin[0]==1)
	   				{
		   				int tabrgb[]=RasterRGB.getPixel(x, y, tabnull);
		   				int red=255;
		   				int green=255;
		   				int blue=255;
		   				// Single-band originals are scaled by 255, so binary 1 becomes white and 0
		   				// black, as in the border helpers.
		   				if(tabrgb.length==3)//Color image
		   				{
		   					red=tabrgb[0];
		   					green=tabrgb[1];
		   					blue=tabrgb[2];
		   				}
		   				else //Binary Image
		   				{
		   					red=tabrgb[0]*255;
		   					green=tabrgb[0]*255;
		   					blue=tabrgb[0]*255;
		   				}
		   				int index=y*width+x;
		   				pixelgraber[index]=(red<<16)|(green<<8)|blue;
	   				}
   	  		}
   	  	}
   		
		BufferedImage image=new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, width, height, pixelgraber, 0, width);
		BufferedImage sub=image.getSubimage((int)bounds.getX(),(int) bounds.getY(),(int) bounds.getWidth(), (int)bounds.getHeight());
		return PlanarImage.wrapRenderedImage(sub);
	}
	
	/**
	 * Same as the other Mask, but unmasked pixels take color, a packed 0xRRGGBB, instead of white.
	 */
	public PlanarImage Mask(PlanarImage BinaryMask,PlanarImage originalImage,Rectangle bounds,int color)
	{
		
		int width=originalImage.getWidth();
		int height=originalImage.getHeight();
		
		//1.grabber le tableau de pixel de l'image originale
		BufferedImage imrgb=originalImage.getAsBufferedImage();
		WritableRaster RasterRGB=imrgb.getRaster();
		
		
		//2.Masker les informations indesirables
		int[] pixelgraber=new int[originalImage.getWidth()*originalImage.getHeight()];
		 for(int i=0;i<pixelgraber.length;i++)
   	  	{
   				pixelgraber[i]=(int)color;
   	  	}
		
		//3.grabber le tableau de pixel du masque
		BufferedImage mask=BinaryMask.getAsBufferedImage();
		WritableRaster Rastermask=mask.getRaster();
		int tabnull[]=null;
		
		
		for(int x=0;x<Rastermask.getWidth();x++)
   	  	{
   	    	for(int y=0;y<Rastermask.getHeight();y++)
   			{
   				int tabbin[]=Rastermask.getPixel(x, y, tabnull);
   				if(tabbin[0]==1)
	   				{
		   				int tabrgb[]=RasterRGB.getPixel(x, y, tabnull);
		   				int red=255;
		   				int green=255;
		   				int blue=255;
		   				if(tabrgb.length==3)//Color image
		   				{
		   					red=tabrgb[0];
		   					green=tabrgb[1];
		   					blue=tabrgb[2];
		   				}
		   				else //Binary Image
		   				{
		   					red=tabrgb[0]*255;
		   					green=tabrgb[0]*255;
		   					blue=tabrgb[0]*255;
		   				}
		   				int index=y*width+x;
		   				pixelgraber[index]=(red<<16)|(green<<8)|blue;
	   				}
   	  		}
   	  	}
   		
		BufferedImage image=new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, width, height, pixelgraber, 0, width);
		BufferedImage sub=image.getSubimage((int)bounds.getX(),(int) bounds.getY(),(int) bounds.getWidth(), (int)bounds.getHeight());
		return PlanarImage.wrapRenderedImage(sub);
	}
	
	/**
	 * Marks pixels whose colour equals color with the value 16711422 and all others with 0. getRGB
	 * returns ARGB, so on an opaque image the top byte is 0xFF and color must include it; for
	 * example, opaque white reads as -1, not 16777215.
	 */
	public PlanarImage Fill1(int color, PlanarImage originalImage)
	{
		int width=originalImage.getWidth();
		int height=originalImage.getHeight();
		
		//1.grabber le tableau de pixel de l'image originale
		BufferedImage imrgb=originalImage.getAsBufferedImage();
		
		int[] pixelgraber=new int[originalImage.getWidth()*originalImage.getHeight()];
		
		for(int i=0;i<pixelgraber.length;i++)
		{
			pixelgraber[i]=16711422;
			int x=getXFromIndex(i, width);
			int y=getYFromIndex(i, width);
			int curcolor=imrgb.getRGB(x, y);
			if(curcolor!=color)
			{
				pixelgraber[i]=(int)0;
			}
		}
		BufferedImage image=new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, width, height, pixelgraber, 0, width);
		
		return PlanarImage.wrapRenderedImage(image);
	}
	
	
	/**
	 * Counts pixels whose band 0 equals val, but only on images without exactly three bands; a
	 * three-band RGB image always returns 0.
	 */
	public int getNbPixel(PlanarImage pl,int val)
	{
		BufferedImage im=pl.getAsBufferedImage();
		Raster rast=im.getData();
		
		int width=im.getWidth();
		int height=im.getHeight();
		
		int count=0;
	
		int tabnul[]=null;
		for(int x=0;x<width;x++)
   	  	{
   	    	for(int y=0;y<height;y++)
   			{
   				int tabrgb[]=rast.getPixel(x, y, tabnul);
   				int red=255;
   				int green=255;
   				int blue=255;
   				if(tabrgb.length==3)//Color image
   				{
   					red=tabrgb[0];
   					green=tabrgb[1];
   					blue=tabrgb[2];
   				}
   				else 
   				{
   					if(tabrgb[0]==val)
   					count++;
   				}
   	  		}
   	  	}
		return count;
		
	}
    /**
     * function <code>ImageToMatix</code>
     * convertir une image en tableau de pixels
     * @param im l'image en entrée
     * 
     */
    public int[][] ImageToMatix(PlanarImage im)
    {
    	int col=im.getWidth();
    	int row=im.getHeight();
    	
    	 int[][] Matrix=new int[row][col];
    	 
    	 WritableRaster rast=im.getAsBufferedImage().getRaster();
    	 
    	 int tabnull[]=null;
    	 
    	 // Fills Matrix[row][col] from getPixel(col, row), so the first index is y; each entry is
    	 // the getIntColor value of that pixel.
    	 for(int r=0;r<row;r++)
	   		{
	   			for(int c=0;c<col;c++)
	   			{
	   				int tabrgb[]=rast.getPixel(c, r, tabnull);
	   				int intcolor=new HandlingImage().getIntColor(tabrgb);
	   				Matrix[r][c]=intcolor;
	   			}
	   		}
    	 return Matrix;
    }
    
	
	/**
	 * Width comes from label[0].length and height from the row count; entries are taken as packed
	 * 0xRRGGBB.
	 */
	public PlanarImage MatrixToImage(int[][] label)
	{
		int [] array= MatrixToArray(label);
	
		return ArrayToImageRGB(array,label[0].length,label.length) ;
	}
	
	/**
	 * Returns the same object when it is already a BufferedImage, so changes to the result affect
	 * the source. Otherwise ImageIcon waits for the pixels to load, and the image is drawn into a
	 * new TYPE_INT_RGB buffer. Any alpha is dropped there, leaving transparent areas black.
	 */
	public BufferedImage toBufferedImage(Image image) {
        if (image instanceof BufferedImage) {
            return (BufferedImage)image;
        }
            
        // This code ensures that all the pixels in the image are loaded
        image = new ImageIcon(image).getImage();

        // Create the buffered image
        BufferedImage bufferedImage=new BufferedImage(image.getWidth(null), image.getHeight(null),BufferedImage.TYPE_INT_RGB);

        // Copy image to buffered image
        Graphics g = bufferedImage.createGraphics();

        // Paint the image onto the buffered image
        g.drawImage(image, 0, 0, null);
        g.dispose();
    
        return bufferedImage;
    }
	/**
	 * Marks, in white, the first pixel of value 1 met from each of the four sides: top and bottom
	 * of every column, left and right of every row. Example: a filled square yields only its
	 * outline, and holes inside a shape are not traced. The result goes through Binaryzation.
	 */
	public  PlanarImage ContourImageBW1(PlanarImage im)
	{
		int w=im.getWidth();
		int h=im.getHeight();
		Raster rast=im.getData();
		int tabnull[]=null;
		
		int pixelgraber[]=new int[im.getWidth()*im.getHeight()];
		 for(int i=0;i<pixelgraber.length;i++)
		 {
			 pixelgraber[i]=(int)0;
		 }
			
		for(int x=0;x<w;x++)
		{
			for(int y=0;y<h;y++)
			{
				int val=rast.getPixel(x, y, tabnull)[0];
				if(val==1)
				{
					int ind=getIndex(x, y, w);
					pixelgraber[ind]=(int)16777215;
					// Pushing y past h ends the inner loop after the first hit in this column; the
					// other three scans end the same way.
					y=h+1; //(Terminer boucle)
				}
			}
		}
		
		for(int y=0;y<h;y++)
		{
			for(int x=0;x<w;x++)
			{
				int val=rast.getPixel(x, y, tabnull)[0];
				if(val==1)
				{
					int ind=getIndex(x, y, w);
					pixelgraber[ind]=(int)16777215;
					x=w+1;//(Terminer boucle)
				}
			}
		}
		
		
		for(int x=0;x<w;x++)
		{
			for(int y=h-1;y>=0;y--)
			{
				int val=rast.getPixel(x, y, tabnull)[0];
				if(val==1)
				{
					int ind=getIndex(x, y, w);
					pixelgraber[ind]=(int)16777215;
					y=-1;//(Terminer boucle)
				}
			}
		}
		
		
		for(int y=0;y<h;y++)
		{
			for(int x=w-1;x>=0;x--)
			{
				int val=rast.getPixel(x, y, tabnull)[0];
				if(val==1)
				{
					int ind=getIndex(x, y, w);
					pixelgraber[ind]=(int)16777215;
					x=-1;//(Terminer boucle)
				}
			}
		}
		
		BufferedImage image=new BufferedImage(w,h,BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, w, h, pixelgraber, 0, w);
		PlanarImage val=PlanarImage.wrapRenderedImage(image);
		
		return new Binaryzation().Binaryzation(val);
	}
	
	
    /**
     * Closes the image with a 3x3 cross, dilates that result once more and subtracts the closed
     * image from the dilation. This leaves the one-pixel ring just outside each closed shape;
     * JAI's subtract clamps negative results to 0.
     */
    public  PlanarImage ContourImageBW(PlanarImage im)
    {
    	  float[] kernelMatrix1 =
          {

          0f, 1f, 0f, 
          1f, 1f, 1f, 
          0f, 1f, 0f};
          KernelJAI kernel = new KernelJAI(3,3, kernelMatrix1);
          ParameterBlock p = new ParameterBlock();
          p.addSource(im);
          p.add(kernel);
          PlanarImage output;
        
          output = JAI.create("dilate", p, null);
          p = new ParameterBlock();
			p.addSource(output);
			p.add(kernel);
      
            output = JAI.create("erode", p, null);
           
          
          im=output;
          
          KernelJAI kernel1 = new KernelJAI(3,3, kernelMatrix1);
          ParameterBlock p1 = new ParameterBlock();
          p1.addSource(im);
          p1.add(kernel1);
          PlanarImage output1=JAI.create("dilate", p1, null);
            
         
          ParameterBlock pb= new ParameterBlock();	  
          pb.addSource(output1);
          pb.addSource(im);
  	  output1=JAI.create("subtract", pb);
          
          return output1;
    }
    
   

	/**
	 * Goes through toBufferedImage, so the JAI image is three-channel RGB whatever ImagePlus type
	 * it came from.
	 */
	public PlanarImage ImagePlusToJAI(ImagePlus IP)
	{
		Image im=IP.getImage();
		BufferedImage imbuf=toBufferedImage(im);
		return PlanarImage.wrapRenderedImage(imbuf);
		
	}
	
	/**
	 * Copies the JAI image into a BufferedImage and gives it to a new ImagePlus through setImage.
	 */
	public ImagePlus JAITOImagePlus(PlanarImage PI)
	{
		BufferedImage imbuff=PI.getAsBufferedImage();
		ImagePlus IP=new ImagePlus();
		IP.setImage(imbuff);
		
		return IP;
	}
	
	/**
	 * Scales independently on each axis with nearest-neighbour sampling. Example: 200x100 resized
	 * to 100x100 uses factors 0.5 and 1.0. The destination reuses the source's image type, so a
	 * TYPE_CUSTOM source makes the BufferedImage constructor throw.
	 */
	public BufferedImage resize(BufferedImage _image, int width, int height) {
	    int originalWidth = _image.getWidth();
	    int originalHeight = _image.getHeight();
	    double x = (double)width/(double)originalWidth;
	    double y = (double)height/(double)originalHeight;
	    AffineTransformOp transformFilter = 
	        new AffineTransformOp(new AffineTransform(x, 0.0, 0.0, y, 0.0, 0.0), 
	                AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
	    BufferedImage dest = new BufferedImage(width, height, _image.getType());
	    return transformFilter.filter(_image, dest);
	}
	
	/**
	 * Copies every pixel through getPixel into a new ByteProcessor of the same size, one value per
	 * pixel.
	 */
	public ByteProcessor MakeByteProcessor(ImageProcessor ip) {
		ByteProcessor bp = new ByteProcessor(ip.getWidth(), ip.getHeight());
		for (int y=0; y<ip.getHeight(); y++)
			for(int x=0; x<ip.getWidth(); x++)
				bp.set(x, y, ip.getPixel(x, y));
		return bp;
		}

    /**
     * Inverse of addBlackBorderExtra: crops nb pixels from each side into a new RGB image.
     * Example: 110x60 with nb=5 gives 100x50, reading source (x+5, y+5). Both dimensions must stay
     * positive after subtracting 2*nb.
     */
    public PlanarImage RemoveBorder(PlanarImage bina2, int nb) {
		BufferedImage im=bina2.getAsBufferedImage();
		Raster rast=im.getData();
		
		int width=im.getWidth();
		int height=im.getHeight();
		
		width=	width-2*nb;	
		height=height-2*nb;
		
		int pixelgraber[]=new int[width*height];
		 for(int x=0;x<width;x++)
   	  	{
   	    	for(int y=0;y<height;y++)
   			{
   				int index=y*width+x;
   				pixelgraber[index]=0;
   	  		}
   	  	}
		int tabnul[]=null;
		for(int x=0;x<width;x++)
   	  	{
   	    	for(int y=0;y<height;y++)
   			{
   				int tabrgb[]=rast.getPixel(x+nb, y+nb, tabnul);
   				int red=0;
   				int green=0;
   				int blue=0;
   				if(tabrgb.length==3)//Color image
   				{
   					red=tabrgb[0];
   					green=tabrgb[1];
   					blue=tabrgb[2];
   				}
   				else //Binary Image
   				{
   					// Single-band samples are scaled by 255 as elsewhere, so binary 1 returns as
   					// white.
   					red=tabrgb[0]*255;
   					green=tabrgb[0]*255;
   					blue=tabrgb[0]*255;
   				}
   				int index=y*width+x;
   				pixelgraber[index]=(red<<16)|(green<<8)|blue;
   	  		}
   	  	}
		BufferedImage image=new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, width, height, pixelgraber, 0, width);
		PlanarImage pl1=PlanarImage.wrapRenderedImage(image);
		return pl1;
		
	}
	
}
