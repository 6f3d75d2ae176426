package FeatureExtraction;

import FennoRen.HandlingImage;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.media.jai.PlanarImage;

import org.zendavex.imageprocessing.Autocorrelation;
import org.zendavex.imageprocessing.AverageRGB;
import org.zendavex.imageprocessing.ColorCoherenceVector;
import org.zendavex.imageprocessing.ColorMoment;
import org.zendavex.imageprocessing.Cooccurence;
import org.zendavex.imageprocessing.ZendavexImage;
import org.zendavex.imageprocessing.Eccentricity;
import org.zendavex.imageprocessing.Edgefrequency;
import org.zendavex.imageprocessing.GeometricMoment;
import org.zendavex.imageprocessing.GlobalColorHistogram;
import org.zendavex.imageprocessing.InvariantMoment;
import org.zendavex.imageprocessing.ZernikeMoment;

/**
 * This class generate and return the features vector for a given image
 */

public class ImageFeatures {

    private ZendavexImage image;
    public ColorMoment CM;
    public Vector ColourMoment;
    public Edgefrequency EF;
    public Vector EdgeFrenquencyVector;
    private BufferedImage bufimage;
    public ZernikeMoment ZM;
    public Vector ZernikeMoment;
    private GeometricMoment GM;
    private int Wbig, Hbig;

    /**
     * Create ImageFeatures class for extract contour features
     *
     * @param imagename : image to be search
     * @param bnb       : rectangle of needed contour on the image
     */
    public ImageFeatures(String imagename, Rectangle bnb) {
        BufferedImage subim;
        int[] tabnull = null;
        HandlingImage HI = new HandlingImage();


        PlanarImage imageJAI = HI.ReadImage(imagename);
        // getSubimage shares pixel data with the full image and throws if the rectangle reaches
        // outside it.
        subim = imageJAI.getAsBufferedImage().getSubimage(bnb.x, bnb.y, (int) bnb.getWidth(), (int) bnb.getHeight());

        // Wbig and Hbig hold the full image size, not the sub-image size; getShapeInfo1 divides by
        // them.
        Wbig = imageJAI.getWidth();
        Hbig = imageJAI.getHeight();

        ZernikeMoment = new Vector();
        ColourMoment = new Vector();
        EdgeFrenquencyVector = new Vector();
        bufimage = subim;
        image = new ZendavexImage(subim);
        // Both image and bufimage are the sub-image, so every feature describes only the
        // rectangle.
        image.readImage();
        extractfeatures();
    }

    /**
     * Create ImageFeatures class for extract contour features from bufferedimage
     *
     * @param buf : BufferedImage to be search
     * @param bnb : rectangle of needed contour on the image
     */
    public ImageFeatures(BufferedImage buf, Rectangle bnb) {
        BufferedImage subim;
        int[] tabnull = null;


        subim = buf.getSubimage(bnb.x, bnb.y, (int) bnb.getWidth(), (int) bnb.getHeight());
        ZernikeMoment = new Vector();
        ColourMoment = new Vector();
        EdgeFrenquencyVector = new Vector();
        Wbig = buf.getWidth();
        Hbig = buf.getHeight();
        bufimage = subim;
        image = new ZendavexImage(subim);
        image.readImage();
        extractfeatures();
    }

    /**
     * Create ImageFeatures for extract features from bufferedimage
     *
     * @param buf          : BufferedImage to be search
     * @param bnb          : rectangle of needed contour on the image
     * @param featurestype : type of extracted features :
     *                     0 : for color features,
     *                     1 : for texture features ,
     *                     2 : for shape features
     *                     3 : for shape features by Eccentricity
     */
    public ImageFeatures(BufferedImage buf, Rectangle bnb, int featurestype) {
        BufferedImage subim;
        int[] tabnull = null;


        subim = buf.getSubimage(bnb.x, bnb.y, (int) bnb.getWidth(), (int) bnb.getHeight());
        ZernikeMoment = new Vector();
        ColourMoment = new Vector();
        EdgeFrenquencyVector = new Vector();
        Wbig = buf.getWidth();
        Hbig = buf.getHeight();
        bufimage = subim;
        image = new ZendavexImage(subim);
        image.readImage();
        // Only the chosen group is filled; the other vectors stay empty and their extractor fields
        // stay null.
        extractfeatures(featurestype);
    }

