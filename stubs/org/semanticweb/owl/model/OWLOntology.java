// Stand-in for the OWL API 2 (org.semanticweb.owl), which no registry serves: an adapter handing on to OWL API 3.5.7 (org.semanticweb.owlapi).
package org.semanticweb.owl.model;

import java.net.URI;
import java.util.LinkedHashSet;
import java.util.Set;

public class OWLOntology {

	final org.semanticweb.owlapi.model.OWLOntology ontology;

	OWLOntology(org.semanticweb.owlapi.model.OWLOntology ontology) {
		this.ontology = ontology;
	}

	/** The ontology's own URI, or null for an anonymous ontology. */
	public URI getURI() {
		org.semanticweb.owlapi.model.IRI iri = ontology.getOntologyID().getOntologyIRI();
		return iri == null ? null : iri.toURI();
	}

	/** The classes named in the ontology's axioms. */
	public Set<OWLClass> getReferencedClasses() {
		Set<OWLClass> classes = new LinkedHashSet<OWLClass>();
		for (org.semanticweb.owlapi.model.OWLClass c : ontology.getClassesInSignature())
			classes.add(new OWLClass(c));
		return classes;
	}
}
