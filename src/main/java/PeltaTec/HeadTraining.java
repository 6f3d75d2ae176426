/*
 * Lets the user pick an annotation directory and collects its parts through XmlAnnotation. For
 * each part labelled "head", it builds ImageFeatures from the matching JPEG and the part's
 * rectangle, then prints the feature vector length. All the work happens in the constructor, so
 * creating the object runs the whole pass.
 */
package PeltaTec;

import FeatureExtraction.ImageFeatures;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;

import rom.FileManagment.DirectoryManager;

public class HeadTraining {
	public HeadTraining(ArrayList<Part> Parts) {
		String path = "D:\\UserData/Recherche/VOC_Contest/VOCdevkit/VOC2008/JPEGImages/";
		for (int i = 0; i < Parts.size(); i++) {
			Part p = Parts.get(i);
			if (p.name.equals("head")) {
				// The last three characters are replaced by "jpg", so "2008_000123.xml" maps to
				// "2008_000123.jpg" in the fixed image folder.
				String sub = p.FileName.substring(0, p.FileName.length() - 3);
				sub = sub + "jpg";
				String imagePath = path + sub;
				ImageFeatures IF = new ImageFeatures(imagePath, p.rec);
				System.out.println(IF.getFeatureVector().size());
			}
		}

	}

	public static void main(String[] args) {
		String s = null;
		JFileChooser FC = new JFileChooser();
		FC.setCurrentDirectory(new File(
				"D:\\UserData/Recherche/VOC_Contest/VOCdevkit/VOC2008/"));
		FC.setDialogTitle("FileDirectory");
		FC.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// If the dialog is cancelled, s stays null and nothing is processed.
		if (FC.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
			DirectoryManager DM = new DirectoryManager();
			s = DirectoryManager.getDiffPath(new File("."), FC
					.getSelectedFile());
		}
		System.out.println(s);
		if (s == null) {
			return;
		}

		XmlAnnotation XA = new XmlAnnotation(s);
		HeadTraining ht = new HeadTraining(XA.Parts);

	}

}
