/*
 * Represents an image pixel as a point position plus a RomColor, with an optional id, object label
 * and source image name, and converts and compares pixel colors. ChangeColorFromRGB asks
 * ChangeColorSpace for the three components of the requested space and returns a copy whose color
 * slots hold them, rounded to integers. ColorDistance runs that conversion on both pixels, then
 * applies one of three component-wise distances to the converted slots. Pixels round-trip through
 * XML: WriteXmlFormat emits a RomPixel element with a nested RomPoint child, and the Element
 * constructor reads both back.
 */
package rom.ImageProcessingPkg;

import org.jdom.Attribute;
import org.jdom.DataConversionException;
import org.jdom.Element;

import rom.ImageProcessingPkg.ColorSpacePkg.ChangeColorSpace;
import rom.RomExceptionPkg.RomException;

//* A RomPixel is defined by a Romcolor (representation for the RGB color

public class RomPixel extends RomPoint {
    // Method of color distance between 2 colors
    public static final String Absolute = "Absolute";
    public static final String NormalisedAbsolute = null;
    // Normalisation Method ----------------------------
    public static String WhiteWorld = null;
    public static String AntiFading = null;
    public static String RGBExtension = null;
    public static String Original = "orginal"; // no normalisation
    /**
     * After ChangeColorFromRGB these slots carry the converted space's three components in red,
     * green, blue order, not RGB values.
     */
    private RomColor RGB;
    private String Label;
    private String Id;
    // End Method of color distance between two pixels---
    public static String Euclidian = null;
    //--- Color space Defined in this class
    public static String RGBSpace = "RGB";
    public static String I1I2I3Space = null;
    public static String XYZSpace = null;
    public static String PCASpace = null;
    public static String YIQSpace = null;
    public static String YUVSpace = null;
    public static String AC1C2Space = null;
    public static String LABSpace = null;
    public static String LUVSpace = null;
    public static String ISHSpace = null;
    public static String LHSSpace = null;
    public static String ColoSpaceFromMatrixFile = null;
    public static final String HybridColorSpace = null;
    // End Color space defined in RomPixelClass ------------------------
    private String ImageName;

    public RomPixel(int x, int y, RomColor pixelcolor) {
        super(x, y);
        RGB = pixelcolor;
        Label = null;
    }

    public RomPixel(int x, int y, RomColor pixelcolor, String label) {
        super(x, y);
        RGB = pixelcolor;
        Label = label; // represents the real object that is represented by this pixel
    }

    public RomPixel(int x, int y, RomColor pixelcolor, String label,
                    String imagename) {
        super(x, y);
        RGB = pixelcolor;
        Label = label; // represents the real object that is represented by this pixel
        ImageName = imagename;
    }

    /**
     * The superclass reads X and Y from the RomPoint child. ReadXmlFormat then fills the color,
     * id, label and image name from this element's own attributes, the layout WriteXmlFormat
     * produces.
     */
    public RomPixel(Element XmlPixeNode) {
        super(XmlPixeNode.getChild("RomPoint"));
        // don't be afraid this set the point with XmlPixeNode.getChild("RomPoint")

        ReadXmlFormat(XmlPixeNode);
    }

    public void SetId(String i) {
        Id = i;
    }

    public String GetId() {
        return Id;
    }

    public void SetImageName(String im) {
        ImageName = im;
    }

    public String GetImageName() {
        return ImageName;
    }

    public RomColor GetRGBPixelColor() {
        return RGB;
    }

    public void SetRGBPixelColor(RomColor col) {
        RGB = null;
        RGB = col;
    }

    public int GetRed() {
        return RGB.getRed();
    }

    public int GetGreen() {
        return RGB.getGreen();
    }

    public int GetBlue() {
        return RGB.getBlue();
    }

    public void SetPixelLabel(String label) {
        Label = label;
    }

    public String GetPixelLabel() {
        return Label;
    }

