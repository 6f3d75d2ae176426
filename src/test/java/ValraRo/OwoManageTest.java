package ValraRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyManager;

import JalroVel.RegionLight;
import ZalteNia.SMRSegTest;

public class OwoManageTest {

	static final String NS = OWLHandlerTest.NS;

	@Test
	public void regionsBecomeColourIndividuals() throws Exception {
		File model = OWLHandlerTest.template("OntologieTest1.owl");
		ImageIO.write(SMRSegTest.threeColours(), "bmp", new File("shape_color.bmp"));

		OwoManage owo = new OwoManage(model.getPath());
		owo.loader(model.getPath());
		ArrayList<RegionLight> regions = owo.segmentation("shape_color.bmp");
		assertEquals(3, regions.size());
		owo.individuImage(regions);
		owo.saver("new.owl");

		OWLOntologyManager m = OWLManager.createOWLOntologyManager();
		OWLOntology o = m.loadOntologyFromOntologyDocument(new File("new.owl"));
		OWLDataFactory f = m.getOWLDataFactory();
		for (int i = 0; i < 3; i++) {
			assertEquals(3, o.getObjectPropertyAssertionAxioms(f.getOWLNamedIndividual(IRI.create(NS + "Color" + i))).size());
			assertEquals(1, o.getDataPropertyAssertionAxioms(f.getOWLNamedIndividual(IRI.create(NS + "g" + i))).size());
		}
		assertTrue(o.containsDataPropertyInSignature(IRI.create(NS + "OntologieTest1.owl#value")));
	}
}
