/*
 * Builds a fixed-size Swing window with three separate strips. A learning panel starts
 * LearningStageThread from an image directory, an extraction method, a word count and a
 * representation. A decision panel starts ClassificationStageThread from either an index directory
 * or one query file, plus a graph distance and a signature directory. A bottom strip opens an
 * image in ImageJ and hands it to SMRThread through SmrRunListener. Every component is created
 * lazily by its getter, and getJContentPane calls all getters once, so click handlers can read the
 * fields directly. Batch runs both stages synchronously over a grid of settings, building class
 * subsets with MakeNClassDir and writing each stage's log to text files.
 */
package PriroMex;

import MelbeVio.BlobExtraction;
import MelbeVio.BlobGraph;
import MelbeVio.ClassificationStage;
import MelbeVio.LearningStage;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import ij.ImagePlus;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import rom.FileManagment.DirectoryManager;
import rom.RomGraphPkg.RomGraphNominal;
import rom.Tools;

public class FrameMain extends JFrame
{

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	/**
	 * Shared by the learning and decision threads: both receive this same bar.
	 */
	private JProgressBar jProgressBar = null;
	private JSplitPane jSplitPane = null;
	private JButton jButton = null;
	private JLabel jLabel = null;
	/**
	 * Image directory for learning; Batch also uses its text as the training source.
	 */
	private JTextField jTextField = null;
	private JButton jButton1 = null;
	private JLabel jLabel1 = null;
	private JComboBox jComboBox = null;
	private JLabel jLabel2 = null;
	private JTextField jTextField1 = null;
	private JButton jButton2 = null;
	private JScrollPane jScrollPane = null;
	/**
	 * Log of the learning panel; jButton1 also appends its mode message here.
	 */
	private JTextArea jTextArea = null;
	private JLabel jLabel3 = null;
	/**
	 * Directory to index; Batch uses its text as the test source.
	 */
	private JTextField jTextField2 = null;
	private JButton jButton11 = null;
	private JLabel jLabel31 = null;
	/**
	 * Query file for the decision panel; it is enabled only while it is the chosen source.
	 */
	private JTextField jTextField21 = null;
	private JButton jButton111 = null;
	private JLabel jLabel4 = null;
	private JLabel jLabel41 = null;
	private JLabel jLabel5 = null;
	/**
	 * Passed as the component itself, both to ClassificationStageThread and to every
	 * ClassificationStage built by Batch.
	 */
	private JCheckBox jCheckBox = null;
	private JLabel jLabel6 = null;
	private JComboBox jComboBox1 = null;
	private JButton jButton21 = null;
	private JScrollPane jScrollPane1 = null;
	/**
	 * Log of the decision panel, handed to ClassificationStageThread.
	 */
	private JTextArea jTextArea1 = null;
	private JLabel jLabel7 = null;
	private JLabel jLabel8 = null;
	private JComboBox jComboBox2 = null;
	private JLabel jLabel9 = null;
	private JTextField jTextField22 = null;
	private JButton jButton112 = null;
	private JButton jButton3 = null;
	// SMR segmentation strip at the bottom of the window: the image opened by jButton4 and its
	// output prefix, read by SmrRunListener.
	ImagePlus IPl1 = null;
	String Filename1 = null;
	private JButton jButton4 = null;
	private JLabel jLabel10 = null;
	private JTextField smrSettings = null;
	private JCheckBox smrOptionBox = null;
	private JCheckBox svgOutputBox = null;
	private JCheckBox otherOutputBox = null;
	private JButton jButton5 = null;
	private JButton jButton6 = null;
	private JScrollPane jScrollPane2 = null;
	private JTextArea logArea = null;
	private JProgressBar smrSource = null;

	/**
	 * This method initializes jProgressBar	
	 * 	
	 * @return javax.swing.JProgressBar	
	 */
	private JProgressBar getJProgressBar() {
		// Each getter creates its component on the first call and returns the same instance
		// afterwards; getJContentPane relies on this so that one call per component both builds
		// and registers it.
		if (jProgressBar == null) {
			jProgressBar = new JProgressBar();
			jProgressBar.setBounds(new Rectangle(-1, 553, 797, 20));
		}
		return jProgressBar;
	}

