/*
 * Turns a colour image into a grey edge-strength map built from per-channel Sobel gradients, then
 * uses that map to segment the image into regions. The constructor computes three gradient rasters
 * and immediately runs Process, which fills pixelgraber with one packed grey RGB value per pixel.
 * Every output method copies pixelgraber into ImOutput before use. ProcessDizenzo then filters,
 * labels and merges regions from that image.
 */
package GarleZo;

import FennoRen.HandlingImage;

import JalroVel.RegionManagerFast;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

import javax.media.jai.PlanarImage;
import javax.swing.JOptionPane;

import rom.ImageProcessingPkg.Binaryzation;
import rom.ImageProcessingPkg.SobelGradient;
import rom.RomExceptionPkg.RomException;
import rom.Tools;

public class RomDiZenzo {
	WritableRaster ImGradX ;
	WritableRaster ImGradY ;
	private int Width;
	private int Height;
	private BufferedImage ImOutput;
	private int[] pixelgraber;
	private WritableRaster ImGradXY;
	private double ForceDizenzo=4.0;
	private PlanarImage Grad;
	public static void main(String[] args) {

	}
	/**
	 * All three Sobel rasters use the same gradforce, and Process must run last because it reads
	 * them and writes into pixelgraber.
	 */
	public RomDiZenzo(PlanarImage Imsource,double gradforce) {
		ImGradX= new SobelGradient(gradforce).getSobelGradientX(Imsource).getAsBufferedImage().getRaster();
		ImGradY= new SobelGradient(gradforce).getSobelGradientY(Imsource).getAsBufferedImage().getRaster();
		ImGradXY= new SobelGradient(gradforce).getSobelGradientXY(Imsource).getAsBufferedImage().getRaster();
		Width=Imsource.getWidth();
		Height=Imsource.getHeight();
		ImOutput=new BufferedImage(Width, Height, BufferedImage.TYPE_INT_RGB);
;		pixelgraber= new int[Width*Height];
		Process();
	}
	public void Process(){
		int[] tabnull = (int[]) null;
	    int[] tabRGB = new int[3];
	    double max = 0.0;
	    double min = 999.0;
	    double[] Dpixelgraber = new double[Width*Height];
		for(int x=0;x<Width;x++){
			for(int y=0;y<Height;y++){
				tabRGB = ImGradX.getPixel(x, y, tabnull);
	 		     int GxR = tabRGB[0];
	 		     int GxV = tabRGB[1];
	 		     int GxB = tabRGB[2];
	 		    tabRGB = ImGradY.getPixel(x, y, tabnull);
	 		     int GyR = tabRGB[0];
	 		     int GyV = tabRGB[1];
	 		     int GyB = tabRGB[2];
	 		    tabRGB = ImGradXY.getPixel(x, y, tabnull);
	 		     int GxyR = tabRGB[0];
	 		     int GxyV = tabRGB[1];
	 		     int GxyB = tabRGB[2];
	 		     
	 		     // Example: a=9, c=1, b=0 gives sqrt(64)=8 as lambdaplus minus lambdamoins, so val
	 		     // is sqrt(8), about 2.83.
	 		     double a = GxR*GxR + GxV*GxV + GxB*GxB;
	 		     double b = GxyR*GxyR + GxyV*GxyV + GxyB*GxyB;
	 		     double c = GyR*GyR + GyV*GyV + GyB*GyB;
	 		     double aminusc = (a-c)*(a-c);
	 		     double bb = b*b;
	 		     double lambdaplus = 0.5*(a+c + Math.sqrt(aminusc+4*bb));
	 		     double lambdamoins = 0.5*(a+c - Math.sqrt(aminusc+4*bb));
	 		     double val = Math.sqrt( (lambdaplus-lambdamoins));
	 		     // The extremes are kept for the linear rescaling in the second loop.
	 		     if(max<val){
	 		    	 max=val;
	 		     }
	 		     if(min>val){
	 		    	 min=val;
	 		     }
	 		    // Row-major order matches the scansize Width later passed to setRGB.
	 		    int index = y*Width + x;
	 		   Dpixelgraber[index]=val;
			}
	 		}
	 	for(int i=0;i<pixelgraber.length;i++){
	 		double val = Dpixelgraber[i];
	 		// Inverted scale, so the strongest edge becomes 0 (black). Example: min=2, max=12,
	 		// val=7 gives 127.5, rounded to 128, so grey is 127. If max equals min, the ratio is
	 		// NaN, which rounds to 0, so every pixel becomes 255.
	 		int grey =255-(int)Math.round(((val-min)/(max-min))*255);
	 		pixelgraber[i]=(grey <<16) | (grey <<8) | grey;
	 		}
	}

	public void WriteDiZenzoImage(String output){
			// The buffer is copied in again on each call, so the output reflects the latest
			// Process run.
			ImOutput.setRGB(0, 0, Width,Height, pixelgraber, 0, Width);
			PlanarImage pl = PlanarImage.wrapRenderedImage(ImOutput);	
			new HandlingImage().WriteImage(pl, output);
	}
	public PlanarImage getGradientImage(){
		ImOutput.setRGB(0, 0, Width,Height, pixelgraber, 0, Width);
		PlanarImage pl = PlanarImage.wrapRenderedImage(ImOutput);	
		return pl;
}
	public PlanarImage getGradientImageBinaryzed(){
		ImOutput.setRGB(0, 0, Width,Height, pixelgraber, 0, Width);
		PlanarImage pl = PlanarImage.wrapRenderedImage(ImOutput);	
		// Thresholds the same grey edge map into a binary image.
		pl=new Binaryzation().Binaryzation(pl);
		return pl;
}
	public RegionManagerFast ProcessDizenzo(PlanarImage CurImage, int SubSamplingRate) {
		// Example: a rate of 4 gives 75. A rate of 0 throws ArithmeticException.
		int ThSmall=300/SubSamplingRate;
		System.out.println(ThSmall);
		PlanarImage ImGradXY = getGradientImage();
		// Data flows through these steps: edge map, then connected-component filtering, then
		// labelling, then the region adjacency graph built on CurImage.
		PlanarImage binarywithoutbigcc = new FilterConnectedComponents(ImGradXY,false).getFilteredImage();
		ImageLabel Labeling = new ImageLabel(binarywithoutbigcc);
		RegionManagerFast RM=new RegionManagerFast(Labeling.ImLabel, CurImage);
		try {
			RM.BuilEdgesOfdAdjacencyGraph();
			System.out.println(2);
			RM.MergeRegionInRAG(ThSmall,1020.0);

		} catch (RomException e1) {
			// On failure the trace is printed, console input is awaited and a dialog is shown. RM
			// is still returned, whether or not the merge step ran.
			e1.printStackTrace();
			new Tools().ReadConsole();
			String message=e1.getMessage();
			JOptionPane.showMessageDialog(null,message);
			}
		return RM;
	
		}
}
