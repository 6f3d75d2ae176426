/*
 * Shows an HTML file in a closable, resizable internal frame, next to a vertical toolbar of four
 * buttons that work on the XML graph file with the same base name. The constructor stores the
 * path, then builds the components through lazy getters that each create their component once.
 * Each button strips the HTML extension and loads a RomGraphNominal from base plus ".xml" to
 * display it, view the XML, mutate it, or cross it with a second graph. Crossover pairs graphs
 * across frames through the parent's G1/G2 and S1/S2 fields, filling one slot per click. Every
 * result frame is added to the parent's content pane.
 */
package Gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import org.jdom.JDOMException;

import rom.RomExceptionPkg.RomException;
import rom.RomGraphPkg.RomGraphNominal;
import rom.Tools;

public class FrameHtml extends JInternalFrame 
{


  private JPanel jContentPane = null;
  private JScrollPane jScrollPane = null;
  private JEditorPane jEditorPane = null;
  /**
   * Must contain a dot, since every button cuts the name at its last dot; with no dot, lastIndexOf
   * returns -1 and substring throws StringIndexOutOfBoundsException.
   */
  public String HtmlFile ;
  private JToolBar jJToolBarBar = null;
  private JButton jButton = null;
  /**
   * Relative folder with backslash separators, handed to DisplayGraph and ExportHTML and resolved
   * against the working directory.
   */
  private String Ressource =".\\Ressource" ;
  private JButton jButton1 = null;
  private JButton jButton2 = null;
  /**
   * Parent frame. It holds the two crossover slots and is the container that receives every frame
   * these buttons open.
   */
  private FrameGraphProcessing Mother ;
  private JButton jButton3 = null;

  
  /**
   * Creates a frame displaying the given HTML file
   */
  public FrameHtml(String HtmlFil,FrameGraphProcessing M) 
  {
    super();
	this.HtmlFile = HtmlFil;
	initialize();
	// Assigned after initialize() because nothing there reads it; only the button listeners use
	// it, and they run later on clicks.
	this.Mother = M ;
  }

  /**
   * This method initializes this
   * 
   * @return void
   */
  private void initialize() 
  {
    this.setSize(300, 200);
    this.setContentPane(getJContentPane());
    this.setTitle("Frame Picture");
    // Replaces the title set just above, so the frame shows only the file name without its
    // folders.
    this.setTitle(new File(this.HtmlFile).getName());
    this.setIconifiable(true);
    this.setResizable(true);
    this.setClosable(true);
    this.setMaximizable(true);
    // Showing the frame is not enough on its own; the caller still has to add it to a container,
    // as the buttons do with the parent's content pane.
    this.show();
  }

  /**
   * This method initializes jContentPane
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJContentPane() 
  {
    if (jContentPane == null) 
    {
      // The scroll pane sits at cell (0,0), fills both ways and has weights of 1.0, so it takes
      // all extra space when the frame is resized.
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
      gridBagConstraints.gridwidth =1;
      gridBagConstraints.gridx = 0;
      jContentPane = new JPanel();
      jContentPane.setLayout(new GridBagLayout());
      jContentPane.add(getJScrollPane(),gridBagConstraints );
      // Null constraints give the toolbar GridBagLayout's defaults with zero weights, so it keeps
      // its preferred size.
      jContentPane.add(getJJToolBarBar(), null);
    }
    return jContentPane;
  }

  /**
   * This method initializes jScrollPane
   * 
   * @return javax.swing.JScrollPane
   */
  private JScrollPane getJScrollPane() 
  {
    if (jScrollPane == null) 
    {
      jScrollPane = new JScrollPane();
      jScrollPane.setViewportView(getJEditorPane());
    }
    return jScrollPane;
  }

  /**
   * This method initializes jEditorPane
   * 
   * @return javax.swing.JEditorPane
   */
  private JEditorPane getJEditorPane()
  {
    if (jEditorPane == null)
    {
      try
	  {
        DataInputStream in = null;
		System.out.println(this.HtmlFile);
		// Opening and closing the stream checks that the file can be read. If it cannot, the
		// caught FileNotFoundException leaves jEditorPane null and this getter returns null to the
		// scroll pane.
		FileInputStream fichier = new FileInputStream(this.HtmlFile);
	    in = new DataInputStream(fichier);
	    in.close();
 	    jEditorPane=new JEditorPane();
		// Read-only, so the pane only displays the page. Set before the page loads, in the
		// background: setting it during the load rebuilds the views while the page is written.
		jEditorPane.setEditable(false);
		jEditorPane.setPage(new File(this.HtmlFile).toURL());
	  }
      catch (IOException e)
      {e.printStackTrace();}
    }
    return jEditorPane;
  }

