/*
 * Runs the BinaryDilateNoMerge8_ ImageJ filter on an 8-bit image with two white seed pixels,
 * feeding its dialog through macro options. It checks that unlimited growth stops with a
 * background gap between the domains, that one iteration grows a seed by one pixel, and that a
 * non-binary image is refused and left unchanged.
 */
package morphology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ij.ImagePlus;
import ij.Macro;
import ij.plugin.filter.PlugInFilter;
import ij.process.ByteProcessor;

import org.junit.Test;

public class BinaryDilateNoMerge8_Test {

	/**
	 * Seeds at (4,5) and (16,5) are 12 apart, so column 10 is equally far from both.
	 */
	private static ImagePlus twoSeeds() {
		ByteProcessor bp = new ByteProcessor(21, 11);
		bp.set(4, 5, 255);
		bp.set(16, 5, 255);
		return new ImagePlus("seeds", bp);
	}

	/** Runs as ImageJ runs it from a macro: the dialog takes its values from the macro options. */
	private static int runWith(ImagePlus imp, String options) throws Exception {
		int[] flags = new int[1];
		// ImageJ hands macro options only to threads whose name starts with "Run$_", so setup and
		// run happen on such a thread. The one-element array carries setup's flags out of the
		// lambda.
		Thread t = new Thread(() -> {
			Macro.setOptions(Thread.currentThread(), options);
			BinaryDilateNoMerge8_ plugin = new BinaryDilateNoMerge8_();
			flags[0] = plugin.setup("", imp);
			// A DONE from setup means the image is not processed, just as ImageJ would skip run.
			if (flags[0] != PlugInFilter.DONE)
				plugin.run(imp.getProcessor());
		}, "Run$_test");
		t.start();
		t.join();
		return flags[0];
	}

	@Test
	public void testDomainsGrowUntilTheyMeetWithoutMerging() throws Exception {
		ImagePlus imp = twoSeeds();
		runWith(imp, "iterations=-1 white");
		ByteProcessor bp = (ByteProcessor) imp.getProcessor();
		assertEquals(255, bp.get(9, 5));
		assertEquals(255, bp.get(11, 5));
		// a background line stays between the two grown domains
		assertEquals(0, bp.get(10, 5));
		// the outermost row is never claimed
		assertEquals(0, bp.get(10, 0));
	}

	@Test
	public void testIterationsLimitTheGrowth() throws Exception {
		ImagePlus imp = twoSeeds();
		runWith(imp, "iterations=1 white");
		ByteProcessor bp = (ByteProcessor) imp.getProcessor();
		// After one iteration, (5,5), next to the seed, is on; (6,5), two pixels away, stays off.
		assertEquals(255, bp.get(5, 5));
		assertEquals(0, bp.get(6, 5));
	}

	@Test
	public void testNonBinaryImageIsRefused() throws Exception {
		ImagePlus imp = twoSeeds();
		// A single grey value of 128 makes the image non-binary.
		imp.getProcessor().set(0, 0, 128);
		assertEquals(PlugInFilter.DONE, runWith(imp, "iterations=1 white"));
		assertTrue(imp.getProcessor().get(5, 5) == 0);
	}
}
