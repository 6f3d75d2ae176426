/*
 * Builds a spatial-relationship graph for one cadastral map from four component images: quarter,
 * quarter identifier, compass rose and compass rose text. The constructor reads the four images
 * and calls BuildModelGraph. BuildModelGraph wraps each image in its analysing class and adds one
 * node per bounding box found, plus one node per compass-rose-text character. It then links every
 * ordered pair of boxes with labelled edges, saves the boxes drawn on the identifier image, and
 * writes the graph in G format and as a JPG. T1 runs this over every map image in a chosen
 * directory.
 */
package JalriTia;

import FennoRen.HandlingImage;

import JalroVel.RegionLight;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.media.jai.PlanarImage;

import rom.FileManagment.FileMasque;
import rom.GuiDirectoryChooser;
import rom.RomGraphPkg.RomEdgeNominal;
import rom.RomGraphPkg.RomGraphNominal;
import rom.RomGraphPkg.RomNodeNominal;

/**
 *
 * 
 * This class build a graph model of a cadastral map using image inputs.
 * 
 * A cadastral map is divided into 4 parts the quarter/map, the Id (numbering) of the quarter
 * the compass rose. The compass rose text of the compass rose
 * 
 * Each object has its bounding box.
 * To be able to compare the layout of map we display the spatial relationship between these 4 different parts 
 * (or objects) 
 * 
 * We also add as a feature the individual characters of the compas rose text.
 * 
 * A table of BoundingBox will be built which will be the basis for the spatiale relationship
 * 
 * The graph is then writen in G format and exported as a JPG image.
 *   
 */
public class CadastralMapModel 
{
    private PlanarImage     ImQuarter;
    private PlanarImage     ImCompassRose ;
    private PlanarImage     ImCompassRoseText ;
    private PlanarImage     ImIdQuarter ;
    
    private IdQuarters       IdQuarters;
    private CompassRoseText  CompassRoseText;
    private Quarter          Quarter;
    private CompassRose      CompassRose;
    
    private RomGraphNominal ModelGraph;
    
