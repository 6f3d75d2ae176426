// Stand-in for the MPI-CBG SIFT ImageJ plugin (mpi.SIFT, mpi.cbg.fly.Feature), which no registry serves: hands on to BoofCV's SIFT.
package mpi;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import boofcv.abst.feature.detdesc.ConfigCompleteSift;
import boofcv.abst.feature.detdesc.DetectDescribePoint;
import boofcv.factory.feature.detdesc.FactoryDetectDescribe;
import boofcv.struct.feature.TupleDesc_F64;
import boofcv.struct.image.GrayF32;
import georegression.struct.point.Point2D_F64;
import ij.ImagePlus;
import ij.process.ImageProcessor;
import mpi.cbg.fly.Feature;

/**
 * SIFT keypoints of an ImageJ image (grey levels of its processor). After run, fs1 holds one
 * descriptor per keypoint and Polygons, index for index, the square around the keypoint whose
 * half-side is the keypoint's radius at its scale.
 */
public class SIFT {
    public List<Rectangle> Polygons = new ArrayList<Rectangle>();
    public List<Feature> fs1 = new ArrayList<Feature>();
    private ImagePlus imp;

    public void init(ImagePlus imp) { this.imp = imp; }

    /** arg is not used. */
    public void run(String arg) {
        ImageProcessor fp = imp.getProcessor().convertToFloat();
        GrayF32 gray = new GrayF32(fp.getWidth(), fp.getHeight());
        System.arraycopy((float[]) fp.getPixels(), 0, gray.data, 0, gray.data.length);
        DetectDescribePoint<GrayF32, TupleDesc_F64> sift = FactoryDetectDescribe.sift(new ConfigCompleteSift(), GrayF32.class);
        sift.detect(gray);
        Polygons.clear();
        fs1.clear();
        for (int i = 0; i < sift.getNumberOfFeatures(); i++) {
            Point2D_F64 p = sift.getLocation(i);
            double r = Math.max(1, sift.getRadius(i));
            Polygons.add(new Rectangle((int) Math.round(p.x - r), (int) Math.round(p.y - r), (int) Math.round(2 * r), (int) Math.round(2 * r)));
            double[] d = sift.getDescription(i).data;
            float[] f = new float[d.length];
            for (int j = 0; j < d.length; j++) f[j] = (float) d[j];
            fs1.add(new Feature(f));
        }
    }
}
