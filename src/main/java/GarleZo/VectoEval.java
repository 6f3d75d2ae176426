/*
 * Compares a vectorised binary image against a ground-truth binary image. It builds their
 * symmetric difference from two one-sided subtractions followed by an addition. It then counts the
 * differing pixels, stores the count in DiffPixel, and divides it by the number of set pixels in
 * the ground truth to give DiffPixelNorma.
 */
package GarleZo;

import FennoRen.HandlingImage;

import java.awt.image.WritableRaster;

import javax.media.jai.PlanarImage;

import rom.ImageProcessingPkg.Binaryzation;
import rom.Tools;

// Cette classe sers à évaluer les deux images l'une avec l'autre

public class VectoEval {

	public double DiffPixelNorma;
	public double DiffPixel;
	public PlanarImage Imdiff;

	public VectoEval(PlanarImage Vecto, PlanarImage GT)
	{
		//---------------------------------------------------------
		// Les deux images doivent être de la même taille...
		
		int Width =Vecto.getWidth();
		int Height=Vecto.getHeight();
		
		// A size mismatch only prints a message and waits for console input. Processing then
		// continues.
		if(Width!=GT.getWidth()){
			System.out.println("Dimension Wrong : "+Width+"   "+GT.getWidth());
			new Tools().ReadConsole();
		}
		if(Height!=GT.getHeight()){
			System.out.println("Dimension Wrong : "+Height+"   "+GT.getHeight());
			new Tools().ReadConsole();
		}
		//--------------------
		
				PlanarImage Imdiff1 = new HandlingImage().SubstractBinaryImages_OneIsInfo(Vecto, GT);
		PlanarImage Imdiff2 = new HandlingImage().SubstractBinaryImages_OneIsInfo(GT,Vecto);
		Imdiff= new HandlingImage().AddBinaryImagesOne(Imdiff1,Imdiff2);

		int Nomalisation=CountNBOne(GT);
				int diff=CountNBOne(Imdiff);
				DiffPixel=diff;
		// Example: 50 differing pixels against 200 set ground-truth pixels gives 0.25. With no set
		// pixels in the ground truth, the result is Infinity, or NaN when diff is also 0.
		DiffPixelNorma=(double)diff/Nomalisation;
		System.out.println("Diff : "+DiffPixel+" Norma="+Nomalisation+"  diff="+diff);
	}
	private int CountNBOne(PlanarImage gt) {
		WritableRaster R1= gt.getAsBufferedImage().getRaster();
		int count=0;
		int[] tabnull = (int[]) null;
		for(int x=0;x<R1.getWidth();x++){
			for(int y=0;y<R1.getHeight();y++){
				int[] rgb = R1.getPixel(x, y, tabnull);
				// A pixel counts as set only when its first band equals exactly 1, which is the
				// value expected after binarisation.
				if(rgb[0]==1){
					count++;
				} 
				
			}
		}
		
		return count;
	}
	public static void main(String args[]){
		String imvecto=new HandlingImage().ChooseImageGui();
		PlanarImage vecto=new HandlingImage().ReadImage(imvecto);
		String imGT=new HandlingImage().ChooseImageGui();
		PlanarImage GT=new HandlingImage().ReadImage(imGT);
		new Binaryzation();
		// Both images are binarised before comparison, so CountNBOne sees 0/1 data.
		new VectoEval(new Binaryzation().Binaryzation(vecto),new Binaryzation().Binaryzation(GT));
	}
}
