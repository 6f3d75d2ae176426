/*
 * Copies every polygon of an input SVG into a new SVG document, keeping its style and multiplying
 * each coordinate by one scale factor, then writes the result to a file. The constructor runs the
 * whole pipeline: it reads the input with SvgHandler, parses each points attribute with
 * PointsParserTool, rebuilds the points string, appends the polygon to the new root, and calls
 * WriteXmlCode. Exceptions anywhere are logged and not rethrown.
 */
package AlbeRen;

import EvtaNor.FormModelPanel;

import java.awt.geom.Point2D;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.batik.dom.svg.SVGDOMImplementation;
import org.apache.batik.dom.svg.SVGOMDocument;
import org.apache.batik.dom.svg.SVGOMPolygonElement;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;

import rom.Tools;

public class PolygonSVGResizer {

	/**
	 * scale applies to both axes alike; for example, with scale 0.5 the point 90.75,68.24 becomes
	 * 45.375,34.12.
	 */
	public PolygonSVGResizer(String svginname, String svgoutname, double scale)
	{
		try {
			
			Document svgin=(Document)new SvgHandler().ReadSvg(svginname.toString());
			DOMImplementation impl = SVGDOMImplementation.getDOMImplementation();
	    	String svgNS = "http://www.w3.org/2000/svg";
		    SVGDocument result=(SVGDocument)impl.createDocument(svgNS, "svg", null);
		    NodeList l = svgin.getElementsByTagName("polygon");
		    System.out.println(l.getLength());
		    for(int i=0;i<l.getLength();i++)
		    {
		    	Node node=(Node)l.item(i);
		    	String style = node.getAttributes().getNamedItem("style").getNodeValue();
		    	SVGOMPolygonElement myPolyline = new SVGOMPolygonElement(result.getPrefix(),(SVGOMDocument)result);
				myPolyline.setAttribute("style", style);
				String s=(String)l.item(i).getAttributes().getNamedItem("points").getNodeValue();
				String s1="";
				System.out.println(s);
				List lk = new PointsParserTool().extractPoints(s);
		        Hashtable tool=new Hashtable();
		        LinkedList l2 = new LinkedList();
		        for(int j=0;j<lk.size();j++)
		        {
		        	Point2D p =(Point2D)lk.get(j);
		        	double x = p.getX();
		        	double y = p.getY();
		        	x=x*scale;
		        	y=y*scale;
		        	// Each pair is written as x,y followed by a space, so the string ends with a
		        	// trailing space, the same shape as the points attribute it replaces.
		        	s1+=x+","+y;
		        	s1+=" ";
		            tool.put(p, "");
		        }
		        myPolyline.setAttribute("points", s1);
		        result.getRootElement().appendChild(myPolyline);
		    }
			WriteXmlCode(result, svgoutname);
		} catch (Exception ex) {
			Logger.getLogger(FormModelPanel.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	
	/**
	 * Uses the same serialisation as PolygonSVGFlip.WriteXmlCode: an identity Transformer writes
	 * into a StringWriter, then Tools writes the text to svgoutname.
	 */
	static public void WriteXmlCode(Document myDocToDisplay, String svgoutname) throws Exception{
    	TransformerFactory tf = TransformerFactory.newInstance();
    	Transformer trans = tf.newTransformer();
    	StringWriter sw = new StringWriter();
    	trans.transform(new DOMSource(myDocToDisplay),new StreamResult(sw));
    	String xmlString = sw.toString();
    	new Tools().WriteStringInTextFile(svgoutname, xmlString);

	}
	public static void main(String[] args) {
	}

}
