/*
 * Menu-driven window for graph files. File > Open Graph loads a .g or .xml graph, writes HTML and
 * XML copies under Output, and adds a FrameHtml view of the HTML to the content pane. Setting >
 * Data Setting opens FrameDataSetting with this frame as argument, while Setting > Distance only
 * logs. Classification > KNN Classifier asks for a reject threshold, runs KnnGraphClassifier with
 * the public DataSetting and Distance fields, and opens the HTML it was given as output. Every
 * component is created once by its lazy getter.
 */
package Gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdom.JDOMException;

import rom.DataSettingPkg.FrameDataSetting;
import rom.FileManagment.FileMasque;
import rom.GraphClassificationPkg.KnnGraphClassifier;
import rom.RomGraphPkg.RomGraphNominal;
import rom.Tools;

public class FrameGraphProcessing 
extends JFrame 
{

  private JPanel  jContentPane = null;

  private JMenuBar  jJMenuBar = null;

  private JMenu  jMenu = null;

  private JMenuItem  jMenuItem = null;
  
  /**
   * Relative paths with Windows separators; Output ends in a separator because file names are
   * appended to it directly.
   */
  private String PathRomRessource = ".\\Ressource";
  private String Output=".\\Output\\tmp\\";
  private FrameGraphProcessing myframe;
  /**
   * DataSetting and Distance are read by the KNN handler through myframe, and FrameDataSetting
   * receives that same frame.
   */
  public String DataSetting=".\\DataSetting\\DataSetting.xml";
  public String Distance="GraphProbing";
  public RomGraphNominal G1;
  public RomGraphNominal G2;
  public String S1,S2;

  private JMenu jMenu1 = null;

  private JMenuItem jMenuItem1 = null;

  private JMenuItem jMenuItem2 = null;

  private JMenuItem jMenuItem3 = null;

  private JMenu jMenu2 = null;
  
  public FrameGraphProcessing()
  {
    super();
    initialize();
    myframe = this;
    G1 = null;
    G2 = null;
    S1 = null;
    S2 = null;
  }
  private void initialize() {
    this.setSize(800, 600);
    this.setContentPane(getJContentPane());
    this.setJMenuBar(getJJMenuBar());
    this.setTitle("GraphProcessing");
    this.show();
  }
  private JPanel getJContentPane() {
    if(jContentPane == null) {
      jContentPane = new JPanel();
      // The content pane uses absolute positioning, so the FrameHtml added later shows with
      // whatever bounds it sets itself.
      jContentPane.setLayout(null);
    }
    return jContentPane;
  }
  private JMenuBar getJJMenuBar() {
    if(jJMenuBar == null) {
      jJMenuBar = new JMenuBar();
      jJMenuBar.add(getJMenu());
      // Menus appear in insertion order: File, Setting, Classification.
      jJMenuBar.add(getJMenu2());
      jJMenuBar.add(getJMenu1());
    }
    return jJMenuBar;
  }
  private JMenu getJMenu() {
    if(jMenu == null) {
      jMenu = new JMenu();
      jMenu.setText("File");
      jMenu.add(getJMenuItem());
    }
    return jMenu;
  }
  private JMenuItem getJMenuItem() {
    if(jMenuItem == null) {
      jMenuItem = new JMenuItem();
      jMenuItem.setText("Open Graph");
      jMenuItem.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          System.out.println("actionPerformed()");
          
          JFileChooser JC = new JFileChooser(); 
          // Start at application current directory
          JC.setCurrentDirectory(new java.io.File(".")); 
          JC.setDialogTitle("FileChooser");
          JC.setApproveButtonText("Ok");
          String file = null;
          
          // Masque
          FileMasque filter = new FileMasque();
          filter.addExtension("g");
          filter.addExtension("xml");
          // A .dot file passes this filter but matches neither loader, so g stays null and the
          // error dialog appears.
          filter.addExtension("dot");
          filter.setDescription("GraphFile");
          JC.setFileFilter(filter);
          
          if (JC.showOpenDialog(myframe) == JFileChooser.APPROVE_OPTION) 
          { 
            file = JC.getSelectedFile().getAbsolutePath();
            
          
             String filesansext = file;
             filesansext.substring(0,filesansext.lastIndexOf("."));
             // Drops the extension; for example, C:\g\mol.xml becomes C:\g\mol, whose getName
             // later gives mol.
             filesansext = filesansext.substring(0,filesansext.lastIndexOf("."));
             
             RomGraphNominal g = null;
             
             // The .g loader takes two extra arguments, here 0 and the label "ClassNotUsed".
             if (file.endsWith(".g")) g = new RomGraphNominal(0,"ClassNotUsed",file);
             // Only the .xml branch parses with JDOM; its exceptions are printed and leave g null.
             if (file.endsWith(".xml"))
             try
             { 
               g = new RomGraphNominal(file);
             }
             catch (JDOMException e1)
             {
               e1.printStackTrace();
             }
             catch (IOException e1)
             {
               e1.printStackTrace();
             }
            
            if (g == null)
            {
              JOptionPane.showMessageDialog(myframe, "Cannot load graph file: " + file);
              return;
            }
            // Runs before both exports, which write into the Output directory.
            new Tools().MakeDirectoryForFile(Output);
                          
            // Continuing the example, mol.xml produces .\Output\tmp\mol.html and
            // .\Output\tmp\mol.xml; PathRomRessource is passed to ExportHTML along with the
            // target.
            g.ExportHTML(PathRomRessource,Output+new File(filesansext).getName()+".html");
            g.WriteXmlFormat(Output+new File(filesansext).getName()+".xml");
            
                      // The viewer is built on the HTML file just written, so it must come after
                      // ExportHTML.
                      FrameHtml f = new FrameHtml(Output+new File(filesansext).getName()+".html",myframe);
                                      
            myframe.getContentPane().add(f);
          }
          else
          {
            System.out.println("No Selection ");
          }
        }
      });
    }
    return jMenuItem;
  }
 
 
  /**
   * This method initializes jMenu1	
   * 	
   * @return javax.swing.JMenu	
   */
  private JMenu getJMenu1() {
    if(jMenu1 == null) {
      jMenu1 = new JMenu();
      jMenu1.setText("Classification");
      jMenu1.add(getJMenuItem3());
    }
    return jMenu1;
  }
  /**
   * This method initializes jMenuItem1	
   * 	
   * @return javax.swing.JMenuItem	
   */
  private JMenuItem getJMenuItem1() {
    if(jMenuItem1 == null) {
      jMenuItem1 = new JMenuItem();
      jMenuItem1.setText("Data Setting");
      jMenuItem1.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          System.out.println("actionPerformed()");
          
          // The setting window receives this frame; the handler keeps no reference to it.
          FrameDataSetting f = new FrameDataSetting(myframe);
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
    if(jMenuItem2 == null) {
      jMenuItem2 = new JMenuItem();
      jMenuItem2.setText("Distance");
         
      jMenuItem2.addActionListener(new ActionListener() { 
        // The handler only logs, so this menu never changes Distance from its initial
        // "GraphProbing".
        public void actionPerformed(ActionEvent e) {
          System.out.println("actionPerformed()"); 
        }
      });
    }
    return jMenuItem2;
  }
  /**
   * This method initializes jMenuItem3	
   * 	
   * @return javax.swing.JMenuItem	
   */
  private JMenuItem getJMenuItem3() {
    if(jMenuItem3 == null) {
      jMenuItem3 = new JMenuItem();
      jMenuItem3.setText("KNN Classifier");
      jMenuItem3.addActionListener(new ActionListener() { 
        public void actionPerformed(ActionEvent e) {
          System.out.println("actionPerformed()");
        
          try
          {
            String HtmlFile=".\\Classif.html";
            String message = "Reject Threshold ?";
            String Title="Choose Threshold";
            // With no choice list this is a free-text prompt that defaults to "0.1" and returns
            // null on cancel.
            String s= (String) JOptionPane.showInputDialog(myframe, 
                message,Title, 
                JOptionPane.WARNING_MESSAGE,
                null,//use default icon
                null, //no choice list, free text input
                "0.1");
            double rejectth=0.0;
            // A cancelled or empty answer leaves the threshold at 0.0 and the classifier still
            // runs; text that is not a number makes parseDouble throw NumberFormatException, which
            // these catch blocks do not handle.
            if ((s != null) && (s.length() > 0))
            {
              rejectth = (Double.parseDouble(s));   
            } 
          
              // The classifier object is not kept; HtmlFile, passed as its output path, is opened
              // next.
              new KnnGraphClassifier(myframe.DataSetting,HtmlFile,myframe.Distance,rejectth);
            new Tools().ViewXmlFile(HtmlFile);
          }
          catch (JDOMException e1)
          {
            e1.printStackTrace();
          }
          catch (IOException e1)
          {
            e1.printStackTrace();
          }
                  
        }
      });
    }
    return jMenuItem3;
  }
  /**
   * This method initializes jMenu2	
   * 	
   * @return javax.swing.JMenu	
   */
  private JMenu getJMenu2() {
    if(jMenu2 == null) {
      jMenu2 = new JMenu();
      jMenu2.setText("Setting");
      jMenu2.add(getJMenuItem1());
      jMenu2.add(getJMenuItem2());
    }
    return jMenu2;
  }

  public static void main(String[] s)
  {
    // Constructing the frame displays it, because initialize calls show.
    FrameGraphProcessing Frame = new FrameGraphProcessing();
  }
}
