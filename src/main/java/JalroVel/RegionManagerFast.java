/*
 * Turns a label image, whose pixel colours encode integer region ids, and a matching source image
 * into a set of regions with adjacency and spatial graphs that can be merged, pruned, rendered and
 * exported as SVG. The constructor scans both images once, filling Regions and adding one node per
 * region to RAG and SpatialGraph. BuilEdgesOfdAdjacencyGraph and the BuildSpatialGraph methods add
 * edges, and the merge and delete methods fold or drop regions while recording redirections in the
 * shared Labels array. The rendering and export methods read the label image again and map each
 * pixel through Labels to a surviving region. Labels must be flattened after merging before a
 * single Labels[label] lookup gives the final region, and the merge and delete loops do that at
 * their end.
 */
package JalroVel;

import GardeTro.Contour;
import GardeTro.Freeman;

import FennoRen.HandlingImage;

import ij.ImagePlus;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.media.jai.PlanarImage;
import javax.swing.JProgressBar;

import psi.ipl.ImageLine;
import psi.ipl.ImageLineGraph;

import rom.ImageProcessingPkg.Binaryzation;
import rom.ImageProcessingPkg.PixelLight;
import rom.Pair;
import rom.RomExceptionPkg.RomException;
import rom.RomGraphPkg.RomEdgeNominal;
import rom.RomGraphPkg.RomGraphNominal;
import rom.RomGraphPkg.RomNodeNominal;
import rom.Tools;

public class RegionManagerFast
{
	/**
	 * Maps the decimal string of a region id to its RegionFast, so every lookup must use id+""
	 * rather than the int.
	 */
	public Hashtable Regions;
	/**
	 * Region adjacency graph; edges built by BuilEdgesOfdAdjacencyGraph carry the mean-colour
	 * distance between the two regions as a string label.
	 */
	public RomGraphNominal  RAG;
	/**
	 * Receives the same node objects as RAG through AddRegion, and the BuildSpatialGraph methods
	 * also make it share RAG's node table; its edge labels hold barycentre distances.
	 */
	public RomGraphNominal  SpatialGraph;

	public int Width=0;
	public int Height=0;

	public PlanarImage ImLabel;
	public PlanarImage ImSource;
	/**
	 * Parent array indexed by label value: Labels[i]==i marks a surviving root, and a merge sets
	 * Labels[old] to the absorbing root so that reduce can follow the chain.
	 */
	public int[] Labels;
	

	/**
	 * Labels starts as the identity, so every label is its own root until a merge redirects it;
	 * MakeNodesAndRegions then builds all regions in a single pass.
	 */
	public RegionManagerFast(PlanarImage LabelImage,PlanarImage imsource)
	{
		ImLabel=LabelImage;
		ImSource=imsource;	
		Regions=new Hashtable();	
		RAG=new RomGraphNominal(false);
		SpatialGraph=new RomGraphNominal(false);
		Width=LabelImage.getWidth();
		Height=LabelImage.getHeight();
		// Label values read from pixels index this array, so they must stay below Height*Width/2;
		// for a 100x80 image that means labels 0 to 3999.
		Labels=new int[(Height*Width)/2];
		for (int i=0;i<Labels.length;i++)
			Labels[i]=i;
		MakeNodesAndRegions();	
	}

	/**
	 * Rebuilds Labels with one identity entry per distinct colour in the label image, using a
	 * Hashtable as a set. Indexing by value requires the distinct labels to be exactly 0..n-1.
	 */
	private void FindLabels()
	{
		Hashtable labs=new Hashtable();
		int [] tabrgb;
		int [] tabnull=(int [])null;
		WritableRaster Raster=ImLabel.getAsBufferedImage().getRaster();
		
		for(int x = 0; x < Raster.getWidth(); x++)
		{
			for(int y = 0; y < Raster.getHeight(); y++)
			{						
				tabrgb = Raster.getPixel(x, y, tabnull);
				int col=(new HandlingImage()).getIntColor(tabrgb);
				labs.put(col+"","");
			}
		}
		Labels=new int[labs.size()];
		int count=0;
		Enumeration en=labs.keys();
		while (en.hasMoreElements())
		{
			int val=Integer.parseInt(en.nextElement()+"");
			Labels[val]=val;
			count++;
		}
	}
	
	/**
	 * Scans column by column (x outer, y inner); each pixel's label is read from the label raster
	 * and its colour from the source. Pixels labelled 0 first take a nonzero label from the
	 * not-yet-visited window to their lower right; failing that, they take one from the full
	 * window around them. The new label is written back into the raster so later windows see it.
	 * The pixel is then added to its region, and the region and its nodes are created the first
	 * time a label appears.
	 */
	public void MakeNodesAndRegions()
	{
		int [] tabrgb;
		int [] tabnull=(int [])null;
		BufferedImage image=ImLabel.getAsBufferedImage();
		WritableRaster imlabel=image.getRaster();
		// The source is only read, so the Raster returned by getData is enough here.
		Raster imagesource=ImSource.getAsBufferedImage().getData();	
		
		for(int x = 0; x < ImLabel.getWidth(); x++)
		{
			for(int y = 0; y < ImLabel.getHeight(); y++)
			{						
				tabrgb = imlabel.getPixel(x, y, tabnull);
				int curlabel=(new HandlingImage()).getIntColor(tabrgb);
				tabrgb = imagesource.getPixel(x, y, tabnull);
				// Sources with three or more bands are packed as RGB, while single-band sources
				// take the branch below, which repeats band 0.
				if (tabrgb.length>=3){
				
				if (curlabel==0){
					// Hashtable key order is unspecified, so the "first nonzero" label picked
					// below is whichever the enumeration yields first, not necessarily the nearest
					// pixel; the window also contains this pixel's own 0.
					int[] tab = getNeighborhoodFutur(imlabel, x, y, 3);
					int j=0;
					for(j=0;j<tab.length&&tab[j]==0;j++){}
					if (tab.length>j){
						curlabel=tab[j];
						// PixelLight is used here only to split the chosen label into the three
						// channel values written back into the label raster.
						PixelLight pp = new PixelLight(x,y,curlabel);
						tab = new int[3];
						tab[0] = pp.GetRed();
						tab[1] = pp.GetGreen();
						tab[2] = pp.GetBlue();
						imlabel.setPixel(x,y,tab);
					}
					else{
						// Fallback radius 3 covers a 7x7 window clipped to the image; if it holds
						// no nonzero label, the pixel keeps label 0 and 0 is still written back.
						tab = getNeighborhood(imlabel, x, y,3);
						for(j=0;j<tab.length&&tab[j]==0;j++){}
						curlabel=0;
						if (j<tab.length) curlabel=tab[j];
						
						PixelLight pp = new PixelLight(x,y,curlabel);
						tab = new int[3];
						tab[0] = pp.GetRed();
						tab[1] = pp.GetGreen();
						tab[2] = pp.GetBlue();
						imlabel.setPixel(x,y,tab);
					}
				}
				
				if (Regions.containsKey(curlabel+""))
				{
					RegionFast r=(RegionFast) Regions.get(curlabel+"");
					// Example: source bands {10,20,30} give 0x0A141E = 660510.
					int color = (tabrgb[0]<<16) | (tabrgb[1]<<8)  | tabrgb[2];
					PixelLight plight=new PixelLight(x,y,color);
					r.AddPixel(plight);
				}
				else
				{
					RegionFast r=new RegionFast(curlabel);
					r.Id=curlabel;
					int color = (tabrgb[0]<<16) | (tabrgb[1]<<8)  | tabrgb[2];
					PixelLight plight=new PixelLight(x,y,color);
					r.AddPixel(plight);
					AddRegion(r,r.Id);
				}}else{
					if (Regions.containsKey(curlabel+"")){				
					RegionFast r=(RegionFast) Regions.get(curlabel+"");
					// Gray source: band value 100 becomes 0x646464, so the pixel has equal
					// channels.
					int color = (tabrgb[0]<<16) | (tabrgb[0]<<8)  | tabrgb[0];
					PixelLight plight=new PixelLight(x,y,color);
					r.AddPixel(plight);
				}
				else
				{
					RegionFast r=new RegionFast(curlabel);
					r.Id=curlabel;
					int color = (tabrgb[0]<<16) | (tabrgb[0]<<8)  | tabrgb[0];
					PixelLight plight=new PixelLight(x,y,color);
					r.AddPixel(plight);
					AddRegion(r,r.Id);
				}}
			}
		}
		// The raster was edited in place, so the image is rewrapped to make ImLabel carry the
		// relabelled pixels.
		ImLabel=PlanarImage.wrapRenderedImage(image);
	}

