package eb.refactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

import org.junit.Test;

public class SymbolToGraphTest {

	/**
	 * SymbolToGraph as Gui.FrameMain's button starts it (through JalleMex.MainFrameThread): three
	 * symbols become 1-NN graphs whose edges carry Allen relations; the 1st and 3rd go to
	 * graphtraining/, the 2nd to graphtest/, each with the picture of its graph drawn by dot.
	 */
	@Test
	public void testSymbolsBecomeAllenLabelledGraphs() throws Exception {
		File dir = new File("symbols");
		rom.FileManagment.DirectoryManager.recursifDelete(dir);
		DrawnSymbols.write(dir, 3);
		JProgressBar bar = new JProgressBar();
		new SymbolToGraph("symbols/", bar, new JTextArea());
		assertEquals(100, bar.getValue());
		assertEquals(2, new File(dir, "graphtraining").list((d, n) -> n.endsWith(".del.g")).length);
		String[] test = new File(dir, "graphtest").list((d, n) -> n.endsWith(".del.g"));
		assertEquals(1, test.length);
		List<String> g = Files.readAllLines(new File(dir, "graphtest/" + test[0]).toPath());
		assertEquals(5, g.stream().filter(l -> l.startsWith("v ")).count());
		List<String> edges = g.stream().filter(l -> l.startsWith("d ")).toList();
		assertEquals(5, edges.size());
		for (String e : edges) assertTrue(e, e.matches("d \\d \\d (e|gt|m|d|di|sf|sfi|o)-(e|gt|m|d|di|sf|sfi|o)"));
		String name = test[0].replace(".del.g", "");
		assertTrue(new File(dir, "graphtest/" + name + ".del.jpg").length() > 0);
		assertTrue(new File(dir, "graphtest/" + name + ".del.dot").length() > 0);
		for (String sub : new String[] { "graphtraining", "graphtest" })
			for (String f : new File(dir, sub).list((d, n) -> n.endsWith(".del.g")))
				assertTrue(f, ImageIO.read(new File(dir, sub + "/" + f.replace(".del.g", ".delg.jpg"))).getWidth() > 0);
	}
}
