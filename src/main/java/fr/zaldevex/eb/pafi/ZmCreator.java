/*
 * Turns page images into one table of features per connected component.
 * getZMforAllCCInDocumentsFromDir writes an inverted copy of every png in a directory, extracts
 * features from originals and copies, then deletes the copies in a finally block, so inversion
 * must come before extraction. Components passing a size threshold are measured (bounding box,
 * centroid), moved into their own box, rescaled to about 10000 pixels, centred on their centroid
 * and described by Zernike moment magnitudes. getCCFeaturesFromDocuments tags each row with a
 * document number parsed from the file name and an inverted-copy flag, then concatenates the rows
 * of all images.
 */
package fr.zaldevex.eb.pafi;

import cern.colt.list.IntArrayList;

import eb.refactor.PngFilter;

import fr.zaldevex.eb.util.cc.ConnectedComponents;
import fr.zaldevex.eb.util.cc.InvertImage;
import fr.zaldevex.eb.util.cc.ScaleUtil;

import hhreco.recognition.ZernikeMoments;

import java.awt.Image;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.JTextArea;

public class ZmCreator {

	/**
	 * Width of the moment part of each row; with 2 tag columns and 6 geometric ones it gives the
	 * 24-column rows built in getCCFeaturesFromDocuments.
	 */
	public static final int ZM_NUMBER=16;
	public static final int ZM_ORDER=6;
	
	public static final String extension=".inv.png";
	
	/**
	 * Per-image capacity of the staging array; an image with more qualifying components aborts the
	 * run with an Error.
	 */
	public static final int MAX_CC_IN_IMAGE=2000;

	String in;
	/**
	 * Filled by getCCFeaturesFromDocuments; maps each document number to the path of the png
	 * processed last with that number, and an original shares its number with its inverted copy.
	 */
	public Hashtable iddocVSfilename;
	
	private JProgressBar bar;
	private JTextArea area;
	
	public ZmCreator(String folderPath) {
		in=folderPath;
		// getCCFeaturesFromDocuments writes to bar and area without checks, so this constructor
		// must supply both.
		bar=new JProgressBar(); area=new JTextArea(); // unseen, for getCCFeaturesFromDocuments
	}
	
	public ZmCreator(String folderPath, JProgressBar bar, JTextArea area) {
		in=folderPath;
		this.bar=bar;
		this.area=area;
	}
	
	/**
	 * scaled zernike moments of connected components
	 */
	public double[][] getBlackConnectedComponentsFeatures(Image image) {
		ConnectedComponents cc=new ConnectedComponents(image);
		
		IntArrayList[] ccs=cc.getCCBiggerThanThreshold(10);
		// 20 columns: xmin, ymin, width-1, height-1, then the moment magnitudes from column 4.
		double[][] res=new double[ccs.length][20];
		
		for (int i=0;i<ccs.length;i++) {
			res[i][0]=getXMin(ccs[i],cc.getW());
			res[i][1]=getYMin(ccs[i],cc.getW());
			res[i][2]=getW(ccs[i],cc.getW());
			res[i][3]=getH(ccs[i],cc.getW());
			double[] zms=getZernikeMoments2(ZM_ORDER,ccs[i],cc.getW(),cc.getH());
			for (int j=0;j<zms.length;j++) {
				res[i][4+j]=zms[j];
			}				
		}
		return res;
	}

	/**
	 * scaled zernike moments of connected components,
	 * in the 22 version g coords are added as fifth and sixth features
	 * @param imagePath
	 */
	public double[][] getBlackConnectedComponentsFeatures(String imagePath) {
		ConnectedComponents cc=new ConnectedComponents(imagePath);
		
		IntArrayList[] ccs=cc.getCCBiggerThanThreshold(10);
		// 22 columns: xmin, ymin, width-1, height-1, centroid x and y, then the moment magnitudes
		// from column 6; only components returned by getCCBiggerThanThreshold(10) are kept.
		double[][] res=new double[ccs.length][22];
		
		for (int i=0;i<ccs.length;i++) {
			int aux_w=cc.getW();
			res[i][0]=getXMin(ccs[i],aux_w);
			res[i][1]=getYMin(ccs[i],aux_w);
			res[i][2]=getW(ccs[i],aux_w);
			res[i][3]=getH(ccs[i],aux_w);
			double[] aux=getGCoords(ccs[i],aux_w);
			res[i][4]=aux[0];
			res[i][5]=aux[1];
			
			double[] zms=getZernikeMoments2(ZM_ORDER,ccs[i],cc.getW(),cc.getH());
			for (int j=0;j<zms.length;j++) {
				res[i][6+j]=zms[j];
			}				
		}
		return res;
	}
	