	/**
	 * The same node object goes into both graphs, so a change made to the node through one graph
	 * is seen by the other.
	 */
	public void AddRegion(RegionFast r,int id)
	{
		r.Id=id;
		Regions.put(r.Id+"",r);
		RomNodeNominal N=new RomNodeNominal(Integer.parseInt(r.Id+""), r.RegionLabel); 
		RAG.AddNode(N);
		SpatialGraph.AddNode(N);
	}

	/**
	 * Clears RAG edges and every region's AdjaRegion, then rebuilds them. For each pixel at least
	 * border pixels from every edge, it compares the pixel's root label with the roots in its 3x3
	 * window. The first time a pair signature "a_b" is missing, it adds an edge labelled with the
	 * current mean-colour distance and records a Pair in both regions' AdjaRegion. Because labels
	 * pass through reduce, Labels must be consistent with Regions first.
	 */
	public void BuilEdgesOfdAdjacencyGraph()
	{	
		WritableRaster imlabel=ImLabel.getAsBufferedImage().getRaster();
		RAG.EdgeSignatures.clear();
		RAG.LstEdge.clear();
		
		Enumeration en=Regions.elements();
		while (en.hasMoreElements())
		{
			RegionFast re=(RegionFast)en.nextElement();
			re.AdjaRegion.clear();
		}
		
		int[] tabrgb;
		int[] tabnull=(int [])null;	
		int neighborhood=1;
		int border=2;
		int curlabel;
	
		for(int x = 0; x < ImLabel.getWidth(); x++)
		{
			for(int y = 0; y < ImLabel.getHeight(); y++)
			{					
				// With border 2 on a width of 100, only x from 2 to 97 are examined, so contacts
				// confined to the two outermost rows or columns produce no edge.
				if ((x-border)>=0 && (y-border)>=0 && (x+border)<Width && (y+border)<Height)
				{
					tabrgb = imlabel.getPixel(x, y, tabnull);	
					// reduce maps a label absorbed by an earlier merge to its surviving root, so
					// merged areas contribute edges under the new id.
					curlabel= reduce(getLabelFromPixe(tabrgb));
					int[] labels=getNeighborhood(imlabel,x,y,neighborhood);
					for(int i=0;i<labels.length;i++)
					{
						labels[i]=reduce(labels[i]);
						if (labels[i]!=curlabel)
						{
							if (!RAG.EdgeSignatures.containsKey(curlabel+"_"+labels[i])){
								RegionFast RegRef=(RegionFast)(Regions.get(curlabel+""));
								RegionFast Reg=(RegionFast)Regions.get(labels[i]+"");
	
								// Labels whose region was deleted are absent from Regions, so they
								// produce no edge.
								if (RegRef!=null && Reg!=null)
								{
									PixelLight pref=RegRef.getAverageColorFromStaticField();
									PixelLight p=Reg.getAverageColorFromStaticField();
								
									double dist=pref.ColorDistance(p);
		
									RomEdgeNominal E=new RomEdgeNominal(curlabel,labels[i],dist+"");
									RAG.AddEdge(E);
								
									Reg.AdjaRegion.put(new Pair(RegRef.Id,dist),"");
									RegRef.AdjaRegion.put(new Pair(Reg.Id, dist),"");
								}
							}
						}
					}
				}
			}
		}	
	}
	
	/**
	 * Packs the first three bands into a 24-bit int; for example, {0,1,2} gives 258. The array
	 * must have at least three entries.
	 */
	public int getLabelFromPixe(int[] tabrgb)
	{
		int red=tabrgb[0];
		int green=tabrgb[1];
		int blue=tabrgb[2];	
		int curlabel= red<<16 | green<<8 | blue ;	
		return curlabel;
	}
	
	/**
	 * Returns each distinct label in the (2r+1)x(2r+1) window clipped to the raster, including the
	 * centre pixel; Hashtable key order makes the array order unspecified.
	 */
	public int[] getNeighborhood(WritableRaster imlabel,int x,int y,int neighborhood)
	{
		Hashtable Neighborhood=new Hashtable();
		int[] tabnull=(int [])null;	
		
		for(int m=x-neighborhood;m<=x+neighborhood;m++){
			for(int n=y-neighborhood;n<=y+neighborhood;n++){
				if (m>=0 && n>=0 && m<imlabel.getWidth() && n<imlabel.getHeight())
				{											
						if (m==x && n==y)
						{
							int [] tabrgb = imlabel.getPixel(m, n, tabnull);	
							int label=getLabelFromPixe(tabrgb);
							Neighborhood.put(label+"","");
						}	
						else{
							int [] tabrgb = imlabel.getPixel(m, n, tabnull);	
							int label=getLabelFromPixe(tabrgb);
							Neighborhood.put(label+"","");
						}
				}
			}
		}

		int []labels=new int[Neighborhood.size()];
		Enumeration en=Neighborhood.keys();
		for(int i=0;i<labels.length;i++)
		labels[i]=(Integer.parseInt(en.nextElement()+""));
		return labels;
	}
	/**
	 * Window spans only (x,y) to (x+r,y+r), which in the column-major scan of MakeNodesAndRegions
	 * is this pixel plus pixels not yet relabelled; with r=3 that is up to 16 pixels.
	 */
	public int[] getNeighborhoodFutur(WritableRaster imlabel,int x,int y,int neighborhood)
	{
		Hashtable Neighborhood=new Hashtable();
		int[] tabnull=(int [])null;	
		
		for(int m=x;m<=x+neighborhood;m++){
			for(int n=y;n<=y+neighborhood;n++){
				if (m>=0 && n>=0 && m<imlabel.getWidth() && n<imlabel.getHeight())
				{											
						if (m==x && n==y)
						{
							int [] tabrgb = imlabel.getPixel(m, n, tabnull);	
							int label=getLabelFromPixe(tabrgb);
							Neighborhood.put(label+"","");
						}	
						else{
							int [] tabrgb = imlabel.getPixel(m, n, tabnull);	
							int label=getLabelFromPixe(tabrgb);
							Neighborhood.put(label+"","");
						}
				}
			}
		}

		int []labels=new int[Neighborhood.size()];
		Enumeration en=Neighborhood.keys();
		for(int i=0;i<labels.length;i++)
		labels[i]=(Integer.parseInt(en.nextElement()+""));
		return labels;
	}
	/**
	 * For each region smaller than size, merges it into its colour-closest neighbour when the
	 * distance is under colorthreshold. It then flattens Labels and rebuilds all RAG edges, so
	 * every later step sees the new mean colours. Each small region triggers a full edge rebuild.
	 */
	public void MergeRegionInRAG(int size,double colorthreshold) throws RomException
	{

		Enumeration en=Regions.elements();
		int count=0;
		int nbregionavant=Regions.size();
		int nbregionapres=Regions.size();
		while (en.hasMoreElements())
		{
			RegionFast r=(RegionFast)en.nextElement();	
			System.out.println(count+" on "+Regions.size());
			
			
			if (r.getSize()<size)
			{
				RomNodeNominal CurNode=RAG.GetNodeFromIdNode(r.Id);
				nbregionavant=Regions.size();
				MergeAdjacentRegion(RAG,CurNode,r,colorthreshold);
				// Flattening runs from the highest index down to 1, leaving Labels[0] as it is;
				// afterwards each entry points directly at its root.
				for (int i=Labels.length-1;i>0;i--)
					Labels[i]=reduce(i);
				BuilEdgesOfdAdjacencyGraph();
			
				nbregionapres=Regions.size();				
				// A merge removed an entry, so enumeration restarts from the first region; regions
				// already seen are visited again, and those no longer small are skipped by the
				// size test.
				if (nbregionavant!=nbregionapres)
					en=(Regions.elements());
				count++;
			}
		}
	}

