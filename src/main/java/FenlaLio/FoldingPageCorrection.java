/*
 * Smooths a vertical band just right of an image's middle and pastes it back into the image. The
 * constructor cuts the band, runs Filter's mean filter over it, trims KerlnelSize pixels from each
 * side and redraws that core in place, storing the page in ImCorrected. T2 applies this to every
 * .tif in a chosen directory.
 */
package FenlaLio;

import FennoRen.HandlingImage;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintStream;

import javax.media.jai.PlanarImage;

import rom.FileManagment.FileMasque;
import rom.GuiDirectoryChooser;
import rom.ImageProcessingPkg.FilterPkg.Filter;

public class FoldingPageCorrection {

	private int Width;
	private int Height;
	private int WidthCenter;
	private int HeightCenter;
	
	public PlanarImage ImCorrected;
	
	public FoldingPageCorrection(PlanarImage ImSource,int FoldingWidth,int KerlnelSize){
		
		Width = ImSource.getWidth();
		Height = ImSource.getHeight();
		// The band centre sits 10 pixels right of the middle, so a 1000-pixel-wide page gives 510.
		WidthCenter  = Width/2 +10;
		HeightCenter = Height/2;
			
		int HalfFoldingWidth = FoldingWidth/2;
		int HalfKerlnelSize = KerlnelSize/2;
		int TwiceKerlnelSize = KerlnelSize*2;
		
		// With FoldingWidth 100 on that page the band spans x 460 to 559 over the full height; if
		// the band does not fit inside the image, getSubimage throws RasterFormatException.
		PlanarImage FoldingBand = PlanarImage.wrapRenderedImage(ImSource.getAsBufferedImage().getSubimage(WidthCenter-HalfFoldingWidth, 0, FoldingWidth, Height));
		
	
		FoldingBand =  new Filter(2.0).MakeMeanFilter(FoldingBand,KerlnelSize);
		// crop the filter border off the smoothed band
		FoldingBand =  PlanarImage.wrapRenderedImage(FoldingBand.getAsBufferedImage().getSubimage(KerlnelSize,KerlnelSize,FoldingWidth-2*KerlnelSize, Height-2*KerlnelSize));
		
		BufferedImage ImBuffred = ImSource.getAsBufferedImage();
		
		Graphics2D g = ImBuffred.createGraphics();
		// Offsetting by KerlnelSize puts each trimmed pixel back where it was cut from (x 467, 86
		// wide, height minus 14 for kernel 7), while the outer KerlnelSize margin of the band
		// keeps its unfiltered pixels.
		g.drawImage(FoldingBand.getAsBufferedImage(), WidthCenter-HalfFoldingWidth+KerlnelSize, KerlnelSize, FoldingWidth-2*KerlnelSize, Height-2*KerlnelSize, null);
		g.dispose();
		
		
		 ImCorrected = PlanarImage.wrapRenderedImage(ImBuffred);

			}

	
	public static void main(String[] args) throws Exception {
	
		T2();
	
	}

	/**
	 * Handles .tif files whose name does not contain "gt". For each one it writes a plain copy and
	 * a corrected copy into ./PageFolding/.
	 */
	private static void T2() throws Exception {
		
		new FileMasque(".tif");
		File dir = new GuiDirectoryChooser().GetDirectory().getSelectedFile();                                                  
		System.out.println(dir);
		File[] files = dir.listFiles();
		System.out.println(files.length);

		String Output="./PageFolding/";
		new File(Output).mkdirs();
		PrintStream ps =null;
		
		for (int i = 0; i < files.length; i++) {
			String f = files[i].getAbsolutePath();
			if(f.toLowerCase().endsWith("tif") && files[i].getName().toLowerCase().indexOf("gt")==-1){
							
				PlanarImage CurImage = new HandlingImage().ReadImage(f);
				new HandlingImage().WriteImage(CurImage,Output+new File(f).getName());
				
				// Band width 100 and kernel 7; the output name is appended to the full name, so
				// a.tif becomes a.tifPageFolding.tif.
				FoldingPageCorrection FPC = new FoldingPageCorrection(CurImage,100,7);
				new HandlingImage().WriteImage(FPC.ImCorrected,Output+new File(f).getName()+"PageFolding.tif");
				

				
			}}
		System.out.println("Fini");
}
}
