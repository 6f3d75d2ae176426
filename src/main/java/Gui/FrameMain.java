/*
 * Builds a fixed-size main window whose buttons either start a MainFrameThread with an integer
 * task code or open a FrameHtmlPanel showing help text. Every component is created lazily by its
 * getter on the first call and cached in a field for later calls. initialize assembles them
 * through getJContentPane. All MainFrameThread instances receive the same jProgressBar and
 * jTextArea. Because the listeners read those fields only when clicked, the fields are filled
 * before any click can happen. The two static chooser methods return null on cancel, so every
 * caller has to handle that case.
 */
package Gui;

import JalleMex.MainFrameThread;
import PriroMex.FrameHtmlPanel;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

/**
 * This class contains the Main Interface of The Application.
 * It starts the graph building, median graphs, prototype learning, classification and batch tasks.
 */


public class FrameMain extends JFrame {

	private JPanel jContentPane = null;
	private JButton jButton = null;
	private JButton jButton1 = null;
	private JButton jButton2 = null;
	private JButton jButton3 = null;
	private JButton jButton4 = null;
	private JButton jButton5 = null;
	private JScrollPane jScrollPane = null;
	/**
	 * The output area shared by every task thread; it is built by getJTextArea when getJScrollPane
	 * wraps it.
	 */
	private JTextArea jTextArea = null;
	private JButton jButton6 = null;
	/**
	 * Spans the window's full width under the buttons and is handed, together with jTextArea, to
	 * each MainFrameThread.
	 */
	private JProgressBar jProgressBar = null;
	private JSplitPane jSplitPane = null;
	private JButton jButton7 = null;
	private JButton jButton8 = null;
	private JButton jButton9 = null;


	/**
	 * This is the default constructor
	 */
	public FrameMain() throws HeadlessException {
		// Every constructor calls initialize, so the window is built and made visible during
		// construction.
		super();
		initialize();
	}

	/**
	 * 
	 * @param gc
	 */
	public FrameMain(GraphicsConfiguration gc) {
		super(gc);
		initialize();
	}

	/**
	 * 
	 * @param title
	 * @see java.awt.Frame#Frame(String)
	 */
	public FrameMain(String title) throws HeadlessException {
		super(title);
		initialize();
	}

