/*
 * Produces Sobel gradient images along X, along Y and combined, from either an image file path or
 * a PlanarImage. Each call builds a fresh Filter with the current GradForce, runs the matching
 * Sobel operation and wraps its result with PlanarImage.wrapRenderedImage.
 */
package rom.ImageProcessingPkg;

import javax.media.jai.PlanarImage;

import psi.ipl.ImageFile;

import rom.ImageProcessingPkg.FilterPkg.Filter;

public class SobelGradient {

    /**
     * Read again on every call, so changing this public field affects all later gradients from the
     * same instance.
     */
    public double GradForce;


    public SobelGradient(double GradForce) {
        this.GradForce = GradForce;
    }

// return the X Gradient

    public PlanarImage getSobelGradientX(String im) {
        return PlanarImage.wrapRenderedImage(new Filter(GradForce).SobelX(im));
    }

    public PlanarImage getSobelGradientX(PlanarImage image) {
        return PlanarImage.wrapRenderedImage(new Filter(GradForce).SobelX(image));
    }

    public PlanarImage getSobelGradientY(String im) {
        return PlanarImage.wrapRenderedImage(new Filter(GradForce).SobelY(im));
    }

    public PlanarImage getSobelGradientY(PlanarImage image) {
        return PlanarImage.wrapRenderedImage(new Filter(GradForce).SobelY(image));
    }

    public PlanarImage getSobelGradientXY(String im) {
        return PlanarImage.wrapRenderedImage(new Filter(GradForce).SobelXY(im));
    }

    public PlanarImage getSobelGradientXY(PlanarImage image) {
        return PlanarImage.wrapRenderedImage(new Filter(GradForce).SobelXY(image));
    }


    /**
     * Computes the three gradients of one TIFF file with force 4.0 and writes each result to its
     * own TIFF through ImageFile.
     */
    public static void main(String[] args) {
        String f = "./Input/IMG15038.tif";
        new ImageFile().tifFormatConverting(new SobelGradient(4.0).getSobelGradientX(f), "totox.tif");
        new ImageFile().tifFormatConverting(new SobelGradient(4.0).getSobelGradientY(f), "totoy.tif");
        new ImageFile().tifFormatConverting(new SobelGradient(4.0).getSobelGradientXY(f), "totoxy.tif");
    }

}
