// Stand-in for the lab image library psi.ipl (not served by any registry): a small working replacement
// of the called members of ImageFile, on javax.imageio (TIFF, PNG, JPEG, BMP).
package psi.ipl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.media.jai.PlanarImage;

public class ImageFile {

	/** Reads an image file (tif, png, jpg, bmp, gif); null when it cannot be read. */
	public PlanarImage imageRead(String name) {
		try {
			BufferedImage bi = ImageIO.read(new File(name));
			if (bi == null) {
				System.out.println("imageRead: cannot read " + name);
				return null;
			}
			return PlanarImage.wrapRenderedImage(bi);
		} catch (IOException e) {
			System.out.println("imageRead: " + e.getMessage());
			return null;
		}
	}

	/** Writes the image in the format its extension names (png, jpg, bmp, gif), TIFF otherwise. */
	public void imageWrite(PlanarImage pl, String name) {
		String n = name.toLowerCase();
		String format = "tiff";
		if (n.endsWith(".png")) format = "png";
		else if (n.endsWith(".jpg") || n.endsWith(".jpeg")) format = "jpeg";
		else if (n.endsWith(".bmp")) format = "bmp";
		else if (n.endsWith(".gif")) format = "gif";
		write(pl.getAsBufferedImage(), format, name);
	}

	/** Writes the image as a lossless TIFF file. */
	public void tifFormatConverting(PlanarImage pl, String name) {
		write(pl.getAsBufferedImage(), "tiff", name);
	}

	private static void write(BufferedImage bi, String format, String name) {
		try {
			if (!ImageIO.write(bi, format, new File(name))) {
				// JPEG and BMP writers take no alpha or bilevel data: hand them plain RGB
				BufferedImage rgb = new BufferedImage(bi.getWidth(), bi.getHeight(), BufferedImage.TYPE_INT_RGB);
				rgb.createGraphics().drawImage(bi, 0, 0, null);
				ImageIO.write(rgb, format, new File(name));
			}
		} catch (IOException e) {
			System.out.println("imageWrite: " + e.getMessage());
		}
	}
}
