/*
 * Converts RGB pixels and whole images into other colour spaces, computes single components and
 * gives per-component bounds for normalising them. Each instance holds one validated illuminant,
 * which the XYZ getters use to pick their coefficients; the LAB and LUV getters derive from XYZ
 * with white (255,255,255) as reference, so they depend on it too. FromRGBToColorSpace reads an
 * image and converts each pixel through RomPixel.ChangeColorFromRGB into an int array.
 * RescaleColorLevel then stretches those values into 0..255 before the image is written.
 * getComponentSpace picks one of 26 components by index, and getMaxComponentSpace and
 * getMinComponentSpace give bounds from chosen extreme colours so getNormalizedComponentSpace can
 * map a value onto 0..1.
 */
package rom.ImageProcessingPkg.ColorSpacePkg;

import Jama.Matrix;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

import javax.media.jai.PlanarImage;

import psi.ipl.ImageFile;

import rom.ImageProcessingPkg.MinMaxMeanImage;
import rom.ImageProcessingPkg.RomColor;
import rom.ImageProcessingPkg.RomPixel;
import rom.RomExceptionPkg.RomException;
import rom.Tools;

public class ChangeColorSpace {

	/**
	 * Sentinel illuminant accepted by the constructor; with it set, the XYZ getters throw
	 * RomException, and so do the LAB, LUV, saturation and hue getters that call them.
	 */
	public static final String NotNeeded = "NotNeeded";

	/**
	 * Set by the constructor to one of the four accepted values; read by the XYZ getters and
	 * passed on to RomPixel.ChangeColorFromRGB.
	 */
	String illuminant = null;

	// coefficient applique aux composantes A C1 C2, a la saturation et a la teinte
	private static double Coef = 1.;

	// international commission of illumination
	public static String illuminantE = "E"; // Equal energy source

	public static String illuminantD65 = "D65"; // Daylight source

	public static String illuminantC = "C"; // easily reproducible and represente averagedaylight

	/**
	 * Count of component indices, 0 to 25, understood by getComponentSpace and the bound methods.
	 */
	public static final int nbcomponent = 26;

	/**
	 * Rejects any illuminant other than C, E, D65 or NotNeeded with RomException; a null argument
	 * fails with NullPointerException on the first equals call, before the field is set.
	 */
	public ChangeColorSpace(String illuminant) throws RomException {
	    
	    
		if (!illuminant.equals(illuminantC) && !illuminant.equals(illuminantE) && !illuminant.equals(ChangeColorSpace.NotNeeded) && !illuminant.equals(illuminantD65)) throw new RomException("Error : Illuminant unknwon");
		this.illuminant = illuminant;
	}

	/**
	 * Multiplies i1i2i3 by the pixel's RGB as a column vector, so it needs three columns and at
	 * least three rows; e.g. a first row of (1/3, 1/3, 1/3) turns (30,60,90) into a red value of
	 * 60.
	 */
	public RomPixel RgbToMatrixSpace(RomPixel p1rbg, double i1i2i3[][])
	{
		// Working on a copy leaves the caller's pixel with its original RGB.
		RomPixel p2I1I2I3 = p1rbg.GetACopy();

		// on cree le conteneur correspondant aux canaux RGB

		double vec[][] = new double[3][1];

		vec[0][0] = p2I1I2I3.GetRed();
		vec[1][0] = p2I1I2I3.GetGreen();
		vec[2][0] = p2I1I2I3.GetBlue();

		Matrix X = new Matrix(vec);

		// on cree la matrice i1i2i3
		Matrix I1I2I3 = new Matrix(i1i2i3);

		// calcul de xModifie

		Matrix Xmodif = I1I2I3.times(X);

		vec = Xmodif.getArrayCopy();

		// Math.round rounds halves upward, so 127.5 gives 128 and -2.5 gives -2.
		int R = (int) Math.round(vec[0][0]);
		int G = (int) Math.round(vec[1][0]);
		int B = (int) Math.round(vec[2][0]);

		RomColor c = new RomColor(R, G, B);

		p2I1I2I3.SetRGBPixelColor(c);

		return p2I1I2I3;
	}

