/*
 * Wraps one JAI RenderedOp and its width and height, and writes it as JPEG, BMP, PNG or TIFF. It
 * also runs image operations such as scaling, cropping, band mixing, grey conversion, convolution
 * filters, rotation, transposition, per-band offsets and thresholding. Each operation builds a
 * ParameterBlock around the_image, runs a named JAI operator and returns a new ImageUtil around
 * the result, leaving the current object's image unchanged, so calls can be chained. The sizes are
 * read once when an image is wrapped and serve as the base for the scale factors.
 */
package rom.ImageProcessingPkg;

import com.sun.media.jai.codec.BMPEncodeParam;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.JPEGEncodeParam;
import com.sun.media.jai.codec.PNGEncodeParam;
import com.sun.media.jai.codec.TIFFEncodeParam;

import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.renderable.ParameterBlock;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.media.jai.BorderExtender;
import javax.media.jai.Interpolation;
import javax.media.jai.InterpolationNearest;
import javax.media.jai.JAI;
import javax.media.jai.KernelJAI;
import javax.media.jai.ROI;
import javax.media.jai.RenderedOp;
import javax.media.jai.operator.TransposeDescriptor;
import javax.media.jai.operator.TransposeType;

public class ImageUtil {
        
        /**
         * The wrapped image, which every writer and operation reads as its source.
         */
        protected RenderedOp the_image;
        protected int hauteur;
        protected int largeur;
        
        /**
         * Leaves the_image null and both sizes at 0; the other two constructors are the ones that
         * supply an image to work on.
         */
        public ImageUtil() {
                the_image=null;
        }
        
        /**
         * Loads the file through JAI's fileload operator and reads its width and height once.
         */
        public ImageUtil(String fileName) {
                the_image=JAI.create("fileload",fileName);
                // récupère les tailles
                largeur=the_image.getWidth();
                hauteur=the_image.getHeight();
        }
        
        /**
         * Wraps an existing operation and reads its sizes; every operation below returns its
         * result through this constructor.
         */
        public ImageUtil(RenderedOp ro) {
                // récupère l'image dans le format JAI
                the_image=ro;
                // récupère les tailles
                largeur=the_image.getWidth();
                hauteur=the_image.getHeight();
        }
        
        public RenderedOp getTheImage() {
                return the_image;
        }
        
        public int getHauteur() {
                return hauteur;
        }
        
        public int getLargeur() {
                return largeur;
        }
        
        /**
         * The stream is opened before the try, so a FileNotFoundException leaves nothing to close.
         * Once the stream is open, the finally closes it even when encoding throws. The BMP, PNG
         * and TIFF writers follow the same pattern.
         */
        public  void ecrireJPEG(String fichier) throws FileNotFoundException, IOException{
                OutputStream os = new FileOutputStream(fichier);
                try {
                JPEGEncodeParam param = new JPEGEncodeParam();
                
                ImageEncoder enc =
                        ImageCodec.createImageEncoder("JPEG", os, param);
                
                enc.encode(the_image);
                } finally {
                os.close();
                }
           }
        
        public  void ecrireBMP(String fichier) throws FileNotFoundException, IOException{
                OutputStream os = new FileOutputStream(fichier);
                try {
                BMPEncodeParam param = new BMPEncodeParam();
                
                ImageEncoder enc =
                        ImageCodec.createImageEncoder("BMP", os, param);
                
                enc.encode(the_image);
                } finally {
                os.close();
                }
          }
        
        public  void ecrirePNG(String fichier) throws FileNotFoundException, IOException{
                OutputStream os = new FileOutputStream(fichier);
                try {
                // Encodes with the RGB variant of the PNG parameters.
                PNGEncodeParam.RGB param = new PNGEncodeParam.RGB();
                
                ImageEncoder enc =
                        ImageCodec.createImageEncoder("PNG", os, param);
                
                enc.encode(the_image);
                } finally {
                os.close();
                }
          }
        
        public  void ecrireTIFF(String fichier) throws FileNotFoundException, IOException{
                OutputStream os = new FileOutputStream(fichier);
                try {
                TIFFEncodeParam param = new TIFFEncodeParam();
                
                ImageEncoder enc =
                        ImageCodec.createImageEncoder("TIFF", os, param);
                
                enc.encode(the_image);
                } finally {
                os.close();
                }
          }
        
