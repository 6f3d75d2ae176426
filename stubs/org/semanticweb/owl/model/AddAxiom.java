// Stand-in for the OWL API 2 (org.semanticweb.owl), which no registry serves: an adapter handing on to OWL API 3.5.7 (org.semanticweb.owlapi).
package org.semanticweb.owl.model;

/** The change that adds one axiom to one ontology. */
public class AddAxiom {

	final OWLOntology ontology;
	final OWLAxiom axiom;

	public AddAxiom(OWLOntology ontology, OWLAxiom axiom) {
		this.ontology = ontology;
		this.axiom = axiom;
	}
}
