/*
 * Swing window that collects two XML setting files, one for the data and one for the genetic
 * algorithm, and runs a graph genetic algorithm on them. Each lazy getter builds its component
 * once and gives it fixed bounds, and getJContentPane assembles them all. The "..." buttons write
 * the chosen paths into the DataSetting and AlgoSetting fields and the text fields, and then open
 * the file for viewing. "Valid" rereads both text fields and turns them into absolute paths. It
 * then parses the algorithm setting and, from its criteria count, builds and runs either the
 * mono-criteria or the multi-criteria algorithm.
 */
package Gui;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdom.JDOMException;

import rom.DataSettingPkg.DataSetting;
import rom.DataSettingPkg.FrameDataSettingMaker;
import rom.FileManagment.DirectoryManager;
import rom.FileManagment.FileMasque;
import rom.GraphGeneticAlgorithmPkg.GraphGeneticAlgorithmMonoCriteria;
import rom.GraphGeneticAlgorithmPkg.GraphGeneticAlgorithmMultiCriteria;
import rom.GraphGeneticAlgorithmPkg.GraphGeneticAlgorithmSetting;
import rom.RomExceptionPkg.RomException;
import rom.Tools;

public class FrameAppGraphGeneticAlgorithm
     extends JFrame
{
  private JPanel jContentPane = null;

  private JLabel jLabel = null;

  private JTextField jTextField = null;

  private JButton jButton = null;

  private JLabel jLabel1 = null;

  private JTextField jTextField1 = null;

  private JButton jButton1 = null;

  private JButton jButton2 = null;

  private JFrame myframe;

  /**
   * Path of the data setting file, written by the chooser, by "MakeData Setting" and by "Valid";
   * only "Valid" turns it into an absolute path.
   */
  public String DataSetting;

  /**
   * Path of the genetic algorithm setting file, written by its chooser and replaced by the
   * absolute form of the text field on "Valid".
   */
  public String AlgoSetting;

  private DataSetting DataInfo;

  private JPanel jPanel = null;

  private JButton jButton3 = null;
  
  public boolean Ready;

  private JButton jButton4 = null;

  /**
   * initialize builds and shows the window before myframe is assigned; myframe is read only inside
   * button listeners, so it is set by the time a dialog needs a parent.
   */
  public FrameAppGraphGeneticAlgorithm()
  {
    super();
    initialize();
    Ready = false;
    myframe = this;
  }
  
 
    private void initialize()
    {
      // The content pane uses absolute bounds, so this fixed size must enclose them: the rightmost
      // button ends at x 469+146=615 and the bottom panel at y 105+53=158.
      this.setSize(636, 200);
      this.setContentPane(getJContentPane());
      this.setTitle("GraphGeneticAlgorithm GUI");
      this.show();
      this.setResizable(false); // set false allows non resizable
    }
  

  private JPanel getJContentPane()
  {
    if (jContentPane == null)
    {
      jLabel1 = new JLabel();
      jLabel1.setBounds(new Rectangle(15, 59, 198, 33));
      jLabel1.setText("Genetic Algorithm Setting XmlFile :");
      jLabel = new JLabel();
      jLabel.setBounds(new Rectangle(15, 11, 124, 27));
      jLabel.setText("Data Setting XmlFile :");
      jContentPane = new JPanel();
      // With a null layout each child is placed only by its own setBounds, which every getter
      // sets.
      jContentPane.setLayout(null);
      jContentPane.add(jLabel, null);
      jContentPane.add(getJTextField(), null);
      jContentPane.add(getJButton(), null);
      jContentPane.add(jLabel1, null);
      jContentPane.add(getJTextField1(), null);
      jContentPane.add(getJButton1(), null);
      jContentPane.add(getJButton2(), null);
      jContentPane.add(getJPanel(), null);
      jContentPane.add(getJButton4(), null);
    }
    return jContentPane;
  }

  /**
   * This method initializes jTextField
   * 
   * @return javax.swing.JTextField
   */
  private JTextField getJTextField()
  {
    if (jTextField == null)
    {
      jTextField = new JTextField();
      jTextField.setBounds(new Rectangle(150, 8, 245, 29));
      // Default relative path with Windows separators; "Valid" resolves it against the working
      // directory.
      jTextField.setText(".\\DataSetting\\DataSetting.xml");
    }
    return jTextField;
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
      jButton.setBounds(new Rectangle(408, 7, 41, 32));
      jButton.setText("...");
      jButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          System.out.println("actionPerformed()");

          // Create a file chooser
          JFileChooser FC = new JFileChooser();
          FC.setCurrentDirectory(new java.io.File(".")); // start at application current directory
          FC.setDialogTitle("FileChooser");
          FC.setFileSelectionMode(JFileChooser.FILES_ONLY);
          // Masque
          FileMasque filter = new FileMasque();
          filter.addExtension("xml");
          filter.setDescription("Xml Data Setting (Classes and Unknowns)");
          FC.setFileFilter(filter);

          int returnVal = FC.showOpenDialog(myframe);

          if (returnVal == JFileChooser.APPROVE_OPTION)
          {
            DirectoryManager DM = new DirectoryManager();
            // The chosen file is stored as the path DirectoryManager.getDiffPath gives relative to
            // the working directory, and it is mirrored into the text field so "Valid" picks it
            // up.
            DataSetting = DirectoryManager.getDiffPath(new java.io.File("."), FC.getSelectedFile());
            jTextField.setText(DataSetting);
          }
          else
          {
            System.out.println("No Selection ");
          }

          // Runs after either branch, passing whatever DataSetting holds at that moment.
          new Tools().ViewXmlFile(DataSetting);
        }
      });
    }
    return jButton;
  }

  /**
   * This method initializes jTextField1
   * 
   * @return javax.swing.JTextField
   */
  private JTextField getJTextField1()
  {
    if (jTextField1 == null)
    {
      jTextField1 = new JTextField();
      jTextField1.setBounds(new Rectangle(230, 59, 165, 34));
      jTextField1.setText(".\\AlgoSetting\\AlgoSetting.xml");
    }
    return jTextField1;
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
      jButton1.setBounds(new Rectangle(410, 59, 41, 29));
      jButton1.setText("...");
      jButton1.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          System.out.println("actionPerformed()");

          // Create a file chooser
          JFileChooser FC = new JFileChooser();
          FC.setCurrentDirectory(new java.io.File(".")); // start at application current directory
          FC.setDialogTitle("FileChooser");
          FC.setFileSelectionMode(JFileChooser.FILES_ONLY);
          // Masque
          FileMasque filter = new FileMasque();
          filter.addExtension("xml");
          filter.setDescription("Xml Algorithm Setting");
          FC.setFileFilter(filter);

          int returnVal = FC.showOpenDialog(myframe);

          if (returnVal == JFileChooser.APPROVE_OPTION)
          {
            DirectoryManager DM = new DirectoryManager();
            // Same handling as the data chooser, but it writes AlgoSetting and the second text
            // field.
            AlgoSetting = DirectoryManager.getDiffPath(new java.io.File("."), FC.getSelectedFile());
            jTextField1.setText(AlgoSetting);
          }
          else
          {
            System.out.println("No Selection ");
          }

          new Tools().ViewXmlFile(AlgoSetting);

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
  private JButton getJButton2()
  {
    if (jButton2 == null)
    {
      jButton2 = new JButton();
      jButton2.setBounds(new Rectangle(469, 7, 146, 37));
      jButton2.setText("MakeData Setting");
      jButton2.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          System.out.println("actionPerformed()");
          // The maker frame is opened and the handler carries on at once without waiting for it.
          FrameDataSettingMaker Maker = new FrameDataSettingMaker();

          System.out.println("Waiting for setting to be done");

          System.out.println("Setup done");
          // The field and DataSetting are both reset to the default data setting path.
          jTextField.setText(".\\DataSetting\\DataSetting.xml");
          DataSetting = jTextField.getText();
        }
      });
    }
    return jButton2;
  }

  /**
   * This method initializes jPanel
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getJPanel()
  {
    if (jPanel == null)
    {
      jPanel = new JPanel();
      jPanel.setLayout(null);
      jPanel.setBounds(new Rectangle(152, 105, 301, 53));
      // createEtchedBorder(0) is the raised etched style and createBevelBorder(1) is the lowered
      // bevel, nested as outer and inner border.
      jPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(0),
          BorderFactory.createBevelBorder(1)));
      jPanel.add(getJButton3(), null);
    }
    return jPanel;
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
      // These bounds are relative to jPanel, not to the content pane.
      jButton3.setBounds(new Rectangle(65, 15, 165, 29));
      jButton3.setText("Valid");
      jButton3.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          System.out.println("actionPerformed()");

          // The fields are read at click time, so paths typed by hand override earlier chooser
          // results.
          DataSetting = jTextField.getText();

          AlgoSetting = jTextField1.getText();

          // Transformed to absolute files
          DataSetting = new File(DataSetting).getAbsolutePath();
          AlgoSetting = new File(AlgoSetting).getAbsolutePath();

          GraphGeneticAlgorithmMonoCriteria GGAM = null;
          GraphGeneticAlgorithmMultiCriteria GGAMulti = null;

          // Use the number of criteria in the algorithm setting
          // to create the mono or multi criteria algorithm

          try
          {
            // The setting is parsed here only to read NumberOfCriteria; the algorithm constructors
            // receive AlgoSetting as a path. For example, 2 selects the multi-criteria class,
            // while 1 or 0 selects the mono-criteria one.
            GraphGeneticAlgorithmSetting setting = new GraphGeneticAlgorithmSetting(AlgoSetting);
            if (setting.NumberOfCriteria > 1)
            {
              try
              {
                GGAMulti = new GraphGeneticAlgorithmMultiCriteria(AlgoSetting, DataSetting);
                // Run executes on the event dispatch thread, so the window does not respond until
                // it returns.
                GGAMulti.Run();
              }
              catch (RomException e1)
              {
                // A RomException from building or running the algorithm is printed, and the
                // handler ends normally.
                e1.printStackTrace();
              }
            }
            else
            {
              try
              {
                GGAM = new GraphGeneticAlgorithmMonoCriteria(AlgoSetting, DataSetting);
                GGAM.Run();
              }
              catch (RomException e1)
              {
                e1.printStackTrace();
              }
            }
          }
          catch (JDOMException e2)
          {
            e2.printStackTrace();
          }
          catch (IOException e2)
          {
            e2.printStackTrace();
          }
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
  private JButton getJButton4()
  {
    if (jButton4 == null)
    {
      jButton4 = new JButton();
      jButton4.setBounds(new Rectangle(471, 58, 143, 30));
      jButton4.setText("Modify GA Setting");
      jButton4.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          System.out.println("actionPerformed()");

          // Opens the current text of the algorithm field rather than the AlgoSetting field, so
          // unsaved typing is honoured.
          new Tools().OpenWithNotePad(jTextField1.getText());

        }
      });
    }
    return jButton4;
  }

  public static void main(String[] s)
  {
    // Constructing the frame is enough to display it, because initialize calls show.
    FrameAppGraphGeneticAlgorithm AppGeneticalgo = new FrameAppGraphGeneticAlgorithm();
  }

}