	/** 
     * Cette methode permet de faire une deformation des histogrammes dans tous  
     * les canaux de sorte que les intervalles descriptifs soient comprisent
     * dansniveaux du GRIS...
     */
	private PlanarImage RescaleColorLevel(PlanarImage pl, int[][][] matimg, String ColorSpace, double[][] matspace)
			throws RomException
	{

		// The returned image wraps this BufferedImage after each pixel is overwritten from matimg,
		// whose per-pixel arrays are also rescaled in place.
		BufferedImage image = pl.getAsBufferedImage();

		WritableRaster raster = image.getRaster();

		// Compute the max rgb domain
		RomColor White = new RomColor(255, 255, 255);
		RomPixel pWhite = new RomPixel(-1, -1, White);
		// Reference extremes: white and (1,1,1) converted with the same space, illuminant and
		// matrix as the image's pixels.
		RomPixel npwhite = pWhite.ChangeColorFromRGB(ColorSpace, illuminant, matspace);
		// Compute the min rgb domain
		RomColor Black = new RomColor(1, 1, 1);
		RomPixel pBlack = new RomPixel(-1, -1, Black);
		RomPixel npblack = pBlack.ChangeColorFromRGB(ColorSpace, illuminant, matspace);

		int tabmaxrgb1[] = new MinMaxMeanImage().FindMaxRGB(matimg);

		int tabminrgb1[] = new MinMaxMeanImage().FindMinRGB(matimg);

		int tabmaxrgb[] = new int[3];
		tabmaxrgb[0] = npwhite.GetRed();
		tabmaxrgb[1] = npwhite.GetGreen();
		tabmaxrgb[2] = npwhite.GetBlue();

		int tabminrgb[] = new int[3];
		tabminrgb[0] = npblack.GetRed();
		tabminrgb[1] = npblack.GetGreen();
		tabminrgb[2] = npblack.GetBlue();

		// Each three-entry array is reduced to one value, so all three channels share one range
		// and keep their relative scale.
		int min = new Tools().min(tabminrgb);
		int max = new Tools().max(tabmaxrgb);

		int min1 = new Tools().min(tabminrgb1);
		int max1 = new Tools().max(tabmaxrgb1);

		// rechercher min/max entre l'espace global
		min = Math.min(min, min1);
		max = Math.max(max, max1);

		for (int i = 0; i < raster.getWidth(); i++)
		{
			// Prints one progress line per column to standard output.
			System.out.println("X " + i + " on " + raster.getWidth());
			for (int j = 0; j < raster.getHeight(); j++)
			{

				int tabrgb[] = matimg[i][j];

				// le redimmensionner le pixel sur toute la bande des
				// comp.
				for (int m = 0; m < tabrgb.length; m++)
				{
					double x = tabrgb[m];
					// Linear map of [min, max] onto [0, 255] in double arithmetic: with min -50
					// and max 200, a value of 75 becomes round(125 / 250 * 255) = round(127.5) =
					// 128.
					tabrgb[m] = (int) Math.round((x - min) / (double) (max - min) * 255.);

					// A value outside [min, max] lands outside 0..255 and aborts the whole
					// rescale.
					if (tabrgb[m] > 255 || tabrgb[m] < 0) throw new RomException("Error Rescaling :  the range of value doesnt fit to a byte");
				}

				// Overwrites the pixel at column i, row j with the three rescaled values.
				raster.setPixel(i, j, tabrgb);

			}
		}

		PlanarImage pl1 = PlanarImage.wrapRenderedImage(image);
		
        return pl1;
	}

