package MelbeVio;

import java.io.File;
import java.io.IOException;

import rom.FileManagment.DirectoryManager;
import rom.Tools;

public class DataBaseSplitter {
	
	//Splitting an Image DataBase into Training and Test 1/4 th of each class
	DataBaseSplitter(String InputDir) throws IOException{
		
		//OutPut Directories for training and test
		String outtest=InputDir+"/test/";
		String outtraining=InputDir+"/training/";
		
		//Creating them
		new Tools().MakeDirectoryForFile(outtest+"pl.g");
		new Tools().MakeDirectoryForFile(outtraining+"pl.g");
		
		File dde[]=new DirectoryManager().getDirectoryFiles(InputDir);
		
		for(int i=0;i<dde.length;i++){
			File f=dde[i];
			String s=f.toString();
			
			//Sorting for picture format
			if(s.toLowerCase().endsWith(".jpg") || s.toLowerCase().endsWith(".tif") || s.toLowerCase().endsWith(".png") || s.toLowerCase().endsWith(".bmp") || s.toLowerCase().endsWith(".jpeg")){
			
				
				String name=f.getName();
				
				// i counts every listed entry, images or not. An image at index 0, 4, 8... goes to
				// test, so roughly a quarter of the images end up there.
				if(i%4!=0){
					new DirectoryManager();
					DirectoryManager.copyFile(f, new File(outtraining+name));
				}
				else{
					new DirectoryManager();
					DirectoryManager.copyFile(f,new File(outtest+name));
				}		
			}
		}
	}
	
	/**
	 * Splitting Database, where categories are in subdirectories ("subdirectories === categories")
	 * Picture Are Sorted by category
	 * Only one picture in every 8 of each subdirectory is taken; one in every 8 of those goes to the test base,
	 * the others go to the training base.
	 */
	DataBaseSplitter(String InputDir,boolean ffff) throws IOException{
		
		int count=0;
		
		//OutPut Directories for training and test
		String outtest=new File(InputDir).getParent()+"/test/";
		String outtraining=new File(InputDir).getParent()+"/training/";
		
		//Creating them
		new Tools().MakeDirectoryForFile(outtest+"pl.g");
		new Tools().MakeDirectoryForFile(outtraining+"pl.g");
		File[] ftab=new File(InputDir).listFiles();
		for(int i=0;i<ftab.length;i++){
			File f=ftab[i];
			System.out.println("dir "+f);
			if(f.isDirectory()){
				String dirname=f.getName();
				String[] subdir=f.list();
				System.out.println("dirname "+dirname);
				// Reset for each category, so the first sampled image of every category goes to
				// test.
				count=0;
				// Only entries 0, 8, 16... of each subdirectory are examined, and a non-image at
				// one of those positions is skipped, not replaced. With 64 images, 8 are sampled:
				// count 0 goes to test and the other 7 to training.
				for(int j=0;j<subdir.length;j=j+8){
					String s=subdir[j];
					if(s.toLowerCase().endsWith(".jpg") || s.toLowerCase().endsWith(".tif") || s.toLowerCase().endsWith(".png") || s.toLowerCase().endsWith(".bmp") || s.toLowerCase().endsWith(".jpeg")){
						File src=new File(f+"/"+s);
						System.out.println("imsource "+src);
						// The category prefix keeps equally named files from different categories
						// from overwriting each other in the flat output folders.
						String name=dirname+"_"+src.getName();
						if(count%8!=0){
							new DirectoryManager();
							DirectoryManager.copyFile(src, new File(outtraining+name));
						}
						else{
							new DirectoryManager();
							DirectoryManager.copyFile(src,new File(outtest+name));
						}
						count++;
					}
				}
			}
		}
	}
	
	public static void main(String[] args) throws IOException {
		String s=new DirectoryManager().ChooseDirectoryGuiAWT();
		new DataBaseSplitter(s);
		System.out.println("fin");
	}
}
