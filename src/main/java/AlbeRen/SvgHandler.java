/*
 * Reads an SVG file with Batik, maps the coordinates of its polyline, path and line elements
 * through a world-file (tfw) affine mapping, and writes the results as SVG, semicolon-separated
 * CSV and DXF text. SpatialAdjustmentSVG and UndoSpatialAdjustmentSVG drive the flow. ReadSvg
 * loads the DOM, and ReadtfwFile loads six coefficients into shared fields and builds a Convert
 * object. Per-element Transform methods then walk each NodeList, map every point and pass it to a
 * writer. ReadtfwFile must run before any transform, because both mapping methods read the state
 * it sets. The boolean doit picks the forward mapping through Convert or the inverse computed from
 * the coefficients.
 */
package AlbeRen;

import java.awt.Graphics;
import java.awt.geom.Point2D;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;

import org.apache.batik.dom.svg.SAXSVGDocumentFactory;
import org.apache.batik.parser.ParseException;
import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;

import rom.Tools;

public class SvgHandler 
{


    /**
     * Coefficients taken from the world file in its line order A, D, B, E, C, F by ReadtfwFile;
     * the inverse mapping treats them as x' = A·x + B·y + C and y' = D·x + E·y + F.
     */
    private double A;
    private double D;
    private double B;
    private double E;
    private double C;
    private double F;

    /**
     * Converter built from the same world file in ReadtfwFile; AffineTransformation takes its
     * forward result from this object, so it is null until ReadtfwFile has run.
     */
    private Convert AlainConver;

    /**
     * Runs the forward adjustment on fixed relative paths in the working directory, producing
     * tmp3transform.svg plus tmp3transform.csv and tmp3transform.dxf beside it.
     */
    public static void main(String[] args) throws ParseException, IOException 
    {   

      SvgHandler  SVGH = new SvgHandler();
      SVGH.SpatialAdjustmentSVG(".\\tmppath.svg",".\\tmp.tfw",".\\tmp3transform.svg");
    }
    
    public  SvgHandler()
    {


    }
    
   public  Document ReadSvg(String Filename)
   {
    
      try 
      {
        
        // Batik's SAX factory needs the class name of an XML parser, and XMLResourceDescriptor
        // supplies the configured one.
        String parser = XMLResourceDescriptor.getXMLParserClassName();
        
        SAXSVGDocumentFactory f = new SAXSVGDocumentFactory(parser);
        // The factory takes a URI, so the file name is turned into a file URI; a relative name is
        // resolved against the working directory.
        String url = new File(Filename).toURI().toString();
        Document doc = f.createDocument(url);


        return doc;
       } catch (IOException ex) {
            ex.printStackTrace();
            }
     // Reached only after an IOException, whose stack trace has been printed; the caller then gets
     // null.
     return null;
   }
   public void paint(Graphics g){
   }
   
   /*
    * Applies the world file transformation to the polylines, paths and lines
    * of an SVG file and writes the result as SVG, CSV and DXF files
    * @param SVGName Name of the svg file
    * @param tfwFile name of the tfw file
    * @param out file name to be create
   */
   public void SpatialAdjustmentSVG(String SVGName,String tfwFile,String out) throws ParseException, IOException
   {
       Document svgdoc = ReadSvg(SVGName);
       JSVGCanvas canvas = new JSVGCanvas();
       canvas.setSVGDocument((SVGDocument) svgdoc);
       // Must come before the transforms, since it sets the coefficients and the converter that
       // they read.
       ReadtfwFile(tfwFile);
       NodeList  en;
       // The SVG output is written as plain text rather than through the DOM: every mapped path
       // and polyline becomes a polyline element, and every line stays a line element, all inside
       // one svg root.
       PrintStream  ps = new PrintStream(new DataOutputStream(new FileOutputStream(out)));
       try {
       ps.println("<?xml version=\"1.0\"?> <svg>");

       en=svgdoc.getElementsByTagName("polyline");
       TransformPolyline(ps,en,true);

      en=svgdoc.getElementsByTagName("path");
     TransformPath(ps,en,true);

      en=svgdoc.getElementsByTagName("line");
     Transformline(ps,en,true);

      ps.println("</svg>");
       } finally {
       ps.close();
       }
       
       // split takes a regular expression, so the dot is escaped and only a trailing ".svg" is
       // removed. For example, ".\\tmp3transform.svg" gives ".\\tmp3transform.csv".
       String[] wthoutext = out.split("\\.svg$");
       wthoutext[0]=wthoutext[0] +  ".csv";
           
       // The CSV has one "x;y" row per point: paths first, then line endpoints, then polyline
       // points, with no marker between elements.
       ps = new PrintStream(new DataOutputStream(new FileOutputStream(wthoutext[0])));       
       
       try {
      en=svgdoc.getElementsByTagName("path");
     TransformPathCSV(ps,en,true);

      en=svgdoc.getElementsByTagName("line");
     TransformlineCSV(ps,en,true);
     
      en=svgdoc.getElementsByTagName("polyline");
     TransformPolylineCSV(ps,en,true);     
       
       } finally {
       ps.close();
       }
       
       wthoutext = out.split("\\.svg$");
       wthoutext[0]=wthoutext[0] +  ".dxf";
           
       ps = new PrintStream(new DataOutputStream(new FileOutputStream(wthoutext[0])));  
       try {
       // A minimal DXF with a single ENTITIES section holding LINE entities, closed by ENDSEC and
       // EOF; group code 0 precedes each keyword and group code 2 precedes the section name.
       ps.println(" 0");
       ps.println("SECTION");
       ps.println(" 2");
       ps.println("ENTITIES");
       
      // Only paths and polylines go into the DXF; line elements are not written there.
      en=svgdoc.getElementsByTagName("path");
     TransformPathDXF(ps,en,true);
     
     en=svgdoc.getElementsByTagName("polyline");
     TransformPolylineDXF(ps,en,true);
     
     ps.println("0");
     ps.println("ENDSEC");
     ps.println("0");
     ps.println("EOF");
       } finally {
     
     
     
       ps.close();
       }

   }

