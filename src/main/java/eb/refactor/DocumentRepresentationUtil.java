/*
 * Turns a document's connected components into graphs and exports them. Each builder returns an
 * n-by-n matrix of 0/1 doubles indexed like the rows of Document.ccCaracs. The builders are k
 * nearest neighbours in directed or symmetrised form, and Delaunay triangulation and minimum
 * spanning tree, which an R server on the local host computes. The writers and drawers read that
 * matrix together with the same rows to produce a vertex/edge text file, a DOT digraph or an
 * annotated JPEG of the page. getAllenLabels builds a String matrix of the same shape whose edge
 * entries are interval-relation labels, and the label-taking overloads print these on each edge.
 */
package eb.refactor;

import cern.colt.list.IntArrayList;

import com.sun.jimi.core.Jimi;

import fr.zaldevex.eb.util.cc.ConnectedComponents;
import fr.zaldevex.eb.util.cc.DoubleKey;
import fr.zaldevex.eb.util.cc.InvertImage;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.rosuda.JRclient.REXP;
import org.rosuda.JRclient.Rconnection;

/**
 * Every method reads one row of ccCaracs per component. Columns 1 to 5 are printed as features,
 * and columns 2 to 5 are used as the bounding box x, y, width and height. Columns 6 and 7 give the
 * point that stands for the component, and the last column is the integer class written after 'c'.
 */
public class DocumentRepresentationUtil {
	/**
	 * retourne la matrice d'adjacence du graphe k-nn symetrise. I.e. si
	 * la table d'adjacence du graphe k-nn etait AD, alors ce graphe ne 
	 * contiendra une arete entre les noeuds i et j que si ad(i,j)==1 ou
	 * ad(j,i)==1.
	 * @param ccCaracs les composantes connexes d'un document
	 * @param k le nombre de voisins a considerer pour chaque noeud.
	 * @return la matrice d'adjacence (de booleen stockes dans des double).
	 */
	public static double[][] getKnn_ORGraph_AdiaMatrix (double[][] ccCaracs, int k){
		// getKnn leaves the start node out of its own neighbour list, so the directed matrix has a
		// zero diagonal and res keeps it.
		double[][] adia = getKnnAdiaMatrix (ccCaracs,k);
		double[][] res = new double [adia.length][adia.length];
		for (int i=0;i<adia.length;i++){
			for (int j=0;j<adia.length;j++){
				// This takes the OR of both directions. If 2 lists 5 among its neighbours but 5
				// does not list 2, both res[2][5] and res[5][2] become 1, so a row can hold more
				// than k ones.
				if (adia[i][j]==1||adia[j][i]==1) res[i][j]=1;
			}
		}
		return res;
	}
	
	/**
	 * retourne la matrice d'adjacence (orientee) du graphe k-nn : AD[i][j] vaut 1
	 * si j est l'un des k plus proches voisins de i.
	 * @param ccCaracs les composantes connexes d'un document
	 * @param k le nombre de voisins a considerer pour chaque noeud.
	 * @return la matrice d'adjacence (de booleen stockes dans des double).
	 */
	public static double[][] getKnnAdiaMatrix (double[][] ccCaracs,int k){
		// A row holds fewer than k ones when there are fewer than k other components, and a node
		// never points to itself.
		double[][] res = new double[ccCaracs.length][ccCaracs.length];
		for (int i=0;i<ccCaracs.length;i++){
			ArrayList al = getKnn(ccCaracs, i, k);
			for (int j=0;j<al.size();j++){
				Integer idCurr= (Integer)al.get(j);
				res[i][idCurr.intValue()]=1;
			}
		}
		return res;
	}
	
	/**
	 * Builds a TPoint from columns 6 and 7 for every component and keeps the start component
	 * apart. It sorts the others with the comparator made from the start point's coordinates and
	 * returns the ids of the first k, as Integers in sorted order.
	 */
	private static ArrayList getKnn(double[][] ccCaracs, int idStart, int k){
		ArrayList tpoints = new ArrayList();
		TPoint init =null;		
		for (int i=0;i<ccCaracs.length;i++){
			double x =ccCaracs[i][6];
			double y =ccCaracs[i][7];			
			TPoint tp = new TPoint(i,x,y);
			if (i!=idStart){
				tpoints.add(tp);
			}
			else {
				init=new TPoint(i,x,y);
			}
		}
		// idStart must be a row index of ccCaracs, since init is only set in the loop when i
		// equals it.
		ProjectionDistanceComparator pdc = new ProjectionDistanceComparator(init.x,init.y);
		Collections.sort(tpoints, pdc);
		ArrayList res = new ArrayList();
		// The bound check stops at tpoints.size() when k exceeds the number of other components,
		// and a k of zero or less yields an empty list.
		for (int i=0;i<k;i++){
			if (i<tpoints.size()){
				TPoint curr = (TPoint) tpoints.get(i);
				res.add(new Integer(curr.id));
			}
		}
		return res;
	}
	
