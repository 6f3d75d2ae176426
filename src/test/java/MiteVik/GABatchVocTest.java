package MiteVik;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;

import FeatureExtraction.ImageFeatures;
import Gui.DialogRobot;
import PriroMex.LearningStageThreadTest;
import rom.Tools;

public class GABatchVocTest {

	@After
	public void dispose() throws Exception {
		Gui.DialogRobot.disposeAll();
	}

	/** A narrow scene: grey background, a red block above a blue one (the GA splits regions row by row). */
	static BufferedImage scene() {
		BufferedImage im = new BufferedImage(6, 30, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.LIGHT_GRAY);
		g.fillRect(0, 0, 6, 30);
		g.setColor(Color.RED);
		g.fillRect(1, 2, 4, 10);
		g.setColor(Color.BLUE);
		g.fillRect(1, 17, 4, 10);
		g.dispose();
		return im;
	}

	/** The labelled region features the merging process classifies with (./Output/trainingAll.arff) and a model graph. */
	static void training(File model) {
		BufferedImage im = scene();
		Rectangle[] recs = { new Rectangle(1, 2, 4, 10), new Rectangle(1, 17, 4, 10), new Rectangle(0, 12, 6, 5) };
		String[] labels = { "hand", "foot", "head" };
		StringBuilder arff = new StringBuilder("@relation regions\n");
		int n = new ImageFeatures(im, recs[0]).getFeatureVectorDouble().length;
		for (int i = 0; i < n; i++)
			arff.append("@attribute f" + i + " numeric\n");
		arff.append("@attribute class {hand,foot,head}\n@data\n");
		for (int i = 0; i < recs.length; i++) {
			for (double v : new ImageFeatures(im, recs[i]).getFeatureVectorDouble())
				arff.append(v + ",");
			arff.append(labels[i] + "\n");
		}
		new Tools().MakeDirectoryForFile("Output/trainingAll.arff");
		new Tools().WriteStringInTextFile("Output/trainingAll.arff", arff.toString());
		new Tools().WriteStringInTextFile(model.getPath(), "v 1 hand\nv 2 foot\nv 3 BG\nu 1 2 overlap\nu 2 3 overlap\n");
	}

	/** Batch over a VOC layout: each listed image with a JPEG is searched by the GA; layouts go to res.xml. */
	@Test
	public void searchesEachListedImage() throws Exception {
		File model = new File("gamodel.g");
		training(model);
		File voc = new File("voc").getAbsoluteFile();
		new File(voc, "JPEGImages").mkdirs();
		ImageIO.write(scene(), "jpg", new File(voc, "JPEGImages/2008_000001.jpg"));
		new Tools().MakeDirectoryForFile(voc + "/ImageSets/Layout/train.txt");
		new Tools().WriteStringInTextFile(voc + "/ImageSets/Layout/train.txt", "2008_000001 2008_000002\n");
		new Tools().WriteStringInTextFile(voc + "/readme.txt", "VOC2008"); // the file picked to choose the VOC folder
		DialogRobot robot = new DialogRobot(null, model.getAbsoluteFile(), null, new File(voc, "readme.txt"));
		GABatchVoc.main(new String[0]);
		assertEquals(0, robot.left());
		String res = LearningStageThreadTest.read("Output/res.xml");
		assertTrue(res, res.contains("<image>2008_000001</image>"));
		assertEquals(1, res.split("<layout>").length - 1);
		assertEquals(101, LearningStageThreadTest.read("Output/score2008_000001.csv").split("\n").length);
		assertTrue(new File("Output/2008_000001segSemanticfin.tif").exists());
		assertTrue(new File(".\\2008_000001ProposedModel.g").exists());
	}
}
