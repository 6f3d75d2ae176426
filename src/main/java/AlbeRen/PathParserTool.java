/*
 * Turns an SVG path data string into an ordered list of vertex points using Batik's PathParser,
 * and provides a main method that prints every vertex of each path element in a local SVG file.
 * extractPath feeds the string to the parser, which calls back into an anonymous handler that
 * appends one point per absolute move or line command, in the order the commands appear.
 */
package AlbeRen;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.LinkedList;

import org.apache.batik.parser.DefaultPathHandler;
import org.apache.batik.parser.ParseException;
import org.apache.batik.parser.PathHandler;
import org.apache.batik.parser.PathParser;
import org.w3c.dom.NodeList;

public class PathParserTool {
	// Path d="M90.75 68.24L87 63.6L88.01 62.5L87.33 60.9L85.24 60.38L85.24 58.32L87.33 57.8L88.01 56.15L87 55.13L90.75 50.57L91.84 51.22L93.51 50.74L93.89 48.48L96.08 48.48L96.46 50.74L98.12 51.22L99.22 50.57L102.96 55.13L101.96 56.15L102.64 57.8L104.73 58.32L104.73 60.38L102.64 60.9L101.96 62.5L102.96 63.6L99.22 68.24L98.17 67.55L96.46 68.02L96.08 70.35L93.89 70.35L93.51 68.02L91.8 67.55"
	// points="90.75,68.24 87,63.6 88.01,62.5 87.33,60.9 85.24,60.38 85.24,58.32 87.33,57.8 88.01,56.15 87,55.13 90.75,50.57 91.84,51.22 93.51,50.74 93.89,48.48 96.08,48.48 96.46,50.74 98.12,51.22 99.22,50.57 102.96,55.13 101.96,56.15 102.64,57.8 104.73,58.32 104.73,60.38 102.64,60.9 101.96,62.5 102.96,63.6 99.22,68.24 98.17,67.55 96.46,68.02 96.08,70.35 93.89,70.35 93.51,68.02 91.8,67.55 "
	public LinkedList extractPath(String s) throws ParseException, IOException {
        final LinkedList points = new LinkedList();  
		PathParser pp = new PathParser();
        // Only absolute moveto and lineto are overridden; every other command falls to
        // DefaultPathHandler's empty methods, so relative, curve and close commands add no points.
        PathHandler ph = new DefaultPathHandler() {
            @Override
            public void movetoAbs(float x, float y) throws ParseException {
                Point2D p = new Point2D.Float(x, y);
                points.add(p);//float
            }
            
            @Override
            public void linetoAbs(float x, float y) throws ParseException {
                Point2D p = new Point2D.Float(x, y);
                points.add(p);//float
            }
        };
        pp.setPathHandler(ph);
        pp.parse(s);
        
        return points;
	}
	
	public static void main(String[] args) throws ParseException, IOException {
		NodeList paths = new SvgHandler().ReadSvg(".\\tmppath.svg").getElementsByTagName("path");
		for(int j=0;j<paths.getLength();j++)
		{
		// Reads each path element's d attribute and prints the x and then the y of every point,
		// each on its own line.
		LinkedList pa = new PathParserTool().extractPath(paths.item(j).getAttributes().getNamedItem("d").getNodeValue());
			
		for(int i=0;i<pa.size();i++)
		{
			Point2D p2 = (Point2D)pa.get(i);
			System.out.println(p2.getX());
			System.out.println(p2.getY());
		}
		}
			
	}

}
