// Stand-in for Mandarax (org.mandarax), which no registry serves: a small working rule engine for RuleML 0.8.1 facts, rules and queries, answered by resolution.
package org.mandarax.reference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.mandarax.kernel.InferenceEngine;
import org.mandarax.kernel.InferenceException;
import org.mandarax.kernel.KnowledgeBase;
import org.mandarax.kernel.KnowledgeBase.Atom;
import org.mandarax.kernel.KnowledgeBase.Clause;
import org.mandarax.kernel.KnowledgeBase.Term;
import org.mandarax.kernel.Query;
import org.mandarax.kernel.ResultSet;

/**
 * SLD resolution: goals are proved left to right against the clauses in their order, with the
 * clauses' variables renamed apart at each use; proofs deeper than MAX_DEPTH are cut off.
 */
public class ResolutionInferenceEngine implements InferenceEngine {

	private static final int MAX_DEPTH = 256;

	private int renaming;

	public ResultSet query(Query query, KnowledgeBase kb, int cardinality, int exceptionHandling)
			throws InferenceException {
		if (query == null || kb == null)
			throw new InferenceException("no query or no knowledge base");
		List<Map<String, Term>> answers = new ArrayList<Map<String, Term>>();
		solve(new ArrayList<Atom>(query.body), new HashMap<String, Term>(), 0, kb, query,
				answers, cardinality == 1 ? 1 : Integer.MAX_VALUE);
		return new ResultSet(answers);
	}

	/** Returns true once enough answers are found. */
	private boolean solve(List<Atom> goals, Map<String, Term> s, int depth, KnowledgeBase kb,
			Query query, List<Map<String, Term>> answers, int limit) {
		if (goals.isEmpty()) {
			Map<String, Term> answer = new LinkedHashMap<String, Term>();
			for (Atom a : query.body)
				for (Term t : a.args)
					if (t.variable && !answer.containsKey(t.name))
						answer.put(t.name, walk(t, s));
			answers.add(answer);
			return answers.size() >= limit;
		}
		if (depth >= MAX_DEPTH)
			return false;
		Atom goal = goals.get(0);
		for (Clause c : kb.clauses) {
			if (!c.head.relation.equals(goal.relation) || c.head.args.length != goal.args.length)
				continue;
			String suffix = "#" + (++renaming);
			Map<String, Term> s2 = new HashMap<String, Term>(s);
			if (!unify(goal, rename(c.head, suffix), s2))
				continue;
			List<Atom> next = new ArrayList<Atom>();
			for (Atom b : c.body)
				next.add(rename(b, suffix));
			next.addAll(goals.subList(1, goals.size()));
			if (solve(next, s2, depth + 1, kb, query, answers, limit))
				return true;
		}
		return false;
	}

	private static Atom rename(Atom a, String suffix) {
		Term[] args = new Term[a.args.length];
		for (int i = 0; i < args.length; i++)
			args[i] = a.args[i].variable ? new Term(a.args[i].name + suffix, true) : a.args[i];
		return new Atom(a.relation, args);
	}

	private static boolean unify(Atom a, Atom b, Map<String, Term> s) {
		for (int i = 0; i < a.args.length; i++) {
			Term x = walk(a.args[i], s), y = walk(b.args[i], s);
			if (x.variable && y.variable && x.name.equals(y.name))
				continue;
			if (x.variable)
				s.put(x.name, y);
			else if (y.variable)
				s.put(y.name, x);
			else if (!x.name.equals(y.name))
				return false;
		}
		return true;
	}

	private static Term walk(Term t, Map<String, Term> s) {
		while (t.variable && s.containsKey(t.name))
			t = s.get(t.name);
		return t;
	}
}
