// Stand-in for JAI 1.1 (javax.media.jai), which no registry serves: a small working replacement on Java2D.
package javax.media.jai;

import java.awt.image.BufferedImage;

/** The result of JAI.create: computed at once and held as a PlanarImage, with the operation's properties. */
public class RenderedOp extends PlanarImage {
	RenderedOp(BufferedImage image, int minX, int minY) {
		super(image, minX, minY);
	}
}