	/**
	 * Reads the image at relative, converts every pixel to colorSpace with matspace, rescales,
	 * writes the result under namefilesansext through ImageFile and returns it.
	 */
	public PlanarImage FromRGBToColorSpace(String relative, String namefilesansext, String colorSpace, double[][] matspace) throws RomException
	{
		// read the image with relative pathname

		ImageFile imfile = new ImageFile();

		PlanarImage pl = imfile.imageRead(relative);
		BufferedImage image = pl.getAsBufferedImage();

		WritableRaster raster = image.getRaster();

		// declarer la matrice locale a l'image

		int[][][] matimg = new int[raster.getWidth()][raster.getHeight()][3];

		for (int i = 0; i < raster.getWidth(); i++)
		{
			System.out.println("X " + i + " on " + raster.getWidth());
			for (int j = 0; j < raster.getHeight(); j++)
			{

				double[] tab_nul = null;
				// With a null array getPixel allocates one sized to the raster's band count; only
				// the first three samples are used.
				double[] tabrgb = raster.getPixel(i, j, tab_nul);

				// Samples are truncated to int before building the colour.
				RomColor c = new RomColor((int) tabrgb[0], (int) tabrgb[1], (int) tabrgb[2]);
				RomPixel p = new RomPixel(-1, -1, c);

				RomPixel pnew = p.ChangeColorFromRGB(colorSpace, illuminant, matspace);

				matimg[i][j][0] = pnew.GetRed();
				matimg[i][j][1] = pnew.GetGreen();
				matimg[i][j][2] = pnew.GetBlue();

			}
		}

		// The raster still holds the original pixels here; RescaleColorLevel replaces them with
		// the converted values.
		PlanarImage pl1 = PlanarImage.wrapRenderedImage(image);

		pl1 = RescaleColorLevel(pl1, matimg, colorSpace, matspace);

		imfile.imageWrite(pl1, namefilesansext);

		return pl1;
	}

	/**
	 * Weights sum to 1, so grey (v,v,v) gives v and white gives 255.
	 */
	public double getYOfYIQ(RomPixel p)
	{
		double r = p.GetRed();
		double g = p.GetGreen();
		double b = p.GetBlue();

		double res = 0.299 * r + 0.587 * g + 0.114 * b;

		return res;
	}

	/**
	 * Same weights as getYOfYIQ, so both Y components agree for any pixel.
	 */
	public double getYOfYUV(RomPixel p)
	{
		double r = p.GetRed();
		double g = p.GetGreen();
		double b = p.GetBlue();

		double res = 0.299 * r + 0.587 * g + 0.114 * b;

		return res;
	}

	/**
	 * Weights sum to 0, so any grey gives 0; (0,0,255) gives 111.435 and (255,255,0) gives
	 * -111.435, the values the bound methods use.
	 */
	public double getUOfYUV(RomPixel p)
	{
		double r = p.GetRed();
		double g = p.GetGreen();
		double b = p.GetBlue();

		double res = -0.148 * r - 0.289 * g + 0.437 * b;

		return res;
	}

	/**
	 * Weights sum to 0; (255,0,0) gives 156.825 and (0,255,255) gives -156.825.
	 */
	public double getVOfYUV(RomPixel p)
	{
		double r = p.GetRed();
		double g = p.GetGreen();
		double b = p.GetBlue();

		double res = 0.615 * r - 0.515 * g - 0.100 * b;

		return res;
	}

	/**
	 * Weights sum to 0, so greys give 0.
	 */
	public double getIOfYIQ(RomPixel p)
	{
		double r = p.GetRed();
		double g = p.GetGreen();
		double b = p.GetBlue();

		double res = 0.596 * r - 0.274 * g - 0.322 * b;

		return res;
	}

	/**
	 * Weights sum to 0, so greys give 0.
	 */
	public double getQOfYIQ(RomPixel p)
	{
		double r = p.GetRed();
		double g = p.GetGreen();
		double b = p.GetBlue();

		double res = 0.212 * r - 0.523 * g + 0.311 * b;

		return res;
	}

	// RGB -> CIE XYZ
	public double getXOfXYZ(RomPixel p) throws RomException
	{
		double r = p.GetRed();
		double g = p.GetGreen();
		double b = p.GetBlue();

		// Only one of the three branches below can match, since the illuminant strings differ.
		double res = 0;

		// NotNeeded is refused before any arithmetic.
		if (ChangeColorSpace.NotNeeded.equals(illuminant)) throw new RomException("Illuminant is not suitable for the requested color space");

		if (illuminantC.equals(illuminant)) res = 0.607 * r + 0.174 * g + 0.200 * b;
		if (illuminantD65.equals(illuminant)) res = 0.430574 * r + 0.341550 * g + 0.178325 * b;
		// Under E the coefficients sum to 5.6508, so white gives an X of about 1440.95 rather than
		// a value near 255.
		if (illuminantE.equals(illuminant)) res = 2.769 * r + 1.7518 * g + 1.1300 * b;

		return res;

	}

