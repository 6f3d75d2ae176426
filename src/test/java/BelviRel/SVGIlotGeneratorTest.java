/*
 * Checks that SVGIlotGenerator resumes a batch: its constructor creates the SVG directory, and
 * run() keeps an existing IlotSource.svg, makes no Flip file for it and ignores a non-image file.
 */
package BelviRel;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JProgressBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SVGIlotGeneratorTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A rerun resumes: rasters whose IlotSource.svg is already in the SVG directory are skipped,
	 * files that are not images are ignored.
	 */
	@Test
	public void testRerunSkipsDoneRastersAndNonImages() throws Exception {
		File tiff = tmp.newFolder("TIFF");
		String svg = tmp.getRoot() + "/SVG/";
		// These bytes are not an image, so the test passes only if run() skips this raster rather
		// than reading it.
		Files.write(new File(tiff, "done.tif").toPath(), "not read".getBytes());
		Files.write(new File(tiff, "notes.txt").toPath(), "x".getBytes());
		JProgressBar bar = new JProgressBar();
		SVGIlotGenerator gen = new SVGIlotGenerator(tiff.getPath(), svg, 0.25, bar);
		assertTrue(new File(svg).isDirectory());
		// Written only after construction, because the constructor is what creates this directory.
		Files.write(new File(svg + "done.tifIlotSource.svg").toPath(), "<svg/>".getBytes());
		gen.run();
		assertEquals("<svg/>", new String(Files.readAllBytes(new File(svg + "done.tifIlotSource.svg").toPath())));
		assertFalse(new File(svg + "done.tifIlotSourceFlip.svg").exists());
		assertFalse(new File(svg + "notes.txtIlotSource.svg").exists());
	}
}
