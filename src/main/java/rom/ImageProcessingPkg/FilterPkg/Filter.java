/*
 * Wraps JAI operations into ready-made image filters: median and box smoothing, a 5×5 smoothing
 * convolution, two sharpening kernels, and gradient kernels whose weights are all scaled by the
 * shared field k. Overloads that take a String first read the image from that path, through
 * ImageFile or the "fileload" operator, and otherwise match the PlanarImage overloads. Both
 * convolution helpers zero-extend the border before running "convolve". Only
 * MakeMedianFilter(String,...) writes its result back to disk.
 */
package rom.ImageProcessingPkg.FilterPkg;

import java.awt.RenderingHints;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;

import javax.media.jai.BorderExtender;
import javax.media.jai.JAI;
import javax.media.jai.KernelJAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;
import javax.media.jai.operator.MedianFilterDescriptor;

import psi.ipl.ImageFile;

public class Filter
{
	/**
	 * Gain applied to every coefficient of the gradient kernels in SobelXY, SobelX and SobelY; the
	 * constructor always replaces the default of 4.
	 */
	float k=4f;

	public Filter(double gradforce)
	{
		k=(float)gradforce;
	}

	/**
	 * Applies a Size×Size square median mask to the image read from imsource, writes the result to
	 * imout and returns the same wrapped image.
	 */
	public PlanarImage MakeMedianFilter(String imsource,String imout,int Size)
	{
		ImageFile imfile = new ImageFile();
	    PlanarImage pl = imfile.imageRead(imsource);
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(pl);
	    pb.add(MedianFilterDescriptor.MEDIAN_MASK_SQUARE);
	    pb.add(Size);
	    PlanarImage ima2 = JAI.create("medianfilter",pb);
		PlanarImage pl1=PlanarImage.wrapRenderedImage(ima2);
		imfile.imageWrite(pl1,imout);
		return pl1;
	}


	  /**
	   * With a single int, the JAI box filter averages a Size×Size neighbourhood centred on each
	   * pixel.
	   */
	  public PlanarImage MakeMeanFilter(PlanarImage pl,int Size)
	{
			 PlanarImage ima2 = JAI.create("boxfilter",pl,Size);
			return ima2;
}


