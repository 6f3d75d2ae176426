// Stand-in for Mandarax (org.mandarax), which no registry serves: a small working rule engine for RuleML 0.8.1 facts, rules and queries, answered by resolution.
package org.mandarax.kernel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Clauses (facts and rules, in document order) and named queries. */
public class KnowledgeBase {

	/** An individual (constant) or a variable. */
	public static class Term {
		public final String name;
		public final boolean variable;

		public Term(String name, boolean variable) {
			this.name = name;
			this.variable = variable;
		}

		public String toString() {
			return "[" + name + "]";
		}
	}

	/** A relation applied to terms. */
	public static class Atom {
		public final String relation;
		public final Term[] args;

		public Atom(String relation, Term[] args) {
			this.relation = relation;
			this.args = args;
		}
	}

	/** head :- body; a fact has an empty body. */
	public static class Clause {
		public final Atom head;
		public final List<Atom> body;

		public Clause(Atom head, List<Atom> body) {
			this.head = head;
			this.body = body;
		}
	}

	public final List<Clause> clauses = new ArrayList<Clause>();
	private final Map<String, Query> queries = new LinkedHashMap<String, Query>();

	public void addQuery(Query query) {
		queries.put(query.name, query);
	}

	/** The query of that name, or null. */
	public Query getQuery(String name) {
		return queries.get(name);
	}
}
