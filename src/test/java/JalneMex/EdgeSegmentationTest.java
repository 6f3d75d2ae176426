package JalneMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ij.IJ;
import ij.ImagePlus;
import ij.io.FileSaver;
import ij.process.ColorProcessor;

import java.io.File;

import org.junit.Test;

public class EdgeSegmentationTest {

	static ImagePlus twoColours() {
		ColorProcessor cp = new ColorProcessor(30, 20);
		cp.setColor(new java.awt.Color(200, 30, 30));
		cp.fill();
		cp.setColor(new java.awt.Color(30, 30, 200));
		cp.setRoi(15, 0, 15, 20);
		cp.fill();
		cp.resetRoi();
		return new ImagePlus("1", cp);
	}

	/** The vector Sobel boundaries are bright on the colour border and dark elsewhere (8-bit). */
	@Test
	public void vectorSobelMarksTheColourBorder() throws Exception {
		ImagePlus b = new RomSegmentation(twoColours(), 2, 0, 0.).Boundaries;
		assertEquals(ImagePlus.GRAY8, b.getType());
		assertEquals(255, b.getProcessor().getPixel(15, 10));
		assertEquals(0, b.getProcessor().getPixel(5, 10));
	}

	/** Each numbered .tif of the folder gets its boundary map as <id>.bmp. */
	@Test
	public void berkeleyBatchWritesBmp() throws Exception {
		new File("bsds").mkdirs();
		new FileSaver(twoColours()).saveAsTiff("bsds/007.tif");
		new BatchSegBerkeley("bsds");
		ImagePlus out = IJ.openImage("bsds/7.bmp");
		assertTrue(out != null && out.getWidth() == 30);
	}
}
