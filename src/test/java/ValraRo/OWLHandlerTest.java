package ValraRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import javax.media.jai.PlanarImage;

import org.junit.Test;
import org.semanticweb.owlapi.apibinding.OWLManager;
import org.semanticweb.owlapi.model.AxiomType;
import org.semanticweb.owlapi.model.IRI;
import org.semanticweb.owlapi.model.OWLDataFactory;
import org.semanticweb.owlapi.model.OWLOntology;
import org.semanticweb.owlapi.model.OWLOntologyManager;

import ZalteNia.SMRSeg;
import ZalteNia.SMRSegTest;

public class OWLHandlerTest {

	static final String NS = "http://www.semanticweb.org/ontologies/2008/11/";

	/** Writes a tiny ontology in functional syntax. */
	static File template(String name) throws Exception {
		File f = new File(name);
		FileWriter w = new FileWriter(f);
		w.write("Ontology(<" + NS + name + ">\n Declaration(Class(<" + NS + name + "#Region>))\n)\n");
		w.close();
		return f;
	}

	@Test
	public void ragToOwlWritesOneColourAndShapeNodePerRegion() throws Exception {
		File model = template("ImageOntology.owl");
		SMRSeg smr = new SMRSeg(PlanarImage.wrapRenderedImage(SMRSegTest.threeColours()));
		smr.RagToOwl(model.getPath(), "newont.owl", NS);

		OWLOntologyManager m = OWLManager.createOWLOntologyManager();
		OWLOntology o = m.loadOntologyFromOntologyDocument(new File("newont.owl"));
		OWLDataFactory f = m.getOWLDataFactory();
		String p = NS + "ImageOntology.owl#";
		assertEquals(2, o.getObjectPropertyAssertionAxioms(f.getOWLNamedIndividual(IRI.create(NS + "1"))).size());
		assertEquals(3, count(o, p + "hasColor"));
		assertEquals(3, count(o, p + "hasShape"));
		assertEquals(3, count(o, p + "hasRedLevel"));
		assertTrue(o.containsIndividualInSignature(IRI.create(NS + "2color")));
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
