/*
 * Colour-merging stage that shares the RegionManagerLight passed along the chain under key "0".
 * Process only refreshes Information with the region rectangles and writes mergcolor.tif. Merging
 * and splitting happen in the Optimize methods, which change the force parameter and act on the
 * regions of the error model's nodes. BuildModel turns the rectangles into a graph of spatial
 * relations and labels each region's node with a cluster id from RM.ClusterSizeCC.
 */
package GaldeFen;

import FennoRen.HandlingImage;

import BelneLor.Process;

import JalroVel.RegionLight;
import JalroVel.RegionManagerLight;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import javax.media.jai.PlanarImage;

import rom.RomExceptionPkg.RomException;
import rom.RomGraphPkg.RomEdgeNominal;
import rom.RomGraphPkg.RomGraphNominal;
import rom.RomGraphPkg.RomNodeNominal;

public class MergingColor extends Process {

   private RegionManagerLight RM;
   private PlanarImage ImSeg;
   
   public static void main(String[] args){
      
   }
   
   public MergingColor(int id,Hashtable<Integer, Double> Parameters){
      this.Id=id;
      this.SetParameters(Parameters);
      this.Semantic="Region";
   }
   
   @Override
   public RomGraphNominal BuildModel() {
      System.out.println("Model On the way");
      Hashtable<Integer,Integer> idreg_idcluster=null;
      try {
         idreg_idcluster=RM.ClusterSizeCC("./data/",5);
        
      } catch (Exception e1) {
         // A clustering failure is rethrown unchecked, so no model is built without cluster ids.
         throw new RuntimeException(e1);
      }
      
      this.ProposedModel= new RomGraphNominal(true,1);
      Hashtable<String,Rectangle> TableOfRec= new Hashtable<String,Rectangle>(); 
      Enumeration<String> en=Information.keys();
      
      while (en.hasMoreElements()) {
         String key=en.nextElement();
         Rectangle r=Information.get(key);
         // Each rectangle key must parse as an integer, which becomes the node id. The node starts
         // with the label Semantic until the cluster label set below replaces it.
         RomNodeNominal N= new RomNodeNominal(Integer.parseInt(key),Semantic);
         TableOfRec.put(key, r);
         ProposedModel.AddNode(N);
      }
      Enumeration en1=TableOfRec.keys();
      //First check for contains or intersect
      while(en1.hasMoreElements()) {
         String id=(String)en1.nextElement();
         int idint=Integer.parseInt(id);
         Rectangle Rec1=TableOfRec.get(id);
         Enumeration en2=TableOfRec.keys();
         while(en2.hasMoreElements()) {
            String id2=(String)en2.nextElement();
            int idint2=Integer.parseInt(id2);
            // Every ordered pair of distinct ids is visited, so each unordered pair gets edges in
            // both directions. A pair gets Contains when Rec1 holds Rec2. Otherwise it gets one of
            // Right or Left (x1 < x2 gives Right, equal centres give Left) and one of Above or
            // Down by centre y. InterSect is added whenever the rectangles overlap. Example: Rec1
            // (0,0,10,10) and Rec2 (20,5,10,10) have centres (5,5) and (25,10), so Rec1 to Rec2
            // gets Right and Above and no InterSect.
            if(idint!=idint2) {
               Rectangle Rec2=TableOfRec.get(id2);
               double x2 =Rec2.getCenterX();
               double y2 =Rec2.getCenterY();
               double x1 =Rec1.getCenterX();
               double y1 =Rec1.getCenterY();
               if(Rec1.contains(Rec2)) {
                  RomEdgeNominal E= new RomEdgeNominal(idint,idint2,"Contains");
                  ProposedModel.AddEdge(E, true);
               }
               else {
                  if(x1<x2) {
                     RomEdgeNominal E= new RomEdgeNominal(idint,idint2,"Right");
                     ProposedModel.AddEdge(E, true);
                  }
                  else {
                     RomEdgeNominal E= new RomEdgeNominal(idint,idint2,"Left");
                     ProposedModel.AddEdge(E, true);
                  }
                  if(y1<y2) {
                     RomEdgeNominal E= new RomEdgeNominal(idint,idint2,"Above");
                     ProposedModel.AddEdge(E, true);
                  }
                  else {
                     RomEdgeNominal E= new RomEdgeNominal(idint,idint2,"Down");
                     ProposedModel.AddEdge(E, true);
                  }
               }
               if(Rec1.intersects(Rec2)) {
                  RomEdgeNominal E= new RomEdgeNominal(idint,idint2,"InterSect");
                  ProposedModel.AddEdge(E, true);
               }
            }
         }
      }
      Enumeration en5=RM.Regions.elements();
      
      while (en5.hasMoreElements()) {
         RegionLight r=(RegionLight)en5.nextElement();
         r.getAverageColorFromStaticField();
         RomNodeNominal N=null;
         try {
            N = ProposedModel.GetNodeFromIdNode(r.Id);
         } catch (RomException e) {
            e.printStackTrace();
         }
         Integer idcluster = idreg_idcluster.get(new Integer(r.Id));
         // A region with no entry in the cluster table gets the label "null" from string
         // concatenation.
         N.SetLabel(idcluster+"");
      }
      System.out.println("Model done");
      return ProposedModel;
   }