	public double getYOfXYZ(RomPixel p) throws RomException
	{
		double r = p.GetRed();
		double g = p.GetGreen();
		double b = p.GetBlue();

		double res = 0;
		if (ChangeColorSpace.NotNeeded.equals(illuminant)) throw new RomException("Illuminant is not suitable for the requested color space");

		// Under C these are the luma weights, so white gives 255.
		if (illuminantC.equals(illuminant)) res = 0.299 * r + 0.587 * g + 0.114 * b;

		if (illuminantD65.equals(illuminant)) res = 0.222015 * r + 0.706655 * g + 0.071330 * b;

		// Under E these also sum to 5.6508, so white's Y matches its X.
		if (illuminantE.equals(illuminant)) res = 1. * r + 4.5907 * g + 0.0601 * b;

		return res;
	}

	public double getZOfXYZ(RomPixel p) throws RomException
	{
		double r = p.GetRed();
		double g = p.GetGreen();
		double b = p.GetBlue();

		double res = 0;

		if (ChangeColorSpace.NotNeeded.equals(illuminant)) throw new RomException("Illuminant is not suitable for the requested color space");

		if (illuminantC.equals(illuminant)) res = 0.000 * r + 0.066 * g + 1.116 * b;
		if (illuminantD65.equals(illuminant)) res = 0.020183 * r + 0.129553 * g + 0.939180 * b;
		if (illuminantE.equals(illuminant)) res = 0.000 * r + 0.0565 * g + 5.5943 * b;

		return res;
	}

	// RGB -> ACI C2
	public double getAOfAC1C2(RomPixel p)
	{
		double r = p.GetRed();
		double g = p.GetGreen();
		double b = p.GetBlue();

		double res = 0.;

		// Logs are taken only when every channel is non-zero, since log(0) is negative infinity;
		// otherwise 0. White gives 3 ln 255 ≈ 16.62 and (1,1,1) gives 0.
		if (r != 0. && g != 0. && b != 0.)
			res = Math.log(r) + Math.log(g) + Math.log(b);
		else
			res = 0.;

		return res * Coef;
	}

	public double getC1OfAC1C2(RomPixel p)
	{
		double r = p.GetRed();
		double g = p.GetGreen();
		double b = p.GetBlue();

		double res = 0.;

		// Only red and green must be non-zero because blue is unused; (255,1,0) gives ln 255 ≈
		// 5.54 and (1,255,0) gives -5.54.
		if (r != 0. && g != 0.)
			res = Math.log(r) - Math.log(g);
		else
			res = 0.;

		return res * Coef;
	}

	public double getC2OfAC1C2(RomPixel p)
	{
		double r = p.GetRed();
		double g = p.GetGreen();
		double b = p.GetBlue();

		double res = 0.;

		// Blue's log minus the mean of red's and green's: (1,1,255) gives about 5.54, (255,255,1)
		// about -5.54.
		if (r != 0. && g != 0. && b != 0.)
			res = Math.log(b) - (Math.log(r) + Math.log(g)) / 2;
		else
			res = 0.;

		return res * Coef;
	}

	// RGB-> i1 i2 i3
	public double getI1OfI1I2I3(RomPixel p)
	{
		double r = p.GetRed();
		double g = p.GetGreen();
		double b = p.GetBlue();

		// Channels are doubles, so (30,60,90) gives exactly 60 with no integer truncation.
		double res = (r + g + b) / 3;

		return res;
	}

	public double getI2OfI1I2I3(RomPixel p)
	{
		double r = p.GetRed();
		double g = p.GetGreen();
		double b = p.GetBlue();

		// Ranges from 127.5 at (255,0,0) to -127.5 at (0,255,255).
		double res = (r - b) / 2;

		return res;
	}

	public double getI3OfI1I2I3(RomPixel p)
	{
		double r = p.GetRed();
		double g = p.GetGreen();
		double b = p.GetBlue();

		// Ranges from 127.5 at (0,255,0) to -127.5 at (255,0,255).
		double res = (2 * g - r - b) / 4;

		return res;
	}

