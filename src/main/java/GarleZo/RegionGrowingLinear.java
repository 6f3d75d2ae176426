package GarleZo;

import FennoRen.HandlingImage;

import java.awt.image.BufferedImage;
import java.util.Hashtable;

import javax.media.jai.PlanarImage;

import rom.ImageProcessingPkg.PixelLight;
import rom.Tools;

/**
 * Labels connected regions in one scan. A pixel joins a region when its colour distance to a
 * visited neighbour (left, top, top-left, top-right) is at most ThresHold. Clashing labels are
 * merged through the labels table.
 */
public class RegionGrowingLinear extends Thread {


	private int i1_w; //image width
	Hashtable Regions;

	// imagettes de travail sous forme 1d (input et output)
	private int d_w, d_h; // image width height
	private int[] dest_1d; // destination matrice

	public int[] labels; // proxy
	private int numberOfLabels; // total number of labels
	
	private boolean labelsValid=false; // pour verifier si on a fait l'attribution des couleurs
	public double ThresHold; // seuil d'homogenieÅ¸
	public PlanarImage ImLabel; // Region grower
	
	private PlanarImage Imdisplay; // image dispaly
	/*
	 * Constructeur de la class
	 */
	public RegionGrowingLinear(PlanarImage imLabel, double ThresHold) {

		   this.ThresHold=ThresHold;
		   this.i1_w = imLabel.getWidth();
		   int[] pixelgrabber = new HandlingImage().ImageToArray(imLabel);
		   // ImLabel receives the region numbers themselves as RGB values, e.g. region 3 becomes
		   // 0x000003, not a display colour.
		   int[] imlabel=doLabel(pixelgrabber, imLabel.getWidth(),imLabel.getHeight());
		   BufferedImage Imoutput = new BufferedImage(imLabel.getWidth(),imLabel.getHeight(), BufferedImage.TYPE_INT_RGB);
		   Imoutput.setRGB(0, 0,imLabel.getWidth(),imLabel.getHeight(), imlabel, 0, imLabel.getWidth());
		   ImLabel=PlanarImage.wrapRenderedImage(Imoutput);
	}
	
	
	

	/**
	 * gets a distinct pixel from the 1d array src1d const int width,const int
	 * height const int pixel index const int offsetx const int offsety return
	 * pixel color at the point x and y
	 */
	private int getNeighbours(int[] src1d, int i, int ox, int oy) {
		final int x, y;
		int result;
		// Turns the flat index back into coordinates, e.g. with d_w 10, i 23 gives x 3, y 2.
		x = i % d_w + ox;
		y = i / d_w + oy;
		if (x < 0 || x >= d_w || y < 0 || y >= d_h) {
			result = 0; // we are out of bounds so we return just zero
		} else {
			result = src1d[y * d_w + x];
		}
		return result;
	}

	/**
	 * gets a distinct pixel from the 1d destination array src1d const int width,const
	 * int height const int pixel index const int offsetx const int offsety
	 * return pixel color at the point x and y
	 */
	private int getNeighbourd(int[] src1d, int i, int ox, int oy) {
		final int x, y;
		int result;
		x = i % d_w + ox;
		y = i / d_w + oy;
		// All four neighbours read have smaller indexes, so they are already labelled. Here 0
		// means outside the image, since real labels start at 1.
		if (x < 0 || x >= d_w || y < 0 || y >= d_h) {
			result = 0; // we are out of bounds so we return just zero
		} else {
			result = src1d[y * d_w + x];
		}
		return result;
	}

	/**
	 * verbindet die Farben a und b (also wird a < b gilt labels[b]=a gesetzt)
	 * rekursiver aufruf falls labels[b]>0 const int a const int b
	 */
	private void associate(int a, int b) {
		// Keeps labels[x] <= x: the smaller label always becomes the parent, so each set's root is
		// its smallest label.
		if (a > b) { // swape them
			associate(b, a);
			return;
		}
		if (a == b || labels[b] == a) // nothing to do
			return;
		if (labels[b] == b){
			labels[b] = a;
		} else {
			// b already has a parent, so that parent's set is merged with a, then b's link is
			// lowered if a is smaller.
			associate(labels[b], a);
			if (labels[b] > a)
				labels[b] = a;
		}
	}

