package GarleZo;

import FennoRen.HandlingImage;

import java.awt.image.BufferedImage;
import java.util.Hashtable;

import javax.media.jai.PlanarImage;

/**
 * Connected component labelling that removes the small components of a binary image.
 * 
 */
public class ConnectedComponentFilter extends Thread {
	private int i1_w;
	
	
	
		
	Hashtable Regions;
	private int d_w, d_h;
	private int[] dest_1d;
	public int[] labels;
	private int numberOfLabels;
	private boolean labelsValid = false;
	public PlanarImage ImLabel;
	
	/**
	 * Labels the binary image, drops components smaller than a third of the largest one and stores
	 * the result in ImLabel, with kept pixels black and everything else white.
	 */
	public ConnectedComponentFilter(PlanarImage imLabel) {
		
		i1_w=imLabel.getWidth();
		int[] pixelgrabber=new HandlingImage().ImageToArray(imLabel);
		
		int[] imlabel;
		imlabel=doLabel(pixelgrabber,imLabel.getWidth(),imLabel.getHeight());
		int Threshold=100;
int[] imfilter;
		// DeleteSmallCC writes into pixelgrabber and returns it, so imfilter and pixelgrabber are
		// the same array afterwards.
		imfilter=DeleteSmallCC(imlabel, Threshold, pixelgrabber);
		
		 BufferedImage Imoutput=new BufferedImage(imLabel.getWidth(),imLabel.getHeight(),BufferedImage.TYPE_BYTE_BINARY); ;
		 
		
		 
		 
		 Imoutput.setRGB(0,0,imLabel.getWidth(), imLabel.getHeight(),imfilter,0,imLabel.getWidth()) ;
		 ImLabel=PlanarImage.wrapRenderedImage(Imoutput)	;
	}
	/**
	 * Counts pixels per label among source pixels equal to 1; a pixel with any other value resets
	 * its label's count to 0.
	 */
	private int[] DeleteSmallCC(int[] imlabel,int Threshold,int[] Source){
		int[] LabelsHistogram =new int[labels.length];
		
		for(int i=0;i<imlabel.length;i++){
			if(Source[i]==1){
				LabelsHistogram[imlabel[i]]++;}
			else{
				LabelsHistogram[imlabel[i]]=0;	
			}	
		}
		int max;
		max=FindMax(LabelsHistogram);
		System.out.println(max);
		// the passed threshold is replaced by a third of the largest component size
		Threshold=(int) Math.round(max/3d);
		
		// Example: a largest component of 300 pixels gives a threshold of 100, so a 99-pixel
		// component is erased. Erased and background pixels become 16777215 (white), kept pixels
		// 0.
		for(int i=0;i<imlabel.length;i++){
			if(LabelsHistogram[imlabel[i]]<(Threshold)){
				Source[i]=0;
				
			}
			if(Source[i]==0){
				Source[i]=16777215;
			}
			else{
				Source[i]=0;
			}
		}
		
		
		
		return Source;
		
	}
	/**
	 * Returns 0 for an empty array or one with no positive entry.
	 */
	public int FindMax(int[] tab){
		int max=0;
		int max_avant=0;
		
		for(int i=0;i<tab.length;i++){
			if(max<tab[i]){
				max_avant=max;
				max=tab[i];
			}
		}
		return max;
	}
	
	/**
	 * Get the nearest neighbours of a point on a 4 neighbourhood (left, upleft, up, upright).
	 * 
	 * @param src1d - source intensities
	 * @param i - index of current pixel
	 * @param ox - offset 'x' (-1, 0, +1)
	 * @param oy - offset 'y' (-1, 0 , +1)
	 * @return - a value indicating whether the nearest neighbours are valid or not (0=invalid, >0=valid).
	 */
	private int getNeighbours(int[] src1d, int i, int ox, int oy)
	{
		// Neighbours outside the image read as 0, so the border behaves as background.
		int x = (i%d_w) + ox;
		int y = (i/d_w) + oy;
		int result;
		if ( x >= 0 && x < d_w && y >= 0 && y < d_h )
			result = src1d[y*d_w+x] & 0xFF;
		else
			result = 0;
			
		return result;
	}
	
	/**
	 * Get the nearest neighbours of a point (will always be 1 behind the current pixel of destination).
	 * <br>This is more or less the same as getNeighbours() with a different aim.
	 * 
	 * @param src1d - source intensities
	 * @param i - index of current pixel
	 * @param ox - offset 'x' (-1, 0, +1)
	 * @param oy - offset 'y' (-1, 0 , +1)
	 * @return - a value indicating whether the nearest neighbours have been labelled or not (0=not, >0=labelled).
	 */
	private int getNeighbourd(int[] src1d, int i, int ox, int oy)
	{
		// Called from doLabel only for the left pixel and the row above, which are already
		// labelled; other positions still hold 0.
		int x = (i%d_w) + ox;
		int y = (i/d_w) + oy;
		int result;
		if ( x >= 0 && x < d_w && y >= 0 && y < d_h )
			result = src1d[y*d_w+x];
		else
			result = 0;
			
		return result;
	}

