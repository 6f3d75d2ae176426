/*
 * Converts the polygon elements of an SVG file into a shapefile. The constructor reads the SVG
 * through SvgHandler.ReadSvg and parses each polygon's points into a closed ring. It stores each
 * ring in a ShapeReader's tables under the element's index and hands that reader, with the output
 * name, to ShapeWriter. Any exception is logged rather than thrown.
 */
package AlbeRen;

import EvtaNor.FormModelPanel;

import VelbeLia.ShapeReader;
import VelbeLia.ShapeWriter;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.batik.dom.svg.SVGDOMImplementation;
import org.apache.batik.dom.svg.SVGOMDocument;
import org.apache.batik.dom.svg.SVGOMPolygonElement;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;

import rom.FileManagment.DirectoryManager;
import rom.Tools;

public class SvgToShape 
{
    public SvgToShape(String svginname,String shapeout) 
    {
       Tools T=new Tools(); 
        T.MakeDirectoryForFile(shapeout);

        ShapeReader SR=new ShapeReader();
         try {
            Document svgin = new SvgHandler().ReadSvg(svginname.toString());
            DOMImplementation impl=
                SVGDOMImplementation.getDOMImplementation();
            String svgNS="http://www.w3.org/2000/svg";


            SVGDocument result=
            (SVGDocument)impl.createDocument(svgNS,"svg",null);

            NodeList l= svgin.getElementsByTagName("polygon");
            System.out.println(l.getLength());
             SR.nameoffile=shapeout; 


           // The three tables share the keys 0 to n−1, one per polygon; numscan and remarque hold
           // empty strings so that every key exists in all three.
           SR.Polygons=new Hashtable();
           SR.numscan=new Hashtable();
           SR.remarque=new Hashtable();

             for(int i=0;i<l.getLength();i++)
             {
                ArrayList<Point2D> po=new ArrayList<Point2D>();
                Node node= l.item(i);
                // The style attribute is copied when present; a polygon without one is still
                // converted.
                Node styleNode=node.getAttributes().getNamedItem("style");
                String style=styleNode==null ? null : styleNode.getNodeValue();
                 SVGOMPolygonElement myPolyline =new SVGOMPolygonElement(result.getPrefix(),(SVGOMDocument)result);

                  if(style!=null) myPolyline.setAttribute("style",style);
                 String s=l.item(i).getAttributes().getNamedItem("points").getNodeValue();
                 String s1="";
                 System.out.println(s);
                 List lk = new PointsParserTool().extractPoints(s);
                 LinkedList pointstransform=new LinkedList();
                 for(int j=0;j<lk.size();j++)
                 {
                     Point2D p=(Point2D) lk.get(j);
                     po.add(p);



                }
                 // close the ring with the first point
                 po.add((Point2D) lk.get(0));
                // For example, points "0,0 10,0 10,10" give the ring (0,0), (10,0), (10,10),
                // (0,0). An empty or missing points list throws here, and the exception jumps to
                // the catch, so no ShapeWriter is created for any polygon.
                SR.Polygons.put(i, po);
                SR.numscan.put(i, "");
                SR.remarque.put(i, "");


             }

           // The ShapeWriter is built from the filled reader and the output name, only after every
           // polygon has been stored.
           ShapeWriter SW=new ShapeWriter(SR,shapeout);

      } 
         catch (Exception ex) 
         {
            // Logs under FormModelPanel's logger name, and the constructor then returns normally.
            Logger.getLogger(FormModelPanel.class.getName()).log(Level.SEVERE, null, ex);
         }

    }

    public static void main(String[] args) 
    {
          // Asks the user for an input file in an AWT dialog and writes the result to ./test2.shp.
          DirectoryManager DM=new DirectoryManager();
          String s=DM.ChooseFileGuiAWT();
          SvgToShape SVGS=new SvgToShape(s,"./test2.shp");
    
    }

}
