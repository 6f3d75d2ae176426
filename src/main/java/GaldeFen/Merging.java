/*
 * Region-merging stage that works on the RegionManagerLight handed over under key "0" by the
 * previous stage's Output, and passes the same object on. Process merges regions in its adjacency
 * graph, writes Label.tif and the false-colour merg.tif, and refreshes Information with the region
 * rectangles. Both Optimize methods change the force parameter and then merge or split the regions
 * of the error model's nodes. BuildModel returns ProposedModel unchanged.
 */
package GaldeFen;

import FennoRen.HandlingImage;

import BelneLor.Process;

import JalroVel.RegionLight;
import JalroVel.RegionManagerLight;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;

import javax.media.jai.PlanarImage;

import rom.RomExceptionPkg.RomException;
import rom.RomGraphPkg.RomGraphNominal;
import rom.RomGraphPkg.RomNodeNominal;

public class Merging extends Process {

   private RegionManagerLight RM;
   private PlanarImage ImSeg;
   
   public static void main(String[] args){
      
   }
   
   public Merging(int id,Hashtable<Integer, Double> Parameters){
      this.Id=id;
      this.SetParameters(Parameters);
      this.Semantic="Region";
   }
   
   @Override
   public RomGraphNominal BuildModel() {
       return this.ProposedModel;
   }

   @Override
   public void OptimizeLessLess(RomGraphNominal ErrorModel) {
      Hashtable<Integer,Double> p = GetParameters();
      double force=p.get(0).doubleValue();
      // Force grows by 20 here and is compared with the region size, so only error regions larger
      // than force pixels are split.
      force=force+20;
      p.put(new Integer(0), new Double(force));
      ArrayList<RomNodeNominal> v1= new ArrayList<RomNodeNominal>(ErrorModel.LstNode.values());
      Random ran= new Random();
      // Draws v1.size() random indices with replacement, so one node may be visited several times
      // and another not at all. With an empty ErrorModel nothing is drawn.
      for(int i=0;i<v1.size();i++) {
         int val=ran.nextInt(v1.size());
         RomNodeNominal n1=v1.get(val);
         RegionLight CurRegion = RM.Regions.get(n1.GetIdNode() + "");
         try {
            if(CurRegion!=null) {
                  // The node and its region are looked up again before each split, because an
                  // earlier split in this pass may have changed RM.
                  if( RM.RAG.LstNode.containsKey(new Integer(n1.GetIdNode())) && RM.Regions.containsKey(CurRegion.Id + "")) {
                     if(CurRegion.getSize()>force) {
                        RM.SplitAdjacentRegion(RM.RAG,n1,CurRegion,0);
                     }
                  }
               }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
      RM.BuildAdjacencyGraph();
   }

   @Override
   public void OptimizePlusPlus(RomGraphNominal ErrorModel) {
      Hashtable<Integer,Double> p = GetParameters();
      double force=p.get(0).doubleValue();
      force=force+1;
      p.put(new Integer(0), new Double(force));
      double nbpixel=RM.Height*RM.Width; 
      // The size limit is force percent of the image area. For a 200 by 100 image with force
      // raised from 1 to 2, size = 20000*2/100 = 400 pixels, so only smaller error regions are
      // merged.
      double size=(nbpixel*force)/100;
      ArrayList<RomNodeNominal> v1= new ArrayList<RomNodeNominal>(ErrorModel.LstNode.values());
      Random ran= new Random();
      for(int i=0;i<v1.size();i++) {
         int val=ran.nextInt(v1.size());
         RomNodeNominal n1=v1.get(val);
         RegionLight CurRegion = RM.Regions.get(n1.GetIdNode() + "");
         try {
               if( RM.RAG.LstNode.containsKey(new Integer(n1.GetIdNode())) && RM.Regions.containsKey(CurRegion.Id + "")) {
                     if(CurRegion.getSize()<size) {
                     RM.MergeAdjacentRegion(RM.RAG,n1,CurRegion,Double.MAX_VALUE);
                  }
               }
            }
         catch (RomException e) {
            e.printStackTrace();
         }
      }
      
      PlanarImage tmp=RM.GetSegmentedImageLabel();
      new HandlingImage().WriteImage(tmp, "./Label.tif");
     
   }

   @Override
   public Hashtable Output() {
      Hashtable out= new Hashtable();
      out.put("0", this.RM);
      return out;
   }

   @Override
   public void Process() {
      try {
         RM.MergeRegionInRAG(100, Double.MAX_VALUE );
      } catch (RomException e) {
         e.printStackTrace();
      }
      PlanarImage tmp=RM.GetSegmentedImageLabel();
      new HandlingImage().WriteImage(tmp, "./Label.tif");
      this.Information.clear();
      this.Information=RM.getRectangles();
      ImSeg=RM.GetSegmentedImageFalseColour();
      new HandlingImage().WriteImage(this.ImSeg,"merg.tif");
   }

   @Override
   public void SetInput(Hashtable Input) {
      this.RM=(RegionManagerLight)Input.get("0");
   }

   public void Optimize(boolean moreorles) {
      
   }

   @Override
   public Process getACopy() {
      return null;
   }

}
