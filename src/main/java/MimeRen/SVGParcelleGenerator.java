/*
 * Turns each image in dirtiff into an SVG conversion job, one image after another, on a background
 * thread. For each image without an existing "ParcelOriginSize.svg" in dirsvg, the companion
 * "IlotSource.svg" is parsed. Its polygons are drawn into ./Output/mask.tif, and the first
 * polygon's scaled bounds are taken. Both are then handed to a VectoProcess, and the loop waits
 * for it before moving on.
 */
package MimeRen;

import FennoRen.HandlingImage;

import AlbeRen.PointsParserTool;
import AlbeRen.SvgHandler;

import ij.ImagePlus;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.media.jai.PlanarImage;
import javax.swing.JProgressBar;

import org.apache.batik.parser.ParseException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;

import rom.Tools;

public class SVGParcelleGenerator extends Thread {

	private double scale;
	private JProgressBar progressBar;
	private String dirtiff;
	private String dirsvg;

	/**
	 * Resets the bar to 0 and gives MakeDirectoryForFile a file path inside dirsvg and inside
	 * ./Output, so both directories are ready before run writes into them.
	 */
	public SVGParcelleGenerator(String dirtiff,String dirsvg,double scale,JProgressBar progressBar)
	{
		this.dirtiff=dirtiff;
		this.dirsvg=dirsvg;
		this.scale=scale;
		
		this.progressBar=progressBar;
		progressBar.setValue(0);
		 new Tools().MakeDirectoryForFile(dirsvg+"/toto.txt");
		 new Tools().MakeDirectoryForFile("./Output/toto.txt");
		
	}
	
	
	/**
	 * Cuts the name at the first case-insensitive match of im_ext, keeping the original case:
	 * "/svg/" with "a/B.TIF" and ".tif" gives "/svg/B". If im_ext is absent, indexOf returns -1
	 * and substring throws.
	 */
	protected  String FindIlotSVG(String file,String dirSVG2,String im_ext) {
		String s= dirSVG2+new File(file).getName();
	    
	

		String s1=s.toLowerCase();
		String sansext=s.substring(0,s1.indexOf(im_ext));
		
	    System.out.println(sansext+"IlotSource.svg");
	    return sansext;
	}
	
	/**
	 * The points of every polygon element go into one Polygon, so several polygons are filled as a
	 * single joined outline. Coordinates are used unscaled, unlike getBoundingBox.
	 */
	private Document ComputeMask(File file,int w,int h) throws ParseException, IOException {
		// On va calculer ici un masque global qui va nous servir à rétrécir la surface pour la suite
	
		
		
		Polygon poly=new Polygon();

		Document svgin=new SvgHandler().ReadSvg(file.toString());
		NodeList l =svgin.getElementsByTagName("polygon");
		
	System.out.println(l.getLength());
		
		
		for(int i=0;i<l.getLength();i++)
		{
			Node n=l.item(i);
			

		
			
			String s=n.getAttributes().getNamedItem("points").getNodeValue();

			PointsParserTool pp= new PointsParserTool();

			List lk=pp.extractPoints(s);
		
			List AllPoints= new LinkedList();
			
			for(int j=0;j<lk.size();j++)
			{

				Point2D p=(Point2D)lk.get(j);
				double x=p.getX();
				double y=p.getY();
				
			
				poly.addPoint((int)x,(int)y);

			}
			
		}
			
		
		
		// A new TYPE_BYTE_BINARY image starts all black, so only the filled polygon becomes white
		// in the mask.
		BufferedImage   Imoutput=new BufferedImage(w,h,BufferedImage.TYPE_BYTE_BINARY);
		
		Graphics g=Imoutput.getGraphics();
		g.setColor(Color.white);
		g.fillPolygon(poly);
		g.dispose();
		
		PlanarImage vec=PlanarImage.wrapRenderedImage(Imoutput);
		new HandlingImage().WriteImage(vec,"./Output/mask.tif");
		
		
		return svgin;

		
	}
	
	/**
	 * Reads only the first polygon and multiplies each point by scale: (100, 40) with scale 0.5
	 * becomes (50, 20). It returns null when parsing fails.
	 */
	private Rectangle getBoundingBox(SVGDocument maskSVG) {
		
		NodeList nodes=maskSVG.getElementsByTagName("polygon");
		
		 Node n=nodes.item(0);
		 
		 
		 String s=n.getAttributes().getNamedItem("points").getNodeValue();

		 try {
			PointsParserTool pp= new PointsParserTool();

			List lk=pp.extractPoints(s);
			Polygon poly=new Polygon();
			for(int i=0;i<lk.size();i++)
			{
				Point2D.Float p=(Point2D.Float)lk.get(i);
			
				poly.addPoint((int)(p.getX()*scale),(int)(p.getY()*scale));

			}

			return poly.getBounds();
		 } catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	
	
	public void  run()
	{
		
		String[] lst=new File(dirtiff).list();
		
		for(int i=0;i<lst.length;i++)
		{
			String s=lst[i];
			
			
			
			// dirsvg is joined to the name with no separator, so it must already end with one.
			String alreadydone=dirsvg+s+"ParcelOriginSize.svg";
			
			System.out.println(s);
			System.out.println(alreadydone);
			
			if(s.toLowerCase().endsWith(".tif") ||s.toLowerCase().endsWith(".jpg") || s.toLowerCase().endsWith(".png") ||s.toLowerCase().endsWith(".jpeg") ||s.toLowerCase().endsWith(".bmp"))
			{
			
			if( !(new File(alreadydone).exists() )  )	
		      {	

				String sfull=dirtiff+"/"+s;
				String svgfile=dirsvg+s+"IlotSource.svg";
				

				
				// On check l'image de mask global
				Rectangle rec=null;
				// The image is opened here only to size the mask to its width and height.
				ImagePlus IP=new ImagePlus(sfull);
	        	 int wbig=IP.getWidth();
	        	 int hbig=IP.getHeight();
				try {
					Document svgdoc=ComputeMask( new File(svgfile),wbig,hbig);
			
					rec=getBoundingBox((SVGDocument)svgdoc);	
					
					
					System.out.println(rec.x+"_"+rec.y+"_"+rec.width+"_"+rec.height);
					
				} catch (ParseException e) {
					e.printStackTrace();
					continue;
				} catch (IOException e) {
					e.printStackTrace();
					continue;
				}
				
				
				
				

				// Every image overwrites this same mask file, so the wait below keeps the next
				// image from replacing it while VectoProcess still uses it.
				String Mask="./Output/mask.tif";		
				VectoProcess VP=new VectoProcess(sfull, Mask,dirsvg, null, null,scale,rec);
				VP.start();
				// Attente de la fin du traitement
				while(VP.alive==true)
				{
					// Busy-waits by yielding until the worker clears its alive flag.
					Thread.currentThread().yield();			
				}
		      }
			


		      
		    // Progress counts the current entry as done, so with 4 entries it shows 25,
		    // 50, 75 and 100. Non-image entries never update it.
		    double rate=(i+1)/(double)lst.length;
	      	progressBar.setValue((int)(rate*100));
			}
		}

		
	}
	
	
	
	public static void main(String[] args)
	{


		
		
	}	
	

}
