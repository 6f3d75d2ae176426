/*
 * Loads an OWL ontology, segments an image into regions and records each region's normalised
 * colour channels as individuals with assertions, then saves the ontology in functional syntax.
 * loader must be called first, because it sets the manager, ontology and factory that every other
 * method uses. segmentation passes SMRSeg's region map back as a list, and individuImage numbers
 * the regions by list position. creatIndividuCouleur builds individual names from that number, so
 * region 0 gets r0, g0, b0 and Color0. saver writes the file and then removes the ontology from
 * the manager.
 */
package ValraRo;

import FennoRen.HandlingImage;

import JalroVel.RegionLight;

import ZalteNia.SMRSeg;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;

import javax.media.jai.PlanarImage;

import org.semanticweb.owl.apibinding.OWLManager;
import org.semanticweb.owl.io.OWLFunctionalSyntaxOntologyFormat;
import org.semanticweb.owl.model.AddAxiom;
import org.semanticweb.owl.model.OWLAxiom;
import org.semanticweb.owl.model.OWLClass;
import org.semanticweb.owl.model.OWLDataFactory;
import org.semanticweb.owl.model.OWLDataProperty;
import org.semanticweb.owl.model.OWLDataPropertyAssertionAxiom;
import org.semanticweb.owl.model.OWLIndividual;
import org.semanticweb.owl.model.OWLObjectProperty;
import org.semanticweb.owl.model.OWLObjectPropertyAssertionAxiom;
import org.semanticweb.owl.model.OWLOntology;
import org.semanticweb.owl.model.OWLOntologyCreationException;
import org.semanticweb.owl.model.OWLOntologyManager;

public class OwoManage {
	/**
	 * Holds only the last path element of the constructor argument; it prefixes every property
	 * name as NameSpace + fileName + "#...".
	 */
	private String fileName;
	private OWLOntology ontology;
	private OWLDataFactory factory;
	/**
	 * Prefix for every URI. Individuals are named directly after it, and properties after fileName
	 * and "#".
	 */
	private String NameSpace = "http://www.semanticweb.org/ontologies/2008/11/";
	private OWLOntologyManager manager;

	public OwoManage(String fileName) {
		// For example, "./OWL/OntologieTest1.owl" gives "OntologieTest1.owl".
		this.fileName = new File(fileName).getName();
	}

	/**
	 * If loading throws, the exception is only printed, and ontology and factory keep their
	 * earlier values, which are null on a first call.
	 */
	public void loader(String fullfilename) {

		try {
			manager = OWLManager.createOWLOntologyManager();
			URI uri = new File(fullfilename).toURI();
			System.out.println(uri);
			ontology = manager.loadOntologyFromPhysicalURI(uri);
			factory = manager.getOWLDataFactory();
		} catch (OWLOntologyCreationException e) {
			System.out.print("Erreur load" + e.getMessage());
		}

	}

	/**
	 * Needs a successful loader call. The ontology is removed from the manager right after the
	 * save, and any exception from either step is printed and swallowed.
	 */
	public void saver(String saveFile) {
		try {
			URI uri = new File(saveFile).toURI();
			System.out.println(uri);
			manager.saveOntology(ontology,
					new OWLFunctionalSyntaxOntologyFormat(), uri);
			manager.removeOntology(ontology.getURI());
		} catch (Exception e) {

			System.out.println("The ontology could not be created: "
					+ e.getMessage());
		}

	}

	/**
	 * Prints each class the loaded ontology refers to.
	 */
	public void afficherRefCalsse() {
		for (OWLClass cls : ontology.getReferencedClasses()) {
			System.out.println(cls);
		}
	}

	/**
	 * The list follows the iteration order of SMR.RML.Regions.values(), which fixes the index each
	 * region gets in individuImage. On any exception the message is printed and null is returned;
	 * main checks for this null before use.
	 */
	public ArrayList<RegionLight> segmentation(String imageFile) {
		try {

			PlanarImage imsource = new HandlingImage().ReadImage(imageFile);
			SMRSeg SMR = new SMRSeg(imsource);
			ArrayList<RegionLight> regions = new ArrayList<RegionLight>(
					SMR.RML.Regions.values());
			return regions;
		} catch (Exception e) {
			System.out.print("Segmentation Erreur" + e.getMessage());
			return null;
		}
	}

