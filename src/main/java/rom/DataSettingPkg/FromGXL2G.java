/*
 * Converts a directory of GXL graph files into .g files for several splits. main asks for the
 * directory, and the constructor reads each .gxl file with GLX2G, which labels every node by
 * quantizing its first two float values with MakeNodeLabel. Each graph is written to the training
 * or test folder of every size bucket its name matches, and of the combined 5-15-25-35 output. In
 * each bucket, one file in four goes to test.
 */
package rom.DataSettingPkg;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

import rom.RomGraphPkg.RomEdgeNominal;
import rom.RomGraphPkg.RomGraphNominal;
import rom.RomGraphPkg.RomNodeNominal;
import rom.RomXmlDocPkg.RomXmlDoc;

public class FromGXL2G {

	public static void main(String[] args) throws JDOMException, IOException {
		String message="Choose the GLX Graph Directory ";
		JOptionPane.showMessageDialog(null, message); 
		String dir=FromGXL2G.ChooseImageDir();
		if(dir==null)
			return;
		// A separator is appended to the chosen path before it is passed to the constructor.
		dir=dir+"/";
		
		FromGXL2G e= new FromGXL2G(dir);
		

	}
	 public FromGXL2G(String dir) throws JDOMException, IOException
	{
		String Output5="./Output/5/";String Output15="./Output/15/";
		String Output25="./Output/25/";String Output35="./Output/35/";String OutputAll="./Output/5-15-25-35/";
		new File(Output5).mkdirs();
		new File(Output15).mkdirs();
		new File(Output25).mkdirs();
		new File(Output35).mkdirs();
		int count5=0;
		int count15=0;
		int count25=0;
		int count35=0;
		int countAll=0;
	
		// dir must be a readable directory; otherwise listFiles returns null and files.length
		// throws.
		File[] files=new File(dir).listFiles();
		
		for(int i=0;i<files.length;i++)
		{
			// The lowercased path is only used to test the extension; GLX2G reads the original path.
			String str=files[i].toString().toLowerCase();
			if(str.endsWith(".gxl"))
			{
				String filemane=files[i].getName();
				// The class id is the first underscore-separated segment from its first 0 onward,
				// parsed as an int: a name starting sym012_ gives 012 and id 12. A segment with no
				// 0 makes substring throw, and non-digits after the 0 make parseInt throw.
				String symbol=filemane.split("_")[0];
				String classe=symbol.substring(symbol.indexOf("0"));
				int idclass=Integer.parseInt(classe);
				
				System.out.println(str);
				RomGraphNominal g=GLX2G(files[i].toString());
				if(filemane.indexOf("_5.vec")!=-1)
				{
					// Each bucket has its own counter: matching files 1, 5, 9 and so on (count 0,
					// 4, 8) go to test and the others to training.
					if(count5%4!=0)
						g.WriteGFormat(Output5+"training/"+"symbol"+idclass+filemane+".g");
					else
						g.WriteGFormat(Output5+"test/"+"symbol"+idclass+filemane+".g");
					count5++;
				}
				if(filemane.indexOf("_15.vec")!=-1)
				{
					if(count15%4!=0)
						g.WriteGFormat(Output15+"training/"+"symbol"+idclass+filemane+".g");
					else
						g.WriteGFormat(Output15+"test/"+"symbol"+idclass+filemane+".g");
					count15++;
				}
				if(filemane.indexOf("_25.vec")!=-1)
				{
					if(count25%4!=0)
						g.WriteGFormat(Output25+"training/"+"symbol"+idclass+filemane+".g");
					else
						g.WriteGFormat(Output25+"test/"+"symbol"+idclass+filemane+".g");
					count25++;
				}
				if(filemane.indexOf("_35.vec")!=-1)
				{
					if(count35%4!=0)
						g.WriteGFormat(Output35+"training/"+"symbol"+idclass+filemane+".g");
					else
						g.WriteGFormat(Output35+"test/"+"symbol"+idclass+filemane+".g");
					count35++;
				}
				// Every .gxl file also goes to the combined output, split by its own counter, so a
				// file can be written twice.
				if(countAll%4!=0)
					g.WriteGFormat(OutputAll+"training/"+"symbol"+idclass+filemane+".g");
				else
					g.WriteGFormat(OutputAll+"test/"+"symbol"+idclass+filemane+".g");
				countAll++;
			}
		}
	
		
		
	}
	/**
	 * Read a GXL file and build the corresponding nominal graph
	 * @param GLXfile
	 * @return the graph
	 * @throws JDOMException 
	 * @throws IOException 
	 */
	 public RomGraphNominal GLX2G(String GLXfile) throws JDOMException, IOException
	{
		RomGraphNominal g=new RomGraphNominal(false,1,"0");
		RomXmlDoc GLXDoc=new RomXmlDoc();
		GLXDoc.ReadXmlDoc(GLXfile);
		Document doc=GLXDoc.GetXmlDoc(GLXfile);
		Element Root=doc.getRootElement();
		Element graphdoc=Root.getChild("graph");
		// Each node's first two child elements must each hold a float child; these are read as x
		// and y.
		List nodes=graphdoc.getChildren("node");
		for(int i=0;i<nodes.size();i++)
		{
			Element node=(Element)nodes.get(i);
			int idnode=node.getAttribute("id").getIntValue();
			List en=node.getChildren();
			Element e1=(Element) en.get(0);
			Element val=e1.getChild("float");
			double x=Double.parseDouble(val.getValue());
			Element e2=(Element)en.get(1);
			val=e2.getChild("float");
			double y=Double.parseDouble(val.getValue());
			String lab=this.MakeNodeLabel(x, y);
			RomNodeNominal N=new RomNodeNominal(idnode,lab);
			g.AddNode(N);
			
		}
		List edges=graphdoc.getChildren("edge");
		for(int i=0;i<edges.size();i++)
		{
			Element edge=(Element)edges.get(i);
			int idsource=edge.getAttribute("from").getIntValue();
			int idtarget=edge.getAttribute("to").getIntValue();
			List en=edge.getChildren();
			Element e1=(Element) en.get(0);
			Element val=e1.getChild("float");
			double len=Double.parseDouble(val.getValue());
			// Every edge gets the same label, 1, whatever the float in its first child.
			RomEdgeNominal E=new RomEdgeNominal(idsource,idtarget,"1");
			g.AddEdge(E);
			
		}
		
		
		return g;
			
	}
	/**
	 * Make a label for a node using the coordinates x and y
	 * @param x
	 * @param y
	 * @return The Label of the node
	 */
	 public String MakeNodeLabel(double x,double y)
	{
		
		// With step 16, the coordinates (20, 5) give the label 32_16, so nearby points share a
		// label.
		String labx=MakeLabel(x,16);
		String laby=MakeLabel(y,16);
		
		return labx+"_"+laby;
	}

	/**
	 * Convert a number to a Label
	 * @param x
	 * @param rate The quantization step applied to the number x
	 * @return
	 */
	private String MakeLabel(double x, int rate) {
		int i;
		String labx="";
		// The empty loop steps i by rate until i >= x, which gives the smallest multiple of rate
		// not below x. For example, x=20 with rate 16 runs 0, 16, 32 and returns 32; x=16 returns
		// 16; any x <= 0 returns 0.
		for(i=0;i<x;i+=rate);
		labx=""+i;
		
		return labx;
		
	}
	/**
	 * Pop up a File browser and choose a Directory
	 * @return The directory path  as a string
	 */
	public static String  ChooseImageDir()
	{
		JFileChooser FC=new JFileChooser();
		FC.setCurrentDirectory(new File("."));
		FC.setDialogTitle("FileDirectory");
		FC.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		String relative="";
		// Returns the absolute path on approval and null on cancel or error; main stops on null.
		int returnVal=FC.showOpenDialog(null);
		if (returnVal==JFileChooser.APPROVE_OPTION)
		{
			relative=FC.getSelectedFile().getAbsolutePath();
			
			return relative;
			
		}
		else 
		{
			System.out.println("No Selection ");
			return null;
		}
		
	}
	

}
