/*
 * Separates text-like connected components from the rest of a page image. getContourImage makes a
 * binary contour image from a RomDiZenzo gradient. A constructor labels that image's components
 * with GraphConnectedComponentFilter and prunes them through five size, shape, density and
 * point-count filters, keeping the survivors as ImText. ImGraphic is the contour image with ImText
 * subtracted. The static helpers match components between a contour image and a binary image by
 * the distance between bounding-box centres.
 */
package FenlaLio;

import FennoRen.HandlingImage;

import JalroVel.RegionLight;
import JalroVel.RegionManagerFast;

import GarleZo.GraphConnectedComponentFilter;
import GarleZo.ImageLabel8cc;
import GarleZo.RomDiZenzo;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.media.jai.PlanarImage;

import rom.Distance;
import rom.FileManagment.FileMasque;
import rom.GuiDirectoryChooser;
import rom.ImageProcessingPkg.Binaryzation;
import rom.Pair;
import rom.Tools;

public class TextExtraction {

	/**
	 * Second argument of the RomDiZenzo call in getContourImage.
	 */
	private double ForceDizenzo = 0.01;
	public PlanarImage ImText;

	/**
	 * Must be set before WriteCaracterInDir; if it is left null, output goes to ./Text/null.
	 */
	public String imname;
	public PlanarImage ImContour;
	public PlanarImage ImGraphic;
	
	/**
	 * The filters run in this order on one region set, and each sees only what the previous ones
	 * left; the second constructor is the same pipeline with its size thresholds scaled.
	 */
	public TextExtraction(PlanarImage OriginalImage) throws Exception  {
		PlanarImage ContourImage = getContourImage(OriginalImage);
		ImContour = ContourImage ;
		GraphConnectedComponentFilter GCC = new GraphConnectedComponentFilter(ContourImage, false, 0, 0);

		GCC.RMF.DeleteCCAboveShapreCriteria(110, 110);
		GCC.RMF.DeleteCCUnderShapreCriteria(15,20);
		GCC.RMF.DeleteUnSquareBondingBoxes(2.5);
		GCC.RMF.DeleteSmallDensityRegion(0.1);
		GCC.RMF.DeleteFewPointsRegion(200.0);
		ImText= GCC.RMF.GetSegmentedImageTrueColourBW();
		
		// graphics = contours minus the text components
		ImGraphic = new HandlingImage().SubstractBinaryImages_ZeroIsInfo(ImContour,ImText);
		
		}

	/**
	 * Size and point thresholds are multiplied by scale and cut to int where an int is needed, so
	 * scale 0.5 gives 55x55, 7x10 (7.5 truncates to 7) and 100.0 points; the ratio 2.5 and the
	 * density 0.1 stay fixed.
	 */
	public TextExtraction(PlanarImage OriginalImage,double scale) throws Exception  {
		PlanarImage ContourImage = getContourImage(OriginalImage);
		ImContour = ContourImage ;
		GraphConnectedComponentFilter GCC = new GraphConnectedComponentFilter(ContourImage, false, 0, 0);

		GCC.RMF.DeleteCCAboveShapreCriteria((int) (110*scale), (int) (110*scale));
		GCC.RMF.DeleteCCUnderShapreCriteria((int) (15*scale), (int) (20*scale));
		GCC.RMF.DeleteUnSquareBondingBoxes(2.5);
		GCC.RMF.DeleteSmallDensityRegion(0.1);
		GCC.RMF.DeleteFewPointsRegion(200*scale);
		ImText= GCC.RMF.GetSegmentedImageTrueColourBW();
		
		ImGraphic = new HandlingImage().SubstractBinaryImages_ZeroIsInfo(ImContour,ImText);
		
		}

	
	/**
	 * Labels ImText again rather than reusing the constructor's filter, then writes each component
	 * under ./Text/ plus imname.
	 */
	public void WriteCaracterInDir() throws Exception{
		
		
		GraphConnectedComponentFilter GCC = new GraphConnectedComponentFilter(ImText, false, 0, 0);

		GCC.RMF.WriteCCinFiles("./Text/"+imname);
	}
	
	
	/**
	 * The white border is added to the gradient before thresholding, so Binaryzation works on the
	 * bordered gradient.
	 */
	private PlanarImage getContourImage(PlanarImage originalImage) {
		
		RomDiZenzo RDZ = new RomDiZenzo(originalImage,ForceDizenzo);
		
		PlanarImage ImGradXY = RDZ.getGradientImage();
		ImGradXY= new HandlingImage().addWhiteBorder(ImGradXY, 5);
		PlanarImage binarywithoutbigcc = new Binaryzation().Binaryzation(ImGradXY);
		
		
		return binarywithoutbigcc;
		}

