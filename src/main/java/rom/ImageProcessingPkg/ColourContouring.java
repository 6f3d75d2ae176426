/*
 * Turns a colour image into a copy where pixels matching the binary edge value are black and all
 * others keep their original colour. The constructor first builds a binary edge image through
 * either the Canny path or the gradient path, stores it in edges and writes it to a TIFF. FillUp
 * then reads edges together with the source colours to fill output, which getOutPutImage wraps.
 * FillUp reads the edges field, so it must run after getContour has set it.
 */
package rom.ImageProcessingPkg;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.File;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.swing.JFileChooser;
import javax.swing.JFrame;

import psi.ipl.ImageFile;
import psi.ipl.ImageFiltering;

import rom.RomExceptionPkg.RomException;

public class ColourContouring {
    
	BufferedImage edges;
	BufferedImage output;
	
	private int Width;
	private int Height;
	
	/**
	 * Strings that the constructor's contourmethod is compared against with equals, both in
	 * getContour and in FillUp.
	 */
	public static String CannyMethod="Canny";
	public static String GradMethod="Gradient";
	
	ColourContouring(PlanarImage ImOriginal,String contourmethod) throws RomException
	{
	    /*
	     * Detect the edges with the chosen method (Canny or gradient),
	     * then call the fill up function
	     */
		System.out.println(contourmethod);
		Width=ImOriginal.getWidth();
		Height=ImOriginal.getHeight();
		
		output=new BufferedImage(ImOriginal.getWidth(),ImOriginal.getHeight(), BufferedImage.TYPE_INT_RGB);
		
		edges=getContour(ImOriginal,contourmethod);
		new ImageFile().tifFormatConverting(PlanarImage.wrapRenderedImage(edges), ".\\Output\\Contour.tif");
		System.out.println("Canny is done");
		
		FillUp(ImOriginal,contourmethod);
		System.out.println("Coloring is done");

	}
	private BufferedImage getContour(PlanarImage imOriginal, String method)throws RomException {
		PlanarImage ImBin=null;
		// The gradient result is inverted here, which is why FillUp compares against 1 for this
		// method instead of 0.
		if(method.equals(GradMethod))
		{
			ImageFiltering ifil=new ImageFiltering();
			PlanarImage pl1=ifil.imageEdgeExtraction(imOriginal);
			ImBin=new Binaryzation().Binaryzation(pl1);
			ImBin=JAI.create("invert",ImBin);
		}
		if(method.equals(CannyMethod))
		{
			// Canny is driven by three calls in this order: set the source image, run process,
			// then read the edge image.
			Canny C=new Canny();
			C.setSourceImage(imOriginal.getAsBufferedImage());
			C.process();
			PlanarImage pl1 = PlanarImage.wrapRenderedImage(C.getEdgeImage());
			ImBin=new Binaryzation().Binaryzation(pl1);
		}
		return ImBin.getAsBufferedImage();
	}
	PlanarImage getOutPutImage()
	{
		return PlanarImage.wrapRenderedImage(output);
	}

	private void FillUp(PlanarImage imOriginal,String method) {
		WritableRaster RastEdge=edges.getRaster();
		WritableRaster RastColour=imOriginal.getAsBufferedImage().getRaster();
		int[] tabnull = null;
		int[] tabblack = new int[3];
		tabblack[0] = 0;
		tabblack[1] = 0;
		tabblack[2] = 0;		
		int[] pixelgraber = new int[Width*Height];
		
		int valbin=0;//valbin correspond a la valeur 0/1 de la binarisation
		// Pixels whose first band equals valbin become black, and all others copy the source
		// colour. Because getContour inverts the gradient result, valbin is 1 for that method and
		// 0 otherwise.
		if(method.equals(GradMethod))
			valbin=1;
		
		for (int i = 0; i < Width; i++) {
			for (int j = 0; j < Height; j++) {
				int[] tabpix = RastEdge.getPixel(i, j, tabnull);
				if (tabpix[0] == valbin) {
					int index = j * Width + i;
					pixelgraber[index] = 0;
				} else {
					int index = j * Width + i;
					int[] tabrgb = RastColour.getPixel(i, j, tabnull);
					int red = tabrgb[0];
					int green = tabrgb[1];
					int blue = tabrgb[2];
					// Packs the three bands as 0xRRGGBB; for example, red 200, green 100 and blue
					// 50 give 13132850.
					pixelgraber[index] = (red << 16) | (green << 8) | (blue);
				}
			}
		}
		output.setRGB(0, 0, Width, Height, pixelgraber, 0, Width);
	}
	
	
	
    /**
     * Returns the absolute path of the chosen file, or null when the dialog is
     * cancelled.
     */
    public static String ChooseImageGui()
    {
    	JFileChooser FC=new JFileChooser();
    	FC.setCurrentDirectory(new File("."));
    	FC.setDialogTitle("FileChooser");
    	FC.setFileSelectionMode(JFileChooser.FILES_ONLY);

    	// A temporary frame parents the dialog and is disposed as soon as the dialog returns.
    	JFrame parent = new JFrame();
    	int choice = FC.showOpenDialog(parent);
    	parent.dispose();
    	if(choice==JFileChooser.APPROVE_OPTION )
    	{
    		String relative = FC.getSelectedFile().getAbsolutePath();
    		 return relative;
    	}
		else
			System.out.println("No Selection ");
    	return null;
    }
	
	/**
	 * Lets the user pick a file, runs the Canny path on it and writes the coloured result as a
	 * TIFF; cancelling the dialog ends the program without processing.
	 */
	public static void main(String[] args) throws RomException{
        String im=ChooseImageGui();
        if(im==null)
        	return;
        PlanarImage image =JAI.create("fileload",im);

       PlanarImage out =new ColourContouring(image, CannyMethod).getOutPutImage();
       new ImageFile().tifFormatConverting(out, ".\\Output\\CannyPlusColor.tif");
    }
    

}
