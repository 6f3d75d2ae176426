/*
 * Tunes a chain of segmentation processes against a reference graph. main builds the chain (a
 * gradient segmentation of a mean-filtered, black-bordered image, then a region merging and a
 * colour merging), runs it once and calls Loop. run executes the chain from CurProcess to the end,
 * and each later stage takes the previous stage's model and output. CompareModel scores the last
 * stage's model against the reference and stores the unmatched nodes in ErrorModel. Loop passes
 * ErrorModel to each Optimize call of the process being tuned. It tunes the processes in list
 * order, logs every score to score.csv and exports the last model.
 */
package GaldeFen;

import FennoRen.HandlingImage;

import BelneLor.Opitmization;
import BelneLor.Process;

import java.awt.Rectangle;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.media.jai.PlanarImage;

import rom.ImageProcessingPkg.FilterPkg.Filter;
import rom.RomGraphPkg.RomGraphNominal;
import rom.RomGraphPkg.RomNodeNominal;

public class MDSegmentation extends Opitmization{

   
   // Runs the process chain and adjusts each process's parameters while the graph distance
   // between the proposed model and the reference model keeps improving.
   private RomGraphNominal ErrorModel;
    
   public MDSegmentation(RomGraphNominal ReferenceModel, ArrayList<Process> AllProcesses) {
      super(ReferenceModel, AllProcesses);
      // NbProcess is the stop value for Loop's outer loop. The reference fingerprint is extracted
      // once here, while CompareModel extracts the proposed model's fingerprint on every call,
      // before Distance.
      NbProcess=this.AllProcesses.size();
      this.ReferenceModel.ExtractFingerPrint();
   }
   
   public static void main(String[] args) {
      String im=new HandlingImage().ChooseImageGui();
      String gbame=new HandlingImage().ChooseFileGui();
      PlanarImage pl=new HandlingImage().ReadImage(im);
      pl=new Filter(2.0).MakeMeanFilter(pl, 3);
      pl=new HandlingImage().addBlackBorderExtra(pl,6);
      Hashtable<Integer, Double> p= new Hashtable<Integer, Double>();
      p.put(new Integer(0), new Double(5.0));
      GradienSeg GS= new GradienSeg(pl,0,p);
      ArrayList<Process> PROCS=new ArrayList<Process>();
      
      //Classical merging with force equal to 1
      Hashtable<Integer, Double> p1= new Hashtable<Integer, Double>();
      p1.put(new Integer(0), 1.0);
      Merging merg= new Merging(1,p1);
      
      //Colour merging with force equal to 2
      Hashtable<Integer, Double> p3= new Hashtable<Integer, Double>();
      p3.put(new Integer(0), 2.0);
      MergingColor MC=new MergingColor(2,p3);
      
      
      PROCS.add(GS);
      PROCS.add(merg);
      PROCS.add(MC);
      RomGraphNominal G= new RomGraphNominal(1,"none",gbame); 
      MDSegmentation MDS= new MDSegmentation(G,PROCS);
      MDS.run();
      MDS.Loop();
      
   }
   
   public void run() { 
      
 
      // Starting at CurProcess means that, while Loop tunes one stage, earlier stages are not
      // recomputed. The stage at CurProcess keeps its current input, and each following stage
      // first receives its predecessor's model and output. With main's chain and CurProcess 1,
      // merg.Process() runs, then MC gets merg's model and output, then MC.Process() runs.
      for(int i=CurProcess; i < AllProcesses.size(); i++) {
         Process curproc = AllProcesses.get(i);
         
         if (i==CurProcess) {
            curproc.Process(); 
         }
         else {
            Process procavant= AllProcesses.get(i-1) ;
            curproc.SetModel(procavant.GetModel());
            curproc.SetInput(procavant.Output());
            curproc.Process(); 
         }
      }
     
   }

   @Override
   public double CompareModel()  {
      // The last process's model is the proposal, and Loop treats a lower distance as better. Each
      // call also replaces ErrorModel, so the next Optimize call sees the nodes left unmatched by
      // this comparison.
      Process proc = AllProcesses.get(AllProcesses.size() - 1);
      ProposedModel = proc.GetModel();
      ProposedModel.ExtractFingerPrint();
      double score= ReferenceModel.Distance(ProposedModel, "GraphProbing");
      ErrorModel=getWrongNodes();
      return score;
   }




