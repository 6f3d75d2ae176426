package rom.RomGraphPkg;

import org.jdom.Element;

/** An edge of a RomGraphNominal: its id, source and target node ids, and a nominal label. */
public class RomEdgeNominal
{
	/**Identifiant de l'arc*/ private int IdEdge;
	/**Noeud source*/         private int IdSource;
	/**Noeud cible*/          private int IdTarget;
	/**Label de l'arc*/       private String Label;

	public RomEdgeNominal( int idsource, int idtarget, String label )
	{
		this.IdEdge = -1;
		this.IdSource = idsource;
		this.IdTarget = idtarget;
		this.Label = label;
	}

	/** Reads an edge from its "RomEdgeNominal" element (attributes IdEdge, IdSource, IdTarget, Label). */
	public RomEdgeNominal( Element e )
	{
		this.IdEdge = Integer.parseInt(e.getAttributeValue("IdEdge"));
		this.IdSource = Integer.parseInt(e.getAttributeValue("IdSource"));
		this.IdTarget = Integer.parseInt(e.getAttributeValue("IdTarget"));
		this.Label = e.getAttributeValue("Label");
	}

	public int GetEdgeId() { return IdEdge; }

	public void SetEdgeId( int id ) { IdEdge = id; }

	public int GetIdSource() { return IdSource; }

	public void SetIdSource( int id ) { IdSource = id; }

	public int GetIdTarget() { return IdTarget; }

	public void SetIdTarget( int id ) { IdTarget = id; }

	public String GetLabel() { return Label; }

	public void SetLabel( String label ) { Label = label; }

	public RomEdgeNominal GetACopy()
	{
		RomEdgeNominal E = new RomEdgeNominal(IdSource, IdTarget, Label);
		E.IdEdge = IdEdge;
		return E;
	}

	/** Adds this edge as a "RomEdgeNominal" child of the graph element. */
	public void WriteXmlFormat( Element root )
	{
		Element e = new Element("RomEdgeNominal");
		e.setAttribute("IdEdge", "" + IdEdge);
		e.setAttribute("IdSource", "" + IdSource);
		e.setAttribute("IdTarget", "" + IdTarget);
		e.setAttribute("Label", Label);
		root.addContent(e);
	}
}
