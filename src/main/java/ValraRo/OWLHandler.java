/*
 * Turns image regions and their colour and shape features into OWL individuals and assertions,
 * adding one axiom at a time to an ontology loaded from a file, and then writes the result out in
 * OWL functional syntax. Loader must run first, because it creates the manager and ontology that
 * every other method uses. Each Add method sets the shared factory field, which SetIndividualType
 * then reads. AddInviduals is the main path: it builds the region adjacency graph, collects each
 * region's neighbour ids through GetAdjaRegions and passes each region with its neighbours to
 * AddInvidual, after which Saver writes the ontology to a file. Value nodes are named by their
 * number, so equal values anywhere share one individual.
 */
package ValraRo;

import JalroVel.RegionLight;
import JalroVel.RegionManagerLight;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.semanticweb.owl.apibinding.OWLManager;
import org.semanticweb.owl.io.OWLFunctionalSyntaxOntologyFormat;
import org.semanticweb.owl.model.AddAxiom;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLDataFactory;
import org.semanticweb.owl.model.OWLDataProperty;
import org.semanticweb.owl.model.OWLIndividual;
import org.semanticweb.owl.model.OWLObjectProperty;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyChangeException;
import org.semanticweb.owl.model.OWLOntologyCreationException;
import org.semanticweb.owl.model.OWLOntologyManager;
import org.semanticweb.owl.model.OWLOntologyStorageException;
import org.semanticweb.owl.model.UnknownOWLOntologyException;

import rom.RomExceptionPkg.RomException;
import rom.RomGraphPkg.RomEdgeNominal;
import rom.RomGraphPkg.RomNodeNominal;

public class OWLHandler
{
	
	/**
	 * Created in Loader; every change and the final save go through it.
	 */
	private OWLOntologyManager manager;
	/**
	 * Loaded in Loader; all Add methods change this ontology in place.
	 */
	private OWLOntology ontology;
	/**
	 * Set at the start of each Add method rather than in Loader, so SetIndividualType works only
	 * after one of those methods has run.
	 */
	private OWLDataFactory factory;
	/**
	 * Prefix for every IRI built in AddInvidual. Text is appended with no separator, so region 12
	 * becomes the prefix followed directly by 12, and property IRIs append ImageOntology.owl# and
	 * a name.
	 */
	private String NameSpace;
	
	/**
	 * Makes a new manager on each call, so a second call drops the earlier ontology and any
	 * unsaved changes. The URI is rebuilt from its string form and loaded as a physical location;
	 * a load failure surfaces as OWLOntologyCreationException.
	 */
	public void Loader(URI owlModel,String nameSpace) throws OWLOntologyCreationException
	{
		NameSpace=nameSpace;
		manager = OWLManager.createOWLOntologyManager();
		ontology=manager.loadOntologyFromPhysicalURI(URI.create(owlModel.toString()));
	}
	
