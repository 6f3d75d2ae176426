package rom.GraphGeneticAlgorithmPkg;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import rom.RomExceptionPkg.RomException;
import rom.RomGraphPkg.RomGraphNominal;

/**
 * A fixed-capacity set of at most NbGraphPrototype graphs of one class, keyed by file name.
 */
public class KRomGraphNominal {


    public Hashtable KGraphs;
    public int NbGraphPrototype;
    public String Classe;
    public KRomGraphNominal(int NbProto,String Classe)
    {
    	KGraphs=new Hashtable();
        NbGraphPrototype=NbProto;
        this.Classe=Classe;
    }
    /**
     * Add a graph to the Kgraph set, the graph name is append by another id to make it unique
     * @param g, RomGraphNominal
     * @throws RomException 
     */
    public void AddRomGraphNominal(RomGraphNominal g) throws RomException
    {
        if(NbGraphPrototype==KGraphs.size())
            throw new RomException("Error Graph couldn't be added cos The KGraph is full");
        else
        {
        	// The current size is appended to the file name before insertion, renaming the object
        	// passed in; e.g. "g" added as the third graph becomes "g2".
        	g.SetFileName(g.GetFileName()+KGraphs.size());
	       g.ExtractFingerPrint();
	       
	       KGraphs.put(g.GetFileName(),g);
        }
    }
    /**
     * Extract the index ieme graph in the KGraphSet
     * @param index
     * @return RomGraphNominal
     * @throws RomException 
     */
    public  RomGraphNominal GetGraphInKGraphFromIndex(int index) throws RomException
    {
        // The index is a position in Hashtable enumeration order, which is not insertion order.
        // Max in the message is the number of graphs.
        Enumeration e;
        int i=0;
        e = KGraphs.elements();
        while (e.hasMoreElements() ) {
            RomGraphNominal G=(RomGraphNominal)e.nextElement();
            if(i==index)
            {
                return G;
            }
            i++;
        }
        throw new RomException("Index Out Of Range in KGrpah Index="+index+"  Max="+i);
    }
    /**
     * ExtractARandomly GraphIn The Size
     * @return RomGraphNominal
     * @throws RomException 
     */
    public  RomGraphNominal GetGraphInKGraphFromIndexAtRandom() throws RomException
    {
        Enumeration e;
        int i=0;
        e = KGraphs.elements();
        Random r=new Random();
        // An empty set makes nextInt(0) throw IllegalArgumentException.
        int index=r.nextInt(KGraphs.size());
        while (e.hasMoreElements() ) {
            RomGraphNominal G=(RomGraphNominal)e.nextElement();
            if(i==index)
            {
                return G;
            }
            i++;
        }
        throw new RomException("Index Out Of Range in KGrpah");
    }
    /***
     * Extract the mean distance for the KGreaph examples
     * @param GraphDistance
     * @return
     */
     public double GetDistanceIntraKGraph(String GraphDistance)
    {
        Enumeration e,e2;
        e = KGraphs.elements();
        // Sums over all ordered pairs, each graph with itself included, and divides by n²:
        // 3 graphs give 9 distances divided by 9. An empty set gives 0/0, i.e. NaN.
        double SumDist=0;
        while (e.hasMoreElements() ) {
            RomGraphNominal g=(RomGraphNominal)e.nextElement();
            e2 = KGraphs.elements();
            while (e2.hasMoreElements() ) {
                RomGraphNominal g2=(RomGraphNominal)e2.nextElement();
                SumDist+=g.Distance(g2,GraphDistance);
            }
        }
        SumDist/=((double)KGraphs.size()*KGraphs.size());
        return SumDist;
    }
     /**
      * Copies are put straight into the table, so names are not suffixed again and the capacity
      * check is skipped.
      */
     public KRomGraphNominal getACopy() throws RomException {
    	 KRomGraphNominal KG=new KRomGraphNominal(this.NbGraphPrototype,this.Classe);
    	Enumeration en = KGraphs.keys();
    	String fname;
    	RomGraphNominal g;
        while (en.hasMoreElements() ) {
             fname=(String)en.nextElement();
         	 g=(RomGraphNominal)KGraphs.get(fname);
         	KG.KGraphs.put(g.GetFileName(),g.GetACopy());
        }
        return KG;
	}
    
}
