package ValraRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.model.AxiomType;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyManager;

/** The OWL checks that OwoManageTest and SMRSegTest share: OWLHandler fills the ontologies that they hand it. */
public class OWLHandlerTest {

	static final String NS = "http://www.semanticweb.org/ontologies/2008/11/";

	/** Copies the ontology shipped in OWL/ at the project root into ./OWL/ of the working directory. */
	public static File shipped(String name) throws Exception {
		File f = new File("OWL", name);
		f.getParentFile().mkdirs();
		Files.copy(new File(System.getProperty("basedir"), "OWL/" + name).toPath(), f.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		return f;
	}

	public static OWLOntology load(File f) throws Exception {
		return OWLManager.createOWLOntologyManager().loadOntologyFromOntologyDocument(f);
	}

	/** The saved ontology keeps the template's IRI and uses exactly the properties the template declares. */
	public static void sameIriAndProperties(OWLOntology template, OWLOntology saved) {
		assertEquals(template.getOntologyID().getOntologyIRI(), saved.getOntologyID().getOntologyIRI());
		assertEquals(template.getObjectPropertiesInSignature(), saved.getObjectPropertiesInSignature());
		assertEquals(template.getDataPropertiesInSignature(), saved.getDataPropertiesInSignature());
	}

	/** Checks the individuals that SMRSeg's RagToOwl writes for the three regions of SMRSegTest.threeColours. */
	public static void checkNewont(File model, File saved) throws Exception {
		OWLOntology t = load(model);
		assertEquals(IRI.create(NS + "ImageOntology.owl"), t.getOntologyID().getOntologyIRI());
		assertEquals(9, t.getAxiomCount(AxiomType.DECLARATION));

		OWLOntologyManager m = OWLManager.createOWLOntologyManager();
		OWLOntology o = m.loadOntologyFromOntologyDocument(saved);
		sameIriAndProperties(t, o);
		OWLDataFactory f = m.getOWLDataFactory();
		String p = NS + "ImageOntology.owl#";
		// region 1, the background: hasColor, hasShape and Connected to its two neighbours
		assertEquals(4, o.getObjectPropertyAssertionAxioms(f.getOWLNamedIndividual(IRI.create(NS + "1"))).size());
		assertEquals(3, count(o, p + "hasColor"));
		assertEquals(3, count(o, p + "hasShape"));
		assertEquals(3, count(o, p + "hasRedLevel"));
		assertEquals(3, count(o, p + "hasCompactness"));
		// the background touches the block and the square, which touch only the background
		assertEquals(4, count(o, p + "Connected"));
		assertTrue(o.containsIndividualInSignature(IRI.create(NS + "2color")));
		assertTrue(o.containsIndividualInSignature(IRI.create(NS + "2shape")));
		assertTrue(o.getAxiomCount(AxiomType.DATA_PROPERTY_ASSERTION) > 0);
	}

	static int count(OWLOntology o, String property) {
		int n = 0;
		for (org.semanticweb.owlapi.model.OWLObjectPropertyAssertionAxiom a : o.getAxioms(AxiomType.OBJECT_PROPERTY_ASSERTION))
			if (a.getProperty().asOWLObjectProperty().getIRI().toString().equals(property))
				n++;
		return n;
	}
}
