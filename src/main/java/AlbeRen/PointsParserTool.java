package AlbeRen;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.batik.parser.DefaultPointsHandler;
import org.apache.batik.parser.ParseException;
import org.apache.batik.parser.PointsHandler;
import org.apache.batik.parser.PointsParser;

/**
 * Reads the points attribute of an SVG polygon or polyline ("x,y x,y ...") into a list of
 * Point2D.Float, as PathParserTool does for path data.
 */
public class PointsParserTool {
	public List extractPoints(String s) throws ParseException, IOException {
        final LinkedList points = new LinkedList();
		PointsParser pp = new PointsParser();
        PointsHandler ph = new DefaultPointsHandler() {
            @Override
            public void point(float x, float y) throws ParseException {
                points.add(new Point2D.Float(x, y));
            }
        };
        pp.setPointsHandler(ph);
        pp.parse(s);
        return points;
	}
}