        /**
         * Dispatches on an exact MIME string; any other value, including a different case, writes
         * nothing and raises no error.
         */
        public  void ecrireImage(String fichier,String mime) throws FileNotFoundException, IOException{
            if(mime.equals("image/jpeg"))
                ecrireJPEG(fichier);
            else if(mime.equals("image/bmp"))
                ecrireBMP(fichier);
            else if(mime.equals("image/png"))
                ecrirePNG(fichier);
            else if(mime.equals("image/tiff"))
                ecrireTIFF(fichier);
        }
        
        /**
         * Encodes as JPEG into a caller-supplied stream and flushes it but leaves it open, so
         * closing the stream stays with the caller.
         */
        public void afficheBufferedImage(OutputStream os) throws IOException {
                JPEGEncodeParam param = new JPEGEncodeParam();
                
                ImageEncoder enc =
                        ImageCodec.createImageEncoder("JPEG", os, param);
                
                enc.encode(the_image);
                os.flush();
          }
        
        /**
         * A null format returns without writing, and an unknown name throws before anything is
         * encoded, so the stream is left untouched in both cases. Names are matched exactly and in
         * upper case, and the stream is flushed but not closed.
         */
        public void  afficheBufferedImage(OutputStream os, String format) throws IOException {
                if(format==null) {
                        return;
                }
                
                ImageEncoder enc = null;
                
                if(format.equals("JPEG")) {
                        JPEGEncodeParam param = new JPEGEncodeParam();
                        enc =
                                ImageCodec.createImageEncoder("JPEG", os, param);
                }
                else if(format.equals("PNG")) {
                        PNGEncodeParam.RGB param = new PNGEncodeParam.RGB();
                        enc =
                                ImageCodec.createImageEncoder("PNG", os, param);
                }
                else if(format.equals("BMP")) {
                        BMPEncodeParam param = new BMPEncodeParam();
                        enc =
                                ImageCodec.createImageEncoder("BMP", os, param);
                }
                else if(format.equals("TIFF")) {
                        TIFFEncodeParam param = new TIFFEncodeParam();
                        enc =
                                ImageCodec.createImageEncoder("TIFF", os, param);
                }
                else {
                        throw new IOException("Format d'export Inconnu");
                }
                
                enc.encode(the_image);
                os.flush();
          }
        
        public ImageUtil redimensionneImage(int hauteur2) {
                Interpolation interp =
                        Interpolation.getInstance(Interpolation.INTERP_BICUBIC);
                System.out.println(new StringBuilder("Image source -> Largeur : ").append(largeur)
                        .append(",hauteur:").append(hauteur).toString());
                // A single factor taken from the height is used on both axes, so the aspect ratio
                // is kept; for example, a 600 by 400 image asked for height 200 gets 0.5 and
                // becomes about 300 by 200.
                float echelle = (float)hauteur2/(float)hauteur;
                
                // The scale operator takes the x factor, y factor, x translation, y translation
                // and interpolation, in that order; the translations are 0, so the result keeps
                // the source origin.
                ParameterBlock params = new ParameterBlock();
                params.addSource(the_image);
                params.add(echelle);
                params.add(echelle);
                params.add(0.0F);
                params.add(0.0F);
                params.add(interp);
                RenderingHints rh = new RenderingHints(JAI.KEY_BORDER_EXTENDER,
                        BorderExtender.createInstance(BorderExtender.BORDER_ZERO));
                ImageUtil the_new_image = new ImageUtil(JAI.create("scale",params,rh));
                return the_new_image;
          }
        
        public ImageUtil redimensionneImage(int height , int width) {
                Interpolation interp =
                        Interpolation.getInstance(Interpolation.INTERP_BICUBIC);
                // Uses separate factors per axis, so the aspect ratio changes when the requested
                // sizes don't match it. The width factor is added first because scale takes x
                // before y.
                float echelleH = (float)height/(float)hauteur;
                float echelleW = (float)width/(float)largeur;
                ParameterBlock params = new ParameterBlock();
                params.addSource(the_image);
                params.add(echelleW);
                params.add(echelleH);
                params.add(0.0F);
                params.add(0.0F);
                params.add(interp);
                RenderingHints rh = new RenderingHints(JAI.KEY_BORDER_EXTENDER,
                        BorderExtender.createInstance(BorderExtender.BORDER_ZERO));
                ImageUtil the_new_image = new ImageUtil(JAI.create("scale",params,rh));
                return the_new_image;
          }
        
