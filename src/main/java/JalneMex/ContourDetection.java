/*
 * Turns an image into a thresholded edge map with ImageJ. A copy of the source processor goes
 * through edge finding, scaling by forcegrad, 8-bit conversion and automatic thresholding, and the
 * result is read through getBoundariesImageInfoIsWhite.
 */
package JalneMex;

import ij.ImagePlus;
import ij.io.OpenDialog;
import ij.process.ImageConverter;

public class ContourDetection {

    ImagePlus BinaryBoundaries;

    public ContourDetection(ImagePlus IPl,double forcegrad){
        ImagePlus grad=null;
        // crop() returns a new processor, so the steps below leave the caller's image unchanged.
        grad=new ImagePlus("Gradient",IPl.getProcessor().crop());
        grad.getProcessor().convertToFloat();
        grad.getProcessor().findEdges();
        grad.getProcessor().multiply(forcegrad);
        new ImageConverter(grad).convertToGray8();
        grad.getProcessor().invert();
        grad.getProcessor().autoThreshold();
        grad.getProcessor().invert();
        BinaryBoundaries=grad;


        
    }
    public ImagePlus getBoundariesImageInfoIsWhite(){return BinaryBoundaries;}
     public static void main(String[] args) {

        OpenDialog od=new OpenDialog("Open image ...","");
        ImagePlus IPl=new ImagePlus(od.getDirectory()+od.getFileName());
        ContourDetection CD=new ContourDetection(IPl,1);

    }
}
