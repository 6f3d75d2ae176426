/*
 * Picks an image through a dialog, runs ImageLineGraph chaining on it, then polygonises the
 * resulting ".gom" chain file with parameter 20.0.
 */
package GarleZo;

import FennoRen.HandlingImage;

import psi.ipl.ImageLineGraph;

public class PolygoApprox {
	public static void main(String[] args) {
			String im = new HandlingImage().ChooseImageGui();
			new PolygoApprox().WritePolyApprox(im, "./Output/IloPolygo");
	
			System.out.println("fin");
	}
	public void WritePolyApprox(String Imsource, String out){
		new ImageLineGraph().imageChaining(Imsource,out+"chaining");
		// Must follow imageChaining, since it reads that call's output name with ".gom" appended.
		new ImageLineGraph().mdPolygonisation(out+"chaining"+".gom", 20.0, out+"polygo");
	}

}