        /**
         * These parameters shadow the fields of the same names. Crop takes x, y, width and height
         * as floats in the source's coordinates, and the new object reads its sizes from the
         * cropped result.
         */
        public ImageUtil recadreImage(int x , int y, int largeur,int hauteur) {
                ParameterBlock params = new ParameterBlock();
                params.addSource(the_image);
                params.add((float)x);
                params.add((float)y);
                params.add((float)largeur);
                params.add((float)hauteur);
                ImageUtil the_new_image = new ImageUtil(JAI.create("crop",params,null));
                return the_new_image;
          }
        
        
        /**
         * Bandcombine multiplies each pixel's bands by the matrix: each row makes one output band
         * and has one column per source band, plus a last column that is a constant to add. The 1
         * by 4 matrices used here therefore turn a three-band image into one band, and any other
         * band count is rejected before the operator runs.
         */
        private ImageUtil filtre(double matrix[][]) {
                if(the_image.getSampleModel().getNumBands() != 3) {
                        throw new IllegalArgumentException("Image # bands <> 3");
                }
                
                ParameterBlock pb = new ParameterBlock();
                pb.addSource(the_image);
                pb.add(matrix);
                return new ImageUtil(JAI.create("bandcombine", pb, null));
                
          }
        
        public ImageUtil filtreGris() {
                // Output is 0.114 times band 0 plus 0.587 times band 1 plus 0.299 times band 2,
                // plus 0; for bands 100, 200 and 50 that gives 11.4 + 117.4 + 14.95 = 143.75.
                double matrix[][] = new double[1][4];
                matrix[0][0] = 0.114D;
                matrix[0][1] = 0.587D;
                matrix[0][2] = 0.299D;
                matrix[0][3] = 0.0D;
                return filtre(matrix);
          }
        
        /*
         *Filtre gris, noir et blanc 
         */
        public ImageUtil filtreNB() {
            // Converts through a grey ComponentColorModel with no alpha, not premultiplied and
            // opaque, that keeps the source's data type, so the result has one grey band of the
            // same sample type.
            ParameterBlock pb = new ParameterBlock();
            
            pb.addSource(this.the_image);
            
            ColorSpace cs =
                ColorSpace.getInstance(ColorSpace.CS_GRAY);
            
            ColorModel cm = new ComponentColorModel(cs, false, false,
                Transparency.OPAQUE, the_image.getSampleModel().getDataType());
            pb.add(cm);
            
            return new ImageUtil(JAI.create("ColorConvert", pb));
            
        }
        
        /**
         * Keeps only band 0 as a single-band image; filtreV and filtreB do the same for bands 1
         * and 2.
         */
        public ImageUtil filtreR() {
                double matrix[][] = new double[1][4];
                matrix[0][0] = 1.0D;
                matrix[0][1] = 0.0D;
                matrix[0][2] = 0.0D;
                matrix[0][3] = 0.0D;
                return filtre(matrix);
          }
        
        public ImageUtil filtreV() {
                double matrix[][] = new double[1][4];
                matrix[0][0] = 0.0D;
                matrix[0][1] = 1.0D;
                matrix[0][2] = 0.0D;
                matrix[0][3] = 0.0D;
                return filtre(matrix);
          }
        
        public ImageUtil filtreB() {
                double matrix[][] = new double[1][4];
                matrix[0][0] = 0.0D;
                matrix[0][1] = 0.0D;
                matrix[0][2] = 1.0D;
                matrix[0][3] = 0.0D;
                return filtre(matrix);
          }
        
        public ImageUtil filtreFlou() {
                // A centre weight of 0.5 and four neighbours at 0.125 each sum to 1, so flat areas
                // keep their value.
                float[] blurData = { 0.0F, 0.125F, 0.0F,
                        0.125F, 0.5F, 0.125F,
                        0.0F, 0.125F, 0.0F };
                
                // A 3 by 3 kernel with origin (1, 1), its centre, so each output pixel is weighted
                // around itself; the other 3 by 3 filters use the same origin.
                KernelJAI kernel = new KernelJAI( 3, 3, 1, 1, blurData);
                return new ImageUtil(convolution(kernel));
          }
        
