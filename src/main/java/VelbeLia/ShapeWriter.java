package VelbeLia;

import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKTReader;

import java.awt.geom.Point2D;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

import org.geotools.data.DataStore;
import org.geotools.data.DataUtilities;
import org.geotools.data.DefaultTransaction;
import org.geotools.data.FeatureStore;
import org.geotools.data.shapefile.ShapefileDataStoreFactory;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureCollections;
import org.geotools.feature.SchemaException;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

import rom.FileManagment.DirectoryManager;

/**

 * Shapefile Writer, and converter of shapefiles to SVG

 */

public class ShapeWriter

{

	//changes shapefile to SVG file

	public ShapeWriter(){}

	public void ShapeToSVG(String shapefile,String outsvg) throws IOException
	{

		ShapeReader shapeinfo=new ShapeReader(shapefile);//store the shape file information: polygon  numscan  and remark(the section label)

		PrintStream ps=new PrintStream(new DataOutputStream(new FileOutputStream(outsvg)));

		
		WriteSVG(ps, 0,0, shapeinfo);	
		
		

	}	
	
	public void WriteSVG(PrintStream ps,int x,int y, ShapeReader shapeinfo)//x,y shows how much I want to move the picture and third para shows the information
	{
	String s="<?xml version=\"1.0\" standalone=\"no\"?>";
	s+=" <!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.0//EN\"";
	s+=" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">";

	ps.println(s);
	ps.println("<svg>");
	// Hashtable values come in no set order, so polygons are drawn in an order unrelated to their
	// keys. A later polygon paints over an earlier one.
	ArrayList<ArrayList<Point2D>> RL=new ArrayList<ArrayList<Point2D>>(shapeinfo.Polygons.values());
	
	
	for(int i=0;i<RL.size();i++)
	{
		ArrayList<Point2D> reg=(ArrayList<Point2D>)RL.get(i);
		ToSVG(ps, x, y, reg);
	}	//endfor
	ps.println("</svg>");	
	// The stream is closed here, so the caller cannot write anything more to ps after WriteSVG
	// returns.
	ps.close();
	}	
	
	public void ToSVG(PrintStream ps,int xoffset,int yoffset,ArrayList<Point2D> reg)
	{
		WriteSVGPolyGone(ps, xoffset, yoffset, reg);
	}
	//by the offset position change the polygone location information
	private void WriteSVGPolyGone(PrintStream ps,int xoffset,int yoffset,ArrayList<Point2D> reg)
	{
	
		String line="<polygon points=\"";
		for(int i=0;i<reg.size();i++)
		{
	
			Point2D p=(Point2D) reg.get(i);
			// Offsets shift every point. For p=(10.5,3) with offsets (2,1), the pair written is
			// "12.5,4.0".
			line+=(p.getX()+xoffset)+","+(p.getY()+yoffset)+" ";

		}	
	
		String style="style=\"fill:blue;stroke:red;stroke-width:0\"/>";
		ps.println(line+"\" "+style);
	}

	/* Uses ShapefileDataStore (and related classes) to write  shapefiles (.shp) */

	public ShapeWriter(ShapeReader shapeinfo,String out) throws IOException, SchemaException, ParseException

