package morphology;

import static org.junit.Assert.assertEquals;

import ij.ImagePlus;
import ij.process.ByteProcessor;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import FennoRen.HandlingImage;

public class BinaryLabel8_Test {

	/** Three white domains (two of them touching by a corner) give two labels that survive the RGB rendering. */
	@Test
	public void labelsSurviveImagePlusToJAI() {
		ByteProcessor bp = new ByteProcessor(20, 10);
		bp.setValue(255);
		bp.setRoi(2, 2, 4, 4);
		bp.fill();
		bp.setRoi(6, 6, 2, 2); // touches the first one by a corner only
		bp.fill();
		bp.setRoi(12, 2, 5, 5);
		bp.fill();
		BinaryLabel8_ P8 = new BinaryLabel8_(new ImagePlus("grad", bp), true);
		java.awt.image.BufferedImage lab = new HandlingImage().ImagePlusToJAI(P8.imlabel).getAsBufferedImage();
		Set<Integer> labels = new HashSet<Integer>();
		for (int x = 0; x < 20; x++)
			for (int y = 0; y < 10; y++)
				labels.add(lab.getRGB(x, y) & 0xffffff);
		assertEquals(3, labels.size()); // background 0 and two domains
		assertEquals(lab.getRGB(3, 3), lab.getRGB(7, 7));
	}
}
