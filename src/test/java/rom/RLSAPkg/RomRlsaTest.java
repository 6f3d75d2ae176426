package rom.RLSAPkg;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;

import javax.media.jai.PlanarImage;

import org.junit.Test;

import rom.ImageProcessingPkg.Binaryzation;

public class RomRlsaTest {

	private static PlanarImage blocks() {
		BufferedImage im = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 100, 40);
		g.setColor(Color.black);
		g.fillRect(10, 5, 10, 10);  // gap of 10 to the next block
		g.fillRect(30, 5, 10, 10);  // gap of 40 to the last block
		g.fillRect(80, 5, 10, 10);
		g.fillRect(10, 25, 10, 10); // 10 below the first block
		return new Binaryzation().Binaryzation(PlanarImage.wrapRenderedImage(im));
	}

	/** As in RomRlsa.main (vertical value 0): only horizontal white runs up to valh are blackened. */
	@Test
	public void horizontalSmearingFillsShortGapsOnly() {
		Raster r = new RomRlsa(blocks(), 15, 0).RLSA.getData();
		assertEquals(0, r.getSample(25, 10, 0));
		assertEquals(1, r.getSample(60, 10, 0));
		assertEquals(1, r.getSample(15, 20, 0));
		assertEquals(1, r.getSample(5, 10, 0));
	}

	/** With both values set, a pixel stays black only where both smearings blacken it. */
	@Test
	public void bothDirectionsAreCombinedByAnd() {
		Raster r = new RomRlsa(blocks(), 15, 15).RLSA.getData();
		assertEquals(0, r.getSample(15, 10, 0));
		assertEquals(1, r.getSample(25, 10, 0));
		assertEquals(1, r.getSample(15, 20, 0));
	}
}
