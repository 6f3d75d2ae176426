/*
 * Splits a scanned map raster into its "ilot" outline, compass rose, compass-rose text, identifier
 * text block and street-name text, writing each intermediate image as a TIFF. Every constructor
 * runs the same chain: TextExtraction separates graphic and text layers, a small-component filter
 * and then a big-component filter produce ImIlot. The public stages share state through fields, so
 * they need an order. SnakeOnIlot sets the contour rasters that TextImageKnowingIlot,
 * IsolateStreetsNames, IsolateIlotOnSourceImage and Evlauation read, and TextImageKnowingIlot
 * feeds IsolateIDQuarters. GetStreetNamesKnowingAllTheRest needs both IsolateIDQuarters and
 * IsolateRoseOfWinds first. The static drivers T2 to T5 run this chain over chosen files or
 * directories.
 */
package FenlaLio;

import JalriTia.CompassRose;
import JalriTia.CompassRoseText;
import JalriTia.IdQuarters;
import JalriTia.Quarter;

import FennoRen.HandlingImage;

import JalroVel.RegionLight;

import GarleZo.FrameRemoval;
import GarleZo.GraphConnectedComponentFilter;
import GarleZo.VectoEval;

import GardeTro.Contour;
import CyneTor.RomSnake;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.media.jai.PlanarImage;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import rom.FileManagment.DirectoryManager;
import rom.FileManagment.FileMasque;
import rom.GuiDirectoryChooser;
import rom.ImageProcessingPkg.Binaryzation;
import rom.RomGraphPkg.RomEdgeNominal;
import rom.RomGraphPkg.RomGraphNominal;
import rom.RomGraphPkg.RomNodeNominal;
import rom.Tools;

public class IlotExtraction {
	/**
	 * ImIlot and ImRoseOfWinds begin as the same small-component-filtered image. ImIlot is then
	 * replaced by the big-component result, and ImRoseOfWinds later by the isolated rose.
	 */
	public PlanarImage	ImGraphic, ImIlot, ImRoseOfWinds;
	private String imname;
	/**
	 * Both are null until SnakeOnIlot runs. The first is in working-image coordinates and the
	 * second is rasterized at OriginalWidth by OriginalHeight.
	 */
	private PlanarImage	IlotContourRasterized, IlotContourRasterizedImSourceSize;
	public String imSourceFullname;
	public PlanarImage	ImText;
	
	private Contour IlotPolygon;
	
	/**
	 * Passed as the subsampling argument to every MergeCloseCC call except the one in
	 * IsolateIDQuarters, which passes 60.
	 */
	private int					SubSamplingRateForSingleLinkageDistance	= 100;
	private PlanarImage	ImRoseOfWindsText;
	/**
	 * Size of the preprocessed working image. IsolateRoseOfWinds uses it to keep its enlarged crop
	 * box inside the image.
	 */
	private int	Width, Height;
	private RomGraphNominal ModelGraph;
	private PlanarImage	ImTextKnowingIlot, ImIdIlot;
	/**
	 * Size of the raw raster before folding correction and frame removal. SnakeOnIlot translates
	 * and rasterizes the contour to this size.
	 */
	private int	OriginalWidth, OriginalHeight;
	
	
	private Rectangle	RecIlot, RecRoseOfWinds,RecIdIlot,RecRoseOfWindsText;
	private PlanarImage	ImStreetNames;
	private Quarter Quarter;
	private CompassRose CompassRose;
	private CompassRoseText CompassRoseText;
	private IdQuarters IdQuarters;
	/**
	 * Used as a plain string prefix, so it needs a trailing separator. Constructors that take
	 * outdir use it exactly as given.
	 */
	String Output="./MapInfo/";
	/**
	 * File-name suffixes appended to imname when stage results are written under Output.
	 */
	String ImCompassRose="ImCompassRose.tif";
	String ImCompassRoseText="ImCompassRoseText.tif";
	String ImIdQuarter="ImIdQuarter.tif";
	String ImQuarter="ImQuarter.tif";
	private double scale;
	
	
	/**
	 * Order matters: RawGraphicImage sets ImGraphic, which FilterSmallCC reads, and FilterSmallCC
	 * sets ImIlot, which FilterBigCC reads. Only this constructor also writes a copy of the source
	 * image under Output.
	 */
	public IlotExtraction(PlanarImage Imsource, String imname, String f, int OriginalWidth, int OriginalHeight)
			throws Exception {
		new File(Output).mkdir();
		this.OriginalWidth = OriginalWidth;
		this.OriginalHeight = OriginalHeight;
		Width = Imsource.getWidth();
		Height = Imsource.getHeight();
		this.imname = imname;
		this.imSourceFullname = f;
		new HandlingImage().WriteImage(Imsource,Output+this.imname);
		RawGraphicImage( Imsource);
		FilterSmallCC();
		FilterBigCC();
	}
	