	/**
	 * The same median filter as the file-based overload, but with no reading or writing.
	 */
	public PlanarImage MakeMedianFilter(PlanarImage pl,int Size)
	{
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(pl);
	    pb.add(MedianFilterDescriptor.MEDIAN_MASK_SQUARE);
	    pb.add(Size);
	    PlanarImage ima2 = JAI.create("medianfilter",pb);
		PlanarImage pl1=PlanarImage.wrapRenderedImage(ima2);
		return pl1;
	}




/**
 * Each row of matrix defines one output band as a linear mix of the three source bands plus a
 * constant; any image without exactly three bands is rejected before JAI is called.
 */
private PlanarImage filtre(String imsource,double[][] matrix)
{
	ImageFile imfile = new ImageFile();
    PlanarImage pl = imfile.imageRead(imsource);
	WritableRaster the_image = pl.getAsBufferedImage().getRaster();
    if(the_image.getSampleModel().getNumBands()!=3)
    {
		throw new IllegalArgumentException("Image # bands <> 3");
    }
    ParameterBlock pb = new ParameterBlock();
    pb.addSource(the_image);
    pb.add(matrix);
    return JAI.create("bandcombine",pb,null);
}





/**
 * The weights sum to 1 (2 − 4·¼), so each pixel becomes p + (p − mean of its 4 neighbours); for
 * example, 100 surrounded by 80 becomes 2·100 − 80 = 120, while flat areas are unchanged.
 */
public RenderedOp filtreRenforcement(String Imsource)
{
	//mask
 float[] kernelData = new float[] {0,-1f/4f, 0,-1f/4f, 2f, -1f/4f,0,-1f/4f, 0};
	KernelJAI kernel = new KernelJAI(3,3,1,1,kernelData);// where 1,1 is orgin of the second source in the first
	return convolution(Imsource, kernel);
}



/**
 * The 5×5 weights sum to about 0.979, so a flat area of 100 comes out near 98. Only this kernel is
 * convolved; the origin defaults to the centre.
 */
public PlanarImage filtreGaussian(PlanarImage pl)
{
   float[] kernelData = new float[] {0.002734375f,  0.012890625f,   0.021484375f,   0.012890625f,   0.002734375f, 0.012890625f,  0.058593750f, 0.096484375f, 0.058593750f, 0.012890625f, 0.021484375f,   0.096484375f, 0.158984375f,   0.096484375f,   0.021484375f, 0.012890625f,  0.058593750f, 0.096484375f, 0.058593750f,  0.012890625f, 0.002734375f, 0.012890625f, 0.021484375f,   0.012890625f, 0.002734375f};
     //second filter
   float[] blurData = new float[] {0.0f,1f/8f, 0.0f, 1f/8f, 1f/2f, 1f/8f, 0.0f, 1f/8f, 0.0f};
     float[] blurMoreData = new float[] { 1f/14f, 1f/7f, 1f/14f, 1f/7f, 1f/7f, 1f/7f, 1f/14f, 1f/7f, 1f/14f};
   float[] data_h = new float[]{1f,0,-1f,1.414f,0,-1.414f,1f,0,-1f};

	KernelJAI kernel = new KernelJAI(5,5,kernelData);

   PlanarImage result = JAI.create("convolve", pl,kernel);
	return result;
}

/**
 * Zero border extension means pixels outside the image count as 0 when the kernel reaches past an
 * edge.
 */
private RenderedOp convolution(PlanarImage pl,KernelJAI kernel)
{
RenderingHints rh = new RenderingHints( JAI.KEY_BORDER_EXTENDER, BorderExtender.createInstance(BorderExtender.BORDER_ZERO));


	ParameterBlock paramBlock = new ParameterBlock();
	paramBlock.addSource(pl);
	paramBlock.add(kernel);
	return JAI.create("convolve",paramBlock,rh);
}






/**
 * The weights sum to 1 (3 − 8·¼), so each pixel becomes p + 2·(p − mean of its 8 neighbours); for
 * example, 100 surrounded by 80 gives 300 − 160 = 140.
 */
public RenderedOp filtrePlusRenforcement(String Imsource)
{
 float[] kernelData = new float[]{-0.25f,-0.25f,-0.25f,-0.25f,+3.0f,-0.25f,-0.25f,-0.25f,-0.25f};
	KernelJAI kernel = new KernelJAI(3,3,1,1,kernelData);// where 1,1 is orgin of the second source in the first
	return convolution(Imsource, kernel);
}


public  PlanarImage SobelXY(String Imsource)
	{
		PlanarImage source = JAI.create("fileload", Imsource);

	  // Sobel filter KernelJAI
	   float[] data_h = new float[]{1*k,0,-1*k,1.414f*k,0,-1.414f*k,1*k,0,-1*k};
	   float[] data_v = new float[]{-1*k,-1.414f*k,-1*k,0,0,0,1*k,1.414f*k,1*k};

		KernelJAI kern_h = new KernelJAI(3,3, data_h);
		KernelJAI kern_v = new KernelJAI(3,3, data_v);
	   PlanarImage result;
	    // "gradientmagnitude" returns the square root of the sum of the squared responses of the
	    // two kernels at each pixel, so the result grows linearly with k.
	    result = JAI.create("gradientmagnitude",source,kern_h,kern_v);

	    return result;

	}


public  PlanarImage SobelXY( PlanarImage source)
{
   float[] data_h = new float[]{1*k,0,-1*k,1.414f*k,0,-1.414f*k,1*k,0,-1*k};
   float[] data_v = new float[]{-1*k,-1.414f*k,-1*k,0,0,0,1*k,1.414f*k,1*k};

	KernelJAI kern_h = new KernelJAI(3,3, data_h);
	KernelJAI kern_v = new KernelJAI(3,3, data_v);
   PlanarImage result;
    result = JAI.create("gradientmagnitude",source,kern_h,kern_v);

    return result;

}


/**
 * Returns the signed response of the single k-scaled left/right kernel rather than a magnitude.
 */
public RenderedOp SobelY(String Imsource)
{
	float[] data_h = new float[]{1*k,0,-1*k,1.414f*k,0,-1.414f*k,1*k,0,-1*k};

	KernelJAI kernel = new KernelJAI(3,3,data_h);
	return convolution(Imsource, kernel);
}


public RenderedOp SobelY(PlanarImage Imsource)
{
    float[] data_h = new float[]{1*k,0,-1*k,1.414f*k,0,-1.414f*k,1*k,0,-1*k};

	KernelJAI kernel = new KernelJAI(3,3,data_h);
	return convolution(Imsource, kernel);
}


public RenderedOp SobelX(String Imsource)
{
	float[] data_v = new float[]{-1*k,-1.414f*k,-1*k,0,0,0,1*k,1.414f*k,1*k};

	KernelJAI kernel = new KernelJAI(3,3,data_v);
	return convolution(Imsource, kernel);
}


public RenderedOp SobelX(PlanarImage Imsource)
{
	float[] data_v = new float[]{-1*k,-1.414f*k,-1*k,0,0,0,1*k,1.414f*k,1*k};

	KernelJAI kernel = new KernelJAI(3,3,data_v);
	return convolution(Imsource, kernel);
}

/**
 * Reads the file through ImageFile and converts it to a BufferedImage before it becomes the
 * convolution source.
 */
private RenderedOp convolution(String Imsource,KernelJAI kernel)
{
	ImageFile imfile = new ImageFile();
  PlanarImage pl = imfile.imageRead(Imsource);
RenderingHints rh = new RenderingHints( JAI.KEY_BORDER_EXTENDER, BorderExtender.createInstance(BorderExtender.BORDER_ZERO));
	ParameterBlock paramBlock = new ParameterBlock();
	paramBlock.addSource(pl.getAsBufferedImage());
	paramBlock.add(kernel);
	return JAI.create("convolve",paramBlock,rh);
}
}
