/*
 * Runs the splitter's main on a generated image folder, with a dialog robot answering the folder
 * choice by picking one of that folder's images, then checks how the images were split into test/
 * and training/.
 */
package MelbeVio;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import Gui.DialogRobot;
import PriroMex.LearningStageThreadTest;

public class DataBaseSplitterTest {

	@After
	public void dispose() throws Exception {
		Gui.DialogRobot.disposeAll();
	}

	/** The chosen folder's images go one in four (sorted listing positions 0, 4, ...) to test/, the rest to training/. */
	@Test
	public void splitsChosenFolderIntoTestAndTraining() throws Exception {
		// Four images per colour gives eight files, blue_0..blue_3 then red_0..red_3 when sorted,
		// so positions 0 and 4 (blue_0, red_0) go to test/ and the other six to training/.
		File dir = LearningStageThreadTest.images("split", 4, 24).getAbsoluteFile();
		DialogRobot robot = new DialogRobot(new File(dir, "red_0.png"));
		DataBaseSplitter.main(new String[0]);
		assertEquals(0, robot.left());
		String[] test = new File(dir, "test").list();
		Arrays.sort(test);
		assertArrayEquals(new String[] { "blue_0.png", "red_0.png" }, test);
		assertEquals(6, new File(dir, "training").list().length);
	}
}