	/**
	 * Create a label association (ajdacent labels)
	 */
	private void associate(int a, int b)
	{
 		// Always makes the smaller label the parent, so every chain of labels decreases and ends
 		// at a root r with labels[r] == r.
 		if ( a > b )
 		{
 			associate(b, a);
 			return;
 		}
 		
		if ( a == b || labels[b] == a )
			return;
	
		if ( labels[b] == b )
		{
			labels[b] = a;
		}
		else
		{
			associate(labels[b], a);
			if ( labels[b] > a )
				labels[b] = a;	
		}
	}
	
	/**
	 * used recurively (condensed labels)
	 */
	private int reduce(int a)
	{
		// Follows the parent chain to its root; the recursion is as deep as the chain is long.
		if ( labels[a] == a )
			return a;

		return reduce(labels[a]);
	}

	/**
	 * Label the image. Returns the original image with intensity replaced with labels.
	 */
	
	public int[] doLabel(int[] src1_1d, int width, int height)
	{
		int i, nextlabel = 1, x = 0, y = -1, src1rgb;
		int result = 0;
		int[] nbs = new int[4], nbls = new int[4]; 

		d_w = width;
		d_h = height;
		dest_1d = new int[d_w*d_h];
		labels = new int[(d_w*d_h+1)];
		labelsValid = false;
		
		for ( i=0; i<labels.length; i++ )
			labels[i] = i;
		
		for ( i=0; i<src1_1d.length; i++ )
		{
			src1rgb = src1_1d[i] & 0xFF;
			if ( (i % d_w) == 0 )
			{
				x = 0;
				y++;
			}
			else
				x++;

			if ( src1rgb == 0 )
			{
				result = 0;
			}
			else
			{
				// Left, up, up-left and up-right give 8-connectivity, because the other four
				// neighbours are checked when later pixels look back.
				nbs[0] = getNeighbours(src1_1d, i, -1,  0);
				nbs[1] = getNeighbours(src1_1d, i,  0, -1);
				nbs[2] = getNeighbours(src1_1d, i, -1, -1);
				nbs[3] = getNeighbours(src1_1d, i,  1, -1);

				nbls[0] = getNeighbourd(dest_1d, i, -1,  0);
				nbls[1] = getNeighbourd(dest_1d, i,  0, -1);
				nbls[2] = getNeighbourd(dest_1d, i, -1, -1);
				nbls[3] = getNeighbourd(dest_1d, i,  1, -1);

				// True whenever at least one of the four neighbours is foreground; only when all
				// four are 0 is a new label created.
				if ( (nbs[0] != nbs[1]) || (nbs[1] != nbs[2]) || (nbs[2] != nbs[3]) || (nbs[0] != 0) )
				{
					int count = 0;
					int found = -1;
					for ( int j=0; j<4; j++ )
					{
						if ( nbs[j] != 0 )
						{
							count++;
							found = j;
						}
					}
					if ( count == 1 )
					{
						result = nbls[found];
					}
					else
					{
						// Takes the label of the last foreground neighbour and records every other
						// distinct neighbour label as equivalent to it.
						result = nbls[found];
						for ( int j=0; j<4; j++ )
						{
							if ( (nbls[j] != 0) && (nbls[j] != result) )
								associate(nbls[j], result);
						}
					}
				}
				else // return new label
				{
					result = nextlabel;
					nextlabel++;
				}
			}

			dest_1d[i] = result;
		}

		// Create labels and labels image
		for ( i=(labels.length-1); i>0; i-- )
			labels[i] = reduce(i);

		// Every labels[i] now points to its root; roots get consecutive ids, and label 0 always
		// maps to 0 because labels[0] stays 0.
		int[] condensed = new int[nextlabel];
		int count = 0;

		for ( i=0; i<nextlabel; i++ )
		{
			if ( i == labels[i] )
			{
				condensed[i] = count;
				count++;
			}
		}

		// The background label is not counted.
		numberOfLabels = count-1;
		
		int[] labelColors = new int[numberOfLabels+1];
		boolean acceptColor = false;
		double tmp;

		for ( i=0; i<labelColors.length; i++ )
		{
			acceptColor = false;
			while ( !acceptColor )
			{
				tmp = Math.random();
				labelColors[i] = (int)(tmp*0x00FFFFFF);
				if ( !(((labelColors[i] & 0xFF) < 0xC8) && (((labelColors[i] & 0xFF00)>> 8) < 0x40) && (((labelColors[i] & 0xFF0000)>> 16) < 0x40)) )
					acceptColor = true;
			}
			if ( i == 0 )
			{
				labelColors[i] = 0;
			}
		}

		for ( i=0; i<src1_1d.length; i++ )
		{
			// Example: raw labels 1 and 3 merged under root 1, with label 2 separate, give final
			// ids 1, 2 and 1.
			result = condensed[labels[dest_1d[i]]];
			
			dest_1d[i] = result;
		}

		labelsValid = true;
		
		return dest_1d;
	}
	

	public int getColours()
	{
		// Returns -1 until doLabel has completed.
		if ( labelsValid )
			return numberOfLabels;
		else
			return -1;
	}

	public int getNumberOfLabels()
	{
		return numberOfLabels;
	}
	public void WriteImLabel(String out){
		new HandlingImage().WriteImage(ImLabel, out);
		
	 }
	
}
