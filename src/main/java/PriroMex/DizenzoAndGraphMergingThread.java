/*
 * Segments an ImageJ image on a background thread. run() builds an inverted, scaled gradient
 * image, thresholds it and labels it. In automatic mode it first filters connected components and
 * relabels them. It then merges regions of a RegionManagerLight adjacency graph and writes a
 * false-colour result to file+"seg.tif". The progress bar steps through 10, 30, 60, 90 and 100.
 * When vectorization is on, vecto() uses the RML field that run() sets to write and show
 * file+"reg.svg", so it must not run before run() has finished.
 */
package PriroMex;

import FennoRen.HandlingImage;

import JalroVel.RegionManagerFast;
import JalroVel.RegionManagerLight;

import GarleZo.GraphConnectedComponentFilter;

import ij.ImagePlus;
import ij.process.ImageConverter;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

import javax.media.jai.PlanarImage;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import morphology.BinaryLabel8_;

import org.apache.batik.swing.JSVGCanvas;

import rom.ImageProcessingPkg.Binaryzation;
import rom.RomExceptionPkg.RomException;

public class DizenzoAndGraphMergingThread extends Thread
{
	private JProgressBar jProgressBar;
	private JTextArea jTextArea;
	private ImagePlus IPl;
	private double forcegrad;
	private int sizereg;
	private double colordist;
	private boolean Automatic;
	public RegionManagerLight RML;
	private boolean vectoenable;
	private String file;
	
	DizenzoAndGraphMergingThread(JProgressBar jProgressBar, JTextArea jTextArea, ImagePlus ip,  
			JTextField force,	
			JTextField size,
			JTextField colordistance,
			boolean AutomaticS,
			boolean vec,
			String filename
			)
	{
		this.jProgressBar=jProgressBar;
		this.jTextArea=jTextArea;
	    this.IPl=ip;
		// All three fields are parsed even in automatic mode, so non-numeric text throws
		// NumberFormatException here, on the caller's thread.
		this.forcegrad=Double.parseDouble(force.getText());
		this.sizereg=Integer.parseInt(size.getText());
		this.colordist=Double.parseDouble(colordistance.getText());
		this.Automatic=AutomaticS;
		this.vectoenable=vec;
		


		//Automatic mode overrides the given parameters
		if(this.Automatic)
		{
			// Automatic values: gradient factor 3 and size 50; colordist 0 makes run() skip the
			// third merge pass.
			this.forcegrad=3;
			this.sizereg=50;
			this.colordist=0;			
		}
		
		this.file=filename;
		
		
	}


