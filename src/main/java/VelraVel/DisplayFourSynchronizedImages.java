/*
 * Shows four images in a 2x2 grid of scroll panes whose scroll bars move together. It extends
 * DisplayThreeSynchronizedImages, using the inherited panes jsp1 to jsp3, and adds a fourth pane.
 * Its listener copies any bar's value to the same bar of the other three panes. main picks four
 * files with ChooseImageGui, loads them with JAI and opens the viewer in a frame.
 */
package VelraVel;

import java.awt.GridLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.image.RenderedImage;
import java.io.File;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class DisplayFourSynchronizedImages  extends DisplayThreeSynchronizedImages implements AdjustmentListener{


	    protected DisplayJAIWithPixelInfo dj4;
	    protected JScrollPane jsp4;

	    /**
	     * Setting a 2x2 GridLayout after super and then adding jsp4 gives every pane its own cell.
	     * Only jsp4's bars are registered with this listener here; events from jsp1 to jsp3 are
	     * handled as well once those bars are registered.
	     */
	    public DisplayFourSynchronizedImages(RenderedImage im1, RenderedImage im2, RenderedImage im3,RenderedImage im4) {

	        super(im1,im2,im3);

	        setLayout(new GridLayout(2, 2));

	        dj4 = new DisplayJAIWithPixelInfo(im4);
	        jsp4 = new JScrollPane(dj4);
	        add(jsp4);

	        jsp4.getHorizontalScrollBar().addAdjustmentListener(this);
	        jsp4.getVerticalScrollBar().addAdjustmentListener(this);

	    }

	    public void setImage4(RenderedImage newimage) {
	        dj4.set(newimage);
	        repaint();
	    }

	    public RenderedImage getImage4() {
	        return dj4.getSource();
	    }

	    public DisplayJAIWithPixelInfo getDisplayJAIComponent4() {
	        return dj4;
	    }

	    /**
	     * Each branch copies the moved bar's value to the matching bar of the other three panes,
	     * so dragging jsp2's horizontal bar to 120 sets jsp1, jsp3 and jsp4 to 120 horizontally.
	     * The copies raise their own events and reach this method again. The default Swing model
	     * raises no event for a bar set to the value it already holds, which ends the cascade once
	     * every bar has taken the value.
	     */
	    @Override
	    public void adjustmentValueChanged(AdjustmentEvent e) {


	        if (e.getSource() == jsp1.getHorizontalScrollBar()) {

	            jsp2.getHorizontalScrollBar().setValue(e.getValue());
	            jsp3.getHorizontalScrollBar().setValue(e.getValue());
	            jsp4.getHorizontalScrollBar().setValue(e.getValue());


	        }

	        if (e.getSource() == jsp1.getVerticalScrollBar()) {

	            jsp2.getVerticalScrollBar().setValue(e.getValue());
	            jsp3.getVerticalScrollBar().setValue(e.getValue());
	            jsp4.getVerticalScrollBar().setValue(e.getValue());


	        }

	         if (e.getSource() == jsp2.getHorizontalScrollBar()) {

	            jsp1.getHorizontalScrollBar().setValue(e.getValue());
	            jsp3.getHorizontalScrollBar().setValue(e.getValue());
	            jsp4.getHorizontalScrollBar().setValue(e.getValue());

	        }


	        if (e.getSource() == jsp2.getVerticalScrollBar()) {

	            jsp1.getVerticalScrollBar().setValue(e.getValue());
	            jsp3.getVerticalScrollBar().setValue(e.getValue());
	            jsp4.getVerticalScrollBar().setValue(e.getValue());

	        }


	        if (e.getSource() == jsp3.getHorizontalScrollBar()){
	        	 
	        	 jsp1.getHorizontalScrollBar().setValue(e.getValue());
		         jsp2.getHorizontalScrollBar().setValue(e.getValue());
		         jsp4.getHorizontalScrollBar().setValue(e.getValue());

	       }

	        if (e.getSource() == jsp3.getVerticalScrollBar()){
	        	 
	        	 jsp1.getVerticalScrollBar().setValue(e.getValue());
		         jsp2.getVerticalScrollBar().setValue(e.getValue());
		         jsp4.getVerticalScrollBar().setValue(e.getValue());

	       }
	        
	        if (e.getSource() == jsp4.getHorizontalScrollBar()){
	        	 
	        	 jsp1.getHorizontalScrollBar().setValue(e.getValue());
	        	 jsp2.getHorizontalScrollBar().setValue(e.getValue());
	        	 jsp3.getHorizontalScrollBar().setValue(e.getValue());

	       }
	        
	        if (e.getSource() == jsp4.getVerticalScrollBar()){
	        	 
	        	 jsp1.getVerticalScrollBar().setValue(e.getValue());
		         jsp2.getVerticalScrollBar().setValue(e.getValue());
		         jsp3.getVerticalScrollBar().setValue(e.getValue());

	       }
	 }

	 public static void main(String[] str){
		 
		 String im1 = ChooseImageGui();
		 String im2 = ChooseImageGui();
		 String im3 = ChooseImageGui();
		 String im4 = ChooseImageGui();
		 
		 // If any of the four dialogs is cancelled, main returns before any image is loaded.
		 if (im1 == null || im2 == null || im3 == null || im4 == null) {
			 return;
		 }
		 
		 PlanarImage image1 = JAI.create("fileload", im1);
		 PlanarImage image2 = JAI.create("fileload", im2);
		 PlanarImage image3 = JAI.create("fileload", im3);
		 PlanarImage image4 = JAI.create("fileload", im4);
		 
		 DisplayFourSynchronizedImages DTI = new DisplayFourSynchronizedImages(image1,image2,image3,image4);
		 
		 JFrame J = new JFrame();
		 // pack sizes the frame to the viewer's preferred size; no close operation is set, so
		 // closing the frame only hides it.
		 J.getContentPane().add(DTI);
		 J.pack();
		 
		 J.setVisible(true);
		 
	 } 
	 
	  /**
	   * Returns the chosen file's absolute path. Returns null when the dialog is
	   * cancelled or closed.
	   */
	  public static String ChooseImageGui(){
			
			JFileChooser FC = new JFileChooser();
	    	// The dialog opens in the working directory and accepts only files, not directories.
	    	FC.setCurrentDirectory(new File("."));
	    	FC.setDialogTitle("FileChooser");
	    	FC.setFileSelectionMode(JFileChooser.FILES_ONLY);
	     	     	
	    	
	    	if(FC.showOpenDialog(null)==JFileChooser.APPROVE_OPTION){
	    	    
	    	    String relative = FC.getSelectedFile().getAbsolutePath();
	    	    
	    	     return relative;
			}
	    		else{
	    			System.out.println("No Selection ");
	    			return null;
	    		}
		}
	 
}