    /**
     * Extract all features features (Color, texture, and shape features)
     */
    public void extractfeatures() {
        getColourInfo();
        getTextureInfo();
        getShapeInfo();
    }

    /**
     * Extract one type of features from the given image depend on featurestype
     */
    public void extractfeatures(int featurestype) {
        // Any value outside 0 to 3 extracts nothing and leaves all three vectors empty.
        if (featurestype == 0)
            getColourInfo();
        if (featurestype == 1)
            getTextureInfo();
        if (featurestype == 2)
            getShapeInfo();

        if (featurestype == 3)
            getEccentricityInfo();

    }

    /**
     * Extract shape information
     */
    private void getShapeInfo() {
        // ZM is set here because ImageComparer uses it to compare colour, shape and plain vectors.
        ZM = new ZernikeMoment();
        PlanarImage pl = PlanarImage.wrapRenderedImage(bufimage);

        // Shape features are read from this bordered copy, not from bufimage itself.
        pl = new HandlingImage().addBlackBorderExtra(PlanarImage.wrapRenderedImage(bufimage), 2);
        ZendavexImage pldisco = new ZendavexImage(pl.getAsBufferedImage());
        ZernikeMoment = new Vector();
        Eccentricity Ecc = new Eccentricity();
        // Appending order fixes each value's position: eccentricity, then Zernike values, then
        // geometric, then invariant moments. Shape vectors from two images line up only when both
        // are built by the same method.
        ZernikeMoment.addAll(Ecc.getFeatureVector(pldisco));


        double[] zernike = ZM.get6ZernikeMoment(pl.getAsBufferedImage());
        for (int i = 0; i < zernike.length; i++) {
            ZernikeMoment.add(zernike[i]);
        }
        GM = new GeometricMoment();
        ZernikeMoment.addAll(GM.getFeatureVector(pldisco));
        InvariantMoment IVM = new InvariantMoment();
        ZernikeMoment.addAll(IVM.getFeatureVector(pldisco));

    }

    private void getEccentricityInfo() {
        ZM = new ZernikeMoment();
        PlanarImage pl = PlanarImage.wrapRenderedImage(bufimage);

        pl = new HandlingImage().addBlackBorderExtra(PlanarImage.wrapRenderedImage(bufimage), 2);
        ZendavexImage pldisco = new ZendavexImage(pl.getAsBufferedImage());
        ZernikeMoment = new Vector();
        Eccentricity Ecc = new Eccentricity();
        // Only eccentricity is kept, so this shape vector is shorter than the one from
        // getShapeInfo().
        ZernikeMoment.addAll(Ecc.getFeatureVector(pldisco));

    }

    /**
     * Extract shape information
     */
    private void getShapeInfo(BufferedImage contourimage) {
        ZM = new ZernikeMoment();


        PlanarImage pl = PlanarImage.wrapRenderedImage(contourimage);

        pl = new HandlingImage().addBlackBorderExtra(PlanarImage.wrapRenderedImage(contourimage), 2);
        ZendavexImage pldisco = new ZendavexImage(pl.getAsBufferedImage());
        ZernikeMoment = new Vector();
        Eccentricity Ecc = new Eccentricity();
        ZernikeMoment.addAll(Ecc.getFeatureVector(pldisco));


        double[] zernike = ZM.get6ZernikeMoment(pl.getAsBufferedImage());
        for (int i = 0; i < zernike.length; i++) {
            ZernikeMoment.add(zernike[i]);
        }
        GM = new GeometricMoment();
        ZernikeMoment.addAll(GM.getFeatureVector(pldisco));
        InvariantMoment IVM = new InvariantMoment();
        ZernikeMoment.addAll(IVM.getFeatureVector(pldisco));

    }

    /**
     * Shape information as the size of the sub-image relative to the whole image
     */
    private void getShapeInfo1() {
        ZernikeMoment = new Vector();
        // Relative size of the sub-image, for example a 100x50 region of a 400x200 image gives
        // 0.25 and 0.25.
        double w = (double) bufimage.getWidth() / Wbig;
        double h = (double) bufimage.getHeight() / Hbig;
        ZernikeMoment.add(w);
        ZernikeMoment.add(h);
    }

