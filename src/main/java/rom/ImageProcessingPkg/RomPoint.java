/*
 * Stores an integer x, y position and moves it to and from a RomPoint XML element carrying X and Y
 * attributes, the same layout RomPixel nests inside its own element.
 */
package rom.ImageProcessingPkg;

import org.jdom.Attribute;
import org.jdom.DataConversionException;
import org.jdom.Element;

//* a RomPoint has two elements x and y
//* A RomPoint can be save as a XmlTree node

public class RomPoint {

    private int x; // Horizontal Position
    private int y;  // Vertical Position

    public RomPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public RomPoint(Element XmlPoint) {
        this.ReadXmlFormat(XmlPoint);
    }

    public void SetPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void SetX(int x) {
        this.x = x;
    }

    public void SetY(int y) {
        this.y = y;
    }

    public int GetX() {
        return x;
    }

    public int GetY() {
        return y;
    }

    public void WriteXmlFormat(Element root) {
        Element XmlNode = new Element("RomPoint");
        root.addContent(XmlNode);
        Attribute att = new Attribute("X", this.x + "");
        XmlNode.setAttribute(att);
        att = new Attribute("Y", this.y + "");
        XmlNode.setAttribute(att);
    }

    /**
     * If X is not an integer, both coordinates stay 0; if only Y fails, x is set and y stays 0.
     * The exception is printed, not rethrown.
     */
    private void ReadXmlFormat(Element Node) {
        try {
            x = Node.getAttribute("X").getIntValue();
            y = Node.getAttribute("Y").getIntValue();
        } catch (DataConversionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Squares are summed as int before the root; for example (1,1) to (4,5) gives 9 + 16 = 25, so
     * the result is 5.0.
     */
    public double SpatialDistance(RomPoint p) {
        int diff1 = (this.GetX() - p.GetX()) * (this.GetX() - p.GetX());
        int diff2 = (this.GetY() - p.GetY()) * (this.GetY() - p.GetY());
        return Math.sqrt(diff1 + diff2);
    }

}
