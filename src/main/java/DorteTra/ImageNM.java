package DorteTra;

import com.sun.media.jai.widget.DisplayJAI;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.IOException;

import javax.media.jai.BorderExtender;
import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.KernelJAI;
import javax.media.jai.PlanarImage;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Wraps a JAI PlanarImage. Width, height and size are read once, at construction.
 */
public class ImageNM {
	
	private PlanarImage image;
	private String imagename;
	private int width;
	private int height;
	private int size;
	private ColorModel cm;

	
	/**
	 * Create a ImageNM object with in param the image file in a File format 
	 * @param imagefileHandle 
	 */
	public ImageNM(File imagefileHandle) {
		
		try {
			imagename = imagefileHandle.getCanonicalPath();
		} catch (IOException e) {
			e.printStackTrace();
		}
			
		try {
			image = this.readImage(imagename);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		width = image.getWidth();
		height = image.getHeight();
		size=width*height;
		
	}
	
	/**
	 * Create a ImageNM object with in param the image file name
	 * @param filename
	 */
	public ImageNM(String filename) {
		
		imagename = filename;
		try {
			image = this.readImage(filename);
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
		width = image.getWidth();
		height = image.getHeight();
		size=width*height;
	}
	
	/**
	 * Create a ImageNM object with in param the image file in a BufferedImage format 
	 * @param imbuf
	 */
	public ImageNM(BufferedImage imbuf){
		// "temp" is the name shown in the displayImage title and returned by getImageName.
		imagename="temp";
		image=PlanarImage.wrapRenderedImage(imbuf);
		
		
		width=imbuf.getWidth();
		height=imbuf.getHeight();
		size=width*height;
		
	}
	
	/**
	 * Create a ImageNM object with in param the image file in a PlanarImage format
	 * @param plimage
	 */
	public ImageNM(PlanarImage plimage) {
		imagename="temp";
		image=plimage;
		
		width = image.getWidth();
		height = image.getHeight();
		size=width*height;
		
	}
	
	/**
	 * Create a ImageNM object with in param the image file in a PlanarImage format & file Name
	 * @param plimage
	 */
	public ImageNM(PlanarImage plimage,String plimagename) {
		
		imagename = plimagename;
		image=plimage;
		
		width = plimage.getWidth();
		height = plimage.getHeight();
		size=width*height;
		
	}

	/**
	 * Allow us to read the image
	 * @param filename Name of the file of the image
	 * @return the loaded image
	 * @throws IOException
	 */
	public PlanarImage readImage(String filename) throws IOException {

		PlanarImage image = JAI.create("fileload", filename);
		return image;
	}

	/**
	 * Allow us to write the image in the file
	 * @param nameout File name with could be write the image.
	 * @param type Type of the file
	 */
	public void writeImage(String nameout,String type) {

		JAI.create("filestore", image, nameout, type);
	}

	/**
	 * Allow us to display acutally image
	 */
	public void displayImage() {

		// EXIT_ON_CLOSE means that closing any window opened here ends the whole JVM, including
		// every other open window.
		JFrame frame = new JFrame("Image " + imagename);
		frame.setSize(width, height);
		Container contentPane = frame.getContentPane();
		contentPane.setLayout(new BorderLayout());
		DisplayJAI dj = new DisplayJAI(image);
		contentPane.add(new JScrollPane(dj), BorderLayout.CENTER);
		frame.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		frame.setVisible(true);

	}
	
	public void checkifInside(int x,int y){
	}
	
	/**
	 * Allow us to compute a sub image according to the coodinate x,y and the given size
	 * @param x coodinate x
	 * @param y coodinate y
	 * @param largeur width of the sub image
	 * @param hauteur height of the sub image
	 * @return the sub image translated back to the origin
	 */
	public ImageNM getSubImage(int x,int y, int largeur, int hauteur){
		// The crop keeps source coordinates, so a crop at (100,50) starts at (100,50). The
		// translate by -x,-y moves it to (0,0) so callers can index from zero.
		ParameterBlock params = new ParameterBlock();
		params.addSource(image);
		params.add((float)x); // Pour l'abscisse du pixel de départ
		params.add((float)y); // Pour l'ordonnée du pixel de départ
		params.add((float)largeur); // Pour la largeur de la sous image
		params.add((float)hauteur); // Pour la hauteur de la sous image

		PlanarImage output=JAI.create("crop",params,null);
		// Translate the image back to origin 
		ParameterBlock pb = new ParameterBlock(); 
		pb.addSource(output);  
		pb.add((float) -x);  
		pb.add((float) -y);   
		output=JAI.create("translate", pb, null);
		ImageNM subimage=new ImageNM(output);
		
		return subimage;
	}
	
	/**
	 * Returns one int per band. RenderedImage.getData() returns a copy of the whole image as one
	 * Raster, so every call copies all pixels, including calls made inside per-pixel loops.
	 */
	public int[] getPixel(int x,int y){
		int[] pixel=new int[image.getNumBands()];
		image.getData().getPixel(x, y, pixel);
		return pixel;
	}
	
	
	/**
	 * Images of three bands or more are converted to gray first. Any other band count reads raw
	 * samples into a w*h array, which holds one sample per pixel and so fits only single-band images.
	 */
	public int[] getGrayPixels(int x,int y,int w,int h){
		Raster raster=image.getData();
		if(raster.getNumBands()>=3){
			PlanarImage grayImage=this.convert2GrayLevel();
			Raster rastergray=grayImage.getData();
			int[] pixels=new int[w*h];
			rastergray.getPixels(x, y, w, h, pixels);
			return pixels;
		}else{
			int[] graypixels=new int[w*h];
			raster.getPixels(x, y, w, h, graypixels);
			
			return graypixels;
		}
		
		
	}
	/**
	 * Read a block of pixels packed as 0xRRGGBB values
	 * (gray levels for a single band image)
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @return packed pixels
	 */
	public int[] getRGBPixels(int x,int y,int w,int h){

		Raster raster=image.getData();
		int[][] pixels=null;
		int[] rgbpixels=null;
		
		// Single-band images return plain gray levels, not packed values.
		if(raster.getNumBands()==1){
			return getGrayPixels(x,y,w,h);
		}
		
		// A zero width or height yields a one-element array. getSamples reads no samples for a 0x0
		// area, so that value is 0.
		if(w==0||h==0){
			
				pixels=new int[raster.getNumBands()][1];
				rgbpixels=new int[1];
				for(int i=0;i<raster.getNumBands();i++){
					raster.getSamples(x, y, 0, 0, i, pixels[i]);
				}
				

				for(int i=0;i<1;i++){
					rgbpixels[i]=(pixels[0][i]<<16)|(pixels[1][i]<<8)|(pixels[2][i]);
				}

			
		}
		else
		{
			// Needs at least three bands. Bands 0, 1 and 2 become the high, middle and low byte,
			// and any further band is ignored.
			pixels=new int[raster.getNumBands()][(w*h)];
			for(int i=0;i<raster.getNumBands();i++){
				raster.getSamples(x, y, w, h, i, pixels[i]);
			}
		
		
		

			rgbpixels=new int[(w*h)];
			for(int i=0;i<rgbpixels.length;i++){
				// Example: samples (200, 100, 50) pack to 0xC86432. A sample above 255 would spill
				// into the next field.
				rgbpixels[i]=(pixels[0][i]<<16)|(pixels[1][i]<<8)|(pixels[2][i]);
			}
		
		}
		
		return rgbpixels;
	}
	
	
	

	/**
	 * Allow us to blur image (Apply convolution with filter)
	 * @return PlanarImage that we have put into ImageNM
	 */
	public PlanarImage blurImage() {

		// The weights sum to 14/14 = 1, so overall brightness is kept.
		float[] kernelData = { 1F / 14, 2F / 14, 1F / 14, 2F / 14, 2F / 14,
				2F / 14, 1F / 14, 2F / 14, 1F / 14 };
		KernelJAI kernel = new KernelJAI(3, 3, kernelData);
		PlanarImage result = JAI.create("convolve", image, kernel);
		
		return result;
	}

	/**
	 * Convolves with average 3x3 kernel.
	 * @return convolved image
	 */
	public PlanarImage convolveByMoyen3x3() {
		// The weights sum to 9/9 = 1, so a flat region of value v convolves to v.
		float[] kernelData = { 1F / 9, 1F / 9, 1F / 9, 1F / 9, 1F / 9, 1F / 9, 1F / 9, 1F / 9, 1F / 9 };
		KernelJAI kernel = new KernelJAI(3, 3, kernelData);
		PlanarImage result = JAI.create("convolve", image, kernel);
		
		
		return result;
	}

	/**
	 * Convolves with Gaussian 5x5 kernel.
	 * @return convolved image
	 */
	public PlanarImage convolveByGaussian() {
		// The weights sum to about 0.979, so a flat region comes out about 2% darker.
		float[] kernelData =
		{
				0.002734375F, 0.012890625F, 0.021484375F, 0.012890625F, 0.002734375F,
				0.012890625F, 0.05859375F, 0.09648438F, 0.05859375F, 0.012890625F,
				0.021484375F, 0.09648438F, 0.15898438F, 0.09648438F, 0.021484375F,
				0.012890625F, 0.05859375F, 0.09648438F, 0.05859375F, 0.012890625F,
				0.002734375F, 0.012890625F, 0.021484375F, 0.012890625F, 0.002734375F
		};


		KernelJAI kernel = new KernelJAI(5, 5, kernelData);
		PlanarImage result = JAI.create("convolve", image, kernel);
		return result;
	}

	/**
	 * Convolves with Laplacian 3x3 kernel.
	 * @return convolved image
	 */
	public PlanarImage convolveByLaplacian() {
		// The weights sum to 0, so flat regions give 0 and only intensity changes respond.
		float[] kernelData =
		{
				0, -1, 0,
				-1, 4, -1,
				0, -1, 0 
		};

		KernelJAI kernel = new KernelJAI(3, 3, kernelData);
		PlanarImage result = JAI.create("convolve", image, kernel);
		return result;
	}
	
	/**
	 * Modification of convolution for find the border of vertical edge
	 * @return convolved image
	 */
	public PlanarImage SobelX() {
		float[] data_v =
			{
				1,1.414f,1,
				0, 0, 0,
				-1,-1.414f,-1
			};
		

		KernelJAI kernel = new KernelJAI(3, 3, data_v);
		PlanarImage result = JAI.create("convolve", image, kernel);
		return result;
	}
	
	/**
	 * Modification of convolution for find the border of horizontal edge
	 * @return convolved image
	 */
	public PlanarImage SobelY() {
		float[] data_h =
			{
				1,0,-1,
				1.414f,0,-1.414f,
				1,0,-1
			};
		
		KernelJAI kernel = new KernelJAI(3, 3, data_h);
		PlanarImage result = JAI.create("convolve", image, kernel);
		return result;
	}

	/**
	 * Applies the Roberts operator.
	 * @return gradient magnitude image
	 */
	public PlanarImage edgesByRoberts() {
		float[] data_h = { 
				0f, 0f, 0f,
				0f, 0f, 1f,
				0f, -1f, 0f 
		};
		
		float[] data_v ={
				0f, 0f, 0f,
				0f, 1f, 0f,
				0f, 0f, -1f	
		};

		KernelJAI kern_h = new KernelJAI(3, 3, data_h);
		KernelJAI kern_v = new KernelJAI(3, 3, data_v);
		PlanarImage result = JAI.create("gradientmagnitude", image, kern_h,
				kern_v);
		
		return result;
	}

	/**
	 * Applies the Prewitt operator.
	 * @return gradient magnitude image
	 */
	public PlanarImage edgesByPrewitt() {
		// data_h responds to left-right changes and data_v to top-bottom changes.
		// gradientmagnitude combines them as sqrt(h^2+v^2), so across a vertical step from 0 to
		// 100, h is 300, v is 0 and the magnitude is 300.
		float[] data_h = { 
				-1f, 0f, 1f,
				-1f, 0f, 1f,
				-1f, 0f, 1f 
		};
		float[] data_v = {
				-1f, -1f, -1f,
				0f, 0f, 0f,
				1f, 1f, 1f 
		};

		KernelJAI kern_h = new KernelJAI(3, 3, data_h);
		KernelJAI kern_v = new KernelJAI(3, 3, data_v);
		PlanarImage result = JAI.create("gradientmagnitude", image, kern_h,
				kern_v);
		
		return result;
	}

	/**
	 * Applies the Sobel operator.
	 * @return gradient magnitude image
	 */
	public PlanarImage edgesBySobel() {
		float[] data_h = { 
				1f, 0f, -1f,
				1.414f, 0f, -1.414f,
				1f, 0f, -1f 
		};
		
		float[] data_v ={ 
				1f, 1.414f, 1f, 
				0f, 0f, 0f, 
				-1f, -1.414f, -1f 
		};

		KernelJAI kern_h = new KernelJAI(3, 3, data_h);
		KernelJAI kern_v = new KernelJAI(3, 3, data_v);
		PlanarImage result = JAI.create("gradientmagnitude", image, kern_h,
				kern_v);
		
		return result;
	}

	/**
	 * Convert a 3 bands image into a single band gray level image
	 * @return gray level image
	 */
	public PlanarImage convert2GrayLevel(){
		Raster raster=image.getData();
		if(raster.getNumBands()>=3){
			// One output band. The row holds one weight per band plus a trailing constant, here 0;
			// bands after the third, such as alpha, weigh 0. The weights sum to 1.0, so three bands
			// of 255 stay 255.
			double[][] matrix = {java.util.Arrays.copyOf(new double[]{0.299, 0.587, 0.114}, raster.getNumBands()+1)};

			ParameterBlock pb = new ParameterBlock();
			pb.addSource(image);
			pb.add(matrix);
			
			PlanarImage result=JAI.create("bandcombine", pb, null);
			
			return result;
		}
		else{
			// Images of fewer than three bands are refused. getGrayPixels checks the band count
			// before calling this.
			throw new IllegalArgumentException("Image # bands < 3");
		}
	}
	
	//Getter
	
	public int getHeight() {
		return height;
	}

	/**
	 * Returns the wrapped image itself, not a copy.
	 */
	public PlanarImage getImage() {
		return image;
	}

	public String getImageName() {
		return imagename;
	}

	public int getWidth() {
		return width;
	}
	
	
	public static void main(String[] args) {
	
		// The relative name is resolved against the working directory.
		ImageNM image = new ImageNM("lena_b&w.jpg");
		image.displayImage();
		
		
		ImageNM imageconvolved = new ImageNM(image.edgesByPrewitt());
		imageconvolved.displayImage();
		
		
	}

	public int getSize() {
		return size;
	}
	
	/**
	 * Takes height before width. Scale factors are new size over old size, so 640 to 320 wide
	 * gives 0.5.
	 */
	public PlanarImage redimensionneImage(int height,int width){
		
	    Interpolation interp = Interpolation.getInstance(2);
	    
		float echelleH=(float)height/this.height;
		float echelleW=(float)width/this.width;
		
		ParameterBlock params = new ParameterBlock();
		params.addSource(image);
        params.add(echelleW);
        params.add(echelleH);

        params.add(0.0F);
        params.add(0.0F);
        params.add(interp);
        
        // Pixels the interpolation reads outside the source are taken as 0.
        RenderingHints rh=new RenderingHints(JAI.KEY_BORDER_EXTENDER,BorderExtender.createInstance(BorderExtender.BORDER_ZERO));
		
        PlanarImage the_new_image=JAI.create("scale", params,rh);
		
		return the_new_image;
	}
}
