/*
 * Shows two SVG views side by side in a horizontal split pane. The left canvas renders a document
 * built around a PNG image, and the right renders polygons copied and scaled out of an SVG file.
 * generateSvgDocumentFromFile builds each document according to the file's extension and records
 * the last width, height and matching source file in the panel's fields. After construction, the
 * AddSVGIlotToPng overloads append polygons from further SVG files straight into maskPNG and
 * reload the left canvas, so the shapes draw over the image. Each document built or changed there
 * is also printed as XML to standard output through displayXmlCode.
 */
package EvtaNor;

import AlbeRen.PointsParserTool;
import AlbeRen.SvgHandler;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.batik.dom.svg.SVGDOMImplementation;
import org.apache.batik.dom.svg.SVGOMDocument;
import org.apache.batik.dom.svg.SVGOMImageElement;
import org.apache.batik.dom.svg.SVGOMPolygonElement;
import org.apache.batik.swing.JSVGCanvas;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;

public class FormModelPanel extends JSplitPane {

    /**
     * Left view, showing maskPNG.
     */
    public JSVGCanvas canvasPNG=new JSVGCanvas();
    /**
     * Right view, showing maskSVG; the file-based constructor places it inside jscroll.
     */
    public JSVGCanvas canvasSVG=new JSVGCanvas();
    /**
     * The documents the canvases display; AddSVGIlotToPng edits maskPNG in place, so it must be
     * non-null before those calls.
     */
    public SVGDocument maskPNG=null;
    public SVGDocument maskSVG=null;
    public JScrollPane jscroll=new JScrollPane();
    /**
     * Page size from the most recent generateSvgDocumentFromFile call, used both as viewBox size
     * in user units and as printed size in millimetres.
     */
    public int w,h;
    /**
     * Each is set only when a file with the matching extension is loaded, and otherwise keeps its
     * previous value (null at first).
     */
    public File PNGFile,SVGFile;

