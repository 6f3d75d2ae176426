/*
 * Turns a masked area of a TIFF image into polygon outlines, written as an SVG file and a
 * shapefile, on its own thread. The constructor loads the TIFF and rescales it by scale. run()
 * then builds edge and threshold binaries, keeps the largest surrounding region and calls
 * BLROnWhiteCC, which segments, merges regions and writes the Parcel SVG. Finally run() rescales
 * that SVG by 1/scale, flips it with OriginalHeight and converts it to a shapefile. Steps pass
 * images to each other through fixed file names under ./Output, so their order matters and two
 * instances running together would overwrite each other's files. alive and notify() tell a waiting
 * thread that run() has finished.
 */
package MimeRen;

import SolneVia.BlackLayerRemover;

import FennoRen.HandlingImage;

import JalroVel.RegionFast;
import JalroVel.RegionLight;
import JalroVel.RegionManagerFast;
import JalroVel.RegionManagerLight;

import ZalteNia.SMRSeg;

import GarleZo.GraphConnectedComponentFilter;
import GarleZo.ImageLabel;

import AlbeRen.PolygonSVGFlip;
import AlbeRen.PolygonSVGResizer;
import AlbeRen.SvgToShape;

import ij.ImagePlus;
import ij.io.FileSaver;
import ij.plugin.ContrastEnhancer;
import ij.process.ImageConverter;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import javax.media.jai.PlanarImage;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import morphology.BinaryLabel8_;

import rom.ImageProcessingPkg.Binaryzation;
import rom.RomExceptionPkg.RomException;
import rom.Tools;


public class VectoProcess extends Thread {

	private String tiffFile;
	private String mask;
	private JProgressBar progressBar;
	private JTextArea textArea;
	private String DirSVG;
	private double scale;
	/**
	 * Selection rectangle in scaled-image coordinates; run() grows it by 10 pixels on each side,
	 * and BLROnWhiteCC uses the grown origin as the SVG offset.
	 */
	private Rectangle rec;
	private Rectangle recinit;
	/**
	 * Height at the source resolution, set by run() and used as the flip height for the SVG.
	 */
	private int OriginalHeight;
	/**
	 * The TIFF after rescaling by scale, built once in the constructor.
	 */
	private PlanarImage OriginalImage;
	/**
	 * True until run() reaches its end; it is cleared just before waiters are notified.
	 */
	boolean alive;

	public VectoProcess(String _file, String _mask, String _DirSVG, JProgressBar _progressBar, JTextArea textarea_,
			double _scale, Rectangle rec) {
		tiffFile = _file;
		mask = _mask;
		progressBar = _progressBar;
		textArea = textarea_;
		DirSVG = _DirSVG;
		scale = _scale;

		this.rec = rec;

		// The `(int)` cast truncates: a 1000x800 TIFF with scale 0.5 becomes 500x400, and 1001
		// wide becomes 500.
		ImagePlus IP = new ImagePlus(tiffFile);
		IP.setProcessor("resized",
				IP.getProcessor().resize((int) (IP.getWidth() * _scale), (int) (IP.getHeight() * _scale)));
		OriginalImage = new HandlingImage().ImagePlusToJAI(IP);
		alive = true;
	}