        public ImageUtil filtrePlusFlou() {
                
                // The weights 1, 2, 1 / 2, 2, 2 / 1, 2, 1 sum to 14, so dividing each by 14 makes
                // them sum to 1.
                float[] blurMoreData = { (float)(1.0 / 14.0), (float)(2.0 / 14.0), (float)(1.0 / 14.0),
                        (float)(2.0 / 14.0), (float)(2.0 / 14.0), (float)(2.0 / 14.0),
                        (float)(1.0 / 14.0), (float)(2.0 / 14.0), (float)(1.0 / 14.0) };
                
                KernelJAI kernel = new KernelJAI(3, 3, 1, 1, blurMoreData);
                return new ImageUtil(convolution(kernel));
          }
        
        public ImageUtil filtreFlouGaussien() {
                // A radius of 5 gives an 11-tap kernel, since the diameter is 2 * 5 + 1.
                int rayon = 5;
                KernelJAI kernel = makeGaussianKernel( rayon );
                return new ImageUtil(convolution(kernel));
          }
        
        public ImageUtil filtreRenforcement() {
                // A centre of 2 minus four neighbours at 0.25 sums to 1, so flat areas are
                // unchanged while a pixel brighter than its neighbours is pushed further up.
                float[] kernelData = { 0.0F, -0.25F, 0.0F,
                        -0.25F, 2.0F, -0.25F,
                        0.0F, -0.25F, 0.0F };
                
                KernelJAI kernel = new KernelJAI( 3, 3, 1, 1, kernelData);
                return new ImageUtil(convolution(kernel));
          }
        
        public ImageUtil filtrePlusRenforcement() {
                // A centre of 3 minus eight neighbours at 0.25 also sums to 1, and includes the
                // diagonals for a stronger effect.
                float[] kernelData = { -0.25F, -0.25F, -0.25F,
                        -0.25F, 3.0F, -0.25F,
                        -0.25F, -0.25F, -0.25F };
                
                KernelJAI kernel = new KernelJAI( 3, 3, 1, 1, kernelData);
                return new ImageUtil(convolution(kernel));
          }
        
        public ImageUtil filtreFrontieres() {
                // The weights sum to 0, so any flat area becomes 0 and only differences between a
                // pixel and its four neighbours remain.
                float[] kernelData = { 0.0F, -1.0F, 0.0F,
                        -1.0F, 4.0F, -1.0F,
                        0.0F, -1.0F, 0.0F };
                
                KernelJAI kernel = new KernelJAI( 3, 3, 1, 1, kernelData);
                return new ImageUtil(convolution(kernel));
          }

        public ImageUtil filtreEmpreinte() {
                // Only the diagonal is used: -5 at top-left, 1 at the centre and 5 at
                // bottom-right, summing to 1, so the output is the pixel itself plus the weighted
                // difference across that diagonal.
                float[] kernelData = { -5.0F, 0.0F, 0.0F,
                        0.0F, 1.0F, 0.0F,
                        0.0F, 0.0F, 5.0F };
                
                KernelJAI kernel = new KernelJAI( 3, 3, 1, 1, kernelData);
                return new ImageUtil(convolution(kernel));
          }

        
        /**
         * The zero border extender makes pixels beyond the edge count as 0, so the result keeps
         * the source's size and border pixels of a blur come out darker.
         */
        private RenderedOp convolution(KernelJAI kernel) {
                // Specify the convolution
                RenderingHints rh = new RenderingHints(JAI.KEY_BORDER_EXTENDER,
                        BorderExtender.createInstance(BorderExtender.BORDER_ZERO));
                ParameterBlock paramBlock = new ParameterBlock();
                paramBlock.addSource(the_image);
                paramBlock.add(kernel);
                return JAI.create("convolve", paramBlock, rh);
          }

