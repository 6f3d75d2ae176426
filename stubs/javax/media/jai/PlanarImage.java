// Stand-in for JAI 1.1 (javax.media.jai), which no registry serves: a small working replacement on Java2D.
package javax.media.jai;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * A RenderedImage held as one BufferedImage (a single tile) placed at (minX, minY), so that crop keeps
 * source coordinates and translate moves the image. Operations never change the held pixels.
 */
public class PlanarImage implements RenderedImage {
	final BufferedImage image;
	final int minX, minY;
	final Map<String, Object> properties = new HashMap<>();

	PlanarImage(BufferedImage image, int minX, int minY) {
		this.image = image;
		this.minX = minX;
		this.minY = minY;
	}

	/** Returns the image itself if it is already a PlanarImage; a BufferedImage is shared, not copied. */
	public static PlanarImage wrapRenderedImage(RenderedImage im) {
		if (im instanceof PlanarImage)
			return (PlanarImage) im;
		return new RenderedOp(Ops.buffered(im), im.getMinX(), im.getMinY());
	}

	/** A copy at origin (0, 0) with the same sample and colour model; changing it leaves this image alone. */
	public BufferedImage getAsBufferedImage() {
		WritableRaster r = image.getRaster().createCompatibleWritableRaster();
		r.setDataElements(0, 0, image.getRaster());
		return new BufferedImage(image.getColorModel(), r, image.isAlphaPremultiplied(), null);
	}

	public int getNumBands() { return image.getSampleModel().getNumBands(); }
	public Rectangle getBounds() { return new Rectangle(minX, minY, getWidth(), getHeight()); }

	@Override public Vector<RenderedImage> getSources() { return null; }

	@Override public Object getProperty(String name) {
		Object v = properties.get(name.toLowerCase());
		return v == null ? Image.UndefinedProperty : v;
	}

	@Override public String[] getPropertyNames() {
		return properties.isEmpty() ? null : properties.keySet().toArray(new String[0]);
	}

	@Override public ColorModel getColorModel() { return image.getColorModel(); }
	@Override public SampleModel getSampleModel() { return image.getSampleModel(); }
	@Override public int getWidth() { return image.getWidth(); }
	@Override public int getHeight() { return image.getHeight(); }
	@Override public int getMinX() { return minX; }
	@Override public int getMinY() { return minY; }
	@Override public int getNumXTiles() { return 1; }
	@Override public int getNumYTiles() { return 1; }
	@Override public int getMinTileX() { return 0; }
	@Override public int getMinTileY() { return 0; }
	@Override public int getTileWidth() { return getWidth(); }
	@Override public int getTileHeight() { return getHeight(); }
	@Override public int getTileGridXOffset() { return minX; }
	@Override public int getTileGridYOffset() { return minY; }

	@Override public Raster getTile(int tileX, int tileY) {
		if (tileX != 0 || tileY != 0)
			return null;
		return image.getRaster().createTranslatedChild(minX, minY);
	}

	/** A copy of all pixels, placed at (minX, minY). */
	@Override public Raster getData() {
		return getAsBufferedImage().getRaster().createTranslatedChild(minX, minY);
	}

	@Override public Raster getData(Rectangle rect) {
		Rectangle r = new Rectangle(rect.x - minX, rect.y - minY, rect.width, rect.height);
		return image.getData(r).createTranslatedChild(rect.x, rect.y);
	}

	@Override public WritableRaster copyData(WritableRaster raster) {
		if (raster == null)
			return (WritableRaster) getData();
		raster.setRect(getTile(0, 0));
		return raster;
	}
}
