/*
 * Finds the compass rose on its own image by running a connected-component filter over it and
 * keeping the first region the filter reports; that region's bounding box becomes Rec. The filter
 * can also be supplied ready-made. getImage and getImageOnMap read from the kept region and from
 * the filter.
 */
package JalriTia;

import JalroVel.RegionLight;

import GarleZo.GraphConnectedComponentFilter;

import java.awt.Rectangle;

import javax.media.jai.PlanarImage;

public class CompassRose 
{
    public Rectangle Rec;
    public RegionLight Region;
    public GraphConnectedComponentFilter GCCF;
    /**
     * Uses an existing filter, kept in GCCF.
     */
    public CompassRose(GraphConnectedComponentFilter gccf)
        {
             this.GCCF = gccf;
             this.Region=getOneRegionFromGraphRegionManager(gccf);
             this.Rec = (Region != null) ? Region.getBoundingBox() : null;
        } 
    
    public CompassRose(PlanarImage  im) throws Exception
        {
             this.GCCF = new GraphConnectedComponentFilter(im,false,1,1);
             this.Region=getOneRegionFromGraphRegionManager(GCCF);
             // Rec is the first region's bounding box, or null when the filter found no region.
             this.Rec = (Region != null) ? Region.getBoundingBox() : null;
        } 
    
    public void WriteBoundingBox (String out)
     {
        this.GCCF.RMF.WriteBoundingBox(out);
     }
    
    PlanarImage getImageOnMap()
    {
        return this.GCCF.RMF.GetSegmentedImageTrueColourBW() ;
    }
    
    /**
     * Region must be non-null, that is, the filter must have found at least one region.
     */
    PlanarImage getImage()
    {
       return   this.Region.getImage();
    }
    
    /**
     * Returns the first region the filter's Regions collection enumerates, or null when that
     * collection is null or empty; no other region is considered.
     */
    private RegionLight getOneRegionFromGraphRegionManager(GraphConnectedComponentFilter GCCF) 
    {
          if ((GCCF.RMF.Regions!=null)
          &&(GCCF.RMF.Regions.elements().hasMoreElements()))
            return (RegionLight)GCCF.RMF.Regions.elements().nextElement(); 
          else
             return null;     
     } 
    public static void main (String a[])
     {
         
     }
}
