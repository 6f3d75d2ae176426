/*
 * Reads the image named by the single command-line argument, asks ImageSegment for its area and
 * boundary coordinates, and paints each set black on its own white canvas, saved through
 * ImageWrite as area.jpg and boundary.jpg. Both coordinate vectors are flat sequences of x, y
 * pairs.
 */
package org.zendavex.imageprocessing;

import java.util.Vector;

/**
 * Testing of class ImageSegment
 *
 */
public class ImageSegmentTest {
    public static void main(String args[]) {

        if (args.length == 1) {
            ZendavexImage img = new ZendavexImage(args[0]);
            img.readImage();

            ImageSegment seg = new ImageSegment();
            Vector areaFeature = seg.getXYAreaVector(img);
            Vector boundaryFeature = seg.getXYBoundaryVector(img);
            System.out.println("start writing image");

            int len1 = areaFeature.size();
            int len2 = boundaryFeature.size();
            int xx = img.getWidth();
            int yy = img.getHeight();
            int[] rgb1 = new int[xx * yy];
            int[] rgb2 = new int[xx * yy];
            int location = 0;

            for (int i = 0; i < xx * yy; i++) {
                // Setting each channel to 255 gives packed RGB white; the marked pixels are later
                // set to 0, which is black.
                rgb2[i] = (255 << 16) | (255 << 8) | 255;
                rgb1[i] = (255 << 16) | (255 << 8) | 255;//white
            }

            for (int i = 0; i < len1; i += 2) {
                // Elements i and i+1 are an x, y pair, and the row-major index is x + y*width, so
                // with width 100 the pair (3, 2) lands at 203.
                location = ((Integer) areaFeature.elementAt(i)).intValue() + ((Integer) areaFeature.elementAt(i + 1)).intValue() * xx;
                rgb1[location] = 0;
            }
            for (int i = 0; i < len2; i += 2) {
                location = ((Integer) boundaryFeature.elementAt(i)).intValue() + ((Integer) boundaryFeature.elementAt(i + 1)).intValue() * xx;
                rgb2[location] = 0;
            }

            ImageWrite.writeImage(xx, yy, rgb1, "jpg", "area.jpg");
            ImageWrite.writeImage(xx, yy, rgb2, "jpg", "boundary.jpg");
        } else {
            System.out.println("Syntax: java ImageMain <image file name 1>");
        }
    }
}
