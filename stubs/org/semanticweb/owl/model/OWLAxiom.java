// Stand-in for the OWL API 2 (org.semanticweb.owl), which no registry serves: an adapter handing on to OWL API 3.5.7 (org.semanticweb.owlapi).
package org.semanticweb.owl.model;

/** An axiom, wrapping the OWL API 3 axiom it stands for. */
public class OWLAxiom {

	final org.semanticweb.owlapi.model.OWLAxiom axiom;

	OWLAxiom(org.semanticweb.owlapi.model.OWLAxiom axiom) {
		this.axiom = axiom;
	}
}
