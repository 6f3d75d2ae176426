/*
 * Segments an image with SrmDocument and keeps three results: the output image ImSeg, the region
 * manager RML taken from the segmentation result, and RML's label image ImLabel. Both constructors
 * do the same work and differ only in passing th to SrmDocument. The write methods save those
 * images, and RagToOwl loads an ontology, adds individuals built from RML and saves it under a new
 * name. main chains these steps with file dialogs, writing the images under ./OWL and the ontology
 * to ./newont.owl.
 */
package ZalteNia;

import FennoRen.HandlingImage;

import ValraRo.OWLHandler;

import JalroVel.RegionLight;
import JalroVel.RegionManagerLight;

import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.util.ArrayList;

import javax.media.jai.PlanarImage;
import javax.swing.JOptionPane;

import jp.co.draratro.csl.nielsen.phoenix.srm.SrmDocument;
import jp.co.draratro.csl.nielsen.phoenix.srm.algorithm.SegmentationResult;

import org.semanticweb.owl.model.OWLOntologyChangeException;
import org.semanticweb.owl.model.OWLOntologyCreationException;
import org.semanticweb.owl.model.OWLOntologyStorageException;
import org.semanticweb.owl.model.UnknownOWLOntologyException;

import rom.FileManagment.DirectoryManager;
import rom.RomExceptionPkg.RomException;
import rom.Tools;

public class SMRSeg {

    public PlanarImage ImSeg,ImLabel;
    public RegionManagerLight RML;
    public SMRSeg(PlanarImage ImSource) throws NullPointerException, IllegalArgumentException, InterruptedException{

                
                SrmDocument Srmdoc=null;
                // getAsBufferedImage renders the whole source into one BufferedImage, the form
                // SrmDocument takes.
                BufferedImage ImBuff=ImSource.getAsBufferedImage();
                Srmdoc=new SrmDocument(ImBuff);
                // The output image is wrapped as a PlanarImage so the HandlingImage writers can
                // accept it.
                ImSeg=PlanarImage.wrapRenderedImage((RenderedImage)Srmdoc.getOutputImage());
                SegmentationResult SegRes=Srmdoc.segmentationResult;
                RML=SegRes.getRomRegionManager();
                ImLabel=RML.GetSegmentedImageLabel();
    }
    /**
     * th is passed to SrmDocument unchanged, and its effect lies in that class.
     */
    public SMRSeg(PlanarImage ImSource,int th) throws NullPointerException, IllegalArgumentException, InterruptedException{

                
                SrmDocument Srmdoc=null;
                BufferedImage ImBuff=ImSource.getAsBufferedImage();
                Srmdoc=new SrmDocument(ImBuff,th);
                ImSeg=PlanarImage.wrapRenderedImage((RenderedImage)Srmdoc.getOutputImage());
                SegmentationResult SegRes=Srmdoc.segmentationResult;
                RML=SegRes.getRomRegionManager();
                ImLabel=RML.GetSegmentedImageLabel();
    }
    
    public static void main(String[] args) throws NullPointerException, IllegalArgumentException, Throwable {


        String message="please, Choose an image:";
        JOptionPane.showMessageDialog(null,message);
        String imname=new DirectoryManager().ChooseFileGuiAWT();
        //get image source
        PlanarImage imsource=new HandlingImage().ReadImage(imname);

        //initilize the segmentation module
        SMRSeg SMR=new SMRSeg(imsource);
        //save image Segmentation (SRM Image)
        SMR.WriteSegImage("./OWL/seg.tif");
        //save RegionManger
        SMR.RML.WriteSegmentedImageTrueColour("./OWL/segRML.tif");
        //save image Label
        SMR.WriteLabelImage("./OWL/lab.tif");
        //Get RAG List of regions (light version)
        SMR.getListOfRegions();
        
        //Fill the genereted owl individuals fro the above segmentations into a template ontology
         String ontology=new DirectoryManager().ChooseFileGuiAWT();

        message="Please, choose an image ontology : ImageOntology.owl";
        JOptionPane.showMessageDialog(null,message);
        String NameSpace ="http://www.semanticweb.org/ontologies/2008/11/";
        // Adds the segmented regions as individuals to the chosen ontology and saves the result as
        // ./newont.owl in the working directory.
        SMR.RagToOwl(ontology,"./newont.owl", NameSpace);
        message="Please, Find the generated indiviudals into the following Ontology : ./newont.owl \n Theses individuals can be used for reasoning (classification categorisation) into the Prot\u00e9g\u00e9 Application (Pellet reasoner)"
                                        +"please make sure, your Prot\u00e9g\u00e9 version is compatible with OWL API 2.0.";
        JOptionPane.showMessageDialog(null,message);

    }



    /**
     * Copies the map's values into a new list in the map's iteration order; the list is separate,
     * but the RegionLight objects are shared with RML.
     */
    public ArrayList<RegionLight> getListOfRegions(){

        ArrayList<RegionLight> L=new ArrayList<>(RML.Regions.values());

        return L;
    }
    public void WriteSegImage(String out){
         new Tools().MakeDirectoryForFile(out);
         new HandlingImage().WriteImage(this.ImSeg, out);
         // The label image goes to out with "lab.tif" appended, so "./OWL/seg.tif" also yields
         // "./OWL/seg.tiflab.tif".
         new HandlingImage().WriteImage(this.ImLabel, out+"lab.tif");
        
    }
    public void WriteLabelImage(String out){

         new Tools().MakeDirectoryForFile(out);
         new HandlingImage().WriteImage(this.ImLabel, out);
  
    }

     /**
      * Loads owlModel by its file URI under nameSpace, adds individuals built from this RML, then
      * saves to FileName. Any OWL or RomException failure propagates to the caller.
      */
     public void RagToOwl(String owlModel,String FileName,String nameSpace) throws OWLOntologyChangeException, OWLOntologyCreationException, UnknownOWLOntologyException, OWLOntologyStorageException, RomException{
         OWLHandler OWLH=new OWLHandler();
         OWLH.Loader(new File(owlModel).toURI(), nameSpace);
         OWLH.AddInviduals(this.RML);
         OWLH.Saver(FileName);
     }

}