	/**
	 * Declares a region individual named from RegionLabel and three value individuals named by the
	 * normalised average red, green and blue. Each value individual gets its number under the real
	 * data property, and the region links directly to each one through RedColor, GreenColor and
	 * BlueColor, all under fixed IRIs rather than NameSpace.
	 */
	public void AddInvidual1(RegionLight R) throws OWLOntologyChangeException
	{
		// Dividing by 255.0 gives a double, so a channel of 128 becomes 0.50196..., and the
		// decimal text of that double then forms part of the value node's IRI.
		double r=R.getAverageColorFromStaticField().GetRed()/255.0;
		double g=R.getAverageColorFromStaticField().GetGreen()/255.0;
		double b=R.getAverageColorFromStaticField().GetBlue()/255.0;
		
		// Refreshes the shared factory that SetIndividualType also reads.
		factory=manager.getOWLDataFactory();
		OWLIndividual ind_fruit=factory.getOWLIndividual(URI.create("http://www.example.org/"+R.RegionLabel));
		OWLAxiom axiom_fruit=factory.getOWLDeclarationAxiom(ind_fruit);
		AddAxiom addAxiomFruit=new AddAxiom(ontology,axiom_fruit);
		// Each axiom is applied as its own change, so a failure partway through leaves the earlier
		// axioms in the ontology.
		manager.applyChange(addAxiomFruit);
		
		//------------------------
		
		OWLDataProperty real=factory.getOWLDataProperty(URI.create("http://www.example.org/quant#real"));

		
		// The IRI is the text of the double, so if red and green are both 0.5 they name the same
		// individual, which then carries a single real value shared by both colour links.
		OWLIndividual ind_r=factory.getOWLIndividual(URI.create("http://www.example.org/"+r));
		OWLAxiom axiom_r=factory.getOWLDeclarationAxiom(ind_r);
		AddAxiom addAxiom_r=new AddAxiom(ontology,axiom_r);
		manager.applyChange(addAxiom_r);
		
		// Stores the number as a literal so that it is available as a value and not only inside
		// the IRI text.
		OWLAxiom axiom_r_real=factory.getOWLDataPropertyAssertionAxiom(ind_r, real, r);
		AddAxiom addAxiom_r_real=new AddAxiom(ontology,axiom_r_real);
		manager.applyChange(addAxiom_r_real);
		
		
		OWLIndividual ind_g=factory.getOWLIndividual(URI.create("http://www.example.org/"+g));
		OWLAxiom axiom_g=factory.getOWLDeclarationAxiom(ind_g);
		AddAxiom addAxiom_g=new AddAxiom(ontology,axiom_g);
		manager.applyChange(addAxiom_g);
		
		OWLAxiom axiom_g_real=factory.getOWLDataPropertyAssertionAxiom(ind_g, real, g);
		AddAxiom addAxiom_g_real=new AddAxiom(ontology,axiom_g_real);
		manager.applyChange(addAxiom_g_real);
		
		OWLIndividual ind_b=factory.getOWLIndividual(URI.create("http://www.example.org/"+b));
		OWLAxiom axiom_b=factory.getOWLDeclarationAxiom(ind_b);
		AddAxiom addAxiom_b=new AddAxiom(ontology,axiom_b);
		manager.applyChange(addAxiom_b);
		
		OWLAxiom axiom_b_real=factory.getOWLDataPropertyAssertionAxiom(ind_b, real, b);
		AddAxiom addAxiom_b_real=new AddAxiom(ontology,axiom_b_real);
		manager.applyChange(addAxiom_b_real);
		
		//--------------------------------------------------------------------------------------------------------------
		
		OWLObjectProperty RedOject=factory.getOWLObjectProperty(URI.create("http://www.example.org/RedColor"));
		OWLAxiom axiom_RedColor=factory.getOWLObjectPropertyAssertionAxiom(ind_fruit, RedOject, ind_r);
		AddAxiom addaxiom_RedColor=new AddAxiom(ontology,axiom_RedColor);
		manager.applyChange(addaxiom_RedColor);
		
		OWLObjectProperty GreenOject=factory.getOWLObjectProperty(URI.create("http://www.example.org/GreenColor"));
		OWLAxiom axiom_GreenColor=factory.getOWLObjectPropertyAssertionAxiom(ind_fruit, GreenOject, ind_g);
		AddAxiom addaxiom_GreenColor=new AddAxiom(ontology,axiom_GreenColor);
		manager.applyChange(addaxiom_GreenColor);
		
		OWLObjectProperty BlueOject=factory.getOWLObjectProperty(URI.create("http://www.example.org/BlueColor"));
		OWLAxiom axiom_blueColor=factory.getOWLObjectPropertyAssertionAxiom(ind_fruit, BlueOject, ind_b);
		AddAxiom addaxiom_BlueColor=new AddAxiom(ontology,axiom_blueColor);
		manager.applyChange(addaxiom_BlueColor);
		
	}
	