	/**
	 * Like MergeRegionInRAG, but it decides from the stored edge labels, which are not recomputed
	 * after merges, and flattens Labels only once at the end.
	 */
	public void MergeRegionInRAGNoUpdate(int size,double colorthreshold) throws RomException
	{
		Enumeration en=Regions.elements();
		int count=0;
		int nbregionavant=Regions.size();
		int nbregionapres=Regions.size();
		
		while (en.hasMoreElements())
		{
			RegionFast r=(RegionFast)en.nextElement();	
			System.out.println(count+" on "+Regions.size());
			count++;			
			if (r.getSize()<size)
			{
				RomNodeNominal CurNode=RAG.GetNodeFromIdNode(r.Id);
				nbregionavant=Regions.size();
				// This overload absorbs the closest neighbour into CurRegion, the reverse of the
				// direction MergeAdjacentRegion uses.
				MergeAdjacentRegionNoUpdate(RAG,CurNode,r,size,colorthreshold);
				nbregionapres=Regions.size();				
				if (nbregionavant!=nbregionapres)
					en=(Regions.elements());
			}
			
		}
		for (int i=Labels.length-1;i>0;i--)
			Labels[i]=reduce(i);
	}
	
	/**
	 * Visits every region regardless of size and lets it absorb each neighbour whose stored edge
	 * distance is under the threshold.
	 */
	public void MergeRegionInRAGNoUpdate(double colorthreshold) throws RomException
	{
		Enumeration en=Regions.elements();
		int count=0;
		int nbregionavant=Regions.size();
		int nbregionapres=Regions.size();
		
		while (en.hasMoreElements())
		{
			RegionFast r=(RegionFast)en.nextElement();	
			System.out.println(count+" on "+Regions.size());
			count++;			
			RomNodeNominal CurNode=RAG.GetNodeFromIdNode(r.Id);
			MergeAdjacentRegionNoUpdate(RAG,CurNode,r,colorthreshold);				
			
			
		}
		for (int i=Labels.length-1;i>0;i--)
			Labels[i]=reduce(i);
	}

	/**
	 * Walks RAG nodes, and for each region below size scans its AdjaRegion pairs in the order
	 * given by AscendingSortPair, stopping at the first that still exists. The absorbing region
	 * only gets a larger bounding box and a Labels redirect; pixels are not moved by MergeRegion
	 * and graph nodes are left in place.
	 */
	public void MergeSmallRegionToItsClosest(int size) throws RomException{
		Enumeration en;
		int count=0;
		RomNodeNominal N1;		
		RegionFast R1,R2;
		int idn1,idr2;
		int N = RAG.GetNbNodes();
		
		en=RAG.LstNode.elements();
		while(en.hasMoreElements()){
			N1 = (RomNodeNominal)(en.nextElement());
			idn1 = N1.GetIdNode();
			R1 = (RegionFast)(Regions.get(idn1+""));
			if (R1.getSize()<size){
				ArrayList L=new ArrayList(R1.AdjaRegion.keySet());
				(new Tools()).AscendingSortPair(L);
				for(int i=0;i<L.size();i++){
					Pair p = (Pair) L.get(i);
					int idtmp = (int) p.getIndex();
					// A pair naming R1 itself leaves idr2 at -1, and looking up "-1" finds no
					// region, so that pair is skipped.
					idr2 = -1;
					if (idtmp!=idn1){idr2=idtmp;}
					R2 = (RegionFast)(Regions.get(idr2+""));
					if(R2!=null){
							if (R1.Xmin < R2.Xmin)
								R2.Xmin = R1.Xmin;
							if (R1.Ymin < R2.Ymin)
								R2.Ymin = R1.Ymin;
							if (R1.Xmax > R2.Xmax)
								R2.Xmax = R1.Xmax;
							if (R1.Ymax > R2.Ymax)
								R2.Ymax = R1.Ymax;
							Labels[R1.Id] = R2.Id;
							R2.AdjaRegion.remove(R1.Id+"");
							Regions.remove(R1.Id+"");
							// stop at the first (closest) existing neighbour
							i=L.size();
					}
				}
			}
			count++;
		}
		for (int i=Labels.length-1;i>0;i--)
			Labels[i]=reduce(i);
	}

	
	/**
	 * Recomputes the current mean-colour distance from CurRegion to the far endpoint of each
	 * adjacent edge. After sorting dist with index carried alongside, it merges CurRegion into
	 * index[0] when that distance is under the threshold. Missing nodes or regions print
	 * diagnostics and wait on ReadConsole.
	 */
	public void MergeAdjacentRegion(RomGraphNominal G,RomNodeNominal CurNode,RegionFast CurRegion,double colorproximitythreshold) throws RomException
	{
		PixelLight RefColour=CurRegion.getAverageColorFromStaticField();
		Hashtable AdjaEdges=G.GetAllEdgeAdjacentFromNode(CurNode);
		int index[] = new int[AdjaEdges.size()];
		double  dist[]=new double [AdjaEdges.size()];
		Enumeration en=AdjaEdges.elements();
		int i=0;
		RomEdgeNominal E;

		while (en.hasMoreElements())
		{
			E=(RomEdgeNominal)en.nextElement();

			// LstNode is keyed by node id, so an edge still pointing at a deleted node yields null
			// here.
			RomNodeNominal NodeSource=(RomNodeNominal)G.LstNode.get(Integer.parseInt(E.GetIdSource()+""));
			if (NodeSource==null)
			{
				System.out.println("Error Node Source"+NodeSource);
				System.out.println("ids "+E.GetIdSource());
				System.out.println("idt "+E.GetIdTarget());
				System.out.println("idt "+G.GetNbNodes());
				(new Tools()).ReadConsole();
			}
			if (NodeSource!=null && NodeSource.GetIdNode()!=CurNode.GetIdNode()){
				RegionFast RAdja=(RegionFast)Regions.get(NodeSource.GetIdNode()+"");					
				if (RAdja==null){
					System.out.println(NodeSource.GetIdNode()+"   ijdsiofjsdijfl   "+CurNode.GetIdNode());
					(new Tools()).ReadConsole();
				}
				PixelLight CR=RAdja.getAverageColorFromStaticField();
				double d=RefColour.ColorDistance(CR);					
				index[i]=RAdja.Id;
				dist[i]=d;
				i++;	
			}
			

			RomNodeNominal NodeTarget=(RomNodeNominal)G.LstNode.get(Integer.parseInt(E.GetIdTarget()+""));
			if (NodeTarget==null)
			{
				System.out.println("Error Node Target");
				System.out.println("ids "+E.GetIdSource());
				System.out.println("idt "+E.GetIdTarget());
				System.out.println("idt "+G.GetNbNodes());
				(new Tools()).ReadConsole();
			}

			if (NodeTarget!=null && NodeTarget.GetIdNode()!=CurNode.GetIdNode())
			{
				RegionFast RAdja=(RegionFast)Regions.get(NodeTarget.GetIdNode()+"");					
				PixelLight CR=RAdja.getAverageColorFromStaticField();
				double d=RefColour.ColorDistance(CR);			
				index[i]=RAdja.Id;	
				dist[i]=d;				
				i++;
			}
		}
		// Slots left unfilled by self-loop endpoints get sentinel distance 9999999 and index -1;
		// for example, 3 edges with one loop fill 2 slots and pad slot 2.
		for (int j=i;j<index.length;j++)
		{
			dist[j]=9999999;			
			index[j]=-1;	
		}
		(new Tools()).sort_vec_modif_param(dist, index);				
		if (index.length>0 && index[0]!=-1){
				RegionFast SelectedRegion=(RegionFast)Regions.get(index[0]+"");
				if (SelectedRegion==null){
				System.out.println(index[0]+"   ijdsiofjsdijfl   "+CurNode.GetIdNode());
				(new Tools()).ReadConsole();
				}
				PixelLight PR=SelectedRegion.getAverageColorFromStaticField();
				double dif=RefColour.ColorDistance(PR);			
				// The comparison is strict, so a distance equal to the threshold does not merge.
				if (SelectedRegion.Id!=CurRegion.Id && dif<colorproximitythreshold){
					MergeRegion1inRegion2(G,CurRegion,SelectedRegion);
				}
		}	
	}

