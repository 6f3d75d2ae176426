/*
 * Analyses the quarter identifier image the same way as the compass rose text. A
 * connected-component filter finds the components and each is copied into Characters. Close
 * components are then merged, and the first remaining region gives Region and Rec.
 * CadastralMapModel reads Rec to create the IDQuarters node.
 */
package JalriTia;

import JalroVel.RegionLight;

import GarleZo.GraphConnectedComponentFilter;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.media.jai.PlanarImage;

/**
 * Perform the analysis of the quarter Identifier
 * The object is to 
 * 1. Extract each Characters of the ID.
 * 2. Extract the bounding box of the IDQuarter
 */

public class IdQuarters 
{
    public Rectangle          Rec;
    public RegionLight        Region;
    public GraphConnectedComponentFilter GCCF;
    public ArrayList          Characters;
    
    public IdQuarters(PlanarImage im) throws Exception
        {
             this.GCCF = new GraphConnectedComponentFilter(im,false,1,1);
             Characters = new ArrayList();
             Enumeration en  = this.GCCF.RMF.Regions.elements();
             while(en.hasMoreElements())
                { 
                   RegionLight r = (RegionLight)en.nextElement();
                   // Copied before the merge, so each entry is one component as first found and
                   // getNbCharacter counts those, not merged regions.
                   Characters.add(r.getACopy());
                }
            // The region picked next comes from the merged set, not from the per-character copies.
            this.GCCF.MergeCloseCC(im.getHeight()*im.getWidth(),1000);  
            this.Region=getOneRegionFromGraphRegionManager(GCCF);
            if (this.Region!=null)
            this.Rec = this.Region.getBoundingBox();
        }
    public void WriteBoundingBox(String out)
     {
        this.GCCF.RMF.WriteBoundingBox(out);
     }
    public int getNbCharacter()
     {
        return this.Characters.size();
     }
    PlanarImage getImageOnMap()
    {
        return this.GCCF.RMF.GetSegmentedImageTrueColourBW() ;
    }
    
    PlanarImage getImage()
    {
       return   this.Region.getImage();
    }
    
    /**
     * Returns the first enumerated region or null when there is none; getImage then needs a
     * non-null Region.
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