    /**
     * width and height set both documents' viewBox and millimetre size; scale multiplies only the
     * SVG file's polygon coordinates, never the PNG.
     */
    public FormModelPanel(File PngToDisplay,File SVGToDisplay,int width,int height,double scale) {
        

        super(JSplitPane.HORIZONTAL_SPLIT);
        this.setOneTouchExpandable(true);
        // Either call yields null when the extension matches neither branch or creation fails, and
        // that null is handed on to the canvas.
        maskPNG=generateSvgDocumentFromFile(PngToDisplay,width,height,scale);
        maskSVG=generateSvgDocumentFromFile(SVGToDisplay,width,height,scale);
        canvasSVG.setDocument(this.maskSVG);
        canvasPNG.setDocument(this.maskPNG);

        // ALWAYS_DYNAMIC keeps Batik's documents live, so later DOM edits such as those made by
        // AddSVGIlotToPng can show on screen.
        canvasSVG.setDocumentState(JSVGCanvas.ALWAYS_DYNAMIC);
        canvasPNG.setDocumentState(JSVGCanvas.ALWAYS_DYNAMIC);
        // Replaces the field's initial scroll pane; only the right view scrolls, because the left
        // canvas is added directly.
        jscroll=new JScrollPane();
        jscroll.setAutoscrolls(true);
        jscroll.setViewportView(canvasSVG);
        this.add(jscroll,JSplitPane.RIGHT);
        this.add(canvasPNG,JSplitPane.LEFT);

        // 0.5 is a proportion, giving each view half of the width.
        this.setDividerLocation(0.5);
        canvasPNG.repaint();
        canvasSVG.repaint();        
        
    }
    /**
     * Starts both views from createNewEmptySVGDocument; only the right canvas is made dynamic
     * here, and neither view sits in a scroll pane.
     */
    public FormModelPanel() {


        super(JSplitPane.HORIZONTAL_SPLIT);
        this.setOneTouchExpandable(true);

        maskPNG=this.createNewEmptySVGDocument();
        maskSVG=this.createNewEmptySVGDocument();
        canvasSVG.setDocument(this.maskSVG);
        canvasPNG.setDocument(this.maskPNG);
        canvasSVG.setDocumentState(JSVGCanvas.ALWAYS_DYNAMIC);
        
        this.add(canvasSVG, JSplitPane.RIGHT);
        this.add(canvasPNG, JSplitPane.LEFT);
        this.setDividerLocation(0.5);
    }
    /**
     * Static and independent of panel state; the default constructor calls it once per view.
     */
    public static SVGDocument createNewEmptySVGDocument() {

        // NOTE: Use the factory method, not the constructor.
        DOMImplementation impl = SVGDOMImplementation.getDOMImplementation();

        // Create an SVG document.
        String svgNS = "http://www.w3.org/2000/svg";
        SVGDocument myDoc    = (SVGDocument)impl.createDocument(svgNS, "svg", null);
        SVGDocument result = (SVGDocument)impl.createDocument(svgNS, "svg", null);
        // Create the background image element.
        SVGOMImageElement myImage = new SVGOMImageElement(result.getPrefix(), (SVGOMDocument)result);

        myImage.setAttribute("x", "0");
        myImage.setAttribute("y", "0");
        myImage.setAttribute("width", "210");
        myImage.setAttribute("height", "297");
        myImage.setAttribute("fill-opacity", "0.5");
        myImage.setAttribute("opacity", "0.5");
        String xlink = "http://www.w3.org/1999/xlink";
        result.getRootElement().appendChild(myImage);
        result.getRootElement().setAttribute("viewBox", "0 0 210 297");
        result.getRootElement().setAttribute("width", "210mm");
        result.getRootElement().setAttribute("height", "297mm");        
        return myDoc;
    }
    /**
     * Dispatches on the end of the file name, which is case-sensitive, so a name ending in neither
     * ".png" nor ".svg" returns null. Exceptions are logged, not thrown, and the method then
     * returns whatever result holds: null if creation failed early, otherwise a partly built
     * document.
     */
    public SVGDocument generateSvgDocumentFromFile(File myFile,int width,int height,double scale){

         // Overwritten on every call, so the fields reflect the last file loaded.
         w=width;
         h=height;
         SVGDocument result=null;



        if(myFile.getName().endsWith(".png")){
            PNGFile=myFile;
                try {
                    // NOTE: Use the factory method, not the constructor.
                    DOMImplementation impl = SVGDOMImplementation.getDOMImplementation();

                    // Create an SVG document.
                    String svgNS = "http://www.w3.org/2000/svg";
                    
                    // Created through Batik's SVG DOM implementation so the document is an
                    // SVGOMDocument, as the element constructors below require through their cast.
                    result    = (SVGDocument)impl.createDocument(svgNS, "svg", null);
                    // Create the background image element.
                    SVGOMImageElement myImage = new SVGOMImageElement(result.getPrefix(), (SVGOMDocument)result);

                    myImage.setAttribute("x", "0");
                    myImage.setAttribute("y", "0");
                    // The image box covers the whole viewBox set below.
                    myImage.setAttribute("width", ""+width);
                    myImage.setAttribute("height", ""+height);
                    myImage.setAttribute("fill-opacity", "1");
                    myImage.setAttribute("opacity", "1");
                    // The href is the file's absolute file URL, so the canvas fetches the PNG from
                    // disk when it renders.
                    URL url=myFile.toURI().toURL();
                    String xlink = "http://www.w3.org/1999/xlink";
                    myImage.setAttributeNS(xlink, "xlink:href", url.toString());
                    System.out.println("png url: "+url.toString());
                    
                    // viewBox and millimetre size use the same numbers, so one user unit is one
                    // millimetre: width 210 and height 297 give viewBox "0 0 210 297" at 210mm by
                    // 297mm.
                    result.getRootElement().setAttribute("viewBox", "0 0 "+width+" "+height);
                    result.getRootElement().setAttribute("width", ""+width+"mm");
                    result.getRootElement().setAttribute("height", ""+height+"mm");
                    result.getRootElement().appendChild(myImage);
                    displayXmlCode(result);



                } catch (Exception ex) {
                    Logger.getLogger(FormModelPanel.class.getName()).log(Level.SEVERE, null, ex);
                }
        }
        if(myFile.getName().endsWith(".svg")){
            SVGFile=myFile;
            try {
                
                // The source is parsed into its own document; only its polygons are copied into a
                // fresh one, so other elements and the source's own viewBox are dropped.
                Document svgin=new SvgHandler().ReadSvg(myFile.toString());
                

                // NOTE: Use the factory method, not the constructor.
                DOMImplementation impl = SVGDOMImplementation.getDOMImplementation();

                // Create an SVG document.
                String svgNS = "http://www.w3.org/2000/svg";

                result    = (SVGDocument)impl.createDocument(svgNS, "svg", null);
                // Matches polygon elements at any depth, in document order.
                NodeList l=svgin.getElementsByTagName("polygon");
                System.out.println(l.getLength());
                for(int i=0;i<l.getLength();i++)
                {
                     Node node=l.item(i);
                    // A polygon lacking style or points makes getNamedItem return null. The
                    // exception that follows ends the loop and is logged, and the polygons copied
                    // so far are returned.
                    String style=node.getAttributes().getNamedItem("style").getNodeValue();

                    SVGOMPolygonElement myPolyline=new SVGOMPolygonElement(result.getPrefix(), (SVGOMDocument)result);
                     myPolyline.setAttribute("style", style);
                    String s=l.item(i).getAttributes().getNamedItem("points").getNodeValue();
                    String s1="";
                    System.out.println(s);
                    // Each element of the parsed list is cast to Point2D below.
                    List lk=new PointsParserTool().extractPoints(s);
                    List<Point2D> lk1 = new LinkedList<Point2D>();
                    for(int j=0;j<lk.size();j++)
                    {
                         Point2D p=(Point2D) lk.get(j);
                         double x=p.getX();
                         double y=p.getY();
                         // Only coordinates are scaled, not the viewBox, so scale moves shapes on
                         // the page: with scale 0.5 the source point (400,300) becomes
                         // "200.0,150.0 ".
                         x=x*scale;
                         y=y*scale;
                         // Each point is written as "x,y " with a trailing space; an empty point
                         // list gives an empty points attribute.
                         s1=s1+x+","+y;
                         s1=s1+" ";

                    }
                    myPolyline.setAttribute("points", s1);
                     result.getRootElement().appendChild(myPolyline);
                }
                 // The viewBox comes from width and height alone, wherever the scaled polygons
                 // land.
                 result.getRootElement().setAttribute("viewBox", "0 0 "+width+" "+height);
                 result.getRootElement().setAttribute("width", ""+width+"mm");
                 result.getRootElement().setAttribute("height", ""+height+"mm");

                
                displayXmlCode(result);
                
                return result;


            } catch (Exception ex) {
                Logger.getLogger(FormModelPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

         
        return result;

    }
    private File transformMaskToModel(File mask){
        File result=null;

        try {
           
            String[] command=new String[3];
            command[1]="\""+ mask.getPath()+"\"";
            Process p = Runtime.getRuntime().exec(command);
            p.waitFor();
        } catch (Exception ex) {
            Logger.getLogger(FormModelPanel.class.getName()).log(Level.SEVERE, null, ex);
        }

        return result;
    }
    private File transformModelToSvg(File model){

            TransformerFactory tFactory =TransformerFactory.newInstance();

            File tf =null;
            File sf =new File(model.getAbsolutePath());
            File rf =null;
            try {

                System.out.println(tf.getAbsolutePath()+" : Exists? "+tf.exists());
                System.out.println(sf.getAbsolutePath()+" : Exists? "+sf.exists());
                System.out.println(rf.getAbsolutePath()+" : Exists? "+rf.exists());
                Transformer transformer = tFactory.newTransformer();

                transformer = tFactory.newTransformer(new StreamSource(tf));
                
                Source ss=new StreamSource(new FileInputStream(model));
                Result sr =new StreamResult(new FileOutputStream(rf));
                transformer.transform(ss, sr);
            } catch (IOException ex) {
                Logger.getLogger(FormModelPanel.class.getName()).log(Level.SEVERE, null, ex);
            } catch (TransformerConfigurationException ex) {
                Logger.getLogger(FormModelPanel.class.getName()).log(Level.SEVERE, null, ex);
            } catch (TransformerException ex) {
                Logger.getLogger(FormModelPanel.class.getName()).log(Level.SEVERE, null, ex);
            }

            return rf;
}

    /**
     * newTransformer() without a stylesheet copies the DOM unchanged, so the printed text is the
     * document's XML; any failure is thrown to the caller.
     */
    public static void displayXmlCode(Document myDocToDisplay) throws Exception {
        TransformerFactory tf= TransformerFactory.newInstance();
        Transformer trans= tf.newTransformer();
        StringWriter sw = new StringWriter();
        trans.transform(new DOMSource(myDocToDisplay), new StreamResult(sw));
        String xmlString = sw.toString();
        System.out.println(xmlString);
    }
    /**
     * Copies each polygon of svgname, with its own style and unscaled points, into maskPNG itself,
     * so the shapes draw over the PNG in its viewBox units. If maskPNG is null or a polygon lacks
     * style or points, the exception is logged and the polygons already appended stay in the
     * document.
     */
    public void AddSVGIlotToPng(String svgname,int width,int height){
        try {

            Document svgin=new SvgHandler().ReadSvg(svgname.toString());


            // The cast leaves this the same object as maskPNG, so every append below changes the
            // displayed document.
            SVGDocument result    = (SVGDocument)maskPNG;

            NodeList l=svgin.getElementsByTagName("polygon");

            System.out.println(l.getLength());
            for(int i=0;i<l.getLength();i++)
            {
                
                 Node node=l.item(i);
                String style=node.getAttributes().getNamedItem("style").getNodeValue();

                SVGOMPolygonElement myPolyline=new SVGOMPolygonElement(result.getPrefix(), (SVGOMDocument)result);
                 myPolyline.setAttribute("style", style);

                String s=l.item(i).getAttributes().getNamedItem("points").getNodeValue();

                String s1="";
                System.out.println(s);
                List lk=new PointsParserTool().extractPoints(s);
                List<Point2D> lk1 = new LinkedList<Point2D>();
                for(int j=0;j<lk.size();j++)
                {
                     Point2D p=(Point2D) lk.get(j);
                     double x=p.getX();
                     double y=p.getY();

                     s1=s1+x+","+y;
                     s1=s1+" ";

                }
                myPolyline.setAttribute("points", s1);

                 result.getRootElement().appendChild(myPolyline);

            }

            // Handing the edited document to the canvas again makes it rebuild the view with the
            // new polygons.
            canvasPNG.setDocument(maskPNG);
            displayXmlCode(result);



        } catch (Exception ex) {
            Logger.getLogger(FormModelPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * Works like the overload above but drops the source style, giving every polygon a blue fill
     * and a red stroke of width 3. It also multiplies each coordinate by scale, so "3,4" with
     * scale 0.5 becomes "1.5,2.0 ".
     */
    public void AddSVGIlotToPng(String svgname,int width,int height,double scale){
        try {

            Document svgin=new SvgHandler().ReadSvg(svgname.toString());


            SVGDocument result    = (SVGDocument)maskPNG;

            NodeList l=svgin.getElementsByTagName("polygon");

            System.out.println(l.getLength());
            for(int i=0;i<l.getLength();i++)
            {
                SVGOMPolygonElement myPolyline=new SVGOMPolygonElement(result.getPrefix(), (SVGOMDocument)result);
                 myPolyline.setAttribute("fill", "blue");
                 myPolyline.setAttribute("stroke", "red");
                myPolyline.setAttribute("stroke-width", "3");
                // Only points is read here, so a polygon without style is accepted; one without
                // points still ends the loop through the caught exception.
                String s=l.item(i).getAttributes().getNamedItem("points").getNodeValue();
                String s1="";
                System.out.println(s);
                List lk=new PointsParserTool().extractPoints(s);
                List<Point2D> lk1 = new LinkedList<Point2D>();
                for(int j=0;j<lk.size();j++)
                {
                     Point2D p=(Point2D) lk.get(j);
                     double x=p.getX();
                     double y=p.getY();

                     x=x*scale;
                     y=y*scale;

                     s1=s1+x+","+y;
                     s1=s1+" ";

                }
                myPolyline.setAttribute("points", s1);

                 result.getRootElement().appendChild(myPolyline);

            }

            canvasPNG.setDocument(maskPNG);
            displayXmlCode(result);



        } catch (Exception ex) {
            Logger.getLogger(FormModelPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