   /**
    * Returns an empty graph unless the proposal has more nodes than the reference. Each proposed
    * node claims at most one reference node with an equal label. Proposed nodes that claimed no
    * reference node are copied into the result.
    */
   public RomGraphNominal getWrongNodes() {
      RomGraphNominal g= new RomGraphNominal(true,2);
      if(this.ReferenceModel.GetNbNodes()<this.ProposedModel.GetNbNodes())
      {
          // L holds the reference ids already claimed and M holds the proposed ids that claimed
          // one. Matching is greedy, in the order the two node collections are iterated.
          ArrayList<RomNodeNominal> v1= new ArrayList<RomNodeNominal>(this.ProposedModel.LstNode.values());
          ArrayList<RomNodeNominal> v2= new ArrayList<RomNodeNominal>(this.ReferenceModel.LstNode.values());
          ArrayList<Integer> L= new ArrayList<Integer>();
          ArrayList<Integer> M= new ArrayList<Integer>();
          
          for (int i=0;i<v1.size();i++)
          {
              
              RomNodeNominal n1=v1.get(i);
              String val1=n1.GetLabel();
              for(int j=0;j<v2.size();j++)
              {
                  RomNodeNominal n2=v2.get(j);
                  String val2=n2.GetLabel();
                  Integer id=new Integer(n2.GetIdNode());
                  
                  if(val1.equals(val2))
                  {
                      if (!L.contains(id))
                      {
                          L.add(id);
                          M.add(new Integer(n1.GetIdNode()));
                          // Ends the inner loop after the first claim. Example: with reference
                          // labels A, B and proposed labels A, A, B, the first A claims reference
                          // A. The second A finds that id in L and no other A, and B claims B, so
                          // only the second A is copied into the result.
                          j=v2.size();
                      }
                  }
              }
              
          }
          for (int i=0;i<v1.size();i++)
          {
              
              RomNodeNominal n1=v1.get(i);
              String val1=n1.GetLabel();
              Integer id=new Integer(n1.GetIdNode());
              if (!M.contains(id))
                  g.AddNode(n1.GetACopy()); 
          }
          return g;
      }
      else
      {
          return g;
      }
  }

    @Override
    public boolean Loop()  {
        
      
       // ps stays null if score.csv cannot be opened, and every write checks it, so tuning still
       // proceeds without the log.
       PrintStream ps=null;
        try{
           ps = new PrintStream( new DataOutputStream(new FileOutputStream("./score.csv")));
        } catch(FileNotFoundException e){
            e.printStackTrace();
        }
       if (ps!=null) ps.println("score;"+"this.CurProcess;"+"this.BestScore");
      
       int MaxContinuyty=2;
       int CountContinuyty=0;
      
      double score=0;
      double scoreavant = Integer.MAX_VALUE;
      this.BestScore=scoreavant;
      int count=0;
      boolean flag=true;
      CurProcess=0;
      // Each outer pass tunes AllProcesses[CurProcess]. The first phase calls Optimize with
      // Desicion true while the score does not rise above the previous one. It also stops once the
      // score equals the previous one three times running, because CountContinuyty then passes
      // MaxContinuyty 2.
      while(CurProcess!=NbProcess) {
       flag=true;
       CountContinuyty=1;
         
         while(flag) {
            flag=false;
            CountContinuyty=0;
            scoreavant = Integer.MAX_VALUE;
            ErrorModel= new RomGraphNominal(true,3);
             
            while(score<=scoreavant && CountContinuyty<=MaxContinuyty) {
               Desicion=true;
               Process proc = AllProcesses.get(CurProcess);
               proc.Optimize(Desicion,ErrorModel);
               run();
               if(count==0) {
               
               }
               else {
                  scoreavant=score;
               }
               score = CompareModel();

               if (ps!=null) ps.println(score+";"+this.CurProcess+";"+this.BestScore);
               if(score<this.BestScore) {
                  this.BestScore=score;
               }
               if(score==scoreavant) {
                  CountContinuyty++;
               }
               else {
                  CountContinuyty=0;
               }
               System.out.println("Score:  "+score+"  count="+count+"  Decision="+Desicion+"   Best score= "+BestScore+"   CurProc= "+CurProcess);   
               count++;
            }
            // The second phase calls Optimize with Desicion false. If the score sets a new best or
            // rises, flag sends control back to the first phase. Otherwise it repeats while the
            // score is more than 2 away from BestScore, and the process is finished once the score
            // is within 2.
            flag=false;
            do {
               Desicion=false;
               Process proc = AllProcesses.get(CurProcess);
               proc.Optimize(Desicion,ErrorModel);
               run();
               scoreavant=score;
               score = CompareModel();
               if (ps!=null) ps.println(score+";"+this.CurProcess+";"+this.BestScore);
               System.out.println("Score:  "+score+"  count="+count+"  Decision="+Desicion+"   Best score= "+BestScore+"   CurProc= "+CurProcess);   
               count++;
               if(score<this.BestScore) {
                  this.BestScore=score;
                  flag=true;
               }
               if(score>scoreavant) {
                  flag=true;
               }
               
         } 
            while(flag==false && Math.abs(score-this.BestScore)>2);
        }
       CurProcess++;
       flag=false;
         
      }
      System.out.println("Generating output");
      Process proc = AllProcesses.get(AllProcesses.size() - 1);
      proc.GetModel().ExportJPG(".\\Ressource", ".\\ProposedModel.jpg");
      if (ps!=null) ps.close();   
      
      return false;
   }

   @Override
   public void Init(Hashtable<String, Rectangle> Information) {
      
   }
   






}
