/*
 * Runs a ClassificationStage on a background thread, using image names and settings read from
 * Swing controls when the thread object is built. When textField2 is enabled, every entry of that
 * directory is passed on. Otherwise the single path in textField21 is split into its parent
 * directory and file name. run() passes the training directory together with its "voc.txt" file.
 */
package PriroMex;

import MelbeVio.ClassificationStage;

import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ClassificationStageThread extends Thread
{
    
    private String imdir;
	private String [] imnames;
	private  JCheckBox checkBox;
	private String graphdistancemethod;
    private JTextArea textArea1;
    private JProgressBar progressBar;
    private String TrainingDir;

       
	
	public ClassificationStageThread(JTextField textField2, JTextField textField21, JCheckBox checkBox, JComboBox comboBox1, JTextArea textArea1, JProgressBar progressBar, String TrainingDir)
    {
		String [] files = null;
		String dir =null;	
		if (textField2.isEnabled())
		{
			dir = textField2.getText() ;
			// File.list returns null when dir is not a readable directory, so the null is replaced
			// by an empty array and imnames is never null.
			files = new File(dir).list();
			if (files == null)
				files = new String[0];
			
			System.out.println("directory: " +dir);
			if (files.length > 0)
				System.out.println("file: " +files[0]);
		}
		else
		{
			String path = textField21.getText() ;
			
			String name = new File(path).getName();
			// getParent returns null for a bare name, so "a.png" gives imdir null and imnames
			// {"a.png"}.
			dir = new File(path).getParent() ;
			
			System.out.println(dir);
			
			files = new String[1];
			files[0]= name; 
			System.out.println("directory: " +dir);
			System.out.println("file: " +files[0]);
		}
		
		imdir=dir;
     	imnames = files;
		this.checkBox = checkBox;
		// The combo selection is read once, at construction; it is null if nothing is selected.
		this.graphdistancemethod = (String) comboBox1.getSelectedItem();
		this.textArea1 = textArea1;
		this.progressBar = progressBar;
		this.TrainingDir=TrainingDir;
		
    }
    public void run() {
    	   // TrainingDir is joined by plain concatenation, so it must end with a separator:
    	   // "train/" gives "train/voc.txt". The new object is not kept, so this constructor call
    	   // is all that run() does.
    	   new ClassificationStage(imdir,TrainingDir+"voc.txt",TrainingDir,imnames,checkBox, graphdistancemethod, textArea1, progressBar );
    }
    
    /**
     *
     * @param args the arguments
     */
    public static void main(String[] args) 
    {
        
    }

}