	/**
	 * Same chain as the first constructor, but it writes under the given outdir and writes no copy
	 * of the source.
	 */
	public IlotExtraction(PlanarImage Imsource, String imname, String f, int OriginalWidth, int OriginalHeight,String outdir)
	throws Exception {
		this.Output=outdir;
		new File(Output).mkdir();
		this.OriginalWidth = OriginalWidth;
		this.OriginalHeight = OriginalHeight;
		Width = Imsource.getWidth();
		Height = Imsource.getHeight();
		this.imname = imname;
		this.imSourceFullname = f;
		RawGraphicImage( Imsource);
		FilterSmallCC();
		FilterBigCC();
	}
	
	/**
	 * Same as the outdir constructor, and it also stores scale.
	 */
	public IlotExtraction(PlanarImage Imsource, String imname, String f, int OriginalWidth, int OriginalHeight,String outdir,double scale)
	throws Exception {
		this.scale=scale;
		this.Output=outdir;
		new File(Output).mkdir();
		this.OriginalWidth = OriginalWidth;
		this.OriginalHeight = OriginalHeight;
		Width = Imsource.getWidth();
		Height = Imsource.getHeight();
		this.imname = imname;
		this.imSourceFullname = f;
		RawGraphicImage( Imsource);
		FilterSmallCC();
		FilterBigCC();
	}
		

	
	/**
	 * Takes the text inside the ilot and subtracts the identifier block, then the compass-rose
	 * text. ImIdIlot and ImRoseOfWindsText stay null until IsolateIDQuarters and
	 * IsolateRoseOfWinds have run. The result goes to the current directory, not Output.
	 */
	public void GetStreetNamesKnowingAllTheRest()
	{
		ImStreetNames= new HandlingImage().SubstractBinaryImages_OneIsInfo(this.ImTextKnowingIlot,this.ImIdIlot);
		ImStreetNames= new HandlingImage().SubstractBinaryImages_OneIsInfo(ImStreetNames,this.ImRoseOfWindsText);
		new HandlingImage().WriteImage(ImStreetNames,this.imname+"StreetNames.tif");
	}
	
	/**
	 * Binarizes the original-size contour raster and the ground truth and compares them pixel by
	 * pixel. It prints one semicolon-separated line "name;DiffPixel;DiffPixelNorma" and writes the
	 * difference image to the current directory.
	 */
	public void Evlauation(PrintStream ps,PlanarImage IlotGT)
	{
		PlanarImage vecto=this.IlotContourRasterizedImSourceSize;
		PlanarImage GT=IlotGT;
		VectoEval VE=new VectoEval(new Binaryzation().Binaryzation(vecto),new Binaryzation().Binaryzation(GT));
		ps.println(this.imname+";"+VE.DiffPixel+";"+VE.DiffPixelNorma);
		new HandlingImage().WriteImage(VE.Imdiff, this.imname+"Imdiff.tif");
	}