    /**
     * Each named-space branch works on a copy from GetACopy, so this pixel is left unchanged and
     * the result keeps position, id, label and image name; only the color is replaced. matspace is
     * consulted only when no named space matches, and a RomException is thrown for a null matrix
     * or an unrecognised name.
     */
    public RomPixel ChangeColorFromRGB(String ColorSpace, String Illuminant,
                                       double[][] matspace) throws RomException {
        ChangeColorSpace CCS = new ChangeColorSpace(Illuminant);

        if (ColorSpace.equals(I1I2I3Space)) {
            RomPixel pnew = GetACopy();
            double r, g, b;

            r = CCS.getI1OfI1I2I3(this);
            g = CCS.getI2OfI1I2I3(this);
            b = CCS.getI3OfI1I2I3(this);
            // Math.round gives a long per component, which is narrowed to int; for example 12.5
            // becomes 13 and -0.5 becomes 0.
            RomColor c = new RomColor((int) Math.round(r), (int) Math.round(g), (int) Math.round(b));
            pnew.SetRGBPixelColor(c);
            return pnew;
        } else if (ColorSpace.equals(XYZSpace)) {
            RomPixel pnew = GetACopy();
            double r, g, b;

            r = CCS.getXOfXYZ(this);
            g = CCS.getYOfXYZ(this);
            b = CCS.getZOfXYZ(this);
            RomColor c = new RomColor((int) Math.round(r), (int) Math.round(g), (int) Math.round(b));
            pnew.SetRGBPixelColor(c);
            return pnew;
        } else if (ColorSpace.equals(YIQSpace)) {
            RomPixel pnew = GetACopy();
            double r, g, b; //Y,I,Q

            r = CCS.getYOfYIQ(this);
            g = CCS.getIOfYIQ(this);
            b = CCS.getQOfYIQ(this);

            RomColor c = new RomColor((int) Math.round(r), (int) Math.round(g), (int) Math.round(b));
            pnew.SetRGBPixelColor(c);
            return pnew;
        } else if (ColorSpace.equals(LABSpace)) {
            RomPixel pnew = GetACopy();
            double r, g, b;

            r = CCS.getLOfLAB(this);
            g = CCS.getAOfLAB(this);
            b = CCS.getBOfLAB(this);
            RomColor c = new RomColor((int) Math.round(r), (int) Math.round(g), (int) Math.round(b));
            pnew.SetRGBPixelColor(c);
            return pnew;
        } else if (ColorSpace.equals(LUVSpace)) {
            RomPixel pnew = GetACopy();
            double r, g, b;

            r = CCS.getLOfLUV(this);
            g = CCS.getUOfLUV(this);
            b = CCS.getVOfLUV(this);
            RomColor c = new RomColor((int) Math.round(r), (int) Math.round(g), (int) Math.round(b));
            pnew.SetRGBPixelColor(c);
            return pnew;
        } else if (ColorSpace.equals(YUVSpace)) {
            RomPixel pnew = GetACopy();
            double r, g, b;

            r = CCS.getYOfYUV(this);
            g = CCS.getUOfYUV(this);
            b = CCS.getVOfYUV(this);
            RomColor c = new RomColor((int) Math.round(r), (int) Math.round(g), (int) Math.round(b));
            pnew.SetRGBPixelColor(c);
            return pnew;
        } else if (ColorSpace.equals(AC1C2Space)) {
            RomPixel pnew = GetACopy();
            double r, g, b;

            r = CCS.getAOfAC1C2(this);
            g = CCS.getC1OfAC1C2(this);
            b = CCS.getC2OfAC1C2(this);
            RomColor c = new RomColor((int) Math.round(r), (int) Math.round(g), (int) Math.round(b));
            pnew.SetRGBPixelColor(c);
            return pnew;
        } else if (ColorSpace.equals(ISHSpace)) {
            RomPixel pnew = GetACopy();
            double i, s, h;

            i = CCS.getIntensity(this);
            s = CCS.getSaturation(this);
            h = CCS.getTeinte(this);
            // Stored in intensity, saturation, teinte order, so the red slot holds intensity.
            RomColor c = new RomColor((int) Math.round(i), (int) Math.round(s), (int) Math.round(h));
            pnew.SetRGBPixelColor(c);
            return pnew;
        } else if (ColorSpace.equals(LHSSpace)) {
            RomPixel pnew = GetACopy();
            double l, h, s;

            // Lightness comes from the LAB conversion, followed by teinte and then saturation, so
            // the slots hold L, H, S in that order.
            l = CCS.getLOfLAB(this);
            h = CCS.getTeinte(this);
            s = CCS.getSaturation(this);
            RomColor c = new RomColor((int) Math.round(l), (int) Math.round(h), (int) Math.round(s));
            pnew.SetRGBPixelColor(c);
            return pnew;
        } else if (ColorSpace.equals(RGBSpace)) {
            RomPixel pnew = GetACopy();
            double r, g, b;

            r = CCS.getROfRGB(this);
            g = CCS.getGOfRGB(this);
            b = CCS.getBOfRGB(this);
            RomColor c = new RomColor((int) Math.round(r), (int) Math.round(g), (int) Math.round(b));
            pnew.SetRGBPixelColor(c);
            return pnew;
        } else {
            // Reached only for names not matched above; both remaining cases need the matrix.
            if (matspace ==null)
                throw new RomException(
                        "The matrix space is not defined or none space components hace been chosen");
            if (ColorSpace.equals(ColoSpaceFromMatrixFile)) {
                double[][] mat = matspace;
                // The whole conversion is delegated to RgbToMatrixSpace, and the pixel it returns
                // is passed back as is.
                RomPixel p1 = new ChangeColorSpace(Illuminant).RgbToMatrixSpace(this, mat);
                return p1;
            }
            if (ColorSpace.equals(HybridColorSpace)) {
                RomPixel pnew = GetACopy();
                double r, g, b;
                // Rows 0 to 2 of the matrix's first column each give the selector that
                // getComponentSpace turns into one output component.
                r = CCS.getComponentSpace(this, matspace[0][0]);
                g = CCS.getComponentSpace(this, matspace[1][0]);
                b = CCS.getComponentSpace(this, matspace[2][0]);
                RomColor c = new RomColor((int) Math.round(r), (int) Math.round(g), (int) Math.round(b));
                pnew.SetRGBPixelColor(c);
                return pnew;
            } else {
                throw new RomException("Space Color is unknown " + ColorSpace +
                        "  ");
            }
        }

    }

