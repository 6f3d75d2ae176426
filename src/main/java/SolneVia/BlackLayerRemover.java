package SolneVia;

import FennoRen.HandlingImage;

import ij.ImagePlus;
import ij.io.FileSaver;

import java.util.ArrayList;

import rom.FileManagment.DirectoryManager;
import rom.ImageProcessingPkg.PixelLight;

/**
 * This class performs the removing of the black layer around an image
 */
public class BlackLayerRemover  {
	//Image to be treated
	public ImagePlus IP;
	private String img;
	private int bordersize=2;
	private int masksize=1;
	//Treated image
	public ImagePlus out;
	// Threshold value
	private int SEUIL_ALP;
	public BlackLayerRemover(String img) {
		ImagePlus IP=new ImagePlus(img);
		this.IP=IP;
		this.img=img;
		this.out=new ImagePlus();
		// out starts as a full copy of the input, so pixels within bordersize of an edge, which
		// run() never writes, keep their input values.
		out.setProcessor("out", IP.getProcessor().crop());
		SEUIL_ALP=146;
	}
	/**
	 * Initializers.
	 * @param IP
	 */
	public BlackLayerRemover(ImagePlus IP) {
		this.IP=IP;
		this.img=img;
		this.out=new ImagePlus();
		out.setProcessor("out", IP.getProcessor().crop());
		SEUIL_ALP=146;
	}
	/**
	 * Initialization of the threshold 
	 * @param IP
	 * @param valnoire
	 */
	public BlackLayerRemover(ImagePlus IP,int valnoire) {
		this.IP=IP;
		this.img=img;
		this.out=new ImagePlus();
		out.setProcessor("out", IP.getProcessor().crop());
		SEUIL_ALP=valnoire;
	}
	/**
	 * Performs one iteration of the algorithm: For each pixel, it extracts its 3x3 neighborhood. Then, it sorts 
	 * the neighborhood according to the distance to the black color.  
	 */
	public void run() {
		double SeuilSelection=0;  double SeuilDH=10; 
		int colalpage=new HandlingImage().getIntColor(new int[]{SEUIL_ALP,SEUIL_ALP,SEUIL_ALP});
		PixelLight seuilalp=new PixelLight(0,0,colalpage);
		PixelLight blackcolor=new PixelLight(0,0,0);
		// With Euclidean RGB distance this is SEUIL_ALP*sqrt(3): 146 gives about 252.9, and 220
		// gives about 381.1.
		SeuilSelection=blackcolor.MakeL2DistInRGB(seuilalp);
		for (int x=bordersize;x<IP.getWidth()-bordersize;x++) {
			for (int y=bordersize;y<IP.getHeight()-bordersize;y++) {
				ArrayList<PixelLight> mask=getVec3x3(x,y,masksize);
				if (mask.size()!=9) System.out.println("erreur mask size");
				double TabNorm[]=new double[mask.size()];
				double DistDH[]=new double[mask.size()];
				int TabIndex[]=new int[mask.size()];
				for (int i=0;i<mask.size();i++) {
					PixelLight pixel=mask.get(i); 
					double d=pixel.MakeL2DistInRGB(blackcolor);
					TabNorm[i]=d;
					double dist=CalculDistanceDroite(pixel.GetRed(), pixel.GetGreen(), pixel.GetBlue()); 
					DistDH[i]=dist;
					TabIndex[i]=i;
				}
				/**
				 * Sorting step.
				 */
				for (int i=0;i<8;i++) {
					for(int j=i+1;j<9;j++) {
						if(TabNorm[j]<TabNorm[i]) {
							double  dTemp=TabNorm[i];
							TabNorm[i]=TabNorm[j];TabNorm[j]=dTemp;
							int sTemp=TabIndex[i];
							TabIndex[i]=TabIndex[j];TabIndex[j]=sTemp;
							dTemp=DistDH[i];
							DistDH[i]=DistDH[j]; DistDH[j]=dTemp;
						}
					}
				}
				/**
				 * Move to each pixel the color of the extremal middle one (Ienh)
				 */
				int index=0;double MaxDist=0.0;
				
				// The median is kept only if it is brighter than the threshold and more than
				// SeuilDH from the gray axis.
				if ((TabNorm[4]>SeuilSelection) && (DistDH[4]>SeuilDH)){
					index=TabIndex[4];
				}
				else{
					// Otherwise the pixel farthest from the gray axis among the five brightest is
					// taken; if all five lie on it, mask index 8 is used.
					index=8;
					for (int i=4;i<9;i++) {
						if(DistDH[i]>MaxDist){
							index=TabIndex[i];
							MaxDist=DistDH[i];
						}
					}
				}
				// Reads come from IP and writes go to out, so one pass sees only its own input.
				out.getProcessor().set(x, y, mask.get(index).GetIntColor());
				
			}
		}
	}
	
