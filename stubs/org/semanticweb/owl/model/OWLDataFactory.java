// Stand-in for the OWL API 2 (org.semanticweb.owl), which no registry serves: an adapter handing on to OWL API 3.5.7 (org.semanticweb.owlapi).
package org.semanticweb.owl.model;

import java.net.URI;

import org.semanticweb.owlapi.model.IRI;

/** Builds entities and axioms; OWL API 2 names individuals and entities by URI, OWL API 3 by IRI. */
public class OWLDataFactory {

	private final org.semanticweb.owlapi.model.OWLDataFactory factory;

	OWLDataFactory(org.semanticweb.owlapi.model.OWLDataFactory factory) {
		this.factory = factory;
	}

	/**
	 * Each call wraps a new object, and these wrappers do not override equals, so two calls with
	 * one URI give unequal objects in this stub, unlike OWL API 2, whose entities compare equal by
	 * URI.
	 */
	public OWLIndividual getOWLIndividual(URI uri) {
		return new OWLIndividual(factory.getOWLNamedIndividual(IRI.create(uri)));
	}

	public OWLClass getOWLClass(URI uri) {
		return new OWLClass(factory.getOWLClass(IRI.create(uri)));
	}

	public OWLDataProperty getOWLDataProperty(URI uri) {
		return new OWLDataProperty(factory.getOWLDataProperty(IRI.create(uri)));
	}

	public OWLObjectProperty getOWLObjectProperty(URI uri) {
		return new OWLObjectProperty(factory.getOWLObjectProperty(IRI.create(uri)));
	}

	public OWLAxiom getOWLDeclarationAxiom(OWLIndividual individual) {
		return new OWLAxiom(factory.getOWLDeclarationAxiom(individual.entity));
	}

	public OWLAxiom getOWLClassAssertionAxiom(OWLIndividual individual, OWLClass cls) {
		return new OWLAxiom(factory.getOWLClassAssertionAxiom(cls.entity, individual.entity));
	}

	public OWLDataPropertyAssertionAxiom getOWLDataPropertyAssertionAxiom(OWLIndividual subject,
			OWLDataProperty property, double value) {
		return new OWLDataPropertyAssertionAxiom(
				factory.getOWLDataPropertyAssertionAxiom(property.entity, subject.entity, value));
	}

	public OWLObjectPropertyAssertionAxiom getOWLObjectPropertyAssertionAxiom(OWLIndividual subject,
			OWLObjectProperty property, OWLIndividual object) {
		return new OWLObjectPropertyAssertionAxiom(
				factory.getOWLObjectPropertyAssertionAxiom(property.entity, subject.entity, object.entity));
	}
}