	/**
	 * Builds (edge id, stored distance) pairs, sorts them with AscendingSortPair and takes the
	 * first. If its distance is under the threshold, whichever endpoints differ from CurNode are
	 * merged into CurRegion.
	 */
	public void MergeAdjacentRegionNoUpdate(RomGraphNominal G,RomNodeNominal CurNode,RegionFast CurRegion,double SizeThreshold,double colorproximitythreshold) throws RomException
	{
		int ids,idt;
		Hashtable Edges=G.GetAllEdgeAdjacentFromNode(CurNode);
		Enumeration en=Edges.elements();
		ArrayList L=new ArrayList();
		while (en.hasMoreElements())
		{
			RomEdgeNominal E=(RomEdgeNominal)en.nextElement();
			// Edge labels were written as dist+"", so they parse back to the distance stored when
			// the edge was made.
			double dist=Double.parseDouble(E.GetLabel());
			L.add(new Pair(E.GetEdgeId(),dist));
		}
		(new Tools()).AscendingSortPair(L);
		if (L.size()>0){
			Pair p=(Pair) L.get(0);
			if (p.getdist()<colorproximitythreshold)
			{
				RomEdgeNominal E=G.GetEdgeFromIdEdge((int)p.getIndex());
				ids=E.GetIdSource();
				if (ids!=CurNode.GetIdNode())
				{
					RegionFast Regs=(RegionFast)Regions.get(ids+"");
					MergeRegion1inRegion2(G,Regs,CurRegion);
				}
				idt=E.GetIdTarget();
				if (idt!=CurNode.GetIdNode())
				{
					RegionFast Regs=(RegionFast)Regions.get(idt+"");
					MergeRegion1inRegion2(G,Regs,CurRegion);
				}			
			}
		}}
		/**
		 * Merges every neighbour whose stored edge distance is under the threshold into CurRegion.
		 * After each merge it re-fetches the edge set, because MergeRegion1inRegion2 moved the
		 * absorbed region's edges onto CurNode. Neighbours of absorbed regions are therefore
		 * examined too, so the region grows transitively.
		 */
		public void MergeAdjacentRegionNoUpdate(RomGraphNominal G,RomNodeNominal CurNode,RegionFast CurRegion,double colorproximitythreshold) throws RomException
		{
			int ids,idt;
			Hashtable Edges=G.GetAllEdgeAdjacentFromNode(CurNode);
			Enumeration en=Edges.elements();
			ArrayList L=new ArrayList();
			while (en.hasMoreElements())
			{
				RomEdgeNominal E=(RomEdgeNominal)en.nextElement();
				double dist=Double.parseDouble(E.GetLabel());
				L.add(new Pair(E.GetEdgeId(),dist));
				if (dist<colorproximitythreshold){
				ids=E.GetIdSource();
				if (ids!=CurNode.GetIdNode())
				{
					RegionFast Regs=(RegionFast)Regions.get(ids+"");
					MergeRegion1inRegion2(G,Regs,CurRegion);
					Edges=G.GetAllEdgeAdjacentFromNode(CurNode);
					en=(Edges.elements());
				}
				idt=E.GetIdTarget();
				if (idt!=CurNode.GetIdNode())
				{
					RegionFast Regs=(RegionFast)Regions.get(idt+"");
					MergeRegion1inRegion2(G,Regs,CurRegion);
					Edges=G.GetAllEdgeAdjacentFromNode(CurNode);
					en=(Edges.elements());
				}				
			}
			
		}
	}

	/**
	 * Removes the node from the given graph and the entry from Regions but leaves Labels
	 * untouched, so pixels that resolve to this id later render as white.
	 */
	public void DeleteRegion(RomGraphNominal Graph, RegionFast R1) throws RomException
	{
		RomNodeNominal N1=(RomNodeNominal)Graph.GetNodeFromIdNode(R1.Id);
		
		Graph.DeleteNode(N1.GetIdNode());
		Regions.remove(R1.Id+"");
	}

	/**
	 * Grows R2's bounding box to cover R1 and hands R1's content to R2.MergeRegion. It redirects
	 * R1's label to R2's current root, moves every edge endpoint on N1 to N2, and then deletes R1.
	 */
	public void MergeRegion1inRegion2(RomGraphNominal Graph,RegionFast R1,RegionFast R2) throws RomException
	{
		if(R1.Id!=R2.Id){
			RomNodeNominal N1=(RomNodeNominal)Graph.GetNodeFromIdNode(R1.Id);
			RomNodeNominal N2=(RomNodeNominal)Graph.GetNodeFromIdNode(R2.Id);
			int i;
			if (R1.Xmin < R2.Xmin)
				R2.Xmin = R1.Xmin;
			if (R1.Ymin < R2.Ymin)
				R2.Ymin = R1.Ymin;
			if (R1.Xmax > R2.Xmax)
				R2.Xmax = R1.Xmax;
			if (R1.Ymax > R2.Ymax)
				R2.Ymax = R1.Ymax;
			R2.MergeRegion(R1);
		
			i=R2.Id;
			// Follows the parent chain to R2's root; for example, R2.Id 7 with Labels[7]=3 and
			// Labels[3]=3 sets Labels[R1.Id] to 3.
			while(Labels[i]!=i)
				i=Labels[i];
			Labels[R1.Id]=i;		
			Hashtable EdgeAdjacent=Graph.GetAllEdgeAdjacentFromNode(N1);
			Enumeration en1=EdgeAdjacent.elements();
			while(en1.hasMoreElements())
			{
				RomEdgeNominal E=(RomEdgeNominal)en1.nextElement();
				// An edge that joined N1 and N2 becomes an N2-N2 loop, which MergeAdjacentRegion
				// skips by comparing endpoints with CurNode.
				if (E.GetIdSource()==N1.GetIdNode()) E.SetIdSource(N2.GetIdNode());			
				if (E.GetIdTarget()==N1.GetIdNode()) E.SetIdTarget(N2.GetIdNode());		
			}
		}
		// Runs whether or not the ids differed; for distinct ids it removes R1's node after its
		// edges were moved.
		DeleteRegion(Graph,R1);
	}

