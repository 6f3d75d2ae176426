/*
 * Loads images with the Jimi library, scales them with AWT getScaledInstance, and reads the scaled
 * pixels back through a PixelGrabber. A pixel whose red, green and blue are all zero counts as
 * "on" in isOn, which every path shares. createScaleImage either writes the on pixels as black on
 * a white PNG or returns the scaled image. getOnPixelsFromScaledImage returns on pixels as
 * row-major indices (y * newW + x). Its index-list overload paints indices from a w-by-h grid and
 * rescales them, mapping a pixel set from one grid size to another.
 */
package fr.zaldevex.eb.util.cc;

import cern.colt.list.IntArrayList;

import com.sun.jimi.core.Jimi;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.util.Date;

import javax.imageio.ImageIO;

public class ScaleUtil
{

	public ScaleUtil()
	{
	}
	/**
	 * Scales the input image and writes the black pixels of the result as a png.
	 * @param inputImage
	 * @param outputImage
	 * @param newW
	 * @param newH
	 */
	public static void createScaleImage( String inputImage, String outputImage, int newW, int newH)
	{
		// context: awt imagei
		Image img = Jimi.getImage( inputImage);

		int w = img.getWidth( null);
		int h = img.getHeight( null);

		System.out.println( " w=" +w +" h=" +h);

		// The scaled image is produced lazily; its pixels are only pulled out by the PixelGrabber
		// below.
		Image img2 =  img.getScaledInstance( newW, newH, Image.SCALE_DEFAULT);

		// work with buffered image
		BufferedImage img3 = new BufferedImage(newW, newH, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = (Graphics2D)img3.getGraphics();

		g2.setBackground( Color.WHITE);
		// clearRect fills with the background colour, so every pixel not drawn later stays white.
		g2.clearRect(0, 0, newW, newH);
		g2.setColor( Color.BLACK);

		// dubious grabbing of pixels
		int pixels[] = new int[newW * newH];
		// An offset of 0 and a scansize of newW place pixel (x, y) at index y * newW + x, which
		// the nested loops read back.
		PixelGrabber pg = new PixelGrabber(img2, 0, 0, newW, newH, pixels, 0, newW);
		try
		{
			// Blocks until the scaled image has delivered its pixels; on interruption or abort
			// only a message is printed and processing goes on.
			pg.grabPixels();
		}
		catch (InterruptedException e)
		{
			System.err.println("interrupted waiting for pixels!");
		}
		if ((pg.getStatus() & ImageObserver.ABORT) != 0)
		{
			System.err.println("image fetch aborted or errored");
		}

		// set the on pixels on the BufferedImage
		for( int i = 0; i < newH; ++ i)
		{
			for( int j = 0; j < newW; ++ j)
			{
				if( isOn( pixels[ i * newW + j]))
				{
					// A line from a point to itself sets exactly one pixel to the black drawing
					// colour.
					g2.drawLine( j, i, j, i);
				}
			}
		}

		try
		{
			// Checked write failures are rethrown unchecked, so callers see a RuntimeException.
			ImageIO.write( img3, "png", new File( outputImage));
		}
		catch (Exception e)
		{
			throw new RuntimeException( e);
		}

	}

	private static boolean isOn( int pixel)
	{
		// Alpha is extracted but only RGB decides: 0xFF000000 and 0x00000000 are on, 0xFF010000 is
		// off.
		int alpha = (pixel >> 24) & 0xff;
		int red = (pixel >> 16) & 0xff;
		int green = (pixel >> 8) & 0xff;
		int blue = (pixel) & 0xff;

		if( (red == 0) && (green == 0) && (blue == 0))
		{
			return true;
		}

		return false;
	}

	public static Image createScaleImage( String inputImage, int newW, int newH)
	{
		// context: awt imagei
		Image img = Jimi.getImage( inputImage);

		int w = img.getWidth( null);
		int h = img.getHeight( null);

		Image img2 =  img.getScaledInstance( newW, newH, Image.SCALE_DEFAULT);

		return img2;

	}

	public static IntArrayList getOnPixelsFromScaledImage( Image in, int newW, int newH)
	{
		IntArrayList res = new IntArrayList();
		Image img2 =  in.getScaledInstance( newW, newH, Image.SCALE_DEFAULT);

		// dubious grabbing of pixels
		int pixels[] = new int[newW * newH];
		PixelGrabber pg = new PixelGrabber(img2, 0, 0, newW, newH, pixels, 0, newW);
		try
		{
			pg.grabPixels();
		}
		catch (InterruptedException e)
		{
			System.err.println("interrupted waiting for pixels!");
		}
		if ((pg.getStatus() & ImageObserver.ABORT) != 0)
		{
			System.err.println("image fetch aborted or errored");
		}

		// The index stays row-major: with newW 100, pixel (3, 2) is added as 203.
		for( int i = 0; i < pixels.length; ++ i)
		{
			if( isOn( pixels[i]))
			{
				res.add(i);
			}
		}

		return res;
	}

	public static IntArrayList getOnPixelsFromScaledImage( IntArrayList inIal, int w, int h, int newW, int newH)
	{
		IntArrayList res = new IntArrayList();

		// work with buffered image
		BufferedImage img = new BufferedImage( w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = (Graphics2D) img.getGraphics();

		g2.setBackground( Color.WHITE);
		g2.clearRect( 0, 0, w, h);
		g2.setColor( Color.BLACK);

		// set BLACK
		for( int i = 0; i < inIal.size(); ++ i)
		{
			int pixel = inIal.get( i);
			// Inverts the row-major index: with w 10, index 23 gives x 3, y 2; indices must lie in
			// 0..w*h-1 to stay inside the image.
			int x = pixel % w;
			int y = pixel / w;
			img.setRGB( x, y, Color.BLACK.getRGB());
		}

		// Rescaling the painted image returns indices in the newW-wide grid rather than the w-wide
		// input grid.
		res = getOnPixelsFromScaledImage( img, newW, newH);

		return res;
	}

	public static void main( String[] args)
	{
		Date now = new Date();

		System.out.println( "start:" +now);

		String prefix = "c:\\user\\travail\\CORPUS\\disim\\t3\\";
		String in = prefix + "t3.bmp";
		String out = prefix + "t3_scale.png";

		System.out.println( "working on=" +in);

		ScaleUtil.createScaleImage( in, out, 100, 100);

		Date now2 = new Date();

		System.out.println( "end:" +now2);

		ScaleUtil.createScaleImage( in, out, 100, 100);

	}

}