	/**
	 * RegisterOperators runs before any read, and the three images are written to the working
	 * directory.
	 */
	public static void main(String[] str) throws Exception {
		
		new HandlingImage().RegisterOperators();
		String imname = new HandlingImage().ChooseImageGui();
		PlanarImage im = new HandlingImage().ReadImage(imname);
		TextExtraction TE = new TextExtraction(im);
		new HandlingImage().WriteImage(TE.ImContour, "ImContour.tif");
		new HandlingImage().WriteImage(TE.ImText, "ImText.tif");
		new HandlingImage().WriteImage(TE.ImGraphic, "Imgraphic.tif");
	

	
	}

	/**
	 * Handles .tif files whose name does not contain "gt". For each one it writes
	 * TextUnsquared.tif and the single components under ./Text/ plus the file name.
	 */
	private static void T1() throws Exception {
		
		new FileMasque(".tif");
		File dir = new GuiDirectoryChooser().GetDirectory().getSelectedFile();                                                  
		System.out.println(dir);
		File[] files = dir.listFiles();
		System.out.println(files.length);

		String Output="./Text/";
		new File(Output).mkdirs();
		PrintStream ps =null;
		
		for (int i = 0; i < files.length; i++) {
			String f = files[i].getAbsolutePath();
			// Matches paths ending in tif in any case and skips names containing gt in any case,
			// such as page1_GT.tif.
			if(f.toLowerCase().endsWith("tif") && files[i].getName().toLowerCase().indexOf("gt")==-1){
							
				PlanarImage CurImage = new HandlingImage().ReadImage(f);
				
				
				TextExtraction TE = new TextExtraction(CurImage);
				
				// imname is set before WriteCaracterInDir, which uses it to build its output path.
				TE.imname= new File(f).getName();
				
				
				PlanarImage TextImageSquare = TE.ImText;
				new HandlingImage().WriteImage(TextImageSquare,Output+TE.imname+"/TextUnsquared.tif");
				 
				TE.WriteCaracterInDir();
				
		}
			
		}
		
		
	}
	
	/**
	 * Labels ImContour with ImageLabel8cc and builds a RegionManagerFast from those labels and
	 * imbinary, returning its colour rendering.
	 */
	private static PlanarImage FillUpContourImage(PlanarImage ImContour
			, PlanarImage imbinary) throws Exception {
		ImageLabel8cc IL = new ImageLabel8cc(ImContour);
		RegionManagerFast  RMF = new RegionManagerFast(IL.getImageLabel(), imbinary);
		return RMF.GetSegmentedImageTrueColour();
		
	}
	
	
	
