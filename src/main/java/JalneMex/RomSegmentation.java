/*
 * Computes a colour edge image with the vector Sobel operator of VectorEdgeDetectorPlugin and
 * stores its 8-bit version in Boundaries, which BatchSegBerkeley saves.
 */
package JalneMex;

import DorteTra.VectorEdgeDetectorPlugin;

import ij.ImagePlus;
import ij.io.OpenDialog;
import ij.process.ImageConverter;

public class RomSegmentation {

    public ImagePlus Boundaries;

    public RomSegmentation(ImagePlus IPl,double forcegrad,int sizereg,double colordist) throws Exception{
        VectorEdgeDetectorPlugin VEDP=new VectorEdgeDetectorPlugin ();
        VEDP.imp=IPl;
        VEDP.run("VectorSobelEdgeOperator");
        new ImageConverter(VEDP.out);
        // setDoScaling is a static ImageJ flag, so it also affects later conversions elsewhere.
        // With it set, values are rescaled rather than clipped when converting to 16 and then 8
        // bits.
        ImageConverter.setDoScaling(true);
        new ImageConverter(VEDP.out).convertToGray16();
        new ImageConverter(VEDP.out).convertToGray8();
        Boundaries=VEDP.out;

    }
    public static void main(String[] args) throws Exception{

        OpenDialog od=new OpenDialog("Open image ...","");
        ImagePlus IPl=new ImagePlus(od.getDirectory()+od.getFileName());
         RomSegmentation SEG=new RomSegmentation(IPl,2,0,0.);

    }
}
