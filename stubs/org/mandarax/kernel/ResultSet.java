// Stand-in for Mandarax (org.mandarax), which no registry serves: a small working rule engine for RuleML 0.8.1 facts, rules and queries, answered by resolution.
package org.mandarax.kernel;

import java.util.List;
import java.util.Map;

/** The answers of a query, each a map from the query's variable names to the terms bound to them. */
public class ResultSet {

	private final List<Map<String, KnowledgeBase.Term>> answers;
	private int cursor = -1;

	public ResultSet(List<Map<String, KnowledgeBase.Term>> answers) {
		this.answers = answers;
	}

	/** Moves to the next answer; false when there is none. */
	public boolean next() {
		if (cursor < answers.size())
			cursor++;
		return cursor < answers.size();
	}

	/** The bindings of the current answer; the values print as their name in square brackets. */
	public Map getResults() throws InferenceException {
		if (cursor < 0 || cursor >= answers.size())
			throw new InferenceException("no current result");
		return answers.get(cursor);
	}
}