   @Override
   public void OptimizeLessLess(RomGraphNominal ErrorModel) {
      
      Hashtable<Integer,Double> p = GetParameters();
      double force=p.get(0).doubleValue();
      // Only the stored force changes here. The splits below apply to each error node whose region
      // is still in RM, in list order and with no size test, and the adjacency graph is rebuilt
      // afterwards.
      force--;
      p.put(new Integer(0), new Double(force));
      ArrayList<RomNodeNominal> v1= new ArrayList<RomNodeNominal>(ErrorModel.LstNode.values());
      
      for(int i=0;i<v1.size();i++) {
         RomNodeNominal n1=v1.get(i);
         RegionLight CurRegion = RM.Regions.get(n1.GetIdNode() + "");
         try {
            if(CurRegion!=null) {
                  if( RM.RAG.LstNode.containsKey(new Integer(n1.GetIdNode())) && RM.Regions.containsKey(CurRegion.Id + "")) {
                        RM.SplitAdjacentRegion(RM.RAG,n1,CurRegion,0);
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
      force++;
      p.put(0, new Double(force));
      // The colour threshold scales with force: raising force from 2 to 3 gives 765*3/100 = 22.95,
      // which is passed to MergeAdjacentRegion for each randomly drawn error node.
      double colorth=(765*force)/100;
     
      ArrayList<RomNodeNominal> v1= new ArrayList<RomNodeNominal>(ErrorModel.LstNode.values());
      Random ran= new Random();
      // Indices are drawn with replacement, as in Merging, so some error nodes may be tried twice
      // and others skipped. An empty ErrorModel draws nothing.
      for(int i=0;i<v1.size();i++) {
         int val=ran.nextInt(v1.size());
         RomNodeNominal n1=v1.get(val);

         RegionLight CurRegion = RM.Regions.get(n1.GetIdNode() + "");
         try {
               if( RM.RAG.LstNode.containsKey(new Integer(n1.GetIdNode())) && RM.Regions.containsKey(CurRegion.Id + "")) {
                  RM.MergeAdjacentRegion(RM.RAG,n1,CurRegion,colorth);
               }
            }
         catch (RomException e) {
            e.printStackTrace();
         }
      }
      
      PlanarImage tmp=RM.GetSegmentedImageLabel();
      new HandlingImage().WriteImage(tmp, "./Label1.tif");
   }


   @Override
   public Hashtable Output() {
      Hashtable out= new Hashtable();
      out.put("0", this.RM);
      return out;
   }

   @Override
   public void Process() {
      
      this.Information.clear();
      this.Information=RM.getRectangles();
      ImSeg=RM.GetSegmentedImageFalseColour();
      new HandlingImage().WriteImage(this.ImSeg,"mergcolor.tif");
   }

   @Override
   public void SetInput(Hashtable Input) {
      this.RM=(RegionManagerLight)Input.get("0");
   }

   @Override
   public Process getACopy() {
      return null;
   }

}