	/**
	 * Ecrit une representation du document graphique dont les 
	 * composantes connexes sont données et pour lequel la matrice d'adjacence
	 * d'un graphe est donnée aussi. Le graphe du document est écrit au format
	 * .g
	 * @param fileOut le nom du fichier où ecrire le graphe
	 * @param d le document dont les composantes connexes sont ecrites
	 * @param adia la matrice d'adjacence du graphe de travail
	 * @throws Exception en cas de probleme
	 */
	public static void writeDocumentGraph(String fileOut, Document d,  double[][] adia) throws Exception{
		// An existing file is overwritten. The whole text is built in memory first and printed
		// with one trailing newline.
		PrintStream ps = new PrintStream(new DataOutputStream(new FileOutputStream(fileOut)));
		String s = getDocumentGraphGFile(d,adia);
		ps.println(s);
		ps.close();
	}
	
	/**
	 * Same as writeDocumentGraph but in DOT syntax, with unlabelled edges.
	 */
	public static void writeDocumentDOTGraph(String fileOut, Document d,  double[][] adia) throws Exception{
		PrintStream ps = new PrintStream(new DataOutputStream(new FileOutputStream(fileOut)));
		String s = getDocumentDOTGraphGFile(d,adia);
		ps.println(s);
		ps.close();
	}

	/**
	 * DOT output whose edges carry allen[i][j] as their label, so allen must be at least as large
	 * as adia.
	 */
	public static void writeDocumentDOTGraph(String fileOut, Document d,  double[][] adia, String[][] allen) throws Exception{
		PrintStream ps = new PrintStream(new DataOutputStream(new FileOutputStream(fileOut)));
		String s = getDocumentDOTGraphGFile(d,adia,allen);
		ps.println(s);
		ps.close();
	}	
	
	/**
	 * Text graph output where the last field of each edge line is allenLabels[i][j] instead of the
	 * constant 'a'.
	 */
	public static void writeDocumentGraph(String fileOut, Document d,  double[][] adia, String[][] allenLabels) throws Exception{
		PrintStream ps = new PrintStream(new DataOutputStream(new FileOutputStream(fileOut)));
		String s = getDocumentGraphGFile(d,adia,allenLabels);
		ps.println(s);
		ps.close();
	}
	
	/*
	 * build a graph file for the mining process:
	 * % id
	 * v  <node> c<cluster> % <caracs 1..5>
	 * d  <from> <to> a
	 */
	public static String getDocumentGraphGFile (Document d, double[][] adia){
		StringBuffer sb = new StringBuffer();
		// d.id is printed as it is, without the int cast the DOT writers apply.
		sb.append("%Document "+d.id+"\n");
		double[][] caracs = d.ccCaracs;
		for (int i=0;i<caracs.length;i++){
			// Vertices are numbered from 1, so row i becomes vertex i+1. A first row whose last
			// column is 3.0 gives 'v  1 c3 %', with two spaces after v, followed by columns 1 to
			// 5. caracs[0] is only read when there is at least one row.
			sb.append("v "+" "+(i+1)
					   +" c"+((int)caracs[i][caracs[0].length-1])+" %"
					   +" "+caracs[i][1]
  					   +" "+caracs[i][2]
  					   +" "+caracs[i][3]
  					   +" "+caracs[i][4]
  					   +" "+caracs[i][5]
  					   +"\n");
		}
		// Edges are scanned over adia's size, which must match the number of rows. Each ordered
		// pair holding a 1 gives its own 'd' line, so a symmetric matrix lists every undirected
		// edge twice.
		for (int i=0;i<adia.length;i++){
			for (int j=0;j<adia.length;j++){
				if (adia[i][j]==1){
					sb.append("d ");
					sb.append((i+1));
					sb.append(" "+(j+1));
					sb.append(" a\n");
				}
			}
		}
		return sb+"";
	}
	
