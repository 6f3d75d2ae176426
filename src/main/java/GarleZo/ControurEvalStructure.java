/*
 * Holds fields only: three image names and a count of differing pixels.
 */
package GarleZo;

public class ControurEvalStructure {
	String ImDiff;
	String ImSource;
	String ImGT;
	double DiffPixels;

	public ControurEvalStructure(){
	}
	
	}