  /**
   * This method initializes jJToolBarBar	
   * 	
   * @return javax.swing.JToolBar	
   */
  private JToolBar getJJToolBarBar() 
  {
    if (jJToolBarBar == null) 
    {
      jJToolBarBar = new JToolBar();
      jJToolBarBar.setOrientation(JToolBar.VERTICAL);
      jJToolBarBar.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
      jJToolBarBar.add(getJButton());
      jJToolBarBar.add(getJButton2());
      jJToolBarBar.add(getJButton3());
      // Buttons appear top to bottom in the order added: Touch it, Mutation, CrossOver, Content.
      jJToolBarBar.add(getJButton1(), null);
    }
    return jJToolBarBar;
  }

  /**
   * This method initializes jButton	
   * 	
   * @return javax.swing.JButton	
   */
  private JButton getJButton() 
  {
    if (jButton == null) 
    {
      jButton = new JButton();
      jButton.setText("Touch it");
      jButton.addActionListener(new java.awt.event.ActionListener() 
      { 
        public void actionPerformed(java.awt.event.ActionEvent e) 
        {    
          System.out.println("actionPerformed()");
		  String filesansext = HtmlFile ;
		  filesansext.substring(0,filesansext.lastIndexOf(".")); 
		  // Keeps everything before the last dot, e.g. "data\g1.html" becomes "data\g1", so the
		  // graph is read from "data\g1.xml".
		  filesansext =  filesansext.substring(0,filesansext.lastIndexOf(".")); 
          try
          {
            RomGraphNominal G = new RomGraphNominal(filesansext+".xml");
            // Loads the graph from the sibling XML file and hands it to DisplayGraph together with
            // the resource folder.
            G.DisplayGraph(Ressource);
          } 
          catch (JDOMException e1)
          { e1.printStackTrace();}
          catch (IOException e1)
          { e1.printStackTrace();}
        }//fin actionPerformed
      });
    }
    return jButton;
  }

  /**
   * This method initializes jButton1	
   * 	
   * @return javax.swing.JButton	
   */
  private JButton getJButton1() 
  {
    if (jButton1 == null) 
    {
      jButton1 = new JButton();
      jButton1.setText("Content");
      jButton1.addActionListener(new java.awt.event.ActionListener() 
      { 
        public void actionPerformed(java.awt.event.ActionEvent e) 
        {    
          System.out.println("actionPerformed()");
		  String filesansext = HtmlFile ;
		  filesansext.substring(0,filesansext.lastIndexOf(".")); 
		  filesansext =  filesansext.substring(0,filesansext.lastIndexOf(".")); 
          Tools t = new Tools();
		  // Opens the sibling XML file, found by the same base-name rule, through Tools.
		  t.ViewXmlFile(filesansext+".xml");

        }//fin actionPerformed
      });
    }
    return jButton1;
  }

  /**
   * This method initializes jButton2	
   * 	
   * @return javax.swing.JButton	
   */
  private JButton getJButton2()
  {
    if (jButton2 == null)
    {
      jButton2 = new JButton();
      jButton2.setText("Mutation");
      jButton2.addActionListener(new java.awt.event.ActionListener() 
      { 
        public void actionPerformed(java.awt.event.ActionEvent e) 
        {    
          System.out.println("actionPerformed()");
		  String filesansext = HtmlFile ;
		  filesansext.substring(0,filesansext.lastIndexOf(".")); 
		  filesansext =  filesansext.substring(0,filesansext.lastIndexOf(".")); 
          try
          {
              RomGraphNominal G = new RomGraphNominal(filesansext+".xml");
              // Enables all six operators by mapping each name to the string "true".
              String [] MutationOperator ={"AddNode","DeleteNode","AddEdge","DeleteEdge","SubstituteLabelNode","SubstituteLabelEdge"}; 
              Hashtable TypeOfMutation = new Hashtable();
              for (int i=0 ; i<MutationOperator.length ; i++)
              { TypeOfMutation.put(MutationOperator[i],String.valueOf(true));}
              try
              {
                // Outputs go beside the source, e.g. "g1.html" gives "g1Mut.html" and "g1Mut.xml",
                // and the new HTML opens in its own frame. A RomException from Mutation is caught
                // here; load and write errors reach the outer handlers.
                RomGraphNominal mut = G.Mutation(TypeOfMutation);
                mut.ExportHTML(Ressource,filesansext+"Mut.html");
                mut.WriteXmlFormat(filesansext+"Mut.xml");
                FrameHtml f = new FrameHtml(filesansext+"Mut.html",Mother);
                Mother.getContentPane().add(f);
              } 
              catch (RomException e1)
              { e1.printStackTrace();}
          } 
          catch (JDOMException e1)
          { e1.printStackTrace();}
          catch (IOException e1)
          {e1.printStackTrace();}
        }//fin actionPerformed
      });
    }
    return jButton2;
  }

