// Stand-in for Mandarax (org.mandarax), which no registry serves: a small working rule engine for RuleML 0.8.1 facts, rules and queries, answered by resolution.
package org.mandarax.xkb;

public class XKBException extends Exception {

	public XKBException(String message) {
		super(message);
	}
}
