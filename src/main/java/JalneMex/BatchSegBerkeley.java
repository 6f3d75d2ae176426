/*
 * Batch-segments a directory: main asks for one through a dialog, and the constructor runs
 * RomSegmentation with strength 5.0 on each .tif file and saves its Boundaries image as a BMP
 * beside it.
 */
package JalneMex;

import ij.ImagePlus;
import ij.io.FileSaver;

import java.io.File;

import rom.FileManagment.DirectoryManager;

public class BatchSegBerkeley {

    /**
     * Segments every .tif image of the directory and saves the boundaries as &lt;id&gt;.bmp.
     */
    public BatchSegBerkeley(String dir) throws Exception {
        String[] lst=dir==null ? null : new File(dir).list();
        // A null dir, or a path that is not a readable directory, yields no list, and nothing is
        // processed.
        if(lst==null) return;
        String ext=".tif";
        for(int i=0;i<lst.length;i++)
        {
            String s=lst[i];
            if(s.endsWith(ext))
            {
               String filename=dir+"/"+s;
               // The part before the extension must be numeric: "007.tif" gives id 7 and writes
               // "7.bmp", while "a.tif" throws NumberFormatException and stops the batch.
               String ids=s.split(ext)[0];
               int id=Integer.parseInt(ids);
               System.out.println("id:  "+id+"    index "+i+"   on  "+lst.length);
               ImagePlus IPl=new ImagePlus(filename);
               RomSegmentation RS=new RomSegmentation(IPl, 5.0,0,0.);
               new FileSaver(RS.Boundaries).saveAsBmp(dir+"/"+id+".bmp");
            }


        }
    }

    public static void main(String[] args) throws Exception{
        String dir=new DirectoryManager().ChooseDirectoryGuiAWT();
        BatchSegBerkeley Batch=new BatchSegBerkeley(dir);


    }

}
