package rom.RomGraphPkg;

import org.jdom.Element;

/** A node of a RomGraphNominal: an id and a nominal label (no spaces, for the .g format). */
public class RomNodeNominal
{
	/**Identifiant du noeud*/ private int IdNode;
	/**Label du noeud*/       private String Label;

	public RomNodeNominal( int id, String label )
	{
		this.IdNode = id;
		this.Label = label;
	}

	/** Reads a node from its "RomNodeNominal" element (attributes IdNode and Label). */
	public RomNodeNominal( Element e )
	{
		this.IdNode = Integer.parseInt(e.getAttributeValue("IdNode"));
		this.Label = e.getAttributeValue("Label");
	}

	public int GetIdNode() { return IdNode; }

	public void SetIdNode( int id ) { IdNode = id; }

	public String GetLabel() { return Label; }

	public void SetLabel( String label ) { Label = label; }

	public RomNodeNominal GetACopy() { return new RomNodeNominal(IdNode, Label); }

	/** Adds this node as a "RomNodeNominal" child of the graph element. */
	public void WriteXmlFormat( Element root )
	{
		Element e = new Element("RomNodeNominal");
		e.setAttribute("IdNode", "" + IdNode);
		e.setAttribute("Label", Label);
		root.addContent(e);
	}
}
