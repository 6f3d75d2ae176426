package SolneVia;

import static org.junit.Assert.assertEquals;

import ij.ImagePlus;
import ij.process.ColorProcessor;

import org.junit.Test;

public class BlackLayerRemoverTest {

	/** A black line drawn over a coloured area is replaced by the colour around it; the colour stays. */
	@Test
	public void blackLineOverColourIsRemoved() {
		ColorProcessor cp = new ColorProcessor(20, 20);
		cp.setColor(new java.awt.Color(220, 60, 60));
		cp.fill();
		cp.setColor(java.awt.Color.black);
		cp.drawLine(2, 10, 17, 10);
		ImagePlus out = new BlackLayerRemover(new ImagePlus("map", cp), 220).ComputeNIteration(1);
		assertEquals(0xdc3c3c, out.getProcessor().getPixel(10, 10) & 0xffffff);
		assertEquals(0xdc3c3c, out.getProcessor().getPixel(10, 5) & 0xffffff);
	}
}