	/**
	 * Components are lists of pixel indices y*ww+x; with ww=100, index 205 is x=5, y=2. getXMin,
	 * getYMin, getW and getH each rescan the list for the same bounding box and return one part of
	 * it; an empty list leaves the -1 defaults.
	 */
	private int getXMin(IntArrayList values,int ww) {
		int xmin=-1,ymin=-1,xmax=-1,ymax=-1;
		for (int i=0;i<values.size();i++){
			int pixel=values.get(i);
			int x=pixel%ww;
			int y=pixel/ww;
				if (i==0){//first time
					xmin=x;
					xmax=x;
					ymin=y;
					ymax=y;
				}
				else{
					if (x<xmin) {xmin=x;}
					if (y<ymin) {ymin=y;}
					if (x>xmax) {xmax=x;}
					if (y>ymax) {ymax=y;}
				}					
		}
		int tw=xmax-xmin+1;
		int th=ymax-ymin+1;
		return xmin;
	}

	private int getYMin(IntArrayList values,int ww) {
		int xmin=-1,ymin=-1,xmax=-1,ymax=-1;
		for (int i=0;i<values.size();i++){
			int pixel=values.get(i);
			int x=pixel%ww;
			int y=pixel/ww;
				if (i==0){//first time
					xmin=x;
					xmax=x;
					ymin=y;
					ymax=y;
				}
				else{
					if (x<xmin) {xmin=x;}
					if (y<ymin) {ymin=y;}
					if (x>xmax) {xmax=x;}
					if (y>ymax) {ymax=y;}
				}					
		}
		int tw=xmax-xmin+1;
		int th=ymax-ymin+1;
		return ymin;
	}
	
	private int getW(IntArrayList values,int ww) {
		int xmin=-1,ymin=-1,xmax=-1,ymax=-1;
		for (int i=0;i<values.size();i++){
			int pixel=values.get(i);
			int x=pixel%ww;
			int y=pixel/ww;
				if (i==0){//first time
					xmin=x;
					xmax=x;
					ymin=y;
					ymax=y;
				}
				else{
					if (x<xmin) {xmin=x;}
					if (y<ymin) {ymin=y;}
					if (x>xmax) {xmax=x;}
					if (y>ymax) {ymax=y;}
				}					
		}
		int tw=xmax-xmin+1;
		int th=ymax-ymin+1;
		// Returns xmax-xmin, one less than the pixel width: a component spanning x=3..7 gives 4.
		return tw-1;
	}
	
	private int getH(IntArrayList values,int ww) {
		int xmin=-1,ymin=-1,xmax=-1,ymax=-1;
		for (int i=0;i<values.size();i++){
			int pixel=values.get(i);
			int x=pixel%ww;
			int y=pixel/ww;
				if (i==0){//first time
					xmin=x;
					xmax=x;
					ymin=y;
					ymax=y;
				}
				else{
					if (x<xmin) {xmin=x;}
					if (y<ymin) {ymin=y;}
					if (x>xmax) {xmax=x;}
					if (y>ymax) {ymax=y;}
				}					
		}
		int tw=xmax-xmin+1;
		int th=ymax-ymin+1;
		return th-1;
	}
	