	/**
	 * Uses the same region-to-colour layout as AddInvidual1 but names the region by R.Id. Instead
	 * of storing each channel's number, it places each value node in class Small, Medium or Large
	 * as chosen by Quantify.
	 */
	public void AddInvidual2(RegionLight R) throws OWLOntologyChangeException
	{
		double r=R.getAverageColorFromStaticField().GetRed()/255.0;
		double g=R.getAverageColorFromStaticField().GetGreen()/255.0;
		double b=R.getAverageColorFromStaticField().GetBlue()/255.0;
		
		// For example, red 200 gives 0.784, which Quantify maps to Large, while 50 gives 0.196,
		// which maps to Small.
		String str_r=Quantify(r);
		String str_g=Quantify(g);
		String str_b=Quantify(b);
		
		factory=manager.getOWLDataFactory();
		OWLIndividual ind_fruit=factory.getOWLIndividual(URI.create("http://www.semanticweb.org/ontologies/2008/11/"+R.Id));
		OWLAxiom axiom_fruit=factory.getOWLDeclarationAxiom(ind_fruit);
		AddAxiom addAxiomFruit=new AddAxiom(ontology,axiom_fruit);
		manager.applyChange(addAxiomFruit);
		
		//------------------------
		
		factory.getOWLDataProperty(URI.create("http://www.semanticweb.org/ontologies/2008/11/plate_of_fruits.owl#real"));
		
		OWLIndividual ind_r=factory.getOWLIndividual(URI.create("http://www.semanticweb.org/ontologies/2008/11/"+r));
		OWLAxiom axiom_r=factory.getOWLDeclarationAxiom(ind_r);
		AddAxiom addAxiom_r=new AddAxiom(ontology,axiom_r);		
		manager.applyChange(addAxiom_r);
		// Must come after the factory assignment above, because SetIndividualType uses the factory
		// field.
		SetIndividualType(ind_r,str_r);
		
		
		OWLIndividual ind_g=factory.getOWLIndividual(URI.create("http://www.semanticweb.org/ontologies/2008/11/"+g));
		OWLAxiom axiom_g=factory.getOWLDeclarationAxiom(ind_g);
		AddAxiom addAxiom_g=new AddAxiom(ontology,axiom_g);
		manager.applyChange(addAxiom_g);
		SetIndividualType(ind_g,str_g);
		
		
		OWLIndividual ind_b=factory.getOWLIndividual(URI.create("http://www.semanticweb.org/ontologies/2008/11/"+b));
		OWLAxiom axiom_b=factory.getOWLDeclarationAxiom(ind_b);
		AddAxiom addAxiom_b=new AddAxiom(ontology,axiom_b);
		manager.applyChange(addAxiom_b);
		SetIndividualType(ind_b,str_b);
		
		//--------------------------------------------------------------------------------------------------------------
		
		OWLObjectProperty RedOject=factory.getOWLObjectProperty(URI.create("http://www.semanticweb.org/ontologies/2008/11/plate_of_fruits.owl#RedColor"));
		// The region links straight to each value node, with no intermediate colour node of the
		// kind AddInvidual creates.
		OWLAxiom axiom_RedColor=factory.getOWLObjectPropertyAssertionAxiom(ind_fruit, RedOject, ind_r);
		AddAxiom addaxiom_RedColor=new AddAxiom(ontology,axiom_RedColor);
		manager.applyChange(addaxiom_RedColor);
		
		OWLObjectProperty GreenOject=factory.getOWLObjectProperty(URI.create("http://www.semanticweb.org/ontologies/2008/11/plate_of_fruits.owl#GreenColor"));
		OWLAxiom axiom_GreenColor=factory.getOWLObjectPropertyAssertionAxiom(ind_fruit, GreenOject, ind_g);
		AddAxiom addaxiom_GreenColor=new AddAxiom(ontology,axiom_GreenColor);
		manager.applyChange(addaxiom_GreenColor);
		
		OWLObjectProperty BlueOject=factory.getOWLObjectProperty(URI.create("http://www.semanticweb.org/ontologies/2008/11/plate_of_fruits.owl#BlueColor"));
		OWLAxiom axiom_blueColor=factory.getOWLObjectPropertyAssertionAxiom(ind_fruit, BlueOject, ind_b);
		AddAxiom addaxiom_BlueColor=new AddAxiom(ontology,axiom_blueColor);
		manager.applyChange(addaxiom_BlueColor);
		
	}	
	
	
	/**
	 * Works like AddInvidual1 but names the region by R.Id under the fixed namespace, and adds one
	 * Connected assertion from this region to each id in list; an empty list adds no Connected
	 * links.
	 */
	public void AddInvidualFctC(RegionLight R,ArrayList<Integer>list) throws OWLOntologyChangeException
	{
		double r=R.getAverageColorFromStaticField().GetRed()/255.0;
		double g=R.getAverageColorFromStaticField().GetGreen()/255.0;
		double b=R.getAverageColorFromStaticField().GetBlue()/255.0;
		
		R.getCompactness();
		
		factory=manager.getOWLDataFactory();
		OWLIndividual ind_fruit=factory.getOWLIndividual(URI.create("http://www.semanticweb.org/ontologies/2008/11/"+R.Id));
		OWLAxiom axiom_fruit=factory.getOWLDeclarationAxiom(ind_fruit);
		AddAxiom addAxiomFruit=new AddAxiom(ontology,axiom_fruit);
		manager.applyChange(addAxiomFruit);
		
		//------------------------
		
		OWLDataProperty real=factory.getOWLDataProperty(URI.create("http://www.semanticweb.org/ontologies/2008/11/plate_of_fruits.owl#real"));
		
		OWLIndividual ind_r=factory.getOWLIndividual(URI.create("http://www.semanticweb.org/ontologies/2008/11/"+r));
		OWLAxiom axiom_r=factory.getOWLDeclarationAxiom(ind_r);
		AddAxiom addAxiom_r=new AddAxiom(ontology,axiom_r);		
		manager.applyChange(addAxiom_r);
		
		OWLAxiom axiom_r_real=factory.getOWLDataPropertyAssertionAxiom(ind_r, real, r);		
		AddAxiom addAxiom_r_real=new AddAxiom(ontology,axiom_r_real);
		manager.applyChange(addAxiom_r_real);
		
		
		OWLIndividual ind_g=factory.getOWLIndividual(URI.create("http://www.semanticweb.org/ontologies/2008/11/"+g));
		OWLAxiom axiom_g=factory.getOWLDeclarationAxiom(ind_g);
		AddAxiom addAxiom_g=new AddAxiom(ontology,axiom_g);
		manager.applyChange(addAxiom_g);
		
		
		OWLAxiom axiom_g_real=factory.getOWLDataPropertyAssertionAxiom(ind_g, real, g);		
		AddAxiom addAxiom_g_real=new AddAxiom(ontology,axiom_g_real);
		manager.applyChange(addAxiom_g_real);
		
		
		OWLIndividual ind_b=factory.getOWLIndividual(URI.create("http://www.semanticweb.org/ontologies/2008/11/"+b));
		OWLAxiom axiom_b=factory.getOWLDeclarationAxiom(ind_b);
		AddAxiom addAxiom_b=new AddAxiom(ontology,axiom_b);
		manager.applyChange(addAxiom_b);
		
		OWLAxiom axiom_b_real=factory.getOWLDataPropertyAssertionAxiom(ind_b, real, b);		
		AddAxiom addAxiom_b_real=new AddAxiom(ontology,axiom_b_real);
		manager.applyChange(addAxiom_b_real);
		
		//--------------------------------------------------------------------------------------------------------------
		
		OWLObjectProperty RedOject=factory.getOWLObjectProperty(URI.create("http://www.semanticweb.org/ontologies/2008/11/plate_of_fruits.owl#RedColor"));
		OWLAxiom axiom_RedColor=factory.getOWLObjectPropertyAssertionAxiom(ind_fruit, RedOject, ind_r);
		AddAxiom addaxiom_RedColor=new AddAxiom(ontology,axiom_RedColor);
		manager.applyChange(addaxiom_RedColor);
		
		OWLObjectProperty GreenOject=factory.getOWLObjectProperty(URI.create("http://www.semanticweb.org/ontologies/2008/11/plate_of_fruits.owl#GreenColor"));
		OWLAxiom axiom_GreenColor=factory.getOWLObjectPropertyAssertionAxiom(ind_fruit, GreenOject, ind_g);
		AddAxiom addaxiom_GreenColor=new AddAxiom(ontology,axiom_GreenColor);
		manager.applyChange(addaxiom_GreenColor);
		
		OWLObjectProperty BlueOject=factory.getOWLObjectProperty(URI.create("http://www.semanticweb.org/ontologies/2008/11/plate_of_fruits.owl#BlueColor"));
		OWLAxiom axiom_blueColor=factory.getOWLObjectPropertyAssertionAxiom(ind_fruit, BlueOject, ind_b);
		AddAxiom addaxiom_BlueColor=new AddAxiom(ontology,axiom_blueColor);
		manager.applyChange(addaxiom_BlueColor);
		
		int ids=R.Id;
		
		// Neighbours are named the same way as regions, so each target is the individual that the
		// call for that id declares; the order of these calls does not matter, because the id
		// alone fixes the IRI.
		for (int i = 0; i < list.size(); i++)
		{
			Integer idt =list.get(i);
			URI uris=URI.create("http://www.semanticweb.org/ontologies/2008/11/"+R.Id);
			OWLIndividual ind_s=factory.getOWLIndividual(uris);
			URI urit=URI.create("http://www.semanticweb.org/ontologies/2008/11/"+idt);
			OWLIndividual ind_t=factory.getOWLIndividual(urit);
			OWLObjectProperty connected=factory.getOWLObjectProperty(URI.create("http://www.semanticweb.org/ontologies/2008/11/plate_of_fruits.owl#Connected"));
			OWLAxiom axiom_connected=factory.getOWLObjectPropertyAssertionAxiom(ind_s, connected, ind_t);
			AddAxiom addaxiom_connected=new AddAxiom(ontology,axiom_connected);
			manager.applyChange(addaxiom_connected);			
		}
		
	}	
	