	/**
	 * This method allows to extract the nxn neighborhood
	 * @param curx
	 * @param cury
	 * @param masksize
	 * @return
	 */
	private ArrayList<PixelLight> getVec3x3(int curx, int cury, int masksize) {
		// The order is x outer, y inner, so index 4 is the centre pixel and index 8 is
		// (curx+1,cury+1).
		ArrayList<PixelLight> L=new ArrayList<PixelLight>();
		for (int x=-masksize;x<=masksize;x++) {
			for (int y=-masksize;y<=masksize;y++) {
				int[] curp=IP.getProcessor().getPixel(curx+x, cury+y, null);
				int col=new HandlingImage().getIntColor(curp);
				PixelLight p=new PixelLight(curx+x, cury+y,col); 
				L.add(p);
			}
		}
		return L;
	}


	/**
	 * Computes the distance between the straight line that starts at the black color 
	 * and ends on the white color, and the pixel (r,g,b). Then, this distance is used combined 
	 * with the norm in order to have a more robust sorting.
	 * @param r
	 * @param g
	 * @param b
	 * @return
	 */
	double  CalculDistanceDroite(double r,double g,double b) {
		double X1=255.0,  Y1=255.0,  Z1=255.0;
		double X2=0.0,  Y2=0.0,  Z2=0.0;
		double X3=(double)r,  Y3=(double)g,  Z3=(double)b; 

		double D1 = Math.sqrt((X1-X2)*(X1-X2)+(Y1-Y2)*(Y1-Y2)+(Z1-Z2)*(Z1-Z2));
         double D2 = Math.sqrt((X1-X3)*(X1-X3)+(Y1-Y3)*(Y1-Y3)+(Z1-Z3)*(Z1-Z3));
         double D3 = Math.sqrt((X2-X3)*(X2-X3)+(Y2-Y3)*(Y2-Y3)+(Z2-Z3)*(Z2-Z3));
         // This is the projection length onto the black-white diagonal by the law of cosines;
         // (255,0,0) gives M2 about 147.2, foot (85,85,85) and DH about 208.2, and grays give 0.
         double M2 = (D1*D1 + D3*D3 - D2*D2)/(2*D1);
         double XH = X2 + (X1-X2)*M2/D1;
         double YH = Y2 + (Y1-Y2)*M2/D1;
         double ZH = Z2 + (Z1-Z2)*M2/D1;
         double DH = Math.sqrt((XH-X3)*(XH-X3)+(YH-Y3)*(YH-Y3)+(ZH-Z3)*(ZH-Z3));
         
         return DH;

	}
	/**
	 * This method allows to execute N times the algorithm one after the others in order to have better results 
	 * specially when the black layer is thick.
	 * @param N
	 * @return
	 */
	public ImagePlus ComputeNIteration(int N) {

		for (int i=0;i<N;i++) {
			run();
			// The next pass reads this result, and IP is the caller's image, so it is changed in
			// place.
			IP.setProcessor("nn", out.getProcessor().crop());
		}
		return IP;
	}
	public static void main(String[] args) {
		String s=new DirectoryManager().ChooseFileGuiAWT();
		
		ImagePlus im=new ImagePlus(s);
		new FileSaver(im).saveAsTiff("out_0.tif");
		for (int i=1;i<8;i++){
			// im is changed by every run, so out_i holds the result of 1+2+...+i passes; out_3,
			// for example, comes after six.
			BlackLayerRemover lll=new BlackLayerRemover(im, 220);
			ImagePlus np=lll.ComputeNIteration(i);
			System.out.println(i);
			new FileSaver(np).saveAsTiff("out_"+i+".tif");
		}
	}
}
