/*
 * Runs a principal component analysis on the colour bands of an image file and uses it to remap
 * pixel colours. The constructor reads the image and builds one raster per band index through
 * SplitRGBLayers. From those rasters it derives the band covariance matrix, its singular value
 * decomposition and the mean vector, and keeps all of them in fields. AntiFading then re-expresses
 * each pixel of the separate main raster in the singular-vector basis, scales the components with
 * a diagonal matrix, and writes the result to a file. The remaining methods recompute or print
 * these statistics, or export them to XML or a text file.
 */
package rom.ImageProcessingPkg;

import Jama.Matrix;
import Jama.SingularValueDecomposition;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import javax.media.jai.PlanarImage;

import org.jdom.Attribute;
import org.jdom.Element;

import psi.ipl.ImageFile;

import rom.ImageProcessingPkg.SplitLayersRGB.SplitRGBLayers;

@SuppressWarnings({"UnusedAssignment", "UnusedDeclaration", "UnusedAssignment", "UnusedAssignment", "UnusedDeclaration", "UnusedDeclaration", "UnusedAssignment", "UnusedDeclaration", "UnusedDeclaration"})
public class PCAOnImage {

    PlanarImage pl;
    // Raster of image; AntiFading reads and overwrites its pixels in place, while every statistic
    // comes from rasterBands instead.
    WritableRaster raster;
    BufferedImage image;
    private int width;
    private int height;
    private int numBands;
    // One raster per band index; the statistics read only sample band 0 of each of them.
    WritableRaster[] rasterBands;
    // Right singular vectors V of the covariance matrix, one per column, set by
    // getVerticalSingularVectors.
    public Matrix SingularVector;
    // Singular values in decreasing order, matching the columns of SingularVector.
    public double[] SingularValue;
    // Per-band mean, computed once in the constructor and reused by every AntiFading call.
    double[] MeanRGB;
    private String ImSource;

    public PCAOnImage(String imagename) {

        ImSource = imagename;

        ImageFile imfile = new ImageFile();
        pl = imfile.imageRead(imagename);

        image = pl.getAsBufferedImage();
        raster = image.getRaster();
        width = pl.getWidth();
        height = pl.getHeight();
        numBands = pl.getNumBands();

        this.rasterBands = new WritableRaster[numBands];
        for (int i = 0; i < numBands; i++) {
            // Each band index starts from a new read of the same file rather than from pl, and
            // CompositeImage receives the band index i.
            PlanarImage pl1 = imfile.imageRead(imagename);
            pl1 = new SplitRGBLayers().CompositeImage(pl1, i);
            BufferedImage image1 = pl1.getAsBufferedImage();
            WritableRaster raster1 = image1.getRaster();
            this.rasterBands[i] = raster1;
        }

        // Order matters: the SVD needs the covariance, and PrintSingularVector needs the SVD
        // fields set; getCovarianceMatrix computes its own mean, so MeanRGB is filled only
        // afterwards.
        double[][] covmat = getCovarianceMatrix();
        getVerticalSingularVectors(covmat);
        PrintSingularVector();

        MeanRGB = getMeanVector();
    }

    // Each pixel becomes M·(X − mean) + mean with M = V·K·Vᵀ. Pixels are written back into the
    // shared image raster, so a second call works on already changed pixels. The mean is not
    // recomputed; it still comes from rasterBands.
    public PlanarImage AntiFading(String imout, double rate) {

        double[][] matmean = new double[1][];
        matmean[0] = MeanRGB;
        Matrix MatMean = new Matrix(matmean);

        // Transposed to a numBands×1 column so it lines up with each pixel column X.
        MatMean = MatMean.transpose();

        // K is always 3×3, so the matrix products below need a 3-band image.
        Matrix K = MakeKMatrix(rate);
        for (int i = 0; i < raster.getWidth(); i++) {
            System.out.println("X " + i + " on " + raster.getWidth());
            for (int j = 0; j < raster.getHeight(); j++) {
                double[] tab_nul = null;
                // Passing null makes getPixel allocate a new double array per pixel; that same
                // array then carries the result back to setPixel.
                double[] tabrgb = (double[]) raster.getPixel(i, j, tab_nul);
                double[][] matx = new double[1][];
                matx[0] = tabrgb;
                Matrix X = new Matrix(matx);
                X = X.transpose();

                Matrix XMean = X.minus(MatMean);
                Matrix SingularVectorTranspose = SingularVector.transpose();
                // M is the same for every pixel. With K equal to the identity, M is V·Vᵀ, which is
                // the identity because V is orthogonal, so pixels come back unchanged.
                Matrix M = SingularVector.times(K).times(SingularVectorTranspose);
                Matrix Xbetter = ((M.times(XMean))).plus(MatMean);

                for (int n = 0; n < tabrgb.length; n++) {
                    tabrgb[n] = Xbetter.get(n, 0);
                }
                raster.setPixel(i, j, tabrgb);
            }
        }
        // Wraps the modified image, writes it to the imout path and returns it.
        PlanarImage pl1 = PlanarImage.wrapRenderedImage(image);
        ImageFile imfile = new ImageFile();
        imfile.imageWrite(pl1, imout);
        return pl1;
    }