	/**
	 * Centroid as the mean x and y of the component's pixels; an empty list yields NaN from 0/0.
	 */
	private double[] getGCoords(IntArrayList values,int ww) {
		int xmin=-1,ymin=-1,xmax=-1,ymax=-1;
		double sumx=0,sumy=0;
		for (int i=0;i<values.size();i++){
			int pixel=values.get(i);
			int x=pixel%ww;
			int y=pixel/ww;
			sumx+=1.0*x;
			sumy+=1.0*y;
		}
		double[] res=new double[2];
		res[0]=1.0*sumx/(1.0*values.size());
		res[1]=1.0*sumy/(1.0*values.size());
		return res;
	}

	
	/**
	 * get scaled Zernike moments
	 * 
	 * @param order - of Zernike Moments
	 * @param ccValues - values on PixelImage
	 * @param ww width of the pixel image
	 * @param hh height of the pixel image
	 * 
	 * @return ZMs
	 */
	private double[] getZernikeMoments2(int order,IntArrayList ccValues,int ww,int hh) {
		WInt nw=new WInt();
		WInt nh=new WInt();
		// nw and nh carry the bounding-box width and height back out, since the method's return
		// value is the pixel list.
		IntArrayList translated=getTranslatedImage(ccValues,ww,hh,nw,nh);
		
		// beta is the target pixel count: each side is scaled by sqrt(beta/n) for n on-pixels, so
		// a 10x10 box holding 100 pixels is scaled by 10 to 101x101, making moments comparable
		// across component sizes.
		double beta=10000;
		IntArrayList scaled=ScaleUtil.getOnPixelsFromScaledImage(translated,nw.getX(),nh.getX(),1+(int)(1.0*nw.getX()*Math.sqrt(beta/(1.0*translated.size()))),1+(int)(nh.getX()*Math.sqrt(beta/(1.0*translated.size()))));
		
		double[] xvals=new double[scaled.size()];
		double[] yvals=new double[scaled.size()];
		
		// w is computed the same way as the scaled width passed above, which pixel%w and pixel/w
		// need to decode the scaled indices.
		int xmin=0,ymin=0,w=1+(int)(nw.getX()*Math.sqrt(beta/(translated.size())));
		
		//getting gcenter
		double sum1=0,sum2=0;
		for (int i=0;i<scaled.size();i++){
			int pixel=scaled.get(i);
			int x=pixel%w;
			int y=pixel/w;
			sum1+=x;
			sum2+=y;
		}
		double gx=1.0*sum1/(1.0*scaled.size());
		double gy=1.0*sum2/(1.0*scaled.size());
		
		// Coordinates are shifted so the centroid is the origin, making the moments independent of
		// where the component sits.
		for (int i=0;i<scaled.size();i++){
			int pixel=scaled.get(i);
			int x=pixel%w;
			int y=pixel/w;			
			xvals[i]=x-gx;
			yvals[i]=y-gy;
		}
		
		double[] zm=zernikeMoments(order,xvals, yvals, scaled.size());
		for (int i=0;i<zm.length;i++){
			// Zero magnitudes become 1e-5, so no returned moment is exactly zero.
			if (zm[i]==0) zm[i]=1e-5;
		}			
		return zm;
		 
	}

