// Stand-in for the OWL API 2 (org.semanticweb.owl), which no registry serves: an adapter handing on to OWL API 3.5.7 (org.semanticweb.owlapi).
package org.semanticweb.owl.apibinding;

import org.semanticweb.owl.model.OWLOntologyManager;

public class OWLManager {

	public static OWLOntologyManager createOWLOntologyManager() {
		return new OWLOntologyManager(org.semanticweb.owlapi.apibinding.OWLManager.createOWLOntologyManager());
	}
}
