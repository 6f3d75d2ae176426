/*
 * Analyses the compass rose text image with a connected-component filter. A copy of every
 * component is first kept as a character, then close components are merged and the first remaining
 * region gives Region and Rec. CadastralMapModel uses Rec for the text node and Characters for one
 * node per character.
 */
package JalriTia;

import JalroVel.RegionLight;

import GarleZo.GraphConnectedComponentFilter;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.media.jai.PlanarImage;

public class CompassRoseText
{
    public Rectangle Rec;
    public RegionLight Region;
    public GraphConnectedComponentFilter GCCF;
    public ArrayList Characters;
    
    public CompassRoseText(PlanarImage im) throws Exception
        {
             this.GCCF = new GraphConnectedComponentFilter(im,false,1,1);
             Characters = new ArrayList();
             Enumeration en  = this.GCCF.RMF.Regions.elements();
             while(en.hasMoreElements())
                { 
                   RegionLight r = (RegionLight)en.nextElement();
                   // Copies are taken before MergeCloseCC changes the filter's regions, so
                   // Characters keeps the unmerged components and getNbCharacter counts those.
                   Characters.add(r.getACopy());
                }
            this.GCCF.MergeCloseCC(im.getHeight()*im.getWidth(),1000);
            this.Region=getOneRegionFromGraphRegionManager(GCCF);
            // Rec stays null when no region remains, which makes the model skip the text node.
            if (this.Region!=null)
            this.Rec = this.Region.getBoundingBox();
        } 
    
    public int getNbCharacter()
     {
        return this.Characters.size();
     }
    PlanarImage getImageOnMap()
     {
        return this.GCCF.RMF.GetSegmentedImageTrueColourBW() ;
     }
    
    public void WriteBoundingBox(String out)
     {
        this.GCCF.RMF.WriteBoundingBox(out);
     }
    
    /**
     * Needs a non-null Region, which only exists when the filter found a region.
     */
    PlanarImage getImage()
    {
       return   this.Region.getImage();
    }
    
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