	/**
	 * Fits a snake to ImIlot and writes and rasterizes its contour in working coordinates. Only
	 * then does it translate the contour to the original size, because the translation changes the
	 * contour that later rasterization and getBounds read. The returned rectangle is therefore in
	 * original-image coordinates.
	 */
	public Rectangle SnakeOnIlot() throws Exception {
		Rectangle Rec=null;
		PlanarImage pl = ImIlot;
		RomSnake RGL = new RomSnake(pl);
		
		RGL.WriteContourSVG(this.Output+this.imname+"Ilot.svg");
		this.IlotContourRasterized=RGL.RasterizeContour();
		RGL.ContourTranslation(this.OriginalWidth, this.OriginalHeight);
		RGL.WriteContourSVG(this.Output+this.imname+"IlotSource.svg");
		PlanarImage raster=RGL.RasterizeContour(this.OriginalWidth, this.OriginalHeight);
		this.IlotContourRasterizedImSourceSize=raster;
		new HandlingImage().WriteImage(IlotContourRasterizedImSourceSize,this.Output+this.imname+"Vectoraster.tif");
		this.IlotPolygon=RGL.getContour();
		
		Rec= RGL.getContour().getBounds();
		return Rec;
		
	}

	
	/**
	 * Re-reads the raw raster from imSourceFullname and masks it with the original-size contour
	 * raster inside Rec. Rec should be the rectangle returned by SnakeOnIlot, whose coordinates
	 * match that raster.
	 */
	public void IsolateIlotOnSourceImage(Rectangle Rec) {
		PlanarImage vecto=this.IlotContourRasterizedImSourceSize;
		PlanarImage OriginalImage = new HandlingImage().ReadImage(this.imSourceFullname);
		PlanarImage Ilot=new HandlingImage().Mask(vecto,OriginalImage,Rec);
		new HandlingImage().WriteImage(Ilot,this.Output+this.imname+"Ilot.tif");
		
	}
/**
 * Keeps regions with ratio 0.012 and drops low-density regions at 0.024. The result goes into both
 * ImIlot and ImRoseOfWinds, so IsolateRoseOfWinds can later subtract the final ilot from this
 * wider image.
 */
private void FilterSmallCC() throws Exception {
		
		GraphConnectedComponentFilter GCCF = new GraphConnectedComponentFilter(this.ImGraphic, true, 20, 20);
		GCCF.RMF.KeepSignificantRegionPoints(0.012);
		GCCF.RMF.DeleteSmallDensityRegion(0.024);
		

		PlanarImage ImGraphicFiltered1 = GCCF.RMF.GetSegmentedImageTrueColourBW();
		this.ImIlot = ImGraphicFiltered1;
		this.ImRoseOfWinds= this.ImIlot;
				
				new HandlingImage().WriteImage(ImGraphicFiltered1,this.Output+this.imname+"ImGraphicFiltered1.tif");
		GCCF = null;
	}

	/**
	 * Merges components closer than 200, then keeps regions with ratio 0.7. The surviving shape
	 * becomes ImIlot and is written twice, once as the second filter result and once under the
	 * ImQuarter name.
	 */
	private void FilterBigCC() throws Exception {
		
		GraphConnectedComponentFilter GCCF = new GraphConnectedComponentFilter(this.ImIlot, false, 20, 20);
		GCCF.MergeCloseCC(200.0, SubSamplingRateForSingleLinkageDistance);
		GCCF.RMF.KeepSignificantRegionPoints(0.7);
		PlanarImage ImGraphicFiltered2 = GCCF.RMF.GetSegmentedImageTrueColourBW();
		this.ImIlot = ImGraphicFiltered2;
		
		new HandlingImage().WriteImage(ImGraphicFiltered2,this.Output+this.imname+"ImGraphicFiltered2.tif");
		GCCF = null;
		new HandlingImage().WriteImage(this.ImIlot,this.Output+this.imname+this.ImQuarter);

	}


/**
 * Outlines the image, inverts it and merges components with a distance equal to the image area,
 * which is large enough to merge everything. It keeps the biggest region and returns that region's
 * bounding box, or null when no region is left.
 */
private Rectangle getBoundingBoxOfAllCCs(PlanarImage imRoseOfWinds2) throws Exception {
	PlanarImage tmp=new HandlingImage().ContourImageBW(imRoseOfWinds2);
	 tmp=new HandlingImage().InvertBW(tmp);
	 new HandlingImage().WriteImage(tmp,"contour1.tif");
	GraphConnectedComponentFilter GCCF = new GraphConnectedComponentFilter(tmp, false, 40, 20);
	GCCF.MergeCloseCC(imRoseOfWinds2.getHeight()*imRoseOfWinds2.getWidth(), SubSamplingRateForSingleLinkageDistance);
	GCCF.RMF.KeepTheBiggestRegionPoints();
	Enumeration en=GCCF.RMF.Regions.elements();
	if(en.hasMoreElements())
	{
		RegionLight r=(RegionLight)en.nextElement();
		return r.getBoundingBox();
		
	}
	return null;	
}