	/**
	 * This method initializes jSplitPane	
	 * 	
	 * @return javax.swing.JSplitPane	
	 */
	private JSplitPane getJSplitPane() {
		if (jSplitPane == null) {
			jSplitPane = new JSplitPane();
			// Narrow split pane used only as a visible divider between the learning and decision
			// panels; nothing is placed inside it.
			jSplitPane.setBounds(new Rectangle(391, 1, 11, 486));
		}
		return jSplitPane;
	}

	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setBounds(new Rectangle(260, 490, 269, 65));
			jButton.setText("Reference");
			jButton.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					System.out.println("actionPerformed()");
					String txt = "Authors: Paul Durand, Marie Lefort, Luc Bernard<br><br>Title: A Content Based Image Retrieval Method Using A Graph Representation.";
					String s = "";
					s = "<br><br>Contact : contact@mail.example";
					String abstracte = "<br><br><br> Abstract : Here, we propose an automatic approach to annotating and retrieving images. We assume that regions in an image can be described using a small vocabulary of blobs. Blobs are generated from image features using clustering. Each image sees its blobs structured into a graph, a blob adjacency graph. This representation is used to perform a similarity search into an image set. Hence, the user can express his need by giving a query image, and thereafter receiving as a result all similar images.";
					
					String ref0 = "<br><br><br> Paul Durand, Anne Petit, Marc Roux." +
					" A Graph Classification Approach Using a Multi-objective" +
					" Genetic Algorithm Application to Symbol Recognition In Graph-Based" +
					" Representations in Pattern Recognition, 6th IAPR-TC-15 International" +
					" Workshop GbRPR 2007, Lecture Notes in Computer Science, Francisco Escolano" +
					" and Mario Vento Eds., Springer, ISBN: 978-3-540-72902-0, 2007, Vol. 4538, pp. 361-370";
					String ref2 = "<br><br><br>Article (Pass1996)" +
					" Pass, G.; Zabih, R. & Miller, J. Comparing images using color coherence" +
					" vectors MULTIMEDIA '96: Proceedings of the fourth ACM international conference" +
					" on Multimedia, ACM, 1996, 65-73";
					
					String ref1 = "<br><br><br>Article (Stricker1995) Stricker, M. A. & Orengo, M. Niblack," +
					" W. & Jain, R. C. (ed.) Similarity of color images Proc. SPIE Vol. 2420, p. 381-392," +
					" Storage and Retrieval for Image and Video Databases III, Wayne Niblack; Ramesh C. Jain;" +
					" Eds., 1995, 2420, 381-392";
					String ref3 = "<br><br><br>Article (Jeon2003)" +
					" Jeon, J.; Lavrenko, V. & Manmatha, R. Automatic Image Annotation and Retrieval" +
					" using Cross-Media Relevance Models 2003";
					
