// Stand-in for the OWL API 2 (org.semanticweb.owl), which no registry serves: an adapter handing on to OWL API 3.5.7 (org.semanticweb.owlapi).
package org.semanticweb.owl.io;

/** The OWL functional syntax; the manager saves through the OWL API 3 format of the same name. */
public class OWLFunctionalSyntaxOntologyFormat {

	public org.semanticweb.owlapi.io.OWLFunctionalSyntaxOntologyFormat toOwlapi() {
		return new org.semanticweb.owlapi.io.OWLFunctionalSyntaxOntologyFormat();
	}
}