    /**
     * Both pixels go through the same conversion first, so the distance is measured in the chosen
     * space even though the helpers say RGB. A conversion failure throws before Method is
     * examined, and an unmatched Method throws afterwards.
     */
    public double ColorDistance(RomPixel pixel, String Method,
                                String ColorSpace, String Illuminant, double[][] matspace) throws RomException {

        RomPixel p1 = this.ChangeColorFromRGB(ColorSpace, Illuminant, matspace);
        RomPixel p2 = pixel.ChangeColorFromRGB(ColorSpace, Illuminant, matspace);

        if (Method.equals(RomPixel.Euclidian)) {
            // For example, (10,20,30) against (13,24,30) gives squared differences 9, 16 and 0, so
            // the result is sqrt(25) = 5.0.
            double dist = p1.MakeDistEuclidianInRGB(p2);
            return dist;
        } else if (Method.equals(RomPixel.Absolute)) {
            // The same pair gives 3 + 4 + 0 = 7.0.
            double dist = p1.MakeDistAbsoluteInRGB(p2);
            return dist;
        } else if (Method.equals(RomPixel.NormalisedAbsolute)) {
            double dist = p1.MakeDistAbsoluteNormalisedInRGB(p2);
            return dist;
        }
        throw new RomException("Method or Space Color unknown " + ColorSpace +
                "  " + Method);
    }

    private double MakeDistEuclidianInRGB(RomPixel pixel) {
        RomColor c1 = this.GetRGBPixelColor(), c2 = pixel.GetRGBPixelColor();
        double Norme = 0;
        int R1 = c1.getRed(), G1 = c1.getGreen(), B1 = c1.getBlue(), R2 = c2.getRed(), G2 = c2.getGreen(), B2 = c2.getBlue();
        Norme = Math.sqrt(((R1 + R2) * (R1 + R2)) + ((G1 + G2) * (G1 + G2)) +
                ((B1 + B2) * (B1 + B2)));
        double diffR = (R1 - R2) * (R1 - R2), diffG = (G1 - G2) * (G1 - G2), diffB = (B1 - B2) *
                (B1 - B2), dist = Math.sqrt(diffR + diffG + diffB);
        return dist;
    }

    private double MakeDistAbsoluteInRGB(RomPixel pixel) {
        RomColor c1 = this.GetRGBPixelColor(), c2 = pixel.GetRGBPixelColor();
        double Norme = 0;
        int R1 = c1.getRed(), G1 = c1.getGreen(), B1 = c1.getBlue(), R2 = c2.getRed(), G2 = c2.getGreen(), B2 = c2.getBlue();
        Norme = R1 + R2 + (G1 + G2) + ((B1 + B2));
        double diffR = Math.abs(R1 - R2), diffG = Math.abs(G1 - G2), diffB = Math.abs(B1 -
                B2), dist = diffR + diffG + diffB;

        return dist;
    }

