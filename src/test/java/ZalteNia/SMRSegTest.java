/*
 * Tests SMRSeg segmentation on built images: the region list, the segmented and label images, the
 * files it writes, noise within a region, the rejection of q below one, and main filling an
 * ontology chosen through dialogs. threeColours is shared with OwoManageTest.
 * DialogRobot.disposeAll closes the windows after each test.
 */
package ZalteNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.media.jai.PlanarImage;

import org.junit.After;
import org.junit.Test;

import Gui.DialogRobot;
import JalroVel.RegionLight;
import ValraRo.OWLHandlerTest;

public class SMRSegTest {

	@After
	public void dispose() throws Exception {
		DialogRobot.disposeAll();
	}

	/** Red background, a blue block and a green square: three regions. */
	public static BufferedImage threeColours() {
		// In 40x30 pixels the right half (x from 20) is blue at 600 px, and the green 8x8 square
		// at (5,10) lies wholly inside the red part, leaving red 600 - 64 = 536 px.
		BufferedImage im = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 40, 30);
		g.setColor(Color.BLUE);
		g.fillRect(20, 0, 20, 30);
		g.setColor(Color.GREEN);
		g.fillRect(5, 10, 8, 8);
		g.dispose();
		return im;
	}

	@Test
	public void segmentsRegionsWithLabelsAndAverageColours() throws Exception {
		SMRSeg smr = new SMRSeg(PlanarImage.wrapRenderedImage(threeColours()));

		assertEquals(3, smr.getListOfRegions().size());
		int total = 0;
		Set<Integer> sizes = new HashSet<Integer>();
		for (RegionLight r : smr.getListOfRegions()) {
			total += r.getSize();
			sizes.add(r.getSize());
		}
		assertEquals(40 * 30, total);
		// The sizes 536, 64 and 600 are distinct, so the set also proves there are three separate
		// regions.
		assertEquals(new HashSet<Integer>(java.util.Arrays.asList(20 * 30 - 64, 64, 20 * 30)), sizes);

		BufferedImage seg = smr.ImSeg.getAsBufferedImage();
		// (8,12) lies in the green square and (30,5) in the blue half; each pixel of these flat
		// regions keeps its exact colour.
		assertEquals(Color.GREEN.getRGB(), seg.getRGB(8, 12));
		assertEquals(Color.BLUE.getRGB(), seg.getRGB(30, 5));
		BufferedImage lab = smr.ImLabel.getAsBufferedImage();
		Set<Integer> labels = new HashSet<Integer>();
		for (int y = 0; y < 30; y++)
			for (int x = 0; x < 40; x++)
				labels.add(lab.getRGB(x, y) & 0xFFFFFF);
		for (RegionLight r : smr.getListOfRegions())
			assertTrue(labels.contains(r.Id));
		assertEquals(3, labels.size());

		smr.WriteSegImage("srmout/seg.tif");
		assertTrue(new File("srmout/seg.tif").isFile());
		// The label image's name is the given path with "lab.tif" appended.
		assertTrue(new File("srmout/seg.tiflab.tif").isFile());
	}

	/** The merging predicate must absorb small noise inside each half but keep the halves apart. */
	@Test
	public void noisyHalvesGiveTwoRegions() throws Exception {
		BufferedImage im = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		Random rnd = new Random(1);
		for (int y = 0; y < 32; y++)
			for (int x = 0; x < 32; x++) {
				// Grey 60 ± 5 on the left and 190 ± 5 on the right; seed 1 makes the noise the
				// same on every run.
				int v = (x < 16 ? 60 : 190) + rnd.nextInt(11) - 5;
				im.setRGB(x, y, (v << 16) | (v << 8) | v);
			}
		SMRSeg smr = new SMRSeg(PlanarImage.wrapRenderedImage(im));
		assertEquals(2, smr.RML.Regions.size());
	}

	@Test(expected = IllegalArgumentException.class)
	public void qBelowOneIsRefused() throws Exception {
		new SMRSeg(PlanarImage.wrapRenderedImage(threeColours()), 0);
	}

	/** main as a user runs it from the project root: an image, then the shipped OWL/ImageOntology.owl. */
	@Test
	public void mainFillsTheChosenImageOntology() throws Throwable {
		File model = OWLHandlerTest.shipped("ImageOntology.owl");
		// Written as a BMP under an absolute path in the working directory, so the path handed to
		// the robot does not depend on where main resolves relative paths.
		File image = new File("three.bmp").getAbsoluteFile();
		ImageIO.write(threeColours(), "bmp", image);
		DialogRobot robot = new DialogRobot(null, image, model.getAbsoluteFile(), null, null);
		SMRSeg.main(new String[0]);
		assertEquals(0, robot.left());
		assertTrue(new File("OWL/seg.tif").isFile());
		assertTrue(new File("OWL/lab.tif").isFile());
		// checkNewont reads newont.owl from the working directory and compares it with the
		// template.
		OWLHandlerTest.checkNewont(model, new File("newont.owl"));
	}
}