	/*
	 * columns labels | indece 0-1 | | | 0-1 | | | 2-2 | | 
	 * here in index we get
	 *  8 labels
	 * in colums we get 3 labels
	 *  but we would like to make the mapping List [ index -> columns-> subcolums] 
	 *  redundant values have to be removed!
	 */
	public int[] doLabel(final int[] src1_1d, final int width, final int height) {

		int nextlabel = 1; //hold the number of The Next possible Label
		// contains one point in the source array plus its 4 neighbors
		int[] nbs = new int[4]; // Contains Value of the Neighbours Pixels to be compared with Distance
		int[] nbls = new int[4]; // Contains the Labels of the Neighbours at the point:(x,y)

		d_w = width;
		d_h = height;
		dest_1d = new int[d_w * d_h]; // The Given Image has size (image),while Labels has one entry per possible label! 
		labels = new int[d_w * d_h + 1];
		int result = 0;
		labelsValid = false;
		// labels for color
		for (int i = 0; i < labels.length; i++) {
			labels[i] = i; // i is the initial label of each counter (we use h*w+1 because every pixel
															// may start a new label, labels 1..h*w. (e.g.
															// noisy or black images!)
		}
		// labels to display the results of the search (labels)
		for (int i = 0; i < dest_1d.length; i++) {
			dest_1d[i] = -1;
		}

		for (int i = 0; i < src1_1d.length; i++) {

			// reads the neighbored colors of a image Pixel
			nbs[0] = getNeighbours(src1_1d, i, -1, 0); // L
			nbs[1] = getNeighbours(src1_1d, i, 0, -1); // T
			nbs[2] = getNeighbours(src1_1d, i, -1, -1); // TL
			nbs[3] = getNeighbours(src1_1d, i, 1, -1); // TR

			// reads the Labels Neighbours for each pixel when i the index increase
			nbls[0] = getNeighbourd(dest_1d, i, -1, 0); // L
			nbls[1] = getNeighbourd(dest_1d, i, 0, -1); // T
			nbls[2] = getNeighbourd(dest_1d, i, -1, -1); // TL
			nbls[3] = getNeighbourd(dest_1d, i, 1, -1); // TR
			
			if( NotSameColor(src1_1d[i], nbs[0], nbs[1], nbs[2], nbs[3])) {  // calcul la distance au sens rvb entre tous les colors oÃ¹ tous les label present ds nbls sont diffÃ©rent
				// Return True if the color of point i is not similar to anyone of his neighbourgs under under ThresHold
				result = nextlabel;
				nextlabel++;
			}else {
				
				if( !SameLabels(nbls[0], nbls[1], nbls[2], nbls[3])) {
					
					// return the index in the array nbs 
					int[] indexes= getNeighbourgUnderThreshold(src1_1d[i], nbs[0], nbs[1], nbs[2], nbs[3]);
					// indexes is never empty here. NotSameColor returned false, so at least one
					// nonzero neighbour passed the same distance test.
					result = nbls[indexes[0]]; // label of the first neighbour under ThresHold
					for(int j=0; j<indexes.length; j++) {
						if( nbls[indexes[j]] != result) {
							associate(nbls[indexes[j]], result); // mutual association result (labels) -> map
						}
						
					}	
					
				}else {
					// All four neighbour labels are equal, so any of them names the region.
					result = nbls[0];
					
				}
				
			}
			
			// We have to check which (non-zero) neighbors are similar to be able to reclassify then later the entire image if necessary.
			// result contains the return value of the c label. The value must not exactly beÂ c value, 
			// it may be larger (as well) a lower.	
			dest_1d[i] = result; // apartir d'ici dest contient une mappping minId->mapId

		} // of for i	
		
		
		// Closure des label aux formes en couches
		
		for (int i = labels.length - 1; i > 0; i--) { 
			// Replaces every link by its root; labels[i] <= i guarantees the chain ends.
			labels[i] = reduce(i);
		}		
		int[] condensed = new int[nextlabel]; // en temps normal 1... nextlabel
		int count = 0;
		// Numbers the roots consecutively. Label 0 is its own root, so regions become 1..count-1,
		// e.g. roots 0, 1, 4 give 0, 1, 2 and numberOfLabels 2.
		for (int i = 0; i < nextlabel; i++) {// create a new index with given offsets (due to the holed array content)
			if (i == labels[i]) {
				condensed[i] = count++;
			}
		}
		numberOfLabels = count - 1; // count of found (unique) colors in the image
		
		// Colors for each matching label
		int[] labelColors = new int[numberOfLabels+1];
		boolean acceptColor = false;

		for (int i = 0; i < labelColors.length; i++) {
			acceptColor = false;
			while (!acceptColor) {
				double tmp = Math.random();
				labelColors[i] = (int) (tmp * 16777215); // max size of color: 2^24-1
				// now make sure we dont pick too dark/black tones
				if ((labelColors[i] & 255) < 200 && ((labelColors[i] & 65280)>>8) < 64
						&& ((labelColors[i] & 16711680)>>16) < 64) {
					acceptColor = false;
				} else {
					acceptColor = true;
				}
			}			
			if(i==0) { // make 1.label black!
				labelColors[i]=0;				
			}		
		}
	
		// Creates the color map resolved!
		for (int i = 0; i < src1_1d.length; i++) {
			 // Every pixel got a label of at least 1, so the returned array holds region numbers
			 // 1..numberOfLabels.
			 result = condensed[labels[dest_1d[i]]];
			dest_1d[i] = result;
		}
		labelsValid = true;
		return (dest_1d);

	}
	
	
	/**
	 * Display the result
	 * @return
	 */
	public PlanarImage getDisplayImage() {		
		
		// Colors for each matching label
		int[] labelColors = new int[numberOfLabels+1];
		boolean acceptColor = false;

		for (int i = 0; i < labelColors.length; i++) {
			acceptColor = false;
			// Rejects colours whose blue is below 200 while red and green are both below 64. Entry
			// 0 is then forced to black.
			while (!acceptColor) {
				double tmp = Math.random();
				labelColors[i] = (int) (tmp * 16777215); // max size of color: 2^24-1
				// now make sure we dont pick too dark/black tones
				if ((labelColors[i] & 255) < 200 && ((labelColors[i] & 65280)>>8) < 64
						&& ((labelColors[i] & 16711680)>>16) < 64) {
					acceptColor = false;
				} else {
					acceptColor = true;
				}
			}			
			if(i==0) { // make 1.label black!
				labelColors[i]=0;				
			}		
		}
	
		// Creates the color map resolved!
		for (int i = 0; i < dest_1d.length; i++) {
			 int result = dest_1d[i];
			// Subtracting 2^24 from a value in 0..2^24-1 sets the top byte to 0xFF, e.g.
			// 0x00123456 becomes 0xFF123456. This overwrites dest_1d, so the labels are gone after
			// the call.
			dest_1d[i] = labelColors[result]-16777216;		
		}
		
		BufferedImage Imoutput = new BufferedImage(this.d_w,this.d_h,BufferedImage.TYPE_INT_RGB );
		Imoutput.setRGB(0, 0,this.d_w,this.d_h, this.dest_1d, 0, this.d_w);
		return Imdisplay=PlanarImage.wrapRenderedImage(Imoutput);
	
	}

	
	
