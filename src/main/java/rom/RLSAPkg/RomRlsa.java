/*
 * Runs ProjectionProfiles on an image with two run-length thresholds and keeps its RLSA image;
 * main binarizes a chosen image and writes the result with thresholds 40 and 0 to toto.tif.
 */
package rom.RLSAPkg;

import FennoRen.HandlingImage;

import javax.media.jai.PlanarImage;

import rom.ImageProcessingPkg.Binaryzation;

public class RomRlsa  
{
	public PlanarImage RLSA;
	public RomRlsa(PlanarImage orig,int valh,int valv)
	{
		ProjectionProfiles PP=new ProjectionProfiles(orig, valh, valv);
		RLSA=PP.RLSA;
	}

	public static void main(String[] args) 
	{
		
		new HandlingImage().RegisterOperators();
		String im=new HandlingImage().ChooseImageGui();
		PlanarImage pl=new HandlingImage().ReadImage(im);
		pl=new Binaryzation().Binaryzation(pl);
		new HandlingImage().WriteImage(new RomRlsa(pl,40,0).RLSA,"toto.tif");
	}
	

}
