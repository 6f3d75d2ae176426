package morphology;

import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.gui.GenericDialog;
import ij.plugin.filter.PlugInFilter;
import ij.process.ImageProcessor;
import ij.process.ImageStatistics;

/**
* BinaryDilateNoMerge8_.java
* ImageJ plugin for binary 8-connected dilation without merging of domains.
* Dilates ALL the image (processes borders Ok) and can label the domains
* using 65530 different colours.
*
* This algorithm is very slow.
*/

public class BinaryDilateNoMerge8_ implements PlugInFilter {
	protected boolean doIwhite;
	protected boolean doIlabel;
	protected int iterations;

/**
 * The binary check runs before "about", so the about box also needs a 0/255 image. The return
 * flags accept 8-bit grey images and every slice of a stack.
 */
public int setup(String arg, ImagePlus imp) {
    ImageStatistics stats = imp.getStatistics();
    if (stats.histogram[0]+stats.histogram[255]!=stats.pixelCount) {
        IJ.error("8-bit binary image (0 and 255) required.");
        return DONE;
    }
    if (arg.equals("about")) {showAbout(); return DONE;}

    GenericDialog gd = new GenericDialog("BinaryDilateNoMerge8", IJ.getInstance());
	gd.addMessage("Binary dilation without merging v2.1");
	gd.addMessage("8-connected");
	gd.addMessage("This can be really slow...");
    // pass starts at 1, so -1, or any value below 1, never matches and the run goes on until
    // nothing grows.
    gd.addNumericField("Iterations (-1=all)", -1.0, 0);
    gd.addCheckbox("White foreground",false);
    gd.addCheckbox("Label domains", false);
    gd.showDialog();
    if (gd.wasCanceled()) return DONE;
    iterations = (int)gd.getNextNumber();
    doIwhite = gd.getNextBoolean();
    doIlabel = gd.getNextBoolean();

    return DOES_8G+DOES_STACKS;
}


public void run(ImageProcessor ip) {
	long start = System.currentTimeMillis();
	int xe = ip.getWidth();
    int ye = ip.getHeight();
    int ncols=0;
    int pass=0;
    int sumcurr;
    int count;
    int color;

	//intialize arrays
	int[][] pixel = new int[xe][ye];
	int[][] pixel2 = new int[xe][ye];
	// The extra border of one pixel lets contour tracing read every neighbour without bounds
	// checks. dolabel zeroes that border.
	int[][] pixel0 = new int[xe+2][ye+2];



	//copy image into the padded array and label it
	for(int y=0;y<ye;y++) for(int x=0;x<xe;x++) pixel0[x+1][y+1]=ip.getPixel(x,y) ;
	// After this call, background is 0 and each domain holds a label from 1 to 65531.
	dolabel(pixel0, xe+2, ye+2);

	//restore image border
	for(int y=0;y<ye;y++)
		for(int x=0;x<xe;x++){
			pixel2[x][y]=pixel0[x+1][y+1];
			pixel[x][y]=pixel2[x][y];
		}

	//max colors labels
	for(int y=0;y<ye;y++)
		for(int x=0;x<xe;x++)
			if(pixel[x][y]>ncols)ncols=pixel[x][y];

	//number of pixels in each color
	int[] currp=new int[ncols];

	//set to 1 all labels
	for(color=0;color<ncols;color++)currp[color]=1;

	int xm1,xp1,ym1,yp1;
	boolean ok;

	sumcurr=1;
	while(sumcurr>0){
		pass++;
		// pixel2 is refreshed after each colour, so later colours in the same pass see the pixels
		// just claimed by earlier ones.
		for(color=1;color<=ncols;color++){
			if(currp[color-1]>0){
				IJ.showStatus("Dilating: "+pass+"  Label: "+color);
				count=0;
				// Only interior pixels are candidates. The outermost row and column of the image
				// keep their value.
				for(int y=1; y<ye-1; y++){
					ym1=y-1; yp1=y+1;
					for(int x=1; x<xe-1; x++){
						//if pixel is black
						if(pixel2[x][y]==0){
							xm1=x-1; xp1=x+1;
							//look at neighbours pixels
							if ((pixel2[x][yp1]+pixel2[x][ym1]+pixel2[xp1][y]+
								pixel2[xm1][y]+pixel2[xp1][yp1]+
								pixel2[xm1][ym1]+pixel2[xp1][ym1]+pixel2[xm1][yp1])>0) {
									// A pixel is claimed only if every labelled 8-neighbour
									// already has this colour. Two domains therefore never touch,
									// and at least one background pixel stays between them.
									ok=true;
									if(pixel2[x][yp1]>0){if(pixel2[x][yp1]!=color)ok=false;}
									if(pixel2[x][ym1]>0){if(pixel2[x][ym1]!=color)ok=false;}
									if(pixel2[xp1][y]>0){if(pixel2[xp1][y]!=color)ok=false;}
									if(pixel2[xm1][y]>0){if(pixel2[xm1][y]!=color)ok=false;}
									if(pixel2[xp1][yp1]>0){if(pixel2[xp1][yp1]!=color)ok=false;}
									if(pixel2[xm1][ym1]>0){if(pixel2[xm1][ym1]!=color)ok=false;}
									if(pixel2[xp1][ym1]>0){if(pixel2[xp1][ym1]!=color)ok=false;}
									if(pixel2[xm1][yp1]>0){if(pixel2[xm1][yp1]!=color)ok=false;}

									if(pixel[x][yp1]>0){if(pixel[x][yp1]!=color)ok=false;}
									if(pixel[x][ym1]>0){if(pixel[x][ym1]!=color)ok=false;}
									if(pixel[xp1][y]>0){if(pixel[xp1][y]!=color)ok=false;}
									if(pixel[xm1][y]>0){if(pixel[xm1][y]!=color)ok=false;}
									if(pixel[xp1][yp1]>0){if(pixel[xp1][yp1]!=color)ok=false;}
									if(pixel[xm1][ym1]>0){if(pixel[xm1][ym1]!=color)ok=false;}
									if(pixel[xp1][ym1]>0){if(pixel[xp1][ym1]!=color)ok=false;}
									if(pixel[xm1][yp1]>0){if(pixel[xm1][yp1]!=color)ok=false;}

									//if all neighbours are of the same "color" (or black), set pixel to "color"
									if(ok){
										pixel[x][y]=color ;
										count++;
										}
									}//if all color
								}//if neighbour
							}//for x
						}//for y
					//restore image
					for (int x=0;x<xe;x++)
						for(int y=0;y<ye;y++)
							pixel2[x][y]=pixel[x][y] ;
					// A count of 0 makes this colour skipped in every later pass.
					currp[color-1]=count;
				}//of (currp[color-1]>0)
			}//for color
		// With iterations = N, the loop stops after exactly N passes.
		if (pass==iterations)break;//end on all domains
    	//count number of pixels modified
		sumcurr=0;
		// The loop ends once a whole pass grows no colour.
		for(color=0;color<ncols;color++)sumcurr+=currp[color];
		}//while


	// Show the image
	if(doIwhite){
		 for(int y=0; y<ye; y++) for(int x=0; x<xe; x++) ip.putPixel(x, y, (255)*pixel2[x][y]);
		}else{
		 for(int y=0; y<ye; y++) for(int x=0; x<xe; x++) ip.putPixel(x, y, 255-(255*pixel2[x][y]));
		}

	// Label the domains
    if(doIlabel){
		// A 16-bit image holds values up to 65535, so every label from 1 to 65531 is written
		// unchanged.
		IJ.run("New...","name='Domains' type='16-bit' fill='Black' width="+xe+" height="+ye);
    	ImagePlus imp2 =WindowManager.getCurrentImage();
		ImageProcessor ip2 = imp2.getProcessor();
		for(int y=0; y<ye; y++)
			for(int x=0; x<xe; x++)
				ip2.putPixel(x, y, pixel2[x][y]);
    	IJ.resetMinAndMax();
    }

	IJ.showStatus(IJ.d2s((System.currentTimeMillis()-start)/1000.0,2)+" seconds");

}

/**
 * Labels the 8-connected white figures in place. 255 * 257 = 65535 marks unvisited foreground, and
 * 65534 marks the figure being traced. Final labels 1 to 65531 never collide with these two
 * markers.
 */
void dolabel(int[][]pixel0, int xe, int ye){
	int i,j, fig, cflag, px, py;
	int lx,rx, col;
	// xd/yd are the eight neighbour offsets in clockwise order. g gives the direction to resume
	// from after a step.
	int[] xd={1,1,1,0,-1,-1,-1,0};
	int[] yd={-1,0,1,1,1,0,-1,-1};
	int[] g={6,0,0,2,2,4,4,6};
	int x1,y1;
	int q;
	int uy,dy;
	boolean b;

	// The inversion changes only this padded copy, not the image.
	if(!doIwhite){	//this function works only if foreground is white
		for(j=1; j<ye-1; j++)
			for(i=1; i<xe-1; i++)
				pixel0[i][j]= 255 - pixel0[i][j] ;
		}

	for(j=1; j<ye-1; j++)
		for(i=1; i<xe-1; i++)
			pixel0[i][j]*=257;

	//make border pixels zero
	for(j=0;j<ye; j++){pixel0[0][j]=0; pixel0[xe-1][j]=0; }
	for(i=0;i<xe; i++){pixel0[i][0]=0; pixel0[i][ye-1]=0; }

	fig=0;

	for(j=1;j<ye-1; j++){
		for(i=1;i<xe-1; i++){
			// Raster order makes this the top-left pixel of its figure, so uy starts at j. lx and
			// rx start at opposite extremes so the min/max updates work.
			if(pixel0[i][j]==65535){//find a white pixel
				x1=i; y1=j; //(x1,y1) so that This is the left tip of the fig
				uy=j;
				dy=1;
				rx=1;
				lx=xe-1;//for holding back-up
				// is the white pixel is alone ?
				if((pixel0[i+1][j]+pixel0[i][j+1]+pixel0[i-1][j+1]+pixel0[i+1][j+1])!=0){
					// NO
					x1=i; y1=j;	//(x1,y1) so that This is the left tip of the fig
					pixel0[i][j]=65534;
					q=0;
					//contour tracing to find black pixels, neigbourzeroes are 65535
					do{
						if(pixel0[x1+xd[q]][y1+yd[q]]>0){
							x1+=xd[q]; y1+=yd[q];
							pixel0[x1][y1]=65534;
							if(x1>rx)rx=x1;
							if(x1<lx)lx=x1;
							if(y1>dy)dy=y1;
							if(y1<uy)uy=y1;
							q=g[q];//keep on tracing
							//end on same pixel of start
							if((x1==i)&&(y1==j)&&(pixel0[i-1][j+1]!=65535))break;
						}else{//if
							q=(q+1)%8;//backup to black pixel
						}
					}while(true);

					// Forward and backward sweeps over the bounding box repeat until no change.
					// They spread 65534 to pixels the contour trace missed.
					cflag=1;
					while(cflag==1){
						cflag=0;
						//upward scan
						for(py=uy+1;py<dy;py++){
							for(px=lx+1;px<rx;px++){
								if(pixel0[px][py]==65535){
									if((pixel0[px-1][py-1]== 65534)||(pixel0[px][py-1]== 65534)||(pixel0[px+1][py-1]== 65534)||(pixel0[px-1][py]== 65534)){
										pixel0[px][py]=65534;
										cflag=1 ;
									}
								}//if immediate left or up is non zero
							}//for px
						}//for py

					//downward scan
					for(py=dy-1;py>=uy;py--){
						for(px=rx-1;px>=lx;px--){
							if(pixel0[px][py]==65535){
								if((pixel0[px+1][py]==65534)||(pixel0[px+1][py+1]==65534)||(pixel0[px][py+1]==65534)||(pixel0[px-1][py+1]==65534)){
									pixel0[px][py]=65534;
									cflag=1;
									}
								}//if immediate left or up is non zero
							}//for px
						}//for py
					}//while (cflag==1)

					// re-fill the figure with a new color
					col=(fig % 65531)+1;//colors 1 to 65531
					for(py=uy;py<=dy;py++)
						for(px=lx;px<=rx;px++){
							 if(pixel0[px][py]==65534)
							 pixel0[px][py]=col;
							 }
					fig++;

				}else{//if alone pixel:
				pixel0[i][j]=(fig % 65531)+1;
				fig++;
				}
			}
		}
	}
}

	/**
	 * Show a dialog box
	 */
	void showAbout() {
		IJ.showMessage("About BinaryDilateNoMerge8_...",
		"BinaryDilateNoMerge8_ by A. Developer,  a.developer@mail.example\n"+
		"ImageJ plugin for morphological dilation (8 neighbours) of a binary image\n"+
		"without merging.\n"+
		"Dilates the entire image, (processes borders Ok) and can label the domains\n"+
		"using 65530 different colours (1 to 65531).\n"+
		"The algorithm is quite slow, so please let me know of any speedups!");
	}


}
