package rom.FileManagment;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class DirectoryManagerTest {
	/** Data settings store class folders relative to the working directory, the base written ".\\" or ".". */
	@Test
	public void diffPathIsRelativeToBase() {
		String abs = new File("db/c1").getAbsolutePath();
		assertEquals("./db/c1", DirectoryManager.getDiffPath(".", abs).replace(File.separatorChar, '/'));
		assertEquals("./db/c1", DirectoryManager.getDiffPath(".\\", abs).replace(File.separatorChar, '/'));
		assertEquals(new File("/elsewhere/x").getPath(), DirectoryManager.getDiffPath(new File("."), new File("/elsewhere/x")));
	}
}
