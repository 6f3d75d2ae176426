/*
 * Swing main window for a raster-to-vector workflow: the user picks a raster directory, an SVG
 * directory and a scale factor, which are kept in fields, saved one value per file under ./CFG,
 * and reloaded at startup. Batch jobs for thumbnails, ilot SVGs and parcel SVGs receive those
 * directories, SCALE and the shared progress bar, and are launched with start(). For a single
 * raster, Open writes a copy resized by SCALE to ./Output/tmp.png and records both paths; Go, the
 * layer buttons and Process Vecto then read those paths, so Open must come first. ExtractIlot
 * cleans a chosen raster, thresholds its edges, derives ilot polygons and writes them at original
 * size into the SVG directory, where Go looks them up by the raster's file name. Panels are built
 * lazily by getters, and the constructor must build them before loading the configuration, because
 * loading writes to the log text area.
 */
package PriroMex;

import SolneVia.BlackLayerRemover;

import BelviRel.SVGIlotGenerator;

import FennoRen.HandlingImage;

import EvtaNor.FormModelPanel;

import AlbeRen.PointsParserTool;
import AlbeRen.PolygonSVGFlip;
import AlbeRen.PolygonSVGResizer;
import AlbeRen.SvgHandler;

import DalteTra.ThumbNailGenerator;

import MimeRen.MaximalClosing;
import MimeRen.SVGParcelleGenerator;
import MimeRen.VectoProcess;

import ij.ImagePlus;
import ij.io.FileSaver;
import ij.process.ImageConverter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.media.jai.PlanarImage;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.batik.parser.ParseException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGSVGElement;

import rom.FileManagment.DirectoryManager;
import rom.Tools;

/**
 * Every toolbar action works through the one FormModelPanel: its fields SVGFile, PNGFile, w, h,
 * maskSVG and maskPNG, and its two canvases.
 */
