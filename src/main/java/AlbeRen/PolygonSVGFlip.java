/*
 * Builds a new SVG document that holds a copy of every polygon in an input SVG, keeping each
 * polygon's style while flipping its points vertically and scaling them down, then serialises that
 * document to a file. The constructor does the whole job: it reads the input with SvgHandler,
 * parses each points attribute with PointsParserTool, and rewrites the coordinates into a fresh
 * points string. It then appends the polygon to the new root and finally calls WriteXmlCode. Any
 * exception is logged and swallowed, so the caller cannot tell from the constructor whether the
 * output was written.
 */
package AlbeRen;

import EvtaNor.FormModelPanel;

import java.awt.geom.Point2D;
import java.io.StringWriter;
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

public class PolygonSVGFlip{

	public static void main(String[] args) {

	}

	
	/**
	 * H is the height that y values are flipped against; for example, with H 1000 the point
	 * 400,200 becomes 2.0,4.0.
	 */
	public PolygonSVGFlip(String svginname, String svgoutname, int H)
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
		        LinkedList l2 = new LinkedList();
		        for(int j=0;j<lk.size();j++)
		        {
		        	Point2D p =(Point2D)lk.get(j);
		        	double x = p.getX();
		        	double y = p.getY();
		        	// flip vertically against H and scale down by 200
		        	x=x/(200);
		        	y=(H-y)/(200);
		        	s1+=x+","+y;
		        	s1+=" ";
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
	 * Serialises the DOM through an identity Transformer into a string, then hands the string to
	 * Tools to be written to svgoutname.
	 */
	static public void WriteXmlCode(Document myDocToDisplay, String svgoutname) throws Exception{
    	TransformerFactory tf = TransformerFactory.newInstance();
    	Transformer trans = tf.newTransformer();
    	StringWriter sw = new StringWriter();
    	trans.transform(new DOMSource(myDocToDisplay),new StreamResult(sw));
    	String xmlString = sw.toString();
    	new Tools().WriteStringInTextFile(svgoutname, xmlString);

	}
	
}