	/**
	 * This builds region -hasColor-> colour node -hasRedLevel/hasGreenLevel/hasBlueLevel-> value
	 * nodes, and region -hasShape-> shape node -hasCompactness/hasEccentricity-> value nodes. Each
	 * value node carries its number through the value data property, and the region is Connected
	 * to each neighbour id in list.
	 */
	public void AddInvidual(RegionLight R,ArrayList<Integer>list) throws OWLOntologyChangeException
	{
		// The factory is set first so that SetIndividualType stays usable afterwards; each feature
		// is then computed once and reused for both its IRI and its literal.
		factory=manager.getOWLDataFactory();
		
		//Compute features
		double r=R.ComputeRedNorma();
		double g=R.ComputeGreenNorma();
		double b=R.ComputeBlueNorma();
		
		// Compactness and eccentricity feed the shape node in the same way the three colour levels
		// feed the colour node.
		double c=R.ComputeCompactness();
		double e=R.ComputetEccentricity();
		
		
		//Add individuals
		OWLIndividual ind_region=factory.getOWLIndividual(URI.create(NameSpace+R.Id));
		OWLAxiom axiom_region=factory.getOWLDeclarationAxiom(ind_region);
		AddAxiom addAxiomRegion=new AddAxiom(ontology,axiom_region);
		manager.applyChange(addAxiomRegion);
		
		// The colour and shape nodes take the region id plus a suffix, so region 7 yields the
		// names 7, 7color and 7shape after the prefix, giving one set per region.
		OWLIndividual ind_color=factory.getOWLIndividual(URI.create(NameSpace+R.Id+"color"));
		OWLAxiom axiom_color=factory.getOWLDeclarationAxiom(ind_color);
		AddAxiom addAxiomcolor=new AddAxiom(ontology,axiom_color);
		manager.applyChange(addAxiomcolor);
		
		OWLIndividual ind_shape=factory.getOWLIndividual(URI.create(NameSpace+R.Id+"shape"));
		OWLAxiom axiom_shape=factory.getOWLDeclarationAxiom(ind_shape);
		AddAxiom addAxiomcshape=new AddAxiom(ontology,axiom_shape);
		manager.applyChange(addAxiomcshape);
		
		
		
		//Add local data to individuals
		OWLDataProperty value=factory.getOWLDataProperty(URI.create(NameSpace+"ImageOntology.owl#value"));
		
		//Red color
		OWLIndividual ind_r=factory.getOWLIndividual(URI.create(NameSpace+r));
		// The value node is named by the text of the double, so 0.5 becomes the prefix followed by
		// 0.5, and equal values from any feature or region resolve to one individual carrying a
		// single value assertion.
		OWLAxiom axiom_r=factory.getOWLDeclarationAxiom(ind_r);
		AddAxiom addAxiom_r=new AddAxiom(ontology,axiom_r);
		manager.applyChange(addAxiom_r);
		
		OWLAxiom axiom_r_real=factory.getOWLDataPropertyAssertionAxiom(ind_r, value, r);
		AddAxiom addAxiom_r_real=new AddAxiom(ontology,axiom_r_real);
		manager.applyChange(addAxiom_r_real);
		
		//Green color
		OWLIndividual ind_g=factory.getOWLIndividual(URI.create(NameSpace+g));
		OWLAxiom axiom_g=factory.getOWLDeclarationAxiom(ind_g);
		AddAxiom addAxiom_g=new AddAxiom(ontology,axiom_g);
		manager.applyChange(addAxiom_g);
		
		OWLAxiom axiom_g_real=factory.getOWLDataPropertyAssertionAxiom(ind_g, value, g);
		AddAxiom addAxiom_g_real=new AddAxiom(ontology,axiom_g_real);
		manager.applyChange(addAxiom_g_real);
		//Blue color
		OWLIndividual ind_b=factory.getOWLIndividual(URI.create(NameSpace+b));
		OWLAxiom axiom_b=factory.getOWLDeclarationAxiom(ind_b);
		AddAxiom addAxiom_b=new AddAxiom(ontology,axiom_b);
		manager.applyChange(addAxiom_b);
		
		OWLAxiom axiom_b_real=factory.getOWLDataPropertyAssertionAxiom(ind_b, value, b);
		AddAxiom addAxiom_b_real=new AddAxiom(ontology,axiom_b_real);
		manager.applyChange(addAxiom_b_real);
		
		//C compactness
		OWLIndividual ind_c=factory.getOWLIndividual(URI.create(NameSpace+c));
		// A compactness equal to one of the colour levels reuses that colour's value individual,
		// so a single node can hang under both the colour and the shape chains.
		OWLAxiom axiom_c=factory.getOWLDeclarationAxiom(ind_c);
		AddAxiom addAxiom_c=new AddAxiom(ontology,axiom_c);
		manager.applyChange(addAxiom_c);
		
		OWLAxiom axiom_c_real=factory.getOWLDataPropertyAssertionAxiom(ind_c, value, c);
		AddAxiom addAxiom_c_real=new AddAxiom(ontology,axiom_c_real);
		manager.applyChange(addAxiom_c_real);
	
		//E eccentricity
		OWLIndividual ind_e=factory.getOWLIndividual(URI.create(NameSpace+e));
		OWLAxiom axiom_e=factory.getOWLDeclarationAxiom(ind_e);
		AddAxiom addAxiom_e=new AddAxiom(ontology,axiom_e);
		manager.applyChange(addAxiom_e);
		
		OWLAxiom axiom_e_real=factory.getOWLDataPropertyAssertionAxiom(ind_e, value, e);
		AddAxiom addAxiom_e_real=new AddAxiom(ontology,axiom_e_real);
		manager.applyChange(addAxiom_e_real);
		
		//--------------------------------------------------------------------------------------------------------------
		
		//Set the properties of the individuals
		
		//RedLevel: double
		OWLObjectProperty RedOject=factory.getOWLObjectProperty(URI.create(NameSpace+"ImageOntology.owl#hasRedLevel"));
		OWLAxiom axiom_RedColor=factory.getOWLObjectPropertyAssertionAxiom(ind_color, RedOject, ind_r);
		AddAxiom addaxiom_RedColor=new AddAxiom(ontology,axiom_RedColor);
		manager.applyChange(addaxiom_RedColor);
		
		//GreenLevel: double
		OWLObjectProperty GreenOject=factory.getOWLObjectProperty(URI.create(NameSpace+"ImageOntology.owl#hasGreenLevel"));
		OWLAxiom axiom_GreenColor=factory.getOWLObjectPropertyAssertionAxiom(ind_color, GreenOject, ind_g);
		AddAxiom addaxiom_GreenColor=new AddAxiom(ontology,axiom_GreenColor);
		manager.applyChange(addaxiom_GreenColor);
		
		//BlueLevel: double
		OWLObjectProperty BlueOject=factory.getOWLObjectProperty(URI.create(NameSpace+"ImageOntology.owl#hasBlueLevel"));
		OWLAxiom axiom_blueColor=factory.getOWLObjectPropertyAssertionAxiom(ind_color, BlueOject, ind_b);
		AddAxiom addaxiom_BlueColor=new AddAxiom(ontology,axiom_blueColor);
		manager.applyChange(addaxiom_BlueColor);
		
		
		//Compactness: double
		OWLObjectProperty CompactnessObject=factory.getOWLObjectProperty(URI.create(NameSpace+"ImageOntology.owl#hasCompactness"));
		OWLAxiom axiom_compactness=factory.getOWLObjectPropertyAssertionAxiom(ind_shape, CompactnessObject, ind_c);
		AddAxiom addaxiom_compactness=new AddAxiom(ontology,axiom_compactness);
		manager.applyChange(addaxiom_compactness);
		
		//Eccentricity: double
		OWLObjectProperty EccObject=factory.getOWLObjectProperty(URI.create(NameSpace+"ImageOntology.owl#hasEccentricity"));
		OWLAxiom axiom_Ecc=factory.getOWLObjectPropertyAssertionAxiom(ind_shape, EccObject, ind_e);
		AddAxiom addaxiom_Ecc=new AddAxiom(ontology,axiom_Ecc);
		manager.applyChange(addaxiom_Ecc);
		
		//Add OWLRegion color property
		OWLObjectProperty ColorObject=factory.getOWLObjectProperty(URI.create(NameSpace+"ImageOntology.owl#hasColor"));
		// axiom_color is reused for the hasColor assertion; its earlier declaration axiom has
		// already been applied, so overwriting the variable loses nothing.
		axiom_color=factory.getOWLObjectPropertyAssertionAxiom(ind_region, ColorObject, ind_color);
		AddAxiom addaxiom_Color=new AddAxiom(ontology,axiom_color);
		manager.applyChange(addaxiom_Color);
		
		//Add OWLRegion shape property
		OWLObjectProperty ShapeObject=factory.getOWLObjectProperty(URI.create(NameSpace+"ImageOntology.owl#hasShape"));
		axiom_shape=factory.getOWLObjectPropertyAssertionAxiom(ind_region, ShapeObject, ind_shape);
		AddAxiom addaxiom_shape=new AddAxiom(ontology,axiom_shape);
		manager.applyChange(addaxiom_shape);
		
		//Add one Connected assertion from the region to each neighbour id in list
		OWLObjectProperty connected=factory.getOWLObjectProperty(URI.create(NameSpace+"ImageOntology.owl#Connected"));
		for (int i = 0; i < list.size(); i++)
		{
			// list.get(i) is an Integer, so its decimal text is appended and neighbour 12 gets the
			// same IRI that AddInvidual gives region 12. A neighbour listed twice produces an
			// identical axiom, which leaves the ontology's axiom set unchanged.
			OWLIndividual ind_t=factory.getOWLIndividual(URI.create(NameSpace+list.get(i)));
			manager.applyChange(new AddAxiom(ontology,factory.getOWLObjectPropertyAssertionAxiom(ind_region, connected, ind_t)));
		}
		
	}
	
	
	
