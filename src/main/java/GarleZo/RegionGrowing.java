package GarleZo;

import FennoRen.HandlingImage;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.media.jai.PlanarImage;

import psi.ipl.ImageColor;

import rom.ImageProcessingPkg.RomColor;
import rom.ImageProcessingPkg.RomPixel;
import rom.ImageProcessingPkg.RomPixelManager;
import rom.ImageProcessingPkg.SobelGradient;

public class RegionGrowing {

	/**----------------------------------------
	 * MAIN TO TEST THE CLASS
	 ------------------------------------------*/
	
	
	public static void main(String[] args) {

	}
	
	/**----------------------------------------
	 * GENERAL SEGMENTATION CONSTRUCTOR : MAJOR FUNCTION
	 *-----------------------------------------
	 * ImSource.................Source image to segmentation
	 * Threshold................Threshold to grow region
	 * Seeds....................Set of Seeds (choice 2)
	 ------------------------------------------
	 ------------------------------------------
	 * SeedInitMethod...........When Seeds are place when use GivenSeeds
	 * SubSamplingRate..........When Seeds are place when use "Gradient...."
	 *-----------------------------------------
	 * Outputimage..............Image output
	 ------------------------------------------*/	
	public static String SeedInitMethod="GradientAndLowIntensity"; // to place Seeds

	
	
	// 1er CAS
	public RegionGrowing(PlanarImage ImSource,
			double Threshold,
			RomPixelManager Seeds,
			String Outputimage) {	
		
	}
	
	// 2eme CAS
	public RegionGrowing(PlanarImage ImSource,
			double Threshold,
			int SubSamplingRate,
			String Method,
			String Outputimage) {	
		
		// Any other Method string leaves this constructor doing nothing, and no image is written.
		if( RegionGrowing.SeedInitMethod.equals(Method) ) {
			
			PlanarImage Imgrad = new SobelGradient((double) 2).getSobelGradientXY(ImSource);
			// Seeds come from the gray gradient. With threshold 255, every sampled pixel whose
			// gray level is at most 255 becomes a seed.
			RomPixelManager Seeds = PlaceSeeds(Imgrad, 255, SubSamplingRate);
			// Sorting also replaces each seed's gradient colour with its colour in the source
			// image.
			RomPixelManager SeedsSorted = SortSeedsByIntensityLevel(ImSource,Seeds);
			
			PlanarImage SeedImage=DrawSeedsInImage(ImSource.getWidth(),ImSource.getHeight(),SeedsSorted);
			new HandlingImage().WriteImage(SeedImage, Outputimage);
		}
		
	}
	
	/**
	 * Pixels without a seed stay 0, so the image is black except at seed positions. Every seed
	 * must lie inside Width x Height.
	 */
	PlanarImage DrawSeedsInImage(int Width, int Height, RomPixelManager Seeds){
		
		BufferedImage Imoutput = new BufferedImage(Width,Height,BufferedImage.TYPE_INT_RGB);
		int[] pixelgraber= new int[Width*Height];
		Enumeration en = Seeds.Pixels.elements();
		
		while(en.hasMoreElements()) {
			RomPixel p=(RomPixel) en.nextElement();
			int x=p.GetX();
			int y=p.GetY();
			int index = (y)*Width + (x);
			int red = p.GetRGBPixelColor().getRed();
			int green = p.GetRGBPixelColor().getGreen();
			int blue = p.GetRGBPixelColor().getBlue();
			// Packs the channels as 0xRRGGBB, e.g. red 200, green 10, blue 0 gives 13109760.
			int sol = (red << 16) | (green << 8) | blue;
			pixelgraber[index]=sol;
		}

		Imoutput.setRGB(0, 0, Width, Height, pixelgraber, 0, Width);
		return PlanarImage.wrapRenderedImage(Imoutput);
	}
	