	public void individuImage(ArrayList<RegionLight> regions) {

		// The list position i becomes the numeric suffix of every individual made for that region.
		for (int i = 0; i < regions.size(); i++) {

			creatIndividuCouleur(regions.get(i), i);

		}
	}

	/**
	 * Each axiom is applied through manager as soon as it is built. An exception partway through
	 * leaves the earlier axioms in the ontology and is only printed. ComputeCompactness and
	 * ComputetEccentricity are called, but only the three colour values are recorded.
	 */
	public void creatIndividuCouleur(RegionLight R, int i) {
		try {

			double r = R.ComputeRedNorma();
			double b = R.ComputeBlueNorma();
			double g = R.ComputeGreenNorma();
			R.ComputeCompactness();
			R.ComputetEccentricity();
			// Individual URIs carry no fileName part, so the same index i always yields the same
			// URIs r<i>, g<i> and b<i>.
			OWLIndividual ind_r = factory.getOWLIndividual(URI
					.create(NameSpace + "r" + i));
			OWLAxiom axiom_r = factory.getOWLDeclarationAxiom(ind_r);
			AddAxiom addAxiom_r = new AddAxiom(ontology, axiom_r);
			manager.applyChange(addAxiom_r);
			OWLIndividual ind_b = factory.getOWLIndividual(URI
					.create(NameSpace + "b" + i));
					OWLAxiom axiom_b = factory.getOWLDeclarationAxiom(ind_b);
			AddAxiom addAxiom_b = new AddAxiom(ontology, axiom_b);
			manager.applyChange(addAxiom_b);
			OWLIndividual ind_g = factory.getOWLIndividual(URI
					.create(NameSpace + "g" + i));
					OWLAxiom axiom_g = factory.getOWLDeclarationAxiom(ind_g);
			AddAxiom addAxiom_g = new AddAxiom(ontology, axiom_g);
			manager.applyChange(addAxiom_g);
			// One data property, "value", is shared by all three channels and by every region.
			OWLDataProperty value = factory.getOWLDataProperty(URI
					.create(NameSpace + fileName + "#value"));
			OWLObjectProperty hasredlevel = factory
					.getOWLObjectProperty(URI.create(NameSpace + fileName
							+ "#haseRedLevel"));
			OWLObjectProperty hasgreenlevel = factory
					.getOWLObjectProperty(URI.create(NameSpace + fileName
							+ "#haseGreenLevel"));
			OWLObjectProperty hasbluelevel = factory
					.getOWLObjectProperty(URI.create(NameSpace + fileName
							+ "#haseBlueLevel"));
			factory
					.getOWLObjectProperty(URI.create(NameSpace + fileName
							+ "#hasEccentricity"));
			factory
					.getOWLObjectProperty(URI.create(NameSpace + fileName
							+ "#hasCompacity"));

			// The double value of each channel is asserted on its own individual, for example r0
			// with value equal to the region's normalised red.
			OWLDataPropertyAssertionAxiom   axiom_r_real = factory
					.getOWLDataPropertyAssertionAxiom(ind_r, value, r);
			AddAxiom addAxiom_r_real = new AddAxiom(ontology, axiom_r_real);
			manager.applyChange(addAxiom_r_real);
			OWLDataPropertyAssertionAxiom axiom_g_real = factory
					.getOWLDataPropertyAssertionAxiom(ind_g, value, g);
			AddAxiom addAxiom_g_real = new AddAxiom(ontology, axiom_g_real);
			manager.applyChange(addAxiom_g_real);
			OWLDataPropertyAssertionAxiom axiom_b_real = factory
					.getOWLDataPropertyAssertionAxiom(ind_b, value, b);
			AddAxiom addAxiom_b_real = new AddAxiom(ontology, axiom_b_real);
			manager.applyChange(addAxiom_b_real);
			// Color<i> groups region i's three channel individuals through the haseRedLevel,
			// haseGreenLevel and haseBlueLevel object properties.
			OWLIndividual ind_color = factory
					.getOWLIndividual(URI.create(NameSpace + "Color" + i));
			OWLAxiom axiom_color = factory.getOWLDeclarationAxiom(ind_color);
			AddAxiom addAxiom_color = new AddAxiom(ontology, axiom_color);
			manager.applyChange(addAxiom_color);
			OWLObjectPropertyAssertionAxiom axiom_r_redlvel = factory
					.getOWLObjectPropertyAssertionAxiom(ind_color,
							hasredlevel, ind_r);
			AddAxiom addAxiom_r_redlvel = new AddAxiom(ontology,
					axiom_r_redlvel);
			manager.applyChange(addAxiom_r_redlvel);

			OWLObjectPropertyAssertionAxiom axiom_g_greenlvel = factory
					.getOWLObjectPropertyAssertionAxiom(ind_color,
							hasgreenlevel, ind_g);
			AddAxiom addAxiom_g_greenlvel = new AddAxiom(ontology,
					axiom_g_greenlvel);
			manager.applyChange(addAxiom_g_greenlvel);
			OWLObjectPropertyAssertionAxiom axiom_b_bluelvel = factory
					.getOWLObjectPropertyAssertionAxiom(ind_color,
							hasbluelevel, ind_b);
			AddAxiom addAxiom_b_bluelvel = new AddAxiom(ontology,
					axiom_b_bluelvel);
			manager.applyChange(addAxiom_b_bluelvel);
			

		} catch (Exception e) {
			System.out.print("Creat individule Region erreur :" + e.getMessage());
		}

	}
	
