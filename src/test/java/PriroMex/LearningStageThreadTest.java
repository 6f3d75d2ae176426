package PriroMex;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import org.junit.Test;

import MelbeVio.BlobExtraction;
import MelbeVio.BlobGraph;

public class LearningStageThreadTest {

	/** Writes n images per class into dir: "red_<i>.png" (red square), "blue_<i>.png" (blue disc), size x size. */
	public static File images(String dir, int n, int size) throws Exception {
		File d = new File(dir);
		d.mkdirs();
		for (int i = 0; i < n; i++)
			for (String c : new String[] { "red", "blue" }) {
				BufferedImage im = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = im.createGraphics();
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, size, size);
				g.setColor(c.equals("red") ? Color.RED : Color.BLUE);
				int o = size / 6 + i % 3, w = size / 2;
				if (c.equals("red"))
					g.fillRect(o, o, w, w);
				else
					g.fillOval(o, o, w, w);
				g.setColor(Color.BLACK);
				g.fillRect(size - size / 4 - i % 2, size / 8, size / 8, size / 8);
				g.dispose();
				ImageIO.write(im, "png", new File(d, c + "_" + i + ".png"));
			}
		return d;
	}

	/** Writes n images per class into dir: "red_<i>.png", "green_<i>.png", "blue_<i>.png", a square of that colour on white, size x size; the blue is darker, so the three colours lie at different distances from black (as pure red, green and blue do not). */
	public static File colours(String dir, int n, int size) throws Exception {
		File d = new File(dir);
		d.mkdirs();
		Color[] c = { Color.RED, Color.GREEN, new Color(0, 0, 200) };
		String[] names = { "red", "green", "blue" };
		for (int i = 0; i < n; i++)
			for (int k = 0; k < c.length; k++) {
				BufferedImage im = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
				Graphics2D g = im.createGraphics();
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, size, size);
				g.setColor(c[k]);
				g.fillRect(size / 6 + i % 3, size / 6, size / 2, size / 2);
				g.dispose();
				ImageIO.write(im, "png", new File(d, names[k] + "_" + i + ".png"));
			}
		return d;
	}

	/** The words labelling the nodes of a graph file ("v  id word" lines). */
	private static TreeSet<String> words(String f) throws Exception {
		TreeSet<String> w = new TreeSet<String>();
		for (String l : read(f).split("\n"))
			if (l.startsWith("v "))
				w.add(l.trim().split(" +")[2]);
		return w;
	}

	private static TreeSet<String> own(TreeSet<String> words, TreeSet<String> other1, TreeSet<String> other2) {
		TreeSet<String> w = new TreeSet<String>(words);
		w.removeAll(other1);
		w.removeAll(other2);
		return w;
	}

	public static String read(String f) throws Exception {
		return new String(java.nio.file.Files.readAllBytes(new File(f).toPath()));
	}

	/** Learning from the window's Run: every blob method with every representation writes a graph per image and the vocabulary. */
	@Test
	public void learnsSignatureForEachMethodAndRepresentation() throws Exception {
		File dir = images("learn", 2, 24);
		String[] methods = { BlobExtraction.segmentation, BlobExtraction.tree, BlobExtraction.interestpoints,
				BlobExtraction.cadastralmap, BlobExtraction.SIFT_STR };
		String[] reps = { BlobGraph.BoW, BlobGraph.TREE, BlobGraph.GBR };
		for (String m : methods)
			for (String r : reps) {
				JTextArea log = new JTextArea();
				LearningStageThread t = new LearningStageThread(dir.getPath(), m, "2", log, new JProgressBar(), r);
				t.start();
				t.join();
				assertTrue(m + " " + r, new File("Signature/red_0.png.g").exists());
				assertTrue(new File("Signature/blue_1.png.g").exists());
				assertTrue(read("Signature/blue_1.png.g.txt").contains("blue_1.png"));
				String[] voc = read("Signature/voc.txt").split("\n");
				assertEquals(m, voc[2].trim());
				assertEquals(r, voc[3].trim());
				assertEquals(6, voc.length);
			}
	}

	/** The window's default word count -1: EM chooses the number of words (./Voc.arff), k-means then gives one centroid per word. */
	@Test
	public void emChoosesTheNumberOfWords() throws Exception {
		File dir = images("learnem", 2, 24);
		new File("Voc.arff").delete();
		JTextArea log = new JTextArea();
		LearningStageThread t = new LearningStageThread(dir.getPath(), BlobExtraction.segmentation, "-1", log, new JProgressBar(), BlobGraph.BoW);
		t.start();
		t.join();
		assertTrue(new File("Voc.arff").exists());
		String found = log.getText().split("Nb cluster Found=  ")[1].split("\n")[0];
		assertEquals(4 + Integer.parseInt(found.trim()), read("Signature/voc.txt").split("\n").length);
	}

	/** Segmentation and Bag Of Words on three colour classes: the blobs' words follow their colours, so each class's graphs share their words and the classes' words differ. */
	@Test
	public void wordsFollowTheBlobsColours() throws Exception {
		File dir = colours("learncolours", 6, 24);
		// -1: EM finds the number of words, as the window's default
		LearningStageThread t = new LearningStageThread(dir.getPath(), BlobExtraction.segmentation, "-1", new JTextArea(), new JProgressBar(), BlobGraph.BoW);
		t.start();
		t.join();
		for (String c : new String[] { "red", "green", "blue" })
			for (int i = 1; i < 6; i++)
				assertEquals(c + i, words("Signature/" + c + "_0.png.g"), words("Signature/" + c + "_" + i + ".png.g"));
		TreeSet<String> red = words("Signature/red_0.png.g"), green = words("Signature/green_0.png.g"), blue = words("Signature/blue_0.png.g");
		// beside the white background's word, each colour has a word of its own
		assertFalse(red + " " + green + " " + blue, own(red, green, blue).isEmpty() || own(green, red, blue).isEmpty() || own(blue, red, green).isEmpty());
	}
}