	/**
	 * The rose is what remains of the small-component image once the final ilot is subtracted,
	 * keeping only the biggest remaining component. ImRoseOfWindsText starts as the same image and
	 * is refined below.
	 */
	public void IsolateRoseOfWinds() throws Exception {
		PlanarImage tmp = new HandlingImage().SubstractBinaryImages_ZeroIsInfo(this.ImRoseOfWinds, ImIlot);

		GraphConnectedComponentFilter GCCF = new GraphConnectedComponentFilter(tmp, false, 40, 20);
		GCCF.RMF.KeepTheBiggestRegionPoints();
		this.ImRoseOfWinds = GCCF.RMF.GetSegmentedImageTrueColourBW();
		this.ImRoseOfWindsText = this.ImRoseOfWinds;

		new HandlingImage().WriteImage(this.ImRoseOfWinds, this.imname+"ImRoseOfWinds.tif");
		new HandlingImage().WriteImage(this.ImRoseOfWinds,Output+this.imname+this.ImCompassRose);

		///////////////////////
		////// Bounding Box///
		///////////////////////
		tmp = new HandlingImage().AddBinaryImagesZero(this.ImRoseOfWinds, this.ImText);


		// Regions holds what KeepTheBiggestRegionPoints left, so the first element is taken as the
		// rose.
		Enumeration en = GCCF.RMF.Regions.elements();
		if (en != null) {
			if (en.hasMoreElements()) {
				RegionLight r = (RegionLight) en.nextElement();
	
				// Margin in pixels added on every side of the rose box. It shrinks until the
				// enlarged box fits. For example, with Width 2000, rec.x 1500 and width 300, c1
				// stays at or below 1 until around drops to 99 (2000 - (198 + 1800) = 2).
				int around = 300;
				int Twicearound = 2 * around;
				if (r != null && r.getSize() != 0) {
					Rectangle rec = r.getBoundingBox();
					int c1 = (int) (this.Width - (Twicearound + rec.getWidth() + rec.x));
					int c2 = (int) (this.Height - (Twicearound + rec.getHeight() + rec.y));
					int c3 = (int) (rec.getWidth() + rec.x - around);
					int c4 = (int) (rec.getHeight() + rec.y - around);
					int c5 = rec.x - around;
					int c6 = rec.y - around;
					// shrink the margin until the enlarged box fits inside the image
					while (c1 <= 1 || c2 <= 1 || c3 <= 1 || c4 <= 1 || c5 <= 0 || c6 <= 0) {
						around--;
						Twicearound = 2 * around;
						c1 = (int) (this.Width - (Twicearound + rec.getWidth() + rec.x));
						c2 = (int) (this.Height - (Twicearound + rec.getHeight() + rec.y));
						c3 = (int) (rec.getWidth() + rec.x - around);
						c4 = (int) (rec.getHeight() + rec.y - around);
						c5 = rec.x - around;
						c6 = rec.y - around;
					}
					System.out.println("Around= " + around + " x=" + rec.x + "  y=" + rec.y);
					// Crops the combined rose-and-text image to the enlarged box and paints it at
					// the same place on the rose image. It also outlines rec, then subtracts the
					// rose, leaving mostly the text around it.
					BufferedImage tmp1 = tmp.getAsBufferedImage().getSubimage(rec.x - around, rec.y - around, (int) rec.getWidth() + Twicearound, (int) rec.getHeight() + Twicearound);
					BufferedImage imbuff = this.ImRoseOfWindsText.getAsBufferedImage();
					Graphics2D g = imbuff.createGraphics();
					g.drawImage(tmp1, rec.x - around, rec.y - around, (int) rec.getWidth() + Twicearound, (int) rec.getHeight() + Twicearound, null);
					g.draw(rec);
					g.dispose();
					// Wraps the painted BufferedImage back into a PlanarImage so the subtraction
					// helper can take it.
					this.ImRoseOfWindsText = PlanarImage.wrapRenderedImage(imbuff);
					this.ImRoseOfWindsText = new HandlingImage().SubstractBinaryImages_ZeroIsInfo(this.ImRoseOfWindsText, this.ImRoseOfWinds);
					this.ImRoseOfWindsText = PlanarImage.wrapRenderedImage(this.ImRoseOfWindsText);
		
					new HandlingImage().WriteImage(this.ImRoseOfWindsText,this.imname+"ImRoseOfWindsText.tif");
					new HandlingImage().WriteImage(this.ImRoseOfWindsText,Output+this.imname+this.ImCompassRoseText);
				}
			}
		}

		/////////////////////////////
		//// End Bounding Box ///////
		/////////////////////////////

		GCCF = null;
	}




