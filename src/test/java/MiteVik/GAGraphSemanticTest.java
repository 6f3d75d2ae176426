package MiteVik;

import static org.junit.Assert.*;

import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

import PriroMex.LearningStageThreadTest;

public class GAGraphSemanticTest {

	/** The self-test main: its fixed image and model in ./Output, 10 cycles, best segmentation, scores and model picture written. */
	@Test
	public void mainSearchesItsFixedImage() throws Exception {
		GABatchVocTest.training(new File("Output/2008_008745.xml.g"));
		ImageIO.write(GABatchVocTest.scene(), "jpg", new File("Output/2008_008745.jpg"));
		new File("Output/segbest10000.tif").delete();
		GAGraphSemantic.main(new String[0]);
		assertTrue(new File("Output/segbest9.tif").exists());
		assertTrue(new File("Output/segbestsemantic10000.tif").exists());
		assertEquals(11, LearningStageThreadTest.read("Output/scorenull.csv").split("\n").length);
		assertTrue(new File(".\\nullProposedModel.g").exists());
		assertNotNull(ImageIO.read(new File(".\\nullProposedModel.jpg")));
	}
}