   /*
    * Applies the inverse world file transformation to the polylines and lines
    * of an SVG file
    * @param SVGName Name of the svg file
    * @param tfwFile name of the tfw file
    * @param out file name to be create
   */
   public void UndoSpatialAdjustmentSVG(String SVGName,String tfwFile,String out) throws ParseException, IOException
   {

       // Same input steps as the forward method, but only polylines and lines are read, and every
       // point goes through UndoAffineTransformation; paths are not processed and no CSV or DXF is
       // written.
       Document svgdoc = ReadSvg(SVGName);
       JSVGCanvas canvas = new JSVGCanvas();
       canvas.setSVGDocument((SVGDocument) svgdoc);
       ReadtfwFile(tfwFile);
       PrintStream  ps = new PrintStream(new DataOutputStream(new FileOutputStream(out)));
       ps.println("<?xml version=\"1.0\"?> <svg>");

       NodeList  en=svgdoc.getElementsByTagName("polyline");
       TransformPolyline(ps,en,false);
      en=svgdoc.getElementsByTagName("line");
     Transformline(ps,en,false);

      ps.println("</svg>");
       ps.close();

   }
   
   /**
    * Maps both endpoints of each line element and writes one output line per input element; doit
    * picks the forward or inverse mapping.
    */
   private void Transformline(PrintStream ps, NodeList en,boolean doit)
   {
       for(int i=0;i<en.getLength();i++)
        {
           // The coordinates are parsed as doubles, so a value such as "10.5" is accepted.
           // A missing attribute throws NullPointerException.
           double x1=Double.valueOf(en.item(i).getAttributes().getNamedItem("x1").getNodeValue());
           double x2=Double.valueOf(en.item(i).getAttributes().getNamedItem("x2").getNodeValue());
           double y1=Double.valueOf(en.item(i).getAttributes().getNamedItem("y1").getNodeValue());
           double y2=Double.valueOf(en.item(i).getAttributes().getNamedItem("y2").getNodeValue());
            Point2D p1=null;
            Point2D p2=null;

           if(doit)
           {
             p1=AffineTransformation(x1,y1);
             p2=AffineTransformation(x2,y2);
           }
           else
           {
            p1=UndoAffineTransformation(x1,y1);
            p2=UndoAffineTransformation(x2,y2);
           }
           // WriteLine takes its arguments as x1, x2, y1, y2 in that order, not point by point.
           WriteLine(ps, p1.getX(),p2.getX(),p1.getY(),p2.getY());
        }
   }
   /**
    * Writes each line element as two CSV rows, start point then end point; for example, a line
    * from (0,0) to (5,5) yields two rows, one per mapped endpoint.
    */
   private void TransformlineCSV(PrintStream ps, NodeList en,boolean doit)
   {
       for(int i=0;i<en.getLength();i++)
        {
           System.out.println("ici");
           double x1=Double.valueOf(en.item(i).getAttributes().getNamedItem("x1").getNodeValue());
           double x2=Double.valueOf(en.item(i).getAttributes().getNamedItem("x2").getNodeValue());
           double y1=Double.valueOf(en.item(i).getAttributes().getNamedItem("y1").getNodeValue());
           double y2=Double.valueOf(en.item(i).getAttributes().getNamedItem("y2").getNodeValue());
            Point2D p1=null;
            Point2D p2=null;

           if(doit)
           {
               System.out.println("ici1");

             p1=AffineTransformation(x1,y1);
             p2=AffineTransformation(x2,y2);
             ps.println(p1.getX()+";"+p1.getY());
             ps.println(p2.getX()+";"+p2.getY());  
           }
           else
           {
            p1=UndoAffineTransformation(x1,y1);
            p2=UndoAffineTransformation(x2,y2);
            ps.println(p1.getX()+";"+p1.getY());
             ps.println(p2.getX()+";"+p2.getY()); 
           }
        }
   }   
   
