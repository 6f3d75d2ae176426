package rom.ImageProcessingPkg;

import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A set of pixels keyed by their insertion number as text ("0", "1", ...).
 */
public class RomPixelManager {
	public Hashtable Pixels;
	public String XmlFileName;

	public RomPixelManager() {
		Pixels = new Hashtable();
	}

	/** The key and the pixel's id are the count before insertion, as in Region.AddPixel. */
	public void AddPixel(RomPixel p) {
		String id = String.valueOf(Pixels.size());
		p.SetId(id);
		Pixels.put(id, p);
	}

	/**
	 * Writes the colours as an ARFF file: red, green and blue numeric attributes, then the pixel
	 * label as the nominal class (last attribute), one row per pixel in key order.
	 */
	public void WriteArff(String arff) throws FileNotFoundException {
		Set<String> labels = new LinkedHashSet<String>();
		for (int i = 0; i < Pixels.size(); i++)
			labels.add(label((RomPixel) Pixels.get(String.valueOf(i))));
		PrintStream ps = new PrintStream(arff);
		ps.println("@relation Colors");
		ps.println("@attribute red numeric");
		ps.println("@attribute green numeric");
		ps.println("@attribute blue numeric");
		ps.println("@attribute class {" + String.join(",", labels) + "}");
		ps.println("@data");
		for (int i = 0; i < Pixels.size(); i++) {
			RomPixel p = (RomPixel) Pixels.get(String.valueOf(i));
			ps.println(p.GetRed() + "," + p.GetGreen() + "," + p.GetBlue() + "," + label(p));
		}
		ps.close();
	}

	private static String label(RomPixel p) {
		String l = p.GetPixelLabel();
		return l == null || l.isEmpty() ? "none" : l;
	}
}
