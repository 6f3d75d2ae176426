/*
 * Scores how alike two images' extracted features are by handing each pair of colour, texture and
 * shape vectors to the comparer object stored in the first feature set.
 */
package FeatureExtraction;

import java.util.Vector;

public class ImageComparer {
    private ImageFeatures IF1, IF2;

    public ImageComparer(ImageFeatures IF1, ImageFeatures IF2) {
        this.IF1 = IF1;
        this.IF2 = IF2;
    }


    public double getSimilarity() {
        double d1, d2, d3;
        d1 = this.getTextureSimilarity();
        d2 = this.getColourSimilarity();
        d3 = this.getShapeSimilarity();
        // Equal weights: scores 0.9, 0.6 and 0.3 give 0.6.
        return (d1 + d2 + d3) / 3.0;
    }

    public double getColourSimilarity() {
        return IF1.CM.compareFeatureVector(IF1.ColourMoment, IF2.ColourMoment);
    }

    public double getShapeSimilarity() {
        return IF1.ZM.compareFeatureVector(IF1.ZernikeMoment, IF2.ZernikeMoment);
    }

    public double getTextureSimilarity() {

        return IF1.EF.compareFeatureVector(IF1.EdgeFrenquencyVector, IF2.EdgeFrenquencyVector);
    }

    public double getVecSimilarity(Vector v1, Vector v2) {

        // Needs IF1 built with shape features, since ZM stays null otherwise.
        return IF1.ZM.compareFeatureVector(v1, v2);
    }


    public static void main(String[] args) {


    }
}