	{

	String nomObjet=(String)(shapeinfo.numscan.get(0));

	Integer NbObjet = shapeinfo.Polygons.size();

	/*

 * Here we obtain the DataStoreFactory provided by the

 * shapefile library.

 */

 	ShapefileDataStoreFactory dataStoreFactory =

	new ShapefileDataStoreFactory();



/*
 * We set up the location of the shape file for the data store.
 */

	File file = new File(out);

	// The shapefile factory takes the output location under the "url" key.
	Map map = Collections.singletonMap("url", file.toURI().toURL());

	DataStore dataStore = dataStoreFactory.createNewDataStore(map);
	try {
	
	
	 // The attribute order here must match featureAttributes below: geometry first, then the two
	 // text columns.
	 String t="geom:Polygon,num_scan:String,remarque:String";
	

	/*
 * Here we create the feature type required by the shapefiles:
 * a polygon geometry and two text columns.
 */
	
	SimpleFeatureType featureType = DataUtilities.createType("monType", t);
	

	/*
 * To create a shapefile, we use the createSchema() method
 * on the data store.

 */
 
 dataStore.createSchema(featureType);		

		 /*

		 * We retrieve the created shapefile in the data store.

		 */

	String[] typeNames = dataStore.getTypeNames();

	String typeName = typeNames[0];

	/*

	 * Here we create a transaction for the store.  This transaction will
	 * hold all of the changes to the data store until they are committed.

	 */

	DefaultTransaction transaction = new DefaultTransaction("test");
	try {

	/*
	 * We create a FeatureStore from the datastore.

	 */

	FeatureStore<SimpleFeatureType, SimpleFeature> featureStore =

		(FeatureStore<SimpleFeatureType, SimpleFeature>) dataStore.getFeatureSource(typeName);



	/*

	 * We will need to link the transaction instance with FeatureStore.

	 */

	featureStore.setTransaction(transaction);

	//creates and empty FeatureCollection

	FeatureCollection<SimpleFeatureType, SimpleFeature> featureCollection =FeatureCollections.newCollection();

	
	
	//index number of each polygon
	Enumeration<Integer> en=shapeinfo.Polygons.keys();

	while(en.hasMoreElements())

	{
	
		Integer id=(Integer)(en.nextElement());
		
		ArrayList<Point2D> po=(ArrayList<Point2D>)shapeinfo.Polygons.get(id);
		
		Hashtable<Point2D,String> aa=new Hashtable<Point2D,String>();
		
		String nuscan=(String)(shapeinfo.numscan.get(id));
		
		String remarke=(String)(shapeinfo.remarque.get(id));
		
		//WKT is a small text format to describe a geometry
		WKTReader wktReader = new WKTReader();//create a WKTReader

		String geometrie="";

		// each distinct point is written once
		for(Point2D point:po)

		{

			// Point2D equality compares coordinates, so a vertex that repeats is written only at
			// its first position. This includes the closing point of each part of the flattened
			// multipolygon.
			if(!aa.containsKey(point))
			
			{
			geometrie+=(new Double(point.getX())).toString()+" "+(new Double(point.getY())).toString()+", ";
		
			aa.put(point,"");
			}
		

		}

		 // close the ring with the first point
		 geometrie+=(new Double(po.get(0).getX())).toString()+" "+(new Double(po.get(0).getY())).toString()+", ";


		 geometrie=geometrie.substring(0,geometrie.length()-2);//get rid of the last ,

	
		// A WKT ring must end on its first point and hold at least four points. Square 0 0,1 0,1
		// 1,0 1,0 0 keeps four distinct points plus the first again, five in all. A list with
		// fewer than three distinct points makes read throw, and an empty list already fails on
		// po.get(0).
		Polygon geometryPolygon = (Polygon) wktReader.read("POLYGON ((" + geometrie + "))");//add the geometry

		Object[] featureAttributes = {geometryPolygon, nuscan, remarke};

		// The Hashtable key becomes the feature ID.
		SimpleFeature sf =SimpleFeatureBuilder.build(featureType, featureAttributes, id + "");
		
				
		featureCollection.add(sf);

		}//while

	/*

		 * Here we add the features to the data store by passing
		 * the FeatureCollection to the addFeatures() function.
		 */
		 try {

			 featureStore.addFeatures(featureCollection);

			 // Any failure in addFeatures or commit rolls back the whole batch and is
			 // rethrown. close runs on both paths.
			 transaction.commit();

		 } catch (Exception problem) {

			 transaction.rollback();
			 throw new IOException(problem);

		 }

	} finally {
		 transaction.close();
	}
	} finally {
		dataStore.dispose();
	}
	}



public static void main(String[] args) throws IOException, SchemaException, ParseException

{

 //read a chosen shape file and change it into test1.svg view
	 
 String s=new DirectoryManager().ChooseFileGuiAWT();
		
 new ShapeWriter().ShapeToSVG(s, "./test1.svg");      

}
}
