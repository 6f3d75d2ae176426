/*
 * Tests an inference engine driven through XML rule bases. Each test writes facts, one rule and a
 * query into a rulebase file with base, then runs performInference on that path. The result is
 * compared with the engine's own resultCreate output, or with null when no fact satisfies the
 * query. The shared rule derives redfruit(x) from fruit(x) and red(x).
 */
package psi.kml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class InterfaceRuleMLTest {

	static final String RULE = "<imp>\n <_head><atom><_opr><rel>redfruit</rel></_opr><var>x</var></atom></_head>\n"
			+ " <_body><and>\n  <atom><_opr><rel>fruit</rel></_opr><var>x</var></atom>\n"
			+ "  <atom><_opr><rel>red</rel></_opr><var>x</var></atom>\n </and></_body>\n</imp>\n";

	/**
	 * Wraps the body in an XML declaration and a rulebase element, writes it to a file in the
	 * working directory, and returns its path; an existing file of that name is overwritten.
	 */
	static String base(String name, String body) throws Exception {
		File f = new File(name);
		FileWriter w = new FileWriter(f);
		w.write("<?xml version=\"1.0\"?>\n<rulebase>\n" + body + "</rulebase>\n");
		w.close();
		return f.getPath();
	}

	@Test
	public void factsRuleAndQueryAreAnsweredByInference() throws Exception {
		InterfaceRuleML kml = new InterfaceRuleML();
		// banana is a fruit but not red: the engine must backtrack to apple
		String kb = base("fruits.ruleml", kml.factCreate("banana", "fruit") + kml.factCreate("apple", "fruit")
				+ kml.factCreate("apple", "red") + RULE + kml.queryCreate("x", "redfruit"));
		assertEquals(kml.resultCreate(new String[] { "apple" }), kml.performInference(kb));
	}

	@Test
	public void queryWithoutAnswerGivesNull() throws Exception {
		InterfaceRuleML kml = new InterfaceRuleML();
		// Only banana is a fruit and nothing is red, so the rule's body can never hold.
		String kb = base("nored.ruleml", kml.factCreate("banana", "fruit") + RULE
				+ kml.queryCreate(new String[] { "y" }, "redfruit"));
		assertNull(kml.performInference(kb));
	}
}