	/**
	 * ZMs of order "order" for coordinates xvals, yvals of npoints points
	 *
	 */
	public static double[] zernikeMoments(int order, double[] xvals, double[] yvals,int npoints) {
		// Only the magnitude of each complex moment is kept and the phase is dropped, which leaves
		// the values unchanged when the shape is rotated.
		ZernikeMoments.Complex[] vals = ZernikeMoments.zer_mmts(order, xvals, yvals,npoints);
		double[] mag = new double[vals.length];
		for (int i = 0; i < vals.length; i++) {
			mag[i] = vals[i].getMagnitude();
		}
		return mag;
	}

	
	/**
	 * getting a small rectangle containing image
	 */
	private IntArrayList getTranslatedImage(IntArrayList values,int w,int h,WInt nw,WInt nh) {
		int xmin=-1,ymin=-1,xmax=-1,ymax=-1;
		for (int i=0;i<values.size();i++){
			int pixel=values.get(i);
			int x=pixel%w;
			int y=pixel/w;
				if (i==0){//first time
					xmin=x;
					xmax=x;
					ymin=y;
					ymax=y;
				}
				else{
					if (x<xmin) {xmin=x;}
					if (y<ymin) {ymin=y;}
					if (x>xmax) {xmax=x;}
					if (y>ymax) {ymax=y;}
				}					
		}
		// Each pixel is re-indexed as ny*tw+nx inside the tw x th box; with xmin=3, ymin=2 and
		// tw=5, pixel (5,4) becomes 2*5+2=12.
		int tw=xmax-xmin+1;
		int th=ymax-ymin+1;
		IntArrayList res=new IntArrayList();
		for (int i=0;i<values.size();i++){
			int pixel=values.get(i);
			int x=pixel%w;
			int y=pixel/w;
			int nx=x-xmin;
			int ny=y-ymin;
			res.add(ny*tw+nx);			
		}
		nw.setX(tw);
		nh.setX(th);
		return res;
	}

	
	public void invertImagesFromDir(String inputDir) {
		File f=new File(inputDir);
		String[] list=f.list();
		for (int i=0;i<list.length;i++) {
			// inputDir is joined to names without a separator, so it needs a trailing one. Each
			// copy is named with .inv.png appended, which still ends in png, so extraction later
			// picks it up.
			String path=inputDir + list[i];
			if (path.substring(path.length()-3).toLowerCase().equals("png")){
				System.out.println("inverting "+path);
				InvertImage.work(path,path+extension);
			}
		}
	}
	
	
	public static String[] numericalOrder(String[] in){
		String[] res=new String[in.length];
		
		TreeSet v=new TreeSet();
		HashMap hm=new HashMap();
		for (int i=0;i<in.length;i++){
			String s=in[i];
			// Names are read as one leading character, a number up to the first dot, then the
			// extension, so "d12.png" is keyed 12. The TreeSet orders by numeric value (2 before
			// 10), names sharing a number collapse to the last one seen, and a non-numeric part
			// throws NumberFormatException.
			if (s.endsWith("PNG")||s.endsWith("png")){
				String s1=s.substring(1);
				int index=s1.indexOf('.');
				String s2=s1.substring(0,index);
				v.add(new Integer(s2));
				hm.put(new Integer(s2),s);
				System.out.println(s2+"/"+s);
			}			
		}
		res=new String[v.size()];
		//inefficient
		Vector vts=new Vector(v);
		for (int i=0;i<vts.size();i++){
			res[i]=""+hm.get(vts.get(i));
		}
		return res;
	}
	
	
	/**
	 * getting data from all png files (original and inverted) in dir
	 */
	public double[][] getCCFeaturesFromDocuments(String inputDir){
		
		File f=new File(inputDir);
		String[] list=f.list(new PngFilter());
		for (int i=0;i<list.length;i++){
			System.out.println(list[i]);
		}
		
		double[][][] auxRes=null;
		int numberOfAllCC=0;
		
		int counter=0;

		
		for (int i=0;i<list.length;i++) {
			String a=inputDir + list[i];
			if (a.substring(a.length()-3).toLowerCase().equals("png")){
				counter++;
			}
		}
		
		System.out.println("counter="+counter);
		iddocVSfilename=new Hashtable();
		int[] numberOfCC=new int[counter];
		auxRes=new double[counter][MAX_CC_IN_IMAGE][2+6+ZM_NUMBER];

		counter=0;

		// we go through all png files in the dir and put their names to iddocVSfilename hashtable
		System.out.println("list.length="+list.length);
		for (int i=0;i<list.length;i++) {
			String a=inputDir + list[i];
			if (a.substring(a.length()-3).toLowerCase().equals("png")){
				// Same naming rule as numericalOrder: the text before the first dot, minus its
				// first character, is the document number, so x12.png.inv.png shares number 12
				// with x12.png.
				StringTokenizer st=new StringTokenizer(list[i],".");
				String ids=st.nextToken();
				ids=ids.substring(1);
				
				int iddoc=(new Integer(ids)).intValue();			
				iddocVSfilename.put(iddoc,a);
				System.out.println("iddoc="+iddoc);
				
				boolean isBlackComponent=true;
				// Any name containing inv counts as an inverted copy; its components get 1 in
				// column 1, originals get 0.
				if (list[i].indexOf("inv")!=-1){//inverted only
					isBlackComponent=false;
				}
				System.out.println("processing "+a+" idDoc="+iddoc+" type "+isBlackComponent);
				// Progress is the fraction of listed names passed, e.g. entry 5 of 20 shows 25.
				bar.setValue((int)(100.0*(1.0*i/list.length)));
				area.append("processing "+a+" idDoc="+iddoc+" type "+isBlackComponent+"\n");
				double[][] zms=getBlackConnectedComponentsFeatures(a);
				if (zms.length>MAX_CC_IN_IMAGE){
					System.out.println("zms.length="+zms.length);
					throw new Error("zms.length>MAX_CC_IN_IMAGE");
				}
				numberOfAllCC+=zms.length;
				numberOfCC[counter]=zms.length;
				counter++;
				for (int j=0;j<zms.length;j++) {
					// Row layout: document number, type tag, then the 22 features from
					// getBlackConnectedComponentsFeatures in columns 2 to 23.
					auxRes[i][j][0]=iddoc;
					if (isBlackComponent){
						auxRes[i][j][1]=0;
					}
					else{
						auxRes[i][j][1]=1;
					}
					for (int k=0;k<zms[0].length;k++){
						auxRes[i][j][2+k]=zms[j][k];
					}
				}			
			}
		}
		
		// auxRes contains all of the all CC in it -> parsing
		
		System.out.println("numberOfAllCC="+numberOfAllCC);
		double[][] res=new double[numberOfAllCC][2+6+ZM_NUMBER];
		
		counter=0;
		
		// Copies only the numberOfCC[i] filled rows of each image into a table sized to the total,
		// dropping the unused capacity.
		for (int i=0;i<auxRes.length;i++){
			System.out.println("dealing with "+i+" numberOfCC="+numberOfCC[i]);
			for (int j=0;j<numberOfCC[i];j++){
				for (int k=0;k<auxRes[0][0].length;k++){
					res[counter][k]=auxRes[i][j][k];
				}
				counter++;
			}
		}
		
		return res;
	}
	
