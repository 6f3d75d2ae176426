/*
 * Scales every .tif, .jpg, .png, .jpeg or .bmp file (extension matched in any case) in one
 * directory by a fixed factor and saves each as PNG in another directory. It runs on its own
 * thread so a Swing progress bar can advance meanwhile. The constructor resets the bar to 0, and
 * run walks the directory listing until the bar reaches 100 after the last entry.
 */
package DalteTra;

import ij.ImagePlus;
import ij.io.FileSaver;

import java.io.File;

import javax.swing.JProgressBar;

import rom.Tools;

public class ThumbNailGenerator extends Thread {
	private String dirin;
	private String dirout;
	private double scale;
	private JProgressBar progressBar;

	public ThumbNailGenerator(String dirin, String dirout, double scale, JProgressBar progressBar) {
		this.dirin = dirin;
		this.dirout = dirout;
		this.scale = scale;
		this.progressBar = progressBar;
		progressBar.setValue(0);
	}

	@Override
	public void run() {
		String[] lst = (new File(dirin)).list();
		for (int i = 0; i < lst.length; i++) {
			String s = lst[i];
			System.out.println(s);
			if (s.toLowerCase().endsWith(".tif") || s.toLowerCase().endsWith(".jpg")
					|| s.toLowerCase().endsWith(".png") || s.toLowerCase().endsWith(".jpeg")
					|| s.toLowerCase().endsWith(".bmp")) {
				String sfull = dirin + "/" + s;
				ImagePlus IP = new ImagePlus(sfull);
				// Sizes are truncated toward zero, so a 640x480 image at scale 0.25 becomes
				// 160x120.
				IP.setProcessor("resized", IP.getProcessor().resize((int) (IP.getWidth() * scale),
						(int) (IP.getHeight() * scale)));
				(new Tools()).MakeDirectoryForFile(dirout + "/" + s);
				(new FileSaver(IP)).saveAsPng(dirout + "/" + s + ".png");
			}
			// Progress counts all directory entries, not only images, and is updated after each
			// entry is handled. With 10 entries the last one reports 100.
			double rate = (double) (i + 1) / (double) lst.length;
			progressBar.setValue((int) (rate * 100));
		}
	}

	public static void main(String[] args) {
	}

}
