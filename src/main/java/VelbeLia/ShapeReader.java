/*
 * Loads a shapefile's features into three tables keyed by feature position: the flattened polygon
 * points, the second attribute as text and the third as text. The constructor does all the work in
 * one pass. It closes the feature iterator and then disposes the data store, even when reading
 * fails.
 */
package VelbeLia;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiPolygon;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.geotools.data.FeatureSource;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureIterator;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

import rom.FileManagment.DirectoryManager;

/**
 * A reader to read a Shapefile format file
 * using the Shapefile Datastore in geotools 
 *
 */



public class ShapeReader

{

         public String nameoffile;

         public Hashtable<Integer,ArrayList<Point2D> > Polygons;

		 public Hashtable<Integer,String > numscan;

		 public Hashtable<Integer,String > remarque;

	
		/**
		 * Leaves all three tables null.
		 */
		public ShapeReader()
		{

			
		}

		public ShapeReader(String nameoffile) throws IOException
		{

			// the file we want to read
			
			Polygons=new Hashtable<Integer,ArrayList<Point2D> >();

			numscan=new Hashtable<Integer,String >();

			remarque=new Hashtable<Integer,String >();



        URL shapeURL = (new File(nameoffile)).toURI().toURL();

 		ShapefileDataStore store=new ShapefileDataStore(shapeURL); 

		try
		{

		// Only the first type name is read. An empty list throws here, and the outer finally still
		// disposes the store.
		String nomFichier=store.getTypeNames()[0]; 

        FeatureSource<SimpleFeatureType, SimpleFeature> source = store.getFeatureSource(nomFichier);

		FeatureCollection<SimpleFeatureType, SimpleFeature> collection = source.getFeatures();

		

		FeatureIterator<SimpleFeature> it=collection.features();

		try
		{

		// count numbers the features 0, 1, 2 and so on in iteration order, and it is the shared
		// key of all three tables.
		int count=0;

		while(it.hasNext())

		{

			SimpleFeature feature=(SimpleFeature)it.next();

			System.out.println(feature.getID());

			System.out.println(feature.getAttributeCount());

			List<Object> L=feature.getAttributes();

			for(int k=0;k<L.size();k++)

			{

	        // A null attribute gets an empty name and is skipped, so only an exact MultiPolygon
	        // class is converted.
	        String name=L.get(k)==null?"":L.get(k).getClass().getName();

			if(name.equals("com.vividsolutions.jts.geom.MultiPolygon"))

			{

			ArrayList<Point2D> polygon=new ArrayList<Point2D>();

			MultiPolygon Poly=(MultiPolygon)L.get(k);

			int nbpolygon=Poly.getNumGeometries();

			// the points of all parts of the multipolygon go into one list
			for(int i=0;i<nbpolygon;i++)

			{

			Geometry a=Poly.getGeometryN(i);

			for(int j=0;j<a.getCoordinates().length;j++)
			{
			double x=a.getCoordinates()[j].x;

			double y=a.getCoordinates()[j].y;

			Point2D p=new Point2D.Double(x,y);

			polygon.add(p);

			}

			}//i

			// Of several MultiPolygon attributes only the last is kept. A feature with none gets
			// no Polygons entry but still gets numscan and remarque entries.
			Polygons.put(count, polygon);

			}
			

			}//k
			
			// Needs at least two attributes, or get(1) throws IndexOutOfBoundsException.
			if(L.get(1)!=null)
			{
			numscan.put(count, L.get(1)+"");

			}

			else
			{
			numscan.put(count,"" );

			}

			if(L.size()>=3)
			{
			// A null third attribute becomes the text "null" through string concatenation.
			remarque.put(count,L.get(2)+"");

			}
			else
			{
			remarque.put(count,"" );

			}

			count++;
			

			}

		}
		finally
		{
			it.close();
		}

		}
		finally
		{
			store.dispose();
		}

	}
	
	
	//test this file use the ShapeWriter to change the shape to svg view
	public static void main(String[] args) throws IOException
	{
		 
		DirectoryManager dr=new DirectoryManager();
		
		String s=dr.ChooseFileGuiAWT();
		
		ShapeWriter sh=new ShapeWriter();
		
		sh.ShapeToSVG(s, "./outsvg.svg");
										 		
	}
}