	// XYZ->LAB L
	// Xn, Yn, Zn sont les coordonnees morrectes pour un espace blanc referent (=255,255,255)
	public double getLOfLAB(RomPixel p) throws RomException
	{
		double res = 0;

		RomColor white = new RomColor(255, 255, 255);
		RomPixel pwhite = new RomPixel(-1, -1, white);
		// Y is divided by white's Y under the same illuminant, so white gives ratio 1 and L = 116
		// - 16 = 100; black takes the linear branch and gives 0, never reaching log of 0.
		double yn = getYOfXYZ(pwhite);
		double y = getYOfXYZ(p);

		if (y / yn > 0.008856)
		{
			// exp(log(t) / 3) is the cube root of t, defined here because t exceeds 0.008856.
			res = 116 * Math.exp(Math.log(y / yn) / 3.) - 16;

		}

		else
		{
			res = 903.3 * (y / yn);
		}

		return res;
	}
	/**
	 * Same computation as getLOfLAB.
	 */
	public double getLOfLUV(RomPixel p) throws RomException
	{
		double res = 0;

		RomColor white = new RomColor(255, 255, 255);
		RomPixel pwhite = new RomPixel(-1, -1, white);
		double yn = getYOfXYZ(pwhite);
		double y = getYOfXYZ(p);

		if (y / yn > 0.008856)
		{
			res = 116 * Math.exp(Math.log(y / yn) / 3.) - 16;

		}

		else
		{
			res = 903.3 * (y / yn);
		}

		return res;
	}

	/**
	 * Cube root of the ratio above 0.008856, linear 7.787 t + 16/116 below; a ratio of 0 gives
	 * 16/116 ≈ 0.138 for every channel, so black's a and b both come out 0.
	 */
	private double labfunction(double xyz, double xyz_nor)
	{
		double fonction;

		if (xyz / xyz_nor > .008856)
			fonction = Math.exp(Math.log(xyz / xyz_nor) / 3.);
		else
			fonction = 7.787 * (xyz / xyz_nor) + 16. / 116;

		return fonction;
	}

	public double getAOfLAB(RomPixel p) throws RomException
	{
		double res = 0.;
		RomColor white = new RomColor(255, 255, 255);
		RomPixel pwhite = new RomPixel(-1, -1, white);

		// White's X and Y as reference make both ratios 1 for white, giving a = 0.
		double xn = getXOfXYZ(pwhite);
		double yn = getYOfXYZ(pwhite);

		double x = getXOfXYZ(p);
		double y = getYOfXYZ(p);

		res = 500 * (labfunction(x, xn) - labfunction(y, yn));

		return res;
	}

	public double getBOfLAB(RomPixel p) throws RomException
	{
		double res = 0.;
		RomColor white = new RomColor(255, 255, 255);
		RomPixel pwhite = new RomPixel(-1, -1, white);

		double yn = getYOfXYZ(pwhite);
		double zn = getZOfXYZ(pwhite);

		double y = getYOfXYZ(p);
		double z = getZOfXYZ(p);

		// Same scheme on the Y and Z terms with factor 200; white gives 0.
		res = 200 * (labfunction(y, yn) - labfunction(z, zn));

		return res;
	}

	public double getUOfLUV(RomPixel p) throws RomException
	{
		double res = 0.;

		// Uses the LAB lightness, which getLOfLUV computes identically.
		double l = getLOfLAB(p);

		RomColor white = new RomColor(255, 255, 255);
		RomPixel pwhite = new RomPixel(-1, -1, white);

		double xn = getXOfXYZ(pwhite);
		double yn = getYOfXYZ(pwhite);
		double zn = getZOfXYZ(pwhite);

		double x = getXOfXYZ(p);
		double y = getYOfXYZ(p);
		double z = getZOfXYZ(p);

		// The denominator is zero for black, which then gives 0 instead of dividing by zero.
		if (x + 15 * y + 3 * z != 0)
			res = 13 * l * (4 * x / (x + 15 * y + 3 * z) - 4 * xn / (xn + 15 * yn + 3 * zn));
		else
			res = 0.;

		return res;
	}

