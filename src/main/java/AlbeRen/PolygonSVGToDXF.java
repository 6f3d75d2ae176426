/*
 * Converts the polygons of an SVG file into a DXF file made of LINE entities, one per polygon
 * edge. The constructor writes the SECTION/ENTITIES header, lets PolygonDXF emit the edges, then
 * writes ENDSEC and EOF and closes the stream.
 */
package AlbeRen;

import java.awt.geom.Point2D;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;
import java.util.List;

import org.apache.batik.parser.ParseException;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class PolygonSVGToDXF {

	public PolygonSVGToDXF(String svgoriginsize, String svgoriginsizedxf)
	{
			Document svgdoc = null;
			PrintStream ps = null;
			try {
			svgdoc = new SvgHandler().ReadSvg(svgoriginsize);
			ps = new PrintStream(new DataOutputStream(new FileOutputStream(svgoriginsizedxf)));
			ps.println(" 0");
			ps.println("SECTION");
			ps.println(" 2");
			ps.println("ENTITIES");
	    	NodeList en = svgdoc.getElementsByTagName("polygon");
		    // A parse or read failure inside PolygonDXF is only printed, so the footer is still
		    // written after whatever edges were emitted before the failure.
		    try {
				PolygonDXF(ps,en,true);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			ps.println("0");
			ps.println("ENDSEC");
			ps.println("0");
			ps.println("EOF");
			ps.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
	}

	/**
	 * For a polygon of n points it writes n LINE entities, each running from point j to point j+1,
	 * with the last one going back to point 0; for example, three points give the edges p0-p1,
	 * p1-p2 and p2-p0. Codes 10/20/30 hold the start x, y and z, and codes 11/21/31 hold the end,
	 * with z fixed at 0.0.
	 */
	private void PolygonDXF(PrintStream ps, NodeList en, boolean b) throws ParseException, IOException {
		Point2D p1;
		for(int i=0;i<en.getLength();i++)
		{
			String s=(String)en.item(i).getAttributes().getNamedItem("points").getNodeValue();
	        List lk = new PointsParserTool().extractPoints(s);
	        LinkedList l2 = new LinkedList();
	        for(int j=0;j<lk.size();j++)
	        {
	        	// point 1
	        	p1=(Point2D)lk.get(j);
	        	ps.println("0");
				ps.println("LINE");
	        	ps.println("10");
	        	ps.println(p1.getX());
	        	ps.println("20");
	        	ps.println(p1.getY());
	        	ps.println("30");
	        	ps.println("0.0");
	        	if((j+1)<lk.size())
	        	{
	        		p1=(Point2D)lk.get(j+1);
		        	ps.println("11");
		        	ps.println(p1.getX());
		        	ps.println("21");
		        	ps.println(p1.getY());
		        	ps.println("31");
		        	ps.println("0.0");
	        	}
	        	else
	        	{
	        		// close the polygon back to its first point
	        		p1=(Point2D)lk.get(0);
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

	public static void main(String[] args) {

	}

}
