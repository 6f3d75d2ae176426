package DorteTra;

import FennoRen.HandlingImage;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Finds corners with the Harris measure on band 1 of an ImageNM, then thins them by spacing and by
 * distance to the border. Call process() first; until then the corner list is empty.
 */
public class Harris {
	
	private List<Corner> corners=new ArrayList<Corner>();
	/**
	 * Indexed [x][y]. pixel[1] is read, so the image needs at least two bands.
	 */
	private int[][] input_im2d; // input image as 2D array of ints
	private ImageNM input_im; //ImageNM class
	private int width,height;
	// smoothed products of the first derivatives
	private int[][] Lx2,Ly2,Lxy;

	/**
	 * Expected odd. halfwindow is (window-1)/2, so 4 uses the same 3x3 taps as 3.
	 */
	private int window; // gaussian smoothing window size
	/**
	 * gaussian() divides by 2*sigma, not by sigma squared, so this value acts as the variance.
	 */
	private double sigma; // gaussian smoothing sigma
	/**
	 * Compared with the map value 255*log256(1+h). The default 32 keeps responses h above about
	 * 1.0.
	 */
	private int minMeasure; // minimum corner measure
	/**
	 * A corner is dropped when another corner at least as strong lies within this distance,
	 * truncated to int.
	 */
	private int spacing; // minimum distance between corners
	
	
	public class Corner{
		private int x,y;
		private double harrys;
		public Corner(int x,int y,double harrys){
			this.x=x;
			this.y=y;
			this.harrys=harrys;
		}
		public double getHarrys() {
			return harrys;
		}

		public void setHarrys(double harrys) {
			this.harrys = harrys;
		}

		public int getX() {
			return x;
		}
		public void setX(int x) {
			this.x = x;
		}
		public int getY() {
			return y;
		}
		public void setY(int y) {
			this.y = y;
		}
		
		
	};

	/**
	 * 
	 * @param image Image in which we want to find interest point
	 */
	public Harris(ImageNM image){

		this.input_im=image;
		width=image.getWidth();
		height=image.getHeight();
		
		input_im2d=new int[width][height];
		for(int i=0;i<width;i++){
			for(int j=0;j<height;j++){
				int[] pixel=input_im.getPixel(i,j);
				input_im2d[i][j]=pixel[1];
			}
		}
		
		window=3;
		sigma=1.2;
		minMeasure=32;
		// Example: 640x480 gives (int)sqrt(307200) = 554, and 554/30 = 18 pixels.
		spacing=(int)Math.sqrt(width*height)/30;
	}
	
	public Harris(ImageNM image, int window, double sigma, int min,int spacing){

		this.input_im=image;
		width=image.getWidth();
		height=image.getHeight();
		
		input_im2d=new int[width][height];
		for(int i=0;i<width;i++){
			for(int j=0;j<height;j++){
				int[] pixel=input_im.getPixel(i,j);
				input_im2d[i][j]=pixel[1];
			}
		}
		
		this.window=window;
		this.sigma=sigma;
		this.minMeasure=min;
		this.spacing=spacing;
	}
	
	/**
	 * Not normalised. computeDerivatives divides by the sum of the integer weights instead.
	 */
	private double gaussian(double x,double y){
		double t,u,e;
		t=(x*x+y*y)/(2.0*sigma);
		u=1.0/(2.0*Math.PI*sigma);
		e=u*Math.exp(-t);
		return e;
	}
	