	public double getVOfLUV(RomPixel p) throws RomException
	{
		double res = 0.;

		double l = getLOfLAB(p);

		RomColor white = new RomColor(255, 255, 255);
		RomPixel pwhite = new RomPixel(-1, -1, white);

		double xn = getXOfXYZ(pwhite);
		double yn = getYOfXYZ(pwhite);
		double zn = getZOfXYZ(pwhite);

		double x = getXOfXYZ(p);
		double y = getYOfXYZ(p);
		double z = getZOfXYZ(p);

		if (x + 15 * y + 3 * z != 0)
			res = 13 * l * (9 * y / (x + 15 * y + 3 * z) - 9 * yn / (xn + 15 * yn + 3 * zn));
		else
			res = 0.;
		return res;
	}

	/**
	 * Euclidean magnitude: components (3, 4) give 5.
	 */
	public double getChroma(double chroma1, double chroma2)
	{
		/* magnitude of the two chroma components */
		return Math.sqrt(chroma1 * chroma1 + chroma2 * chroma2);
	}
	public double getHue(double chroma1, double chroma2)
	{
		double res = 0.;

		// A zero vector has no direction and is given angle 0.
		if (chroma1 == 0 && chroma2 == 0)
			res = 0;
		else
		{
			// atan2 alone would also cover chroma1 == 0; the branch sets π/2 or -π/2 explicitly by
			// chroma2's sign.
			if (chroma1 != 0)
			{
				res = Math.atan2(chroma2, chroma1);
				
			}

			else if (chroma2 > 0)
				res = Math.PI / 2.;
			else
				res = -Math.PI / 2.;

			// Shifts negative angles up by a full turn: (0, -1) gives -π/2, then 3π/2.
			if (res < 0) res += 2. * Math.PI;
		}

		return res;
	}

	// RGB->intensite : composante I1 (moyenne de R, G, B)
	public double getIntensity(RomPixel p)
	{
		return getI1OfI1I2I3(p);
	}

	public double getSaturation(RomPixel p) throws RomException
	{
		// LUV chroma divided by lightness; black has L = 0 and gets saturation 0 rather than a
		// division by zero.
		double l = getLOfLAB(p);
		double u = getUOfLUV(p);
		double v = getVOfLUV(p);

		double chroma = getChroma(u, v);

		if (l != 0)
			chroma /= l;
		else
			chroma = 0.;

		return chroma * Coef;
	}

	public double getTeinte(RomPixel p) throws RomException
	{
		double u = getUOfLUV(p);
		double v = getVOfLUV(p);

		// Angle of (u, v) in radians, from 0 up to 2π, times Coef.
		double chroma = getHue(u, v);

		return chroma * Coef;
	}

	public double getROfRGB(RomPixel p)
	{
		double res = 0;
		res = p.GetRed();
		return res;
	}

	public double getGOfRGB(RomPixel p)
	{
		double res = 0;
		res = p.GetGreen();
		return res;
	}

	public double getBOfRGB(RomPixel p)
	{
		double res = 0;
		res = p.GetBlue();
		return res;
	}

	/**
	 * Bounds come from the same index: d = 9 with pixel (30,60,90) gives (60 - 0) / (255 - 0) ≈
	 * 0.235.
	 */
	public double getNormalizedComponentSpace(RomPixel pixel, double d) throws RomException
	{
		double res = getComponentSpace(pixel, d);
		double max = getMaxComponentSpace(d);
		double min = getMinComponentSpace(d);

		return (res - min) / (max - min);
	}