	public int[] ParseInt(String s){
		// e.g. "3_12_7" gives {3, 12, 7}. An empty or non-numeric part throws
		// NumberFormatException.
		String[] str=s.split("_");
		int[] tab = new int[str.length];
		for(int i=0; i<str.length; i++){
			tab[i]=Integer.parseInt(str[i]);
		}
		
		return tab;
	
	}
	
	
	// return the indexes of the non-zero neighbours under ThresHold
	private int[] getNeighbourgUnderThreshold(final int ref, final int nb0, final int nb1,final int nb2, final int nb3) {
		

		int[] tab=new int[4];
		tab[0]=nb0;
		tab[1]=nb1;
		tab[2]=nb2;
		tab[3]=nb3;
		
		
		
		PixelLight[] Pixels=new PixelLight[4];
		PixelLight Ref=new PixelLight(-1,-1,ref);
		for(int i=0; i<Pixels.length; i++){			
			PixelLight P= new PixelLight(-1,-1,tab[i]);
			Pixels[i]=P;		
		}
		
		double[] dist= new double[Pixels.length];
		for(int i=0 ; i<dist.length; i++){
			// Zero-valued neighbours get a distance above ThresHold, so they are never returned.
			if(tab[i]!=0){
			dist[i]=Ref.ColorDistance(Pixels[i]);
			}else{
			dist[i]=ThresHold+30;	
			}
		}

		// Calcul le nombre de distances Se trouvant en dessous du ThresHold!
		int count=0; 
		// First pass counts to size the array, second pass fills it, so the indexes come out
		// ascending.
		for(int i=0; i<dist.length; i++){
			if(dist[i]<=ThresHold) count++;
		}
// CrÃ©e ensuite le Vecteur qui conttient les indices des voisins satsifaisant la contrainte ThresHold

		int[] index = new int[count];

		count=0; 
		for(int i=0; i<dist.length; i++){
			if(dist[i]<=ThresHold) {index[count]=i; count++;}
		}
		

		return index;
	}