	private void deleteInvFiles(String inDir){
		File f=new File(inDir);
		String[] list=f.list();
		
		for (int i=0;i<list.length;i++){
			// Deletes every entry whose name contains inv, which covers the copies made by
			// invertImagesFromDir; the result of File.delete is ignored.
			if (list[i].indexOf("inv")!=-1){
				File ff=new File(inDir+list[i]);
				ff.delete();
			}
		}		
	}
	
	/**
	 * returns all zMs for all connected components in all files
	 * from the directory in
	 * @param in
	 */
	public static double[][] getZMforAllCCInDocumentsFromDir(String in) {
		ZmCreator zmc=new ZmCreator(in);
		// Inversion must come before extraction, and the finally block removes the copies even
		// when extraction throws.
		zmc.invertImagesFromDir(in);
		double[][] ccs=null;
		try {
			ccs=zmc.getCCFeaturesFromDocuments(in);
		}  finally
		{
		   zmc.deleteInvFiles(in);
		}
		return ccs;		
	}
		
	
	public double[][] getZMforAllCCInDocumentsFromDirNonStatic(String in) {
		// Unlike the static variant, this passes the instance's bar and area to the worker, so
		// progress appears in the caller's interface.
		ZmCreator zmc=new ZmCreator(in,bar,area);
		zmc.invertImagesFromDir(in);
		double[][] ccs=null;
		try {
			ccs=zmc.getCCFeaturesFromDocuments(in);
		}  finally
		{
		   zmc.deleteInvFiles(in);
		}
		return ccs;
	}
	
	public static void writeZmFromDirToFile(String inputDir,String outputFile) throws Exception{
		double[][] res=getZMforAllCCInDocumentsFromDir(inputDir);
		
	    // Same row format as CCFileReader.saveTableToFile (a line break, then space-prefixed
	    // values), so CCFileReader.readTable can read the file back.
	    PrintStream ps=new PrintStream(new DataOutputStream(new FileOutputStream(outputFile)));
	    
		for (int i=0;i<res.length;i++){
			ps.println();
			for (int j=0;j<res[0].length;j++){
				ps.print(" "+res[i][j]);
			}
		}
		ps.close();
		
	}
	
	public static void main(String[] args) throws Exception{
		System.out.println("start "+(new Date()));

		String in="corpus/c5_c6/";
		File ff=new File(in);
		if (!ff.exists()) throw new Error ("Inexistent directory");
		
		writeZmFromDirToFile(in,in+"outCC.txt");
		System.out.println("\nend "+(new Date()));
		
	}
}
