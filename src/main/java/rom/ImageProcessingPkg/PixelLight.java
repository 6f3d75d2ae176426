/*
 * Holds one pixel as 16-bit coordinates plus a packed colour, unpacks the red, green and blue
 * channels on demand, and measures colour distance (absolute-sum or Euclidean) and spatial
 * Euclidean distance to another pixel.
 */
package rom.ImageProcessingPkg;

import FennoRen.HandlingImage;

import static java.lang.Math.abs;
import static java.lang.Math.sqrt;

@SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration", "UnusedDeclaration", "UnusedDeclaration", "UnusedDeclaration",
        "UnusedDeclaration", "UnusedDeclaration", "UnusedDeclaration", "UnusedDeclaration", "UnusedDeclaration"})
public class PixelLight {

    private short x, y;         //two bytes x coordinate, two bytes y coordinate
    // Packed colour; the getters read bits 16–23 as red, 8–15 as green and 0–7 as blue, and ignore
    // any higher bits.
    private int color;

    public PixelLight(int x, int y, int color) {

        // Casting to short keeps only the low 16 bits, so a coordinate of 40000 is stored as
        // −25536.
        this.x = (short) x;
        this.y = (short) y;
        this.color = color;
    }

    public PixelLight(int x, int y, int r, int g, int b) {
        this.x = (short) x;
        this.y = (short) y;
        HandlingImage HandlingImage = new HandlingImage();
        this.color = HandlingImage.getIntColor(r, g, b);
    }

    public static void main(String[] args) {

    }

    public int GetX() {
        return x;
    }

    public int GetY() {
        return y;
    }

    public int GetRed() {
        // Masking before the shift drops the top byte, so an alpha or sign bit never reaches the
        // result: for 0x123456 red is 0x12 = 18, green 52 and blue 86.
        int red = color & 0xff0000;
        red >>= 16;
        return red;
    }

    public int GetGreen() {
        int green = color & 0xff00;
        green >>= 8;
        return green;
    }

    public int GetBlue() {
        return color & 0xff;
    }

    /**
     * a simple linear combination of color components mean with apparitive
     * inaccuracies. Perceptual intensity goes beyond this basic method
     *
     * @return double
     */
    public double getIntensity() {
        // For 0x123456 this is (18+52+86)/3 = 52.0.
        return ((double) (this.GetBlue() + this.GetRed() + this.GetGreen())) / 3.;
    }

    public int GetIntColor() {
        return color;
    }

    /**
     * @param pixel - pixel compared with this. The color vicinity is defined by the
     *              distance
     * @return double
     */
    public double ColorDistance(PixelLight pixel) {
        //Distance defined as the sum of absolute component differences
        double dist = MakeDistAbsoluteInRGB(pixel);
        return dist;
    }

    // For colours (10,20,30) and (13,16,30) this gives 3+4+0 = 7.
    private double MakeDistAbsoluteInRGB(PixelLight pixel) {

        int R1 = this.GetRed();
        int G1 = this.GetGreen();
        int B1 = this.GetBlue();

        int R2 = pixel.GetRed();
        int G2 = pixel.GetGreen();
        int B2 = pixel.GetBlue();

        double diffR = abs(R1 - R2);
        double diffG = abs(G1 - G2);
        double diffB = abs(B1 - B2);

        double dist = diffR + diffG + diffB;
        return dist;
    }

    // Euclidean colour distance; the same two colours give √(9+16+0) = 5.
    public double MakeL2DistInRGB(PixelLight pixel) {
        int R1 = this.GetRed();
        int G1 = this.GetGreen();
        int B1 = this.GetBlue();

        int R2 = pixel.GetRed();
        int G2 = pixel.GetGreen();
        int B2 = pixel.GetBlue();

        double diffR = (R1 - R2) * (R1 - R2);
        double diffG = (G1 - G2) * (G1 - G2);
        double diffB = (B1 - B2) * (B1 - B2);

        double dist = diffR + diffG + diffB;
        return sqrt(dist);
    }

    /**
     * @param p pixel to compute distance with
     * @return double
     */
    public double SpatialDistance(PixelLight p) {

        // Pixels at (0,0) and (3,4) are √(9+16) = 5 apart.
        int diff1 = (this.GetX() - p.GetX()) * (this.GetX() - p.GetX());
        int diff2 = (this.GetY() - p.GetY()) * (this.GetY() - p.GetY());
        return sqrt(diff1 + diff2);
    }

    public RomPoint getPoint() {
        return new RomPoint(x, y);
    }

    // All fields are primitives, so the new instance shares no state with this one.
    public PixelLight getCopy() {
        PixelLight p = new PixelLight(x, y, color);
        return p;
    }


}