        private KernelJAI makeGaussianKernel(int rayon) {
                float[] gaussianData;
                
                int diametre = 2 * rayon + 1;
                // Each tap is exp(-d squared / r squared) for offset d from the centre; with r =
                // 5, d = 0 gives 1 and d = 5 gives exp(-1), about 0.368.
                float inverseRayonCarre = 1.0F / ((float) rayon * (float) rayon);
                gaussianData = new float[diametre];
                float somme = 0.0F;
                
                for(int i = 0; i < diametre; i++) {
                        float d = (float)(i - rayon);
                        float val = (float)Math.exp(-d*d*inverseRayonCarre);
                        gaussianData[i] = val;
                        somme += val;
                }

                // Dividing by the sum makes the taps add up to 1, so the blur keeps overall
                // brightness.
                float invsomme = 1.0F / somme;
                for(int i = 0; i < diametre; i++)
                        gaussianData[i] *= invsomme;

                      // The same 1-D data is passed as both the horizontal and vertical parts,
                      // making a separable diametre by diametre kernel whose origin is its centre.
                      return new KernelJAI(diametre, diametre, rayon, rayon,gaussianData, gaussianData);
          }

        
        /**
         * Rotates about the top-left corner with nearest-neighbour sampling.
         */
        public ImageUtil rotation(int angle) {
                // Converts degrees to radians; for example, 90 gives about 1.5708.
                float valeur = (float)(angle * (Math.PI / 180));
                ParameterBlock pb = new ParameterBlock();
                pb.addSource(the_image);
                pb.add(0.0F); // The x origin for the rotation.
                pb.add(0.0F); // The y origin for the rotation.
                pb.add(valeur); // The angle of rotation.
                pb.add(new InterpolationNearest());
                RenderingHints  rh = new RenderingHints(JAI.KEY_BORDER_EXTENDER,
                        BorderExtender.createInstance(BorderExtender.BORDER_ZERO));
                return new ImageUtil(JAI.create("Rotate", pb, rh));
          }
        
        public ImageUtil symetrie(int type) {
                RenderingHints  rh = new RenderingHints(JAI.KEY_BORDER_EXTENDER,
                        BorderExtender.createInstance(BorderExtender.BORDER_ZERO));
                ParameterBlock pb = new ParameterBlock();
                pb.addSource(the_image);
                pb.add(typeTransposition(type));
                return new ImageUtil(JAI.create("transpose", pb, rh));
          }
        
        /**
         * Searches the seven JAI transpose types for the one whose getValue equals type and throws
         * IllegalArgumentException for any other int, so callers must pass one of those values.
         */
        private static TransposeType typeTransposition(int type) {
                TransposeType[] types = { TransposeDescriptor.FLIP_VERTICAL,
                        TransposeDescriptor.FLIP_HORIZONTAL, TransposeDescriptor.FLIP_DIAGONAL,
                        TransposeDescriptor.FLIP_ANTIDIAGONAL, TransposeDescriptor.ROTATE_90,
                        TransposeDescriptor.ROTATE_180, TransposeDescriptor.ROTATE_270 };
                for (int i = 0; i < types.length; i++) {
                        if (types[i].getValue() == type) {
                                return types[i];
                        }
                }
                throw new IllegalArgumentException("Type de symetrie inconnu");
          }
        
        public ImageUtil balanceCouleurs(int rouge, int vert, int bleu) {
                RenderingHints  rh = new RenderingHints(JAI.KEY_BORDER_EXTENDER,
                        BorderExtender.createInstance(BorderExtender.BORDER_ZERO));
                ParameterBlock pb = new ParameterBlock();
                pb.addSource(the_image);
                // Adds rouge to band 0, vert to band 1 and bleu to band 2 of every pixel; for
                // example, +20, 0, -20 turns (100, 100, 100) into (120, 100, 80).
                double[] consts = {rouge,vert,bleu};
                pb.add(consts);
                return new ImageUtil(JAI.create("addconst", pb, rh));
          }

        
        /**
         * Finds each band's minimum and maximum over a sample of pixels, then uses threshold to
         * replace every pixel whose band value lies within that range with intensite.
         */
        public ImageUtil contraste(int intensite) {
            ParameterBlock pb = new ParameterBlock();
            ROI roi=null;
            pb.addSource(the_image);
            pb.add(roi);
            // Extrema takes the ROI (null means the whole image) and then the x and y sampling
            // periods; 50 and 50 read only every 50th pixel in each direction, so the range can be
            // narrower than that of the full image.
            pb.add(50);
            pb.add(50);
            RenderedOp op = JAI.create("extrema", pb);
            // extrema[0] holds each band's minimum and extrema[1] each band's maximum, one entry
            // per band.
            double[][] extrema=(double[][]) op.getProperty("extrema");
            int bands=extrema[0].length;
            double[] map=new double[bands];
            // Threshold needs one replacement constant per band, so intensite is repeated for
            // every band.
            for(int i=0;i<bands;i++){
                map[i]=intensite;
            }
            pb=new ParameterBlock();
            pb.addSource(the_image);
            pb.add(extrema[0]);//low     
            pb.add(extrema[1]);//high
            pb.add(map);//map   
            
            return new ImageUtil(JAI.create("threshold", pb));
          }
}
