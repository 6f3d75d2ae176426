package GarleZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.File;

import javax.media.jai.PlanarImage;

import org.junit.Test;

public class ConnectedComponentsTest {

	/** Black ink (a big square and small dots) on white. */
	static PlanarImage page() {
		BufferedImage im = new BufferedImage(80, 60, BufferedImage.TYPE_BYTE_BINARY);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 80, 60);
		g.setColor(Color.black);
		g.fillRect(10, 10, 30, 30);
		for (int i = 0; i < 4; i++)
			g.fillRect(50 + 6 * i, 20, 2, 2);
		return PlanarImage.wrapRenderedImage(im);
	}

	static int label(PlanarImage lab, int x, int y) {
		return ((BufferedImage) lab.getAsBufferedImage()).getRGB(x, y) & 0xffffff;
	}

	/** Two diagonal pixels are two components with 4-connectivity and one with 8-connectivity. */
	@Test
	public void diagonalPixelsJoinOnlyIn8Connectivity() {
		BufferedImage im = new BufferedImage(6, 6, BufferedImage.TYPE_BYTE_BINARY);
		im.getRaster().setSample(2, 2, 0, 1);
		im.getRaster().setSample(3, 3, 0, 1);
		im.getRaster().setSample(5, 0, 0, 1);
		PlanarImage pl = PlanarImage.wrapRenderedImage(im);
		PlanarImage l4 = new ImageLabel(pl).ImLabel;
		assertEquals(0, label(l4, 0, 0));
		assertEquals(1, label(l4, 5, 0));
		assertEquals(2, label(l4, 2, 2));
		assertEquals(3, label(l4, 3, 3));
		PlanarImage l8 = new ImageLabel8cc(pl).getImageLabel();
		assertEquals(label(l8, 2, 2), label(l8, 3, 3));
	}

	/** The filter keeps the square and drops the dots; it feeds the region labelling. */
	@Test
	public void filterKeepsOnlyBigComponents() {
		PlanarImage filtered = new FilterConnectedComponents(page(), true).getFilteredImage();
		Raster r = filtered.getData();
		assertTrue(r.getSample(20, 20, 0) != r.getSample(50, 20, 0));
		assertEquals(r.getSample(50, 20, 0), r.getSample(5, 5, 0));
		new ExtractConnectedComponents(filtered).Process();
	}

	/** Graph filter: weka splits the components by surface into two clusters and the small ones go. */
	@Test
	public void graphFilterDeletesSmallSurfaces() throws Exception {
		GraphConnectedComponentFilter GCCF = new GraphConnectedComponentFilter(page(), false, 0, 0);
		assertEquals(5, GCCF.RMF.Regions.size());
		new File("Output").mkdirs();
		GCCF.DeleteSmallSurfacesRegions(2, 1);
		assertEquals(1, GCCF.RMF.Regions.size());
		GCCF.RMF.WriteSegmentedImageBlackWhite("TextFree.tif");
		assertTrue(new File("TextFree.tif").exists());
	}
}
