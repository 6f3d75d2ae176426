package GarleZo;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;

import javax.media.jai.PlanarImage;

/**
 * Connected component labelling of a binary image with 8-connectivity (the union-find labelling
 * of ImageLabel): components of pixels whose band 0 is not 0 get labels 1, 2,
 * 3 ..., the other pixels 0, packed as red<<16 | green<<8 | blue in an RGB image.
 */
public class ImageLabel8cc {

	private PlanarImage ImLabel;

	public ImageLabel8cc(PlanarImage binary) {
		Raster r = binary.getData();
		int w = r.getWidth(), h = r.getHeight();
		int[] src = new int[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				src[y * w + x] = r.getSample(r.getMinX() + x, r.getMinY() + y, 0) != 0 ? 1 : 0;
		int[] lab = ImageLabel.Label(src, w, h, true);
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		im.setRGB(0, 0, w, h, lab, 0, w);
		ImLabel = PlanarImage.wrapRenderedImage(im);
	}

	public PlanarImage getImageLabel() {
		return ImLabel;
	}
}