	public static String getDocumentDOTGraphGFile (Document d, double[][] adia){
		StringBuffer sb = new StringBuffer();		
		// The cast drops any fractional part, so the graph name is Document followed by the
		// integer id.
		sb.append("digraph Document"+(int)d.id+"{");
		sb.append("\nlabel=\"Document "+(int)d.id+"\";");		
		double[][] caracs = d.ccCaracs;
		for (int i=0;i<caracs.length;i++){
			sb.append("\n");
			sb.append((i+1));
			sb.append(" [label=\"");
			sb.append((i+1)+":c"+(int)caracs[i][caracs[0].length-1]);
			// Components whose column 1 is exactly 0 are filled black with white text, and all
			// others white with black text.
			if (caracs[i][1]==0) sb.append("\",color=black,fillcolor=black,style=filled,fontcolor=white];");
			else sb.append("\",color=black,fillcolor=white,style=filled,fontcolor=black];");
			
			sb.append("\n");
		}
		// Each 1 in adia becomes a directed edge with an empty label, so a pair linked both ways
		// yields two edges.
		for (int i=0;i<adia.length;i++){
			for (int j=0;j<adia.length;j++){
				if (adia[i][j]==1){
					sb.append("\n ");
					sb.append((i+1));
					sb.append(" ->");
					sb.append(" "+(j+1));
					sb.append(" [label=\"\",color=black,fontcolor=black];");
				}
			}
		}
		sb.append("\n}");
		return sb+"";		
	}
	
	public static String getDocumentDOTGraphGFile (Document d, double[][] adia, String[][] allen){
		StringBuffer sb = new StringBuffer();		
		sb.append("digraph Document"+(int)d.id+"{");
		sb.append("\nlabel=\"Document "+(int)d.id+"\";");		
		double[][] caracs = d.ccCaracs;
		for (int i=0;i<caracs.length;i++){
			sb.append("\n");
			sb.append((i+1));
			sb.append(" [label=\"");
			sb.append((i+1)+":c"+(int)caracs[i][caracs[0].length-1]);
			if (caracs[i][1]==0) sb.append("\",color=black,fillcolor=black,style=filled,fontcolor=white];");
			else sb.append("\",color=black,fillcolor=white,style=filled,fontcolor=black];");
			
			sb.append("\n");
		}
		for (int i=0;i<adia.length;i++){
			for (int j=0;j<adia.length;j++){
				if (adia[i][j]==1){
					sb.append("\n ");
					sb.append((i+1));
					sb.append(" ->");
					sb.append(" "+(j+1));
					// getAllenLabels fills edge entries with labels such as 'd-o' and non-edge
					// entries with 'x', and only edge entries reach this line.
					sb.append(" [label=\""+allen[i][j]+"\",color=black,fontcolor=black];");
				}
			}
		}
		sb.append("\n}");
		return sb+"";		
	}
	
	public static String getDocumentGraphGFile (Document d, double[][] adia, String[][] allenLabels){
		StringBuffer sb = new StringBuffer();
		sb.append("%Document "+d.id+"\n");
		double[][] caracs = d.ccCaracs;
		for (int i=0;i<caracs.length;i++){
			// Same vertex lines as the two-argument version, numbered from 1, with the class from
			// the last column and features from columns 1 to 5.
			sb.append("v "+" "+(i+1)
					   +" c"+((int)caracs[i][caracs[0].length-1])+" %"
					   +" "+caracs[i][1]
					   +" "+caracs[i][2]
					   +" "+caracs[i][3]
					   +" "+caracs[i][4]
					   +" "+caracs[i][5]
					   +"\n");
		}
		for (int i=0;i<adia.length;i++){
			for (int j=0;j<adia.length;j++){
				if (adia[i][j]==1){
					sb.append("d ");
					sb.append((i+1));
					sb.append(" "+(j+1));					
					// The label replaces the constant 'a' used by the two-argument version.
					sb.append(" "+allenLabels[i][j]+"\n");			
				}
			}
		}
		return sb+"";
	}
	