	/**
	 * Subtracts the inverted working-size contour raster from ImText, leaving ImTextKnowingIlot.
	 * It needs SnakeOnIlot first, since IlotContourRasterized is null before that.
	 */
	public void TextImageKnowingIlot() {
		PlanarImage IlotContourRasterizedInv = new HandlingImage().InvertBW(this.IlotContourRasterized);
		this.ImTextKnowingIlot = new HandlingImage().SubstractBinaryImages_ZeroIsInfo(this.ImText, IlotContourRasterizedInv);
		new HandlingImage().WriteImage(ImTextKnowingIlot, this.imname+"ImTextRefine.tif");
	}

	/**
	 * Subtracts the contour outline from the text layer and round-trips the result through tmp.tif
	 * in the current directory. It then merges components closer than 200, keeps the biggest and
	 * adds the outline back. The result is only written to streets2.tif and is stored in no field.
	 */
	public void IsolateStreetsNames() throws Exception {
		PlanarImage contour = new HandlingImage().ContourImageBW(this.IlotContourRasterized);
		PlanarImage tmp = new HandlingImage().SubstractBinaryImages_OneIsInfo(ImText, contour);
		new HandlingImage().WriteImage(tmp, "tmp.tif");
		PlanarImage contour1 = new HandlingImage().ContourImageBW(this.IlotContourRasterized);

		PlanarImage tmp1 = new HandlingImage().ReadImage("tmp.tif");

		GraphConnectedComponentFilter GCCF = new GraphConnectedComponentFilter(tmp1, false, 40, 20);
		GCCF.MergeCloseCC(200.0, SubSamplingRateForSingleLinkageDistance);
		GCCF.RMF.KeepTheBiggestRegionPoints();
		tmp1 = GCCF.RMF.GetSegmentedImageTrueColourBW();
		tmp1 = new HandlingImage().AddBinaryImagesOne(tmp1, contour1);

		new HandlingImage().WriteImage(tmp1, this.imname + "streets2.tif");

		GCCF = null;

	}

	/**
	 * Fills ImGraphic and ImText, which every later filter reads, and writes both under Output.
	 */
	private void RawGraphicImage( PlanarImage Imsource) throws Exception {

		TextExtraction TE = new TextExtraction( Imsource);
		this.ImGraphic = TE.ImGraphic;
		this.ImText = TE.ImText;
		new HandlingImage().WriteImage(TE.ImGraphic, this.Output+this.imname + "ImGraphic.tif");
		new HandlingImage().WriteImage(this.ImText, this.Output+this.imname + "ImText.tif");

	}