	/**
	 * 
	 * @param title
	 * @param gc
	 */
	public FrameMain(String title, GraphicsConfiguration gc) {
		super(title, gc);
		initialize();
	}

	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setBounds(new Rectangle(31, 16, 213, 56));
			jButton.setText("Symbol To Graph");
			jButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					// The code 1 marks this button's task; the other launch buttons pass 2 (Graph
					// Learning), 3 (Graph Classification), 4 (Median Graphs) and 5 (Batch).
					MainFrameThread mft=new MainFrameThread(jProgressBar,jTextArea,1);
					mft.start();
				}
			});
		}
		return jButton;
	}
	/**
	 * Opens a file-only chooser at the process working directory. It returns the absolute path
	 * as selected, or null when the dialog is cancelled or closed, so callers must check for null.
	 */
	public static String ChooseImageGui () 
	{

		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new java.io.File("."));
		chooser.setDialogTitle("FileChooser");
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// With a null parent the dialog has no owner frame; any result other than approve, such as
		// cancel or closing the dialog, leads to the null branch.
		if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) { 
			String path=chooser.getSelectedFile().getAbsolutePath();
			return path;
		}
		else {
			System.out.println("No Selection ");
			return null;
		}
	}      
	/**
	 * Same as ChooseImageGui, but only directories can be picked. It returns the
	 * absolute path, or null when nothing is selected.
	 */
	public static String ChooseImageDir () 
	{

		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new java.io.File("."));
		chooser.setDialogTitle("FileDirectory");
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) { 
			String path=chooser.getSelectedFile().getAbsolutePath();
			return path;
		}
		else {
			System.out.println("No Selection ");
			return null;
		}
	}      
	/**
	 * This method initializes jButton1	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton1() {
		if (jButton1 == null) {
			jButton1 = new JButton();
			// No bounds are set because this button sits in the right half of jSplitPane, which
			// sizes it; the HTML label lets the text wrap onto two centred lines.
			jButton1.setText("<html><center>Graph Learning<br> A Reduction Scheme for Structural Data</html>");
			jButton1.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					MainFrameThread mft=new MainFrameThread(jProgressBar,jTextArea,2);
					mft.start();
				}
			});

		}
		return jButton1;
	}

	/**
	 * This method initializes jButton2	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton2() {
		if (jButton2 == null) {
			jButton2 = new JButton();
			// With the content pane's null layout these bounds alone place the button, below the
			// split pane, which ends at y 198.
			jButton2.setBounds(new Rectangle(29, 292, 212, 61));
			jButton2.setText("Graph Classification");
			jButton2.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					MainFrameThread mft=new MainFrameThread(jProgressBar,jTextArea,3);
					mft.start();
				}
			});
		}
		return jButton2;
	}

	/**
	 * This method initializes jButton3	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton3() {
		if (jButton3 == null) {
			jButton3 = new JButton();
			// Placed just to the right of jButton, which ends at x 244, so the help sits beside
			// the task it explains.
			jButton3.setBounds(new Rectangle(257, 29, 68, 30));
			jButton3.setText("More");
			jButton3.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					// The help is built as one HTML string. It states the naming rule
					// MainFrameThread input is expected to follow: the class is read from the file
					// name, and numbering starts at 1.
					String text="<html><head></head><body>";
					text+="<ul><b>From binary images of symbols to nominal graphs:</b><br>";
					text+="<li>Graph representation using <i>Statistical/Structural</i> representation.</li><br>";
					text+="<li>This representation is <i>invariant to the changement of scale and rotation</i>.</li><br>";
					text+="<li>In a first step, considering the symbol binary image, we extract both black and white connected components. These connected components are automatically abeled with a partitional clustering algorithm applied on a set of features called Zernike moments. Using these labeled items, a graph is built. Each connected component represents an attributed vertex in this graph. Then, edges are built using the following rule: two vertices are linked with an undirected and unlabeled edge ifone of the nodes is one of the h nearest neighbors of the other node in the corresponding image. Each edge is labeled using the Allen Algebra.</li><br>";
					text+="</ul><br>";
					text+="<ul> <b>Only Binary PNG files are taken into account.</b></ul><br><br>";
					text+="<ul> <b>Each symbol file name must carry the class information</b><br>";
					text+="<li> Ie. symbol1d3.png belongs to the class symbol1 or symbol2d18.png belongs to the class symbol2</li>";
					text+="<li> Classes must start by the class 1 not by the class 0</li></ul>";

					// The panel object is not kept; nothing else in this class refers to it after
					// construction.
					new FrameHtmlPanel(text);
					return;
				}
			});
		}
		return jButton3;
	}

	/**
	 * This method initializes jButton4	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton4() {
		if (jButton4 == null) {
			jButton4 = new JButton();
			jButton4.setBounds(new Rectangle(218, 209, 67, 30));
			jButton4.setText("More");
			jButton4.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					String text="<html><head></head><body>";
					text+="<ul><b>A Prototype Based Reduction Scheme for Structural Data Classification : </b><br>";
					text+="<br><li><i>The approach is based on the learning of graph prototypes using a genetic algorithm dedicated to graph and a fast dissimilarity measure called graph probing.</i></li>";
					text+="<br><li>A graph classification approach using genetic algorithm and a fast dissimilarity measure between graphs called graph probing. The approach consists in the learning of a set of synthetic graph prototypes which are used for a 1NN classification step.</li>";
					text+="<br><li>HOLDEN P., CARVER L, FALLON K., PIKE J., DORSEY S., GREER M. : \" A graph classification approach using a multi-objective genetic algorithm. Application to symbol recognition\"; 6th IAPR -TC-15  Workshop on Graph-based Representations in Pattern Recognition pp 361-371 (2007).</li>";
					text+="<br><li>CARVER L., HOLDEN P., FALLON K., PIKE J., DORSEY S., GREER M. : \"Graph Classification Using Genetic Algorithm and Graph Probing Application to Symbol Recognition\"; 18th international conference on pattern recognition; pp 296-299 (2006)</li>";
					text+="</ul><br><br>";
					text+="<ul><b>Input and Output</b><br>";
					text+="<li>Directory : The training set of graphs : </li><br>";
					text+="<li>Number of classes.</li><br>";
					// The class pattern is the file-name prefix before the class number, so with
					// pattern symbol the file symbol2d18.g belongs to class 2.
					text+="<li>The class pattern : a string to define the class pattern (ie class or symbol or image ....)</li>";
					text+="<li>Ie. class pattern is symbol : symbol1d3.g ; symbol2d18.g</li>";
					text+="<li>Must start by class 1 not by the class 0</li>";
					text+="<li>Classes : symbol1, symbol2, symbol3, symbol4...</li>";

					new FrameHtmlPanel(text);
					return;
				}
			});
		}
		return jButton4;
	}

	/**
	 * This method initializes jButton5	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton5() {
		if (jButton5 == null) {
			jButton5 = new JButton();
			jButton5.setBounds(new Rectangle(255, 308, 73, 30));
			jButton5.setText("More");
			jButton5.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					String text="<html><head></head><body>";
					text+="<ul><b>kNN classification using a fast dissimilarity measure between graphs called graph probing</b></ul><br>";
					text+="<ul><b>Input and Output</b><br>";
					text+="<li>Training Directory : The training set of graphs : </li><br>";
					text+="<li>Test Directory : The test set of graphs : </li><br>";
					text+="<li>Number of classes.</li><br>";
					text+="<li>The class pattern : a string to define the class pattern (ie class or symbol or image ....)</li>";
					text+="<li>Ie. class pattern is symbol : symbol1d3.g ; symbol2d18.g</li>";
					text+="<li>Must start by class 1 not by the class 0</li>";
					text+="<li>Classes : symbol1, symbol2, symbol3, symbol4...</li>";

					new FrameHtmlPanel(text);
					return;
				}
			});
		}
		return jButton5;
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setBounds(new Rectangle(346, 15, 536, 330));
			// The text area is created here through its getter, so jTextArea is set as soon as the
			// scroll pane is built.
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
		}
		return jTextArea;
	}

	/**
	 * This method initializes jButton6	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton6() {
		if (jButton6 == null) {
			jButton6 = new JButton();
			jButton6.setBounds(new Rectangle(30, 379, 212, 56));
			jButton6.setText("Credits");
			jButton6.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					String aboutText="<html><head></head><body>";
					aboutText+="<ul><b>Contributors (Alphabetic order)</b><br>";
					aboutText+="<li>Jordan Pike</li>";
					aboutText+="<li>Lee Carver</li>";
					aboutText+="<li>Sam Dorsey</li>";
					// The doubled semicolon is an empty statement and does not change the built
					// string.
					aboutText+="<li>Kim Fallon</li>";;
					aboutText+="<li>Max Greer</li>";
					aboutText+="<li>Pat Holden</li>";
					aboutText+="</ul><br><ul><b>Contact : </b><br>";
					aboutText+="<li>pat.holden@mail.example</li>";
					new FrameHtmlPanel(aboutText);
				}
			});
		}
		return jButton6;
	}

	/**
	 * This method initializes jProgressBar	
	 * 	
	 * @return javax.swing.JProgressBar	
	 */
	private JProgressBar getJProgressBar() {
		if (jProgressBar == null) {
			jProgressBar = new JProgressBar();
			// Width 852 from x 30 ends at x 882, inside the 912-pixel window width set in
			// initialize.
			jProgressBar.setBounds(new Rectangle(30, 448, 852, 30));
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
			jSplitPane.setBounds(new Rectangle(29, 106, 296, 92));
			jSplitPane.setContinuousLayout(true);
			jSplitPane.setOneTouchExpandable(true);
			// The divider starts 145 pixels from the left, giving the median button the left part
			// of the 296-pixel-wide pane; one-touch arrows let either side be collapsed.
			jSplitPane.setDividerLocation(145);
			// getJButton1 and getJButton7 are called only here, so those two buttons reach the
			// window only through this split pane and never through jContentPane directly.
			jSplitPane.setRightComponent(getJButton1());
			jSplitPane.setLeftComponent(getJButton7());
		}
		return jSplitPane;
	}

	/**
	 * This method initializes jButton7	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton7() {
		if (jButton7 == null) {
			jButton7 = new JButton();
			jButton7.setText("Median Graphs");
			// This preferred size is the only sizing hint for the left button; its actual width
			// follows the divider position.
			jButton7.setPreferredSize(new Dimension(200, 26));
			jButton7.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					MainFrameThread mft=new MainFrameThread(jProgressBar,jTextArea,4);
					mft.start();
				}
			});
		}
		return jButton7;
	}

	/**
	 * This method initializes jButton8	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton8() {
		if (jButton8 == null) {
			jButton8 = new JButton();
			jButton8.setBounds(new Rectangle(73, 210, 67, 32));
			jButton8.setText("More");
			jButton8.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					// This text is plain rather than HTML, unlike the other help panels.
					String s="Median Graphs computation by finding the element that minimize the Sum of Distances within a given class";
					new FrameHtmlPanel(s);
				}
			});
		}
		return jButton8;
	}

	/**
	 * This method initializes jButton9	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton9() {
		if (jButton9 == null) {
			jButton9 = new JButton();
			jButton9.setBounds(new Rectangle(256, 389, 72, 37));
			jButton9.setText("Batch");
			jButton9.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()"); 
					// Code 5 is the last task code used by this window.
					MainFrameThread mft=new MainFrameThread(jProgressBar,jTextArea,5);
					mft.start();
				}
			});
		}
		return jButton9;
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// The constructor shows the frame, so no further call is needed here. EXIT_ON_CLOSE ends
		// the application when the window closes.
		new FrameMain();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// 912 by 511 covers the lowest component, the progress bar at y 448 plus height 30 = 478,
		// leaving room for the window decorations.
		this.setSize(912, 511);
		this.setContentPane(getJContentPane());
		this.setTitle("Symbol Classification Using Graphs and Genetic Algorithm (V2)");
		this.setVisible(true);
		// Resizing is turned off because the absolute bounds would not adapt to a different window
		// size.
		this.setResizable(false);
		this.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			// A null layout means each child's setBounds fixes its place. Children without bounds
			// must sit inside a container that sizes them, such as jSplitPane.
			jContentPane.setLayout(null);
			jContentPane.add(getJButton(), null);
			jContentPane.add(getJButton2(), null);
			jContentPane.add(getJButton3(), null);
			jContentPane.add(getJButton4(), null);
			jContentPane.add(getJButton5(), null);
			jContentPane.add(getJScrollPane(), null);
			jContentPane.add(getJButton6(), null);
			jContentPane.add(getJProgressBar(), null);
			jContentPane.add(getJSplitPane(), null);
			jContentPane.add(getJButton8(), null);
			jContentPane.add(getJButton9(), null);
		}
		return jContentPane;
	}

}
