package JalriTia;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.media.jai.PlanarImage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import FennoRen.HandlingImage;
import rom.ImageProcessingPkg.Binaryzation;

public class CadastralMapModelTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** A 40x40 bilevel part image as IlotExtraction writes them: white page, the given black boxes. */
	private String part(String name, Rectangle... boxes) {
		BufferedImage im = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 40, 40);
		g.setColor(Color.black);
		for (Rectangle r : boxes) g.fill(r);
		g.dispose();
		String f = new File(tmp.getRoot(), name).getPath();
		new HandlingImage().WriteImage(new Binaryzation().Binaryzation(PlanarImage.wrapRenderedImage(im)), f);
		return f;
	}

	/**
	 * CadastralMapModel.T1 for one map: the four part images IlotExtraction writes beside it become
	 * a graph of the parts and of the compass-rose characters with their spatial relations.
	 */
	@Test
	public void testModelGraphOfTheMapParts() throws Exception {
		String f = new File(tmp.getRoot(), "map.tif").getPath();
		new CadastralMapModel("map.tif", part("map.tifImQuarter.tif", new Rectangle(4, 4, 16, 16)),
				part("map.tifImIdQuarter.tif", new Rectangle(8, 8, 3, 4), new Rectangle(13, 8, 3, 4)),
				part("map.tifImCompassRose.tif", new Rectangle(28, 28, 6, 6)),
				part("map.tifImCompassRoseText.tif", new Rectangle(26, 22, 3, 3), new Rectangle(32, 22, 3, 3)));

		assertTrue(new File(".\\MapInfo\\lol.bmp").exists());
		assertNotNull(ImageIO.read(new File(".\\MapInfo\\map.tifModel.jpg")));
		List<String> g = Files.readAllLines(new File(".\\MapInfo\\map.tifModel.g").toPath());
		assertTrue(g.contains("v  1 Quarter"));
		assertTrue(g.contains("v  2 IDQuarters"));
		assertTrue(g.contains("v  3 CompassRose"));
		assertTrue(g.contains("v  4 CompassRoseText"));
		assertTrue(g.contains("v  5 Char5"));
		assertTrue(g.contains("v  6 Char6"));
		assertEquals(6, g.stream().filter(l -> l.startsWith("v")).count());
		// the quarter holds its identifier; the rose lies right of and below the quarter
		assertTrue(g.contains("u  1 2 Contains"));
		assertTrue(g.contains("u  1 3 Right"));
		assertTrue(g.contains("u  1 3 Above"));
		assertTrue(g.contains("u  3 1 Left"));
		assertTrue(g.contains("u  3 1 Down"));
		assertFalse(g.contains("u  2 1 Contains"));
		assertTrue(g.containsAll(Arrays.asList("u  1 2 InterSect", "u  2 1 InterSect")));
	}

	/** An empty identifier image gives no IDQuarters node; the other parts still get theirs. */
	@Test
	public void testMissingIdentifierGivesNoNode() throws Exception {
		new CadastralMapModel("blank.tif", part("q.tif", new Rectangle(4, 4, 16, 16)), part("id.tif"),
				part("r.tif", new Rectangle(28, 28, 6, 6)), part("t.tif", new Rectangle(26, 22, 3, 3)));
		List<String> g = Files.readAllLines(new File(".\\MapInfo\\blank.tifModel.g").toPath());
		assertTrue(g.contains("v  1 Quarter"));
		assertTrue(g.contains("v  2 CompassRose"));
		assertFalse(g.toString().contains("IDQuarters"));
	}
}
