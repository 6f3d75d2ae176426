/*
 * Runs the GaldeFen processes on a 40x40 image of red, green, blue and white quadrants,
 * mean-filtered and given a 6-pixel black border. Processes are put in a list handed to
 * MDSegmentation and run through it. The checks show that GradienSeg's region manager is the very
 * object output by the last step and that regions become labels or model nodes. They also show
 * that the parameter loop never raises the first score. Other tests cover SegmentationProcess's
 * parameter and RedExtraction's cap at 100. Files are written to and read from the working
 * directory.
 */
package GaldeFen;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.media.jai.PlanarImage;

import org.junit.Test;

import BelneLor.Process;
import FeatureExtraction.ImageFeatures;
import FennoRen.HandlingImage;
import JalroVel.RegionLight;
import JalroVel.RegionManagerLight;
import rom.ImageProcessingPkg.FilterPkg.Filter;
import rom.RomGraphPkg.RomGraphNominal;
import rom.RomGraphPkg.RomNodeNominal;

public class GradientSegmentationTest {

	/** Four colour quadrants, prepared as MDSegmentation.main does (mean filter 3, black border 6). */
	private static PlanarImage quadrants() {
		BufferedImage im = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 40, 40);
		g.setColor(Color.red);
		g.fillRect(0, 0, 20, 20);
		g.setColor(Color.green);
		g.fillRect(20, 0, 20, 20);
		g.setColor(Color.blue);
		g.fillRect(20, 20, 20, 20);
		g.dispose();
		// A size-3 mean filter blurs the hard quadrant boundaries before the black border is
		// added.
		PlanarImage pl = new Filter(2.0).MakeMeanFilter(PlanarImage.wrapRenderedImage(im), 3);
		return new HandlingImage().addBlackBorderExtra(pl, 6);
	}

	private static Hashtable<Integer, Double> param(double v) {
		// Each table maps a key to a value; key 0 holds the process's single setting, and
		// RedExtraction also takes region ids as keys.
		Hashtable<Integer, Double> p = new Hashtable<Integer, Double>();
		p.put(0, v);
		return p;
	}

	private static RegionLight regionOfColour(RegionManagerLight RM, int r, int g, int b) {
		for (RegionLight reg : RM.Regions.values()) {
			int c = reg.getAverageColorFromStaticField().GetIntColor();
			// Channels are unpacked from a packed 0xRRGGBB int, and each must be under 30 away
			// from its target. The first match is returned, and null when no region fits.
			if (Math.abs(((c >> 16) & 255) - r) < 30 && Math.abs(((c >> 8) & 255) - g) < 30 && Math.abs((c & 255) - b) < 30)
				return reg;
		}
		return null;
	}

	/** MDSegmentation.main's chain: GradienSeg(5) -> Merging(1) -> MergingColor(2), then the parameter loop. */
	@Test
	public void testGradientSegmentationMergingAndParameterLoop() throws Exception {
		Process gs = new GradienSeg(quadrants(), 0, param(5.0));
		Merging merg = new Merging(1, param(1.0));
		MergingColor mc = new MergingColor(2, param(2.0));
		ArrayList<Process> procs = new ArrayList<Process>();
		procs.add(gs);
		procs.add(merg);
		procs.add(mc);
		// The reference model is two nominal nodes labelled "0" and "1", saved as ref.g and
		// reloaded through the constructor that takes the file name.
		RomGraphNominal ref = new RomGraphNominal(true, 1);
		ref.AddNode(new RomNodeNominal(0, "0"));
		ref.AddNode(new RomNodeNominal(1, "1"));
		ref.WriteGFormat("ref.g");
		MDSegmentation MDS = new MDSegmentation(new RomGraphNominal(1, "none", "ref.g"), procs);
		MDS.run();

		RegionManagerLight RM = (RegionManagerLight) gs.Output().get("0");
		// Merging and MergingColor work on the same manager rather than a copy, so the last output
		// is GradienSeg's object.
		assertSame(RM, mc.Output().get("0"));
		// the three colour quadrants and the white one are separate regions, joined in the RAG
		assertNotNull(regionOfColour(RM, 255, 0, 0));
		assertNotNull(regionOfColour(RM, 0, 0, 255));
		assertTrue(RM.Regions.size() >= 4);
		assertTrue(RM.RAG.LstEdge.size() > 0);
		for (String f : new String[] { "Label.tif", "merg.tif", "mergcolor.tif" })
			assertTrue(f, new File(f).exists());

		// CompareModel's score before tuning; Loop may only keep or lower it, so a lower score is
		// better.
		double first = MDS.CompareModel();
		assertEquals(RM.Regions.size(), MDS.ProposedModel.GetNbNodes());
		MDS.Loop();
		assertTrue(MDS.BestScore <= first);
		assertTrue(new File("score.csv").exists());
		assertNotNull(ImageIO.read(new File(".\\ProposedModel.jpg")));
	}

	/** GradienSeg -> MergingProcess (1-NN labels from ./Output/trainingAll.arff) -> RedExtraction. */
	@Test
	public void testRegionLabellingAndRedExtraction() throws Exception {
		GradienSeg gs = new GradienSeg(quadrants(), 0, param(5.0));
		gs.Process();
		RegionLight red = regionOfColour(gs.RM, 255, 0, 0);
		RegionLight blue = regionOfColour(gs.RM, 0, 0, 255);
		BufferedImage src = gs.RM.GetSegmentedImageTrueColour().getAsBufferedImage();
		// The training file holds one row: the red region's feature vector labelled hand, with one
		// numeric attribute per vector entry.
		double[] fr = new ImageFeatures(src, red.getBoundingBox()).getFeatureVectorDouble();
		new File("Output").mkdirs();
		PrintStream ps = new PrintStream("Output/trainingAll.arff");
		ps.println("@relation t");
		for (int i = 0; i < fr.length; i++) ps.println("@attribute a" + i + " numeric");
		ps.println("@attribute class {hand,foot,head}");
		ps.println("@data");
		StringBuilder row = new StringBuilder();
		for (double v : fr) row.append(v).append(',');
		ps.println(row + "hand");
		ps.close();

		MergingProcess mp = new MergingProcess(1, param(0.0));
		Hashtable<Integer, Double> pr = param(0.0);
		// pr is the same table RedExtraction holds, so the per-region thresholds added below reach
		// it before run.
		RedExtraction re = new RedExtraction(2, pr);
		ArrayList<Process> procs = new ArrayList<Process>();
		procs.add(gs);
		procs.add(mp);
		procs.add(re);
		// red threshold 50 % of 255 for every region
		for (RegionLight r : gs.RM.Regions.values()) pr.put(r.Id, 50.0);
		new MDSegmentation(new RomGraphNominal(true, 1), procs).run();

		RegionLight redNow = regionOfColour(mp.RM, 255, 0, 0);
		RegionLight blueNow = regionOfColour(mp.RM, 0, 0, 255);
		// every region gets a label: its nearest training class, or BG past the rejection distance
		for (RegionLight r : mp.RM.Regions.values())
			assertTrue(r.RegionLabel, java.util.Arrays.asList("hand", "foot", "head", "BG").contains(r.RegionLabel));
		RomGraphNominal model = re.GetModel();
		assertEquals(mp.RM.Regions.size(), model.GetNbNodes());
		// The red region passes the 50 % threshold and is labelled Red in the model, while the
		// blue one is not.
		assertEquals("Red", model.GetNodeFromIdNode(redNow.Id).GetLabel());
		assertFalse("Red".equals(model.GetNodeFromIdNode(blueNow.Id).GetLabel()));
		assertNotNull(blue);
	}

	/** SegmentationProcess hands its parameter, times 100, to SRM as Q: a small Q merges more. */
	@Test
	public void testSegmentationProcessUsesItsParameter() {
		// The same prepared image at both settings, so only the parameter differs between the two
		// region counts.
		SegmentationProcess coarse = new SegmentationProcess(quadrants(), 0, param(0.02));
		SegmentationProcess fine = new SegmentationProcess(quadrants(), 0, param(1.0));
		coarse.Process();
		fine.Process();
		assertTrue(coarse.RM.Regions.size() + " " + fine.RM.Regions.size(), coarse.RM.Regions.size() < fine.RM.Regions.size());
	}

	/** Optimize(false) raises the red thresholds (OptimizeLessLess); one already at 100 % stays at 100. */
	@Test
	public void testRedThresholdAtHundredStaysAtHundred() {
		GradienSeg gs = new GradienSeg(quadrants(), 0, param(5.0));
		gs.Process();
		RedExtraction re = new RedExtraction(2, new Hashtable<Integer, Double>());
		re.SetInput(gs.Output());
		RomGraphNominal errors = new RomGraphNominal(true, 1);
		for (RegionLight r : gs.RM.Regions.values()) {
			// Every region starts at the 100 % cap and is listed as a Red error, so Optimize would
			// raise all of them, yet none may pass 100.
			re.Parameters.put(r.Id, 100.0);
			errors.AddNode(new RomNodeNominal(r.Id, "Red"));
		}
		re.Optimize(false, errors);
		for (RegionLight r : gs.RM.Regions.values())
			assertEquals(100.0, re.Parameters.get(r.Id), 0);
	}
}