	/**
	 * Computation of the discret derivatives
	 * @param x
	 * @param y
	 * @return derivatives along x and y
	 */
	private double[] sobel(int x,int y){
		
        // Sobel at (x,y) with neighbours clamped to the border. Each component is divided by 4, so
        // 8-bit input gives values in [-255, 255].
        int v00 = 0, v01 = 0, v02 = 0;
        int v10 = 0,       v12 = 0;
        int v20 = 0, v21 = 0, v22 = 0;
        
        int x0=x-1,x1=x,x2=x+1;
        int y0=y-1,y1=y,y2=y+1;

        if (x0 < 0) x0 = 0;
        if (y0 < 0) y0 = 0;
        if (x2 >= width) x2 = width-1;
        if (y2 >= height) y2 = height-1;

        v00 = input_im2d[x0][y0]; v10 = input_im2d[x1][y0]; v20 = input_im2d[x2][y0];
        v01 = input_im2d[x0][y1]; 			  				  	v21 = input_im2d[x2][y1];
        v02 = input_im2d[x0][y2]; v12 = input_im2d[x1][y2]; v22 = input_im2d[x2][y2];
        
        // sx is the right column minus the left column and sy is the bottom row minus the top row,
        // both weighted 1,2,1.
        double sx = (double) ( v20 + 2*v21 + v22 - (v00 + 2*v01 + v02) );        		
        double sy = (double) ( (v02 + 2*v12 + v22) - (v00 + 2*v10 + v20) );        		
		double[] out=new double[2];
		out[0]=sx/4; // normalisation
		out[1]=sy/4;

		return out;
        		
	}
	
	/**
	 * Compute discret derivative for each pixel of the image and smooth it with
	 * a gaussian filter
	 */
	private void computeDerivatives(){
		// New int arrays start at zero, which the += sums below rely on.
		Lx2=new int[width][height]; Ly2=new int[width][height]; Lxy=new int[width][height];
		// All gradients are computed before smoothing because each smoothed value reads its
		// neighbours' gradients.
		double[][][] grad=new double[width][height][];
		
		for(int y=0;y<height;y++){
			for(int x=0;x<width;x++){
				grad[x][y]=sobel(x,y);
			}
		}

		int halfwindow=(window-1)/2;
		int w; 
		int[][] filter=new int[window][window];
		int f;
		int filtersum=0;

		for(int j=-halfwindow;j<=halfwindow;j++){
			for(int i=-halfwindow;i<=halfwindow;i++){
				// Weights are scaled by 1000 and truncated. With window 3 and sigma 1.2 the
				// weights are centre 132, edge 87 and corner 57, so filtersum is 708. If every
				// weight truncates to 0, the division by filtersum throws ArithmeticException.
				w=(int)(gaussian(i,j)*1000.0);
				filter[i+halfwindow][j+halfwindow]=w;
				filtersum+=w;
			}
		}

		for(int y=0;y<height;y++){
			for(int x=0;x<width;x++){
				for(int dy=-halfwindow;dy<=halfwindow;dy++){
					for(int dx=-halfwindow;dx<=halfwindow;dx++){
						int xk=x+dx;
						int yk=y+dy;

						// Taps outside the image are skipped, but the sum is still divided by the
						// full filtersum, so border values come out smaller.
						if(xk>=0&&xk<width&&yk>=0&&yk<height ){
							f=filter[dx+halfwindow][dy+halfwindow];
							// The compound assignment casts back to int after every tap, so the
							// fraction is dropped each time.
							Lx2[x][y]+=f*grad[xk][yk][0]*grad[xk][yk][0];
							Ly2[x][y]+=f*grad[xk][yk][1]*grad[xk][yk][1];
							Lxy[x][y]+=f*grad[xk][yk][0]*grad[xk][yk][1];
						}
					}
				}
				// Integer division. Negative Lxy values truncate toward zero.
				Lx2[x][y]/=filtersum; Ly2[x][y]/=filtersum; Lxy[x][y]/=filtersum;
			}
		}
	}
	/**
	 * Compute Harrys measure of the point (x,y)
	 * @param x
	 * @param y
	 * @return Harrys measure
	 */
	private double harrisMeasure(int x,int y){
		// R = det - 0.06*trace^2 of the structure matrix scaled by 1/255. Example: Lx2 = Ly2 =
		// 2550 and Lxy = 0 give 100 - 0.06*400 = 76.
		double m00=Lx2[x][y]/255.0; double m11=Ly2[x][y]/255.0;
		double m01=Lxy[x][y]/255.0; double m10=Lxy[x][y]/255.0;
		return (m00*m11-m01*m10)-0.06*(m00+m11)*(m00+m11);
	}

