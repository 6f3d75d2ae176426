package morphology;

import ij.ImagePlus;
import ij.process.ColorProcessor;
import ij.process.ImageProcessor;

/**
 * Labels the 8-connected domains of an 8-bit binary image with the labelling of
 * BinaryDilateNoMerge8_ (labels 1 to 65531, background 0). The labels are packed as
 * red<<16 | green<<8 | blue in the RGB image imlabel, so that they survive the RGB rendering of
 * HandlingImage.ImagePlusToJAI.
 */
public class BinaryLabel8_ extends BinaryDilateNoMerge8_ {

	public ImagePlus imlabel;

	/**
	 * @param bin8 8-bit binary image; any pixel not 0 counts as 255
	 * @param white true when the foreground is white, false when it is black
	 */
	public BinaryLabel8_(ImagePlus bin8, boolean white) {
		ImageProcessor ip = bin8.getProcessor();
		int xe = ip.getWidth(), ye = ip.getHeight();
		int[][] pixel0 = new int[xe + 2][ye + 2];
		for (int y = 0; y < ye; y++)
			for (int x = 0; x < xe; x++)
				pixel0[x + 1][y + 1] = ip.getPixel(x, y) != 0 ? 255 : 0;
		doIwhite = white;
		dolabel(pixel0, xe + 2, ye + 2);
		ColorProcessor cp = new ColorProcessor(xe, ye);
		for (int y = 0; y < ye; y++)
			for (int x = 0; x < xe; x++)
				cp.set(x, y, pixel0[x + 1][y + 1]);
		imlabel = new ImagePlus(bin8.getTitle() + "label", cp);
	}
}