	/**
	 * d is compared with ==, so only whole values 0 to 25 match; 2.5 or 26 throws RomException.
	 */
	public double getComponentSpace(RomPixel pixel, double d) throws RomException
	{

		if (d == 0) return getROfRGB(pixel);
		if (d == 1) return getGOfRGB(pixel);
		if (d == 2) return getBOfRGB(pixel);
		if (d == 3) return getAOfAC1C2(pixel);
		if (d == 4) return getC1OfAC1C2(pixel);
		if (d == 5) return getC2OfAC1C2(pixel);
		if (d == 6) return getLOfLAB(pixel);
		if (d == 7) return getAOfLAB(pixel);
		if (d == 8) return getBOfLAB(pixel);
		if (d == 9) return getI1OfI1I2I3(pixel);
		if (d == 10) return getI2OfI1I2I3(pixel);
		if (d == 11) return getI3OfI1I2I3(pixel);
		if (d == 12) return getYOfYUV(pixel);
		if (d == 13) return getUOfYUV(pixel);
		if (d == 14) return getVOfYUV(pixel);
		if (d == 15) return getYOfYIQ(pixel);
		if (d == 16) return getIOfYIQ(pixel);
		if (d == 17) return getQOfYIQ(pixel);
		if (d == 18) return getLOfLUV(pixel);
		if (d == 19) return getUOfLUV(pixel);
		if (d == 20) return getVOfLUV(pixel);
		if (d == 21) return getXOfXYZ(pixel);
		if (d == 22) return getYOfXYZ(pixel);
		if (d == 23) return getZOfXYZ(pixel);
		if (d == 24) return getSaturation(pixel);
		if (d == 25) return getTeinte(pixel);

		throw new RomException("The requested component space is not defined:  " + d);

	}

	/**
	 * Each bound is the component of a colour picked as that component's extreme, e.g. d = 10
	 * takes I2 of (255,0,0) = 127.5; the hue bound is the literal 2π.
	 */
	public double getMaxComponentSpace(double d) throws RomException
	{
		// toutes les utilisations futures vont utiliser le blanc comme
		// reference...
		// sauf en ac1c2...
		RomColor _0_0_0 = new RomColor(0, 0, 0);
		new RomPixel(-1, -1, _0_0_0);
		RomColor _255_255_255 = new RomColor(255, 255, 255);
		RomPixel p_255_255_255 = new RomPixel(-1, -1, _255_255_255);
		RomColor _0_255_0 = new RomColor(0, 255, 0);
		RomPixel p_0_255_0 = new RomPixel(-1, -1, _0_255_0);
		RomColor _0_0_255 = new RomColor(0, 0, 255);
		RomPixel p_0_0_255 = new RomPixel(-1, -1, _0_0_255);
		RomColor _255_255_0 = new RomColor(255, 255, 0);
		RomPixel p_255_255_0 = new RomPixel(-1, -1, _255_255_0);
		RomColor _255_0_0 = new RomColor(255, 0, 0);
		RomPixel p_255_0_0 = new RomPixel(-1, -1, _255_0_0);
		RomColor _255_0_255 = new RomColor(255, 0, 255);
		RomPixel p_255_0_255 = new RomPixel(-1, -1, _255_0_255);
		 

		if (d == 0) return getROfRGB(p_255_255_255);
		if (d == 1) return getGOfRGB(p_255_255_255);
		if (d == 2) return getBOfRGB(p_255_255_255);
		if (d == 3) return getAOfAC1C2(p_255_255_255);
		// Red 255 over green 1 gives ln 255 - ln 1 ≈ 5.54; green of 1 keeps the colour past C1's
		// zero guard.
		if (d == 4) return getC1OfAC1C2(new RomPixel(-1,-1,new RomColor(255,1,0)));
		if (d == 5) return getC2OfAC1C2(new RomPixel(-1,-1,new RomColor(1,1,255)));
		if (d == 6) return getLOfLAB(p_255_255_255);
		if (d == 7) return Math.max(getAOfLAB(p_0_0_255), getAOfLAB(p_255_0_255));
		if (d == 8) return getBOfLAB(p_255_255_0);
		if (d == 9) return getI1OfI1I2I3(p_255_255_255);
		if (d == 10) return getI2OfI1I2I3(p_255_0_0);
		if (d == 11) return getI3OfI1I2I3(p_0_255_0);
		if (d == 12) return getYOfYUV(p_255_255_255);
		if (d == 13) return getUOfYUV(p_0_0_255);
		if (d == 14) return getVOfYUV(p_255_0_0);
		if (d == 15) return getYOfYIQ(p_255_255_255);
		if (d == 16) return getIOfYIQ(p_255_0_0);
		if (d == 17) return getQOfYIQ(p_255_0_255);
		if (d == 18) return getLOfLUV(p_255_255_255);
		if (d == 19) return getUOfLUV(p_255_0_0);
		if (d == 20) return getVOfLUV(p_0_255_0);
		if (d == 21) return getXOfXYZ(p_255_255_255);
		if (d == 22) return getYOfXYZ(p_255_255_255);
		if (d == 23) return getZOfXYZ(p_255_255_255);
		if (d == 24) {RomColor c = new RomColor(0,0,236); RomPixel p = new RomPixel(-1,-1,c); return getSaturation(p);}
		if (d == 25) return 2 * Math.PI;

		throw new RomException("The requested component space is not defined:  " + d);

	}

