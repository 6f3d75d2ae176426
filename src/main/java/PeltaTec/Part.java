/*
 * Holds one labelled bounding box from an annotation file; getImageFile swaps the file name's last
 * three characters for "jpg" and prefixes a path.
 */
package PeltaTec;

import java.awt.Rectangle;

public class Part {
	int ID;
	String name;
	Rectangle rec = new Rectangle();
	public String FileName;

	public Part() {
	}

	public String getImageFile(String path) {
		String sub = FileName.substring(0, FileName.length() - 3);
		sub = sub + "jpg";
		String imagePath = path + sub;
		return imagePath;
	}

	public static void main(String[] args) {
	}

}
