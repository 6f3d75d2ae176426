// Stand-in for Mandarax (org.mandarax), which no registry serves: a small working rule engine for RuleML 0.8.1 facts, rules and queries, answered by resolution.
package org.mandarax.kernel;

public class InferenceException extends Exception {

	public InferenceException(String message) {
		super(message);
	}
}