	/**
	 * Keeps in the binary image only the components nearest to some contour component. Each
	 * contour region votes for one binary region id through FindCCinBinary, several may vote for
	 * the same id, and DeleteRegion drops each region that got no vote.
	 */
	private static PlanarImage FillUpContourCCFromBinaryImage(PlanarImage CCContour,
			PlanarImage CCbinary) throws Exception {

		GraphConnectedComponentFilter GCCContour = new GraphConnectedComponentFilter(CCContour, false, 0, 0);

		GraphConnectedComponentFilter GCCbinary = new GraphConnectedComponentFilter(CCbinary, true, 5, 5);

		// keep, for each contour component, the nearest binary component
		Enumeration<RegionLight> en = GCCContour.RMF.Regions.elements();
		ArrayList<Integer> L = new ArrayList<Integer>();
		while (en.hasMoreElements()) {
			RegionLight r = en.nextElement();
			int id = FindCCinBinary(r,GCCbinary);
			L.add( new Integer(id));
		}
		DeleteRegion(GCCbinary,L);
		
		
		return GCCbinary.RMF.GetSegmentedImageTrueColourBW();
	
	}

	/**
	 * Regions is keyed by the region Id as a decimal string, so the region with Id 12 is removed
	 * under the key "12".
	 */
	private static void DeleteRegion(GraphConnectedComponentFilter cbinary,
			ArrayList<Integer> l) {
		

		Enumeration en = cbinary.RMF.Regions.elements();
		while(en.hasMoreElements()){
			RegionLight r1 = (RegionLight) en.nextElement();
			if(!l.contains(new Integer(r1.Id))){
		
				cbinary.RMF.Regions.remove(r1.Id+"");
			}
		}
		
	}

	/**
	 * Scores every binary region by the distance between its bounding-box centre and that of r,
	 * sorts the pairs with AscendingSortPair and returns the id of the first pair; with no binary
	 * regions, L.get(0) throws IndexOutOfBoundsException.
	 */
	private static int FindCCinBinary(RegionLight r,
			GraphConnectedComponentFilter cbinary) {
		
		ArrayList<Pair> L = new ArrayList<Pair>();
		Enumeration  en = cbinary.RMF.Regions.elements();
		while(en.hasMoreElements()){
			RegionLight r1 = (RegionLight) en.nextElement();
			double x1mean = r1.getBoundingBox().getCenterX();
			double y1mean = r1.getBoundingBox().getCenterY();
			double[] v1 = new double[2];
			v1[0]=x1mean;
			v1[1]=y1mean;
			
			double xmean = r.getBoundingBox().getCenterX();
			double ymean = r.getBoundingBox().getCenterY();
			double[] v = new double[2];
			v[0]=xmean;
			v[1]=ymean;
			double dist = new Distance().DistBetweenVect(v1, v);
			int id = r1.Id;
			Pair p = new Pair(id,dist);
			L.add(p);
		}
		new Tools().AscendingSortPair(L);
		return (int) L.get(0).getIndex();
	}

	

	/**
	 * Runs the first constructor's five filters with the same fixed thresholds on textImage.
	 */
	private PlanarImage getSquaredBoundingBoxesApprox(PlanarImage textImage,
			double d) throws Exception {

		GraphConnectedComponentFilter GCC = new GraphConnectedComponentFilter(textImage, false, 0, 0);

		GCC.RMF.DeleteCCAboveShapreCriteria(110, 110);
		GCC.RMF.DeleteCCUnderShapreCriteria(15,20);
		GCC.RMF.DeleteUnSquareBondingBoxes(2.5);
		GCC.RMF.DeleteSmallDensityRegion(0.1);
		GCC.RMF.DeleteFewPointsRegion(200.0);
		return GCC.RMF.GetSegmentedImageTrueColourBW();
	}
	
	
	/**
	 * Labels ImText again and prunes it with DeleteSmallSurfaceRegionClustering, using the
	 * ./Output/surface.arff path and the arguments 5 and 1.
	 */
	private  PlanarImage getTextImage() throws Exception {
		GraphConnectedComponentFilter GCC = new GraphConnectedComponentFilter(ImText, false, 0, 0);
		GCC.RMF.DeleteSmallSurfaceRegionClustering("./Output/surface.arff", 5, 1);
		return  GCC.RMF.GetSegmentedImageTrueColourBW();
		
	}

	private void TextExtractionOnContourImage() {
	}
}