  /**
   * This method initializes jButton3	
   * 	
   * @return javax.swing.JButton	
   */
  private JButton getJButton3() 
  {
    if (jButton3 == null) 
    {
      jButton3 = new JButton();
      jButton3.setText("CrossOver");
      jButton3.addActionListener(new java.awt.event.ActionListener()
      {
        public void actionPerformed(java.awt.event.ActionEvent e) 
        {    
          System.out.println("actionPerformed()");
          System.out.println(Mother.G1);
          System.out.println(Mother.G2);
		  // teststat lets at most one slot be filled per click. A first click stores this frame's
		  // graph in G1 and S1; a click in another frame fills G2 and S2, and the crossover below
		  // then runs in that same click.
		  boolean teststat = false ;
		  String filesansext = HtmlFile ;
		  filesansext.substring(0,filesansext.lastIndexOf(".")); 
		  filesansext =  filesansext.substring(0,filesansext.lastIndexOf(".")); 
          try
          {
            RomGraphNominal G = new RomGraphNominal(filesansext+".xml");
            if (Mother.G1 == null && Mother.G2 == null){Mother.G1 = G ; Mother.S1= HtmlFile;teststat = true ;}
			if (teststat == false && Mother.G1 != null && Mother.G2 == null){Mother.G2 = G ;Mother.S2= HtmlFile;teststat = true ;}
	        if (teststat == false && Mother.G1 == null && Mother.G2 != null){Mother.G1 = G ;Mother.S1= HtmlFile;teststat = true ; }
			// If both slots were already full on entry, no slot is filled and the stored pair is
			// crossed again, leaving the graph just loaded unused.
			if (Mother.G1 != null && Mother.G2 != null)
	        {
                Hashtable lst = null ;
                try
                {lst = Mother.G2.CrossOver(Mother.G1) ;}
                catch (RomException e1)
                {e1.printStackTrace(); return;}
		        // Needs at least two values or nextElement throws NoSuchElementException. Which
		        // child becomes ng1 follows Hashtable's iteration order, not insertion order.
		        Enumeration en = lst.elements();
		        RomGraphNominal ng1 = (RomGraphNominal)en.nextElement();
		        RomGraphNominal ng2 = (RomGraphNominal)en.nextElement();
				filesansext = Mother.S2 ;
				filesansext.substring(0,filesansext.lastIndexOf(".")); 
				filesansext =  filesansext.substring(0,filesansext.lastIndexOf(".")); 
		        // The first child is named after the second slot's file, e.g. S2 "b.html" gives
		        // "bCross.html" and "bCross.xml".
		        ng1.ExportHTML(Ressource,filesansext+"Cross.html");
                ng1.WriteXmlFormat(filesansext+"Cross.xml");
                FrameHtml f = new FrameHtml(filesansext+"Cross.html",Mother);
                Mother.getContentPane().add(f);
				filesansext = Mother.S1 ;
				filesansext.substring(0,filesansext.lastIndexOf(".")); 
				filesansext =  filesansext.substring(0,filesansext.lastIndexOf(".")); 
				// When both slots hold the same file, e.g. "a.html" clicked twice, the second
				// child becomes "aCross2" so it does not overwrite "aCross".
				String cross = Mother.S1.equals(Mother.S2) ? "Cross2" : "Cross";
                ng2.ExportHTML(Ressource,filesansext+cross+".html");
                ng2.WriteXmlFormat(filesansext+cross+".xml");
                f = new FrameHtml(filesansext+cross+".html",Mother);
                Mother.getContentPane().add(f); 
                // Both parents are destroyed and the slots cleared so the next click starts a new
                // pair. S1 and S2 keep their old paths until the slots are filled again.
                Mother.G2.Destroy();
                Mother.G1.Destroy();
                Mother.G2 = null;
                Mother.G1 = null;
	        }
          } 
          catch (JDOMException e1)
          { e1.printStackTrace();}
          catch (IOException e1)
          { e1.printStackTrace();}
        }//fin actionPerformed
      });
    }
    return jButton3;
  }

  }  //  @jve:decl-index=0:visual-constraint="10,10"