    // Builds the diagonal scaling for the principal components: the first one, with the largest
    // singular value, is always scaled by 0.85 and the other two by rate. For rate 1.2 the
    // diagonal is 0.85, 1.2, 1.2.
    public Matrix MakeKMatrix(double rate) {

        double[][] mat = new double[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                mat[i][j] = 0d;
                if (i == j) mat[i][j] = rate;
            }
        }
        mat[0][0] = 0.85;

        return new Matrix(mat);
    }

    // Averages sample band 0 of each rasterBands entry over all width×height pixels; with zero
    // pixels the 0.0/0 division gives NaN.
    public double[] getMeanVector() {
        int numbPixels = width * height;
        double[] mean = new double[numBands];
        for (int i = 0; i <= (width - 1); i++) {

            for (int j = 0; j <= (height - 1); j++) {

                for (int k = 0; k <= numBands - 1; k++) {
                    mean[k] += rasterBands[k].getSample(i, j, 0);
                }

            }
        }

        for (int k = 0; k <= numBands - 1; k++) {
            mean[k] /= numbPixels;
        }
        return mean;
    }

    // Sample covariance of the bands: sums the outer product of each pixel's deviation from the
    // mean, then divides by the pixel count minus one.
    public double[][] getCovarianceMatrix() {

        double[][] covariance = new double[numBands][numBands];
        double[] mean = getMeanVector();
        int numbPixels = width * height;

        for (int i = 0; i <= (width - 1); i++) {
            for (int j = 0; j <= (height - 1); j++) {
                double[] vector = new double[numBands];
                for (int k = 0; k <= numBands - 1; k++) {
                    vector[k] = rasterBands[k].getSample(i, j, 0) - mean[k];
                }

                for (int n = 0; n <= numBands - 1; n++) {
                    for (int p = 0; p <= numBands - 1; p++) {
                        covariance[n][p] += vector[n] * vector[p];
                    }
                }
            }
        }

        // Example: a band with values 10 and 20 over two pixels has mean 15, deviations −5 and 5,
        // a sum of squares of 50, and variance 50/1 = 50. A single-pixel image gives 0.0/0, which
        // is NaN.
        for (int i = 0; i <= numBands - 1; i++)
            for (int j = 0; j <= numBands - 1; j++)
                covariance[i][j] /= (numbPixels - 1);
        return covariance;
    }


    // Standard deviation per band with the same n−1 divisor, so each entry is the square root of
    // the matching covariance diagonal entry; the two-pixel example above gives √50 ≈ 7.07.
    public double[] getEcartype() {
        double[] ecartype = new double[numBands];

        double[] mean = getMeanVector();
        int numbPixels = width * height;
        for (int i = 0; i <= (width - 1); i++) {
            for (int j = 0; j <= (height - 1); j++) {

                double[] vector = new double[numBands];
                for (int k = 0; k <= numBands - 1; k++) {
                    vector[k] = rasterBands[k].getSample(i, j, 0) - mean[k];
                }
                for (int n = 0; n <= numBands - 1; n++) {
                    ecartype[n] += vector[n] * vector[n];
                }
            }
        }

        for (int i = 0; i <= numBands - 1; i++) {
            ecartype[i] /= (numbPixels - 1);
            ecartype[i] = Math.sqrt(ecartype[i]);
        }

        return ecartype;
    }


    // Divides each covariance by the product of the two bands' standard deviations, which gives 1
    // on the diagonal. The result is always 3×3, so numBands must be 3, and a constant band has
    // zero deviation and yields NaN or infinite entries.
    public double[][] getCorrelationMatrix() {

        double[][] MatCorDouble = new double[3][3];
        double[][] MatCovDouble = getCovarianceMatrix();

        double[] ecartype = getEcartype();
        for (int i = 0; i < numBands; i++)
            for (int j = 0; j < numBands; j++) {
                MatCorDouble[i][j] = MatCovDouble[i][j] / (ecartype[i] * ecartype[j]);
            }
        return MatCorDouble;
    }

    // The covariance matrix is symmetric and positive semidefinite, so its singular values equal
    // its eigenvalues and the columns of V are its principal axes, ordered by decreasing variance.
    public void getVerticalSingularVectors(double[][] mat) {
        Matrix matrix = new Matrix(mat);
        SingularValueDecomposition SVD = new SingularValueDecomposition(matrix);
        SingularVector = SVD.getV();
        SingularValue = SVD.getSingularValues();
    }

    // Prints V, then the singular values, then each value divided by their sum, which is each
    // component's share of the total variance: values 300, 60 and 40 print as 0.75, 0.15 and 0.1.
    public void PrintSingularVector() {

        for (int i = 0; i < SingularVector.getColumnDimension(); i++) {
            for (int j = 0; j < SingularVector.getRowDimension(); j++) {
                System.out.print(SingularVector.get(i, j) + "       ");
            }
            System.out.println();
        }
        System.out.println();
        double sum = 0;
        for (int i = 0; i < SingularValue.length; i++) {
            System.out.print(SingularValue[i] + "       ");
            sum += SingularValue[i];
        }
        System.out.println();
        for (int i = 0; i < SingularValue.length; i++) {
            System.out.print(SingularValue[i] / sum + "       ");
        }
        System.out.println();
    }

    public void PrintCovarianceMatrix() {
        double[][] MatCovDouble = getCovarianceMatrix();
        System.out.println("CoVariance Matrix");
        for (int i = 0; i < numBands; i++) {
            for (int j = 0; j < numBands; j++) {
                System.out.print(MatCovDouble[i][j] + "        ");
            }
            System.out.println();
        }
        System.out.println();
    }

    public void PrintCorrelationMatrix() {
        double[][] MatCovDouble = getCorrelationMatrix();
        System.out.println("Correlation Matrix");
        for (int i = 0; i < numBands; i++) {
            for (int j = 0; j < numBands; j++) {
                System.out.print(MatCovDouble[i][j] + "        ");
            }
            System.out.println();
        }
        System.out.println();
    }


    public void PrintMeanVector() {
        double[] Mean = getMeanVector();
        System.out.println("Correlation Matrix");

        for (int i = 0; i < numBands; i++) {
            System.out.print(Mean[i] + "        ");
        }
        System.out.println();
    }

    // Adds a PCA child to root whose attributes PC1 to PC3 hold the same variance shares; only the
    // first three singular values are read, so at least three bands are needed.
    public void WriteXml(Element root) {
        Element XmlNode = new Element("PCA");
        root.addContent(XmlNode);
        double somme = SingularValue[0] + SingularValue[1] + SingularValue[2];

        Attribute att0 = new Attribute("PC1", String.valueOf(SingularValue[0] / somme));
        Attribute att1 = new Attribute("PC2", String.valueOf(SingularValue[1] / somme));
        Attribute att2 = new Attribute("PC3", String.valueOf(SingularValue[2] / somme));
        XmlNode.setAttribute(att0);
        XmlNode.setAttribute(att1);
        XmlNode.setAttribute(att2);
    }


    // Writes V transposed, so each output row is one singular vector, starting with the one for
    // the largest singular value. Jama prints it with column width 3 and 3 decimals, and a path
    // that cannot be opened throws FileNotFoundException.
    public void PrintSingularVector(String file) throws FileNotFoundException {
        PrintWriter ps = new PrintWriter(new DataOutputStream(new FileOutputStream(file)));
        double[][] mat = new double[3][3];
        mat[0][0] = SingularVector.get(0, 0);
        mat[0][1] = SingularVector.get(1, 0);
        mat[0][2] = SingularVector.get(2, 0);

        mat[1][0] = SingularVector.get(0, 1);
        mat[1][1] = SingularVector.get(1, 1);
        mat[1][2] = SingularVector.get(2, 1);

        mat[2][0] = SingularVector.get(0, 2);
        mat[2][1] = SingularVector.get(1, 2);
        mat[2][2] = SingularVector.get(2, 2);
        Matrix M = new Matrix(mat);


        M.print(ps, 3, 3);
        ps.close();
    }
}
