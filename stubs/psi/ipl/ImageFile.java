// Stand-in for the lab image library psi.ipl (not served by any registry): a small working replacement
// of the called members of ImageFile, on javax.imageio and the JAI stand-in (TIFF, PNG, JPEG, BMP).
package psi.ipl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;
import javax.media.jai.JAI;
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
		write(pl, format, name);
	}

	/** Writes the image as a lossless TIFF file. */
	public void tifFormatConverting(PlanarImage pl, String name) {
		write(pl, "tiff", name);
	}

	/** Stores through JAI's filestore, which hands JPEG and BMP a plain grey or RGB copy when they take not the image as it is. */
	private static void write(PlanarImage pl, String format, String name) {
		try {
			JAI.create("filestore", pl, name, format);
		} catch (UncheckedIOException e) {
			System.out.println("imageWrite: " + e.getMessage());
		}
	}
}