      /**
       * Solves x' = A·x + B·y + C, y' = D·x + E·y + F for x and y, dividing by A, E and EA − BD,
       * so a zero in any of them gives infinite or NaN results. Example: with A=2, B=0, C=10, D=0,
       * E=-2, F=100, the input (14, 90) gives coef1=1, x1=7−5=2, y1=(90−100)/(−2)=5.
       */
      private   Point2D UndoAffineTransformation(double i1,double j1 )
 {


    double coef1 = (E*A)/(E*A - B*D);

     double x1 = coef1*(i1/A - C/A - B*j1/(E*A) + B*F/(E*A));
     // Back-substitutes x1 into the second equation to get y1.
     double y1 = (j1 - D*x1 - F)/E;
     
     return new Point2D.Double(x1,y1);

 }

   /***
    * Re write a MCI coordinate to tfw coordinate
    * @param ps output stream
    * @param en polyline nodes
    * @param doit true for the transformation, false for its inverse
    * @throws org.apache.batik.parser.ParseException
    * @throws java.io.IOException
    */
 private void TransformPolyline(PrintStream ps, NodeList en,boolean doit) throws ParseException, IOException
   {


    // Each polyline's points attribute is parsed into Point2D values, every point is mapped, and
    // the whole list is written as one new polyline; an element with no points attribute throws
    // NullPointerException.
    for(int i=0;i<en.getLength();i++)
    {
      String s=en.item(i).getAttributes().getNamedItem("points").getNodeValue();
      List lk = new PointsParserTool().extractPoints(s);
      LinkedList pointstransform=new LinkedList();
      for(int j=0;j<lk.size();j++)
      {
        Point2D p=(Point2D) lk.get(j);
        double x=p.getX();
        double y=p.getY();
        Point2D prom=null;
        if(doit)
           prom=AffineTransformation(x,y);
        else
           prom=UndoAffineTransformation(x,y);

        Point2D p1=new Point2D.Double(prom.getX(),prom.getY());


       pointstransform.add(p1);

       }
     WritePolyLine(ps,pointstransform);
    }

   }
      /**
       * Writes one "x;y" row per mapped point, polyline after polyline, with nothing separating
       * one polyline from the next.
       */
      private void TransformPolylineCSV(PrintStream ps, NodeList en,boolean doit) throws ParseException, IOException
   {


    for(int i=0;i<en.getLength();i++)
    {
      String s=en.item(i).getAttributes().getNamedItem("points").getNodeValue();
      List lk = new PointsParserTool().extractPoints(s);
      LinkedList pointstransform=new LinkedList();
      for(int j=0;j<lk.size();j++)
      {
        Point2D p=(Point2D) lk.get(j);
        double x=p.getX();
        double y=p.getY();
        Point2D prom=null;
        if(doit)
           prom=AffineTransformation(x,y);
        else
           prom=UndoAffineTransformation(x,y);

        Point2D p1=new Point2D.Double(prom.getX(),prom.getY());

        ps.println(p1.getX()+";"+p1.getY());
        
       pointstransform.add(p1);

       }
     
    }

   }
    /**
     * Emits one DXF LINE per point, from point j to point j+1 and from the last point back to the
     * first, so the output is a closed ring. Three points P0, P1, P2 give P0–P1, P1–P2 and P2–P0;
     * a single point gives a zero-length line, and an empty list gives nothing.
     */
    private void TransformPolylineDXF(PrintStream ps, NodeList en,boolean doit) throws ParseException, IOException
   {


    for(int i=0;i<en.getLength();i++)
    {
      String s=en.item(i).getAttributes().getNamedItem("points").getNodeValue();
      List lk = new PointsParserTool().extractPoints(s);
      LinkedList pointstransform=new LinkedList();
      for(int j=0;j<lk.size();j++)
      {
        Point2D p=(Point2D) lk.get(j);
        double x=p.getX();
        double y=p.getY();
        Point2D prom=null;
        if(doit)
           prom=AffineTransformation(x,y);
        else
           prom=UndoAffineTransformation(x,y);

        Point2D p1=new Point2D.Double(prom.getX(),prom.getY());
        // Group codes 10, 20 and 30 carry the start X, Y and Z, and Z is always written as 0.0.
        ps.println("0");
        ps.println("LINE");
        ps.println("10");
        ps.println(p1.getX());
        ps.println("20");
        ps.println(p1.getY());
        ps.println("30");
        ps.println("0.0");
        
        // The end point is read from the list again and mapped a second time, so each point is
        // transformed twice: once as a start and once as an end.
        if(j+1<lk.size())
        {
            
            p = (Point2D) lk.get(j+1);
            x = p.getX();
            y = p.getY();
            prom = null;
            if(doit) prom = AffineTransformation(x, y);
            else prom = UndoAffineTransformation(x, y);
            p1 = new Point2D.Double(prom.getX(), prom.getY());

            // Group codes 11, 21 and 31 carry the end X, Y and Z.
            ps.println("11");
            ps.println(p1.getX());
            ps.println("21");
            ps.println(p1.getY());
            ps.println("31");
            ps.println("0.0");

        }
        else
        {
            // Wrap-around case: the last point is joined back to the first.
            p = (Point2D) lk.get(0);
            x = p.getX();
            y = p.getY();
            prom = null;
            if(doit) prom = AffineTransformation(x, y);
            else prom = UndoAffineTransformation(x, y);
            p1 = new Point2D.Double(prom.getX(), prom.getY());

            ps.println("11");
            ps.println(p1.getX());
            ps.println("21");
            ps.println(p1.getY());
            ps.println("31");
            ps.println("0.0");  
            
        }

       }
     
    }

   }
 /**
  * rewrite MCI  coordinate
  * @param ps output stream
  * @param en path nodes
  * @param doit true for the transformation, false for its inverse
  * @throws org.apache.batik.parser.ParseException
  * @throws java.io.IOException
  */
  private void TransformPath(PrintStream ps, NodeList en,boolean doit) throws ParseException, IOException
   {

    // PathParserTool reduces the d attribute to a list of Point2D, and those points are written as
    // a polyline, so the output holds only the vertices that list contains.
    for(int i=0;i<en.getLength();i++)
    {
      String s=en.item(i).getAttributes().getNamedItem("d").getNodeValue();
      List lk = new PathParserTool().extractPath(s);
      LinkedList pointstransform=new LinkedList();
      for(int j=0;j<lk.size();j++)
      {
        Point2D p=(Point2D) lk.get(j);
        double x=p.getX();
        double y=p.getY();
        Point2D prom=null;
        if(doit)
           prom=AffineTransformation(x,y);
        else
           prom=UndoAffineTransformation(x,y);

        Point2D p1=new Point2D.Double(prom.getX(),prom.getY());

       pointstransform.add(p1);

       }
     WritePolyLine(ps,pointstransform);
    }

   }
  /**
   * Same row format as the polyline CSV: one "x;y" row per mapped path point.
   */
  private void TransformPathCSV(PrintStream ps, NodeList en,boolean doit) throws ParseException, IOException
   {

    for(int i=0;i<en.getLength();i++)
    {
      String s=en.item(i).getAttributes().getNamedItem("d").getNodeValue();
      List lk = new PathParserTool().extractPath(s);
      LinkedList pointstransform=new LinkedList();
      for(int j=0;j<lk.size();j++)
      {
        Point2D p=(Point2D) lk.get(j);
        double x=p.getX();
        double y=p.getY();
        Point2D prom=null;
        if(doit)
           prom=AffineTransformation(x,y);
        else
           prom=UndoAffineTransformation(x,y);

        Point2D p1=new Point2D.Double(prom.getX(),prom.getY());
        ps.println(p1.getX()+";"+p1.getY());
       pointstransform.add(p1);

       }
    }

   }
    /**
     * Uses the same closing scheme as TransformPolylineDXF, so every path comes out as a closed
     * ring whether or not the source path was closed.
     */
    private void TransformPathDXF(PrintStream ps, NodeList en,boolean doit) throws ParseException, IOException
   {

    for(int i=0;i<en.getLength();i++)
    {
      String s=en.item(i).getAttributes().getNamedItem("d").getNodeValue();
      List lk = new PathParserTool().extractPath(s);
      LinkedList pointstransform=new LinkedList();
      for(int j=0;j<lk.size();j++)
      {
        Point2D p=(Point2D) lk.get(j);
        double x=p.getX();
        double y=p.getY();
        Point2D prom=null;
        if(doit)
           prom=AffineTransformation(x,y);
        else
           prom=UndoAffineTransformation(x,y);

        Point2D p1=new Point2D.Double(prom.getX(),prom.getY());
         ps.println("0");
        ps.println("LINE");
        ps.println("10");
        ps.println(p1.getX());
        ps.println("20");
        ps.println(p1.getY());
        ps.println("30");
        ps.println("0.0");

        if(j+1<lk.size())
        {
            
            p = (Point2D) lk.get(j+1);
            x = p.getX();
            y = p.getY();
            prom = null;
            if(doit) prom = AffineTransformation(x, y);
            else prom = UndoAffineTransformation(x, y);
            p1 = new Point2D.Double(prom.getX(), prom.getY());

            ps.println("11");
            ps.println(p1.getX());
            ps.println("21");
            ps.println(p1.getY());
            ps.println("31");
            ps.println("0.0");

        }
        else
        {
            p = (Point2D) lk.get(0);
            x = p.getX();
            y = p.getY();
            prom = null;
            if(doit) prom = AffineTransformation(x, y);
            else prom = UndoAffineTransformation(x, y);
            p1 = new Point2D.Double(prom.getX(), prom.getY());

            ps.println("11");
            ps.println(p1.getX());
            ps.println("21");
            ps.println(p1.getY());
            ps.println("31");
            ps.println("0.0");  
            
        }

       }
    }

   }   
   /**
    * Writes a self-closing line element with a red stroke of width 1; numbers use Java's default
    * double formatting, such as 12.0 or 1.0E7.
    */
   void WriteLine(PrintStream ps, double x1,double x2,double y1, double y2)
   {
     String Style=" style=\"fill:none; stroke:red; stroke-width:1\"";
     ps.print("<line ");
     ps.print("x1=\""+x1+"\"");
     ps.print(" y1=\""+y1+"\"");
     ps.print(" x2=\""+x2+"\"");
     ps.print(" y2=\""+y2+"\"");
     ps.print(Style);
     ps.println("/>");

   }