	private boolean SameLabels(int i, int j, int k, int l) {
		if( i==j && i==k && l==i ) return true;
		return false;
	}
	
	
	// return the index of the closest
	private int getIndexOfTheClosestNeighbourd(final int ref, final int nb0, final int nb1,final int nb2, final int nb3) {
		
		int[] index=new int[4];
		double[] dist= new double[4];

		PixelLight P0= new PixelLight(-1,-1,nb0);
		PixelLight P1= new PixelLight(-1,-1,nb1);
		PixelLight P2= new PixelLight(-1,-1,nb2);
		PixelLight P3= new PixelLight(-1,-1,nb3);
		PixelLight Ref=new PixelLight(-1,-1,ref);
		dist[0]=Ref.ColorDistance(P0);
		dist[1]=Ref.ColorDistance(P1);
		dist[2]=Ref.ColorDistance(P2);
		dist[3]=Ref.ColorDistance(P3);

		index[0]=0;
		index[1]=1;
		index[2]=2;
		index[3]=3;

		Tools sorting= new Tools();
		sorting.sort_vec_modif_param(dist,index);
		
		
		return index[0];
	}
	
	
	/**
	 * Liefert die Anzahl der Farben im Labelarray zurÃ¼ck, oder -1 wenn die doLabelRoutine noch nicht aufgerufen wurde.
	 * return int
	 */
	public int getColours() {
		// Returns -1 until a doLabel call has finished; doLabel clears the flag when it starts.
		if (labelsValid) {
			return (numberOfLabels);
		} else {
			return (-1);
		}
	}
	/**
	 * Returns the number of labels found by doLabel.
	 * return int
	 */
	public int getNumberOfLabels(){
		return numberOfLabels;
	}

	public void WriteImLabel(String out){
		new HandlingImage().WriteImage(ImLabel, out);
	}
	public boolean NotSameColor(final int ref, final int p0, final int p1,final int p2, final int p3) {
		
		PixelLight P0= new PixelLight(-1,-1,p0);
		PixelLight P1= new PixelLight(-1,-1,p1);
		PixelLight P2= new PixelLight(-1,-1,p2);
		PixelLight P3= new PixelLight(-1,-1,p3);
		PixelLight Ref=new PixelLight(-1,-1,ref);
		
		double d0=Ref.ColorDistance(P0);
		double d1=Ref.ColorDistance(P1);
		double d2=Ref.ColorDistance(P2);
		double d3=Ref.ColorDistance(P3);
		
		// A neighbour whose value is 0, including one outside the image, never counts as similar.
		// A distance equal to ThresHold counts as similar.
		if(d0<=ThresHold && p0 != 0) return false;
		if(d1<=ThresHold && p1 != 0) return false;
		if(d2<=ThresHold && p2 != 0) return false;
		if(d3<=ThresHold && p3 != 0) return false;

		return true;
	}
	
	/**
	 * Rekursive Fkt. die das Farblabel das dem Integerwert a enstpricht, 
	 * bis es sich auf sich selbst bezieht enthangelt und zurÃ¼ckliefert.
	 * const int a return int
	 */
	private int reduce(int a) {
		// Follows parent links to the self-referencing root; recursion depth equals the chain
		// length.
		if (labels[a] == a) {
			return (a);
		} else {
			return (reduce(labels[a]));
		}
	}
	
	public static void main(String[] arg){
		String im = new HandlingImage().ChooseImageGui();
		PlanarImage pl = new HandlingImage().ReadImage(im);
		RegionGrowingLinear RGL = new RegionGrowingLinear(pl, 10);
		RGL.WriteImLabel("labels.tif");
	}
	
	

}