	/**----------------------------------------
	 * SORT SEEDS BY INTENSITY LEVEL "SortSeedsByIntensityLevel"
	 *-----------------------------------------
	 * Input
	 * Iminit2.....................Source Image
	 * seeds.......................Set of Seeds
	 *
	 *
	 * Output:
	 *_________________________________
	 *
	 * seeds sorted....................Return Set of Seeds sorted by color level in source image
	 *_________________________________
	 ------------------------------------------*/
	private RomPixelManager SortSeedsByIntensityLevel(PlanarImage Iminit2,
			RomPixelManager seeds) {
		
		
		int[] tabnull = (int[]) null;
		WritableRaster raster = Iminit2.getAsBufferedImage().getRaster();
		
		Enumeration en = seeds.Pixels.elements();
		while(en.hasMoreElements()) {
			RomPixel p=(RomPixel) en.nextElement(); 
			int x=p.GetX();
			int y=p.GetY();
			// Bands 0 to 2 are read, so the source image needs at least three bands.
			int[] tabrgb = raster.getPixel(x, y, tabnull);
			
			RomColor color = new RomColor(tabrgb[0],tabrgb[1],tabrgb[2]);
			// Changes the seed objects held by the caller's manager in place.
			p.SetRGBPixelColor(color);		
		}
		
		RomPixelManager RPM = new RomPixelManager();
		int[] tabindex = new int[seeds.Pixels.size()];
		double[] tabintensity = new double[seeds.Pixels.size()];
		en=seeds.Pixels.keys();
		int i=0;
		Hashtable tabsorting = new Hashtable();
		while(en.hasMoreElements()) {
			String id=(String)en.nextElement();
			RomPixel p=(RomPixel) seeds.Pixels.get(id);
			// Integer mean of the three channels, e.g. (200+10+0)/3 = 70.
			String value = new String(""+((p.GetRed()+p.GetGreen()+p.GetBlue())/3));
			// pad to 3 digits so the string sort follows the intensity
			while(value.length()<3) {
			value = "0"+value;	
			}
			 // Appending the id keeps keys unique, so seeds of equal intensity do not overwrite
			 // one another in the table. Ties then order by id as text.
			 value = value+" "+p.GetId();
			tabsorting.put(value, id);
			// Keys of seeds.Pixels must be decimal integers, or parseInt throws
			// NumberFormatException.
			tabindex[i] = Integer.parseInt(id);
			tabintensity[i] =  (p.GetRed()+p.GetGreen()+p.GetBlue())/3.0;
			i++;
		}
		
		Vector ForSorting=new Vector(tabsorting.keySet());
		// Lexical order of the padded keys equals ascending intensity, e.g. "007 5" sorts before
		// "070 2".
		Collections.sort(ForSorting);

		for(i=0; i<tabsorting.size(); i++) {
			String val = (String)ForSorting.get(i);
			String ids = (String)tabsorting.get(val);
			int index = new Integer(tabindex[i]);
			// construit la liste des graines avec un ordre conforme ‡ l'intensite! 
			RomPixel p = (RomPixel)seeds.Pixels.get(ids);  
			RPM.AddPixel(p);
		}
		
		return RPM;
	}

	/**----------------------------------------
	 * PLACE SEEDS "PlaceSeeds"
	 *-----------------------------------------
	 * Input:
	 * imgrad2....................	Result of the APPLICATION OF SOBEL ALGO through "SobelGradient"
	 *--------------------------------------------------------------------------------------
	 * thresholdseed..............	Threshold in Intensity Level to place white pixel on GRADIENT IMAGE
	 * subSamplingRate............	Each Y%rateSubSampling == 0 "Y+=rateSubSampling"			
	 *--------------------------------------------------------------------------------------
	 * Output
	 *_________________________________
	 * RPM.........................	Contains Seeds
	 *_________________________________
	 ------------------------------------------*/
	
	private RomPixelManager PlaceSeeds(PlanarImage imgrad2,
									int thresholdseed,
									int subSamplingRate) {
		
	RomPixelManager RPM = new RomPixelManager();
	PlanarImage gradientfusion = new ImageColor().colorToGray(imgrad2);
	WritableRaster gradraster = gradientfusion.getAsBufferedImage().getRaster();
	int[] tabnull  = (int[]) null;
	
	// Scans column by column and reads only rows where y is a multiple of subSamplingRate, e.g.
	// rate 4 keeps rows 0, 4, 8. A rate of 0 throws ArithmeticException.
	for(int x=0; x<gradraster.getWidth(); x++) {
		
		for(int y=0; y<gradraster.getHeight(); y++) {
			
			if(y%subSamplingRate==0) { // sous Ècahantillonage pour la rapiditÈ. Ù parametrer!
				
				int[] tabgray = gradraster.getPixel(x, y, tabnull);
			
				if(tabgray[0]<=thresholdseed ) { // si gradis Gray 
					// The gradient level is kept in the red channel only.
					RomColor color = new RomColor(tabgray[0],0,0);
					RomPixel p = new RomPixel(x, y, color);
					RPM.AddPixel(p);
				}
			}
		}
	}
	
	return  RPM;	
	}
	}