	/**
	 * The pixel named pwhite holds (0,0,0), so the indices that use it take black's value, e.g. 0
	 * for R, I1, Y and L.
	 */
	public double getMinComponentSpace(double d) throws RomException
	{

		// toutes les utilisations futures vont utiliser le blanc comme
		// reference...
		RomColor white = new RomColor(0, 0, 0);
		RomPixel pwhite = new RomPixel(-1, -1, white);
		RomColor black = new RomColor(255, 255, 255);
		new RomPixel(-1, -1, black);
		RomColor _0_255_0 = new RomColor(0, 255, 0);
		RomPixel p_0_255_0 = new RomPixel(-1, -1, _0_255_0);
		RomColor _0_0_255 = new RomColor(0, 0, 255);
		RomPixel p_0_0_255 = new RomPixel(-1, -1, _0_0_255);
		RomColor _255_255_0 = new RomColor(255, 255, 0);
		RomPixel p_255_255_0 = new RomPixel(-1, -1, _255_255_0);
		RomColor _255_0_0 = new RomColor(255, 0, 0);
		new RomPixel(-1, -1, _255_0_0);
		RomColor _255_0_255 = new RomColor(255, 0, 255);
		RomPixel p_255_0_255 = new RomPixel(-1, -1, _255_0_255);
		RomColor _0_255_255 = new RomColor(0, 255, 255);
		RomPixel p_0_255_255 = new RomPixel(-1, -1, _0_255_255);
		if (d == 0) return getROfRGB(pwhite);
		if (d == 1) return getGOfRGB(pwhite);
		if (d == 2) return getBOfRGB(pwhite);
		// (1,1,1) has all logs 0 and passes the zero guard, giving a lower A bound of 0.
		if (d == 3) return getAOfAC1C2(new RomPixel(-1,-1,new RomColor(1,1,1)));
		if (d == 4) return getC1OfAC1C2(new RomPixel(-1,-1,new RomColor(1,255,0)));
		if (d == 5) return getC2OfAC1C2(new RomPixel(-1,-1,new RomColor(255,255,1)));
		if (d == 6) return getLOfLAB(pwhite);
		if (d == 7) return getAOfLAB(p_0_255_0);
		if (d == 8) return getBOfLAB(p_0_0_255);
		if (d == 9) return getI1OfI1I2I3(pwhite);
		if (d == 10) return getI2OfI1I2I3(p_0_255_255);
		if (d == 11) return getI3OfI1I2I3(p_255_0_255);
		if (d == 12) return getYOfYUV(pwhite);
		if (d == 13) return getUOfYUV(p_255_255_0);
		if (d == 14) return getVOfYUV(p_0_255_255);
		if (d == 15) return getYOfYIQ(pwhite);
		if (d == 16) return getIOfYIQ(p_0_255_255);
		if (d == 17) return getQOfYIQ(p_0_255_0);
		if (d == 18) return getLOfLUV(pwhite);
		if (d == 19) return getUOfLUV(p_0_255_0);
		if (d == 20) return getVOfLUV(new RomPixel(-1,-1,new RomColor(162,0,255)));
		if (d == 21) return getXOfXYZ(pwhite);
		if (d == 22) return getYOfXYZ(pwhite);
		if (d == 23) return getZOfXYZ(pwhite);
		// Black's saturation is 0 through the L guard in getSaturation, and the hue minimum below
		// is the literal 0.
		if (d == 24) {RomColor c = new RomColor(0,0,0); RomPixel p = new RomPixel(-1,-1,c); return getSaturation(p);}
		if (d == 25) return 0.;

		throw new RomException("The requested component space is not defined:  " + d);
	}
}
