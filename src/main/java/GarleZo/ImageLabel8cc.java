package GarleZo;

import javax.media.jai.PlanarImage;

/**
 * Connected component labelling of a binary image with 8-connectivity (the union-find labelling
 * of ImageLabel): components of pixels whose band 0 is not 0 get labels 1, 2,
 * 3 ..., the other pixels 0, packed as red<<16 | green<<8 | blue in an RGB image.
 */
public class ImageLabel8cc {

	private PlanarImage ImLabel;

	public ImageLabel8cc(PlanarImage binary) {
		ImLabel = ImageLabel.Label(binary, true);
	}

	public PlanarImage getImageLabel() {
		return ImLabel;
	}
}