	public void run() 
	{
		
		// The gradient is computed on a cropped copy of the processor, so the pixels of IPl itself
		// are left for imsource and vecto().
		ImagePlus grad=new ImagePlus("Gradient",IPl.getProcessor().crop());
		grad.getProcessor().convertToFloat();
		grad.getProcessor().findEdges();
		// Edge strength is scaled by forcegrad before the 8-bit conversion; with factor 3 an edge
		// value of 40 becomes 120.
		grad.getProcessor().multiply(this.forcegrad);
		new ImageConverter(grad).convertToGray8();
		// Inverting makes edges dark and region interiors bright before the threshold and
		// labelling.
		grad.getProcessor().invert();
		
		grad.show();
		
		jProgressBar.setValue(10);
		
		grad.getProcessor().autoThreshold();
		
		BinaryLabel8_ P8 =new BinaryLabel8_(grad,true);
		
		//CV_8U
		PlanarImage bina =new HandlingImage().ImagePlusToJAI(grad);
		
		bina=new Binaryzation().Binaryzation(bina);

		PlanarImage imsource =new HandlingImage().ImagePlusToJAI(this.IPl);

		
		//CV_8S
		PlanarImage imlabel =new HandlingImage().ImagePlusToJAI(P8.imlabel);
		
		jProgressBar.setValue(30);

		
		
    	 //automatic mode: filter the connected components first
		if(this.Automatic)
		{
			
			try 
			{
				
    			//CV_8U
				GraphConnectedComponentFilter GCCF = new GraphConnectedComponentFilter(bina,false,0,0);
				
				// The temporary ARFF file name uses file as its prefix, so it sits beside the
				// other outputs.
				GCCF.RMF.DeleteSmallSurfaceRegionClustering(this.file+"tmpout.arff",2,1);

				//CV_8U
				bina = GCCF.RMF.GetSegmentedImageTrueColourBW();	

			}
			catch (Exception e) 
			{

				// On failure bina keeps the unfiltered binarization, and the pipeline continues
				// with it.
				e.printStackTrace();
			}
			
			
			//convert to 8S

			ImagePlus tmp=new ImagePlus("tmp",bina.getAsBufferedImage());
		     new ImageConverter(tmp).convertToGray8();
		     
		     // The filtered binary is labelled again, so imlabel matches the filtered components
		     // and not the first labelling.
		     P8 =new BinaryLabel8_(tmp,true);
		     

			imlabel = new HandlingImage().ImagePlusToJAI(P8.imlabel);
			
		}

		
		jProgressBar.setValue(60);
		
		RegionManagerLight RML=new RegionManagerLight(imlabel,imsource);
		
		RML.BuildAdjacencyGraph();
		
		try {
			// Each pass keeps one argument at its maximum value: first 10, then sizereg, then
			// colordist only when it is positive.
			RML.MergeRegionInRAG(10, Double.MAX_VALUE);
			RML.MergeRegionInRAG(this.sizereg, Double.MAX_VALUE);
			if(this.colordist>0)
			RML.MergeRegionInRAG(Integer.MAX_VALUE, this.colordist);
		} catch (RomException e) {
			// A RomException skips the remaining passes, but the partly merged result is still
			// written.
			e.printStackTrace();
		}
		jProgressBar.setValue(90);

		PlanarImage tmp1=RML.GetSegmentedImageFalseColour();
		// The segmentation goes to disk first and is then reopened from that file for display.
		new HandlingImage().WriteImage(tmp1,this.file+"seg.tif");
		ImagePlus out = new ImagePlus(this.file+"seg.tif");
		out.show();
		
		
		// The field is set only here, after the result has been written. Until then it stays null
		// for vecto() and outside readers, since the local variable of the same name shadows it.
		this.RML=RML;
		
		jProgressBar.setValue(100);
		
		if(vectoenable)
		vecto();


	}


	
	  /**
     *
     * @param args the arguments
     */
    public static void main(String[] args) {
        
    }
    
    public void vecto()
    {
	    
		this.jTextArea.append("Vectorization on the way");
	    this.jTextArea.append("\n");
	    // The label image takes a round trip through file+"ImLabel.tif" to build the
	    // RegionManagerFast from a file.
	    this.RML.WriteSegmentedImageLabel(this.file+"ImLabel.tif");
		PlanarImage tmp=new HandlingImage().ReadImage(this.file+"ImLabel.tif");
		PlanarImage tmp1 = new HandlingImage().ImagePlusToJAI(this.IPl);
		RegionManagerFast RM= new RegionManagerFast(tmp,tmp1);


		
		PrintStream ps=null;
	
		try 
		{
			ps = new PrintStream(new DataOutputStream(new FileOutputStream(this.file+"reg.svg")));
		} 
		catch (FileNotFoundException e1) 
		{

			e1.printStackTrace();
			// If the SVG file cannot be opened, no frame is shown.
			return;
		}
				
	    RM.WriteSVG(ps,0,0,this.jProgressBar);
	    // The stream is closed before the canvas loads the file from its URI.
	    ps.close();
	    
		JSVGCanvas svgCanvas = new JSVGCanvas();
		svgCanvas.setURI(new File(this.file+"reg.svg").toURI().toString());
		svgCanvas.setSize(this.IPl.getWidth(), this.IPl.getHeight());

		
		JScrollPane JP=new JScrollPane(svgCanvas);
		
		JP.setVisible(true);
		JP.setAutoscrolls(true);
		// Pane and frame are 100 pixels larger than the image in each dimension; a 640x480 image
		// gives 740x580.
		JP.setSize(this.IPl.getWidth()+100, this.IPl.getHeight()+100);
		JFrame jf=new JFrame("Vectorisation");
		jf.setSize(this.IPl.getWidth()+100, this.IPl.getHeight()+100);
		jf.add(JP);
		jf.getContentPane().add(JP);
		jf.setVisible(true);
  
	    
    }

}