	/**
	 * Records one scalar for region i. ind is both the individual prefix and the property name:
	 * with ind "hasCompacity" and i 2, it declares NameSpace + "hasCompacity2" with value r. It
	 * then links that individual from Shape2 through the property NameSpace + fileName +
	 * "#hasCompacity".
	 */
	public void creatIndividuShape(double r, String ind, int i) {
		try {

			OWLIndividual ind_r = factory.getOWLIndividual(URI
					.create(NameSpace + ind + i));
			OWLAxiom axiom_r = factory.getOWLDeclarationAxiom(ind_r);
			AddAxiom addAxiom_r = new AddAxiom(ontology, axiom_r);
			manager.applyChange(addAxiom_r);
			
			OWLDataProperty value = factory.getOWLDataProperty(URI
					.create(NameSpace + fileName + "#value"));
			OWLObjectProperty hasredlevel = factory
					.getOWLObjectProperty(URI.create(NameSpace + fileName
							+ "#"+ind));

			OWLDataPropertyAssertionAxiom   axiom_r_real = factory
					.getOWLDataPropertyAssertionAxiom(ind_r, value, r);
			AddAxiom addAxiom_r_real = new AddAxiom(ontology, axiom_r_real);
			manager.applyChange(addAxiom_r_real);
			
			OWLIndividual ind_color = factory
					.getOWLIndividual(URI.create(NameSpace + "Shape" + i));
			OWLAxiom axiom_color = factory.getOWLDeclarationAxiom(ind_color);
			AddAxiom addAxiom_color = new AddAxiom(ontology, axiom_color);
			manager.applyChange(addAxiom_color);
			OWLObjectPropertyAssertionAxiom axiom_r_redlvel = factory
					.getOWLObjectPropertyAssertionAxiom(ind_color,
							hasredlevel, ind_r);
			AddAxiom addAxiom_r_redlvel = new AddAxiom(ontology,
					axiom_r_redlvel);
			manager.applyChange(addAxiom_r_redlvel);

			

		} catch (Exception e) {
			System.out.print("Creat individule Region erreur :" + e.getMessage());
		}

	}
	/**
	 * Runs the whole pipeline on fixed relative paths: load, segment, add colour individuals if
	 * segmentation returned a list, and save.
	 */
	public static void main(String[] agrs){
		OwoManage test = new OwoManage("./OWL/OntologieTest1.owl");
		test.loader("./OWL/OntologieTest1.owl");
		ArrayList<RegionLight> regions=test.segmentation(".\\OWL\\shape_color.bmp");
		if (regions != null) {
			test.individuImage(regions);
		}
		// Runs even when segmentation returned null, in which case the saved ontology has no
		// region individuals added.
		test.saver("./OWL/new.owl");
	}
	
	
	

}