	/**
	 * Asserts that ind_r is a member of the class Medium, Small or Large in the fixed namespace
	 * when str_r equals that name exactly; any other string adds nothing. Depends on the factory
	 * field having been set by an Add method.
	 */
	public void SetIndividualType(OWLIndividual ind_r, String str_r) throws OWLOntologyChangeException
	{
		if(str_r.equals("Medium"))
		{
			OWLAxiom axiom=factory.getOWLClassAssertionAxiom(ind_r, factory.getOWLClass(URI.create("http://www.semanticweb.org/ontologies/2008/11/plate_of_fruits.owl#Medium")));
			AddAxiom addAxiom=new AddAxiom(ontology,axiom);
			manager.applyChange(addAxiom);
		}
		
		if(str_r.equals("Small"))
		{
			OWLAxiom axiom=factory.getOWLClassAssertionAxiom(ind_r, factory.getOWLClass(URI.create("http://www.semanticweb.org/ontologies/2008/11/plate_of_fruits.owl#Small")));
			AddAxiom addAxiom=new AddAxiom(ontology,axiom);
			manager.applyChange(addAxiom);
		}
		
		if(str_r.equals("Large"))
		{
			OWLAxiom axiom=factory.getOWLClassAssertionAxiom(ind_r, factory.getOWLClass(URI.create("http://www.semanticweb.org/ontologies/2008/11/plate_of_fruits.owl#Large")));
			AddAxiom addAxiom=new AddAxiom(ontology,axiom);
			manager.applyChange(addAxiom);
		}
	}
	
	
	/**
	 * Sorts a value into three levels: below 0.3 is Small, from 0.3 up to but not including 0.7 is
	 * Medium, and 0.7 or above is Large. For example, 0.3 gives Medium and 0.7 gives Large.
	 */
	private String Quantify(double r)
	{
		//0-->1
		if(r<0.3)
		{
			return "Small";
		}
		if(r>=0.3 && r<0.7)
		{
			return "Medium";
		}
		if(r>=0.7)
		{
			return "Large";
		}
		
		// Reached only when r is NaN, which fails every comparison above.
		return null;
	}
	
	
	/**
	 * Builds the adjacency graph before any neighbour lookup, because GetAdjaRegions reads
	 * RML.RAG, and then adds every region in RML.Regions together with its neighbour ids. A
	 * RomException from the graph stops the loop, and regions processed before it stay in the
	 * ontology.
	 */
	public void AddInviduals(RegionManagerLight RML) throws OWLOntologyChangeException, RomException
	{
		RML.BuildAdjacencyGraph();
		// Copies the regions into a list so they can be indexed. GetAdjaRegions builds its own
		// copy the same way and indexes it with the same i, which relies on both copies listing
		// the regions in one order.
		ArrayList<RegionLight> L=new ArrayList<RegionLight>( RML.Regions.values());
		
		for (int i = 0; i < L.size(); i++)
		{   
            ArrayList<Integer> List=	GetAdjaRegions(RML,i);
            // Prints each neighbour count with no separator, so counts 3 and 12 appear as 312.
            System.out.print(List.size());
			AddInvidual(L.get(i),List);
		}
	}
	