	/**
	 * Operators are registered before any image operation runs.
	 */
	public static void main(String[] args) throws Exception{
		new HandlingImage().RegisterOperators();
		IlotExtraction.T5();

	}
	
	
	/**
	 * Batch driver: for each .tif or .tiff in the chosen raster directory, it corrects page
	 * folding and removes the frame, adds a 10-pixel black border and runs the snake stage. Paths
	 * are joined as plain strings, with no separator added. w and h come from the raster before
	 * correction, so the contour is rasterized at the raw size.
	 */
	public static void T5() throws Exception
	{
		String message="Choose the Raster Source directory";
		JOptionPane.showMessageDialog(null,message);
		String dirRaster=new DirectoryManager().ChooseDirectoryGuiAWT();
		message="Choose the Ouput Directory";
		JOptionPane.showMessageDialog(null,message);
		String dirout=new DirectoryManager().ChooseDirectoryGuiAWT();
		System.out.println("Dir Raster  "+dirRaster);
		System.out.println("Dir Out  "+dirout);
		String[] LstRaster=new File(dirRaster).list();
		for(int i=0;i<LstRaster.length;i++)
		{
			String nameofraster=LstRaster[i];
			if(nameofraster.toLowerCase().endsWith(".tif") || nameofraster.toLowerCase().endsWith(".tiff"))
			{
				// the marker file flags rasters that were already processed
				if( ! new File(dirout+nameofraster+"Ilot.txt").exists() )
				{
				// The marker is written before any processing, so a raster that fails later is
				// still skipped on later runs.
				new Tools().WriteStringInTextFile(dirout+nameofraster+"Ilot.txt", "plpl");
				String fullimname=dirRaster+nameofraster;
				System.out.println(""+fullimname);
				System.out.println(""+i+"   on   "+LstRaster.length);
				PlanarImage CurImage = null;
				int w = 0;
				int h = 0;
				// Reads the raster once and skips it when it does not read.
				CurImage = new HandlingImage().ReadImage(fullimname);
				if (CurImage == null) {
					continue;
					
				}
				w = CurImage.getWidth();
				h = CurImage.getHeight();
				System.out.println("Folding Correction");
				FoldingPageCorrection FPC = new FoldingPageCorrection(CurImage, 100, 7);
				
				// Each preprocessing result is written to ./tmp.tif and read back before the next
				// step.
				new HandlingImage().WriteImage(FPC.ImCorrected,"./tmp.tif");
				System.out.println("Frame Removal");
				CurImage=new HandlingImage().ReadImage("./tmp.tif");
				FrameRemoval FR = new FrameRemoval(CurImage, 1.0);
				new HandlingImage().WriteImage(FR.ImageWithoutFrame,"./tmp.tif");
				
				System.out.println("Ilot Extraction");
				CurImage=new HandlingImage().ReadImage("./tmp.tif");
				CurImage=new HandlingImage().addBlackBorder(CurImage, 10);
				
				IlotExtraction IE = new IlotExtraction(CurImage, new File(fullimname).getName(), fullimname, w, h,dirout);
				// retry the snake until it succeeds
				int flag=0;
				// Retries SnakeOnIlot with no limit until a call ends without an exception. Only
				// this stage runs in this driver.
				while(flag==0)
				{
				flag=1;
				try
				{
					
				IE.SnakeOnIlot();
				}
				catch(Exception e)
				{
					flag=0;
				}
				}
				
			}
			}
		}
	}
	
	
	/**
	 * Runs every stage once on a single chosen image, in the order the shared fields require.
	 */
	public static void T3() throws Exception
	{
		String f = new HandlingImage().ChooseImageGui();
		PlanarImage CurImage = new HandlingImage().ReadImage(f);
		int w = CurImage.getWidth();
		int h = CurImage.getHeight();
		FoldingPageCorrection FPC = new FoldingPageCorrection(CurImage, 100, 7);
		CurImage = FPC.ImCorrected;
		FrameRemoval FR = new FrameRemoval(CurImage, 1.0);
		 CurImage = FR.ImageWithoutFrame;
		 PlanarImage GT=new HandlingImage().ReadImage(f+"GT.tif");
		 GT=new Binaryzation().Binaryzation(GT);
		
		IlotExtraction IE = new IlotExtraction(CurImage, new File(f).getName(), f, w, h);
		Rectangle Rec=IE.SnakeOnIlot();
		IE.TextImageKnowingIlot();
		IE.IsolateRoseOfWinds();
		IE.IsolateIlotOnSourceImage(Rec);
		IE.IsolateIDQuarters();
		IE.GetStreetNamesKnowingAllTheRest();

	}
	
	
	/**
	 * Processes each file ending in "tif" whose name does not contain "gt". It appends one
	 * difference line per image to ./Output/TestDiff.csv, which is closed in the finally block
	 * even if a stage throws.
	 */
	public static void T2() throws Exception {
		new FileMasque(".tif");
		File dir=new GuiDirectoryChooser().GetDirectory().getSelectedFile();
		
		System.out.println(dir);
		File[] files=dir.listFiles();
		System.out.println(files.length);
		
		String Output="./Output/";
		new File(Output).mkdirs();
	
		
		int w, h;
		
		
		
		PrintStream ps=null;
		ps=new PrintStream(new DataOutputStream(new FileOutputStream(Output+"TestDiff.csv")));
		
		ps.println(new Date().toString());
		ps.println("Filename;Name;DiffPixel;DiffPixelNorma");	
		
		try {
		for(int i=0;i<files.length;i++)
		{
			String f=files[i].getAbsolutePath();
			// Skips any file name containing "gt". The ground truth
			// for map.tif is read from map.tifGT.tif.
			if(f.toLowerCase().endsWith("tif") && files[i].getName().toLowerCase().indexOf("gt")==-1)
			{
		
		PlanarImage CurImage = new HandlingImage().ReadImage(f);
		w = CurImage.getWidth();
		h = CurImage.getHeight();
		
		FoldingPageCorrection FPC = new FoldingPageCorrection(CurImage, 100, 7);
		CurImage = FPC.ImCorrected;
		FrameRemoval FR = new FrameRemoval(CurImage, 1.0);
		 CurImage = FR.ImageWithoutFrame;
		 PlanarImage GT=new HandlingImage().ReadImage(f+"GT.tif");
		 GT=new Binaryzation().Binaryzation(GT);
		
		IlotExtraction IE = new IlotExtraction(CurImage, new File(f).getName(), f, w, h);
		Rectangle Rec=IE.SnakeOnIlot();
		IE.TextImageKnowingIlot();
		// Evlauation reads only the contour raster set by SnakeOnIlot, so it could run anywhere
		// after that call.
		IE.Evlauation(ps,GT);
		IE.IsolateRoseOfWinds();
		
		IE.IsolateIlotOnSourceImage(Rec);
		IE.IsolateIDQuarters();
		
		IE.GetStreetNamesKnowingAllTheRest();
		
		}
		}
		
		ps.println(new Date().toString());	
		} finally {
		ps.close();
		}

	}

