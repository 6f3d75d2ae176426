/*
 * Makes a gray or colour image binary and passes it through ConnectedComponentFilter, keeping that
 * filter's output in ImWithoutBigcc, which getFilteredImage returns. Both constructors first
 * invert the input's colours; they differ only in how the inverted image becomes binary.
 */
package GarleZo;

import FennoRen.HandlingImage;

import javax.media.jai.PlanarImage;

import rom.ImageProcessingPkg.Binaryzation;

public class FilterConnectedComponents {
public PlanarImage ImWithoutBigcc;
/**
 * Binarizes the inverted gray image with the given threshold and filters its connected components.
 * @param ImGradXY
 * @param Threshold
 */
	public FilterConnectedComponents(PlanarImage ImGradXY,int Threshold){
		
		PlanarImage ImGradXYinverse=new HandlingImage().InverColour(ImGradXY);
		int[] binary=null;
		
		
		 // The inverted image is converted to gray, flattened to an array and thresholded with
		 // Threshold, using the source width to lay out the rows.
		 binary=new HandlingImage().GrayToBinary(new HandlingImage().ImageToArray(new HandlingImage().colorToGray(ImGradXYinverse)), ImGradXY.getWidth(), Threshold);
		 
		
		
		PlanarImage binaryinverse=new HandlingImage().ArrayToImageBinary(binary, ImGradXY.getWidth(), ImGradXY.getHeight());
		 binaryinverse=new Binaryzation().Binaryzation(binaryinverse);
		 ConnectedComponentFilter LabelingBeforeFiltering=new ConnectedComponentFilter(binaryinverse);
		 ImWithoutBigcc=LabelingBeforeFiltering.ImLabel;
	}
    public FilterConnectedComponents(PlanarImage ImGradXY,boolean binarytest){
		
		PlanarImage ImGradXYinverse=new HandlingImage().InverColour(ImGradXY);
		int[] binary=null;
		
		// When binarytest is true, the inverted pixels are taken as already binary and only
		// repacked before Binaryzation; otherwise Binaryzation is applied directly to the inverted
		// image.
		if(binarytest)
		 {binary=new HandlingImage().ImageToArray(ImGradXYinverse);
		 PlanarImage binaryinverse=new HandlingImage().ArrayToImageBinary(binary, ImGradXY.getWidth(), ImGradXY.getHeight());
		 binaryinverse=new Binaryzation().Binaryzation(binaryinverse);
		 ConnectedComponentFilter LabelingBeforeFiltering=new ConnectedComponentFilter(binaryinverse);
		 ImWithoutBigcc=LabelingBeforeFiltering.ImLabel;
		 }
		 else{
		 PlanarImage binaryinverse=new Binaryzation().Binaryzation(ImGradXYinverse);
		 ConnectedComponentFilter LabelingBeforeFiltering=new ConnectedComponentFilter(binaryinverse);
		 ImWithoutBigcc=LabelingBeforeFiltering.ImLabel;
		 }
		
	}
	public PlanarImage getFilteredImage(){
		return ImWithoutBigcc;
	}
	public static void main(String args[]){
		
		
		
	}
}