	/**
	 * Joins two labels so that the smaller one becomes the representative: it orders them as a<=b,
	 * then links b or its chain down to a. Example: associate(5,2) becomes (2,5), and if
	 * Labels[5]==5 it sets Labels[5]=2.
	 */
	private void associate(int a,int b){
		if (a>b){ associate(b,a); return; }
        if (a==b || Labels[b]==a) return;
        if (Labels[b]==b) {Labels[b]=a;}
        else
        {
            associate(Labels[b],a);
            if (Labels[b]>a) {Labels[b]=a;}
        }
	}

	/**
	 * Recursion depth equals the chain length, which the flattening loops keep short.
	 */
	private int reduce(int a){
		if (Labels[a] == a) return a;
        return reduce(Labels[a]);
	}
	
	/**
	 * Renders the false-colour image and writes it to the given path through HandlingImage.
	 */
	public void WriteSegmentedImageFalseColour(String output)
	{
		PlanarImage imout = GetSegmentedImageFalseColour();
		(new HandlingImage()).WriteImage((PlanarImage)imout,output);
		System.out.println("Written : "+output);
	}
	
	public void WriteSegmentedImageTrueColour(String output)
	{
		PlanarImage imout = GetSegmentedImageTrueColour();
		(new HandlingImage()).WriteImage((PlanarImage)imout,output);
		System.out.println("Written : "+output);
	}
	
	public void WriteSegmentedImageLabel(String output)
	{
		PlanarImage imout = GetSegmentedImageLabel();
		(new HandlingImage()).WriteImage((PlanarImage)imout,output);
		System.out.println("Written : "+output);
	}
	
	/**
	 * Paints each pixel with its surviving root id used as an RGB value, and paints white where
	 * the region is gone. It uses one Labels lookup, not reduce, so it relies on Labels having
	 * been flattened.
	 */
	public PlanarImage GetSegmentedImageLabel()
	{
		BufferedImage Imoutput=new BufferedImage(Width,Height,BufferedImage.TYPE_INT_RGB);
		int[] pixelgraber=new int[Width*Height];

		int  RegionLabel,curlabel,index;
		int[] tabrgb;
		int[] tabnull=(int [])null;	
		Raster imlabel=ImLabel.getAsBufferedImage().getData();
		RegionFast r;
		for(int x = 0; x < ImLabel.getWidth(); x++)
		{
			for(int y = 0; y < ImLabel.getHeight(); y++)
			{						
				tabrgb = imlabel.getPixel(x, y, tabnull);
				curlabel=(new HandlingImage()).getIntColor(tabrgb);
				// Used as the offset into the buffer that setRGB reads row by row with scan width
				// Width.
				index= (new HandlingImage()).getIndex(x,y,Width);
				RegionLabel=Labels[curlabel];			
				r=(RegionFast) Regions.get(RegionLabel+"");

				if (r!=null)
				{
					pixelgraber[index]=RegionLabel;						
				}
				else
				{		
					// 255 | 255<<8 | 255<<16 = 0xFFFFFF, white.
					pixelgraber[index]= 255 | 255<<8 | 255<<16;			
				}
			}
		}
		Imoutput.setRGB(0,0,Width,Height,pixelgraber,0,Width);
		return(PlanarImage.wrapRenderedImage(Imoutput));
	}
	
	/**
	 * Links each region to its k nearest regions by barycentre distance, labelling each edge with
	 * that distance and skipping pairs whose signature already exists.
	 */
	public void BuildSpatialGraphFromRAG(int k) throws RomException
	{
		RomEdgeNominal E;
		int source,target;
		RomNodeNominal RefNode;
		Enumeration en=RAG.LstNode.elements();
		// Assignment shares one node Hashtable between both graphs, so deleting a node through
		// either graph removes it from both.
		SpatialGraph.LstNode=RAG.LstNode;
	
		while (en.hasMoreElements())
		{
			RefNode=(RomNodeNominal)en.nextElement();
			source=RefNode.GetIdNode();						
			// The reference region is among the candidates at distance zero, hence k+1; the
			// target!=source test below drops it.
			Hashtable Nodes=getkNearestNodesSpatial(RefNode,k+1);
		
			Enumeration en1=Nodes.keys();
			while (en1.hasMoreElements())
			{
				RomNodeNominal NearNode=(RomNodeNominal)en1.nextElement();
				target=NearNode.GetIdNode();
				double dist=Double.parseDouble(Nodes.get(NearNode)+"");

				if (target!=source){
					if (!SpatialGraph.EdgeSignatures.containsKey(source+"_"+target))
					{	
						E=new RomEdgeNominal(source,target,dist+"");	
						SpatialGraph.AddEdge(E);					
					}
				}
			}
		}
	}
		
	
	/**
	 * Same procedure as BuildSpatialGraphFromRAG.
	 */
	public void BuildSpatialGraphFromRAGEdgeClosest(int k) throws RomException
	{
		RomEdgeNominal E;
		int source,target;
		RomNodeNominal RefNode;
		Enumeration en=RAG.LstNode.elements();
		SpatialGraph.LstNode=RAG.LstNode;
	
		while (en.hasMoreElements())
		{
			RefNode=(RomNodeNominal)en.nextElement();
			source=RefNode.GetIdNode();						
			Hashtable Nodes=getkNearestNodesSpatial(RefNode,k+1);
		
			Enumeration en1=Nodes.keys();
			while (en1.hasMoreElements())
			{
				RomNodeNominal NearNode=(RomNodeNominal)en1.nextElement();
				target=NearNode.GetIdNode();
				double dist=Double.parseDouble(Nodes.get(NearNode)+"");

				if (target!=source){
					if (!SpatialGraph.EdgeSignatures.containsKey(source+"_"+target))
					{	
						E=new RomEdgeNominal(source,target,dist+"");	
						SpatialGraph.AddEdge(E);					
					}
				}
			}
		}
	}
		
	
	/**
	 * Measures the distance from n's barycentre to every region's barycentre, including its own,
	 * sorts the distances with ids carried alongside, and returns the first k as node to
	 * distance-string entries. Keys are node objects, so a repeated node keeps one entry.
	 */
	private Hashtable getkNearestNodesSpatial(RomNodeNominal n,int k) 
	throws RomException
	{
		RomNodeNominal curnode;				
		RegionFast RefR=(RegionFast)Regions.get(n.GetIdNode()+"");
		PixelLight Refbarycentre=RefR.getAveragePointFromStaticField();
		int index,i;
			
		int[] tabindex=new int[Regions.size()];
		double[] tabdist=new double[Regions.size()];
		double dist;
		Enumeration en=Regions.elements();
		i=0;
		while (en.hasMoreElements()){
			RegionFast r=(RegionFast)en.nextElement();
			PixelLight CurBarycentre=r.getAveragePointFromStaticField();		
			dist=Refbarycentre.SpatialDistance(CurBarycentre);
			index=r.Id;
			tabindex[i]=index;
			tabdist[i]=dist;
			i++;
		}
		(new Tools()).sort_vec_modif_param(tabdist, tabindex);
		Hashtable nodes=new Hashtable();
		for (i=0;i<k && i<tabindex.length;i++)
		{	
			curnode=RAG.GetNodeFromIdNode(tabindex[i]);
			nodes.put(curnode,tabdist[i]+"");
		}	
		return(nodes);
	}
	