	/**
	 * Looks up region i's node in the adjacency graph and, for each adjacent edge, collects
	 * whichever endpoint ids differ from the region's own id.
	 */
	private ArrayList<Integer>  GetAdjaRegions(RegionManagerLight RML,int i) throws RomException
	{
		ArrayList<Integer>List=new  ArrayList<Integer>();
		ArrayList<RegionLight> L=new ArrayList<RegionLight>( RML.Regions.values());
		RegionLight R= L.get(i);
		RomNodeNominal N = RML.RAG.GetNodeFromIdNode(R.Id);
		Hashtable ListAdjaNodes = RML.RAG.GetAllEdgeAdjacentFromNode(N);
		RomEdgeNominal E;
		Enumeration en = ListAdjaNodes.elements();
		while (en.hasMoreElements())
		{
			E = (RomEdgeNominal) en.nextElement();
			// Checking both ends covers edges stored in either direction. An edge from the region
			// to itself adds nothing, and two edges to the same neighbour add its id twice.
			if(E.GetIdSource()!=R.Id)
			{
			  List.add(E.GetIdSource());
			}
			if(E.GetIdTarget()!=R.Id)
			{
				List.add(E.GetIdTarget());			
			}
		}
		return List;
		
	}
	
	
	/**
	 * File.toURI makes the name absolute, so a relative name is saved under the working directory.
	 * The ontology is written in OWL functional syntax, and a write failure surfaces as
	 * OWLOntologyStorageException.
	 */
	public void Saver(String FileName) throws UnknownOWLOntologyException, OWLOntologyStorageException
	{
		manager.saveOntology(ontology, new OWLFunctionalSyntaxOntologyFormat(),URI.create(new File(FileName).toURI().toString()));
	}
	
	/**
	 * The body is empty, so running the class directly does nothing.
	 */
	public static void main(String[] args) 
	{
	
	
	}
	
}
