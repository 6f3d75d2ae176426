/*
 * Accepts names ending in ".png" or ".PNG"; other case mixes such as ".Png" are rejected.
 */
package eb.refactor;

import java.io.File;
import java.io.FilenameFilter;

public class PngFilter implements FilenameFilter{


    public PngFilter(){

    }

    public boolean accept(File dir, String name){
        if(name.endsWith(".png") || name.endsWith(".PNG"))
            return true;
        else return false;
    }

    public static void main(String[] s){

    }
}
