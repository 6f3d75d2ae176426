/*
 * Segments an ImageJ image with SMRSeg on a background thread. In automatic mode no region count
 * is given; otherwise the count comes from a text field. run() takes the RegionManagerLight from
 * the result, writes its false-colour image to file+"seg.tif", shows it and, if enabled, calls
 * vecto(). vecto() depends on the RML field that run() sets.
 */
package PriroMex;

import FennoRen.HandlingImage;

import JalroVel.RegionManagerFast;
import JalroVel.RegionManagerLight;

import ZalteNia.SMRSeg;

import ij.ImagePlus;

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

import org.apache.batik.swing.JSVGCanvas;

public class SMRThread extends Thread
{
	private JProgressBar jProgressBar;
	private JTextArea jTextArea;
	private ImagePlus IPl;
	private boolean Automatic;
	public RegionManagerLight RML;
	private boolean vectoenable;
	private String file;
	private int nbregion;
	
	SMRThread(JProgressBar jProgressBar, JTextArea jTextArea, ImagePlus ip, JTextField nbregions, boolean AutomaticS, boolean vec, String filename
			)
	{
		this.jProgressBar=jProgressBar;
		this.jTextArea=jTextArea;
	    this.IPl=ip;
		// The count is parsed even in automatic mode, so non-numeric text throws
		// NumberFormatException on the caller's thread.
		this.nbregion=Integer.parseInt(nbregions.getText());
		this.Automatic=AutomaticS;
		this.vectoenable=vec;
		this.file=filename;
	}


	

	public void run() 
	{
		PlanarImage Im=new HandlingImage().ImagePlusToJAI(IPl);
		
		SMRSeg SMR=null;
		 
		 //automatic
		 if(this.Automatic)
		 {
			 try 
			 {
				 SMR=new SMRSeg(Im);
			 } 
			 catch (NullPointerException e) 
			 {
				// Any of the caught exceptions only prints its stack trace and leaves SMR null.
				e.printStackTrace();
			 }
			 catch (IllegalArgumentException e) 
			 {
				e.printStackTrace();
			 } 
			 catch (InterruptedException e) 
			 {
				e.printStackTrace();
			 }
		 }
		 else
		 {
			 try 
			 {
				 SMR=new SMRSeg(Im,this.nbregion);
			 } 
			 catch (NullPointerException e) 
			 {
				e.printStackTrace();
			 }
			 catch (IllegalArgumentException e) 
			 {
				e.printStackTrace();
			} 
			 catch (InterruptedException e) 
			 {
				e.printStackTrace();
			}
		 }
	    
		 // A null SMR ends run() early, leaving the progress bar, RML and the output files
		 // unchanged.
		 if(SMR==null)
			 return;
		 this.RML=SMR.RML;
		 
		jProgressBar.setValue(90);

		PlanarImage tmp1=RML.GetSegmentedImageFalseColour();
		new HandlingImage().WriteImage(tmp1,this.file+"seg.tif");
		ImagePlus out = new ImagePlus(this.file+"seg.tif");
		// The title replaces the default taken from the file name.
		out.setTitle("Segmentation Results");
		out.show();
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
	    // RML comes from run(), so calling vecto() before run() has set it throws
	    // NullPointerException here.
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
	    ps.close();
	    
		JSVGCanvas svgCanvas = new JSVGCanvas();
		svgCanvas.setURI(new File(this.file+"reg.svg").toURI().toString());
		// The canvas matches the image size, and the enclosing pane and frame add 100 pixels in
		// each dimension.
		svgCanvas.setSize(this.IPl.getWidth(), this.IPl.getHeight());

		
		JScrollPane JP=new JScrollPane(svgCanvas);
		
		JP.setVisible(true);
		JP.setAutoscrolls(true);
		JP.setSize(this.IPl.getWidth()+100, this.IPl.getHeight()+100);
		JFrame jf=new JFrame("Vectorisation");
		jf.setSize(this.IPl.getWidth()+100, this.IPl.getHeight()+100);
		jf.add(JP);
		jf.getContentPane().add(JP);
		jf.setVisible(true);
    
    }

}
