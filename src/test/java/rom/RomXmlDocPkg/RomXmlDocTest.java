/*
 * Checks that RomXmlDoc can load an XML file with GetXmlDoc and apply an XSL sheet with
 * outputXSLT, which writes ./resultat.xml in the working folder. The sheet counts the two item
 * elements, so the result's root text must be "2".
 */
package rom.RomXmlDocPkg;

import static org.junit.Assert.*;

import java.io.File;

import org.jdom.Document;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rom.Tools;

public class RomXmlDocTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** The XML file and the XSL sheet main asks for give ./resultat.xml. */
	@Test
	public void xsltResultIsWritten() throws Exception {
		String xml = tmp.getRoot() + "/in.xml", xsl = tmp.getRoot() + "/t.xsl";
		new Tools().WriteStringInTextFile(xml, "<list><item>a</item><item>b</item></list>");
		new Tools().WriteStringInTextFile(xsl, "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
				+ "<xsl:template match=\"/\"><count><xsl:value-of select=\"count(/list/item)\"/></count></xsl:template>"
				+ "</xsl:stylesheet>");
		// A resultat.xml left by an earlier run is deleted first, so the read below can only see
		// this run's output.
		new File("./resultat.xml").delete();
		RomXmlDoc RXD = new RomXmlDoc();
		Document doc = RXD.GetXmlDoc(xml);
		RXD.outputXSLT(doc, xsl);
		assertEquals("2", RXD.ReadXmlDoc("./resultat.xml").getRootElement().getText());
	}
}
