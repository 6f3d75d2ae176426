/*
 * Builds RuleML-style XML strings for facts and queries, and answers a query stored in a RuleML
 * knowledge base file. performInference loads the file through baseRead into a Mandarax knowledge
 * base and runs the query named "a query" with a resolution engine. It then passes the first
 * answer's bindings through resultRead and resultCreate to produce a <result> document. The
 * builder methods share no state and can be called in any order.
 */
package psi.kml;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.mandarax.kernel.InferenceEngine;
import org.mandarax.kernel.InferenceException;
import org.mandarax.kernel.KnowledgeBase;
import org.mandarax.kernel.Query;
import org.mandarax.kernel.ResultSet;
import org.mandarax.reference.ResolutionInferenceEngine;
import org.mandarax.xkb.XKBException;
import org.mandarax.xkb.ruleml.RuleML0_8_1Driver;

public class InterfaceRuleML {

  public InterfaceRuleML(){}

  /********* Interrogation de la base KML ********/
  public String performInference(String url) {
    KnowledgeBase kb = baseRead(url);
    // The knowledge base must hold a query registered under exactly this name.
    org.mandarax.kernel.Query query = kb.getQuery("a query");
    InferenceEngine ie = new ResolutionInferenceEngine();
    ResultSet resultset = null;
    // Returned unchanged, so the method returns null when the query call or result reading throws
    // InferenceException.
    String result = null;
    try {
      resultset = ie.query(query,kb,1,1);
      // Moves to the first answer so that getResults reads its variable bindings.
      resultset.next();
      result = resultRead(resultset.getResults());
    } catch (InferenceException e) {}
    return result;
  }

  /**
   * Turns a map of variable bindings into a <result> document; only the map's values are used, in
   * the map's own iteration order.
   */
  String resultRead(java.util.Map map){
    Collection values = map.values();
    int size = 0;
    // First pass only counts the values so the array can be sized before the second pass fills it.
    for (Iterator iter = values.iterator(); iter.hasNext(); ) {
      iter.next();
      size++;
    }
    String[] res = new String[size];
    Iterator iter = values.iterator();
    int i=0;
    while (iter.hasNext()){
      // Each value's toString loses its first and last character, so a 5-character string yields 3
      // characters; a string shorter than two characters makes substring throw.
      res[i]=iter.next().toString();
      // strip the enclosing delimiters of the bound value
      res[i]=res[i].substring(1,res[i].length()-1);
      i++;
    }
    return resultCreate(res);
  }

  /**
   * Wraps each string in its own <var> element inside a single atom; an empty array gives an atom
   * with no variables.
   */
  String resultCreate(String[] res){
    String result = "";
    String atom = "  <atom>\n";
    result += "<result>\n <_body>\n" + atom;
    for (int i=0;i<res.length;i++)
      result += "   <var>" + res[i] + "</var>\n";
    result += "  </atom>\n </_body>\n</result>\n\n";
    return result;
  }

  KnowledgeBase baseRead(String url) {
    SAXBuilder sxb = new SAXBuilder();
    // Turning these SAX features off stops the parser from resolving external general and
    // parameter entities while it builds the document.
    sxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
    sxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    Document m_Document = null;
    try {
      m_Document = sxb.build(new File(url));
    }
    catch(JDOMException | java.io.IOException e) {
      // Read and parse failures are rethrown unchecked, with the cause kept, so callers see the
      // file path.
      throw new IllegalArgumentException("Cannot read knowledge base file: " + url, e);
    }
    RuleML0_8_1Driver driver = new RuleML0_8_1Driver();
    KnowledgeBase kb = null;
    try {
      kb = driver.importKnowledgeBase(m_Document);
    } catch (XKBException e) {
      // A document that parses but does not import as RuleML 0.8.1 is reported the same way.
      throw new IllegalArgumentException("Cannot import knowledge base: " + url, e);
    }
    return kb;
  }

  /********* creation des assertions KML *********/

  /**
   *  <fact>
   *     <_head>
   *       <atom>
   *          <_opr><rel>relation</rel></_opr>
   *          <ind>individual</ind>
   *       </atom>
   *   </_head>
   *  </fact>
   */

  public String factCreate(String individual, String relation) {
    // Relation and individual are inserted verbatim; for example, ("john", "man") puts man in
    // <rel> and john in <ind>.
    String result = "";
    String atom = "  <atom>\n";
    String relat = "   <_opr><rel>";
    String indiv = "   <ind>";
    result += "<fact>\n <_head>\n" + atom;
    result += relat + relation + "</rel></_opr>\n";
    result += indiv + individual + "</ind>\n";
    result += "  </atom>\n </_head>\n</fact>\n\n";
    return result;
  }

  /********* requetes KML **********************/

  public String queryCreate(String argument, String relation) {
    // Same shape as a fact, but under <query>/<_body>, with the argument as a <var>.
    String result = "";
    String atom = "  <atom>\n";
    String relat = "   <_opr><rel>";
    String var = "   <var>";
    result += "<query>\n <_body>\n" + atom;
    result += relat + relation + "</rel></_opr>\n";
    result += var + argument + "</var>\n";
    result += "  </atom>\n </_body>\n</query>\n\n";
    return result;
  }

  /**
   * Writes one <var> per argument in array order; an empty array gives an atom holding only the
   * operator.
   */
  public String queryCreate(String[] arguments, String relation) {
    String result = "";
    String atom = "  <atom>\n";
    String var = "   <var>";
    String relat = "   <_opr><rel>";
    result += "<query>\n <_body>\n" + atom;
    result += relat + relation + "</rel></_opr>\n";
    for (int i=0;i<arguments.length;i++)
      result += var + arguments[i] + "</var>\n";
    result += "  </atom>\n </_body>\n</query>\n\n";
    return result;
  }
}