    private double MakeDistAbsoluteNormalisedInRGB(RomPixel pixel) {
        RomColor c1 = this.GetRGBPixelColor(), c2 = pixel.GetRGBPixelColor();
        double Norme = 0;
        int R1 = c1.getRed(), G1 = c1.getGreen(), B1 = c1.getBlue(), R2 = c2.getRed(), G2 = c2.getGreen(), B2 = c2.getBlue();

        Norme = R1 + R2 + (G1 + G2) + ((B1 + B2));
        double diffR = Math.abs(R1 - R2), diffG = Math.abs(G1 - G2), diffB = Math.abs(B1 -
                B2), dist = diffR + diffG + diffB;

        // Norme is the sum of all six components, so the example pair gives 7 / 127, about 0.055.
        // Two all-zero colors give 0.0 / 0.0, which is NaN.
        return dist / Norme;
    }

    //end ColorDistance--------------------------------------------


    @Override
    public void WriteXmlFormat(Element root)
    {
        // Attribute values are built by string concatenation, so a null id, label or image name is
        // written as the text null and reads back as that text, not as null.
        Element XmlNode = new Element("RomPixel");
        root.addContent(XmlNode);
        Attribute att = new Attribute("Id", this.GetId() + "");
        XmlNode.setAttribute(att);
        att = new Attribute("R", this.GetRed() + "");
        XmlNode.setAttribute(att);
        att = new Attribute("G", this.GetGreen() + "");
        XmlNode.setAttribute(att);
        att = new Attribute("B", this.GetBlue() + "");
        XmlNode.setAttribute(att);
        att = new Attribute("Label", this.GetPixelLabel() + "");
        XmlNode.setAttribute(att);
        att = new Attribute("ImageName", this.GetImageName() + "");
        XmlNode.setAttribute(att);
        // Point associated with pixel
        Element XmlPoint = new Element("RomPoint");
        // The point is nested as a RomPoint child with X and Y attributes, which is the element
        // the XML constructor hands to the superclass.
        XmlNode.addContent(XmlPoint);
        att = new Attribute("X", this.GetX() + "");
        XmlPoint.setAttribute(att);
        att = new Attribute("Y", this.GetY() + "");
        XmlPoint.setAttribute(att);
    }

    /**
     * Id is set before any parsing. A non-integer R, G or B is caught and printed, leaving the
     * color, label and image name unset. getAttribute returns null for an absent attribute, so a
     * missing one throws NullPointerException here.
     */
    private void ReadXmlFormat(Element Node)
    {
        try {
            this.Id = Node.getAttribute("Id").getValue();
            int R = Node.getAttribute("R").getIntValue();
            int G = Node.getAttribute("G").getIntValue();
            int B = Node.getAttribute("B").getIntValue();
            RomColor c = new RomColor(R, G, B);
            this.SetRGBPixelColor(c);
            this.SetPixelLabel(Node.getAttribute("Label").getValue());
            this.SetImageName(Node.getAttribute("ImageName").getValue());
        } catch (DataConversionException e) {
            e.printStackTrace();
        }
    }

    /**
     * The copy refers to the same RomColor object as this pixel. ChangeColorFromRGB leaves the
     * original untouched only because it then replaces the copy's color instead of altering it.
     */
    public RomPixel GetACopy() {
        RomPixel p = new RomPixel(this.GetX(), this.GetY(), this.GetRGBPixelColor());
        p.Id = Id;
        p.Label = Label;
        p.ImageName = ImageName;
        return p;
    }

    public double getIntensity() {
        // Mean of the three slots; for example (10,20,30) gives 20.0, and dividing by 3.0 keeps
        // the fraction.
        return ((GetRed() + GetGreen() + GetBlue()) / 3.0);
    }
    public double SpatialDistance(RomPixel p)
    {
        int diff1 = (this.GetX()-p.GetX())*(this.GetX()-p.GetX());
        int diff2 = (this.GetY()-p.GetY())*(this.GetY()-p.GetY());
        // Euclidean distance between positions, with the squares summed as int before the root;
        // for example (0,0) to (3,4) gives 5.0.
        return Math.sqrt(diff1+diff2);
    }

}
