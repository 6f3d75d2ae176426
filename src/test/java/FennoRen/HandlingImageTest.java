/*
 * Tests HandlingImage's file, binarisation, morphology, contour and neighbourhood helpers on a
 * small synthetic page. Binaryzation at threshold 128 maps white to 1 and black to 0, and it
 * refuses a one-band grey image. A 1-pixel erosion then dilation removes the lone pixel but keeps
 * the square's corner. Binary images written as TIFF or PBM read back with the same samples.
 */
package FennoRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.File;
import java.util.Hashtable;

import javax.media.jai.PlanarImage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ij.IJ;
import ij.ImagePlus;
import rom.ImageProcessingPkg.PixelLight;

public class HandlingImageTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final HandlingImage hi = new HandlingImage();

	/** Black page with a white 30x30 square at (20,15) and one white noise pixel at (5,5). */
	private static BufferedImage page() {
		BufferedImage im = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(20, 15, 30, 30);
		g.dispose();
		// A single isolated white pixel: the opening must erase it while the 30x30 square
		// survives.
		im.setRGB(5, 5, 0xffffff);
		return im;
	}

	@Test
	public void readBinariseOpenWriteReadBack() {
		String in = new File(tmp.getRoot(), "page.tif").getPath();
		hi.WriteImage(PlanarImage.wrapRenderedImage(page()), in);
		PlanarImage read = hi.ReadImage(in);
		// The RGB page comes back with three bands, while the one-band grey image in a later test
		// is refused by Binaryzation.
		assertEquals(3, read.getNumBands());

		PlanarImage bin = hi.Binaryzation(read, 128);
		PlanarImage opened = hi.Dilate(hi.Erode(bin, 1), 1);
		Raster r = opened.getData();
		assertEquals(0, r.getSample(5, 5, 0));   // noise removed by the opening
		assertEquals(1, r.getSample(20, 15, 0)); // square corner kept
		// 19,15 is just left of the square's corner, so the opening did not grow the shape.
		assertEquals(0, r.getSample(19, 15, 0));

		String out = new File(tmp.getRoot(), "bin.tif").getPath();
		hi.WriteImage(opened, out);
		Raster back = hi.ReadImage(out).getData();
		// The written TIFF keeps a 1-bit sample size, and the file must also open in ImageJ at its
		// full 80-pixel width.
		assertEquals(1, back.getSampleModel().getSampleSize(0));
		for (int y = 0; y < 60; y++)
			for (int x = 0; x < 80; x++)
				assertEquals(r.getSample(x, y, 0), back.getSample(x, y, 0));
		ImagePlus ip = IJ.openImage(out);
		assertNotNull(ip);
		assertEquals(80, ip.getWidth());
	}

	@Test
	public void pbmKeepsBilevelSamples() {
		PlanarImage bin = hi.Binaryzation(PlanarImage.wrapRenderedImage(page()), 128);
		String out = new File(tmp.getRoot(), "bin.pbm").getPath();
		hi.WriteImagePBM(bin, out);
		Raster back = hi.ReadImage(out).getData(), r = bin.getData();
		for (int y = 0; y < 60; y++)
			for (int x = 0; x < 80; x++)
				assertEquals(r.getSample(x, y, 0), back.getSample(x, y, 0));
	}

	@Test
	public void contourIsOnePixelOutsideTheShape() {
		Raster c = hi.ContourImageBW(hi.Binaryzation(PlanarImage.wrapRenderedImage(page()), 128)).getData();
		// Contour pixels lie one step outside the shape: x=19 left of the first column 20, y=45
		// below the last row 44, while 20,30 inside stays 0.
		assertEquals(1, c.getSample(19, 30, 0));
		assertEquals(1, c.getSample(35, 45, 0));
		assertEquals(0, c.getSample(20, 30, 0));
		assertEquals(0, c.getSample(19, 14, 0)); // the cross does not reach the diagonal
	}

	@Test(expected = IllegalArgumentException.class)
	public void binarisingAGreyImageIsRefused() {
		hi.Binaryzation(PlanarImage.wrapRenderedImage(new BufferedImage(8, 8, BufferedImage.TYPE_BYTE_GRAY)), 128);
	}

	/** DilateErodeErodeDilate closes then opens: a one-pixel hole in the square is filled and the square keeps its size. */
	@Test
	public void closingThenOpeningFillsHoleAndKeepsSquare() {
		BufferedImage im = page();
		// A one-pixel black hole in the middle of the white square.
		im.setRGB(35, 30, 0);
		Raster r = hi.DilateErodeErodeDilate(hi.Binaryzation(PlanarImage.wrapRenderedImage(im), 128)).getData();
		assertEquals(1, r.getSample(35, 30, 0));
		assertEquals(1, r.getSample(20, 15, 0));
		assertEquals(0, r.getSample(19, 15, 0));
	}

	/** Near the bottom-right corner the neighbourhood is cut at the raster edge instead of wrapping round. */
	@Test(timeout = 5000)
	public void neighborhoodAtTheBottomRightCorner() {
		WritableRaster r = new BufferedImage(5, 5, BufferedImage.TYPE_INT_RGB).getRaster();
		// Radius 2 around corner 4,4 of a 5x5 raster leaves only rows and columns 2..4, nine
		// pixels, and a size of 8 means one of them is not returned. The 5 s timeout fails the
		// test rather than letting it hang.
		Hashtable<?, ?> px = hi.getNeighborhood(4, 4, r, 2);
		assertEquals(8, px.size());
		for (Object o : px.values())
			assertTrue(((PixelLight) o).GetX() >= 2 && ((PixelLight) o).GetY() >= 2);
	}
}
