/*
 * Runs the genetic search once for each image listed in a VOC-style training split, and gathers
 * each image's best result into one XML document. main asks the user through dialogs for a graph
 * model file and the dataset directory. The constructor then reads the list of image ids, loads
 * each JPEG and adds a border to it. It runs a GAGraphSemantic search against the shared model and
 * appends the result to the document. The document is saved to a temporary file after every image,
 * and to the final path at the end.
 */
package MiteVik;

import FennoRen.HandlingImage;

import java.io.File;
import java.util.ArrayList;

import javax.media.jai.PlanarImage;
import javax.swing.JOptionPane;

import org.jdom.Document;

import rom.FileManagment.DirectoryManager;
import rom.RomGraphPkg.RomGraphNominal;
import rom.RomXmlDocPkg.RomXmlDoc;
import rom.Tools;

// GAGraphSemantic - 1 image compute segmentation and fitness score
// GABatchVoc - for a given model apply on all training images (VOC dataset) to extract all possible the best instances of an object

public class GABatchVoc {

	public GABatchVoc(String VOCPath,RomGraphNominal G,String XmlRes){
		RomXmlDoc RomDoc= new RomXmlDoc();
		Document Doc=RomDoc.CreateXmlDoc("results");
		//List all files VOC 
		ArrayList<String> testfiles=ReadTesFile(VOCPath);
		//FOR ALL
		for(int i=0;i<testfiles.size();i++){
			String f= testfiles.get(i);
			String idimage= (new File(f)).getName();
			// Drops the last four characters, the dot and the extension, so .../2008_000123.jpg
			// gives the id 2008_000123; every path from ReadTesFile ends in .jpg.
			idimage= idimage.substring(0, idimage.length()-4);
			System.out.println(idimage );
			PlanarImage pl=new HandlingImage().ReadImage(f);
			pl=new HandlingImage().addBlackBorderExtra(pl, 2);
			GAGraphSemantic GAGS=new GAGraphSemantic(pl, G, 6, 0.0, null, 100);
			GAGS.IdImage=idimage;
			GAGS.run();
			GAGS.WriteResults(Doc);
			RomDoc.enregistre(XmlRes+"tmp.xml", Doc);
		}	
		RomDoc.enregistre(XmlRes, Doc);
	}
	
	private  ArrayList<String> ReadTesFile(String path){
		// Paths are joined by plain concatenation, so VOCPath must end with a separator.
		String path1=path+"ImageSets/Layout/train.txt";
		String path2=path+"JPEGImages/";
		String[] data=new Tools().ReadTextFile(path1);
		ArrayList<String> out =new  ArrayList<String>();
		for(int i=0;i<data.length;i++){
			String s=data[i];
			// Every space-separated token on a line is tried as an image id, and only ids whose
			// JPEG exists are kept.
			String[] sub= s.split(" ");
			for(int j=0;j<sub.length;j++){
				String s2=sub[j];
				String s1=path2+s2+".jpg";
				if((new File(s1)).exists()) out.add(s1);
			}
		}
		System.out.println(out.size());
		return out;
	}

	public static void main(String[] args) {
		
		String message="Choose the Model or MetaModel (g file): "; 
	    JOptionPane.showMessageDialog(null,  message);
		String gbame=new DirectoryManager().ChooseFileGuiAWT();
		RomGraphNominal G = new RomGraphNominal(1,"none",gbame);
		G.ExtractFingerPrint();
		message="Choose the VOC2008 Dir"; 
	    JOptionPane.showMessageDialog(null,  message);
		String VOCPath=new DirectoryManager().ChooseDirectoryGuiAWT();
		
		// Create output directory
		(new File("./Output")).mkdir();
		new GABatchVoc(VOCPath, G, "./Output/res.xml");
		

	}

}