    /**
     * Used only to name the .g and .jpg output files.
     */
    private String ImName;
    /**
     * 
     * @param ImName the name of the map, used for the output file names
     * @param ImQuarter A quarter image in TiffF format
     * @param ImIdQuarter the identifier of the quarter in Tiff format
     * @param ImCompassRose the compassrose image in Tiff format
     * @param ImCompassRoseText the compass rose text image in tiff format
     */
    CadastralMapModel(String ImName ,String ImQuarter,String ImIdQuarter,String ImCompassRose, String ImCompassRoseText) throws Exception
    {
        this.ImName = ImName;
                
        this.ImQuarter              = new HandlingImage().ReadImage(ImQuarter);
        this.ImIdQuarter              = new HandlingImage().ReadImage(ImIdQuarter);
        
        this.ImCompassRose          =new HandlingImage().ReadImage(ImCompassRose);
        this.ImCompassRoseText      =new HandlingImage().ReadImage(ImCompassRoseText);
         
        // Graph building and all file output happen inside the constructor, so creating an
        // instance is enough to process one map.
        BuildModelGraph();
    }
    private void BuildModelGraph() throws Exception
    {   
        this.ModelGraph= new RomGraphNominal(false);
        
        IdQuarters      = new IdQuarters(ImIdQuarter);
        CompassRoseText = new CompassRoseText(ImCompassRoseText);
        Quarter          = new Quarter(ImQuarter) ;
        CompassRose      = new CompassRose(ImCompassRose);
         
        // Maps each node number, as a decimal string, to that node's bounding box; the pair loop
        // below turns keys back into node numbers with Integer.parseInt, so every key must stay
        // numeric.
        Hashtable TableOfRec = new Hashtable();
        
        // A part whose analyser found no region has a null Rec and gets no node, so node numbers
        // follow the order Quarter, IDQuarters, CompassRose, CompassRoseText among the parts
        // present.
        if (Quarter.Rec!=null)
        {
          // The node number and the table key are both taken from GetNbNodes()+1 before AddNode,
          // so they agree; every node below repeats this pattern.
          RomNodeNominal N = new RomNodeNominal(ModelGraph.GetNbNodes()+1,"Quarter");
          TableOfRec.put(ModelGraph.GetNbNodes()+1+"",Quarter.Rec);
          ModelGraph.AddNode(N);
        }
         
         
        if (IdQuarters.Rec!=null)
        {
          RomNodeNominal N = new RomNodeNominal(ModelGraph.GetNbNodes()+1,"IDQuarters");
          TableOfRec.put(ModelGraph.GetNbNodes()+1+"",IdQuarters.Rec);
          ModelGraph.AddNode(N); 
        }

        if (CompassRose.Rec!=null)
        {
          RomNodeNominal N = new RomNodeNominal(ModelGraph.GetNbNodes()+1,"CompassRose");
          TableOfRec.put(ModelGraph.GetNbNodes()+1+ "", CompassRose.Rec);
          ModelGraph.AddNode(N); 
        }

         if (CompassRoseText.Rec!=null)
        {
          RomNodeNominal N = new RomNodeNominal(ModelGraph.GetNbNodes()+1,"CompassRoseText");
          TableOfRec.put(ModelGraph.GetNbNodes()+1+ "", CompassRoseText.Rec);
          ModelGraph.AddNode(N); 
        }
        
        // One node per character region of the compass rose text, with null entries skipped; with
        // five nodes already in the graph, the next character becomes node 6, labelled Char6 and
        // keyed "6".
        for (int i=0; i<CompassRoseText.Characters.size();i++)
        {
            RegionLight r = (RegionLight)CompassRoseText.Characters.get(i);
            if (r!=null)
            {
              RomNodeNominal N = new RomNodeNominal(ModelGraph.GetNbNodes()+1,"Char"+(ModelGraph.GetNbNodes()+1));
              TableOfRec.put(ModelGraph.GetNbNodes()+1+"",r.getBoundingBox());
              ModelGraph.AddNode(N);
            }
        }
        
        
       // Each bounding box is outlined in black on the identifier image as the outer loop visits
       // it, and the result is saved below.
       BufferedImage ll = ImIdQuarter.getAsBufferedImage();
       Graphics2D ggg = (Graphics2D) ll.getGraphics();
       ggg.setColor(Color.black);
       // Visits every ordered pair of distinct boxes in Hashtable key order, which is unspecified,
       // so each relation is recorded in both directions, from idint to idint2 and back.
       Enumeration en1 = TableOfRec.keys();
        while(en1.hasMoreElements())
           {
          String id = (String)en1.nextElement();
          int idint = Integer.parseInt(id);
          
          Rectangle Rec1 = (Rectangle)TableOfRec.get(id);
          
          ggg.draw(Rec1);
          
          Enumeration en2 = TableOfRec.keys();
          while (en2.hasMoreElements())
          {
                String id2 = (String)en2.nextElement();
                int idint2 = Integer.parseInt(id2);
                  if (idint!=idint2)
                  {
                       Rectangle Rec2 = (Rectangle)TableOfRec.get(id2);   
                       double x2 = Rec2.getCenterX();
                       double y2 = Rec2.getCenterY();
                       double x1 = Rec1.getCenterX();
                       double y1 = Rec1.getCenterY();
                      // Containment replaces the horizontal and vertical labels; otherwise both
                      // are added. Horizontal is Right when the first centre's x is smaller, else
                      // Left; vertical is Above when its y is smaller, else Down, so ties fall to
                      // Left and Down. Centres (10,20) and (30,5) give Right and Down.
                      if (Rec1.contains(Rec2))
                      {
                         RomEdgeNominal E = new RomEdgeNominal(idint,idint2,"Contains");  
                         ModelGraph.AddEdge(E, true);
                      }
                      else
                      { 
                           if (x1<x2)
                           {
                               RomEdgeNominal E = new RomEdgeNominal(idint,idint2,"Right");  
                               ModelGraph.AddEdge(E, true);
                           }
                           else
                           {
                               RomEdgeNominal E = new RomEdgeNominal(idint,idint2,"Left");  
                               ModelGraph.AddEdge(E, true);
                           }
                      
                           if (y1<y2)
                           {
                               RomEdgeNominal E = new RomEdgeNominal(idint,idint2,"Above");  
                               ModelGraph.AddEdge(E, true);
                           }
                           else
                           {
                               RomEdgeNominal E = new RomEdgeNominal(idint,idint2,"Down");  
                               ModelGraph.AddEdge(E, true);
                           }
                    }
                          // Tested after the other labels, so an overlapping pair, including one
                          // box inside the other, also gets an InterSect edge.
                          if (Rec1.intersects(Rec2))
                          {
                              RomEdgeNominal E = new RomEdgeNominal(idint,idint2,"InterSect");  
                              ModelGraph.AddEdge(E, true);
                          }
                  }
          }
        }
        ggg.dispose();
      
       PlanarImage pl = PlanarImage.wrapRenderedImage(ll);
       // The annotated image uses a fixed file name, not ImName, so every processed map writes to
       // the same path.
       new HandlingImage().WriteImage(pl, ".\\MapInfo\\lol.bmp");
       System.out.println(".\\MapInfo\\"+ImName+"Model.g");
       // Output paths are relative, under MapInfo, and built from ImName; name "a.tif" gives
       // .\MapInfo\a.tifModel.g and .\MapInfo\a.tifModel.jpg.
       ModelGraph.WriteGFormat(".\\MapInfo\\"+ImName+"Model.g");
       ModelGraph.ExportJPG(".\\Ressource",".\\MapInfo\\"+ImName+"Model.jpg");
    }
    public static void main (String a[]) throws Exception
    {
        T1();
    }
    /**
     * Processes a directory picked in a dialog. Each file ending in tif, compared
     * case-insensitively, that contains none of the four component names is treated as a map. Its
     * component paths are formed by appending those names to its full path, so /d/a.tif expects
     * /d/a.tifImQuarter.tif and the other three files beside it.
     */
    private static void T1() throws Exception
    {
      new FileMasque(".tif");
      GuiDirectoryChooser GD = new GuiDirectoryChooser() ;
      File dir = GD.GetDirectory().getSelectedFile();
      System.out.println(dir);
      File Files[] = dir.listFiles();
      System.out.println(Files.length);
      String Output = "./Output/";
      new File(Output).mkdirs();
      for (int i=0; i<Files.length; i++)
      {
         String f = Files[i].getAbsolutePath();
         if (f.toLowerCase().endsWith("tif")==true)
         {
            if ( (!f.contains("ImCompassRose"))&&(!f.contains("ImCompassRoseText"))&&(!f.contains("ImIdQuarter"))&&(!f.contains("ImQuarter")))
            {
              String name = new File(f).getName();
              System.out.println(f);
              System.out.println(name);
             String ImCompassRose        =f+"ImCompassRose.tif";    
             String ImCompassRoseText    =f+"ImCompassRoseText.tif";
             String ImIdQuarter          =f+"ImIdQuarter.tif";      
             String ImQuarter           =f+"ImQuarter.tif";       
             new CadastralMapModel(name,ImQuarter,ImIdQuarter,ImCompassRose,ImCompassRoseText);
            }
         }
      }
    }
}
