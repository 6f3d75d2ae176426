// Stand-in for Mandarax (org.mandarax), which no registry serves: a small working rule engine for RuleML 0.8.1 facts, rules and queries, answered by resolution.
package org.mandarax.kernel;

import java.util.List;

/** A named conjunction of atoms to prove. */
public class Query {

	public final String name;
	public final List<KnowledgeBase.Atom> body;

	public Query(String name, List<KnowledgeBase.Atom> body) {
		this.name = name;
		this.body = body;
	}
}