public class AlpageViewer extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JMenuBar jJMenuBar = null;
	private JMenu jMenu = null;
	private JMenuItem jMenuItem = null;
	private JMenuItem jMenuItem1 = null;
	private JMenuItem jMenuItem2 = null;
	private JProgressBar jProgressBar = null;
	/**
	 * Directories are joined to file names by plain string concatenation, so each stored value
	 * must end with a path separator; each stays null until chosen or loaded from ./CFG.
	 */
	protected String DirPNG;
	protected String DirTIFF;
	protected String DirSVG;
	private JPanel jPanel = null;
	private JScrollPane jScrollPane = null;
	private JTextArea jTextArea = null;
	private JMenuItem jMenuItem3 = null;
	private JToolBar jJToolBarBar = null;
	private FormModelPanel SVGPanel;
	private JPanel jPanel1 = null;
	private JLabel jLabel = null;
	private JTextField jTextField = null;
	private JButton jButton = null;

	private JButton jButton1 = null;
	/**
	 * Set to ./Output/tmp.png by Open; null before Open has run.
	 */
	protected String PNGFile;

	private JButton jButton2 = null;

	private JButton jButton3 = null;

	private JButton jButton4 = null;
	private JButton jButton6 = null;
	private JButton jButton5 = null;

	/**
	 * Factor between raster and display sizes: raster sizes are multiplied by it to get display
	 * sizes, and display sizes are divided by it to get raster sizes back. It stays 0.0 until
	 * SCALE.txt is loaded or a value is entered.
	 */
	private double SCALE;

	private JMenuItem jMenuItem4 = null;

	private JMenuItem jMenuItem5 = null;

	private JMenuItem jMenuItem6 = null;

	private JMenuItem jMenuItem7 = null;
	/**
	 * Full path of the raster picked by Open; its file name, extension included, keys the
	 * IlotSource and Parcel SVG paths in DirSVG.
	 */
	protected String TIFFile;

	/**
	 * This method initializes jJMenuBar	
	 * 	
	 * @return javax.swing.JMenuBar	
	 */
	private JMenuBar getJJMenuBar() {
		if (jJMenuBar == null) {
			jJMenuBar = new JMenuBar();
			jJMenuBar.add(getJMenu());
		}
		return jJMenuBar;
	}

	/**
	 * This method initializes jMenu	
	 * 	
	 * @return javax.swing.JMenu	
	 */
	private JMenu getJMenu() {
		if (jMenu == null) {
			jMenu = new JMenu();
			jMenu.setText("File");
			jMenu.add(getJMenuItem());
			jMenu.add(getJMenuItem1());
			jMenu.add(getJMenuItem7());
			jMenu.add(getJMenuItem2());
			jMenu.add(getJMenuItem3());
			jMenu.add(getJMenuItem4());
			jMenu.add(getJMenuItem5());
			jMenu.add(getJMenuItem6());
		}
		return jMenu;
	}

	/**
	 * This method initializes jMenuItem	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJMenuItem() {
		if (jMenuItem == null) {
			jMenuItem = new JMenuItem();
			jMenuItem.setText("Raster Directory");
			jMenuItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					JOptionPane Gui = new JOptionPane();
					Gui.showMessageDialog(null, "Choose the Raster Directory");
					// The chosen directory replaces DirTIFF and is saved at once, so LoadCGF
					// restores it on the next start.
					DirTIFF=new DirectoryManager().ChooseDirectoryGuiAWT();
					new Tools().WriteStringInTextFile("./CFG/TIFFdircfg.txt", DirTIFF);
				}
			});
		}
		return jMenuItem;
	}

	/**
	 * This method initializes jMenuItem1	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJMenuItem1() {
		if (jMenuItem1 == null) {
			jMenuItem1 = new JMenuItem();
			jMenuItem1.setText("SVG Directory");
			jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					JOptionPane Gui = new JOptionPane();
					Gui.showMessageDialog(null, "Choose the SVG Directory");
					// Same pattern as the raster item, saved to SVGdircfg.txt.
					DirSVG=new DirectoryManager().ChooseDirectoryGuiAWT();
					new Tools().WriteStringInTextFile("./CFG/SVGdircfg.txt", DirSVG);
				}
			});
		}
		return jMenuItem1;
	}

	/**
	 * This method initializes jMenuItem2	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJMenuItem2() {
		if (jMenuItem2 == null) {
			jMenuItem2 = new JMenuItem();
			jMenuItem2.setText("Generate Thumbnails");
			jMenuItem2.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					thumbnail();
				}
			});
		}
		return jMenuItem2;
	}



	/**
	 * Asks for a scale, stores it in SCALE, starts the thumbnail generator from DirTIFF into
	 * ./PNG/, and saves both the PNG directory and the scale.
	 */
	protected void thumbnail() {
		JOptionPane gui=new JOptionPane();
		String scales = gui.showInputDialog("Scale Factor ?");
		// A non-numeric answer makes parseDouble throw NumberFormatException before SCALE is
		// changed.
		double scale = Double.parseDouble(scales);
		SCALE=scale;

		DirPNG="./PNG/";

		jTextArea.append("On the way");
		jTextArea.append("\n");
		// The generator gets the raster directory, the output directory, the factor and the shared
		// progress bar; Done is logged as soon as start returns.
		ThumbNailGenerator TN = new ThumbNailGenerator(DirTIFF,DirPNG,scale,jProgressBar);
		TN.start();

		new Tools().WriteStringInTextFile("./CFG/PNGdircfg.txt", DirPNG);
		// Stored by string concatenation, e.g. 0.25 becomes "0.25", which LoadCGF parses back with
		// parseDouble.
		new Tools().WriteStringInTextFile("./CFG/SCALE.txt", SCALE+"");

		jTextArea.append("Done");
		jTextArea.append("\n");

	}

	/**
	 * This method initializes jProgressBar	
	 * 	
	 * @return javax.swing.JProgressBar	
	 */
	private JProgressBar getJProgressBar() {
		if (jProgressBar == null) {
			jProgressBar = new JProgressBar();
			jProgressBar.setMaximum(100);
			jProgressBar.setPreferredSize(new Dimension(148, 20));
		}
		return jProgressBar;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			// jPanel is assigned before this getter is called again, so the call returns the new
			// panel instead of recursing; BoxLayout needs that same container as its target.
			jPanel.setLayout(new BoxLayout(getJPanel(), BoxLayout.Y_AXIS));
			jPanel.add(getJProgressBar(), null);
			jPanel.add(getJScrollPane(), null);
		}
		return jPanel;
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setPreferredSize(new Dimension(138, 60));
			jScrollPane.setViewportView(getJTextArea());
			jScrollPane.setBorder(null);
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
	 * This method initializes jMenuItem3	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJMenuItem3() {
		if (jMenuItem3 == null) {
			jMenuItem3 = new JMenuItem();
			jMenuItem3.setText("Generate Signature");
			jMenuItem3.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					// DISPOSE_ON_CLOSE on the second frame closes only that frame, leaving this
					// viewer running.
					javax.swing.SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							FrameMain thisClass = new FrameMain();
							thisClass.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
							thisClass.setVisible(true);
						}
					});
				}
			});
		}
		return jMenuItem3;
	}

	/**
	 * This method initializes jJToolBarBar	
	 * 	
	 * @return javax.swing.JToolBar	
	 */
	private JToolBar getJJToolBarBar() {
		if (jJToolBarBar == null) {
			jJToolBarBar = new JToolBar();
			jJToolBarBar.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			jJToolBarBar.setOrientation(JToolBar.VERTICAL);
			jJToolBarBar.add(getJButton2());
			jJToolBarBar.add(getJButton3());
			jJToolBarBar.add(getJButton4());
			jJToolBarBar.add(getJButton6());
			jJToolBarBar.add(getJButton5());
		}
		return jJToolBarBar;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			jLabel = new JLabel();
			jLabel.setText("Raster to process : ");
			jPanel1 = new JPanel();
			// As in getJPanel, jPanel1 is assigned before the recursive getter call, so the call
			// returns the new panel.
			jPanel1.setLayout(new BoxLayout(getJPanel1(), BoxLayout.X_AXIS));
			jPanel1.add(jLabel, null);
			jPanel1.add(getJTextField(), null);
			jPanel1.add(getJButton(), null);
			jPanel1.add(getJButton1(), null);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField() {
		if (jTextField == null) {
			jTextField = new JTextField();
		}
		return jTextField;
	}

	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setText("Open");
			jButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					DirectoryManager DC = new DirectoryManager();
					// The chosen file is loaded with ImageJ, resized by SCALE and saved as the PNG
					// that Go displays.
					String sfull = DC.ChooseFileGuiAWT();
					// opening of the image
					ImagePlus IP = new ImagePlus(sfull);
					int Original_Hauteur=IP.getHeight();
					// Both sides are multiplied by SCALE and truncated, e.g. 4000x3000 at 0.25
					// becomes 1000x750.
					IP.setProcessor("resized", IP.getProcessor().resize((int)(IP.getWidth() * SCALE), (int)(IP.getHeight() * SCALE)));
					new Tools().MakeDirectoryForFile("./Output/tmp.png");
					new FileSaver(IP).saveAsPng("./Output/tmp.png");
					// PNGFile and TIFFile are the shared state the other actions read; TIFFile
					// keeps the full-size path so that SVG names come from the original file name.
					PNGFile="./Output/tmp.png";
					TIFFile=sfull;
					jTextField.setText(sfull);
				}
			});
		}
		return jButton;
	}

	/**
	 * This method initializes jButton1	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton1() {
		if (jButton1 == null) {
			jButton1 = new JButton();
			jButton1.setText("Go");
			jButton1.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					ImagePlus ip = new ImagePlus(PNGFile);
					// Width and height come from the already scaled PNG, so both canvases are
					// built at display size.
					int w = ip.getWidth();
					int h = ip.getHeight();

					/**Display the generalisation**/
					String svgname = FindIlotSVG(TIFFile,DirSVG);
					// The ilot SVG written by ExtractIlot goes on the SVG canvas, and the scaled
					// PNG goes on the PNG canvas below, both built with w, h and SCALE.
					SVGPanel.maskSVG = SVGPanel.generateSvgDocumentFromFile(new File(svgname),w,h,SCALE);
					SVGPanel.canvasSVG.setDocument(SVGPanel.maskSVG);


					/**Display the extraction**/
					System.out.println(h/SCALE);
					SVGPanel.maskPNG = SVGPanel.generateSvgDocumentFromFile(new File(PNGFile),w,h,SCALE);
					SVGPanel.canvasPNG.setDocument(SVGPanel.maskPNG);

				}
			});
		}
		return jButton1;
	}

	protected String FindIlotSVG(String file, String dirSVG2) {
		// Keeps only the raster's file name, extension included, and appends it to the directory:
		// /data/a.tif with /svg/ gives /svg/a.tifIlotSource.svg, the name ExtractIlot writes.
		String s = new File(file).getName();
		s = dirSVG2+s+"IlotSource.svg";
		System.out.println(s);
		return s;
	}

	/**
	 * This method initializes jButton2	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton2() {
		if (jButton2 == null) {
			jButton2 = new JButton();
			jButton2.setText("Add Ilot Layer");
			jButton2.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					// Overlays the panel's current SVGFile on the PNG, using the panel's display
					// size and SCALE.
					SVGPanel.AddSVGIlotToPng(SVGPanel.SVGFile.toString(),SVGPanel.w,SVGPanel.h,SCALE);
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
			jButton3.setText("Process Vecto");
			jButton3.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					vecto();
				}
			});
		}
		return jButton3;
	}

	public void vecto() {
		try {


			/*generermask*/
			ComputeMask(SVGPanel.SVGFile,(int)(SVGPanel.w/SCALE),(int)(SVGPanel.h/SCALE));
			// Bounding box of the first polygon in the displayed SVG document; it is passed on to
			// VectoProcess.
			Rectangle rec = getBoundingBox(SVGPanel.maskSVG);
			System.out.println(rec.x + "_" +rec.y + "_" + rec.width + "_"+ rec.width);
			System.out.println("actionPerformed()");
			String TifFile = FindTifFile(DirTIFF,SVGPanel.PNGFile.toString());
			String Mask = FindMaskFile(DirSVG,SVGPanel.PNGFile.toString());
			// VectoProcess reads the mask that ComputeMask has just written and the raster chosen
			// with Open.
			Mask = "./Output/mask.tif";
			VectoProcess VP = new VectoProcess(TIFFile,Mask,DirSVG,jProgressBar,jTextArea,SCALE,rec);
			VP.start();
		} catch (ParseException e) {
			// A parse or I/O failure while building the mask is only printed, and VectoProcess is
			// then not created.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	private Rectangle getBoundingBox(SVGDocument maskSVG) {

		// Only the first polygon element is used, so the document must hold at least one.
		NodeList nodes = maskSVG.getElementsByTagName("polygon");
		Node n= nodes.item(0);
		String s = n.getAttributes().getNamedItem("points").getNodeValue();
		try {
			List lk = new PointsParserTool().extractPoints(s);
			Polygon poly = new Polygon();
			for(int i = 0 ; i<lk.size();i++){
				// Coordinates are truncated to int before the Polygon is built: points
				// (10.7,20.2), (110,20) and (110,80) give bounds x=10, y=20, width 100, height 60.
				Point2D.Float p = (Point2D.Float) lk.get(i);			
				poly.addPoint((int)p.getX(),(int)p.getY());
			}

			return poly.getBounds();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reached only after a parse or I/O failure.
		return null;

	}

	private void ComputeMask(File file,int w, int h) throws ParseException, IOException {
		/*generermask*/
		Polygon poly = new Polygon();


		// Read SVG polygon and add to polygon temporary
		Document svgin = new SvgHandler().ReadSvg(file.toString());
		// The points of every polygon element are appended to the one Polygon, so several polygons
		// become a single closed path.
		NodeList l = svgin.getElementsByTagName("polygon");
		System.out.println(l.getLength());
		for(int i = 0 ; i<l.getLength();i++){
			String s = l.item(i).getAttributes().getNamedItem("points").getNodeValue();
			List lk = new PointsParserTool().extractPoints(s);
			List l2 = new LinkedList();
			for(int j = 0 ; j<lk.size();j++){
				Point2D p = (Point2D) lk.get(j);			
				double x  = p.getX();
				double y  = p.getY();
				poly.addPoint((int)x,(int)y);
			}
		}


		// Draw the polygon in an image
		BufferedImage Imoutput = new BufferedImage(w, h,BufferedImage.TYPE_BYTE_BINARY);
		java.awt.Graphics g = Imoutput.getGraphics();
		g.setColor(Color.white);
		g.fillPolygon(poly);
		g.dispose();
		PlanarImage vec = PlanarImage.wrapRenderedImage(Imoutput);
		// Written to the fixed path that vecto hands to VectoProcess.
		new HandlingImage().WriteImage(vec,"./Output/mask.tif");
	}

	private String FindMaskFile(String dirSVG2, String string) {
		// Drops the last four characters of the file name, e.g. tmp.png gives tmp; a name shorter
		// than four characters makes substring throw.
		String tif = new File(string).getName().substring(0, (new File(string).getName().length()-4 ));
		// The result is dirSVG2 + base + Vectoraster.tif, e.g. tmpVectoraster.tif.
		String f = tif+"Vectoraster.tif";
		f=dirSVG2+f;
		System.out.println(f);
		return f;
	}

	private String FindTifFile(String dirTIFF2, String string) {
		// Same stripping as FindMaskFile, with the directory prefixed and no separator added, e.g.
		// tmp.png gives DirTIFF + tmp.
		String tif = new File(string).getName().substring(0, (new File(string).getName().length()-4 ));
		System.out.println(dirTIFF2+tif);
		return dirTIFF2+tif;
	}

	/**
	 * This method initializes jButton4	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton4() {
		if (jButton4 == null) {
			jButton4 = new JButton();
			jButton4.setText("Add Parcel Layer");
			jButton4.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					// The parcel SVG name is the raster's full file name plus Parcel.svg in
					// DirSVG, the same name DisplayParcel reads; this overload is called without
					// SCALE.
					String svg = DirSVG +new File(TIFFile).getName()+"Parcel.svg";
					SVGPanel.AddSVGIlotToPng(svg,SVGPanel.w,SVGPanel.h);
				}
			});
		}
		return jButton4;
	}

	protected void transparancyL(double val) {
		//TODO complete the function
		SVGSVGElement root = SVGPanel.maskPNG.getRootElement();
		NodeList nodes = root.getElementsByTagName("polygone");
		for(int i =0;i<nodes.getLength();i++){
			Node n = nodes.item(i);

		}
		SVGPanel.canvasPNG.setDocument(SVGPanel.maskPNG);
	}

	/**
	 * This method initializes jButton6	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton6() {
		if (jButton6 == null) {
			jButton6 = new JButton();
			jButton6.setText("Remove Layers");
			jButton6.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					removelayers();
				}
			});
		}
		return jButton6;
	}

	protected void removelayers() {
		// Rebuilds the PNG canvas document from the panel's PNGFile at scale 1, replacing the
		// document the overlays were added to.
		SVGPanel.maskPNG = SVGPanel.generateSvgDocumentFromFile(SVGPanel.PNGFile,SVGPanel.w,SVGPanel.h,1);
		SVGPanel.canvasPNG.setDocument(SVGPanel.maskPNG);
	}

	/**
	 * This method initializes jButton5	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton5() {
		if (jButton5 == null) {
			jButton5 = new JButton();
			jButton5.setText("Display Parcel");
			jButton5.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					DisplayParcel();
				}
			});
		}
		return jButton5;
	}

	protected void DisplayParcel() {
		// Shows the parcel SVG on the SVG canvas at the panel's size and scale 1, instead of
		// overlaying it on the PNG.
		String svg = DirSVG +new File(TIFFile).getName()+"Parcel.svg";
		SVGPanel.maskSVG = SVGPanel.generateSvgDocumentFromFile(new File(svg),SVGPanel.w,SVGPanel.h,1);
		SVGPanel.canvasSVG.setDocument(SVGPanel.maskSVG);
	}

	/**
	 * This method initializes jMenuItem4	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJMenuItem4() {
		if (jMenuItem4 == null) {
			jMenuItem4 = new JMenuItem();
			jMenuItem4.setText("IlotExtraction");
			jMenuItem4.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					ExtractIlot();
				}
			});
		}
		return jMenuItem4;
	}

	public void ExtractIlot() {
		DirectoryManager DC = new DirectoryManager();
		String ImageName = DC.ChooseFileGuiAWT();
		ImagePlus IP = new ImagePlus(ImageName);
		// Height of the unscaled image, passed at the end to PolygonSVGFlip along with polygons in
		// original coordinates.
		int OriginalHeight=IP.getHeight();
		IP.setProcessor("resized", IP.getProcessor().resize((int)(IP.getWidth() * SCALE), (int)(IP.getHeight() * SCALE)));
		PlanarImage CurImage = new HandlingImage().ImagePlusToJAI(IP);
		String s = new File(ImageName).getName();

		int w = CurImage.getWidth();
		int h = CurImage.getHeight();

		// Crops a 150-pixel border from every side, e.g. a 1000x750 image leaves a 700x450 region
		// starting at (150,150); an image 300 pixels or less in either dimension makes getSubimage
		// throw.
		CurImage = PlanarImage.wrapRenderedImage(CurImage.getAsBufferedImage().getSubimage(150, 150, w-300, h-300));

		// The image is cleaned with threshold argument 230 and one iteration, and the result is
		// kept in tmp3.tif.
		BlackLayerRemover BLR = new BlackLayerRemover(new ImagePlus("uu",CurImage.getAsBufferedImage()),230);
		ImagePlus out = BLR.ComputeNIteration(1);
		new Tools().MakeDirectoryForFile("./Output/tmp3.tif");
		new FileSaver(out).saveAsTiff("./Output/tmp3.tif");

		// Edge map of a copy of the cleaned image: edges are found, amplified five times,
		// converted to 8-bit, thresholded automatically and inverted.
		ImagePlus grad = new ImagePlus("Gradient",out.getProcessor().crop());
		grad.getProcessor().convertToFloat();
		grad.getProcessor().findEdges();
		grad.getProcessor().multiply(5);
		new ImageConverter(grad).convertToGray8();		
		grad.getProcessor().autoThreshold();
		grad.getProcessor().invert();

		new FileSaver(grad).saveAsTiff("./Output/databin.tif");
		
		// Saved and read back as a JAI PlanarImage for MaximalClosing, which is given ilot.svg as
		// its polygon output path.
		PlanarImage im = new HandlingImage().ReadImage("./Output/databin.tif");
		MaximalClosing MC = new MaximalClosing(im,"./Output/ilot.svg",150,150);
		new HandlingImage().WriteImage(MC.out,"./Output/end.tif");



		String svgscale="./Output/ilot.svg";
		String svgoriginsize = DirSVG+s+"IlotSource.svg";
		String svgoriginsizeInverse = DirSVG+s+"IlotSourceFlip.svg";
		// Scales the polygons by 1/SCALE back to raster coordinates (0.25 gives a factor of 4) and
		// writes the IlotSource.svg that Go looks up.
		new PolygonSVGResizer(svgscale,svgoriginsize,1/SCALE);
		// Must follow the resize because it reads that output; it gets the unscaled height and
		// IlotSourceFlip.svg as its output path.
		new PolygonSVGFlip(svgoriginsize,svgoriginsizeInverse,OriginalHeight);

	}

	/**
	 * This method initializes jMenuItem5	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJMenuItem5() {
		if (jMenuItem5 == null) {
			jMenuItem5 = new JMenuItem();
			jMenuItem5.setText("GenerateSVGIlot");
			jMenuItem5.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");

					jTextArea.append("On the way");
					jTextArea.append("\n");
					// Batch ilot SVG generation from the raster directory into the SVG directory;
					// Done is appended as soon as start returns.
					SVGIlotGenerator SIG = new SVGIlotGenerator(DirTIFF,DirSVG,SCALE,jProgressBar);
					SIG.start();

					jTextArea.append("Done");
					jTextArea.append("\n");


				}
			});
		}
		return jMenuItem5;
	}

	/**
	 * This method initializes jMenuItem6	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJMenuItem6() {
		if (jMenuItem6 == null) {
			jMenuItem6 = new JMenuItem();
			jMenuItem6.setText("GenerateSVGVecto");
			jMenuItem6.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					vectoparcelgenerator();
				}
			});
		}
		return jMenuItem6;
	}

	public void vectoparcelgenerator() {
		// Same pattern for parcel SVGs: the directories, SCALE and the shared progress bar are
		// passed to the generator before start.
		SVGParcelleGenerator  SVGParcel = new SVGParcelleGenerator(DirTIFF,DirSVG,SCALE,jProgressBar);
		SVGParcel.start();
	}


	/**
	 * This method initializes jMenuItem7	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJMenuItem7() {
		if (jMenuItem7 == null) {
			jMenuItem7 = new JMenuItem();
			jMenuItem7.setText("Scale Factor");
			jMenuItem7.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
					JOptionPane gui=new JOptionPane();
					String scales = gui.showInputDialog("Scale Factor ?");
					// Parsed as in thumbnail(): non-numeric input throws before SCALE is changed,
					// and a new value is saved to SCALE.txt.
					double scale = Double.parseDouble(scales);				
					SCALE=scale;
					new Tools().WriteStringInTextFile("./CFG/SCALE.txt", SCALE+"");

					jTextArea.append("Done");
					jTextArea.append("\n");
				}
			});
		}
		return jMenuItem7;
	}

	/**
	 * launches this application
	 */
	public static void main(String[] args) {
		// Builds the frame on the event dispatch thread; closing this main window ends the
		// application.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				AlpageViewer thisClass = new AlpageViewer();
				thisClass.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				thisClass.setVisible(true);
			}

		});
	}

	/**
	 * This is the default constructor
	 */
	public AlpageViewer() {
		super();
		// initialize must run before init, because LoadCGF appends to jTextArea, which exists only
		// once the content pane has been built.
		initialize();
		init();
	}

	public void init() {
		LoadCGF();
	}


	/**
	 * Each setting is optional: only the first line of an existing file is read, a missing file
	 * leaves the field null (or SCALE at 0.0), and each loaded value is echoed to the log.
	 */
	private void LoadCGF() {
		// LOad TiF directory
		if(new File("./CFG/TIFFdircfg.txt").exists()){
			 DirTIFF = new Tools().ReadTextFile("./CFG/TIFFdircfg.txt")[0];
			 jTextArea.append(DirTIFF);
			 jTextArea.append("\n");
		}
		if(new File("./CFG/PNGdircfg.txt").exists()){
			 DirPNG = new Tools().ReadTextFile("./CFG/PNGdircfg.txt")[0];
			 jTextArea.append(DirPNG);
			 jTextArea.append("\n");
		}
		if(new File("./CFG/SVGdircfg.txt").exists()){
			 DirSVG = new Tools().ReadTextFile("./CFG/SVGdircfg.txt")[0];
			 jTextArea.append(DirSVG);
			 jTextArea.append("\n");
		}
			
		

		if(new File("./CFG/SCALE.txt").exists()){
			// A non-numeric first line makes parseDouble throw during construction.
			SCALE = Double.parseDouble(new Tools().ReadTextFile("./CFG/SCALE.txt")[0]);
			jTextArea.append(SCALE+"");
			jTextArea.append("\n");
		}
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(800, 600);
		// setContentPane calls getJContentPane, which builds every panel, the log area and the
		// toolbar through the lazy getters.
		this.setJMenuBar(getJJMenuBar());
		this.setResizable(true);
		this.setContentPane(getJContentPane());
		this.setTitle("Alpage Viewer");
		// The frame becomes visible here, before the configuration is loaded, so the later
		// setVisible in main only repeats it.
		this.setVisible(true);
	}

	/**
	 * This method initializes jContentPane	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			// Layout: progress bar and log in the south, toolbar in the east, file row in the
			// north, SVG panel in the centre.
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJPanel(), BorderLayout.SOUTH);
			jContentPane.add(getJJToolBarBar(), BorderLayout.EAST);
			jContentPane.add(getJPanel1(), BorderLayout.NORTH);
			jContentPane.add(getJSVGPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes SVGPanel	
	 * 	
	 * @return java.awt.Component	
	 */
	private Component getJSVGPanel() {
		
			// Unlike the other getters this one has no null check, so every call creates a new
			// panel and replaces SVGPanel; it is called once, from getJContentPane.
			SVGPanel = new FormModelPanel();
		
		return SVGPanel;
	}

}
