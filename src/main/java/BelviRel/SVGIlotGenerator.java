package BelviRel;

import SolneVia.BlackLayerRemover;

import FennoRen.HandlingImage;

import AlbeRen.PolygonSVGFlip;
import AlbeRen.PolygonSVGResizer;
import AlbeRen.SvgToShape;

import MimeRen.MaximalClosing;

import ij.ImagePlus;
import ij.io.FileSaver;
import ij.process.ImageConverter;

import java.io.File;

import javax.media.jai.PlanarImage;
import javax.swing.JProgressBar;

import rom.Tools;

/**
 * This class is able to perform algorithm 1
 * and generate all Ilots.svg for all images of a particular directory
 *
 */
public class SVGIlotGenerator extends Thread{
	private String dirin;
	private String dirout;
	private double scale;
	private JProgressBar progressBar;
	
	public static void main(String[] args) {
	}
	
	/**
	 * Constructor of this class 
	 * @param dirin, is the full path absolute, of where are coming from original images 
	 * @param dirout, is the full path absolute, of where I should write all results of this algorithm
	 * @param scale, can scaled all taken images.
	 * @param progressBar, which contains the progress Bar of this algorithm
	 */
	public SVGIlotGenerator(String dirin, String dirout, double scale, JProgressBar progressBar){
		this.dirin = dirin;
		this.dirout = dirout;
		this.scale = scale;
		this.progressBar = progressBar;
		progressBar.setValue(0);
		// A dummy file name is passed so that the dirout and ./Output folders get created.
		new Tools().MakeDirectoryForFile(dirout+"/toto.txt");//we construct all necessary folders
		new Tools().MakeDirectoryForFile("./Output/toto.txt");
	}
	

	
	
	/**
	 * To handle the name of File from the name of folder
	 * @param file, absolute name of image
	 * @param dirSVG2, directory of the svg files
	 * @param im_ext, image extension
	 * @return the file path without its extension
	 */
	protected String FindIlotSVG(String file, String dirSVG2, String im_ext){
		// dirSVG2 is joined without a separator, so it must end with one.
		String s = dirSVG2 + new File(file).getName();//DirSVG2 is the full path absolute directory
		String s1 = s.toLowerCase();
		// The extension is searched in a lower-cased copy, so matching ignores case. If im_ext is
		// absent, indexOf returns -1 and substring throws.
		String sansext = s.substring(0, s1.indexOf(im_ext));
		System.out.println(sansext+"IlotSource.svg");
		return sansext;
	}
	
	
	/**
	 * Algorithm 1, with little modification
	 */
	@Override
	public void run() {
		// list() gives null when dirin is not a readable directory, and the loop then fails.
		String []lst = new File(dirin).list();
		for(int i=0;i<lst.length;i++){
			String s = lst[i];
			// dirout is also joined without a separator. Images whose IlotSource.svg already
			// exists are skipped, so a rerun resumes where it stopped.
			String alreadydone = dirout +s+"IlotSource.svg";
			System.out.println(s);
			System.out.println(alreadydone);
			if(s.toLowerCase().endsWith(".tif") || s.toLowerCase().endsWith(".jpg") || s.toLowerCase().endsWith(".png") ||s.toLowerCase().endsWith(".jpeg") || s.toLowerCase().endsWith(".bmp") ){
					if(new File(alreadydone).exists()==false){
					String sfull = dirin+"/"+s;
					ImagePlus IP = new ImagePlus(sfull);//We load one image
					// The height is read before resizing because the flip works on the SVG after
					// it has been scaled back by 1/scale.
					int OriginalHeight = IP.getHeight();//Get the current Height
					IP.setProcessor("resized", IP.getProcessor().resize((int)(IP.getWidth()*scale), (int)(IP.getHeight()*scale)));
					//We scale the image with the scale factor
			        PlanarImage CurImage = new HandlingImage().ImagePlusToJAI(IP);//convert to a JAI image
			        int w = CurImage.getWidth();
			        int h = CurImage.getHeight();
			        // A 150-pixel border is cut from each side, so the scaled image must be wider
			        // and taller than 300 pixels or getSubimage throws. The same 150 offsets are
			        // passed to MaximalClosing.
			        CurImage = PlanarImage.wrapRenderedImage(CurImage.getAsBufferedImage().getSubimage(150, 150, w-300, h-300));//We remove some part of image ...
			        BlackLayerRemover BLR = new BlackLayerRemover(new ImagePlus("uu", CurImage.getAsBufferedImage()), 230);
			        ImagePlus out = BLR.ComputeNIteration(1);
			        //we threshold iterated a image fill, to have a better results
			        new FileSaver(out).saveAsTiff("./Output/tmp3.tif");
			        ImagePlus grad = new ImagePlus("Gradient", out.getProcessor().crop());
			        grad.getProcessor().convertToFloat();
			        grad.getProcessor().findEdges();
			        grad.getProcessor().multiply(5);
			        new ImageConverter(grad).convertToGray8();
			        grad.getProcessor().autoThreshold();
			        grad.getProcessor().invert();
			        //now the gradient image is saved
			        new FileSaver(grad).saveAsTiff("./Output/databin.tif");
			        PlanarImage im = (new HandlingImage()).ReadImage("./Output/databin.tif");
			        
			        MaximalClosing MC = new MaximalClosing(im, "./Output/ilot.svg", 150, 150);
			        new HandlingImage().WriteImage(MC.out, "./Output/end.tif");
					String svgscale = "./Output/ilot.svg";
					String svgoriginsize =  dirout +s+"IlotSource.svg";
					String svgoriginsizeInverse =  dirout +s+"IlotSourceFlip.svg";
							
					
					String shapeoriginsizeInverse = dirout + "/" +new File(s).getName() + "/"+ s + "IlotSourceFlip.shp";
					new Tools().MakeDirectoryForFile(shapeoriginsizeInverse);
			        //now the svg file is export on the disk drive
					new PolygonSVGResizer(svgscale, svgoriginsize, 1/scale);//We resize
					new PolygonSVGFlip(svgoriginsize, svgoriginsizeInverse, OriginalHeight);//We invert all Y coordinates
					new SvgToShape(svgoriginsizeInverse, shapeoriginsizeInverse);//We convert all .svg into .shp
				}
			}
			// The rate counts all directory entries, non-images included, and is set after each
			// entry is handled, so it reaches 100.
			double rate = ((double)(i+1))/lst.length;
			progressBar.setValue((int)(rate*100));
		}
	}

	
	
}
