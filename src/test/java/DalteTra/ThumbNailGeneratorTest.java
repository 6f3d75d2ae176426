package DalteTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import ij.IJ;
import ij.ImagePlus;
import ij.io.FileSaver;
import ij.process.ColorProcessor;

import java.io.File;

import javax.swing.JProgressBar;

import org.junit.Test;

public class ThumbNailGeneratorTest {

	/** Every image of the folder gets a scaled PNG copy; other files are skipped; the progress bar ends at 100. */
	@Test
	public void imagesAreScaledToPng() throws Exception {
		new File("TIFF").mkdirs();
		new FileSaver(new ImagePlus("a", new ColorProcessor(40, 20))).saveAsTiff("TIFF/a.tif");
		new File("TIFF/notes.txt").createNewFile();
		JProgressBar bar = new JProgressBar();
		ThumbNailGenerator T = new ThumbNailGenerator("TIFF", "PNG", 0.5, bar);
		T.start();
		T.join();
		ImagePlus th = IJ.openImage("PNG/a.tif.png");
		assertEquals(20, th.getWidth());
		assertEquals(10, th.getHeight());
		assertFalse(new File("PNG/notes.txt.png").exists());
		assertEquals(100, bar.getValue());
	}
}
