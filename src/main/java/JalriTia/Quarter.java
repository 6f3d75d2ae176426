package JalriTia;

import JalroVel.RegionLight;

import GarleZo.GraphConnectedComponentFilter;

import java.awt.Rectangle;

import javax.media.jai.PlanarImage;

/**
 *  This class analyse the Quarter Image to detect the main object of the Map, 
 *  usually a Quarter for Quarter Maps, it could be also a district
 *  The object of this class is to perform the analysis of the quarter
 *  Extarction of features
 *  the bounding box
 */
public class Quarter 
{
    /**
     * Set only by getImageOnMap, which replaces it on each call.
     */
    private PlanarImage Quarter;       
    public Rectangle Rec;
    public RegionLight Region;
    public GraphConnectedComponentFilter GCCF;
    
    /**
     * Uses an existing filter, kept in GCCF.
     */
    public Quarter(GraphConnectedComponentFilter gccf)
        {
             this.GCCF = gccf;
             this.Region=getOneRegionFromGraphRegionManager(gccf);
             this.Rec = (Region != null) ? Region.getBoundingBox() : null;
        } 
    
    public Quarter(PlanarImage  im) throws Exception
        {
             this.GCCF = new GraphConnectedComponentFilter(im,false,1,1);
             this.Region=getOneRegionFromGraphRegionManager(GCCF);
             // Rec is the first region's bounding box, or null when the filter found no region.
             this.Rec = (Region != null) ? Region.getBoundingBox() : null;
        } 
    PlanarImage getImageOnMap()
    {
        this.Quarter   = this.GCCF.RMF.GetSegmentedImageTrueColourBW() ;
        return Quarter;
    }
    
    /**
     * Returns the first region the Regions enumeration yields, or null when there are none.
     */
    private RegionLight getOneRegionFromGraphRegionManager(GraphConnectedComponentFilter GCCF) 
    {
          if ((GCCF.RMF.Regions!=null)
          &&(GCCF.RMF.Regions.elements().hasMoreElements()))
           return (RegionLight)GCCF.RMF.Regions.elements().nextElement(); 
          else
            return null;    
     } 
    PlanarImage getImage()
    {
       return   this.Region.getImage();
    }
    
    public static void main (String a[])
     {
         
     }
    
    
    
    
    
    
}