    /**
     * Extract texture information
     */
    private void getTextureInfo() {

        EF = new Edgefrequency();
        // Replaces the empty vector set in the constructor; co-occurrence and autocorrelation
        // values follow the edge-frequency values.
        EdgeFrenquencyVector = EF.getFeatureVector(image);
        Cooccurence CO = new Cooccurence();
        EdgeFrenquencyVector.addAll(CO.getFeatureVector(image));
        Autocorrelation AC = new Autocorrelation();
        EdgeFrenquencyVector.addAll(AC.getFeatureVector(image));
    }

    private void getTextureInfo(BufferedImage colourimage) {

        EF = new Edgefrequency();
        EdgeFrenquencyVector = EF.getFeatureVector(colourimage);
        Cooccurence CO = new Cooccurence();
        EdgeFrenquencyVector.addAll(CO.getFeatureVector(colourimage));
        Autocorrelation AC = new Autocorrelation();
        EdgeFrenquencyVector.addAll(AC.getFeatureVector(colourimage));
    }

    /**
     * Extract color information
     */
    void getColourInfo() {
        CM = new ColorMoment();
        // Order is colour moments, average RGB, coherence vector, global histogram.
        // getColourInfo(BufferedImage) leaves out average RGB, so its vectors are shorter and do
        // not line up with these.
        ColourMoment = CM.getFeatureVector(image);
        AverageRGB avg = new AverageRGB();
        ColourMoment.addAll(avg.getFeatureVector(image));
        //Color coherence vector
        ColorCoherenceVector CCV = new ColorCoherenceVector();
        ColourMoment.addAll(CCV.getFeatureVector(image));
        // gobal histogram
        GlobalColorHistogram GCH = new GlobalColorHistogram();
        ColourMoment.addAll(GCH.getFeatureVector(image));

    }

    void getColourInfo(BufferedImage colourimage) {
        CM = new ColorMoment();
        ColourMoment = CM.getFeatureVector(colourimage);


        //Color coherence vector
        ColorCoherenceVector CCV = new ColorCoherenceVector();
        ColourMoment.addAll(CCV.getFeatureVector(colourimage));
        // gobal histogram
        GlobalColorHistogram GCH = new GlobalColorHistogram();
        ColourMoment.addAll(GCH.getFeatureVector(colourimage));

    }

    /**
     * @return a features vector for the current image
     */
    public Vector getFeatureVector() {
        // Concatenation order is colour, texture, shape; a group that was not extracted adds
        // nothing.
        Vector vec = new Vector();
        vec.addAll(ColourMoment);
        vec.addAll(EdgeFrenquencyVector);
        vec.addAll(ZernikeMoment);
        return vec;
    }

    /**
     * @return a features Double vector for the current image
     */
    public double[] getFeatureVectorDouble() {
        Vector vec = getFeatureVector();
        double[] data = new double[vec.size()];

        for (int i = 0; i < data.length; i++) {
            // Every element must be a Double: any other type throws ClassCastException, and a null
            // element throws NullPointerException on unboxing.
            data[i] = (Double) vec.get(i);
        }
        return data;
    }

    /**
     * @return a colour features Double vector for the current image
     */
    public double[] getColourFeatureVectorDouble() {
        Vector vec = ColourMoment;
        double[] data = new double[vec.size()];

        for (int i = 0; i < data.length; i++) {
            data[i] = (Double) vec.get(i);
        }
        return data;
    }

    /**
     * @return a texture features Double vector for the current image
     */
    public double[] getTextureFeatureVectorDouble() {
        Vector vec = EdgeFrenquencyVector;
        double[] data = new double[vec.size()];

        for (int i = 0; i < data.length; i++) {
            data[i] = (Double) vec.get(i);
        }
        return data;
    }

    /**
     * @return a shape features Double vector for the current image
     */
    public double[] getShapeFeatureVectorDouble() {
        Vector vec = ZernikeMoment;
        double[] data = new double[vec.size()];

        for (int i = 0; i < data.length; i++) {
            data[i] = (Double) vec.get(i);
        }
        return data;
    }

    public static void main(String[] args) {
        String im = new HandlingImage().ChooseImageGui();
        Rectangle rec = new Rectangle();
        // The rectangle covers at most 400x400 pixels and never reaches outside the image.
        PlanarImage pim = new HandlingImage().ReadImage(im);
        rec.setBounds(0, 0, Math.min(400, pim.getWidth()), Math.min(400, pim.getHeight()));
        System.out.println(new ImageFeatures(im, rec).getFeatureVector());
    }

}