	/**
	 * Returns the chosen directory as an absolute path, or null if the dialog is not
	 * approved.
	 */
	public static String ChooseImageDir()
	{
		JFileChooser FC=new JFileChooser();
		// The dialog opens on the current working directory.
		FC.setCurrentDirectory(new File("."));
		FC.setDialogTitle("FileDirectory");
		FC.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);	
		if(FC.showOpenDialog(null)==JFileChooser.APPROVE_OPTION)
		{
			String relative=FC.getSelectedFile().getAbsolutePath();
			return relative;
		}
		System.out.println("No Selection ");
		return null;
	}
	
	
	
	
	/**
	 * Drives evaluation from the ground-truth side: each file whose lowercased path contains
	 * "_contourgt" names its raster. For example, "/gt/Map12_contourGT.tif" becomes "map12.tif",
	 * which is looked up as dirRaster + "/map12.tif".
	 */
	public static void T4() throws Exception {
	
		
String message="Choose the Ground Truth directory";
JOptionPane.showMessageDialog(null,message);
File dirGT=new GuiDirectoryChooser().GetDirectory().getSelectedFile();
message="Choose the Raster Source directory";
JOptionPane.showMessageDialog(null,message);
String dirRaster=ChooseImageDir();
System.out.println("Dir GT  "+dirGT);
System.out.println("Dir Raster  "+dirRaster);
File[] filesGT=dirGT.listFiles();
System.out.println(filesGT.length);
		
		String Output="./Output/";
		new File(Output).mkdirs();
	
		
		int w, h;
		
		
		
		PrintStream ps=null;
		ps=new PrintStream(new DataOutputStream(new FileOutputStream(Output+"TestDiff.csv")));
		
		ps.println(new Date().toString());
		ps.println("Filename;Name;DiffPixel;DiffPixelNorma");	

		// Lowercased because the paths it is matched against are lowercased.
		String pattern="_contourGT";
		pattern=pattern.toLowerCase();
		
		try {
		for(int i=0;i<filesGT.length;i++)
		{
			String fGT=filesGT[i].getAbsolutePath();
			System.out.println("Files GT  "+fGT);
			if(fGT.toLowerCase().endsWith("tif") && fGT.toLowerCase().indexOf(pattern)!=-1)
			{
		
				PlanarImage GT=new HandlingImage().ReadImage(fGT);
				int index=fGT.toLowerCase().indexOf(pattern);
				// The raster name is built from the lowercased path, so the raster file must exist
				// under the lowercased name.
				String raster=fGT.toLowerCase().substring(0,index)+".tif";
				String rastername=new File(raster).getName();
				String rasternamefull=dirRaster+"/"+rastername;
				System.out.println("Files raster  "+rasternamefull);
				PlanarImage CurImage = new HandlingImage().ReadImage(rasternamefull);
				w = CurImage.getWidth();
				h = CurImage.getHeight();
		
		FoldingPageCorrection FPC = new FoldingPageCorrection(CurImage, 100, 7);
		CurImage = FPC.ImCorrected;
		FrameRemoval FR = new FrameRemoval(CurImage, 1.0);
		 CurImage = FR.ImageWithoutFrame;
		 GT=new Binaryzation().Binaryzation(GT);
		
		IlotExtraction IE = new IlotExtraction(CurImage, new File(rastername).getName(), rasternamefull, w, h);
		Rectangle Rec=IE.SnakeOnIlot();
		IE.TextImageKnowingIlot();
		IE.Evlauation(ps,GT);
		
		IE.IsolateIlotOnSourceImage(Rec);
		IE.IsolateIDQuarters();
		
		}
		}
		
		ps.println(new Date().toString());	
		} finally {
		ps.close();
		}

	}
	
	
	
	

	/**
	 * Adds one node for each of the four parts whose rectangle is not null, with ids 1 to 4. It
	 * keys each rectangle by its id string, then adds a directed "Contains" edge whenever one
	 * stored rectangle contains another. The graph is written to Model.g and exported as
	 * Model.jpg.
	 */
	private void BuildModelGraph() throws Exception {
		this.IdQuarters = new IdQuarters(this.ImIdIlot);
		this.CompassRoseText = new CompassRoseText(this.ImRoseOfWindsText);
		Hashtable TableOfRec = new Hashtable();

		if (this.Quarter.Rec != null) {
			RomNodeNominal N = new RomNodeNominal(1, "Quarter");
			this.ModelGraph.AddNode(N);
			TableOfRec.put("1", Quarter.Rec);
		}
		if (this.IdQuarters.Rec != null) {
			RomNodeNominal N = new RomNodeNominal(2, "IDQuarters");
			this.ModelGraph.AddNode(N);
			TableOfRec.put("2", IdQuarters.Rec);
		}
		if (this.CompassRose.Rec != null) {
			RomNodeNominal N = new RomNodeNominal(3, "CompassRose");
			this.ModelGraph.AddNode(N);
			TableOfRec.put("3", CompassRose.Rec);
		}
		if (this.CompassRoseText.Rec != null) {
			RomNodeNominal N = new RomNodeNominal(4, "CompassRoseText");
			this.ModelGraph.AddNode(N);
			TableOfRec.put("4", CompassRoseText.Rec);
		}
		// Two enumerations over the same keys, one for the outer loop and one for the inner loop.
		Enumeration en1 = TableOfRec.keys();
		Enumeration en2 = TableOfRec.keys();

		while (en1.hasMoreElements()) {
			String id = (String) en1.nextElement();
			int idint = Integer.parseInt(id);
			Rectangle Rec1 = (Rectangle) TableOfRec.get(id);
			while (en2.hasMoreElements()) {
				String id2 = (String) en2.nextElement();
				int idint2 = Integer.parseInt(id2);
				Rectangle Rec2 = (Rectangle) TableOfRec.get(id2);
				if (Rec1.contains(Rec2)) {
					RomEdgeNominal E = new RomEdgeNominal(idint, idint2, "Contains");
					this.ModelGraph.AddEdge(E, true);
				}
			}
		}
		this.ModelGraph.WriteGFormat("Model.g");
		this.ModelGraph.ExportJPG(".\\Ressource", "Model.jpg");
	}
	
	
	/**
	 * The identifier block is taken as the biggest group left after merging ilot text components
	 * closer than 150, with subsampling 60. It reads ImTextKnowingIlot, so TextImageKnowingIlot
	 * must run first.
	 */
	public void IsolateIDQuarters() throws Exception {
		
		GraphConnectedComponentFilter GCCF = new GraphConnectedComponentFilter(this.ImTextKnowingIlot, false, 40, 20);
		GCCF.MergeCloseCC(150.0,  60);
		GCCF.RMF.KeepTheBiggestRegionPoints();	
	this.ImIdIlot = GCCF.RMF.GetSegmentedImageTrueColourBW();
	new HandlingImage().WriteImage(ImIdIlot, this.imname + "IlotId.tif");
	new HandlingImage().WriteImage(ImIdIlot, this.Output+this.imname+this.ImIdQuarter);

	
	}
	
}