	// true if (x,y) is strictly greater than its 8 neighbours
	private boolean isSpatialMaxima(double[][] hmap,int x,int y){

		// Reads x±1 and y±1 with no bounds check, so callers must keep x in 1..width-2 and y in
		// 1..height-2. A tie with any neighbour rejects the point, so a flat plateau yields no
		// maximum.
		int n=8;
		int[] dx={-1,0 ,1,
				1,
				1, 0,-1,
				-1};
		int[] dy={-1,-1,-1,
				0,	
				1,	1,1,
				0};
		double w=hmap[x][y]; double wk;
		for(int i=0;i<n;i++){
			wk=hmap[x+dx[i]][y+dy[i]];
			if(wk>=w){
				return false;
			}		
		}
		return true;
	}

	
	private double[][] computeHarrisMap(){
		double[][] harrismap=new double[width][height];
		for(int y=0;y<height;y++){
			for(int x=0;x<width;x++){
				double h=harrisMeasure(x,y);
				// Non-positive responses stay 0 in the map.
				if(h<=0){
					continue;
				}
				// 255*log256(1+h) maps h=255 to 255 and h=15 to 127.5.
				h=255.0*Math.log(1+h)/Math.log(256);
				harrismap[x][y]=h;
			}
		}
		return harrismap;
	}
	
	/**
	 * Launch the process of detection on the whole image and find every corner
	 */
	public void process(){
		computeDerivatives();
		double[][] harrismap=computeHarrisMap();
	
		
		width=input_im.getWidth(); height=input_im.getHeight(); 
		input_im2d=new int[width][height];
		for(int i=0;i<width;i++){
			for(int j=0;j<height;j++){
				int[] pixel=input_im.getPixel(i,j);
				input_im2d[i][j]=pixel[1];
			}
		}

		// choose corners
		for(int y=1;y<height-1;y++){
			// The outer pixel ring is skipped so isSpatialMaxima stays inside the arrays.
			for(int x=1;x<width-1;x++){
				double h=harrismap[x][y];
				if(h<minMeasure){
					continue;
				}
				if(isSpatialMaxima(harrismap,x,y)){
					corners.add(new Corner(x,y,h));
				}
			}
		}
		
		
		// filter corners for minimal distance
		System.out.println(corners.size()+" corners found before filtering on distance criterion.");
		Iterator<Corner> iter=corners.iterator();
		while(iter.hasNext()){
			Corner p=iter.next();
			// Of two equally strong corners within spacing, the one scanned first is removed and
			// the later one survives.
			for(Corner n:corners){
				if(n==p)continue;
				int dist=(int)Math.sqrt((p.getX()-n.getX())*(p.getX()-n.getX())+(p.getY()-n.getY())*(p.getY()-n.getY()));
			
				if(dist<=spacing){
					if(n.getHarrys()>=p.getHarrys()){
						iter.remove();
						// Required. After iter.remove(), the inner for-each over the same list
						// would throw ConcurrentModificationException on its next step.
						break;
					}
				}
	
			}
		}
		int sizeNBH=this.computeSizeofLocalWindow();
		// filter corner to keep these ones which are in the image
		System.out.println(corners.size()+" corners found before filtering on neighboorhood criterion.");
		iter=corners.iterator();
		while(iter.hasNext()){
			Corner corner=iter.next();
			int x=corner.getX();
			int y=corner.getY();
			// Keeps corners whose crop window fits. For 640x480 the side is 27 and the half-side
			// is 13, so x must be in 14..626 and y in 14..466.
			if(x-(int)(Math.sqrt(sizeNBH)/2)>0 && y-(int)(Math.sqrt(sizeNBH)/2)>0 && x+(int)(Math.sqrt(sizeNBH)/2)<width && y+(int)(Math.sqrt(sizeNBH)/2)<height){
			}else{
				iter.remove();
			}
		}
		System.out.println(corners.size()+" corners found.");					
	}
	
