// Stand-in for the OWL API 2 (org.semanticweb.owl), which no registry serves: an adapter handing on to OWL API 3.5.7 (org.semanticweb.owlapi).
package org.semanticweb.owl.model;

public class OWLDataProperty {

	final org.semanticweb.owlapi.model.OWLDataProperty entity;

	OWLDataProperty(org.semanticweb.owlapi.model.OWLDataProperty entity) {
		this.entity = entity;
	}
}
