// Stand-in for Mandarax (org.mandarax), which no registry serves: a small working rule engine for RuleML 0.8.1 facts, rules and queries, answered by resolution.
package org.mandarax.xkb.ruleml;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.mandarax.kernel.KnowledgeBase;
import org.mandarax.kernel.Query;
import org.mandarax.xkb.XKBException;

/**
 * Reads a RuleML 0.8.1 rule base: under the root, fact (_head atom), imp (_head atom, _body atom
 * or and of atoms) and query (_body atom or and of atoms) elements; an atom is _opr/rel (or rel)
 * followed by ind and var terms. Queries carry no name in RuleML, so each one is stored under the
 * default name "a query" (the first one wins).
 */
public class RuleML0_8_1Driver {

	private static final String DEFAULT_QUERY_NAME = "a query";

	public KnowledgeBase importKnowledgeBase(Document document) throws XKBException {
		if (document == null || !document.hasRootElement())
			throw new XKBException("no RuleML document");
		KnowledgeBase kb = new KnowledgeBase();
		for (Object o : document.getRootElement().getChildren()) {
			Element e = (Element) o;
			if (e.getName().equals("fact")) {
				kb.clauses.add(new KnowledgeBase.Clause(atom(role(e, "_head")), new ArrayList<KnowledgeBase.Atom>()));
			} else if (e.getName().equals("imp")) {
				kb.clauses.add(new KnowledgeBase.Clause(atom(role(e, "_head")), conjunction(role(e, "_body"))));
			} else if (e.getName().equals("query") && kb.getQuery(DEFAULT_QUERY_NAME) == null) {
				kb.addQuery(new Query(DEFAULT_QUERY_NAME, conjunction(role(e, "_body"))));
			}
		}
		return kb;
	}

	/** The single element inside the role tag. */
	private static Element role(Element parent, String name) throws XKBException {
		Element role = child(parent, name);
		if (role == null || role.getChildren().isEmpty())
			throw new XKBException("<" + parent.getName() + "> without <" + name + ">");
		return (Element) role.getChildren().get(0);
	}

	private static List<KnowledgeBase.Atom> conjunction(Element e) throws XKBException {
		List<KnowledgeBase.Atom> atoms = new ArrayList<KnowledgeBase.Atom>();
		if (e.getName().equals("and")) {
			for (Object o : e.getChildren())
				atoms.add(atom((Element) o));
		} else {
			atoms.add(atom(e));
		}
		return atoms;
	}

	private static KnowledgeBase.Atom atom(Element e) throws XKBException {
		if (!e.getName().equals("atom"))
			throw new XKBException("<atom> expected, found <" + e.getName() + ">");
		String relation = null;
		List<KnowledgeBase.Term> args = new ArrayList<KnowledgeBase.Term>();
		for (Object o : e.getChildren()) {
			Element c = (Element) o;
			if (c.getName().equals("_opr") && child(c, "rel") != null)
				relation = child(c, "rel").getTextTrim();
			else if (c.getName().equals("rel"))
				relation = c.getTextTrim();
			else if (c.getName().equals("ind") || c.getName().equals("var"))
				args.add(new KnowledgeBase.Term(c.getTextTrim(), c.getName().equals("var")));
		}
		if (relation == null)
			throw new XKBException("<atom> without <rel>");
		return new KnowledgeBase.Atom(relation, args.toArray(new KnowledgeBase.Term[0]));
	}

	private static Element child(Element parent, String name) {
		for (Object o : parent.getChildren())
			if (((Element) o).getName().equals(name))
				return (Element) o;
		return null;
	}
}
