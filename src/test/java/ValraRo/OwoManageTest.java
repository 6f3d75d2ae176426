/*
 * Runs OwoManage.main as if from the project root and checks the ontology it saves as OWL/new.owl
 * against the shipped template OntologieTest1.owl. The template is copied into ./OWL, and
 * SMRSegTest's three-colour image is written as a BMP under the backslash path; where the
 * separator is "/", Java takes that whole string as one file name in the working directory. The
 * checks count individuals and property assertions per region.
 */
package ValraRo;

import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.model.AxiomType;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyManager;

import ZalteNia.SMRSegTest;

public class OwoManageTest {

	static final String NS = OWLHandlerTest.NS;

	/** main as run from the project root: the shipped ./OWL/OntologieTest1.owl and the user's .\OWL\shape_color.bmp. */
	@Test
	public void mainAddsColourIndividualsToTheShippedOntology() throws Exception {
		File model = OWLHandlerTest.shipped("OntologieTest1.owl");
		ImageIO.write(SMRSegTest.threeColours(), "bmp", new File(".\\OWL\\shape_color.bmp"));

		OwoManage.main(new String[0]);

		// The template is reloaded after main has run; its declarations are compared and its IRI
		// and properties must match those of the saved ontology.
		OWLOntology t = OWLHandlerTest.load(model);
		assertEquals(4, t.getAxiomCount(AxiomType.DECLARATION));
		OWLOntologyManager m = OWLManager.createOWLOntologyManager();
		OWLOntology o = m.loadOntologyFromOntologyDocument(new File("OWL/new.owl"));
		OWLHandlerTest.sameIriAndProperties(t, o);
		assertEquals(IRI.create(NS + "OntologieTest1.owl"), o.getOntologyID().getOntologyIRI());
		OWLDataFactory f = m.getOWLDataFactory();
		// r, g, b and Color for each of the three regions
		assertEquals(12, o.getIndividualsInSignature().size());
		// Regions are numbered 0 to 2: Color0..Color2 carry three object assertions each, and r0,
		// g0, b0 and the rest one data assertion each.
		for (int i = 0; i < 3; i++) {
			assertEquals(3, o.getObjectPropertyAssertionAxioms(f.getOWLNamedIndividual(IRI.create(NS + "Color" + i))).size());
			for (String c : new String[] { "r", "g", "b" })
				assertEquals(1, o.getDataPropertyAssertionAxioms(f.getOWLNamedIndividual(IRI.create(NS + c + i))).size());
		}
		// The property is spelt haseRedLevel as in this template, and appears once per region.
		assertEquals(3, OWLHandlerTest.count(o, NS + "OntologieTest1.owl#haseRedLevel"));
	}
}