	//draw the graph associated to Document d, as defined by the graph
	//matrix adia, on the image imageIn, and store the resulting image 
	//in imageOut
	public static void drawDocumentGraph(String imageIn, String imageOut, Document d, double[][] adia){
		// The width and height read here size both the pixel buffer and the output. The output
		// adds 50 pixels to each dimension and leaves that margin white.
		Image img = Jimi.getImage(imageIn, 8);
		int w = img.getWidth(null);
		int h = img.getHeight(null);				
		int imageType = BufferedImage.TYPE_INT_RGB;
		BufferedImage imgOut = new BufferedImage(w+50,h+50,imageType);
		Graphics2D g2 = (Graphics2D)imgOut.getGraphics();
		g2.setBackground(Color.white); 
		g2.clearRect(0,0,w+50,h+50);
		g2.setColor(Color.black);
		int[] pixels = new int[w*h];
		PixelGrabber pg = new PixelGrabber(img, 0, 0, w, h, pixels, 0, w);
		try{
			// If the grab is interrupted or aborted, the method only prints a message and goes on
			// with the buffer as filled. Any entry still 0 then reads as black in isOn.
			pg.grabPixels();
		}
		catch (InterruptedException e) {
			System.err.println("interrupted waiting for pixels!");
		}
		if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
			System.err.println("image fetch aborted or errored"); 
		}
		// Pixels are stored row by row, at index i*w+j for row i and column j. Only pure black
		// source pixels are copied, as black, onto the white canvas, and every other colour is
		// dropped.
		for (int i=0;i<h;i++){
			for (int j=0;j<w;j++){
				if (isOn(pixels[i*w+j])){
					imgOut.setRGB(j,i,0);
				}
			}
		}		
		g2.setColor(Color.GRAY);
		double[][] cc = d.ccCaracs;
		// Grey rectangles show each component's box from columns 2 to 5. Its 1-based number and
		// class, such as '4-c2', is drawn at the bottom right corner.
		for (int i=0;i<cc.length;i++){
			double x=cc[i][2];
			double y=cc[i][3];
			double boxW=cc[i][4];
			double boxH=cc[i][5];
			g2.drawRect((int)x,(int)y,(int)boxW,(int)boxH);
			g2.drawString((i+1)+"-c"+(int)cc[i][cc[0].length-1],(int)(x+boxW),(int)(y+boxH));
		}
		// Each edge is a red line between the two representative points, with the fifth nearest
		// the target painted over in green. When the reverse edge exists, the fifth nearest the
		// source is green as well. For a line from (0,0) to (100,50), the green part runs from
		// (80,40) to (100,50).
		for (int i=0;i<adia.length;i++){
			for (int j=0;j<adia.length;j++){
				if (adia[i][j]==1){
					g2.setColor(Color.RED);
					double xstart=cc[i][6];
					double ystart=cc[i][7];
					double xend=cc[j][6];
					double yend=cc[j][7];					
					g2.drawLine((int)xstart,(int)ystart,(int)xend,(int)yend);
					g2.setColor(Color.GREEN);
					double xi = xstart+(xend-xstart)*4/5;
					double yi = ystart+(yend-ystart)*4/5;					
					double xj = xstart+(xend-xstart)*1/5;
					double yj = ystart+(yend-ystart)*1/5;					
					g2.drawLine((int)xi,(int)yi,(int)xend,(int)yend);
					if (adia[j][i]==1){
						g2.drawLine((int)xstart,(int)ystart,(int)xj,(int)yj);
					}
				}
			}
		}		
		try {
			// TYPE_INT_RGB has no alpha channel, so the image can be written as JPEG.
			ImageIO.write(imgOut,"jpg",new File(imageOut));
		}
		catch (Exception e){
			// Write failures surface as unchecked exceptions, so callers need no throws clause.
			throw new RuntimeException(e);
		}		
	}
	
	/**
	 * Produces the same image as the four-argument overload.
	 */
	public static void drawDocumentGraph(String imageIn, String imageOut, Document d, double[][] adia, String [][] allen){
		Image img = Jimi.getImage(imageIn, 8);
		int w = img.getWidth(null);
		int h = img.getHeight(null);				
		int imageType = BufferedImage.TYPE_INT_RGB;
		BufferedImage imgOut = new BufferedImage(w+50,h+50,imageType);
		Graphics2D g2 = (Graphics2D)imgOut.getGraphics();
		g2.setBackground(Color.white); 
		g2.clearRect(0,0,w+50,h+50);
		g2.setColor(Color.black);
		int[] pixels = new int[w*h];
		PixelGrabber pg = new PixelGrabber(img, 0, 0, w, h, pixels, 0, w);
		try{
			pg.grabPixels();
		}
		catch (InterruptedException e) {
			System.err.println("interrupted waiting for pixels!");
		}
		if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
			System.err.println("image fetch aborted or errored"); 
		}
		for (int i=0;i<h;i++){
			for (int j=0;j<w;j++){
				if (isOn(pixels[i*w+j])){
					imgOut.setRGB(j,i,0);
				}
			}
		}		
		g2.setColor(Color.GRAY);
		double[][] cc = d.ccCaracs;
		for (int i=0;i<cc.length;i++){
			double x=cc[i][2];
			double y=cc[i][3];
			double boxW=cc[i][4];
			double boxH=cc[i][5];
			g2.drawRect((int)x,(int)y,(int)boxW,(int)boxH);
			g2.drawString((i+1)+"-c"+(int)cc[i][cc[0].length-1],(int)(x+boxW),(int)(y+boxH));
		}
		for (int i=0;i<adia.length;i++){
			for (int j=0;j<adia.length;j++){
				if (adia[i][j]==1){
					g2.setColor(Color.RED);
					double xstart=cc[i][6];
					double ystart=cc[i][7];
					double xend=cc[j][6];
					double yend=cc[j][7];					
					g2.drawLine((int)xstart,(int)ystart,(int)xend,(int)yend);
					g2.setColor(Color.GREEN);
					double xi = xstart+(xend-xstart)*4/5;
					double yi = ystart+(yend-ystart)*4/5;					
					double xj = xstart+(xend-xstart)*1/5;
					double yj = ystart+(yend-ystart)*1/5;					
					g2.drawLine((int)xi,(int)yi,(int)xend,(int)yend);
					if (adia[j][i]==1){
						g2.drawLine((int)xstart,(int)ystart,(int)xj,(int)yj);
					}
				}
			}
		}		
		try {
			ImageIO.write(imgOut,"jpg",new File(imageOut));
		}
		catch (Exception e){
			throw new RuntimeException(e);
		}		
	}
	
	/**
	 * Only the three colour bytes are tested, so 0xFF000000 and 0x00000000 both count as on, and
	 * any non-zero colour byte counts as off.
	 */
	private static boolean isOn (int pixel){
		int alpha = (pixel >> 24) & 0xff;
		int red   = (pixel >> 16) & 0xff;
		int green = (pixel >>  8) & 0xff;
		int blue  = (pixel      ) & 0xff;
		if ((red==0)&&(green==0)&&(blue==0)) return true;
		else return false;
	}
	

	/**
	 * Delaunay neighbours of the representative points, computed by the deldir package in an R
	 * server on the local host. The server must be running and must have that package.
	 */
	public static double[][] getDelaunayAdiaMatrix(double[][] ccCaracs) throws Exception{
		double[] x = new double[ccCaracs.length];
		double[] y = new double[ccCaracs.length];
		for (int i=0;i<ccCaracs.length;i++){
			x[i]=ccCaracs[i][6];
			y[i]=ccCaracs[i][7];
		}

		
		Rconnection c = new Rconnection("127.0.0.1");
		double[] starts;
		double[] stops;
		try {
		c.voidEval("require(deldir)");
		c.assign("x",x);
		c.assign("y",y);
		c.voidEval("tria<-deldir(x,y)");
		// Columns 5 and 6 of delsgs are taken as 1-based point indices of each segment, and
		// subtracting 1 in R gives the 0-based rows of ccCaracs.
		REXP	rexp1 = c.eval("tria$delsgs[,5]-1");
		REXP  rexp2 = c.eval("tria$delsgs[,6]-1");
		System.out.println("din delaunay : rexp1="+rexp1);
		starts =rexp1.asDoubleArray();
		System.out.println("starts.length="+starts.length);
		stops =rexp2.asDoubleArray();
		System.out.println("stops.length="+stops.length);
		} finally {
			// Closing in finally releases the connection even when an evaluation throws.
			c.close();
		}
		double [][] res = new double[ccCaracs.length][ccCaracs.length];
		// Each segment sets both res[c1][c2] and res[c2][c1], so the result is symmetric, and
		// duplicate segments just rewrite the same ones.
		for (int i=0;i<starts.length;i++){			
			int c1 = (int)starts[i];
			int c2 = (int)stops[i];	
			double ds []= res[c1];
			res[c2][c1]=1;
			ds[c2]=1;
		}	
		return res;
	} 
	
	/**
	 * Minimum spanning tree over the Euclidean distances between representative points. It is
	 * computed by the ape package on a local R server and read back as a flat vector.
	 */
	public static double[][] getMSTAdiaMatrix(double[][] ccCaracs) throws Exception{
		double[] x = new double[ccCaracs.length];
		double[] y = new double[ccCaracs.length];
		for (int i=0;i<ccCaracs.length;i++){
			x[i]=ccCaracs[i][6];
			y[i]=ccCaracs[i][7];
		}

		
		Rconnection c = new Rconnection("127.0.0.1");
		double[] vectorAdia;
		try {
		c.voidEval("require(ape)");
		c.assign("x",x);
		c.assign("y",y);
		c.voidEval("dataPoints<-cbind(x,y)");
		c.voidEval("ddp<-dist(dataPoints)");
		c.voidEval("pmst<-mst(ddp)");
		c.voidEval("vpmst<-as.vector(pmst)");
		REXP	rexp1 = c.eval("vpmst");
		System.out.println("rexp1="+rexp1);
		vectorAdia =rexp1.asDoubleArray();
		} finally {
			c.close();
		}
		double [][] res = new double[ccCaracs.length][ccCaracs.length];
		// R returns the matrix in column-major order
		for (int i=0;i<res.length;i++){			
			for (int j=0;j<res.length;j++){
				// The element at row j, column i of the R matrix sits at i*n+j. With n=3, vector
				// index 5 fills res[2][1].
				res[j][i]=vectorAdia[i*res.length+j];
			}
		}		
		return res;
	} 
	
	/**
	 * Labels every edge of adiaMatrix with a spatial relation taken from the page image imname.
	 * Components are extracted from the image and from an inverted copy, each with threshold 10,
	 * and indexed by bounding box. Rows of d.ccCaracs are matched to pixel lists through that same
	 * box, and non-edges get 'x'.
	 */
	public static String[][] getAllenLabels(String imname, Document d, double [][] adiaMatrix, String dirPath) throws Exception{
		String image=dirPath+"d"+(int)d.id+".png";
		
		image = imname;
		
		// The inverted copy is written next to the image as '<image>.inv.png' and is deleted
		// before returning.
		String invertedImage=image+".inv.png";
		ConnectedComponents cc = new ConnectedComponents(image);
		int W = cc.getW();
		int H = cc.getH();
		InvertImage.work(image,invertedImage);
		ConnectedComponents  ccInv = new ConnectedComponents (invertedImage);
		IntArrayList[] ialsCC=cc.getCCBiggerThanThreshold(10);
		IntArrayList[] ialsInvCC=ccInv.getCCBiggerThanThreshold(10);
		// Keys from the inverted image are put after those from the original, so an inverted
		// component with the same box replaces the original one.
		HashMap keysToCC=getCC(ialsCC,ialsInvCC,W,H);
		String[][] res=new String[adiaMatrix.length][adiaMatrix.length];		
		for (int i=0;i<adiaMatrix.length;i++){
			double x1 = d.ccCaracs[i][2];
			double y1 = d.ccCaracs[i][3];
			double w1 =  d.ccCaracs[i][4];
			double h1 =  d.ccCaracs[i][5];
			// The lookup only succeeds if columns 2 to 5, truncated to int, equal the box getKey
			// computes, where width and height are max minus min. A row with no matching component
			// yields null here.
			DoubleKey dk1 = new DoubleKey((int)x1,(int)y1,(int)w1,(int)h1);
			IntArrayList ial1= (IntArrayList)keysToCC.get(dk1);
			double[] pointsX1 = getCoords(ial1,W,1);
			double[] pointsY1 = getCoords(ial1,W,2);
			// Component i's pixels serve as both the reference and the projected set, giving its
			// own interval on the first axis. getSecondInterval then does the same on the second
			// axis.
			double[] interval1 = LocalReferenceSystem.getInterval(pointsX1, pointsY1, pointsX1, pointsY1);
			System.out.println(" interval axe 1="+interval1[0]+ " "+interval1[1]);
			double[] intervalS1 = LocalReferenceSystem.getSecondInterval(pointsX1, pointsY1, pointsX1, pointsY1);
			System.out.println(" interval axe 2="+intervalS1[0]+ " "+intervalS1[1]);
			for (int j=0;j<adiaMatrix.length;j++){
				res[i][j]="x";
				if (adiaMatrix[i][j]==1){
					double x2 = d.ccCaracs[j][2];
					double y2 = d.ccCaracs[j][3];
					double w2 =  d.ccCaracs[j][4];
					double h2 =  d.ccCaracs[j][5];
					DoubleKey dk2 = new DoubleKey((int)x2,(int)y2,(int)w2,(int)h2);
					IntArrayList ial2= (IntArrayList)keysToCC.get(dk2);
					double [] pointsX2 = getCoords(ial2,W,1);
					double [] pointsY2 = getCoords(ial2,W,2);
					// Component j's pixels are projected in the frame built from component i, so
					// res[i][j] and res[j][i] can differ.
					double[] interval2 = LocalReferenceSystem.getInterval(pointsX1, pointsY1, pointsX2, pointsY2);
					System.out.println("i="+i+" j="+j);
					System.out.println(" proj interval axe 1="+interval2[0]+ " "+interval2[1]);
					double[] intervalS2 = LocalReferenceSystem.getSecondInterval(pointsX1, pointsY1, pointsX2, pointsY2);
					System.out.println(" proj interval axe 2="+intervalS2[0]+ " "+intervalS2[1]);
					System.out.println();
					// The label joins the first-axis relation and the second-axis relation into
					// one string.
					res[i][j] = getAllenRelationForGraphicalDocumentsAxisIndependent(interval1, interval2, intervalS1, intervalS2);
				}								
			}			
		}	
		File ff = new File(invertedImage);
		ff.delete();
		return res;
	}
	
	/**
	 * Same as the overload above, except the image is read from dirPath followed by 'd', the
	 * integer id and '.png'. For example, dirPath 'pages/' and id 7 give 'pages/d7.png'.
	 */
	public static String[][] getAllenLabels(Document d, double [][] adiaMatrix, String dirPath)throws Exception{
		String image=dirPath+"d"+(int)d.id+".png";
		String invertedImage=image+".inv.png";
		ConnectedComponents cc = new ConnectedComponents(image);
		int W = cc.getW();
		int H = cc.getH();
		InvertImage.work(image,invertedImage);
		ConnectedComponents  ccInv = new ConnectedComponents (invertedImage);
		IntArrayList[] ialsCC=cc.getCCBiggerThanThreshold(10);
		IntArrayList[] ialsInvCC=ccInv.getCCBiggerThanThreshold(10);
		HashMap keysToCC=getCC(ialsCC,ialsInvCC,W,H);
		String[][] res=new String[adiaMatrix.length][adiaMatrix.length];		
		for (int i=0;i<adiaMatrix.length;i++){
			double x1 = d.ccCaracs[i][2];
			double y1 = d.ccCaracs[i][3];
			double w1 =  d.ccCaracs[i][4];
			double h1 =  d.ccCaracs[i][5];
			DoubleKey dk1 = new DoubleKey((int)x1,(int)y1,(int)w1,(int)h1);
			IntArrayList ial1= (IntArrayList)keysToCC.get(dk1);
			double[] pointsX1 = getCoords(ial1,W,1);
			double[] pointsY1 = getCoords(ial1,W,2);
			double[] interval1 = LocalReferenceSystem.getInterval(pointsX1, pointsY1, pointsX1, pointsY1);
			System.out.println(" interval axe 1="+interval1[0]+ " "+interval1[1]);
			double[] intervalS1 = LocalReferenceSystem.getSecondInterval(pointsX1, pointsY1, pointsX1, pointsY1);
			System.out.println(" interval axe 2="+intervalS1[0]+ " "+intervalS1[1]);
			for (int j=0;j<adiaMatrix.length;j++){
				res[i][j]="x";
				if (adiaMatrix[i][j]==1){
					double x2 = d.ccCaracs[j][2];
					double y2 = d.ccCaracs[j][3];
					double w2 =  d.ccCaracs[j][4];
					double h2 =  d.ccCaracs[j][5];
					DoubleKey dk2 = new DoubleKey((int)x2,(int)y2,(int)w2,(int)h2);
					IntArrayList ial2= (IntArrayList)keysToCC.get(dk2);
					double [] pointsX2 = getCoords(ial2,W,1);
					double [] pointsY2 = getCoords(ial2,W,2);
					double[] interval2 = LocalReferenceSystem.getInterval(pointsX1, pointsY1, pointsX2, pointsY2);
					System.out.println("i="+i+" j="+j);
					System.out.println(" proj interval axe 1="+interval2[0]+ " "+interval2[1]);
					double[] intervalS2 = LocalReferenceSystem.getSecondInterval(pointsX1, pointsY1, pointsX2, pointsY2);
					System.out.println(" proj interval axe 2="+intervalS2[0]+ " "+intervalS2[1]);
					System.out.println();
					res[i][j] = getAllenRelationForGraphicalDocumentsAxisIndependent(interval1, interval2, intervalS1, intervalS2);
				}								
			}			
		}	
		File ff = new File(invertedImage);
		ff.delete();
		return res;
	}
	
	/**
	 * Checks the relations in this fixed order and returns the first that holds, or 'WTF' when
	 * none does. Unlike the graphical variant, it keeps precedes ('lt') apart from follows ('gt').
	 */
	private static String getAllenRelation(double[] interval1, double[] interval2){
		TemporalInterval t1 = new TemporalInterval(interval1[0],interval1[1]);
		TemporalInterval t2 = new TemporalInterval(interval2[0],interval2[1]);
		if (t1.during(t2)) return "d";
		if (t1.duringInverse(t2)) return "di";
		if (t1.finishes(t2)) return "f";
		if (t1.finishesInverse(t2)) return "fi";
		if (t1.meets(t2)) return "m";
		if (t1.follows(t2)) return "gt";
		if (t1.equals(t2)) return "e";
		if (t1.meetsInverse(t2)) return "mi";
		if (t1.overlaps(t2)) return "o";
		if (t1.overlapsInverse(t2)) return "oi";
		if (t1.precedes(t2)) return "lt";							
		if (t1.starts(t2)) return "s";
		if (t1.startsInverse(t2)) return "si";
		return "WTF";
	}
	
	/**
	 * Puts the smaller string first. With 'o' on the first axis and 'd' on the second, 'o-d' and
	 * 'd-o' are compared and 'd-o' is returned, the same result as when the axes are swapped.
	 */
	private static String getAllenRelationForGraphicalDocumentsAxisIndependent(double[] interval1, double[] interval2, double[] interval3, double[] interval4){
		String s1 = getAllenRelationForGraphicalDocuments(interval1,interval2);
		String s2 = getAllenRelationForGraphicalDocuments(interval3,interval4);
		String forward = s1+"-"+s2;
		String backward = s2+"-"+s1;
		if (forward.compareTo(backward)<0) return forward;
		return backward;
	}
	
	/**
	 * Uses a coarser label set. 'gt' covers precedes and follows, 'm' covers meets either way,
	 * 'sf' covers starts or finishes, 'sfi' covers their inverses and 'o' covers overlap either
	 * way, while during and its inverse stay separate. Equality is tested first, and 'WTF' is
	 * returned when no test holds.
	 */
	private static String getAllenRelationForGraphicalDocuments(double[] interval1, double[] interval2){
		TemporalInterval t1 = new TemporalInterval(interval1[0],interval1[1]);
		TemporalInterval t2 = new TemporalInterval(interval2[0],interval2[1]);
		if (t1.equals(t2)) return "e";
		if (t1.follows(t2)||t1.precedes(t2)) return "gt";
		if (t1.meets(t2)||t1.meetsInverse(t2)) return "m";
		if (t1.during(t2)) return "d";
		if (t1.duringInverse(t2)) return "di";
		if (t1.finishes(t2)||t1.starts(t2)) return "sf";
		if (t1.finishesInverse(t2)||t1.startsInverse(t2)) return "sfi";
		if (t1.overlaps(t2)||t1.overlapsInverse(t2)) return "o";
		return "WTF";
	}
	
	/**
	 * Maps each component's bounding box key to its list of pixel indices and prints every key.
	 */
	private static HashMap getCC(IntArrayList[] ial, IntArrayList[] invertedIal, int W, int H){
		HashMap res = new HashMap();
		for (int i=0;i<ial.length;i++){
			DoubleKey dk = getKey(ial[i],W,H);
			System.out.println(""+dk);
			res.put(dk,ial[i]);
		}
		for (int i=0;i<invertedIal.length;i++){
			DoubleKey dk = getKey(invertedIal[i],W,H);
			System.out.println(""+dk);
			res.put(dk,invertedIal[i]);
		}
		return res;
	}
	
	/**
	 * Pixel indices are row-major in a W-wide image, so with W=100 index 250 gives x=50, y=2.
	 * Width and height are max minus min, so a single-pixel component measures 0 by 0, and an
	 * empty list leaves the key at (W, H, -W, -H).
	 */
	private static DoubleKey getKey(IntArrayList current, int W, int H){
		int[] x = new int[current.size()];
		int[] y = new int[current.size()];
		int minx = W;
		int miny = H;
		int maxx = 0;
		int maxy = 0;
		for (int j=0;j<current.size();j++){
			x[j]=current.get(j)%W;
			y[j]=current.get(j)/W;
			if (x[j]<minx) minx = x[j];
			if (y[j]<miny) miny = y[j];
			if (x[j]>maxx) maxx = x[j];
			if (y[j]>maxy) maxy = y[j];
		}
		DoubleKey res = new DoubleKey(minx,miny,maxx-minx,maxy-miny);
		return res;
	}
	
	/**
	 * A type of 1 returns the x coordinates, and any other value returns the y coordinates. Both
	 * follow the list's order, so the two arrays pair up by position.
	 */
	private static double [] getCoords(IntArrayList current, int W, int type){
		int[] x = new int[current.size()];
		int[] y = new int[current.size()];
		for (int j=0;j<current.size();j++){
			x[j]=current.get(j)%W;
			y[j]=current.get(j)/W;
		}
		double[] res = new double[current.size()];
		if (type==1){
			for (int i=0;i<current.size();i++){
				res[i]=x[i];
			}
			return res;
		}
		else {
			for (int i=0;i<current.size();i++){
				res[i]=y[i];
			}
			return res;
		}		
	}
	
	public static void main (String[] args){
	}

}
