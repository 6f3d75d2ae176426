package rom.RomGraphPkg;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** Distances between RomGraphNominal graphs computed on their fingerprints (probes). */
public class GraphDistance
{
	/** Graph probing distance; fingerprints not yet extracted are extracted with the default method. */
	public double GraphProbing( RomGraphNominal g1, RomGraphNominal g2 )
	{
		if ( ! g1.FingerPrintExtracted ) g1.ExtractFingerPrint();
		if ( ! g2.FingerPrintExtracted ) g2.ExtractFingerPrint();
		return GraphProbing(g1, g2, "FingerPrinExtracted");
	}

	/** Graph probing distance on fingerprints already extracted: L1 distance of the three probe tables. */
	public double GraphProbing( RomGraphNominal g1, RomGraphNominal g2, String flag )
	{
		return g1.MakeDistProbe0(g2.Probe0) + g1.MakeDistProbe1In(g2.Probe1In) + g1.MakeDistProbe1Out(g2.Probe1Out);
	}

	/** Returns the key of common equal to struc (same elements in the same order), or null. */
	public Vector CheckIfAlreadyExist( Hashtable common, Vector struc )
	{
		Enumeration en = common.keys();
		while ( en.hasMoreElements() )
		{
			Vector v = (Vector)en.nextElement();
			if ( v.equals(struc) ) return v;
		}
		return null;
	}
}
