// Stand-in for JAI 1.1 (javax.media.jai), which no registry serves: a small working replacement on Java2D.
package javax.media.jai;

import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.SampleModel;

/** Only the static helper callers use. */
public abstract class OpImage {
	private OpImage() {}

	/** Band count once an indexed colour model is expanded to its colour components. */
	public static int getExpandedNumBands(SampleModel sampleModel, ColorModel colorModel) {
		if (colorModel instanceof IndexColorModel)
			return colorModel.getNumComponents();
		return sampleModel.getNumBands();
	}
}
