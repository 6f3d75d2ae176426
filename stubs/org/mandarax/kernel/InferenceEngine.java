// Stand-in for Mandarax (org.mandarax), which no registry serves: a small working rule engine for RuleML 0.8.1 facts, rules and queries, answered by resolution.
package org.mandarax.kernel;

public interface InferenceEngine {

	/**
	 * Answers the query from the knowledge base.
	 * @param cardinality 1 for the first answer only, any other value for all answers
	 * @param exceptionHandling kept for the caller's signature; not used
	 */
	ResultSet query(Query query, KnowledgeBase kb, int cardinality, int exceptionHandling)
			throws InferenceException;
}
