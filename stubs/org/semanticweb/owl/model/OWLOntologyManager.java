// Stand-in for the OWL API 2 (org.semanticweb.owl), which no registry serves: an adapter handing on to OWL API 3.5.7 (org.semanticweb.owlapi).
package org.semanticweb.owl.model;

import java.net.URI;

import org.semanticweb.owl.io.OWLFunctionalSyntaxOntologyFormat;
import org.semanticweb.owlapi.model.IRI;

public class OWLOntologyManager {

	private final org.semanticweb.owlapi.model.OWLOntologyManager manager;

	public OWLOntologyManager(org.semanticweb.owlapi.model.OWLOntologyManager manager) {
		this.manager = manager;
	}

	/** Loads the ontology document at the given (file) URI. */
	public OWLOntology loadOntologyFromPhysicalURI(URI uri) throws OWLOntologyCreationException {
		try {
			return new OWLOntology(manager.loadOntologyFromOntologyDocument(IRI.create(uri)));
		} catch (org.semanticweb.owlapi.model.OWLOntologyCreationException e) {
			throw new OWLOntologyCreationException(e.getMessage(), e);
		}
	}

	public OWLDataFactory getOWLDataFactory() {
		return new OWLDataFactory(manager.getOWLDataFactory());
	}

	public void applyChange(AddAxiom change) throws OWLOntologyChangeException {
		try {
			manager.applyChange(new org.semanticweb.owlapi.model.AddAxiom(change.ontology.ontology, change.axiom.axiom));
		} catch (org.semanticweb.owlapi.model.OWLOntologyChangeException e) {
			throw new OWLOntologyChangeException(e.getMessage(), e);
		}
	}

	/** Writes the ontology to the document at the given (file) URI. */
	public void saveOntology(OWLOntology ontology, OWLFunctionalSyntaxOntologyFormat format, URI uri)
			throws UnknownOWLOntologyException, OWLOntologyStorageException {
		try {
			manager.saveOntology(ontology.ontology, format.toOwlapi(), IRI.create(uri));
		} catch (org.semanticweb.owlapi.model.UnknownOWLOntologyException e) {
			throw new UnknownOWLOntologyException(e.getMessage(), e);
		} catch (org.semanticweb.owlapi.model.OWLOntologyStorageException e) {
			throw new OWLOntologyStorageException(e.getMessage(), e);
		}
	}

	/** Removes the ontology whose URI is given (null names an anonymous ontology). */
	public void removeOntology(URI uri) {
		for (org.semanticweb.owlapi.model.OWLOntology o : manager.getOntologies()) {
			IRI iri = o.getOntologyID().getOntologyIRI();
			if (iri == null ? uri == null : uri != null && iri.toURI().equals(uri)) {
				manager.removeOntology(o);
				return;
			}
		}
	}
}
