/*
 * Benchmarks image distance measures against a known noise ranking. The constructor taking a
 * boolean prepares the data: each image in a folder becomes a subfolder of twenty copies with
 * added noise at levels 0 to 95 in steps of 5, named by level. The public constructor is reached
 * from main after a folder and a vocabulary file are picked in dialogs. It runs Human, which
 * records each copy's level as its reference distance, then Seg_BoW, which scores each copy
 * against the subfolder's first sorted entry through ImageDistance. Each benchmark method resets
 * the shared timing fields, builds one row per subfolder, reports timing through CpuDisplay, then
 * writes an index CSV and a distance CSV to the working directory.
 */
package DorraTo;

import MelbeVio.BlobExtraction;
import MelbeVio.BlobGraph;

import ij.ImagePlus;
import ij.io.FileSaver;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rom.CpuMonitorWindows;
import rom.FileManagment.DirectoryManager;
import rom.Pair;
import rom.Tools;

/**
 * Holds the start-of-run CPU and clock snapshots shared by the benchmark methods and CpuDisplay;
 * one instance runs the benchmarks in sequence.
 */
public class ImageDistanceBenchmark {
		
/**
 * Both dialogs run before any work starts; the folder should hold the noisy-copy subfolders made
 * by the boolean constructor, and the file is passed on unchanged as the vocabulary to every
 * ImageDistance call.
 */
public static void main(String[] args) 
{

	DirectoryManager DM = new DirectoryManager();
	final String str = DM.ChooseDirectoryGuiAWT();
	DirectoryManager DM1 = new DirectoryManager();
	final String voc = DM1.ChooseFileGuiAWT();
	
	new ImageDistanceBenchmark(str,voc);
	
	}


// Builds, for each image of dir, a sub-directory holding 20 noisy copies of it
ImageDistanceBenchmark(String dir,boolean test)
{
	
	// Get list of files
	String[] li = new File(dir).list();
	// File.list returns null when dir is not a readable directory, in which case reading li.length
	// throws before any copy is made.
	for (int i=0; i<li.length; i++)
	{
		final String str = dir+"/"+li[i];
		if (! str.toLowerCase().endsWith(".jpg") 
		&& ! str.toLowerCase().endsWith(".bmp")
		&& ! str.toLowerCase().endsWith(".tif") 
		&& ! str.toLowerCase().endsWith(".png")) continue;
		
		// The extension check above guarantees a '.', so ind is never -1; with several dots the
		// name is cut at the first, so "a.b.png" gives subfolder "a".
		int ind = li[i].indexOf('.');
		String sub = li[i].substring(0,ind);
		
		String ddir = dir+"/"+sub;
		// Only a path inside ddir is handed over here; this call comes before the loop so that the
		// saves below have a folder to write into.
		new Tools().MakeDirectoryForFile(ddir+"/to.txt");
		
		ImagePlus im = new ImagePlus(str);
		for(int j=0;j<20;j++)
		{
			
			// crop with no selection returns a new processor covering the whole image, so noise
			// added to pp leaves im clean for the next level.
			ImagePlus pp = new ImagePlus("frfrr",im.getProcessor().crop());
			// Level j*5 runs 0, 5, ..., 95, so the first copy has no noise added.
			pp.getProcessor().noise(j*5);
			FileSaver fs = new FileSaver(pp);
			// The level starts the file name, e.g. j = 3 saves "15_.png"; noiseLevel later reads
			// the distance back from this prefix.
			fs.saveAsPng(ddir+"/"+j*5+"_"+".png");
			
		}
		
	}
	
	
	
}





/**
 * Human must run before or after Seg_BoW in any order, since each resets the timing fields itself;
 * both write fixed file names, so a second run overwrites the first run's CSVs.
 */
public ImageDistanceBenchmark(String dir,String voc)
{
	
	Human(dir);
	
	Seg_BoW(dir,voc);
	
	System.out.println("End");
	
	}

/**
 * Builds the reference ranking. Each entry gets its sorted position as index and the noise level
 * read from its name as distance, with no image read. Unlike the other methods, it does not filter
 * by extension.
 */
private void Human(String dir) {
	ArrayList<ArrayList<Pair>> matdist = new ArrayList<ArrayList<Pair>>();
	
	// Snapshots taken here are read by CpuDisplay, so the reported time covers only building
	// matdist and excludes CSV writing.
	cpuUserAvant = CpuMonitorWindows.getUserTime();
	cpuKernelAvant = CpuMonitorWindows.getKernelTime();
	wctAvant = System.currentTimeMillis();
	// Get list of files
	String[] li = new File(dir).list();
	for (int i = 0; i < li.length; i++) {
		final String str = dir + "/" + li[i];
		if (!new File(str).isDirectory())
			continue;
		if (new File(str).isDirectory()) 
			{
		
			String [] li1 = new File(str).list();
			// The list wraps li1 directly; sorting it reorders the array in place, which is
			// allowed because no element is added or removed.
			final List<String> list1 = Arrays.asList(li1);
			// Sorting is by string, not by number, so positions do not follow noise levels. The
			// distance is therefore read from each name.
			Collections.sort(list1);	
			
			// An empty subfolder is skipped, so it adds no row to either CSV.
			if (list1.isEmpty())
				continue;
			final String str1 = list1.get(0);

			// Every entry is kept here, images or not, so its position j matches the positions
			// used by the image-reading methods only when all entries are images.
			ArrayList<Pair> List1 = new ArrayList<Pair>();
			for (int j = 0; j < list1.size(); j++) {

				final String str2 = list1.get(j);
				
					int index = j;
					// "15_.png" gives distance 15, the noise level used when the copy was made. A
					// name without a leading level falls back to position * 5.
					double dist = noiseLevel(str2, j);
					

					
					// Position j is the index because string sorting gives 0_, 10_, 15_, ..., 50_,
					// 55_, 5_, 60_, ..., so "5_.png" sits at position 11 while its distance stays
					// 5.
					List1.add(new Pair(index, dist));

	 }
				
		// The row is passed to AscendingSortPair before being stored, the same step the other
		// methods apply, so rows stay comparable across files.
		new Tools().AscendingSortPair(List1);
		matdist.add(List1);

	}
   }
	try {
		// The timing report is written before the CSVs, so it excludes their output time.
		PrintStream psTime = new PrintStream(new DataOutputStream(new FileOutputStream("timeHuman.txt")));
		CpuDisplay(psTime);
		psTime.close();
	} catch (FileNotFoundException e1) {
		e1.printStackTrace();
	}

	PrintStream ps = null;
	try {
		ps = new PrintStream(new DataOutputStream(new FileOutputStream("Humanindex.csv")));
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	}

	// One line per subfolder with semicolons between values and none after the last; the index is
	// cast to int because Pair returns it as a double.
	for (int i = 0; i < (matdist.size()); i++) {

		final ArrayList<Pair> p = matdist.get(i);
		for (int j = 0; j < p.size(); j++) {
			final Pair pp = p.get(j);

			double index = pp.getIndex();
			if (j != p.size() - 1)
				ps.print((int) index + ";");
			else
				ps.print((int) index);
		}
		ps.println();
	}

	ps.close();
	ps = null;
	try {
		ps = new PrintStream(new DataOutputStream(new FileOutputStream("Humanist.csv")));
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	}

	// Same row layout as the index file, but with the distances printed as doubles, e.g.
	// "0.0;5.0;10.0".
	for (int i = 0; i < (matdist.size()); i++) {

		final ArrayList<Pair> p = matdist.get(i);
		for (int j = 0; j < p.size(); j++) {
			final Pair pp = p.get(j);

			double dist = pp.getdist();
			if (j != p.size() - 1)
				ps.print(dist + ";");
			else
				ps.print(dist);
		}
		ps.println();
	}

	ps.close();

}

/**
 * Same steps as Seg_BoW but with SIFT_STR blob extraction; unlike Seg_BoW it has no empty-folder
 * check, so every subfolder must hold at least one entry for get(0) to succeed.
 */
private void SIFT_BoW(String dir,String voc)
{
	ArrayList<ArrayList<Pair>> matdist = new ArrayList<ArrayList<Pair>>();
	
	// Build the distance matrix
	cpuUserAvant = CpuMonitorWindows.getUserTime();
	cpuKernelAvant = CpuMonitorWindows.getKernelTime();
	wctAvant = System.currentTimeMillis();
	// Get list of files
	String[] li = new File(dir).list();
	for (int i = 0; i < li.length; i++) {
		final String str = dir + "/" + li[i];
		if (!new File(str).isDirectory())
			continue;
		if (new File(str).isDirectory()) 
			{
			System.out.println("SIFT BoW  "+new File(str).getName()+"_         "+i+"   on   "+li.length);
			
			String [] li1 = new File(str).list();
			final List<String> list1 = Arrays.asList(li1);
			Collections.sort(list1);	
			
			// The first image of the sorted directory is the reference
			final String str1 = str + "/" + list1.get(0);
			// When the first sorted entry is not an image, the whole subfolder yields no row, so
			// rows then no longer map one to one onto subfolders.
			if (str1.toLowerCase().endsWith(".jpg") || str1.toLowerCase().endsWith(".bmp")
					|| str1.toLowerCase().endsWith(".tif") || str1.toLowerCase().endsWith(".png")) {

			ArrayList<Pair> List1 = new ArrayList<Pair>();
			for (int j = 0; j < list1.size(); j++) {

				final String str2 = str + "/" + list1.get(j);
				// Non-image entries are skipped without renumbering, so the indices kept are
				// positions in the full sorted listing and may have gaps.
				if (str2.toLowerCase().endsWith(".jpg") || str2.toLowerCase().endsWith(".bmp")
						|| str2.toLowerCase().endsWith(".tif") || str2.toLowerCase().endsWith(".png")) {

					int index = j;
					// A new ImageDistance is built for every pair; at j = 0 the reference is
					// compared with itself.
					double dist = new ImageDistance(str1,str2, BlobExtraction.SIFT_STR, BlobGraph.BoW,voc).Dist;
					
					List1.add(new Pair(index, dist));

				}

			}

	new Tools().AscendingSortPair(List1);
	matdist.add(List1);
			}

}
   }
	try {
		PrintStream psTime = new PrintStream(new DataOutputStream(new FileOutputStream("timeSift_Bow.txt")));
		CpuDisplay(psTime);
		psTime.close();
	} catch (FileNotFoundException e1) {
		e1.printStackTrace();
	}

	PrintStream ps = null;
	try {
		ps = new PrintStream(new DataOutputStream(new FileOutputStream("Sift_Bowindex.csv")));
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	}

	for (int i = 0; i < (matdist.size()); i++) {

		final ArrayList<Pair> p = matdist.get(i);
		for (int j = 0; j < p.size(); j++) {
			final Pair pp = p.get(j);

			double index = pp.getIndex();
			if (j != p.size() - 1)
				ps.print((int) index + ";");
			else
				ps.print((int) index);
		}
		ps.println();
	}

	ps.close();
	ps = null;
	try {
		ps = new PrintStream(new DataOutputStream(new FileOutputStream("Sift_Bowdist.csv")));
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	}

	for (int i = 0; i < (matdist.size()); i++) {

		final ArrayList<Pair> p = matdist.get(i);
		for (int j = 0; j < p.size(); j++) {
			final Pair pp = p.get(j);

			double dist = pp.getdist();
			if (j != p.size() - 1)
				ps.print(dist + ";");
			else
				ps.print(dist);
		}
		ps.println();
	}

	ps.close();

}

/**
 * Scores each copy against the subfolder's first sorted entry using segmentation blobs and the BoW
 * graph with the given vocabulary, then writes timeSeg_Bow.txt, Seg_Bowindex.csv and
 * Seg_Bowdist.csv.
 */
private void Seg_BoW(String dir,String voc)
{
	ArrayList<ArrayList<Pair>> matdist = new ArrayList<ArrayList<Pair>>();
	
	// Build the distance matrix
	cpuUserAvant = CpuMonitorWindows.getUserTime();
	cpuKernelAvant = CpuMonitorWindows.getKernelTime();
	wctAvant = System.currentTimeMillis();
	// Get list of files
	String[] li = new File(dir).list();
	for (int i = 0; i < li.length; i++) {
		final String str = dir + "/" + li[i];
		if (!new File(str).isDirectory())
			continue;
		if (new File(str).isDirectory()) 
			{
			// Checked before get(0) below, which would otherwise throw on an empty subfolder.
			if (new File(str).list().length == 0)
				continue;
			System.out.println("Seg BoW  "+new File(str).getName()+"_         "+i+"   on   "+li.length);
			
			String [] li1 = new File(str).list();
			final List<String> list1 = Arrays.asList(li1);
			Collections.sort(list1);	
			
			// The first image of the sorted directory is the reference
			final String str1 = str + "/" + list1.get(0);
			if (str1.toLowerCase().endsWith(".jpg") || str1.toLowerCase().endsWith(".bmp")
					|| str1.toLowerCase().endsWith(".tif") || str1.toLowerCase().endsWith(".png")) {

			ArrayList<Pair> List1 = new ArrayList<Pair>();
			for (int j = 0; j < list1.size(); j++) {

				final String str2 = str + "/" + list1.get(j);
				if (str2.toLowerCase().endsWith(".jpg") || str2.toLowerCase().endsWith(".bmp")
						|| str2.toLowerCase().endsWith(".tif") || str2.toLowerCase().endsWith(".png")) {

					int index = j;
					// Only the extraction and graph constants differ among the four image-reading
					// methods; the loop and output format are shared.
					double dist = new ImageDistance(str1,str2, BlobExtraction.segmentation, BlobGraph.BoW,voc).Dist;
					
					List1.add(new Pair(index, dist));

				}

			}

	// Rows are sorted before being stored, so a row's index order shows how this measure ranks the
	// copies; comparing it with the Human index row shows agreement.
	new Tools().AscendingSortPair(List1);
	matdist.add(List1);
			}

}
   }
	try {
		PrintStream psTime = new PrintStream(new DataOutputStream(new FileOutputStream("timeSeg_Bow.txt")));
		CpuDisplay(psTime);
		psTime.close();
	} catch (FileNotFoundException e1) {
		e1.printStackTrace();
	}

	PrintStream ps = null;
	try {
		ps = new PrintStream(new DataOutputStream(new FileOutputStream("Seg_Bowindex.csv")));
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	}

	for (int i = 0; i < (matdist.size()); i++) {

		final ArrayList<Pair> p = matdist.get(i);
		for (int j = 0; j < p.size(); j++) {
			final Pair pp = p.get(j);

			double index = pp.getIndex();
			if (j != p.size() - 1)
				ps.print((int) index + ";");
			else
				ps.print((int) index);
		}
		ps.println();
	}

	ps.close();
	ps = null;
	try {
		ps = new PrintStream(new DataOutputStream(new FileOutputStream("Seg_Bowdist.csv")));
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	}

	for (int i = 0; i < (matdist.size()); i++) {

		final ArrayList<Pair> p = matdist.get(i);
		for (int j = 0; j < p.size(); j++) {
			final Pair pp = p.get(j);

			double dist = pp.getdist();
			if (j != p.size() - 1)
				ps.print(dist + ";");
			else
				ps.print(dist);
		}
		ps.println();
	}

	ps.close();

}

/**
 * Same steps as Seg_BoW with the GBR graph in place of BoW; every subfolder must be non-empty, as
 * no check guards get(0).
 */
private void Seg_GBR(String dir,String voc)
{
	ArrayList<ArrayList<Pair>> matdist = new ArrayList<ArrayList<Pair>>();
	
	// Build the distance matrix
	cpuUserAvant = CpuMonitorWindows.getUserTime();
	cpuKernelAvant = CpuMonitorWindows.getKernelTime();
	wctAvant = System.currentTimeMillis();
	// Get list of files
	String[] li = new File(dir).list();
	for (int i = 0; i < li.length; i++) {
		final String str = dir + "/" + li[i];
		if (!new File(str).isDirectory())
			continue;
		if (new File(str).isDirectory()) 
			{
			System.out.println("Seg GBR  "+new File(str).getName()+"_         "+i+"   on   "+li.length);
			
			String [] li1 = new File(str).list();
			final List<String> list1 = Arrays.asList(li1);
			Collections.sort(list1);	
			
			// The first image of the sorted directory is the reference
			final String str1 = str + "/" + list1.get(0);
			if (str1.toLowerCase().endsWith(".jpg") || str1.toLowerCase().endsWith(".bmp")
					|| str1.toLowerCase().endsWith(".tif") || str1.toLowerCase().endsWith(".png")) {

			ArrayList<Pair> List1 = new ArrayList<Pair>();
			for (int j = 0; j < list1.size(); j++) {

				final String str2 = str + "/" + list1.get(j);
				if (str2.toLowerCase().endsWith(".jpg") || str2.toLowerCase().endsWith(".bmp")
						|| str2.toLowerCase().endsWith(".tif") || str2.toLowerCase().endsWith(".png")) {

					int index = j;
					// voc is passed here too, although the graph option differs from the BoW runs.
					double dist = new ImageDistance(str1,str2, BlobExtraction.segmentation, BlobGraph.GBR,voc).Dist;
					
					List1.add(new Pair(index, dist));

				}

			}

	new Tools().AscendingSortPair(List1);
	matdist.add(List1);
			}

}
   }
	try {
		PrintStream psTime = new PrintStream(new DataOutputStream(new FileOutputStream("timeSeg_GBR.txt")));
		CpuDisplay(psTime);
		psTime.close();
	} catch (FileNotFoundException e1) {
		e1.printStackTrace();
	}

	PrintStream ps = null;
	try {
		ps = new PrintStream(new DataOutputStream(new FileOutputStream("Seg_GBRindex.csv")));
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	}

	for (int i = 0; i < (matdist.size()); i++) {

		final ArrayList<Pair> p = matdist.get(i);
		for (int j = 0; j < p.size(); j++) {
			final Pair pp = p.get(j);

			double index = pp.getIndex();
			if (j != p.size() - 1)
				ps.print((int) index + ";");
			else
				ps.print((int) index);
		}
		ps.println();
	}

	ps.close();
	ps = null;
	try {
		ps = new PrintStream(new DataOutputStream(new FileOutputStream("Seg_GBRdist.csv")));
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	}

	for (int i = 0; i < (matdist.size()); i++) {

		final ArrayList<Pair> p = matdist.get(i);
		for (int j = 0; j < p.size(); j++) {
			final Pair pp = p.get(j);

			double dist = pp.getdist();
			if (j != p.size() - 1)
				ps.print(dist + ";");
			else
				ps.print(dist);
		}
		ps.println();
	}

	ps.close();

}

/**
 * Same steps as Seg_BoW with SIFT_STR extraction and the GBR graph; every subfolder must be
 * non-empty, since get(0) has no guard.
 */
private void SIFT_GBR(String dir,String voc)
{
	ArrayList<ArrayList<Pair>> matdist = new ArrayList<ArrayList<Pair>>();
	
	// Build the distance matrix
	cpuUserAvant = CpuMonitorWindows.getUserTime();
	cpuKernelAvant = CpuMonitorWindows.getKernelTime();
	wctAvant = System.currentTimeMillis();
	// Get list of files
	String[] li = new File(dir).list();
	for (int i = 0; i < li.length; i++) {
		final String str = dir + "/" + li[i];
		if (!new File(str).isDirectory())
			continue;
		if (new File(str).isDirectory()) 
			{
			System.out.println("SIFT GBR  "+new File(str).getName()+"_         "+i+"   on   "+li.length);
			
			String [] li1 = new File(str).list();
			final List<String> list1 = Arrays.asList(li1);
			Collections.sort(list1);	
			
			// The first image of the sorted directory is the reference
			final String str1 = str + "/" + list1.get(0);
			if (str1.toLowerCase().endsWith(".jpg") || str1.toLowerCase().endsWith(".bmp")
					|| str1.toLowerCase().endsWith(".tif") || str1.toLowerCase().endsWith(".png")) {

			ArrayList<Pair> List1 = new ArrayList<Pair>();
			for (int j = 0; j < list1.size(); j++) {

				final String str2 = str + "/" + list1.get(j);
				if (str2.toLowerCase().endsWith(".jpg") || str2.toLowerCase().endsWith(".bmp")
						|| str2.toLowerCase().endsWith(".tif") || str2.toLowerCase().endsWith(".png")) {

					int index = j;
					// The only line that differs from SIFT_BoW's loop is this option pair.
					double dist = new ImageDistance(str1,str2, BlobExtraction.SIFT_STR, BlobGraph.GBR,voc).Dist;
					
					List1.add(new Pair(index, dist));

				}

			}

	new Tools().AscendingSortPair(List1);
	matdist.add(List1);
			}

}
   }
	try {
		PrintStream psTime = new PrintStream(new DataOutputStream(new FileOutputStream("timeSift_GBR.txt")));
		CpuDisplay(psTime);
		psTime.close();
	} catch (FileNotFoundException e1) {
		e1.printStackTrace();
	}

	PrintStream ps = null;
	try {
		ps = new PrintStream(new DataOutputStream(new FileOutputStream("Sift_GBRindex.csv")));
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	}

	for (int i = 0; i < (matdist.size()); i++) {

		final ArrayList<Pair> p = matdist.get(i);
		for (int j = 0; j < p.size(); j++) {
			final Pair pp = p.get(j);

			double index = pp.getIndex();
			if (j != p.size() - 1)
				ps.print((int) index + ";");
			else
				ps.print((int) index);
		}
		ps.println();
	}

	ps.close();
	ps = null;
	try {
		ps = new PrintStream(new DataOutputStream(new FileOutputStream("Sift_GBRdist.csv")));
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	}

	for (int i = 0; i < (matdist.size()); i++) {

		final ArrayList<Pair> p = matdist.get(i);
		for (int j = 0; j < p.size(); j++) {
			final Pair pp = p.get(j);

			double dist = pp.getdist();
			if (j != p.size() - 1)
				ps.print(dist + ";");
			else
				ps.print(dist);
		}
		ps.println();
	}

	ps.close();

}

/**
 * Returns the number before the first '_' of name, or pos * 5 when there is none.
 */
private static double noiseLevel(String name, int pos)
{
	// Both failure cases land in the catch: a name with no '_' makes substring(0, -1) throw
	// StringIndexOutOfBoundsException, and a prefix such as "ab" in "ab_.png" makes parseInt throw
	// NumberFormatException.
	try {
		return Integer.parseInt(name.substring(0, name.indexOf('_')));
	} catch (RuntimeException e) {
		// The fallback assumes the generator's spacing of 5 per position, e.g. position 3 gives
		// 15.
		return pos * 5;
	}
}

/**
 * Must run after the calling method has set the three start fields, since it only subtracts them
 * from fresh readings.
 */
private void CpuDisplay(PrintStream ps)
{
	
	
	double cpuUserApres = CpuMonitorWindows.getUserTime();
	double cpuKernelApres = CpuMonitorWindows.getKernelTime();
	long wctApres = System.currentTimeMillis();
	// The clock difference is in milliseconds and is divided by 1000, e.g. 2500 ms gives 2.5 sec.
	double cpuUser=cpuUserApres-cpuUserAvant, cpuKernel=cpuKernelApres - cpuKernelAvant, wct=(double)(wctApres - wctAvant)/1000.0;
	ps.println("cpu time in user space   : " + cpuUser + " sec");
	ps.println("cpu time in kernel space : " + cpuKernel + " sec");
	ps.println("total cpu time           : " + (cpuUser + cpuKernel) + " sec");
	ps.println("wall clock time          : " + wct + " sec");
	final double diff = wct - (cpuUser + cpuKernel);
	// With wct 2.5 and cpu 2.0 the gap is 0.5 sec, printed as 20 %; a wct of 0 gives NaN or
	// Infinity here, since double division does not throw.
	ps.println("wall clock - cpu        =  " + diff + " sec = " + (100.0 * diff / wct) + " %");
	
	
}


/**
 * Overwritten at the start of each benchmark method, so each timing report covers only its own
 * method's run.
 */
private double cpuUserAvant, cpuKernelAvant;
private long wctAvant;

}