	/**
	 * Like GetSegmentedImageLabel, but each surviving pixel gets its region's mean colour.
	 */
	public PlanarImage GetSegmentedImageTrueColour()
	{
		BufferedImage Imoutput=new BufferedImage(Width,Height,BufferedImage.TYPE_INT_RGB);
		int[] pixelgraber=new int[Width*Height];

		int  RegionLabel,curlabel,index;
		int[] tabrgb;
		int[] tabnull=(int [])null;	
		Raster imlabel=ImLabel.getAsBufferedImage().getData();
		RegionFast r;
		for(int x = 0; x < ImLabel.getWidth(); x++)
		{
			for(int y = 0; y < ImLabel.getHeight(); y++)
			{						
				tabrgb = imlabel.getPixel(x, y, tabnull);
				curlabel=(new HandlingImage()).getIntColor(tabrgb);
				index= (new HandlingImage()).getIndex(x,y,Width);
				RegionLabel=Labels[curlabel];			
				r=(RegionFast) Regions.get(RegionLabel+"");

				if (r!=null)
				{
					PixelLight pmean=r.getAverageColorFromStaticField();
					pixelgraber[index]=pmean.GetIntColor();						
				}
				else
				{		
					pixelgraber[index]= 255 | 255<<8 | 255<<16;			
				}
			}
		}
		Imoutput.setRGB(0,0,Width,Height,pixelgraber,0,Width);
		return(PlanarImage.wrapRenderedImage(Imoutput));
	}
	
	/**
	 * Draws a random colour in 0..0xFFFFFE for each label index, rejecting one when blue<200,
	 * green<64 and red<64 all hold; 0x3020C8, with blue 200, is accepted. Label 0 is forced to
	 * black. The colours are redrawn on every call.
	 */
	public PlanarImage GetSegmentedImageFalseColour()
	{
		double tmp;
		int[] labelColors=new int[Labels.length];
		boolean acceptColor=false;
		for (int i=0;i<labelColors.length;i++)
		{
			acceptColor=false;
			while(acceptColor==false)
			{
				tmp = Math.random();
				labelColors[i] = (int)(tmp*16777215);
				// reject colours that are too dark
				if(((labelColors[i]&0x0000ff)<200)&&(((labelColors[i]&0x00ff00)>>8)<64)&&(((labelColors[i]&0xff0000)>>16)<64))
				  continue ;
				else
				{
					acceptColor=true;
				}
			}
			if (i==0)
				labelColors[i]=0;
		}
		BufferedImage Imoutput=new BufferedImage(Width,Height,BufferedImage.TYPE_INT_RGB);
		int[] pixelgraber=new int[Width*Height];

		int  RegionLabel,curlabel,index;
		int[] tabrgb;
		int[] tabnull=(int [])null;	
		Raster imlabel=ImLabel.getAsBufferedImage().getData();
		RegionFast r;
		for(int x = 0; x < ImLabel.getWidth(); x++)
		{
			for(int y = 0; y < ImLabel.getHeight(); y++)
			{						
				tabrgb = imlabel.getPixel(x, y, tabnull);
				curlabel=(new HandlingImage()).getIntColor(tabrgb);
				index= (new HandlingImage()).getIndex(x,y,Width);
				RegionLabel=Labels[curlabel];			
				r=(RegionFast) Regions.get(RegionLabel+"");

				if (r!=null)
				{
					PixelLight pmean=r.getAverageColorFromStaticField();
					// The colour is indexed by root id, which is why labelColors has Labels.length
					// entries.
					pixelgraber[index]=labelColors[RegionLabel];					
				}
				else
				{		
					pixelgraber[index]= 255 | 255<<8 | 255<<16;			
				}
			}
		}
		Imoutput.setRGB(0,0,Width,Height,pixelgraber,0,Width);
		return(PlanarImage.wrapRenderedImage(Imoutput));
	}
	
	/**
	 * Same loop as MergeRegionInRAG but on SpatialGraph and without rebuilding edges; merge
	 * decisions use current mean colours.
	 */
	public void MergeRegionInSpatialGraph(int size,double colorthreshold) throws RomException
	{
		Enumeration en=Regions.elements();
		int count=0;
		int nbregionavant=Regions.size();
		int nbregionapres=Regions.size();
		while (en.hasMoreElements())
		{
			RegionFast r=(RegionFast)en.nextElement();	
			System.out.println(count+" on "+Regions.size());
			count++;			
			if (r.getSize()<size)
			{
				RomNodeNominal CurNode=SpatialGraph.GetNodeFromIdNode(r.Id);
				nbregionavant=Regions.size();
				MergeAdjacentRegion(SpatialGraph,CurNode,r,colorthreshold);
			
				nbregionapres=Regions.size();				
				if (nbregionavant!=nbregionapres)
					en=(Regions.elements());
				
			}
			
		}
		for (int i=Labels.length-1;i>0;i--)
			Labels[i]=reduce(i);
	}

	public static void main(String[] args) {
	}
	/**
	 * Deletes while enumerating Regions, which works because a Hashtable enumeration from
	 * elements() is not fail-fast.
	 */
	public void DeleteSmallSurfaceRegion(double SurfaceThreshold) throws RomException
	{
		Enumeration en=Regions.elements();
		int count=0;
		while (en.hasMoreElements())
		{
			RegionFast r=(RegionFast)en.nextElement();	
			System.out.println(count+" on "+Regions.size());
			count++;			
			if (r.getSurface()<SurfaceThreshold)
			{
				DeleteRegion(RAG,r);
			}
		}
		for (int i=Labels.length-1;i>0;i--)
			Labels[i]=reduce(i);
	}
	
	/**
	 * Uses the same getSurface test as DeleteSmallSurfaceRegion.
	 */
	public void DeleteFewPointsRegion(double PointsThreshold) throws RomException
	{
		Enumeration en=Regions.elements();
		int count=0;
		while (en.hasMoreElements())
		{
			RegionFast r=(RegionFast)en.nextElement();	
			System.out.println(count+" on "+Regions.size());
			count++;			
			if (r.getSurface()<PointsThreshold)
			{
				DeleteRegion(RAG,r);
			}
		}
		for (int i=Labels.length-1;i>0;i--)
			Labels[i]=reduce(i);
	}
	

	/**
	 * Renders the region mask and binarises it before writing.
	 */
	public void WriteSegmentedImageBlackWhite(String output)
	{
		PlanarImage imout = GetSegmentedImageBlackWhite();
		(new HandlingImage()).WriteImage((new Binaryzation()).Binaryzation((PlanarImage)imout),output);
		System.out.println("Written : "+output);
	}	
	/**
	 * Pixels of surviving regions other than id 0 become black, and background or deleted regions
	 * become white.
	 */
	private PlanarImage GetSegmentedImageBlackWhite()
	{
		BufferedImage Imoutput=new BufferedImage(Width,Height,BufferedImage.TYPE_INT_RGB);
		int[] pixelgraber=new int[Width*Height];

		int  RegionLabel,curlabel,index;
		int[] tabrgb;
		int[] tabnull=(int [])null;	
		Raster imlabel=ImLabel.getAsBufferedImage().getData();
		RegionFast r;
		for(int x = 0; x < ImLabel.getWidth(); x++)
		{
			for(int y = 0; y < ImLabel.getHeight(); y++)
			{						
				tabrgb = imlabel.getPixel(x, y, tabnull);
				curlabel=(new HandlingImage()).getIntColor(tabrgb);
				index= (new HandlingImage()).getIndex(x,y,Width);
				RegionLabel=Labels[curlabel];			
				r=(RegionFast) Regions.get(RegionLabel+"");

				if (r!=null && r.Id!=0)
				{
					pixelgraber[index]= 0 | 0<<8 | 0<<16;						
				}
				else
				{		
					pixelgraber[index]= 255 | 255<<8 | 255<<16;			
				}
			}
		}
		Imoutput.setRGB(0,0,Width,Height,pixelgraber,0,Width);
		return(PlanarImage.wrapRenderedImage(Imoutput));
	}

