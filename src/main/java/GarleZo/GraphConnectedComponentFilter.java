/*
 * Wraps a RegionManagerFastBlackAndWhite built over a black-and-white image, so that its regions
 * can be merged, pruned by clustering, or split into text and non-text. Each constructor can first
 * run RLSA with the given horizontal and vertical lengths. The first constructor then inverts and
 * binarizes the image and labels it itself with ImageLabel. The second binarizes, then inverts,
 * and uses the label image it is given. The public methods change RMF in place and write their
 * clustering data under ./Output. The main method applies TextRemover and then TextOnly to every
 * file in a chosen directory, building a fresh filter for each pass.
 */
package GarleZo;

import FennoRen.HandlingImage;

import JalroVel.RegionManagerFastBlackAndWhite;

import java.io.File;

import javax.media.jai.PlanarImage;

import rom.GuiDirectoryChooser;
import rom.ImageProcessingPkg.Binaryzation;
import rom.RLSAPkg.RomRlsa;

public class GraphConnectedComponentFilter{
		
public RegionManagerFastBlackAndWhite RMF;
			
	public GraphConnectedComponentFilter(PlanarImage BWImage,boolean processrlsa,int valh, int valv) throws Exception{
		
		
		 
		 
		if(processrlsa){
		
			RomRlsa RR=new RomRlsa(BWImage, valh, valv);
			
			 BWImage=RR.RLSA;}
		
			
		PlanarImage BWImageInverse=new HandlingImage().InvertBW(BWImage);
		 BWImageInverse=new Binaryzation().Binaryzation(BWImageInverse);
		  
		ImageLabel IL =new ImageLabel(BWImageInverse);
		  RMF=new RegionManagerFastBlackAndWhite(IL.ImLabel,BWImageInverse);

	}
	
	public GraphConnectedComponentFilter(PlanarImage BWImage,PlanarImage imlabel,boolean processrlsa,int valh, int valv) throws Exception{
				
		 if(processrlsa){
		
			RomRlsa RR=new RomRlsa(BWImage, valh, valv);
			
			 BWImage=RR.RLSA;}
		
		 BWImage=new Binaryzation().Binaryzation(BWImage);
			
		PlanarImage BWImageInverse=new HandlingImage().InvertBW(BWImage);
		 RMF=new RegionManagerFastBlackAndWhite(imlabel,BWImageInverse);

	}
	/**
	 *Merge Close CC. 
	 */
	public  void MergeCloseCC(double dist,int SubSampling) throws Exception{
		             // The spatial graph's node and edge lists are emptied, then its node list is
		             // replaced by the adjacency graph's node list, so both graphs share one list
		             // object afterwards.
		             RMF.SpatialGraph.LstNode.clear();
					RMF.SpatialGraph.LstEdge.clear();
					RMF.SpatialGraph.LstNode=RMF.RAG.LstNode;
		             RMF.BuildSpatialGraphFromRAGEdgeClosest(100, SubSampling);
		           
					RMF.MergeRegionInSpatialGraph(Integer.MAX_VALUE, dist,1);
		
	}

	/**
	 * Deletes regions with few points, then with small density and small surface while more than one region is left.
	 */
	public  void DeletePoorRegions(int k,int nblayer) throws Exception{
		
		
		RMF.DeleteFewPointsRegionClustering("./Output/data.arff", k, nblayer);
                 // Each later pass runs only while more than one region remains, so a single
                 // surviving region is not clustered again.
                 if(RMF.Regions.size()>1)
			RMF.DeleteSmallDensityRegionClustering("./Output/data.arff", k,nblayer); 
			if(RMF.Regions.size()>1)
			RMF.DeleteSmallSurfaceRegionClustering("./Output/data.arff", k,nblayer);
		
	}
	public  void DeleteFewPointsRegions() throws Exception{
		
		 RMF.DeleteFewPointsRegionClustering("./Output/data.arff", 2, 1);
		
	}
	public  void DeleteSmallSurfacesRegions() throws Exception{
		
		 RMF.DeleteSmallSurfaceRegionClustering("./Output/data.arff", 2, 1);
		
	} 
	
	public static void main(String args[]) throws Exception{
		
		new HandlingImage().RegisterOperators();
		File dir =new GuiDirectoryChooser().GetDirectory().getSelectedFile();
	       
		System.out.println(dir);
		
		File[] files=dir.listFiles();
		
		for(int i=0;i<files.length;i++){
			String f=files[i].getAbsolutePath();
									// Any exception for a file is caught and ignored, so the loop
									// moves on to the next file.
									try{		

			PlanarImage im=null;	

			im=new HandlingImage().ReadImage(f);
			
			GraphConnectedComponentFilter GCC=new GraphConnectedComponentFilter(im,true,2,2);
			
			GCC.TextRemover();
			
			
			GCC.RMF.WriteSegmentedImageBlackWhite(f+"TextFree.tif");
			
			GCC=new GraphConnectedComponentFilter(im,true,2,2);
			
			GCC.TextOnly();
			
			GCC.RMF.WriteSegmentedImageBlackWhite(f+"TextOnly.tif");
			
									}catch(Exception e){};
		
		}
		
	}
	
	public void TextOnly() throws Exception{
		
		int nbcluster=100;
		boolean[] tabtokeep=new boolean[nbcluster];
		for(int i=0;i<tabtokeep.length;i++){
			tabtokeep[i]=false;
			
		}
		
		
		// All 100 clusters are marked to keep, replacing the false values set just above.
		for (int i=0;i<tabtokeep.length;i++){
			
			tabtokeep[i]=true;
			
		}
		
		
		RMF.ClusteringText("./Output/text.arff",  nbcluster, tabtokeep);
		
	}

	public void DeleteSmallSurfacesRegions(int k, int nblayer) throws Exception {
		 if(RMF.Regions.size()>1)
		RMF.DeleteSmallSurfaceRegionClustering("./Output/data.arff",k,nblayer);
		
	}


	public void DeleteFewPointsRegions(int k, int nblayer)throws Exception {
		if(RMF.Regions.size()>1)
		RMF.DeleteFewPointsRegionClustering("./Output/data.arff", k,nblayer);
	}
	
	
	public void TextRemover() throws Exception{
		
		int nbcluster=100;
		boolean[] tabtokeep=new boolean[nbcluster];
		for(int i=0;i<tabtokeep.length;i++){
			tabtokeep[i]=false;
			
		}
		
		
		//Delete Text.
		
		
		
		tabtokeep[99]=true;
		
		
		RMF.ClusteringText("./Output/text.arff",  nbcluster, tabtokeep);
		
	}
	
}
