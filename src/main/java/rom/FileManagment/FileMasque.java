package rom.FileManagment;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

/** File chooser filter keeping folders and the files with one of the given extensions. */
public class FileMasque extends FileFilter {
	private ArrayList<String> Extensions = new ArrayList<String>();
	private String Description = "";

	public FileMasque() {
	}

	/** @param ext an extension, with or without its dot (".g", "tif") */
	public FileMasque(String ext) {
		addExtension(ext);
	}

	public void addExtension(String ext) {
		if (ext.startsWith("."))
			ext = ext.substring(1);
		Extensions.add(ext.toLowerCase());
		if (Description.length() == 0)
			Description = "*." + ext;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public boolean accept(File f) {
		if (f.isDirectory() || Extensions.isEmpty())
			return true;
		String name = f.getName().toLowerCase();
		for (String ext : Extensions)
			if (name.endsWith("." + ext))
				return true;
		return false;
	}

	public String getDescription() {
		return Description;
	}
}
