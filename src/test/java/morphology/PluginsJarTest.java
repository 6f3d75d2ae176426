package morphology;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

/** The built classes as the README installs them: a jar in ImageJ's plugins folder, run by ImageJ itself. */
public class PluginsJarTest {

	@Test
	public void bothCommandsRunFromImageJsPluginsMenu() throws Exception {
		Path classes = Paths.get(BinaryDilateNoMerge8_.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		File home = new File("imagej").getAbsoluteFile();
		new File(home, "plugins").mkdirs();
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(home, "plugins/Document_Image_Analysis.jar")));
				Stream<Path> files = Files.walk(classes)) {
			for (Path p : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
				jar.putNextEntry(new JarEntry(classes.relativize(p).toString().replace(File.separatorChar, '/')));
				jar.write(Files.readAllBytes(p));
			}
		}
		File macro = new File(home, "run.ijm");
		Files.write(macro.toPath(), List.of(
				"newImage(\"seeds\", \"8-bit black\", 21, 11, 1);",
				"setPixel(4, 5, 255); setPixel(16, 5, 255);",
				"run(\"BinaryDilateNoMerge8\", \"iterations=-1 white\");",
				"print(\"dilated \" + getPixel(9, 5) + \" \" + getPixel(10, 5) + \" \" + getPixel(11, 5));",
				"newImage(\"ramp\", \"8-bit ramp\", 32, 32, 1);",
				"run(\"BribeZa\");",
				"print(\"filtered \" + getTitle());"));
		String ij = new File(ij.IJ.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", ij,
				"ij.ImageJ", "-ijpath", home.getPath(), "-batch", macro.getPath()).redirectErrorStream(true)
				.redirectOutput(new File(home, "out.txt")).start();
		// an unknown command stops ImageJ at a message box, so it is given half a minute
		boolean ended = p.waitFor(30, TimeUnit.SECONDS);
		p.destroyForcibly();
		String out = new String(Files.readAllBytes(new File(home, "out.txt").toPath()));
		assertTrue(out, ended);
		// the two seeds grow until they meet, and a background line keeps them apart
		assertTrue(out, out.contains("dilated 255 0 255"));
		assertTrue(out, out.contains("filtered ramp_MeanShift"));
	}
}
