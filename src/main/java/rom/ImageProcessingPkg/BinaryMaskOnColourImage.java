/*
 * Builds an RGB image that keeps the colour image's pixels wherever the mask's first band is
 * nonzero and paints every other pixel black. The result is computed once in the constructor and
 * read through getOutImage.
 */
package rom.ImageProcessingPkg;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

import javax.media.jai.PlanarImage;

public class BinaryMaskOnColourImage {

	private BufferedImage output;
	public BinaryMaskOnColourImage(PlanarImage BinaryMask,PlanarImage ColourImage)
	{
		int Width=ColourImage.getWidth();
		int Height=ColourImage.getHeight();
		
		output= new BufferedImage(ColourImage.getWidth(),ColourImage.getHeight(), BufferedImage.TYPE_INT_RGB);
		WritableRaster RastMask=BinaryMask.getAsBufferedImage().getRaster();
		WritableRaster RastColour=ColourImage.getAsBufferedImage().getRaster();
		int[] tabnull = null;
		int[] tabblack = new int[3];
		tabblack[0] = 0;
		tabblack[1] = 0;
		tabblack[2] = 0;		
		// Row-major buffer of packed RGB ints, indexed j * Width + i, so that setRGB with scansize
		// Width reads it back in the same layout. For example, with Width 640, pixel (3, 2) lands
		// at index 1283; entries left at 0 are black.
		int[] pixelgraber = new int[Width*Height];
		
		int valbin=0;//valbin correspond a la valeur 0/1 de la binarisation
		for (int i = 0; i < Width; i++) {
			for (int j = 0; j < Height; j++) {
				int[] tabpix = RastMask.getPixel(i, j, tabnull);
				if (tabpix[0] == valbin) {
					int index = j * Width + i;
					pixelgraber[index] = 0;
				} else {
					int index = j * Width + i;
					int[] tabrgb = RastColour.getPixel(i, j, tabnull);
					int red = tabrgb[0];
					int green = tabrgb[1];
					int blue = tabrgb[2];
					pixelgraber[index] = (red << 16) | (green << 8) | (blue);
				}
			}
		}
		output.setRGB(0, 0, Width, Height, pixelgraber, 0, Width);
	}
	public PlanarImage getOutImage()
	{
		return PlanarImage.wrapRenderedImage(output);
	}
	public static void main(String[] args) {

	}

}