					// The parts are joined in a fixed order, and each one begins with <br> breaks
					// so the HTML text keeps them apart.
					String All = txt+s+abstracte+ref0+ref1+ref2+ref3;
					// The whole HTML string goes to FrameHtmlPanel; the button does nothing else.
					new FrameHtmlPanel(All);
				}
			});
		}
		return jButton;
	}

	/**
	 * This method initializes jTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField() {
		if (jTextField == null) {
			jTextField = new JTextField();
			jTextField.setBounds(new Rectangle(135, 16, 177, 29));
		}
		return jTextField;
	}

	/**
	 * This method initializes jButton1	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton1() {
		if (jButton1 == null) {
			jButton1 = new JButton();
			jButton1.setBounds(new Rectangle(329, 16, 50, 29));
			jButton1.setText("...");
			jButton1.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					System.out.println("actionPerformed()");
					// The typed text is checked before the chooser runs, because the chooser then
					// replaces the field's content with the chosen directory.
					if (jTextField.getText().equals("toto"))
					{
						// jButton2 is already enabled when it is created, so in effect this branch
						// only adds the mode message to the learning log.
						jButton2.setEnabled(true);
						jTextArea.append("\n"); jTextArea.append("Admin Mode=On"); jTextArea.append("\n");
					}
					
					String dir = new DirectoryManager().ChooseDirectoryGuiAWT();
					jTextField.setText(dir);
				}
			});
		}
		return jButton1;
	}

	/**
	 * This method initializes jComboBox	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getJComboBox() {
		if (jComboBox == null) {
			jComboBox = new JComboBox();
			jComboBox.setBounds(new Rectangle(194, 59, 185, 32));
			// The items are BlobExtraction name constants; the selected one is passed as text to
			// LearningStageThread.
			jComboBox.addItem(new String(BlobExtraction.segmentation));
			jComboBox.addItem(new String(BlobExtraction.tree));		
			jComboBox.addItem(new String(BlobExtraction.interestpoints));
			jComboBox.addItem(new String(BlobExtraction.cadastralmap));
			jComboBox.addItem(new String(BlobExtraction.SIFT_STR));
		}
		return jComboBox;
	}

	/**
	 * This method initializes jTextField1	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField1() {
		if (jTextField1 == null) {
			jTextField1 = new JTextField();
			jTextField1.setBounds(new Rectangle(289, 106, 90, 30));
			// This default text is passed unparsed, as a string, to LearningStageThread as the
			// vocabulary size.
			jTextField1.setText("-1");
		}
		return jTextField1;
	}

	/**
	 * This method initializes jButton2	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton2() {
		if (jButton2 == null) {
			jButton2 = new JButton();
			jButton2.setBounds(new Rectangle(80, 223, 218, 45));
			jButton2.setEnabled(true);
			jButton2.setText("Run");
			jButton2.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					System.out.println("actionPerformed()");
					// Values are read at click time. jComboBox2's selection becomes a string by
					// concatenation, which gives "null" when nothing is selected. The work runs on
					// its own thread, not on the Swing event thread.
					LearningStageThread LST = new LearningStageThread(jTextField.getText(),(String)jComboBox.getSelectedItem(),jTextField1.getText(),jTextArea,jProgressBar,(jComboBox2.getSelectedItem()+""));
					LST.start();
				}
			});
		}
		return jButton2;
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setBounds(new Rectangle(17, 286, 360, 195));
			jScrollPane.setViewportView(getJTextArea());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jTextArea	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getJTextArea() {
		if (jTextArea == null) {
			jTextArea = new JTextArea();
			jTextArea.setText("Learning Stage DisAble. Admin Mode = Off");
		}
		return jTextArea;
	}

	/**
	 * This method initializes jTextField2	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField2() {
		if (jTextField2 == null) {
			jTextField2 = new JTextField();
			jTextField2.setBounds(new Rectangle(539, 15, 181, 30));
		}
		return jTextField2;
	}

	/**
	 * This method initializes jButton11	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton11() {
		if (jButton11 == null) {
			jButton11 = new JButton();
			jButton11.setBounds(new Rectangle(735, 16, 46, 27));
			jButton11.setText("...");
			jButton11.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					System.out.println("actionPerformed()");
					String dir = new DirectoryManager().ChooseDirectoryGuiAWT();
					jTextField2.setText(dir);
					
					// Choosing a directory enables jTextField2 and disables jTextField21, and
					// jButton111 does the opposite. After either button is used, only one source
					// field is enabled.
					jTextField21.setEnabled(false);
					jTextField2.setEnabled(true);
				}
			});
		}
		return jButton11;
	}

	/**
	 * This method initializes jTextField21	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField21() {
		if (jTextField21 == null) {
			jTextField21 = new JTextField();
			jTextField21.setBounds(new Rectangle(541, 60, 181, 31));
		}
		return jTextField21;
	}

	/**
	 * This method initializes jButton111	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton111() {
		if (jButton111 == null) {
			jButton111 = new JButton();
			jButton111.setBounds(new Rectangle(735, 58, 44, 31));
			jButton111.setText("...");
			jButton111.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					System.out.println("actionPerformed()");
					String file = new DirectoryManager().ChooseFileGuiAWT();
					jTextField21.setText(file);
					
					jTextField21.setEnabled(true);
					jTextField2.setEnabled(false);
				}
			});
		}
		return jButton111;
	}

	/**
	 * This method initializes jCheckBox	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getJCheckBox() {
		if (jCheckBox == null) {
			jCheckBox = new JCheckBox();
			jCheckBox.setBounds(new Rectangle(733, 106, 46, 30));
			jCheckBox.setEnabled(true);
			jCheckBox.setSelected(false);
			jCheckBox.setText("Yes");
		}
		return jCheckBox;
	}

	/**
	 * This method initializes jComboBox1	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getJComboBox1() {
		if (jComboBox1 == null) {
			jComboBox1 = new JComboBox();
			jComboBox1.setBounds(new Rectangle(539, 148, 242, 33));
			// Graph distance names from RomGraphNominal; Batch chooses between two of them itself
			// and never reads this box.
			jComboBox1.addItem(RomGraphNominal.GraphProbingLoprestiMethod);
			jComboBox1.addItem(RomGraphNominal.GraphProbingMethod);
			jComboBox1.addItem(RomGraphNominal.ProbeMatchingDistance);
		}
		return jComboBox1;
	}

	/**
	 * This method initializes jButton21	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton21() {
		if (jButton21 == null) {
			jButton21 = new JButton();
			jButton21.setBounds(new Rectangle(491, 221, 219, 49));
			jButton21.setText("Run");
			jButton21.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					System.out.println("actionPerformed()");
					// The components themselves are passed, so the thread gets their live text,
					// enabled state and selection; the signature directory is passed only as its
					// current text.
					ClassificationStageThread CST = new ClassificationStageThread(jTextField2,jTextField21,jCheckBox,jComboBox1,jTextArea1,jProgressBar,jTextField22.getText());
					CST.start();
				}
			});
		}
		return jButton21;
	}

	/**
	 * This method initializes jScrollPane1	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane1() {
		if (jScrollPane1 == null) {
			jScrollPane1 = new JScrollPane();
			jScrollPane1.setBounds(new Rectangle(421, 284, 352, 194));
			jScrollPane1.setViewportView(getJTextArea1());
		}
		return jScrollPane1;
	}

	/**
	 * This method initializes jTextArea1	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getJTextArea1() {
		if (jTextArea1 == null) {
			jTextArea1 = new JTextArea();
		}
		return jTextArea1;
	}

	/**
	 * This method initializes jComboBox2	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getJComboBox2() {
		if (jComboBox2 == null) {
			jComboBox2 = new JComboBox();
			jComboBox2.setBounds(new Rectangle(197, 149, 182, 29));
			jComboBox2.addItem(new String(BlobGraph.BoW));
			jComboBox2.addItem(new String(BlobGraph.TREE));
			jComboBox2.addItem(new String(BlobGraph.GBR));
			
		}
		return jComboBox2;
	}

	/**
	 * This method initializes jTextField22	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField22() {
		if (jTextField22 == null) {
			jTextField22 = new JTextField();
			jTextField22.setBounds(new Rectangle(538, 188, 189, 26));
			// Batch passes the same literal path on its own and does not read this field.
			jTextField22.setText("./Signature/");
		}
		return jTextField22;
	}

	/**
	 * This method initializes jButton112	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton112() {
		if (jButton112 == null) {
			jButton112 = new JButton();
			jButton112.setBounds(new Rectangle(747, 188, 35, 26));
			jButton112.setText("...");
			jButton112.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					System.out.println("actionPerformed()");
					String dir = new DirectoryManager().ChooseDirectoryGuiAWT();
					jTextField22.setText(dir);
				}
			});
		}
		return jButton112;
	}

	/**
	 * This method initializes jButton3	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton3() {
		if (jButton3 == null) {
			jButton3 = new JButton();
			jButton3.setBounds(new Rectangle(602, 503, 87, 37));
			jButton3.setText("Batch");
			jButton3.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					System.out.println("actionPerformed()");
					// Batch runs on this thread, the Swing event thread, so the window does not
					// repaint or respond until every combination has finished.
					String outdir = new DirectoryManager().ChooseDirectoryGuiAWT();
					Batch(jCheckBox,jTextField.getText(),jTextField2.getText(),outdir );
				}
			});
		}
		return jButton3;
	}
	/**
	 * This method initializes jButton4: opens the image to segment
	 */
	private JButton getJButton4() {
		if (jButton4 == null) {
			jButton4 = new JButton();
			jButton4.setBounds(new Rectangle(15, 580, 120, 30));
			jButton4.setText("Open Image");
			jButton4.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					// ImagePlus opens the chosen path and show puts it in an ImageJ window; both
					// fields keep this image until the next open and are read by SmrRunListener.
					Filename1 = new DirectoryManager().ChooseFileGuiAWT();
					IPl1 = new ImagePlus(Filename1);
					IPl1.show();
				}
			});
		}
		return jButton4;
	}

	/** SMR complexity Q (more regions when larger), used when not automatic */
	JTextField getSmrSettings() {
		if (smrSettings == null) {
			smrSettings = new JTextField();
			smrSettings.setBounds(new Rectangle(200, 580, 45, 30));
			// Passed to SMRThread as the component, so its text is not parsed here.
			smrSettings.setText("32");
		}
		return smrSettings;
	}

	/** Automatic number of regions */
	JCheckBox getSmrOptionBox() {
		if (smrOptionBox == null) {
			smrOptionBox = new JCheckBox();
			smrOptionBox.setBounds(new Rectangle(250, 580, 105, 30));
			smrOptionBox.setText("Automatic");
			smrOptionBox.setSelected(true);
		}
		return smrOptionBox;
	}

	/** Vectorisation to SVG */
	JCheckBox getSvgOutputBox() {
		if (svgOutputBox == null) {
			svgOutputBox = new JCheckBox();
			svgOutputBox.setBounds(new Rectangle(360, 580, 60, 30));
			svgOutputBox.setText("SVG");
			// SvgHintListener runs on each change of this box's model and clears the Image box
			// whenever SVG is selected.
			svgOutputBox.addChangeListener(new SvgHintListener(this));
		}
		return svgOutputBox;
	}

	/** Image output only */
	JCheckBox getOtherOutputBox() {
		if (otherOutputBox == null) {
			otherOutputBox = new JCheckBox();
			otherOutputBox.setBounds(new Rectangle(420, 580, 75, 30));
			otherOutputBox.setText("Image");
			// Starts selected while SVG starts cleared, so the two boxes begin in opposite states.
			otherOutputBox.setSelected(true);
		}
		return otherOutputBox;
	}

	/** Swaps the two output boxes */
	private JButton getJButton5() {
		if (jButton5 == null) {
			jButton5 = new JButton();
			jButton5.setBounds(new Rectangle(500, 580, 145, 30));
			jButton5.setText("Swap Output");
			jButton5.addActionListener(new ViewToggleListener(this));
		}
		return jButton5;
	}

	/** Runs the SMR segmentation of the opened image */
	JButton getJButton6() {
		if (jButton6 == null) {
			jButton6 = new JButton();
			jButton6.setBounds(new Rectangle(655, 580, 125, 30));
			jButton6.setText("Run SMR");
			jButton6.addActionListener(new SmrRunListener(this));
		}
		return jButton6;
	}

	private JScrollPane getJScrollPane2() {
		if (jScrollPane2 == null) {
			jScrollPane2 = new JScrollPane();
			jScrollPane2.setBounds(new Rectangle(15, 615, 765, 75));
			jScrollPane2.setViewportView(getLogArea());
		}
		return jScrollPane2;
	}

	/** Log of the SMR segmentation */
	JTextArea getLogArea() {
		if (logArea == null) {
			logArea = new JTextArea();
		}
		return logArea;
	}

	/** Progress of the SMR segmentation */
	JProgressBar getSmrSource() {
		if (smrSource == null) {
			smrSource = new JProgressBar();
			smrSource.setBounds(new Rectangle(-1, 695, 797, 20));
		}
		return smrSource;
	}

	/**
	 * Runs learning, then classification, for each class count N (5, 10, 20, 40, 80, 160, since
	 * doubling from 5 stops below 200), each vocabulary size K (10, 20, 40, 80, 160, 320) and each
	 * method and representation pair. traindir and testdir must end with a separator, because
	 * MakeNClassDir appends file names to them directly. Example: N=5, K=10 writes
	 * outdir/Test_Classe5_Word=10_<method>_<representation>.txt and the matching Train file.
	 */
	public void Batch(JCheckBox checkBox,String traindir,String testdir,String outdir)
	{
		String[] Methods 			= {BlobExtraction.segmentation, BlobExtraction.SIFT_STR};
		String[] Representation 	= {BlobGraph.BoW,BlobGraph.GBR};
		
		for (int N=5; N<200; N=N*2)
		{
			// Both subsets are rebuilt for each N; MakeNClassDir first empties ./Training/ and
			// ./Test/, so the previous subsets are removed.
			String train = (MakeNClassDir(N,traindir ,"./Training/"));
			String test  = (MakeNClassDir(N,testdir  ,"./Test/"));

			for (int K=10; K<=320; K*=2)
			{
				int kcluster = K;
				
				for (int met=0; met<Methods.length; met++)
				for (int rep=0; rep<Methods.length; rep++)
				{
					
					String NameOfFile = outdir + "/Test" + "_Classe" + N + "_Word=" + K + "_" + Methods[met] +"_"+ Representation[rep]+".txt";
					// A combination runs only when its Test file is absent and the method is not
					// SIFT_STR, so SIFT_STR entries never run here.
					if (!new File(NameOfFile).exists() && !Methods[met].equals(BlobExtraction.SIFT_STR))
						{
							/////////////////////// Learning Stages Beggin
							new Tools().MakeDirectoryForFile(NameOfFile);
							// Writing the empty Test file before learning marks the combination as
							// started, so a later rerun skips it even if this run stopped partway.
							new Tools().WriteStringInTextFile(NameOfFile, "");
							
							String BoW_or_Graph = Representation[rep];
							String method 		= Methods[met];
							String dir 			= train;
							// These are new, off-screen components. The text of textArea after the
							// LearningStage is constructed is saved as the Train file.
							JTextArea textArea = new JTextArea();
							JProgressBar progressBar = new JProgressBar();
							
							// Only the constructor is called, with the integer K rather than text
							// from a field; the object is not used afterwards.
							LearningStage LS = new LearningStage(dir,method,kcluster,textArea,progressBar,BoW_or_Graph);
							/////////////////////// Learning Stages Ended
							
							NameOfFile = outdir + "/Train" + "_Classe" + N + "_Word=" + K + "_" + Methods[met] +"_"+ Representation[rep]+".txt";
							new Tools().MakeDirectoryForFile(NameOfFile);
							new Tools().WriteStringInTextFile(NameOfFile, textArea.getText());
							
							/////////////////////// Classification Stages Beggin
						    JTextArea textArea1 = new JTextArea();
							String imdir 		= test;
							// The vocabulary file and signatures come from this fixed path, not
							// from jTextField22.
							String VocFile 		= "./Signature/";
							String[] imnames 	= new File(imdir).list();
							String graphdistancemethod;
							
							// BoW uses GraphProbingLoprestiMethod; every other representation,
							// here GBR, uses ProbeMatchingDistance.
							if (BoW_or_Graph.equals(BlobGraph.BoW))
								graphdistancemethod = RomGraphNominal.GraphProbingLoprestiMethod;
							else
								graphdistancemethod = RomGraphNominal.ProbeMatchingDistance;
							// imnames lists every entry of the test subset, and the progress bar
							// from the learning step is reused here.
							ClassificationStage CS = new ClassificationStage(imdir,VocFile  + "voc.txt",VocFile,imnames,checkBox,graphdistancemethod,textArea1,progressBar);
							
							/////////////////////// Classification Stages Ended
							NameOfFile = outdir + "/Test" + "_Classe" + N + "_Word=" + K + "_" + Methods[met] +"_"+ Representation[rep]+".txt";
							new Tools().MakeDirectoryForFile(NameOfFile);
							// Overwrites the empty marker file with the classification log.
							new Tools().WriteStringInTextFile(NameOfFile, textArea1.getText());
						}
				}
			}
		}
	}
	
	/**
	 * Copies the first n classes of traindir, taken in sorted file-name order, into dirout and
	 * returns dirout. A class is the part of a name before its first underscore. Example: with
	 * cat_1.jpg, cat_2.jpg, dog_1.png and n=1, only cat is chosen and both cat files are copied.
	 * traindir must be an existing directory whose path ends with a separator.
	 */
	private String MakeNClassDir(int n,String traindir,String dirout)
	{
		try {
			// Emptying dirout first keeps files from an earlier, larger subset out of this one; an
			// IOException is only printed.
			new DirectoryManager().recursifDelete(new File(dirout));
		} catch (IOException e) {e.printStackTrace();}
		
		String[] list = new File(traindir).list();
		List listt = Arrays.asList(list);
		// Arrays.asList is backed by list, so sorting listt orders list too, and list.length
		// equals the size of listt.
		Collections.sort(listt);
		
		Hashtable<String,String> classes = new Hashtable<String, String>();
		//Rechercher Class
		for (int i=0; i<list.length; i++)
		{
			String s = (String)listt.get(i);
			
			// Only names with these image extensions, in any letter case, can define a class.
			if ( (s.toLowerCase().endsWith(".jpg")==true) || (s.toLowerCase().endsWith(".tif")==true) || (s.toLowerCase().endsWith(".png")==true) || (s.toLowerCase().endsWith(".bmp")==true) || (s.toLowerCase().endsWith(".jpeg")==true))
			{
				String key = s.split("_")[0];
				// The first file seen for each key is recorded until n keys exist; keys that first
				// appear after that are ignored.
				if (!classes.containsKey(key) && classes.size()<n)
					classes.put(key, s);
			}
		}
		//Construire la Basse de trapp en fonction de Class.
		for (int i=0; i<list.length; i++)
		{
			//Read Classes
			String s = (String)listt.get(i);
			// This pass has no extension check, so any file whose prefix matches a chosen class is
			// copied, whether it is an image or not.
			String key = s.split("_")[0];
			
			//get hashtable
			if (classes.containsKey(key))
			{
				//write
				File src = new File(traindir+s);
				File dest= new File(dirout   +s);
				// The destination's parent directory is created before copying; a failed copy is
				// printed and the loop goes on.
				new Tools().MakeDirectoryForFile(dirout   +s);
				try {new DirectoryManager().copyFile(src, dest);	} 
				catch (IOException e) {e.printStackTrace();}
			}
		}
		return dirout;
	}
	
	public static void main(String[] args) 
	{
		// The frame is built on the Swing event thread, as Swing components require.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() 
			{
				FrameMain thisClass = new FrameMain();
				thisClass.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				thisClass.setVisible(true);
			}
		});
	}

	/**
	 * This is the default constructor
	 */
	public FrameMain() 
	{
		super();
		this.initialize();
	}
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() 
	{
			this.setSize(800, 750);
			// Fixed 800x750 size matches the absolute bounds below; resizing would not move any
			// component.
			this.setResizable(false);
			this.setContentPane(getJContentPane());
			this.setTitle("A Content Based Image Retrieval Method Using A Graph Representation  (Paul Durand )");
			this.setVisible(true);
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() 
	{	
		// Labels are created here rather than by getters. With the null layout each component is
		// placed by its own bounds, so the order in which they are added does not change any
		// position.
		if (jContentPane == null) 
		{		
			jLabel9 = new JLabel();
			jLabel9.setBounds(new Rectangle(422, 195, 104, 15));
			jLabel9.setText("Training Dir : ");
			jLabel8 = new JLabel();
			jLabel8.setBounds(new Rectangle(16, 149, 157, 27));
			jLabel8.setText("Representation : ");
			jLabel7 = new JLabel();
			jLabel7.setBounds(new Rectangle(438, 49, 77, 14));
			jLabel7.setText("         OR");
			jLabel6 = new JLabel();
			jLabel6.setBounds(new Rectangle(420, 149, 105, 29));
			jLabel6.setText("Graph Distance  :  ");
			jLabel5 = new JLabel();
			jLabel5.setBounds(new Rectangle(421, 105, 204, 26));
			jLabel5.setText("Add Image To the Learning base : ");
			jLabel41 = new JLabel();
			jLabel41.setBounds(new Rectangle(403, 0, 390, 14));
			jLabel41.setText("                                                     Decision Stage");
			jLabel4 = new JLabel();
			jLabel4.setBounds(new Rectangle(1, 0, 390, 15));
			jLabel4.setText("                                                     Learning Stage");
			jLabel31 = new JLabel();
			jLabel31.setBounds(new Rectangle(421, 63, 111, 27));
			jLabel31.setText("Image File : (Query)");
			jLabel3 = new JLabel();
			jLabel3.setBounds(new Rectangle(419, 14, 114, 33));
			jLabel3.setText("Directory To Index : ");
			jLabel2 = new JLabel();

			jLabel2.setBounds(new Rectangle(16, 106, 198, 31));
			jLabel2.setText("Visual Vocabulary --  Nb words : ");
			jLabel1 = new JLabel();
			jLabel1.setBounds(new Rectangle(17, 61, 157, 31));
			jLabel1.setText("Blob  Extraction Method : ");
			jLabel = new JLabel();
			jLabel.setBounds(new Rectangle(15, 17, 112, 26));
			jLabel.setText("Image Directory :");
			jContentPane = new JPanel();
			jContentPane.setLayout(null);
			jContentPane.add(getJProgressBar(), null);
			jContentPane.add(getJSplitPane(), null);
			jContentPane.add(getJButton(), null);
			jContentPane.add(jLabel, null);
			jContentPane.add(getJTextField(), null);
			jContentPane.add(getJButton1(), null);
			jContentPane.add(jLabel1, null);
			jContentPane.add(getJComboBox(), null);
			jContentPane.add(jLabel2, null);
			jContentPane.add(getJTextField1(), null);
			jContentPane.add(getJButton2(), null);
			jContentPane.add(getJScrollPane(), null);
			jContentPane.add(jLabel3, null);
			jContentPane.add(getJTextField2(), null);
			jContentPane.add(getJButton11(), null);
			jContentPane.add(jLabel31, null);
			jContentPane.add(getJTextField21(), null);
			jContentPane.add(getJButton111(), null);
			jContentPane.add(jLabel4, null);
			jContentPane.add(jLabel41, null);
			jContentPane.add(jLabel5, null);
			jContentPane.add(getJCheckBox(), null);
			jContentPane.add(jLabel6, null);
			jContentPane.add(getJComboBox1(), null);
			jContentPane.add(getJButton21(), null);
			jContentPane.add(getJScrollPane1(), null);
			jContentPane.add(jLabel7, null);
			jContentPane.add(jLabel8, null);
			jContentPane.add(getJComboBox2(), null);
			jContentPane.add(jLabel9, null);
			jContentPane.add(getJTextField22(), null);
			jContentPane.add(getJButton112(), null);
			jContentPane.add(getJButton3(), null);
			// The SMR strip starts at y=580, below the shared progress bar and inside the
			// 750-pixel height set in initialize.
			jLabel10 = new JLabel();
			jLabel10.setBounds(new Rectangle(145, 580, 55, 30));
			jLabel10.setText("SMR Q:");
			jContentPane.add(getJButton4(), null);
			jContentPane.add(jLabel10, null);
			jContentPane.add(getSmrSettings(), null);
			jContentPane.add(getSmrOptionBox(), null);
			jContentPane.add(getSvgOutputBox(), null);
			jContentPane.add(getOtherOutputBox(), null);
			jContentPane.add(getJButton5(), null);
			jContentPane.add(getJButton6(), null);
			jContentPane.add(getJScrollPane2(), null);
			jContentPane.add(getSmrSource(), null);
		}
		
		return jContentPane;
	}

}