	/**
	 * Cut every sub image centered on the corner
	 * @return List of ImageNM : List of sub image centered on the corner
	 */
	public List<ImageNM> getImagesOfInterest(){
		int sizeLocalWindow=this.computeSizeofLocalWindow();
		List<ImageNM> list_interestImage=new ArrayList<ImageNM>();
		
		for(Corner corner : corners){
			int x=corner.getX();
			int y=corner.getY();
			
			int[] temp=new int[sizeLocalWindow];
			int[] neighboorhood=new int[sizeLocalWindow-1];
			temp=input_im.getRGBPixels(x-(int)(Math.sqrt(sizeLocalWindow)/2), y-(int)(Math.sqrt(sizeLocalWindow)/2), (int)Math.sqrt(sizeLocalWindow), (int)Math.sqrt(sizeLocalWindow));
			for(int i=0;i<neighboorhood.length;i++){
				if(i<sizeLocalWindow/2){
					neighboorhood[i]=temp[i];
				}
				else if(i>sizeLocalWindow/2){
					neighboorhood[i]=temp[i+1];
				}
			}
			// The crop origin is the corner minus half the side, so the corner is the centre pixel
			// of the odd-sided window.
			list_interestImage.add(input_im.getSubImage(x-(int)(Math.sqrt(sizeLocalWindow)/2), y-(int)(Math.sqrt(sizeLocalWindow)/2), (int)Math.sqrt(sizeLocalWindow), (int)Math.sqrt(sizeLocalWindow)));	
		
		}
		return list_interestImage;
	}
	
	/**
	 * Compute the size (number of pixels) of the square sub image around a corner
	 * @return sizeLocalWindow size of sub image
	 */
	public int computeSizeofLocalWindow(){
		// Example for 640x480: 554/20 = 27, k = 27/2+1 = 14, and size = 27*27 = 729. The side 2k-1
		// is always odd.
		int k= (int)Math.sqrt(width*height)/20;
		k=k/2+1;
		int sizeLocalWindow=(int)(2*(k-0.5)*2*(k-0.5));
		return sizeLocalWindow;
	}
	/**
	 * Allow us to display sub image as a rectangle in which we have found an interest point
	 */
	public void displayHarrisPoint(){
		BufferedImage bimg=input_im.getImage().getAsBufferedImage();
		int sizeLocalWindow=computeSizeofLocalWindow();
		Graphics2D g2d=bimg.createGraphics();
		
		ImageNM tempimg=new ImageNM(bimg);
		g2d.setColor(new Color(255,0,0));
		for(Corner corner : corners){
			
			int x=corner.getX();
			int y=corner.getY();
			g2d.drawLine(x-2, y, x+2, y);
			g2d.drawLine(x,y-2,x,y+2);
			// The outline lies one pixel outside the crop window. For side 27 it spans x-14..x+14,
			// while the window spans x-13..x+13.
			g2d.drawRect(x-(int)(Math.sqrt(sizeLocalWindow)/2+1), y-(int)(Math.sqrt(sizeLocalWindow)/2+1), (int)(Math.sqrt(sizeLocalWindow)+1), (int)(Math.sqrt(sizeLocalWindow)+1));
		}
		g2d.dispose();
		tempimg.displayImage();
	}
	
	public static void main(String args[]) {

		
		String im=new HandlingImage().ChooseImageGui();
		ImageNM imnm=new ImageNM(im);	
		
		Harris h=new Harris(imnm);
		h.process();
		h.displayHarrisPoint();
	}

	/**
	 * Returns the internal list itself. Changes made through it affect getImagesOfInterest and
	 * displayHarrisPoint.
	 */
	public List<Corner> getCorners() {
		return corners;
	}
}