	/**
	 * Deletes a region as soon as any of its SpatialGraph edges has a distance above the
	 * threshold; flag stops scanning that region's edges after the deletion.
	 */
	public void DeleteRegionInSpatialGraph_XY(double Spatialthreshold) throws RomException
	{
		Enumeration en=Regions.elements();
		int count=0;
		boolean flag=true;
		while (en.hasMoreElements())
		{
			flag=true;
			RegionFast r=(RegionFast)en.nextElement();					
			Hashtable ListEdges=SpatialGraph.GetAllEdgeAdjacentFromNode(SpatialGraph.GetNodeFromIdNode(r.Id));
			Enumeration en1=ListEdges.elements();
				while (flag && en1.hasMoreElements())
				{
					RomEdgeNominal E=(RomEdgeNominal)en1.nextElement();
				double distyx=Double.parseDouble(E.GetLabel());
				if (Spatialthreshold<distyx)
					{
						DeleteRegion(SpatialGraph, r);
						flag=false;
					}
				}			
				System.out.println(count+" on "+Regions.size());
			count++;
		}
		for (int i=Labels.length-1;i>0;i--)
			Labels[i]=reduce(i);
	}
	
	/**
	 * Maps each region id string to its bounding box.
	 */
	public Hashtable<String,Rectangle> getRectangles()
	{
		Hashtable h=new Hashtable();
		Enumeration en=Regions.elements();
		while (en.hasMoreElements())
		{
			RegionFast r=(RegionFast)en.nextElement();	
			h.put(r.Id+"",r.getBoundingBox());
		}	
		return h;
	}
	
	/**
	 * Runs ImageJ edge finding on a false-colour rendering, so edges appear where neighbouring
	 * regions differ in colour, then binarises the result.
	 */
	public PlanarImage getContourImage()
	{
		ImagePlus i=new ImagePlus("",(this.GetSegmentedImageFalseColour()).getAsBufferedImage());
		i.getProcessor().findEdges();
		PlanarImage pl=(new HandlingImage()).ImagePlusToJAI(i);
		pl=(new HandlingImage()).Binaryzation((PlanarImage)pl,2);
		return pl;
	}
	
	/**
	 * Builds one shape per region from the contour image, the label raster and the region's root
	 * label.
	 */
	public Hashtable<String,Polygon> getPolygones()
	{
		BufferedImage ImContour=getContourImage().getAsBufferedImage();
		Raster ImLabelBuff=ImLabel.getAsBufferedImage().getData();
		BufferedImage source=null;
		int RefLabel;
		Hashtable h=new Hashtable();
		Enumeration en=Regions.elements();
		while (en.hasMoreElements())
		{
			RegionFast r=(RegionFast)en.nextElement();	
			RefLabel=Labels[r.Id];
			h.put(r.Id+"",r.getShape(ImLabelBuff,ImContour,RefLabel,Labels,null));
		}	
		return h;
	}

	public void SplitAdjacentRegion(RomGraphNominal rag2, RomNodeNominal n1,RegionFast curRegion, double colorth, Raster imLabelBuff,BufferedImage source) 
	{}

