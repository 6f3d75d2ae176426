/*
 * Converts each .dot graph in a source directory to a .g file in a target directory, then extracts
 * probes over all loaded graphs and writes them to an ARFF file there. main picks both directories
 * by GUI dialog.
 */
package rom.GraphGeneticAlgorithmPkg;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Hashtable;

import rom.FileManagment.DirectoryManager;
import rom.RomGraphPkg.RomGraphNominal;

/** Convert dot to g */
public class Dotgraph2gGgraph {

	public static void main(String[] args) throws FileNotFoundException {

		String dirs = new DirectoryManager().ChooseDirectoryGui();
		String dirt = new DirectoryManager().ChooseDirectoryGui();

		FromDotTOg(dirs, dirt);
	}

	public static void FromDotTOg(String dirs, String dirt) throws FileNotFoundException {

		// Keys are 0, 1, 2 and so on in reading order, since each graph goes in under the current
		// size.
		Hashtable Allgraph = new Hashtable();
		File[] FS = new File(dirs).listFiles();
		for (int i = 0; i < FS.length; i++) {
			if (!FS[i].isDirectory()) {
				if (FS[i].getName().endsWith(".dot")) {
					RomGraphNominal G = new RomGraphNominal(0, "notUsed", FS[i].getAbsoluteFile().toString());
					System.out.println(FS[i].getName());
					String fname = FS[i].getName().split(".svg.dot")[0] + ".g";
					// Example: "res_a.svg.dot" becomes "res_a.g", then "a.g". A name without
					// "res_" is kept as it is.
					if (fname.contains("res_")) {
						fname = fname.split("res_")[1];
					}
					G.WriteGFormat(dirt + "\\" + fname);
					Allgraph.put(Allgraph.size(), G);
				}

			}

		}
		// Runs only after the loop, so probes cover every loaded graph.
		Hashtable probes = new GraphDataBaseFingerPrintExtraction().ExtractAllPorbes(Allgraph);
		String filebaseprobing = dirt + "\\" + "basetrainingsymbol.arff";
		new GraphDataBaseFingerPrintExtraction().WriteProbeARFF(filebaseprobing, Allgraph, probes);

	}

}