   /**
    * Writes a green polyline of width 0.1, with the points as "x,y " pairs after a leading space,
    * for example ' 1.0,2.0 3.0,4.0 '; an empty list leaves only that space.
    */
   void WritePolyLine(PrintStream ps, List points)
   {
     String Style=" style=\"fill:none; stroke:green; stroke-width:0.1\"";
     ps.print("<polyline ");
     ps.print(Style);
     ps.print(" points=\" ");
     for(int i=0;i<points.size();i++)
     {
      Point2D p= (Point2D) points.get(i);
      double x=p.getX();
      double y=p.getY();
      ps.print(x+","+y+" ");
     }
     ps.println("\"/>");
   }
   /**
    * Takes the first six entries from ReadTextFile as A, D, B, E, C, F, the usual world-file line
    * order. Fewer than six entries throws ArrayIndexOutOfBoundsException, and non-numeric text
    * throws NumberFormatException. It prints the six values and then builds the Convert object
    * from the same file.
    */
   private void ReadtfwFile(String tfwFile)
   {
  Tools T = new Tools();
  String[] tabstr= T.ReadTextFile(tfwFile);
  String str = tabstr[0];
  A = Double.valueOf(str).doubleValue();
  str = tabstr[1];
  D = Double.valueOf(str).doubleValue();
  str = tabstr[2];
  B = Double.valueOf(str).doubleValue();
  str = tabstr[3];
  // The fourth value keeps its sign, so E is negative for a north-up world file.
  E = Double.valueOf(str).doubleValue();
   str = tabstr[4];
  C = Double.valueOf(str).doubleValue();
  str = tabstr[5];
  F = Double.valueOf(str).doubleValue();
   System.out.println(A);
   System.out.println(D);
   System.out.println(B);
   System.out.println(E);
   System.out.println(C);
   System.out.println(F);
   AlainConver= new Convert(tfwFile);

   }

/**
 * The returned point comes from AlainConver, which needs ReadtfwFile to have run first; each input
 * point and its result are also printed to standard output.
 */
private   Point2D AffineTransformation(double i,double j )
 {


   double x1 = A*i + B*j + C ;
   double y1 = D*i + E*j + F;
   x1 = AlainConver.getX(i,j);
   y1 = AlainConver.getY(i ,j);
   System.out.print(i+"    ");
   System.out.println(j);
   System.out.print(x1+"    ");
   System.out.println(y1);
   return new Point2D.Double(x1,y1);

 }


}
