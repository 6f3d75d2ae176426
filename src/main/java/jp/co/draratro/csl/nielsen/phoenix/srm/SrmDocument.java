package jp.co.draratro.csl.nielsen.phoenix.srm;

import java.awt.image.BufferedImage;

import jp.co.draratro.csl.nielsen.phoenix.srm.algorithm.SegmentationResult;
import jp.co.draratro.csl.nielsen.phoenix.srm.algorithm.StatisticalRegionMerging;

/**
 * One image and its SRM segmentation. The segmentation runs when the document is made and again
 * whenever the control panels change Q or the bias.
 */
public class SrmDocument
{
	/** Q used when none is given: the usual SRM default. */
	public static final int DEFAULT_Q = 32;

	/** The current segmentation of the input image. */
	public SegmentationResult segmentationResult;

	private final BufferedImage inputImage;
	private int q;
	private double bias = 0.0;

	public SrmDocument( BufferedImage image)
		throws NullPointerException, IllegalArgumentException, InterruptedException
	{
		this( image, DEFAULT_Q);
	}

	/**
	 * @param q the SRM complexity parameter (1 or more); larger values give more regions
	 */
	public SrmDocument( BufferedImage image, int q)
		throws NullPointerException, IllegalArgumentException, InterruptedException
	{
		if( image == null)
			throw new NullPointerException();
		if( q < 1)
			throw new IllegalArgumentException( "Q must be at least 1: " + q);
		this.inputImage = image;
		this.q = q;
		segment();
	}

	/** The input image painted with the mean colour of each region. */
	public BufferedImage getOutputImage()
	{
		return segmentationResult.getAverageColourImage();
	}

	public int getQ()
	{
		return q;
	}

	public double getBias()
	{
		return bias;
	}

	/** Sets Q and segments again. */
	public void setQ( int q) throws IllegalArgumentException, InterruptedException
	{
		if( q < 1)
			throw new IllegalArgumentException( "Q must be at least 1: " + q);
		this.q = q;
		segment();
	}

	/** Sets the bias (grey levels added to the merging bound) and segments again. */
	public void setBias( double bias) throws InterruptedException
	{
		this.bias = bias;
		segment();
	}

	private void segment() throws InterruptedException
	{
		segmentationResult = StatisticalRegionMerging.segment( inputImage, q, bias);
	}
}
