package rom.FileManagment;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import javax.swing.JFileChooser;

/** Folder helpers: listing, relative paths, copy, recursive delete and file/folder choosers. */
public class DirectoryManager {

	/** The files and folders of a directory, sorted by name (empty if it is not a directory). */
	public File[] getDirectoryFiles(String dir) {
		File[] files = new File(dir).listFiles();
		if (files == null)
			return new File[0];
		Arrays.sort(files);
		return files;
	}

	/** Path of f relative to base, written "./sub/name"; f's absolute path if it is not under base. */
	public static String getDiffPath(File base, File f) {
		String b = base.getAbsoluteFile().toPath().normalize().toString();
		String p = f.getAbsoluteFile().toPath().normalize().toString();
		if (p.equals(b))
			return ".";
		if (p.startsWith(b + File.separator))
			return "." + p.substring(b.length());
		return p;
	}

	/** Same as getDiffPath(File,File); a base written the Windows way (".\\") is read with the system separator. */
	public static String getDiffPath(String base, String abs) {
		return getDiffPath(new File(base.replace('\\', File.separatorChar)), new File(abs));
	}

	/** Copies src onto dst (replaced if present), making dst's folder first. */
	public static void copyFile(File src, File dst) throws IOException {
		File parent = dst.getAbsoluteFile().getParentFile();
		if (parent != null)
			parent.mkdirs();
		Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Deletes a file, or a folder with everything in it. */
	public static void recursifDelete(File f) throws IOException {
		if (!f.exists())
			return;
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				recursifDelete(c);
		if (!f.delete())
			throw new IOException("Cannot delete " + f);
	}

	/** AWT file dialog; returns folder + file name ("nullnull" when cancelled). */
	public String ChooseFileGuiAWT() {
		FileDialog fd = new FileDialog(new Frame(), "Choose a file", FileDialog.LOAD);
		fd.setVisible(true);
		String s = fd.getDirectory() + fd.getFile();
		fd.dispose();
		fd.getOwner().dispose();
		return s;
	}

	/** AWT file dialog: pick any file of the folder; returns the folder, ending with a separator. */
	public String ChooseDirectoryGuiAWT() {
		FileDialog fd = new FileDialog(new Frame(), "Choose a file in the directory", FileDialog.LOAD);
		fd.setVisible(true);
		String s = fd.getDirectory();
		fd.dispose();
		fd.getOwner().dispose();
		if (s != null && !s.endsWith(File.separator))
			s += File.separator;
		return s;
	}

	/** Swing directory chooser; returns the chosen folder path, or null when cancelled. */
	public String ChooseDirectoryGui() {
		JFileChooser fc = new JFileChooser(new File("."));
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (fc.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
			return fc.getSelectedFile().getPath();
		return null;
	}
}