	/**
	 * Variant pipeline: it scales the mask by a fixed 0.2 instead of scale, masks the unscaled
	 * TIFF, labels edges of the result and writes the SVG with a -20 offset.
	 */
	public void run1() {
		String fname = "./Output/tmp.tif";
		PlanarImage vecto = new HandlingImage().ReadImage(mask);
		vecto = PlanarImage.wrapRenderedImage(new HandlingImage().resize(vecto.getAsBufferedImage(),
				(int) (vecto.getWidth() * 0.2), (int) (vecto.getHeight() * 0.2)));

		PlanarImage OriginalImage = new HandlingImage().ReadImage(tiffFile);
		OriginalHeight = OriginalImage.getHeight();

		recinit = new Rectangle();
		recinit.x = 0;
		recinit.y = 0;
		recinit.width = OriginalImage.getWidth();
		recinit.height = OriginalImage.getHeight();

		PlanarImage Ilot = new HandlingImage().Mask(vecto, OriginalImage, rec);

		new HandlingImage().JAITOImagePlus(Ilot);
		new Tools().MakeDirectoryForFile(fname);
		new HandlingImage().WriteImage(Ilot, fname);

		ImagePlus IPl = new ImagePlus(fname);
		PlanarImage pl = new HandlingImage().ReadImage(fname);
		PlanarImage bina = new Binaryzation().Binaryzation(pl);

		ImagePlus grad = new ImagePlus("Gradient", IPl.getProcessor().crop());
		grad.getProcessor().convertToFloat();
		grad.getProcessor().findEdges();
		grad.getProcessor().multiply(2);
		new ImageConverter(grad).convertToGray8();
		grad.getProcessor().invert();
		grad.getProcessor().autoThreshold();
		BinaryLabel8_ P8 = new BinaryLabel8_(grad, true);
		PlanarImage imlabel = new HandlingImage().ImagePlusToJAI(P8.imlabel);

		RegionManagerFast RM = new RegionManagerFast(imlabel, bina);
		PrintStream ps = null;
		try {
			// DirSVG is concatenated directly, so it needs its trailing separator; "a/map.tif"
			// yields DirSVG + "map.tifParcel.svg".
			ps = new PrintStream(new DataOutputStream(
					new FileOutputStream(DirSVG + new File(tiffFile).getName().toString() + "Parcel.svg")));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
		RM.WriteSVG(ps, (recinit.x - 20), (recinit.y - 20), progressBar);
		ps.close();
	}

	public void run() {
		String fname = "./Output/tmp.tif";

		PlanarImage vecto = new HandlingImage().ReadImage(mask);

		// The mask is rescaled by the same factor as OriginalImage so both share one pixel grid;
		// the dilation by 20 then widens the kept area.
		vecto = PlanarImage.wrapRenderedImage(
				new HandlingImage().resize(vecto.getAsBufferedImage(), (int) (vecto.getWidth() * scale), (int) (vecto.getHeight() * scale)));
		PlanarImage vecto1 = new HandlingImage().Dilate(vecto, 20);

		// Recovers the source height from the scaled image: 400 scaled rows at scale 0.5 give 800.
		OriginalHeight = (int) (OriginalImage.getHeight() / scale);

		recinit = new Rectangle();
		recinit.x = 0;
		recinit.y = 0;
		recinit.width = OriginalImage.getWidth();
		recinit.height = OriginalImage.getHeight();


		// Grows rec by 10 on every side, e.g. x=50,y=30,w=100,h=60 becomes x=40,y=20,w=120,h=80;
		// this field keeps the new value for BLROnWhiteCC.
		rec.x -= 10;
		rec.y -= 10;
		rec.width += 20;
		rec.height += 20;

		// The last argument packs red 234, green 223 and blue 202 into one RGB int.
		PlanarImage Ilot = new HandlingImage().Mask(vecto1, OriginalImage, rec, 234 << 16 | 223 << 8 | 202);


		// data.tif is the masked crop that the later steps and BLROnWhiteCC read back.
		new HandlingImage().WriteImage(Ilot, "./Output/data.tif");

		System.gc();

		ImagePlus IP = new ImagePlus("./Output/data.tif");

		ContrastEnhancer CE = new ContrastEnhancer();
		// Stretches the histogram with 1% of pixels saturated before any edge detection.
		CE.stretchHistogram(IP, 1);
		// First pass: strongly amplified edges (times 4), thresholded and inverted; its binarized
		// form is kept as databin_a.tif.
		ImagePlus grad = new ImagePlus("Gradient", IP.getProcessor().crop());
		grad.getProcessor().convertToFloat();
		grad.getProcessor().findEdges();
		grad.getProcessor().multiply(4);
		new ImageConverter(grad).convertToGray8();
		grad.getProcessor().autoThreshold();
		grad.getProcessor().invert();
		new FileSaver(grad).saveAsTiff("./Output/databin.tif");

		// Grey-level threshold at 88 on a byte copy of the stretched image, saved as databin1.tif.
		ImagePlus IP1 = new ImagePlus("", IP.getProcessor().crop());
		IP1.setProcessor("", IP1.getProcessor().convertToByte(false));
		IP1.getProcessor().threshold(88);
		new FileSaver(IP1).saveAsTiff("./Output/databin1.tif");

		PlanarImage bina = new HandlingImage().ReadImage("./Output/databin.tif");
		bina = new Binaryzation().Binaryzation(bina);
		PlanarImage bina1 = new HandlingImage().ReadImage("./Output/databin1.tif");
		bina1 = new Binaryzation().Binaryzation(bina1);
		new HandlingImage().WriteImage(bina, "./Output/databin_a.tif");


		// Second pass with edges scaled by 0.01 overwrites databin.tif; only this pass feeds
		// databin_b.tif.
		grad = new ImagePlus("Gradient", IP.getProcessor().crop());
		grad.getProcessor().convertToFloat();
		grad.getProcessor().findEdges();
		grad.getProcessor().multiply(0.01);
		new ImageConverter(grad).convertToGray8();
		grad.getProcessor().autoThreshold();
		grad.getProcessor().invert();
		new FileSaver(grad).saveAsTiff("./Output/databin.tif");

		IP1 = new ImagePlus("", IP.getProcessor().crop());
		IP1.setProcessor("", IP1.getProcessor().convertToByte(false));
		IP1.getProcessor().threshold(88);

		new FileSaver(IP1).saveAsTiff("./Output/databin1.tif");

		bina = new HandlingImage().ReadImage("./Output/databin.tif");
		bina = new Binaryzation().Binaryzation(bina);
		bina1 = new HandlingImage().ReadImage("./Output/databin1.tif");
		bina1 = new Binaryzation().Binaryzation(bina1);

		// Combines the weak-edge binary with the grey threshold, then a dilation followed by an
		// erosion of 1 closes small gaps.
		bina = new HandlingImage().AddBinaryImagesZero(bina, bina1);
		bina = new HandlingImage().Dilate(bina,1);
		bina = new HandlingImage().Erode(bina, 1);
		new HandlingImage().WriteImage(bina, "./Output/databin_b.tif");


		bina = new HandlingImage().ReadImage("./Output/databin_a.tif");

		// The 10-pixel white border added here is removed again by RemoveBorder(…, 10) below, so
		// the two values must stay equal.
		bina = new HandlingImage().addWhiteBorderExtra(bina, 10);
		bina = new Binaryzation().Binaryzation(bina);

		new HandlingImage().WriteImage(bina, "./Output/databin.tif");

		ImageLabel IL = null;
		IL = new ImageLabel(bina);
		PlanarImage imlabel = IL.ImLabel;


		RegionLight arround = null;


		RegionManagerLight RM = new RegionManagerLight(imlabel, bina);
		// The region with the largest surface is taken as the area around the parcels; its binary
		// is dilated by 10 and inverted into databin1.tif.
		arround = RM.getBiggestRegionSurface();
		PlanarImage bina2 = RM.GetSegmentedOneRegionBinary(arround);


		PlanarImage bina3 = new HandlingImage().Dilate(bina2, 10);

		PlanarImage bina4 = new HandlingImage().RemoveBorder(bina3, 10);
		bina4 = new Binaryzation().Binaryzation(bina4);


		new HandlingImage().WriteImage(bina4, "./Output/databin1.tif");

		PlanarImage bina5 = new HandlingImage().ReadImage("./Output/databin1.tif");
		PlanarImage bina6 = new HandlingImage().InverColour(bina5);
		new HandlingImage().WriteImage(bina6, "./Output/databin1.tif");

		PlanarImage bina_b = new HandlingImage().ReadImage("./Output/databin_b.tif");

		PlanarImage vecto2 = new HandlingImage().ReadImage("./Output/databin1.tif");
		vecto2 = new Binaryzation().Binaryzation(vecto2);

		// Eroding the region by 10 gives its interior; databin_b is kept only inside it, producing
		// databin2.tif.
		PlanarImage vecto11 = new HandlingImage().Erode(vecto2, 10);

		recinit = new Rectangle();
		recinit.x = 0;
		recinit.y = 0;
		recinit.width = bina_b.getWidth();
		recinit.height = bina_b.getHeight();
		PlanarImage Ilot1 = new HandlingImage().Mask(vecto11, bina_b, recinit);
		Ilot1 = new Binaryzation().Binaryzation(Ilot1);
		new HandlingImage().WriteImage(Ilot1, "./Output/databin2.tif");

		PlanarImage bina_a = new HandlingImage().ReadImage("./Output/databin_a.tif");

		// The band between the region and its eroded interior, widened by 30, selects where the
		// strong-edge binary databin_a is kept, giving databin4.tif.
		PlanarImage vecto21 = new HandlingImage().SubstractBinaryImages_OneIsInfo(vecto2, vecto11);
		vecto21 = new HandlingImage().Dilate(vecto21, 30);

		new HandlingImage().WriteImage(vecto21, "./Output/databin3.tif");

		PlanarImage Ilot2 = new HandlingImage().Mask(vecto21, bina_a, recinit);
		Ilot2 = new Binaryzation().Binaryzation(Ilot2);
		new HandlingImage().WriteImage(Ilot2, "./Output/databin4.tif");

		// The object is not kept; databin4.tif is read again right after this constructor returns.
		@SuppressWarnings("unused")
		MaximalClosing MC = new MaximalClosing("./Output/databin4.tif");

		bina = new HandlingImage().ReadImage("./Output/databin_b.tif");
		bina = new Binaryzation().Binaryzation(bina);

		bina1 = new HandlingImage().ReadImage("./Output/databin4.tif");
		bina1 = new Binaryzation().Binaryzation(bina1);
		// The final binary merges the interior detail (databin_b) with the band detail (databin4),
		// then gets a 5-pixel white border; BLROnWhiteCC reads it as databin.tif.
		bina = new HandlingImage().AddBinaryImagesZero(bina, bina1);

		bina = new Binaryzation().Binaryzation(new HandlingImage().addWhiteBorder(bina, 5));

		new HandlingImage().WriteImage(bina, "./Output/databin.tif");

		System.gc();
		new Tools().MakeDirectoryForFile(fname);


		// Passed to WriteSVG and also part of the shapefile folder name; as a double it prints as
		// "20.0", giving "Shape20.0/".
		double th = 20;


		String svgscale = DirSVG + new File(tiffFile).getName().toString() + "Parcel.svg";
		String svgoriginsize = DirSVG + new File(tiffFile).getName().toString() + "ParcelOriginSize.svg";
		String svgoriginsizeInverse = DirSVG + new File(tiffFile).getName().toString() + "ParcelOriginSizeFlip.svg";
		String shapeoriginsizeInverse = DirSVG + new File(tiffFile).getName().toString() + "Shape" + th + "/"
				+ new File(tiffFile).getName().toString() + "ParcelOriginSizeFlip.shp";

		BLROnWhiteCC(th);

		// Scales the Parcel SVG back to source size: scale 0.5 gives a factor of 2.
		PolygonSVGResizer psvg = new PolygonSVGResizer(svgscale, svgoriginsize, (1 / scale));
		// The flip uses the source height, so OriginalHeight must be set before this line.
		PolygonSVGFlip psvgF = new PolygonSVGFlip(svgoriginsize, svgoriginsizeInverse, OriginalHeight);
        SvgToShape svgt=new SvgToShape(svgoriginsizeInverse, shapeoriginsizeInverse);

		try {
			this.finalize();
		} catch (Throwable e1) {
			e1.printStackTrace();
		}
		// Cleared before notify() so a woken waiter that checks alive sees false.
		alive = false;
		// notify() requires holding this object's monitor
		synchronized (this) {
			this.notify();
		}
		System.gc();


	}


	/**
	 * Expects data.tif, databin.tif and databin4.tif from run(); writes the Parcel SVG and the
	 * contour shapefile under ./Output/imcontour.
	 */
	public void BLROnWhiteCC(double th) {
		String fname = "./Output/imseg.tif";
		PlanarImage data = new HandlingImage().ReadImage("./Output/data.tif");

		PlanarImage bina = new HandlingImage().ReadImage("./Output/databin.tif");
		ImageLabel IL = new ImageLabel(bina);

		// Labels are taken from the binary alone, while colour statistics come from data with the
		// binary added in.
		PlanarImage dataplusbina = new HandlingImage().AddBinaryImagesZero(data, bina);

		PlanarImage imlabel = IL.ImLabel;
		RegionManagerLight RM = new RegionManagerLight(imlabel, dataplusbina);

		PlanarImage WhiteCC = RM.GetSegmentedImageAverageColour();
		// The average colour of the largest region is the fill colour used for black mask pixels
		// in the next call.
		RegionLight reg = RM.getBiggestRegionSurface();

		// Pads the colour image by 2 before masking; the mask passed next must still cover every
		// coordinate of the padded image.
		WhiteCC = new HandlingImage().addWhiteBorder(WhiteCC, 2);
		PlanarImage WhiteCC1 = WriteOneColorAccordingtoMask(WhiteCC, new HandlingImage().ReadImage("./Output/databin4.tif"),
				reg.getAverageColorFromStaticField().GetIntColor() );
		new HandlingImage().WriteImage(WhiteCC1, "./Output/black.tif");
		ImagePlus IP = new ImagePlus("./Output/black.tif");

		// Runs 6 iterations of BlackLayerRemover with parameter 100 on the filled colour image;
		// its output black1.tif holds one colour per region.
		BlackLayerRemover BLR = new BlackLayerRemover(IP, 100);
		ImagePlus IPBLR = BLR.ComputeNIteration(6);
		new FileSaver(IPBLR).saveAsTiff("./Output/black1.tif");

		PlanarImage Ilot = new HandlingImage().ReadImage("./Output/black1.tif");
		// Colours become integer labels so RegionManagerLight can treat them as a label image over
		// the original data.
		Ilot = MakeLabelImageFromColorLabelImage(Ilot);
		RM = new RegionManagerLight(Ilot, data);

		new HandlingImage().WriteImage(RM.GetSegmentedImageAverageColour(), "./Output/imseg.tif");
		RM.BuildAdjacencyGraph();

		try {
			// Merges adjacent regions with 500 and no upper bound; if it throws, the trace is
			// printed and imlabel.tif is read below as it stands on disk.
			RM.MergeRegionInRAG(500, Double.MAX_VALUE);
			new HandlingImage().WriteImage(RM.GetSegmentedImageFalseColour(), "./Output/black2.tif");
			new HandlingImage().WriteImage(RM.GetSegmentedImageLabel(), "./Output/imlabel.tif");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		PrintStream ps = null;
		try {
			ps = new PrintStream(new DataOutputStream(
					new FileOutputStream(DirSVG + new File(tiffFile).getName().toString() + "Parcel.svg")));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}
		imlabel = new HandlingImage().ReadImage("./Output/imlabel.tif");
		RegionManagerFast RMF = new RegionManagerFast(imlabel, data);
		// The largest region's id is passed to WriteSVG along with th.
		RegionFast reg1 = RMF.getBiggestRegionSurface();
		// The SVG is offset by the origin of the data.tif crop: rec after run() has grown it by 10.
		RMF.WriteSVG(ps, rec.x, rec.y, progressBar, reg1.Id, th);
		ps.close();

		String s = "<?xml version=\"1.0\" standalone=\"no\"?>"
				+ " <!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.0//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">";
		ps.println(s);
		ps.println("<svg>");
		PlanarImage imm = RMF.getContourImage();
		imm = new HandlingImage().InvertBW(imm);
		new HandlingImage().WriteImage(imm, "./Output/imcontour.tif");
		// BianryToPolygone writes its SVG next to the given path with "polygo.svg" appended, which
		// is the name SvgToShape reads two lines below.
		new HandlingImage().BianryToPolygone(imm, "./Output/imcontour.tif", 25);
		new Tools().MakeDirectoryForFile("./Output/imcontour/toto/pl.shp");
		new SvgToShape("./Output/imcontour.tifpolygo.svg","./Output/imcontour/toto/pl.shp");
	}

	/**
	 * Builds an RGB image the size of whiteCC: where mask is opaque black (getRGB value -16777216,
	 * i.e. 0xFF000000) the pixel gets color, elsewhere it copies whiteCC. mask must be at least as
	 * large as whiteCC or getRGB throws.
	 */
	private PlanarImage WriteOneColorAccordingtoMask(PlanarImage whiteCC, PlanarImage mask, int color) {
		BufferedImage buf = mask.getAsBufferedImage();
		BufferedImage buf1 = whiteCC.getAsBufferedImage();
		int width = whiteCC.getWidth();
		int height = whiteCC.getHeight();
		BufferedImage Imoutput = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		int[] PixelGrabber = new int[width * height];
		for (int i = 0; i < PixelGrabber.length; i++) {
			PixelGrabber[i] = color;
		}
		int x, y, curcolor;
		for (int i = 0; i < PixelGrabber.length; i++) {
			// The flat index is converted to coordinates through HandlingImage, matching the index
			// layout setRGB uses with scansize width.
			x = new HandlingImage().getXFromIndex(i, width);
			y = new HandlingImage().getYFromIndex(i, width);
			curcolor = buf.getRGB(x, y);
			if (curcolor == -16777216) {
				PixelGrabber[i] = color;
			} else {
				PixelGrabber[i] = buf1.getRGB(x, y);
			}
		}
		Imoutput.setRGB(0, 0, width, height, PixelGrabber, 0, width);
		return PlanarImage.wrapRenderedImage(Imoutput);
	}

	/**
	 * Gives each distinct colour a label 1, 2, 3 in order of first appearance by index, so colours
	 * A, B, A, C become 1, 2, 1, 3; a label is stored as the RGB value itself, so it spills from
	 * blue into green after 255.
	 */
	public PlanarImage MakeLabelImageFromColorLabelImage(PlanarImage ilot) {
		BufferedImage buf = ilot.getAsBufferedImage();
		int width = ilot.getWidth();
		int height = ilot.getHeight();
		BufferedImage Imoutput = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Hashtable<Integer, Integer> LUT = new Hashtable<Integer, Integer>();

		int[] PixelGrabber = new int[width * height];
		int x, y, color;
		for (int i = 0; i < PixelGrabber.length; i++) {
			x = new HandlingImage().getXFromIndex(i, width);
			y = new HandlingImage().getYFromIndex(i, width);
			color = buf.getRGB(x, y);
			int count = 0xFFFFFF;
			if (LUT.containsKey(color)) {
				count = LUT.get(color);
			} else {
				// count and the stored value are both computed from the size before put, so they
				// match.
				count = LUT.size() + 1;
				LUT.put(color, LUT.size() + 1);
			}
			PixelGrabber[i] = count;
		}
		Imoutput.setRGB(0, 0, width, height, PixelGrabber, 0, width);
		return PlanarImage.wrapRenderedImage(Imoutput);
	}

	/**
	 * Gradient segmentation of sansblacklayer.tif: edges are thresholded, small regions are
	 * dropped by clustering, components are relabelled and merged; the results imlabel.tif and
	 * imsource.tif are what vecto() reads.
	 */
	private void SegGradient() {
		PlanarImage Ilot;

		Ilot = new HandlingImage().ReadImage("./Output/sansblacklayer.tif");
		ImagePlus grad = new ImagePlus("./Output/sansblacklayer.tif");
		grad.getProcessor().convertToFloat();
		grad.getProcessor().findEdges();
		grad.getProcessor().multiply(5);
		new ImageConverter(grad).convertToGray8();
		grad.getProcessor().invert();
		// show() opens an ImageJ window, so this path needs a display.
		grad.show();
		grad.getProcessor().autoThreshold();
		BinaryLabel8_ P8 = new BinaryLabel8_(grad, true);

		PlanarImage bina = new HandlingImage().ImagePlusToJAI(grad);
		bina = new Binaryzation().Binaryzation(bina);


		PlanarImage imlabel = new HandlingImage().ImagePlusToJAI(P8.imlabel);
		try {
			GraphConnectedComponentFilter GCCF = new GraphConnectedComponentFilter(bina, false, 0, 0);
			GCCF.RMF.DeleteSmallSurfaceRegionClustering("tmpout.arff", 10, 9);
			bina = GCCF.RMF.GetSegmentedImageTrueColourBW();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ImagePlus tmp = new ImagePlus("tmp", bina.getAsBufferedImage());
		tmp.show();
		new ImageConverter(tmp).convertToGray8();
		P8 = new BinaryLabel8_(tmp, true);
		imlabel = new HandlingImage().ImagePlusToJAI(P8.imlabel);

		new HandlingImage().WriteImage(imlabel, "./Output/imlabel.tif");
		new HandlingImage().WriteImage(Ilot, "./Output/imsource.tif");

		RegionManagerFast RM = new RegionManagerFast(imlabel, Ilot);
		RM.BuilEdgesOfdAdjacencyGraph();
		try {
			// The merge threshold follows the scale: scale 0.5 gives 1000.
			RM.MergeRegionInRAGNoUpdate((int) (2000 * scale), Double.MAX_VALUE);
		} catch (RomException e) {
			e.printStackTrace();
		}
		new HandlingImage().WriteImage(RM.GetSegmentedImageLabel(), "./Output/imlabel.tif");
		new HandlingImage().WriteImage(RM.ImSource, "./Output/imsource.tif");
	}

	/**
	 * Writes the Parcel SVG from imlabel.tif and imsource.tif, so SegGradient must have run first;
	 * offset is rec minus 20.
	 */
	private void vecto() {
		PlanarImage label = new HandlingImage().ReadImage("./Output/imlabel.tif");
		PlanarImage source = new HandlingImage().ReadImage("./Output/imsource.tif");
		RegionManagerFast RM = new RegionManagerFast(label, source);
		PrintStream ps = null;
		try {
			ps = new PrintStream(new DataOutputStream(
					new FileOutputStream(DirSVG + new File(tiffFile).getName().toString() + "Parcel.svg")));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		RM.WriteSVG(ps, (rec.x - 20), (rec.y - 20), progressBar);
		ps.close();
	}

	/**
	 * Segments sansblacklayer.tif with SMRSeg, merges regions using the regions of databin.tif,
	 * and writes the Parcel SVG with an offset of rec minus 30.
	 */
	public void SegSMR() {

		String fname = "./Output/imseg.tif";

		PlanarImage Ilot;


		Ilot = new HandlingImage().ReadImage("./Output/sansblacklayer.tif");


		PlanarImage bina = new HandlingImage().ReadImage("./Output/databin.tif");
		ImageLabel IL = new ImageLabel(bina);
		PlanarImage imlabel = IL.ImLabel;
		RegionManagerLight RM = new RegionManagerLight(imlabel, bina);
		new HandlingImage().WriteImage(RM.GetSegmentedImageFalseColour(), "./Output/black.tif");
		SMRSeg Seg = null;
		PrintStream ps = null;
		try {
			try {
				ps = new PrintStream(new DataOutputStream(
						new FileOutputStream(DirSVG + new File(tiffFile).getName().toString() + "Parcel.svg")));
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			Seg = new SMRSeg(Ilot);
			new HandlingImage().WriteImage(Seg.ImSeg, "./Output/imseg.tif");

			Seg.RML.BuildAdjacencyGraph();
			// RM holds the regions labelled from databin.tif and guides which SMR regions are
			// merged.
			Seg.RML.MergeRegionAccordingToBlackLayer(RM);
			new HandlingImage().WriteImage(Seg.RML.GetSegmentedImageFalseColour(), "./Output/segplusblackmerg.tif");
			RegionManagerFast RMF = new RegionManagerFast(Seg.RML.GetSegmentedImageLabel(), Ilot);
			RMF.WriteSVG(ps, (rec.x - 20 - 10), (rec.y - 20 - 10), progressBar);
			ps.close();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			// Closes the stream even when one of the caught exceptions cut the block short.
			if (ps != null) {
				ps.close();
			}
		}
		new HandlingImage().WriteImage(Seg.ImSeg, fname);

	}
}
