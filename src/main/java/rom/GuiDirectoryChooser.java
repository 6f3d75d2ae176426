/*
 * Panel that opens a directory-only file chooser, starting in the working directory, with its
 * approve button labelled "Ok"; the second constructor also installs a FileMasque as the chooser's
 * file filter.
 */
package rom;

import java.awt.Dimension;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

import rom.FileManagment.FileMasque;

/** Cette classe permet a l'utilisateur de choisir quel repertoir il souhaite explorer
 * 
 *
 */
public class GuiDirectoryChooser extends JPanel {
    JButton go;
    JFileChooser chooser;
    String choosertitle;

  public GuiDirectoryChooser() {
    chooser = new JFileChooser();
    chooser.setCurrentDirectory(new java.io.File("."));
    chooser.setDialogTitle("DirectoryChooser");
   
   chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setApproveButtonText("Ok");
  }
  public GuiDirectoryChooser(FileMasque fm) {
	    chooser = new JFileChooser();
	    chooser.setCurrentDirectory(new java.io.File("."));
	    chooser.setDialogTitle("DirectoryChooser");

	    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	    chooser.setApproveButtonText("Ok");
	    chooser.setFileFilter(fm);
	  }

  /**
   * Shows the dialog modally with this panel as parent and returns the chooser even on cancel,
   * after printing a notice. The caller must read the selection from the chooser.
   */
  public JFileChooser GetDirectory() {
 
    int returnVal = chooser.showOpenDialog(this);
    if(returnVal != JFileChooser.APPROVE_OPTION) {
      System.out.println("No Selection ");
    }
    return chooser;   
  }
  
  public Dimension getPreferredSize(){
    return new Dimension(200, 200);
  }

}