	/**
	 * Writes one polygon element with points shifted by xmin and ymin, taking every subsampling-th
	 * point. The fill is the six-digit hex of intcolor; for example, 255 gives "0000ff".
	 */
	private void WriteSVGPolyGone(PrintStream ps,Contour c,int xmin,int ymin,int intcolor,int subsampling)
	{
		Point p;
		String line,hexa=String.format("%06x", intcolor);		
		line="<polygon points=\"";
		for (int i=0;i<=c.npoints - subsampling;i+=subsampling)
		{
			p= c.getPoint(i);	
			line=line+(xmin+p.getX())+","+(p.getY()+ymin)+" ";
		}		
		String style="style=\"fill:#"+hexa+";stroke:red;stroke-width:1\"/>";		
		ps.println(line+"\" "+style);
	}
	/**
	 * Writes the SVG header and one group per region, skipping the region whose id equals id. wdth
	 * is passed as the polygonisation threshold, and the progress bar shows the percentage of
	 * regions done.
	 */
	public void WriteSVG(PrintStream ps,int Xmin,int Ymin,JProgressBar progressBar,int id,double wdth)
	{
		String s="<?xml version=\"1.0\" standalone=\"no\"?> <!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.0//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">"; 
		ps.println(s);  
		ps.println("<svg>");
		
		RegionFast RF;
		int count=0;
		Raster ImLabelBuff=ImLabel.getAsBufferedImage().getData();
		PlanarImage ImagetteContour;
		int RefLabel;
		if (progressBar!=null)
			progressBar.setValue(0);
		
		Enumeration<RegionFast> en=Regions.elements();
		while (en.hasMoreElements())
		{
			PixelLight noire=new PixelLight(0, 0, 0);
			RF=(RegionFast)en.nextElement();
			System.out.println(count+"   on   "+Regions.size()+"   "+RF.Id+"    "+RF.getAverageColorFromStaticField().ColorDistance(noire));
			count++;
			// Example: the 3rd of 12 regions gives rate 0.25, and the bar is set to 25.
			double rate=(double)count/(double)Regions.size();
			if (progressBar!=null)
				progressBar.setValue((int)(rate*100));
			
			if (RF.Id!=id){
			RefLabel=Labels[RF.Id];
			ImagetteContour=RF.getContourImage(ImLabelBuff, RefLabel,Labels);
			PSIVecto(ps, ImagetteContour,RF, RefLabel,Xmin+RF.Xmin, Ymin+RF.Ymin,(int) wdth);}
		}
		ps.println("</svg>");
	}
	/**
	 * Same export with threshold 10 and no region skipped.
	 */
	public void WriteSVG(PrintStream ps,int Xmin,int Ymin,JProgressBar progressBar)
	{
		String s="<?xml version=\"1.0\" standalone=\"no\"?> <!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.0//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">"; 
		ps.println(s);  
		ps.println("<svg>");
		
		RegionFast RF;
		int count=0;
		Raster ImLabelBuff=ImLabel.getAsBufferedImage().getData();
		PlanarImage ImagetteContour;
		int RefLabel;
		if (progressBar!=null)
			progressBar.setValue(0);
		
		Enumeration<RegionFast> en=Regions.elements();
		while (en.hasMoreElements())
		{
			PixelLight noire=new PixelLight(0, 0, 0);
			RF=(RegionFast)en.nextElement();
			System.out.println(count+"   on   "+Regions.size()+"   "+RF.Id+"    "+RF.getAverageColorFromStaticField().ColorDistance(noire));
			count++;
			double rate=(double)count/(double)Regions.size();
			if (progressBar!=null)
				progressBar.setValue((int)(rate*100));
			
	
			RefLabel=Labels[RF.Id];
			ImagetteContour=RF.getContourImage(ImLabelBuff, RefLabel,Labels);
			PSIVecto(ps, ImagetteContour,RF, RefLabel,Xmin+RF.Xmin, Ymin+RF.Ymin,10);
		}
		ps.println("</svg>");
	}
	/**
	 * Skeletonises the inverted contour image, then has ImageLineGraph chain it into files named
	 * "chain" and polygonise them into "chainwd". The resulting "chainwd.svg" is read back and
	 * emitted inside a group filled with the region's mean colour. Each call overwrites the same
	 * fixed-name files, so one call must finish before the next.
	 */
	private void PSIVecto(PrintStream ps, PlanarImage ImagetteContour,RegionFast rf, int refLabel, int xmin, int ymin,int sholThresholVectoVecto) {
		String data;
		data="<g id=\""+refLabel+"\">";
		ps.println(data);
		ImageLine IL=new ImageLine();
		PlanarImage skel=IL.skelDibaja((new HandlingImage()).InverColour(ImagetteContour));
		ImageLineGraph ImLine=new ImageLineGraph();
		String filenamesansex="chain";
		ImLine.imageChaining(skel,filenamesansex);
		ImLine.wdPolygonisation(filenamesansex+".gom",sholThresholVectoVecto,filenamesansex+"wd");
		
		int fillcolor;
		fillcolor=rf.getAverageColorFromStaticField().GetIntColor();
		SVGToPolygone(filenamesansex+"wd.svg",ps,xmin,ymin,fillcolor,rf);
		
		ps.println("</g>");		
	}
	/**
	 * Reads the polygonised SVG, skipping the first two lines and the last. Polygon lines are
	 * re-emitted as polygons, and polyline lines become filled polygons when more than 3 points
	 * remain. Any other line containing "line" is read for x1, y1, x2 and y2 and written as a
	 * two-point polyline.
	 */
	private void SVGToPolygone(String string, PrintStream ps, int xmin, int ymin, int fillcolor,RegionFast rf) {
		String [] str=(new Tools()).ReadTextFile(string);
		String s,sub1,ints; 						
		int begin,x2,y2,x1,y1;
	
		for (int i=2;i<str.length-1;i++)
		{
			s=str[i];
			if(s.indexOf("polygon")!=-1)
			{
				Contour polygon = new Contour();
				// Example: points="3,4 5,6" becomes tokens "points=", "3,4" and "5,6"; only tokens
				// that split into two parts on a comma are parsed, and unparsable ones are
				// ignored.
				String ss = s.substring(s.indexOf("points"));
				String sss = ss.replaceAll("\"", " ");
				String [] sall = sss.split(" ");
				for(int m=0;m<sall.length;m++)
				{
					String ms = sall[m];
					String[] mss = ms.split(",");
					if(mss.length==2)
					{
						try{
							x1 = Integer.parseInt(mss[0]);
							x2 = Integer.parseInt(mss[1]);
							polygon.addPoint(x1,x2);
							polygon.removeDuplicates();
							}catch (Exception e) {
							
						}
					}
				}
				WriteSVGPolyGone(ps,polygon, xmin, ymin, fillcolor,1);
			}
			if(s.indexOf("polyline")!=-1)
			{
				ArrayList<Point2D.Float> lst = new ArrayList<Point2D.Float>();
				Contour polygon = new Contour();
				String ss = s.substring(s.indexOf("points"));
				String sss = ss.replaceAll("\"", " ");
				String [] sall = sss.split(" ");
		
				for(int m=0;m<sall.length;m++)
				{
					String ms = sall[m];
					String[] mss = ms.split(",");
					if(mss.length==2)
					{
						try{x1 = Integer.parseInt(mss[0]);
						x2 = Integer.parseInt(mss[1]);
						lst.add(new Point2D.Float(x1, x2));
						polygon.addPoint(x1,x2);
						polygon.removeDuplicates();
						}catch (Exception e) {
						
					}
				}
				}
				if(polygon.getNumPoints()>3)
				{
					WriteSVGPolyGone(ps,polygon, xmin, ymin, fillcolor,1);
				}
			}
			else if(s.indexOf("line")!=-1)
			{
				
				// (char)34 is the double quote, so splitting at it leaves the attribute value at
				// index 1; for example, x1="12" gives "12".
				begin=s.indexOf("x1="+(char)34);
				sub1=s.substring(begin);
		
				ints=sub1.split((char)34+"")[1];
				x1=Integer.parseInt(ints) ;
				begin=s.indexOf("y1="+(char)34);
				sub1=s.substring(begin);				
				ints=sub1.split((char)34+"")[1];
				y1=Integer.parseInt(ints) ;
				
				begin=s.indexOf("x2="+(char)34);
				sub1=s.substring(begin);
		
				ints=sub1.split((char)34+"")[1];
				x2=Integer.parseInt(ints) ;
				
				begin=s.indexOf("y2="+(char)34);
				sub1=s.substring(begin);
		
				ints=sub1.split((char)34+"")[1];
				y2=Integer.parseInt(ints) ;
		
				ArrayList<Point2D.Float> lst = new ArrayList<Point2D.Float>();
				Point2D.Float p1=new Point2D.Float(x1,y1);
				Point2D.Float p2=new Point2D.Float(x2,y2);
				lst.add(p1);
				lst.add(p2);
				
				WriteSVGPolyLine( ps, lst,  xmin,  ymin, rf.getAverageColorFromStaticField().GetIntColor(),1);
			}
		}
	}

	/**
	 * Writes one unfilled, red-stroked polyline offset by xmin and ymin, taking every
	 * subsampling-th point.
	 */
	private void WriteSVGPolyLine(PrintStream ps, ArrayList<Point2D.Float> lst, int xmin, int ymin,int intcolor,int subsampling) {
		Point2D.Float p;
		String line,hexa=Integer.toHexString(intcolor);		
		line="<polyline points=\"";
		for (int i=0;i<=lst.size() - subsampling;i+=subsampling)
		{
			p=(Point2D.Float) lst.get(i);	
			line=line+(xmin+p.getX())+","+(p.getY()+ymin)+" ";
		}		
		String style="style=\"fill:none;stroke:red;stroke-width:1\"/>";		
		
		ps.println(line+"\" "+style);
		
	}

	/**
	 * Traces the contour as a Freeman chain and writes the resulting polygon in a random colour
	 * inside a group named by the label.
	 */
	private void RomVecto(PrintStream ps, PlanarImage ImagetteContour,RegionFast RF, int RefLabel, int Xmin, int Ymin) {
		Freeman CF=new Freeman();			
		CF.ComputeFreeman(ImagetteContour,RF.Xmin,RF.Xmin);				
		String data;
		data="<g id=\""+RefLabel+"\">";
		ps.println(data);			
		WriteSVGPolyGone(ps,CF.polygon,Xmin+RF.Xmin, Ymin+RF.Ymin,RandomColor().GetIntColor(),1);
		ps.println("</g>");		
	}

	/**
	 * Channel values come from (int)(Math.random()*255), a range of 0 to 254, and are packed with
	 * getIntColor into a PixelLight at (0,0).
	 */
	PixelLight RandomColor()
	{
		double r = (int)(Math.random()*255+0);
		int v1=(int)r;
		while (r<50 && r>230)
			 r = (int)(Math.random()*255+0);		
		int v2=(int)r;
		while (r<50 && r>230)
			 r = (int)(Math.random()*255+0);
		int v3=(int)r;
		return new PixelLight(0,0,(new HandlingImage()).getIntColor(v1,v2,v3));		
	}

	/**
	 * Returns the region with the largest getSurface; the strict > keeps the first one met among
	 * ties, and with no positive surface it looks up id 0.
	 */
	public RegionFast getBiggestRegionSurface()
	{
		int max=0,index_max=0;
		Enumeration en=Regions.elements();
		while(en.hasMoreElements())
		{
			RegionFast r=(RegionFast) en.nextElement();
			if (r.getSurface()>max)
			{
				max=r.getSurface();
				index_max=r.Id;
			}
		}
		RegionFast r=(RegionFast) Regions.get(index_max+"");
		return (r);
	}


}
