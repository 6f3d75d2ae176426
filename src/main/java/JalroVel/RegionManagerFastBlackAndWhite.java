package JalroVel;

import FennoRen.HandlingImage;

import IxviNo.ArffMaker;
import IxviNo.WekaCluster;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.media.jai.PlanarImage;

import org.zendavex.imageprocessing.ZernikeMoment;

import rom.Distance;
import rom.ImageProcessingPkg.Binaryzation;
import rom.ImageProcessingPkg.PixelLight;
import rom.ImageProcessingPkg.RomPoint;
import rom.Pair;
import rom.RomExceptionPkg.RomException;
import rom.RomGraphPkg.RomEdgeNominal;
import rom.RomGraphPkg.RomGraphNominal;
import rom.RomGraphPkg.RomNodeNominal;
import rom.Tools;

/**
 * Manage the regions of a black and white image, with a region adjacency graph
 * and a spatial graph built over them.
 */
public class RegionManagerFastBlackAndWhite {


    /** List of planar region */
    public Hashtable Regions;
    /** Region adjacency graph. Planar region + topological relation */
    public RomGraphNominal RAG;
    /** SpatialGraph (spatial region + topological relation*/
    public RomGraphNominal SpatialGraph;
    /** image width*/
    public int Width = 0;
    /** image height*/
    public int Height = 0;

    /** label image of the source image. Thi image code any planar region with a specific gray scale*/
    private PlanarImage ImLabel;
    /** source image*/
    private PlanarImage ImSource;

    /*** labels, for each gray label give the correct region label*/
    public int[] Labels;

    /**
     * This label value is treated as background by the local neighbour search and skipped there,
     * along with the reference region.
     */
    public int WhiteRegionLabel;
    /**
     * Value of the first source band that marks a region pixel. Any other value leaves the pixel
     * out of every region.
     */
    public int BlackPixel;

    private Raster raster;

    /**
     * Number of region pixels gathered by MakeNodesAndRegions. ClusterSpatialPoints overwrites it
     * with the count over the regions left at that time.
     */
    public int nbPoints;
    /**
     * Constructor.
     * @param LabelImage a greyscale image where all white pixel can have different shade, each &quot;gray shade&quot; represents one planar region.
     * @param imsource source image.
     */
    public RegionManagerFastBlackAndWhite(PlanarImage LabelImage, PlanarImage imsource) {
        this.ImLabel = LabelImage;
        this.ImSource=imsource;

        this.WhiteRegionLabel=0;
        this.BlackPixel=1;

        //init the attribute
        this.Regions = new Hashtable();
        this.RAG = new RomGraphNominal(false);
        this.SpatialGraph = new RomGraphNominal(false);
        this.Width = LabelImage.getWidth();
        this.Height = LabelImage.getHeight();

        //each label initially points to itself
        this.Labels=new int[(this.Height*this.Width)/2];
        for(int i=0;i<this.Labels.length;i++){
            this.Labels[i]=i;
        }
        //nodes and regions
        this.nbPoints=0;
        // Called last because it reads BlackPixel and fills Regions, RAG and SpatialGraph, all of
        // which are set above.
        MakeNodesAndRegions();
    }

    /**
     * Rebuilds Labels with one entry per distinct label colour, then writes Labels[val]=val for
     * each. For every write to stay in range, the label values must be exactly 0..n-1, where n is
     * the number of distinct colours; colours {0,1,2} give length 3.
     */
    private void FindLabels() {
        Hashtable labs = new Hashtable();
        int[] tabnull = null;
        WritableRaster Raster = ImLabel.getAsBufferedImage().getRaster();
        for (int x = 0; x < Raster.getWidth(); x++){
            for (int y = 0; y < Raster.getHeight(); y++){
                int[] tabrgb = Raster.getPixel(x, y, tabnull);

                int col= new HandlingImage().getIntColor(tabrgb);
                // Labels are kept as string keys, so a repeated colour only overwrites the same
                // key.
                labs.put(col+"", "");
            }
        }
        this.Labels = new int[labs.size()];
        int count = 0;
        Enumeration en = labs.keys();
        while (en.hasMoreElements()) {
            int val= Integer.parseInt(en.nextElement()+"");
            Labels[val]=val;
            count++;
        }
    }

    private void MakeNodesAndRegions() {

        int[] tabnull = null;
        // getData returns a copy of the raster, so reading it leaves the label image untouched.
        Raster imlabel=ImLabel.getAsBufferedImage().getData();
        Raster imagesource=ImSource.getAsBufferedImage().getData();
        //loop over the image:
        for (int x = 0; x < ImLabel.getWidth(); x++) {
            for (int y = 0; y < ImLabel.getHeight(); y++) {
                //identify the current pixel:

                //label
                int[] tabrgb=imlabel.getPixel(x, y, tabnull);
                int curlabel=new HandlingImage().getIntColor(tabrgb);
                //source
                tabrgb=imagesource.getPixel(x, y, tabnull);
                // Only pixels whose first source band equals BlackPixel become region pixels. A
                // label with no such pixel gets no region and no graph node.
                if (tabrgb[0] == BlackPixel) {
                    //test if the current region is already in the list of region:
                    if (this.Regions.containsKey(curlabel + "")) {
                        //yes it is:
                        //1/get the Region:
                        RegionLight r = (RegionLight) this.Regions.get(curlabel + "");
                        //2/add the current pixel:
                        RomPoint point= new RomPoint(x, y);

                        r.AddPixel(point);
                        nbPoints=nbPoints+1;
                    } else {
                        //not: create a new Region
                        RegionLight r = new RegionLight();
                        // Set ID
                        r.Id = curlabel;
                        // Add the current pixel
                        RomPoint point= new RomPoint(x, y);
                        r.AddPixel(point);
                        //store the Region
                        AddRegion(r, r.Id);
                        nbPoints=nbPoints+1;
                    }
                }
            }
        }
    }

    /**
     * Add a Region to the stack of Regions.
     * @param r
     * @param id
     */
    public  void AddRegion(RegionLight r, int id) {
        // The id parameter overrides any Id already set on r.
        r.Id = id;
        // put replaces any region already stored under the same id.
        this.Regions.put(r.Id + "", r);
        //create the node
        RomNodeNominal N = new RomNodeNominal(Integer.parseInt(r.Id + ""), r.RegionLabel);
        this.RAG.AddNode(N);
        // The same node object goes into both graphs.
        this.SpatialGraph.AddNode(N);
    }

    /************************************************************************
     * **
     * Region Adjacency graph (RAG) tools applied on it *
     * **
     ***********************************************************************/
    /**
     * build the edges of the region adjacency graph.
     */
    public void BuilEdgesOfdAdjacencyGraph() {
        //image as Raster
        WritableRaster imlabel=ImLabel.getAsBufferedImage().getRaster();
        int[] tabnull = null;
        //current label
        int curlabel;
        // With neighbourhood 1 the 3x3 window reaches one pixel past (x,y). Skipping pixels closer
        // than border to the edge keeps every window inside the raster. border must stay at least
        // as large as neighboorhood, or getPixel throws at the image edge. For a 10x10 image, x
        // and y run over 2..7.
        int border=2;
        int neighboorhood=1;
        for (int x = 0; x < ImLabel.getWidth(); x++) {
            for (int y = 0; y < ImLabel.getHeight(); y++) {
                //remove the border
                if(x-border>=0 && y-border>=0 && x+border < this.Width && y+border < this.Height ){
                    //label
                    int[] tabrgb=imlabel.getPixel(x, y, tabnull);
                    // Edge ends are packed RGB labels. They match node ids only when
                    // getLabelFromPixe packs the same value that getIntColor gave when the regions
                    // were built.
                    curlabel=this.getLabelFromPixe(tabrgb);
                    //get the neighboorhood label
                    int[] labels=getNeighborhood(imlabel,x,y,neighboorhood);
                    //compare the label to check which Region have the same labels
                    for(int i=0;i<labels.length;i++)
                    {
                        // The window also returns the centre label, and this test drops it, so a
                        // region is never linked to itself.
                        if(labels[i]!=curlabel)
                        {
                            //we have a sequence to link the graph edge:
                            // 1/verify that the edge is not already in the graph
                            if(!RAG.EdgeSignatures.containsKey(curlabel+"_"+labels[i]))
                            {
                              // 2/create an edge
                              RomEdgeNominal E=new RomEdgeNominal(curlabel, labels[i],"link");
                             // 3/add the edge
                              RAG.AddEdge(E);
                            }
                        }
                    }

                }
            }
        }//end of loop
    }

    /**
     * Get the label associated to a pixel.
     * @param tabrgb
     * @return
     */
    public int getLabelFromPixe(int[] tabrgb){
    int red = tabrgb[0];
    int green = tabrgb[1];
    int blue = tabrgb[2];
    // Needs at least three bands. Red, green and blue form one 24-bit value, e.g. (1,2,3) gives
    // 0x010203 = 66051.
    int curlabel=(  (red<<16)  | (green<<8) | blue );
    return curlabel;
    }

    /**
     * get the neigh label.
     * @param imlabel
     * @param x
     * @param y
     * @param neighborhood
     * @return
     */

    public int[] getNeighborhood(WritableRaster imlabel,int x,int y,int neighborhood)
    {
        //use an hashtable to store the neight avoiding redundancy.
        Hashtable Neighborhood = new Hashtable();
        // Collects the distinct labels in the (2*neighborhood+1)-square window around (x,y),
        // centre included; neighborhood 1 reads 9 pixels. The caller must keep the whole window
        // inside the raster.
        int[] tabrgb;
        int label;
        int[] tabnull = null;
        for(int m=x-neighborhood;m<=x+neighborhood;m++)
        {
            for(int n=y-neighborhood;n<=y+neighborhood;n++)
            {
                if( m==x && n==y )
                {
                    tabrgb=imlabel.getPixel(m, n, tabnull);
                    label=getLabelFromPixe(tabrgb);
                    Neighborhood.put(label+"","");
                }
                else
                {
                    tabrgb = imlabel.getPixel(m,n,tabnull);
                    label=getLabelFromPixe(tabrgb);
                    Neighborhood.put(label+"","");
                }
            }
        }
       // The result has one entry per distinct label, in hashtable order rather than sorted.
       int[] labels=new int[Neighborhood.size()];
       Enumeration en =Neighborhood.keys();
       for(int i=0;i<labels.length;i++)
       {
        labels[i]=Integer.parseInt(en.nextElement()+"");
       }
       return labels;

    }

    /**
     * Look up the small regions in the RAG and reduce the label vector.
     * @param size the threshold (number of pixel) under according to which a region is a merge port.
     * @param colorthreshold  the threshold on color below according to which two region are merge
     */

    public void MergeRegionInRAG(int size, double colorthreshold) throws RomException {

        Enumeration en = this.Regions.elements();
        RegionLight r;
        RomNodeNominal n1;
        int count = 0;
        int nbregionavant = this.Regions.size();
        int nbregionapres = this.Regions.size();
        while (en.hasMoreElements()) {
            r = (RegionLight) en.nextElement();
            System.out.println(count + " on " + this.Regions.size());
            count++;

            if (r.getSize() < size) {

                //get the corresponding node
                n1 = this.RAG.GetNodeFromIdNode(r.Id);

                // The region count is read before and after this step. The enumeration is
                // restarted only when the count changed, because merging removes regions from
                // Regions.
                nbregionavant = this.Regions.size();
                nbregionapres = this.Regions.size();

                if (nbregionavant != nbregionapres) {
                    en = this.Regions.elements();
                }
            }
        }
        //merge the label vector:
        for (int i = this.Labels.length - 1; i > 0; i--) {
            this.Labels[i] = this.reduce(i);
        }
    }

     /*************************************************************************
     * **
     * Merge Region according to spatial criteria *
     * **
     *************************************************************************/
    //merge CC according to a topological relationship.
    //the topological relationis spatial and is user defined.
    /**
     * Merge two spatially adjacent region according to global distance in the spatial graph
     * @param G
     * @param CurNode
     * @param CurRegion
     * @param Spatialproximitythreshold
     * @param SubSampling
     * @throws RomException
     */
    public void MergeAdjacentRegion(RomGraphNominal G, RomNodeNominal CurNode, RegionLight CurRegion, double Spatialproximitythreshold, int SubSampling) throws RomException {
        //get all the adjacent edge
        Hashtable Edges = G.GetAllEdgeAdjacentFromNode(CurNode);
        //Edges now contains all adjacent edges to CurNode
        //order all the edges in a vector
        ArrayList L = new ArrayList();

        Enumeration en = Edges.elements();
        RomEdgeNominal E;
        int Id;
        double dist;
        Pair p;
        while (en.hasMoreElements()) {
            E = (RomEdgeNominal) en.nextElement();
            Id = E.GetEdgeId();
            // Edge labels are parsed as numbers, so G must be a graph whose edges carry distances,
            // such as SpatialGraph after BuildSpatialGraphFromRAG or
            // BuildSpatialGraphFromRAGEdgeClosest. RAG edges are labelled "link" and would throw
            // NumberFormatException here.
            dist = Double.parseDouble(E.GetLabel());
            L.add(new Pair(Id, dist));
        }
        Tools tools = new Tools();
        // The list is sorted by ascending distance, so the first edge under the threshold is the
        // closest candidate. Once one distance reaches the threshold, every later one does too.
        tools.AscendingSortPair(L);
        int i = 0;
        RegionLight Reg;
        if (L.size() > 0) {
            while (i < L.size()) {

                p = (Pair) L.get(i);
                Id = (int) p.getIndex();
                dist = p.getdist();
                RomNodeNominal SelectedRegion = null;

                //the selected region is the other end of the edge,
                //it is merged when the distance is under the threshold
                if (G.GetEdgeFromIdEdge(Id).GetIdSource() != CurNode.GetIdNode()) {
                    SelectedRegion = G.GetNodeFromIdNode(G.GetEdgeFromIdEdge(Id).GetIdSource());
                } else if (G.GetEdgeFromIdEdge(Id).GetIdTarget() != CurNode.GetIdNode()) {
                    SelectedRegion = G.GetNodeFromIdNode(G.GetEdgeFromIdEdge(Id).GetIdTarget());
                }
                if (dist <  Spatialproximitythreshold && SelectedRegion != null) {


                    Reg = (RegionLight) this.Regions.get(SelectedRegion.GetIdNode() + "");
                    this.MergeRegion1inRegion2(G, CurRegion, Reg);

                    // Setting i to the list size ends the loop after the increment, so at most one
                    // merge happens per call.
                    i = L.size();
                }
                i++;
            }
        } else {
            // No adjacent edge means there is nothing to merge into; only the region id is
            // printed.
            System.out.println("Error " + CurRegion.Id);
        }

    }

    /**
     * Delete a region from the node list, edge list.
     * @param Graph
     * @param R1
     * @throws RomException
     */
    public void DeleteRegion(RomGraphNominal Graph, RegionLight R1) throws RomException {
        //get node
        RomNodeNominal N1 = Graph.GetNodeFromIdNode(R1.Id);

        //delete Region
       Graph.DeleteNode(N1.GetIdNode());
    //removed from the hastable:
      this.Regions.remove(R1.Id+"");
    }

    /**
     * Merge region 1 into region 2 and remove region 1.
     * @param Graph graph where the two region and edge linking reside
     * @param R1
     * @param R2
     */
    public void MergeRegion1inRegion2(RomGraphNominal Graph, RegionLight R1, RegionLight R2) throws RomException {

        //region 2 will incorporate region 1
        //the edges of R1 are moved to R2

        if (R1.Id != R2.Id) {
            // Both nodes are fetched before anything is deleted, because the edge rewiring below
            // needs N1 and N2.
            RomNodeNominal N1 = Graph.GetNodeFromIdNode(R1.Id);
            RomNodeNominal N2 = Graph.GetNodeFromIdNode(R2.Id);

            //merge Region
            R2.MergeRegion(R1);
            //by following the path in the label array until you do no find it (Namber=current index)
            int i = R2.Id;

            // Follows R2's chain to its root. For example, with Labels[5]=3 and Labels[3]=3,
            // merging R1=9 into R2=5 sets Labels[9]=3, so R1's pixels draw with the root's region.
            // This relies on the chain having no cycle.
            while (this.Labels[i] != i) {
                i = this.Labels[i];
            }
            this.Labels[R1.Id] = i;

            // Every edge of N1 is re-pointed to N2 before DeleteRegion removes N1. An edge that
            // joined R1 and R2 becomes a loop on N2.
            Hashtable EdgeAdjacent = Graph.GetAllEdgeAdjacentFromNode(N1);
            Enumeration en1 = EdgeAdjacent.elements();
            RomEdgeNominal E;
            while (en1.hasMoreElements()) {
                E = (RomEdgeNominal) en1.nextElement();
                if (E.GetIdSource() == N1.GetIdNode()) {
                    E.SetIdSource(N2.GetIdNode());
                }
                if (E.GetIdTarget() == N1.GetIdNode()) {
                    E.SetIdTarget(N2.GetIdNode());
                }
            }
        }
        //delete Region
       DeleteRegion(Graph,R1);

    }

    /**
     * Simple mapping of labels for classification
     * @param a
     * @param b
     */

    private void associate(int a, int b) {
        // This union keeps the smaller label as the root. With Labels[7]=7, both associate(7,3)
        // and associate(3,7) set Labels[7]=3. When b already points elsewhere, its current target
        // is first joined with a, and b then takes a if a is smaller.
        if (a > b) {
            associate(b, a);
        } else if (a != b && Labels[b] != a) {
            if (Labels[b] == b) {
                Labels[b] = a;
            } else {
                associate(Labels[b], a);
                if (Labels[b] > a) {
                    Labels[b] = a;
                }
            }
        }
    }

    /**
     * Find the smallest corresponding label.
     * @param a
     * @return
     */

    private int reduce(int a) {
        // Follows entries until one points to itself and returns that root. The recursion depth
        // equals the chain length, so a very long chain can throw StackOverflowError, and a cycle
        // never returns.
        if (Labels[a] == a) {
            return a;
        } else {
            return reduce(Labels[a]);
        }
    }

    /*************************************************************************
     * **
     * Segmented Image write and generation *
     * **
     *************************************************************************/
    /**
     * Write a false colour segmented image on disk.
     * @param output
     */
    public void WriteSegmentedImageFalseColour(String output) {
        PlanarImage imout = this.GetSegmentedImageFalseColour();
        new HandlingImage().WriteImage(imout, output);
        System.out.println("Written : " + output);
    }

    /**
     * Write on disk a segmented image.
     * @param output
     */
    public void WriteSegmentedImageTrueColour(String output) {
        PlanarImage imout = this.GetSegmentedImageTrueColour();
        new HandlingImage().WriteImage(imout, output);
        System.out.println("Written : " + output);
    }

    /**
     * Write the original label with the name found in the parameter
     * @param output
     */
    public void WriteSegmentedImageLabel(String output) {

        PlanarImage imout = this.GetSegmentedImageLabel();
        new HandlingImage().WriteImage(imout, output);
        System.out.println("Written : " + output);

    }

    /**
     * Get a buffered image with the modify label (accordingly of the merge
     * operation.
     * @return
     */
    public PlanarImage GetSegmentedImageLabel() {
        BufferedImage Imoutput = new BufferedImage(this.Width, this.Height, BufferedImage.TYPE_INT_RGB);
        int[] pixelgraber = new int[this.Width * this.Height];
        int[] tabnull = null;
        Raster imlabel = ImLabel.getAsBufferedImage().getData();

        //loop over the image
        for (int x = 0; x < ImLabel.getWidth(); x++) {
            for (int y = 0; y < ImLabel.getHeight(); y++) {
                //identify the current pixel:

                //label
                int[] tabrgb = imlabel.getPixel(x, y, tabnull);
                int curlabel = new HandlingImage().getIntColor(tabrgb);
                //take the correct color

                int index = new HandlingImage().getIndex(x, y, this.Width);
                // One step of Labels reaches the root only after flattening. A pixel whose root
                // has no region, because it was deleted or never built, is written as white
                // 0xffffff.
                int RegionLabel = this.Labels[curlabel];
                RegionLight r = (RegionLight) this.Regions.get(RegionLabel + "");
                if (r != null) {
                    // The output pixel is the root label itself, not a colour. TYPE_INT_RGB keeps
                    // only its low 24 bits.
                    pixelgraber[index] = RegionLabel;
                } else {
                    pixelgraber[index] = 0xffffff;
                }
            }
        }

        // With scansize Width, setRGB reads pixelgraber row by row, so getIndex must give
        // y*Width+x for each pixel to land in place.
        Imoutput.setRGB(0, 0, this.Width, this.Height, pixelgraber, 0, this.Width);
        return PlanarImage.wrapRenderedImage(Imoutput);
    }

    /*******************************************************************
     * **
     * Build SpatialGraph *
     * **
     *******************************************************************/
    //build the edge
    /**
     * Build a spatial graph from a RAG image.
     * @param k the number of neighboor which will be add for a current region.
     * @throws RomException 
     */
    public void BuildSpatialGraphFromRAG(int k) throws RomException {
        //the nodes are shared with the RAG
       this.SpatialGraph.LstNode = this.RAG.LstNode;
        // SpatialGraph now holds the same LstNode object as RAG, so both graphs read one node
        // table.
        Enumeration en = this.RAG.LstNode.elements();
        RomNodeNominal RefNode;
        int source;
        RomNodeNominal NearNode;
        int target;
        Hashtable Nodes;
        Enumeration en1;
        double dist;
        RomEdgeNominal E;
        while (en.hasMoreElements()) {
            RefNode = (RomNodeNominal) en.nextElement();
            source = RefNode.GetIdNode();
            // k+1 is asked for because the nearest list includes the region itself at distance 0,
            // which the target test then drops. With k=3, four are requested and up to three edges
            // are kept.
            Nodes = this.getkNearestNodesSpatial(RefNode, k + 1);
            //kPPV
            en1 = Nodes.keys();
            while (en1.hasMoreElements()) {
                NearNode = (RomNodeNominal) en1.nextElement();
                target = NearNode.GetIdNode();
                // The distance travels as a string and becomes the edge label that
                // MergeAdjacentRegion and DeleteRegionInSpatialGraph_XY parse back into a double.
                dist = Double.parseDouble(Nodes.get(NearNode) + "");
                if (target != source) {
                    //the graph doesn't allow multiple edges
                    if (!this.SpatialGraph.EdgeSignatures.containsKey(source + "_" + target)) {
                        E = new RomEdgeNominal(source, target, dist + "");
                        this.SpatialGraph.AddEdge(E);
                    }
                }

            }
        }
    }

    /**
     * Build a spatial graph starting from the RAG and the closest points between regions. In this context only spatial position 
     * and ID is used to make the graph.
     * @param k
     * @param SubSamling
     * @throws RomException
     */
    public void BuildSpatialGraphFromRAGEdgeClosest(int k, int SubSamling) throws RomException {
        this.SpatialGraph.LstNode = this.RAG.LstNode;
        Enumeration en = this.RAG.LstNode.elements();
        RomNodeNominal RefNode;
        int source;
        while (en.hasMoreElements()) {
            RefNode = (RomNodeNominal) en.nextElement();
            source = RefNode.GetIdNode();
            System.out.println(source+"");
            RomNodeNominal NearNode;
            int target;
            // k is passed without +1 because getkNearestNodesSpatialClosestPoint already leaves
            // out the reference region.
            Hashtable Nodes = this.getkNearestNodesSpatialClosestPoint(RefNode, k, SubSamling);
            //kPPV
            Enumeration en1 = Nodes.keys();
            double dist;
            RomEdgeNominal E;
            while (en1.hasMoreElements()) {
                NearNode = (RomNodeNominal) en1.nextElement();
                target = NearNode.GetIdNode();
                dist = Double.parseDouble(Nodes.get(NearNode) + "");
                if (target != source) {
                    //if the signature exist the graph won't stored the edge
                    if (!this.SpatialGraph.EdgeSignatures.containsKey(source + "_" + target)) {
                        E = new RomEdgeNominal(source, target, dist + "");
                        this.SpatialGraph.AddEdge(E);
                    }
                }
            }
        }
    }

    /**
     * Get the k nearest node to the node in parameter
     * @param n the current node
     * @param k the number of nearest node to take
     * @return a hashtable containg node and euclidean distance
     * @throws RomException 
     */
    private Hashtable getkNearestNodesSpatial(RomNodeNominal n, int k) throws RomException {
        // The node must have a region in Regions, or the barycentre call throws
        // NullPointerException.
        RegionLight RefR = (RegionLight) this.Regions.get(n.GetIdNode() + "");
        PixelLight Refbarycentre = RefR.getAveragePointFromStaticField();
        // There is one slot per current region, and the reference region itself is included at
        // distance 0.
        int[] tabindex = new int[this.Regions.size()];
        double[] tabdist = new double[this.Regions.size()];
        Enumeration en = this.Regions.elements();
        RegionLight r;
        PixelLight CurBarycentre;
        double dist;
        int i = 0;
        int index;
        while (en.hasMoreElements()) {
            r = (RegionLight) en.nextElement();
            CurBarycentre = r.getAveragePointFromStaticField();
            dist = Refbarycentre.SpatialDistance(CurBarycentre);
            index = r.Id;
            tabindex[i] = index;
            tabdist[i] = dist;
            i++;
        }
        // tabindex must be reordered together with tabdist so that ids and distances stay paired
        // after the sort.
        new Tools().sort_vec_modif_param(tabdist, tabindex);
        Hashtable nodes = new Hashtable();
        RomNodeNominal curnode;
        for (i = 0; i < k && i < tabindex.length; i++) {
            curnode = this.RAG.GetNodeFromIdNode(tabindex[i]);
            // Keys are node objects, so the result holds at most one entry per node.
            nodes.put(curnode, tabdist[i] + "");

        }
        return nodes;
    }

    /**
     * Get the k nearest node out of the spatial graph, the k nearest point is kept from euclidean distance, 
     * spatial region adjacenccy is not related to that
     * @param n a region represented by a node
     * @param k the number k of nearesr region
     * @param SubSampling the subsampling scale to avoid dnamic growing in chain code
     * @return an hastbale of spatial node which are spatially close to the one in parameter
     * @throws RomException 
     */
    private Hashtable getkNearestNodesSpatialClosestPoint(RomNodeNominal n, int k, int SubSampling) throws RomException {
        //put all the node into a vector
        ArrayList L = new ArrayList();
        Hashtable nodes = new Hashtable();
        double dist;
        RegionLight RefR = (RegionLight) this.Regions.get(n.GetIdNode() + "");
        //get all regions

        Enumeration en = this.Regions.elements();
        RegionLight R;
        Pair p;
        while (en.hasMoreElements()) {
            R = (RegionLight) en.nextElement();
            // The reference region is left out here, which is why callers ask for k and not k+1.
            if (R.Id != RefR.Id) {
                dist = RefR.DistanceSpatialSimpleLinkage(R, SubSampling);
                L.add(new Pair(R.Id, dist));
            }
        }
        new Tools().AscendingSortPair(L);
        RomNodeNominal curnode;
        int i = 0;
        // When there are fewer than k other regions, all of them are returned.
        while (i < k && i < L.size()) {
            p = (Pair) L.get(i);
            curnode = this.RAG.GetNodeFromIdNode((int) p.getIndex());
            nodes.put(curnode, p.getdist() + "");
            i++;
        }

        return nodes;
    }

    /**
     * Merge the closest (in the euclidean space) neighbor region into the current region and erase it from the region list. orifinial Corresponfing Region is kept
     * @param IdReg the ID of the region to incoorporate the other region
     * @param SubSampling the subsampling scale to avoid dnamic growing in chain code
     * @return the euclidean distance betwenn the two region.
     */
    public double MergeNearestRegion(int IdReg, int SubSampling) throws RomException {
        ArrayList L = new ArrayList();
        RegionLight R;
        RegionLight RefR = (RegionLight) this.Regions.get((IdReg)+ "");
        //get all regions

        Enumeration en = this.Regions.elements();

        Pair p;
        while (en.hasMoreElements()) {
            R = (RegionLight) en.nextElement();
            if (R.Id != RefR.Id) {
                double dist = RefR.DistanceSpatialSimpleLinkage(R, SubSampling);
                L.add(new Pair(R.Id, dist));
            }
        }
          // There must be at least one region besides IdReg, or taking the first pair throws
          // IndexOutOfBoundsException.
          new Tools().AscendingSortPair(L);
        //get the closest
        p=(Pair)L.get(0);
        //merge the current region with the closest one
        RegionLight RegToMerge=(RegionLight) this.Regions.get((int)p.getIndex()+"");
        //the reference region incorporates the closest one
        RefR.MergeRegion(RegToMerge);
        // Only Regions and Labels change; neither graph loses the merged region's node.
        this.Regions.remove(RegToMerge.Id+"");
        //by following the path in the label array until you do no find it (Namber=current index)
        int i = IdReg;

        // The merged region is pointed at IdReg's root, the same way as in MergeRegion1inRegion2.
        while (this.Labels[i] != i) {
            i = this.Labels[i];
        }
        this.Labels[RegToMerge.Id] = i;
        //return dist
        return p.getdist();
    }

    /**
     * Get the k nearest point of the region represented by the node N in the parameter
     * the search is not related to the spatial graph, but based directly on pixel
     * @param N reference node
     * @param k 
     * @param SubSampling
     * @param Neighbors
     * @return an hashtable whith node as key and euclidean distance of the closest point as value
     * @throws RomException 
     */
    private Hashtable getkNearestNodesSpatialClosestPointLocal(RomNodeNominal N, int k, int SubSampling, int Neighbors) throws RomException {
        // Samples every SubSampling-th pixel of the region. Around each one, it reads every
        // SubSampling-th position of a window running from -Neighbors up to Neighbors-1.
        // SubSampling must be at least 1, since 0 never advances i, m or n.
        ArrayList L = new ArrayList();
        Hashtable nodes = new Hashtable();
        int[] tabnull = null;
        //get the Region id
        RegionLight RefR = (RegionLight) this.Regions.get(N.GetIdNode()+"");
        //get the CC Region:
        ArrayList<PixelLight> Pixels = new ArrayList<>(RefR.RPM.Pixels);
        PixelLight p;
        int x, y, label;
        // The bound leaves out the last SubSampling pixels. With 10 pixels and SubSampling 3,
        // indices 0, 3 and 6 are visited.
        for (int i = 0; i < Pixels.size() - SubSampling; i += SubSampling) {
            p = Pixels.get(i);
            x = p.GetX();
            y = p.GetY();
            //for each point look its neighboorhood if the label is !=0 and different from Region.id then it is taken 
            for (int m = x - Neighbors; m < x + Neighbors; m = m + SubSampling) {
                for (int n = y - Neighbors; n < y + Neighbors; n = n + SubSampling) {
                    //out of border problem+overflow
                    if (m < 0 || m >= (raster.getWidth())) {
                        // A coordinate outside the raster is replaced by 0, so such samples read
                        // column or row 0 instead.
                        m=0;
                    }
                    if (n >= (raster.getHeight()) || n < 0) {
                        n=0;
                    }
                    if (m != x || n != y) {
                        //get the label:
                        int[] tabrgb = raster.getPixel(m, n, tabnull);
                        label = new HandlingImage().getIntColor(tabrgb);
                        //test if the label exists and if the label is different from the ref
                        Object reg = this.Regions.get(label + "");
                        // Keeps only labels that still have a region, are not the background label
                        // and are not the reference region.
                        if (reg != null && label != this.WhiteRegionLabel && label != RefR.Id) {
                            //compute spatial distance
                            double dist = p.SpatialDistance(new PixelLight(m, n, 0));
                            // There is one pair per sampled position, so the same region can
                            // appear many times and fill several of the k slots. A put on a node
                            // already present replaces its distance with the later, larger one.
                            L.add(new Pair(label, dist));
                        }
                    }
                } 
            } 
            
        }
        new Tools().AscendingSortPair(L);
        RomNodeNominal curnode;
        Pair p1;
        int i = 0;
        while (i < k && i < L.size()) {
            p1= (Pair) L.get(i);
            curnode = this.RAG.GetNodeFromIdNode((int) p1.getIndex());
            nodes.put(curnode, p1.getdist() + "");
            i++;
        }

        return nodes;
    }

    /**
     * Create a region in the region manager.
     * @param id
     * @return
     */

    private RegionLight getPointsFromRegion(int id) {
        // Scans all Width*Height label pixels and keeps those whose one-step Labels entry equals
        // id. Merged pixels match only after Labels has been flattened.
        RegionLight Points = new RegionLight();
        Points.Id = id;
        int[] tabnull = null;
        Raster raster = ImLabel.getAsBufferedImage().getData();
        //running the image (bad complexity)

        for (int x = 0; x < this.Width; x++) {
            for (int y = 0; y < this.Height; y++) {
                //label
                int[] tabrgb = raster.getPixel(x, y, tabnull);
                int label = new HandlingImage().getIntColor(tabrgb);
                label=this.Labels[label];
                if (label == id) {
                    //it is the good id
                    Points.AddPixel(new PixelLight(x, y, label));
                }
            }
        }
        return Points;
    }

    /*****************************************
     * **
     * Get Segmented Image **
     * **
     *****************************************/
    /**
     * Get an image where each pixel in each region
     * contain the field each RegionLight in term of colour.
     * @return
     */
    public PlanarImage GetSegmentedImageTrueColour() {
        BufferedImage Imoutput = new BufferedImage(this.Width, this.Height, BufferedImage.TYPE_INT_RGB);
        int[] pixelgraber = new int[this.Width * this.Height];
        int[] tabnull = null;
        //color based on average of label
        Raster imlabel = ImLabel.getAsBufferedImage().getData();

        //loop over the image
        for (int x = 0; x < ImLabel.getWidth(); x++) {
            for (int y = 0; y < ImLabel.getHeight(); y++) {
                //identify the current pixel:
                int[] tabrgb = imlabel.getPixel(x, y, tabnull);
                int curlabel = new HandlingImage().getIntColor(tabrgb);
                //take the correct color
                int index = new HandlingImage().getIndex(x, y, this.Width);
                int RegionLabel = this.Labels[curlabel];
                RegionLight r = (RegionLight) this.Regions.get(RegionLabel + "");
                if (r != null) {
                    PixelLight pmean=r.getAverageColorFromStaticField();
                    int col=pmean.GetIntColor();
                    pixelgraber[index] =col;
                } else {
                    pixelgraber[index] = 0xffffff;
                }
            }
        }

        Imoutput.setRGB(0, 0, this.Width, this.Height, pixelgraber, 0, this.Width);
        return PlanarImage.wrapRenderedImage(Imoutput);
    }

    /**
     * Get a binarized black and white segmented image.
     * @return
     */
    public PlanarImage GetSegmentedImageTrueColourBW() {
        PlanarImage imout=this.GetSegmentedImageBlackWhite();
        return PlanarImage.wrapRenderedImage(new Binaryzation().Binaryzation(imout));
    }

    /**
     * Get a false image segmented where each region has a unique independant colour.
     * @return
     */

    public PlanarImage GetSegmentedImageFalseColour() {

        int[] labelColors;

        // There is one colour per label index. The colours come from Math.random, so the same
        // region gets a different colour on each call.
        labelColors = new int[this.Labels.length];
        //one random colour for each region

        boolean acceptColor = false;
        for (int i = 0; i < labelColors.length; i++) {

            acceptColor = false;
            // A draw is redone only when blue is below 200 and both green and red are below 64.
            // That is about 0.78*0.25*0.25 of draws, roughly 1 in 20.
            while (acceptColor == false) {
                double tmp = Math.random();
                // tmp is below 1, so the value stays within 0..0xFFFFFE.
                labelColors[i] = (int) (tmp * ((255 << 16) | (255 << 8) | 255));
                //reject colours that are too dark
                if ((labelColors[i] & 0xff) < 200 && ((labelColors[i] & 0xff00) >> 8) < 64 && (((labelColors[i] & 0xff0000) >> 16) < 64)) {
                } else {
                    acceptColor = true;
                }
            }
            // Label 0 is forced to black after its draw.
            if (i == 0) {
                labelColors[i] = 0;
            }
        }
        BufferedImage Imoutput = new BufferedImage(this.Width, this.Height, BufferedImage.TYPE_INT_RGB);
        int[] pixelgraber = new int[this.Width * this.Height];
        int[] tabnull = null;
        Raster imlabel = ImLabel.getAsBufferedImage().getData();

        //loop over the image
        for (int x = 0; x < ImLabel.getWidth(); x++) {
            for (int y = 0; y < ImLabel.getHeight(); y++) {
                //identify the current pixel:
                //label
                int[] tabrgb = imlabel.getPixel(x, y, tabnull);
                int curlabel = new HandlingImage().getIntColor(tabrgb);
                //take the correct color
                int index = new HandlingImage().getIndex(x, y, this.Width);
                int RegionLabel = this.Labels[curlabel];
                RegionLight r = (RegionLight) this.Regions.get(RegionLabel + "");
                if (r != null) {
                    r.getAverageColorFromStaticField();
                    // Colours are indexed by root label, so a root must stay below Labels.length.
                    pixelgraber[index] =labelColors[RegionLabel];
                } else {
                    pixelgraber[index] = 0xffffff;
                }
            }
        }

        Imoutput.setRGB(0, 0, this.Width, this.Height, pixelgraber, 0, this.Width);
        return PlanarImage.wrapRenderedImage(Imoutput);
    }

    /**
     * Merge each region smaller than the size threshold with its closest neighbour in the spatial graph,
     * when their distance is under the spatial threshold.
     * region are merged iteratvely accordingly to their id in the region list
     * @param size
     * @param spatialthreshold
     * @param subsampling
     */
    public void MergeRegionInSpatialGraph(int size, double spatialthreshold, int subsampling) throws RomException {
        //loop over the Region to merge everybody
        Enumeration en = this.Regions.elements();
        RegionLight r;
        RomNodeNominal CurNode;
        int count = 0;
        // max is the count before any merge, so the printed total stays fixed while regions are
        // removed.
        int max = this.Regions.size();
        // Merges remove regions from Regions while it is being enumerated. A Hashtable Enumeration
        // does not throw on that, unlike its Iterator.
        while (en.hasMoreElements()) {
            r = (RegionLight) en.nextElement();
            System.out.println(count + " on " + max);
            count++;

            if (r.getSize() < size) {

                //get the corresponding node
               CurNode = this.SpatialGraph.GetNodeFromIdNode(r.Id);
                this.MergeAdjacentRegion(this.SpatialGraph, CurNode, r, spatialthreshold, subsampling);
            }
        }
        //merge the label vector:
        for (int i = this.Labels.length - 1; i > 0; i--) {
            this.Labels[i] = this.reduce(i);
        }

    }

    /**
     * Test.
     * @param args
     */

    public static void main(String[] args) {
        

    }

    /*******************************************************************
     * **
     * Delete from Graph *
     * **
     *******************************************************************/
    /**
     * Delete region having less than the minimun surface (surface threshold), surface may be noisy
     * @param SurfaceThreshold
     * @throws RomException 
     */
    public void DeleteSmallSurfaceRegion(double SurfaceThreshold) throws RomException {
       Enumeration en = this.Regions.elements();
        RegionLight r;
       
        int count = 0;
        while (en.hasMoreElements()) {
            r = (RegionLight) en.nextElement();
            System.out.println(count + " on " + this.Regions.size());
            count++;
            // Deletion touches RAG and Regions only. Labels still point at the deleted id, so its
            // pixels render white.
            if (r.getSurface() < SurfaceThreshold) {
               this.DeleteRegion(RAG, r);
            }
        }
         //merge the label vector:
        for(int i=this.Labels.length-1;i>0;i--)
        {
            Labels[i] = this.reduce(i);
        }
    }
    /**
     * Delete region having too few points (few point threshold), 
     * @param PointsThreshold
     * @throws RomException
     */

    public void DeleteFewPointsRegion(double PointsThreshold) throws RomException {
       Enumeration en = this.Regions.elements();
        RegionLight r;
        int count = 0;
        while (en.hasMoreElements()) {
            r = (RegionLight) en.nextElement();
            count++;
            // Deletion touches RAG and Regions only. Labels still point at the deleted id, so its
            // pixels render white.
            if (r.getSize()<PointsThreshold) {
                DeleteRegion(RAG, r);
            }
        }
         //merge the label vector:
        for(int i=this.Labels.length-1;i>0;i--)
        {
            Labels[i] = this.reduce(i);
        }
    }

    /**
     * Write a binarized black and white segmented image
     * @param output
     */
    public void WriteSegmentedImageBlackWhite(String output) {
        PlanarImage imout = this.GetSegmentedImageBlackWhite();
        new HandlingImage().WriteImage( new Binaryzation().Binaryzation(imout), output);
        System.out.println("Written : " + output);
    }
    /**
     * Get the segmented image in black and white image.
     * @return image where region pixels are black and the others white.
     */
    private PlanarImage GetSegmentedImageBlackWhite() {
      
        // TYPE_BYTE_BINARY has two levels: setRGB with 0 gives black and with 0xffffff gives
        // white.
        BufferedImage Imoutput = new BufferedImage(this.Width, this.Height, BufferedImage.TYPE_BYTE_BINARY);
        int[] tabnull = null;
        Raster imlabel = ImLabel.getAsBufferedImage().getData();

        //loop over the image
        for (int x = 0; x < ImLabel.getWidth(); x++) {
            for (int y = 0; y < ImLabel.getHeight(); y++) {
                //identify the current pixel:

                //label
                int[] tabrgb=imlabel.getPixel(x, y, tabnull);
                int curlabel=new HandlingImage().getIntColor(tabrgb);
                //take the correct color
                int index=new HandlingImage().getIndex(x, y, this.Width);
                int RegionLabel=this.Labels[curlabel];
                RegionLight r=(RegionLight) this.Regions.get(RegionLabel+"");
                // A region whose Id is 0 is drawn white, like pixels with no region.
                if(r!=null && r.Id!=0)
                {
                   Imoutput.setRGB(x,y,0);
                }
                else 
                    Imoutput.setRGB(x,y,0xffffff);
            }
        }
        return PlanarImage.wrapRenderedImage(Imoutput);
    }
    /**
     * Delete in a spatial graph all region having an adjacent edge longer than the threshold (in euclidean space)
     * @param Spatialthreshold
     * @throws RomException 
     */
    public void DeleteRegionInSpatialGraph_XY(double Spatialthreshold) throws RomException
    {
       Enumeration en = this.Regions.elements();
        RegionLight r;
        Hashtable ListEdges ; 
        Enumeration en1;
        RomEdgeNominal E;
        int count = 0;
        double distyx;
        boolean flag=true;
        while (en.hasMoreElements()) {
            flag=true;
            r = (RegionLight) en.nextElement();
               // The region's node must exist in SpatialGraph for its edges to be read.
               ListEdges = this.SpatialGraph.GetAllEdgeAdjacentFromNode(this.SpatialGraph.GetNodeFromIdNode(r.Id));
               en1 = ListEdges.elements();
               // flag ends the edge scan once the region is deleted, so a region is deleted at
               // most once.
               while ( flag && en1.hasMoreElements()) {
                   E = (RomEdgeNominal) en1.nextElement();
                   distyx = Double.parseDouble(E.GetLabel());
                   // A single adjacent edge longer than the threshold is enough for deletion; not
                   // every edge has to be.
                   if (Spatialthreshold < distyx) {
                       DeleteRegion(SpatialGraph, r);
                        flag=false;
                  }
              }
            System.out.println(count + " on " + this.Regions.size());
            count++;
        }
         //merge the label vector:
        for (int i = this.Labels.length - 1; i > 0; i--) {
            Labels[i] = this.reduce(i);
        }

    }

    

    public void KeepTheBiggestRegionSurface() {
        // The strict comparison keeps the first region met on a tie. With no regions, idmax stays
        // 0.
        int idmax = 0;
        double sizemax = 0;
        Enumeration en = this.Regions.elements();
        RegionLight R;
        int sur;
        while (en.hasMoreElements()) {
            R = (RegionLight) en.nextElement();
            sur = R.getSurface();
            int diff=(this.ImSource.getHeight()*this.ImSource.getWidth())-(3*this.ImSource.getHeight() + this.ImSource.getWidth());
                if (sizemax < sur) {
                    idmax = R.Id;
                    sizemax = sur;
                }
        }
        en = this.Regions.elements();
        while (en.hasMoreElements()) {
            R = (RegionLight) en.nextElement();
            // Only Regions changes. Graph nodes and Labels stay as they are, so removed regions
            // render white.
            if (R.Id != idmax) {
                this.Regions.remove(R.Id + "");
            }
        }
        R = (RegionLight) this.Regions.get(idmax + "");
    }
    public void DeleteTheBiggestRegionSurface() {
        int idmax = 0;
        double sizemax = 0;
        Enumeration en = this.Regions.elements();
        RegionLight R;
        int sur;
        while (en.hasMoreElements()) {
            R = (RegionLight) en.nextElement();
            sur = R.getSurface();
           
                if (sizemax < sur) {
                    idmax = R.Id;
                    sizemax = sur;
                }
           
        }
        en = this.Regions.elements();
        while (en.hasMoreElements()) {
            R = (RegionLight) en.nextElement();
            // Only the single largest region by surface is removed.
            if (R.Id ==idmax) {
                this.Regions.remove(R.Id + "");
            }
        }
        R = (RegionLight) this.Regions.get(idmax + "");
    }
    public void KeepTheBiggestRegionPoints() {
        int idmax = 0;
        double sizemax = 0;
        Enumeration en = this.Regions.elements();
        RegionLight R;
        int sur;
        while (en.hasMoreElements()) {
            R = (RegionLight) en.nextElement();
            sur = R.getSize();
            if (sizemax < sur) {
                idmax = R.Id;
                sizemax = sur;
            }
        }
        en = this.Regions.elements();
        while (en.hasMoreElements()) {
            R = (RegionLight) en.nextElement();
            if (R.Id != idmax) {
                this.Regions.remove(R.Id + "");
            }
        }
        
    }

    public void KeepSignificantRegionPoints(double refrate) {
        int idmax = 0;
        double sizemax = 0;
        Enumeration en = this.Regions.elements();
        RegionLight R;
        int sur;
        while (en.hasMoreElements()) {
            R = (RegionLight) en.nextElement();
            sur = R.getSize();
            if (sizemax < sur) {
                idmax = R.Id;
                sizemax = sur;
            }
        }
        en = this.Regions.elements();
        double rate;
        while (en.hasMoreElements()) {
            R = (RegionLight) en.nextElement();
        
            // The rate is size over the largest size. With a largest size of 400 and refrate 0.2,
            // a 40-pixel region (rate 0.1) is removed. The largest region (rate 1.0) stays for any
            // refrate up to 1.
            rate = R.getSize() / sizemax;
            if(rate<refrate)
            {
              this.Regions.remove(R.Id + "");  
            }
            
        }
    }
    
    
    public void KeepSignificantRegion(double refrate){
        int idmax = 0;
        double sizemax = 0;
        Enumeration en = this.Regions.elements();
        RegionLight R;
        int sur;
        while (en.hasMoreElements()) {
            R = (RegionLight) en.nextElement();
            // This is an int product of points and surface. Above Integer.MAX_VALUE it wraps, e.g.
            // 50000*50000 gives a negative number.
            sur = R.getSize()*R.getSurface();
            if (sizemax < sur) {
                idmax = R.Id;
                sizemax = sur;
            }
        }
        en = this.Regions.elements();
        double rate;
        while (en.hasMoreElements()) {
            R = (RegionLight) en.nextElement();
        
            rate = (R.getSize()*R.getSurface()) / sizemax;
            if(rate<refrate)
            {
              this.Regions.remove(R.Id + "");  
            }
            
        }       
    }
    /**
     * Returns 0 when there are no regions, and the first region met on a tie.
     */
    public int getIdOfTheBiggestRegionPoints(){
         int idmax = 0;
        double sizemax = 0;
        Enumeration en = this.Regions.elements();
        RegionLight R;
        int sur;
        while (en.hasMoreElements()) {
            R = (RegionLight) en.nextElement();
            sur = R.getSize();
            if (sizemax < sur) {
                idmax = R.Id;
                sizemax = sur;
            }
        }   
        return idmax;
    }
    
    public void WriteBoundingBox(String out){
       // Boxes are drawn on the inverted source image, and each text line is offset 10 px right
       // and down from the previous one.
       BufferedImage im=new HandlingImage().InverColour(this.ImSource).getAsBufferedImage();
        Graphics2D G=(Graphics2D) im.getGraphics();
        Enumeration en = this.Regions.elements();
        RegionLight R;
        G.setColor(Color.black);
        while(en.hasMoreElements())
        {
          R=(RegionLight)  en.nextElement();
          Rectangle Rec=R.getBoundingBox();
          G.draw(Rec);
          G.drawString("Surface "+R.getSurface(),Rec.x , Rec.y);
          G.drawString("Points  "+R.getSize(), Rec.x+10 , Rec.y+10);
          G.drawString("Density "+R.getDensity(), Rec.x+20 , Rec.y+20);
          
        }
        PlanarImage imrect=PlanarImage.wrapRenderedImage(im);
        new HandlingImage().WriteImage(imrect,out);
    }
    public void WriteBoundingBoxInDir(String dirout){
        new File(dirout).mkdir();
        int count=0;
        BufferedImage im=new HandlingImage().InverColour(this.ImSource).getAsBufferedImage();
        Graphics2D G=(Graphics2D) im.getGraphics();
        Enumeration en = this.Regions.elements();
        RegionLight R;
        while(en.hasMoreElements())
        {
          R=(RegionLight)  en.nextElement();
          Rectangle Rec=R.getBoundingBox();
       
          // Boxes with zero width or height are skipped.
          if(Rec.getWidth()>0 && Rec.getHeight()>0)
          {
                // getData(Rec) keeps image coordinates, so the raster is read with absolute x and
                // y below, and each pixel is shifted by Rec's origin when written.
                Raster rasterRec=im.getData(Rec);
                int[] PixelGrabber = new int[rasterRec.getHeight()*rasterRec.getWidth()];
                BufferedImage Imoutput = new BufferedImage(rasterRec.getWidth() ,rasterRec.getHeight(), BufferedImage.TYPE_INT_RGB);
                int[] tabnull=null;
                for(int x=(int)Rec.getX();x<(int)Rec.getX()+Imoutput.getWidth();x++)
                {
                    for(int y=(int)Rec.getY();y<(int)Rec.getY()+Imoutput.getHeight();y++)
                    {
                         int[] tabrgb=rasterRec.getPixel(x, y, tabnull);
                         // Multiplication binds before the shifts. A band value of 1 gives 255 in
                         // each channel (0xFFFFFF), 0 gives black, and values above 1 spill into
                         // the next channel.
                         int color=(tabrgb[0])*255<<16 |(tabrgb[0])*255<<8 | (tabrgb[0])*255;
                         Imoutput.setRGB(x-(int)Rec.getX(), y-(int)Rec.getY(),color);
                    }
                }
                PlanarImage imrect=PlanarImage.wrapRenderedImage(Imoutput);
                // Files are named dirout+count+".tif", so dirout needs its trailing separator.
                new HandlingImage().WriteImage(imrect,dirout+count+".tif");
                count++;
                
          }
          
        }
    
    }
    public void WriteCCinFiles(String dirout){
        new File(dirout).mkdir();
        int count=0;
        Enumeration en = this.Regions.elements();
        RegionLight R;
        while(en.hasMoreElements())
        {
          R=(RegionLight)  en.nextElement();
          R.getBoundingBox();
          // Only regions with more than 10 pixels are written, and the file numbers run without
          // gaps.
          if(R.getSize()>10)
          {
              PlanarImage pl=R.getImage();
            new HandlingImage().WriteImage(pl,dirout+count+".tif");
           count++;     
          }
          
        }
    
    }
    /**
     * Cluster the region based on surface
     * @param dirout
     * @param k the number of cluster
     * @throws Exception
     */
    public void ClusterSurfaceCC(String dirout,int k) throws Exception {
        new File(dirout).mkdir();
        //get all regions
        ArrayList Regs=new ArrayList(this.Regions.values());
        RegionLight R;
        double[][] Vals=new double[Regs.size()][1];
        for(int i=0;i<Regs.size();i++)
        {
            Vals[i][0]=((RegionLight) Regs.get(i)).getSurface();
        }
        // KmeansCluster is given the same path the ARFF file was made at.
        ArffMaker arf=new ArffMaker(Vals,dirout+"data.arff");
        WekaCluster wcl=new WekaCluster();
        
        ArrayList centroids=wcl.KmeansCluster(dirout+"data.arff",k);
        //index and value of each centroid
        ArrayList CentroidsSorted=new ArrayList();
        for(int i=0;i<centroids.size();i++){
            int index=i;
            double dist=((double[]) centroids.get(i))[0];
            CentroidsSorted.add(new Pair(index, dist));
        }
        //sorting the vector
        Tools t=new Tools();
        // After sorting, a centroid's position in CentroidsSorted is its rank, smallest value
        // first. Ranks, not Weka cluster numbers, are used from here on.
        t.AscendingSortPair(CentroidsSorted);
        //RegionID,ClusterID
        ArrayList PairIDReg_IdCluster=new ArrayList();
        for(int i=0;i<Regs.size();i++){
            double surface=((RegionLight) Regs.get(i)).getSurface();
            ArrayList L=new ArrayList();
            //get the closest cluster pair
            for(int j=0;j<CentroidsSorted.size();j++){
                double c=((Pair) CentroidsSorted.get(j)).getdist();
                double dist=Math.abs( surface - c );
                // The pair holds the rank j, so after sorting L its first entry names the rank of
                // the nearest centroid.
                L.add(new Pair(j, dist));
            }
            //sort
            t.AscendingSortPair(L);
            // The Pair is reused here: index holds the region id and dist holds the rank, which is
            // why the drawing loop compares getdist to j.
            PairIDReg_IdCluster.add(new Pair(((RegionLight) Regs.get(i)).Id ,  ((Pair)L.get(0)).getIndex() ));
        }
        for(int j=0;j<CentroidsSorted.size();j++){
        int[] PixelGrabber = new int[this.Width*this.Height];
        BufferedImage Imoutput = new BufferedImage(this.Width ,this.Height, BufferedImage.TYPE_INT_RGB);
        //draw all regions of cluster j
        for(int i=0;i<PairIDReg_IdCluster.size();i++){
            Pair pair=(Pair)PairIDReg_IdCluster.get(i);
            if(  (int)pair.getdist() == j){
                //Draw the region in the bigImage
                R=(RegionLight)this.Regions.get((int)pair.getIndex()+"");
                R.DrawARegionInABigImageBinary(PixelGrabber, this.Width, this.Height);
            }
        }
        
       //write the image for a given cluster
        Imoutput.setRGB(0, 0, this.Width, this.Height, PixelGrabber, 0, this.Width);
        PlanarImage implan=PlanarImage.wrapRenderedImage(Imoutput);
        implan=new Binaryzation().Binaryzation(implan);
        // j.tif holds the regions of rank j, so 0.tif has the cluster with the smallest centroid.
        new HandlingImage().WriteImage(new HandlingImage().InverColour(implan), dirout+j+".tif");
        }
    }
    
    /**
     * Cluster region points based on spatial position baycentre
     * @param dirout
     * @param k
     * @throws Exception
     */
    public void ClusterSpatialBaryCenterCC(String dirout,int k) throws Exception {
       
        new File(dirout).mkdir();
        
        double[] center_gravity=new double[2];
        // Integer division: a width of 101 gives 50.
        center_gravity[0]=this.Width/2;
        center_gravity[1]=this.Height/2;
        
        //get all regions
        ArrayList Regs=new ArrayList(this.Regions.values());
        RegionLight R;
        double[][] Vals=new double[Regs.size()][2];
        for(int i=0;i<Regs.size();i++)
        {
            // The features are the bounding-box centres of each region.
            Vals[i][0]=((RegionLight) Regs.get(i)).getBoundingBox().getCenterX();
            Vals[i][1]=((RegionLight) Regs.get(i)).getBoundingBox().getCenterY();
        }
        ArffMaker arf=new ArffMaker(Vals,dirout+"data.arff");
        WekaCluster wcl=new WekaCluster();
        ArrayList centroids=wcl.KmeansCluster(dirout+"data.arff",k);
        //distance of each centroid to the image centre
        ArrayList CentroidsSorted=new ArrayList();
        Distance dis=new Distance();
        for(int i=0;i<centroids.size();i++){
            int index=i;
            double[] V2=(double[])centroids.get(i);
            // Centroids are ranked by their distance to the image centre.
            double dist=dis.DistBetweenVect(center_gravity, V2);
            CentroidsSorted.add(new Pair(index, dist));
        }
        //sorting the vector
        Tools t=new Tools();
        t.AscendingSortPair(CentroidsSorted);
        //RegionID,ClusterID
        ArrayList PairIDReg_IdCluster=new ArrayList();
        Distance dist=new Distance();
        for(int i=0;i<Regs.size();i++){
            double x=((RegionLight) Regs.get(i)).getBoundingBox().getCenterX();
            double y=((RegionLight) Regs.get(i)).getBoundingBox().getCenterY();
            //order the distance table with each centroids
            ArrayList L=new ArrayList();
            //get the closest cluster pair
            
              for(int j=0;j<CentroidsSorted.size();j++){
                 double index=((Pair)CentroidsSorted.get(j)).getIndex();
                 // The index stored in CentroidsSorted maps the rank back to the Weka centroid.
                 double[] V1=(double[])centroids.get((int)index);
                 double[] V2=new double[2];
                  V2[0]=x;
                  V2[1]=y;
                 double distan=dist.DistBetweenVect(V2, V1);
                 L.add(new Pair(j, distan));
                 
               }
              //sort in ascending the distance between cluster and element
              t.AscendingSortPair(L);
              //place the cluster index
               PairIDReg_IdCluster.add(new Pair(((RegionLight) Regs.get(i)).Id ,  ((Pair)L.get(0)).getIndex() ));
        }
        for(int j=0;j<CentroidsSorted.size();j++){
        int[] PixelGrabber = new int[this.Width*this.Height];
        BufferedImage Imoutput = new BufferedImage(this.Width ,this.Height, BufferedImage.TYPE_INT_RGB);
        //draw all regions of cluster j
        for(int i=0;i<PairIDReg_IdCluster.size();i++){
            Pair pair=(Pair)PairIDReg_IdCluster.get(i);
            if(  (int)pair.getdist() == j){
                //Draw the region in the bigImage
                R=(RegionLight)this.Regions.get((int)pair.getIndex()+"");
                R.DrawARegionInABigImageBinary(PixelGrabber, this.Width, this.Height);
            }
        }
        
       //write the image for a given cluster
        Imoutput.setRGB(0, 0, this.Width, this.Height, PixelGrabber, 0, this.Width);
        PlanarImage implan=PlanarImage.wrapRenderedImage(Imoutput);
        implan=new Binaryzation().Binaryzation(implan);
        new HandlingImage().WriteImage(new HandlingImage().InverColour(implan), dirout+j+".tif");
        }
       }
    /**
     * Cluster and delete region which are far from an image center.
     * @param out
     * @param k
     * @param nblayer
     * @throws Exception
     */
    public void DeleteRegionsFarFromImageSpatialBaryCenterClustering(String out,int k,int nblayer) throws Exception
    {
         double[] center_gravity=new double[2];
        center_gravity[0]=this.Width/2;
        center_gravity[1]=this.Height/2;
        
        //get all regions
        ArrayList Regs=new ArrayList(this.Regions.values());
        RegionLight R;
        double[][] Vals=new double[Regs.size()][2];
        for(int i=0;i<Regs.size();i++)
        {
            Vals[i][0]=((RegionLight) Regs.get(i)).getBoundingBox().getCenterX();
            Vals[i][1]=((RegionLight) Regs.get(i)).getBoundingBox().getCenterY();
        }
        // The ARFF file is written at the path out itself, not inside a directory.
        ArffMaker arf=new ArffMaker(Vals,out);
        WekaCluster wcl=new WekaCluster();
        ArrayList centroids=wcl.KmeansCluster(out,k);
        //distance of each centroid to the image centre
        ArrayList CentroidsSorted=new ArrayList();
        Distance dis=new Distance();
        for(int i=0;i<centroids.size();i++){
            int index=i;
            double[] V2=(double[])centroids.get(i);
            double dist=dis.DistBetweenVect(center_gravity, V2);
            CentroidsSorted.add(new Pair(index, dist));
        }
        //sorting the vector
        Tools t=new Tools();
        // Ranks come from ReverseAscendingSortPair here, and the first nblayer ranks are deleted
        // at the end.
        t.ReverseAscendingSortPair(CentroidsSorted);
        //RegionID,ClusterID
        ArrayList PairIDReg_IdCluster=new ArrayList();
        Distance dist=new Distance();
        for(int i=0;i<Regs.size();i++){
            double x=((RegionLight) Regs.get(i)).getBoundingBox().getCenterX();
            double y=((RegionLight) Regs.get(i)).getBoundingBox().getCenterY();
            //order the distance table with each centroids
            ArrayList L=new ArrayList();
            //get the closest cluster pair
            
              for(int j=0;j<CentroidsSorted.size();j++){
                 double index=((Pair)CentroidsSorted.get(j)).getIndex();
                 double[] V1=(double[])centroids.get((int)index);
                 double[] V2=new double[2];
                  V2[0]=x;
                  V2[1]=y;
                 double distan=dist.DistBetweenVect(V2, V1);
                 L.add(new Pair(j, distan));
                 
               }
              //sort in ascending the distance between cluster and element
              t.AscendingSortPair(L);
              //place the cluster index
               PairIDReg_IdCluster.add(new Pair(((RegionLight) Regs.get(i)).Id ,  ((Pair)L.get(0)).getIndex() ));
        }
        for(int j=0;j<nblayer && j<CentroidsSorted.size(); j++){
        
        //delete the regions of cluster j
        for(int i=0;i<PairIDReg_IdCluster.size();i++){
                Pair pair=(Pair)PairIDReg_IdCluster.get(i);
            if(  (int)pair.getdist() == j){
                R=(RegionLight)this.Regions.get((int)pair.getIndex()+"");
                // Deletion touches RAG and Regions only.
                this.DeleteRegion(this.RAG,R);
            }
        }
        
        }
        }    
    /**
     * A spatial positions are in double in a corrdinate x,y
     * @param dirout the directory containing clustering informations
     * @param k the number k of cluster
     * @throws Exception
     */
    public void ClusterSpatialPoints(String dirout,int k) throws Exception {
        new File(dirout).mkdir();
        HandlingImage hand=new HandlingImage();
        double[] center_gravity=new double[2];
        center_gravity[0]=this.Width/2;
        center_gravity[1]=this.Height/2;
        //get all regions
        ArrayList Regs=new ArrayList(this.Regions.values());
        RegionLight R;
        int count=0;
        ArrayList<PixelLight> Points;
        // The first pass counts pixels to size Vals; the second pass fills it in the same region
        // and pixel order.
        for(int i=0;i<Regs.size();i++)
        {
            R=(RegionLight) Regs.get(i);
            //the points
            Points=new ArrayList(R.RPM.Pixels);
            for(int j=0;j<Points.size();j++){
              count++;
               
            }
            
        }
        this.nbPoints=count;
        double[][] Vals=new double[this.nbPoints][2];
        count=0;
        //put all points in a table to make cluster
        for(int i=0;i<Regs.size();i++)
        {
            R=(RegionLight) Regs.get(i);
            //the points
            Points=new ArrayList(R.RPM.Pixels);
            for(int j=0;j<Points.size();j++){
               Vals[count][0]=Points.get(j).GetX();
               Vals[count][1]=Points.get(j).GetY();
                count++;
            }
        }
        ArffMaker arf=new ArffMaker(Vals,dirout+"data.arff");
        WekaCluster wcl=new WekaCluster();
        ArrayList centroids=wcl.KmeansCluster(dirout+"data.arff",k);
        //distance of each centroid to the image centre
        ArrayList CentroidsSorted=new ArrayList();
        Distance dis=new Distance();
        for(int i=0;i<centroids.size();i++){
            int index=i;
            double[] V2=(double[])centroids.get(i);
            double dist=dis.DistBetweenVect(center_gravity, V2);
            CentroidsSorted.add(new Pair(index, dist));
        }
        //sorting the vector
        Tools t=new Tools();
        t.AscendingSortPair(CentroidsSorted);
        //point,ClusterID
        Hashtable PairIDReg_IdCluster = new Hashtable();
        Distance dist=new Distance();
        //every point of every region is treated
        count=0;
        for(int i=0;i<Regs.size();i++){
            R=(RegionLight) Regs.get(i);
            Points=new ArrayList(R.RPM.Pixels);
            for(int l=0;l<Points.size();l++)
            {
             int x=Points.get(l).GetX();
             int y=Points.get(l).GetY();
             //order the distance table with each centroids
             ArrayList L=new ArrayList();
             //get the closest cluster pair
                
              for(int j=0;j<CentroidsSorted.size();j++){
                 double index=((Pair)CentroidsSorted.get(j)).getIndex();
                 double[] V1=(double[])centroids.get((int)index);
                 double[] V2=new double[2];
                  V2[0]=x;
                  V2[1]=y;
                 double distan=dist.DistBetweenVect(V2, V1);
                 L.add(new Pair(j, distan));
                 count++;
                 
               }
              //sort in ascending the distance between cluster and element
              t.AscendingSortPair(L);
              //place the cluster index
               PairIDReg_IdCluster.put( x+"_"+y, (int)((Pair)L.get(0)).getIndex() + "" );
            }
        }
        for(int j=0;j<CentroidsSorted.size();j++){
        int[] PixelGrabber = new int[this.Width*this.Height];
        BufferedImage Imoutput = new BufferedImage(this.Width ,this.Height, BufferedImage.TYPE_INT_RGB);
        //draw all points of cluster j
        Enumeration en=PairIDReg_IdCluster.keys();
        for(int i=0;i<PairIDReg_IdCluster.size();i++){
            String Key=en.nextElement()+"";
            int index=Integer.parseInt(PairIDReg_IdCluster.get(Key)+"");
            if(  index == j){
                int x=Integer.parseInt(Key.split("_")[0]);
                int y=Integer.parseInt(Key.split("_")[1]);
                // getIndex must give y*Width+x for setRGB to read PixelGrabber row by row.
                int cursor=hand.getIndex(x, y, this.Width);
                //the point in white
                PixelGrabber[cursor]=0xffffff;
            }
        }
        
       //write the image for a given cluster
        Imoutput.setRGB(0, 0, this.Width, this.Height, PixelGrabber, 0, this.Width);
        PlanarImage implan=PlanarImage.wrapRenderedImage(Imoutput);
        implan=new Binaryzation().Binaryzation(implan);
        new HandlingImage().WriteImage(new HandlingImage().InverColour(implan), dirout+j+".tif");
        }
       }
    
    /**
     * Cluster the region based on number of points
     * @param dirout the output containing clustering information
     * @param k the number of cluster
     * @throws Exception
     */
    public void ClusterPointsCC(String dirout,int k) throws Exception {
        new File(dirout).mkdir();
        //get all regions
        ArrayList Regs=new ArrayList(this.Regions.values());
        RegionLight R;
        double[][] Vals=new double[Regs.size()][1];
        for(int i=0;i<Regs.size();i++)
        {
            Vals[i][0]=((RegionLight) Regs.get(i)).getSize();
        }
        ArffMaker arf=new ArffMaker(Vals,dirout+"data.arff");
        WekaCluster wcl=new WekaCluster();
        
        ArrayList centroids=wcl.KmeansCluster(dirout+"data.arff",k);
        //index and value of each centroid
        ArrayList CentroidsSorted=new ArrayList();
        for(int i=0;i<centroids.size();i++){
            int index=i;
            double dist=((double[]) centroids.get(i))[0];
            CentroidsSorted.add(new Pair(index, dist));
        }
        //sorting the vector
        Tools t=new Tools();
        t.AscendingSortPair(CentroidsSorted);
        //RegionID,ClusterID
        ArrayList PairIDReg_IdCluster=new ArrayList();
        for(int i=0;i<Regs.size();i++){
            double surface=((RegionLight) Regs.get(i)).getSize();
            ArrayList L=new ArrayList();
            //get the closest cluster pair
            for(int j=0;j<CentroidsSorted.size();j++){
                double c=((Pair) CentroidsSorted.get(j)).getdist();
                double dist=Math.abs( surface - c );
                L.add(new Pair(j, dist));
            }
            //sort
            t.AscendingSortPair(L);
            PairIDReg_IdCluster.add(new Pair(((RegionLight) Regs.get(i)).Id ,  ((Pair)L.get(0)).getIndex() ));
        }
        for(int j=0;j<CentroidsSorted.size();j++){
        int[] PixelGrabber = new int[this.Width*this.Height];
        BufferedImage Imoutput = new BufferedImage(this.Width ,this.Height, BufferedImage.TYPE_INT_RGB);
        //draw all regions of cluster j
        for(int i=0;i<PairIDReg_IdCluster.size();i++){
            Pair pair=(Pair)PairIDReg_IdCluster.get(i);
            if(  (int)pair.getdist() == j){
                //Draw the region in the bigImage
                R=(RegionLight)this.Regions.get((int)pair.getIndex()+"");
                R.DrawARegionInABigImageBinary(PixelGrabber, this.Width, this.Height);
            }
        }
        
       //write the image for a given cluster
        Imoutput.setRGB(0, 0, this.Width, this.Height, PixelGrabber, 0, this.Width);
        PlanarImage implan=PlanarImage.wrapRenderedImage(Imoutput);
        implan=new Binaryzation().Binaryzation(implan);
        new HandlingImage().WriteImage(new HandlingImage().InverColour(implan), dirout+j+".tif");
        }
    }
    /**
     * Cluster CC based on density reatio
     * @param dirout
     * @param k the number of cluster
     * @throws Exception
     */
    public void ClusterDensityCC(String dirout,int k) throws Exception {
        new File(dirout).mkdir();
        //get all regions
        ArrayList Regs=new ArrayList(this.Regions.values());
        RegionLight R;
        double[][] Vals=new double[Regs.size()][1];
        for(int i=0;i<Regs.size();i++)
        {
           R=(RegionLight) Regs.get(i);
           Vals[i][0]=R.getDensity() *1000;
        }
        ArffMaker arf=new ArffMaker(Vals,dirout+"data.arff");
        WekaCluster wcl=new WekaCluster();
        
        ArrayList centroids=wcl.KmeansCluster(dirout+"data.arff",k);
        //index and value of each centroid
        ArrayList CentroidsSorted=new ArrayList();
        for(int i=0;i<centroids.size();i++){
            int index=i;
            double dist=((double[]) centroids.get(i))[0];
            CentroidsSorted.add(new Pair(index, dist));
        }
        //sorting the vector
        Tools t=new Tools();
        t.AscendingSortPair(CentroidsSorted);
        //RegionID,ClusterID
        ArrayList PairIDReg_IdCluster=new ArrayList();
        for(int i=0;i<Regs.size();i++){
            double surface=((RegionLight) Regs.get(i)).getDensity() *1000;
            ArrayList L=new ArrayList();
            //get the closest cluster pair
            for(int j=0;j<CentroidsSorted.size();j++){
                double c=((Pair) CentroidsSorted.get(j)).getdist();
                double dist=Math.abs( surface - c );
                L.add(new Pair(j, dist));
            }
            //sort
            t.AscendingSortPair(L);
            PairIDReg_IdCluster.add(new Pair(((RegionLight) Regs.get(i)).Id ,  ((Pair)L.get(0)).getIndex() ));
        }
        for(int j=0;j<CentroidsSorted.size();j++){
        int[] PixelGrabber = new int[this.Width*this.Height];
        BufferedImage Imoutput = new BufferedImage(this.Width ,this.Height, BufferedImage.TYPE_INT_RGB);
        //draw all regions of cluster j
        for(int i=0;i<PairIDReg_IdCluster.size();i++){
            Pair pair=(Pair)PairIDReg_IdCluster.get(i);
            if(  (int)pair.getdist() == j){
                //Draw the region in the bigImage
                R=(RegionLight)this.Regions.get((int)pair.getIndex()+"");
                R.DrawARegionInABigImageBinary(PixelGrabber, this.Width, this.Height);
            }
        }
        
       //write the image for a given cluster
        Imoutput.setRGB(0, 0, this.Width, this.Height, PixelGrabber, 0, this.Width);
        PlanarImage implan=PlanarImage.wrapRenderedImage(Imoutput);
        implan=new Binaryzation().Binaryzation(implan);
        new HandlingImage().WriteImage(new HandlingImage().InverColour(implan), dirout+j+".tif");
        }
    }

    public void DeleteSmallSurfaceRegionClustering(String arff,int k,int nblayer) throws Exception
    {
        //get all regions
        ArrayList Regs=new ArrayList(this.Regions.values());
        RegionLight R;
        double[][] Vals=new double[Regs.size()][1];
        for(int i=0;i<Regs.size();i++)
        {
           Vals[i][0]=((RegionLight) Regs.get(i)).getSurface();
        }
        ArffMaker arf=new ArffMaker(Vals,arff);
        WekaCluster wcl=new WekaCluster();
        
        ArrayList centroids=wcl.KmeansCluster(arff,k);
        //index and value of each centroid
        ArrayList CentroidsSorted=new ArrayList();
        for(int i=0;i<centroids.size();i++){
            int index=i;
            double dist=((double[]) centroids.get(i))[0];
            CentroidsSorted.add(new Pair(index, dist));
        }
        //sorting the vector
        Tools t=new Tools();
        t.AscendingSortPair(CentroidsSorted);
        //RegionID,ClusterID
        ArrayList PairIDReg_IdCluster=new ArrayList();
        for(int i=0;i<Regs.size();i++){
            double surface=((RegionLight) Regs.get(i)).getSurface();
            ArrayList L=new ArrayList();
            //get the closest cluster pair
            for(int j=0;j<CentroidsSorted.size();j++){
                double c=((Pair) CentroidsSorted.get(j)).getdist();
                double dist=Math.abs( surface - c );
                L.add(new Pair(j, dist));
            }
            //sort
            t.AscendingSortPair(L);
            PairIDReg_IdCluster.add(new Pair(((RegionLight) Regs.get(i)).Id ,  ((Pair)L.get(0)).getIndex() ));
        }
        for(int j=0;j<nblayer && j<CentroidsSorted.size();j++){
        
        //delete the regions of cluster j
        for(int i=0;i<PairIDReg_IdCluster.size();i++){
            Pair pair=(Pair)PairIDReg_IdCluster.get(i);
            if(  (int)pair.getdist() == j){
                R=(RegionLight)this.Regions.get((int)pair.getIndex()+"");
                this.DeleteRegion(RAG, R);
            }
        }
        
        }
    }
    public void DeleteFewPointsRegionClustering(String arff,int k,int nblayer) throws Exception
    {
        //get all regions
        ArrayList Regs=new ArrayList(this.Regions.values());
        RegionLight R;
        double[][] Vals=new double[Regs.size()][1];
        for(int i=0;i<Regs.size();i++)
        {
           Vals[i][0]=((RegionLight) Regs.get(i)).getSize();
        }
        ArffMaker arf=new ArffMaker(Vals,arff);
        WekaCluster wcl=new WekaCluster();
        
        ArrayList centroids=wcl.KmeansCluster(arff,k);
        //index and value of each centroid
        ArrayList CentroidsSorted=new ArrayList();
        for(int i=0;i<centroids.size();i++){
            int index=i;
            double dist=((double[]) centroids.get(i))[0];
            CentroidsSorted.add(new Pair(index, dist));
        }
        //sorting the vector
        Tools t=new Tools();
        t.AscendingSortPair(CentroidsSorted);
        //RegionID,ClusterID
        ArrayList PairIDReg_IdCluster=new ArrayList();
        for(int i=0;i<Regs.size();i++){
            double surface=((RegionLight) Regs.get(i)).getSize();
            ArrayList L=new ArrayList();
            //get the closest cluster pair
            for(int j=0;j<CentroidsSorted.size();j++){
                double c=((Pair) CentroidsSorted.get(j)).getdist();
                double dist=Math.abs( surface - c );
                L.add(new Pair(j, dist));
            }
            //sort
            t.AscendingSortPair(L);
            PairIDReg_IdCluster.add(new Pair(((RegionLight) Regs.get(i)).Id ,  ((Pair)L.get(0)).getIndex() ));
        }
        for(int j=0;j<nblayer && j<CentroidsSorted.size();j++){
        
        //delete the regions of cluster j
        for(int i=0;i<PairIDReg_IdCluster.size();i++){
            Pair pair=(Pair)PairIDReg_IdCluster.get(i);
            if(  (int)pair.getdist() == j){
                R=(RegionLight)this.Regions.get((int)pair.getIndex()+"");
                this.DeleteRegion(RAG, R);
            }
        }
        
        }
    }
    public void DeleteSmallDensityRegionClustering(String arff,int k,int nblayer) throws Exception
    {

         //get all regions
        ArrayList Regs=new ArrayList(this.Regions.values());
        RegionLight R;
        double[][] Vals=new double[Regs.size()][1];
         for(int i=0;i<Regs.size();i++)
        {
           R=(RegionLight) Regs.get(i);
           Vals[i][0]=R.getDensity()*1000;
        
        }
        ArffMaker arf=new ArffMaker(Vals,arff);
        WekaCluster wcl=new WekaCluster();
        
        ArrayList centroids=wcl.KmeansCluster(arff,k);
        //index and value of each centroid
        ArrayList CentroidsSorted=new ArrayList();
        for(int i=0;i<centroids.size();i++){
            int index=i;
            double dist=((double[]) centroids.get(i))[0];
            CentroidsSorted.add(new Pair(index, dist));
        }
        //sorting the vector
        Tools t=new Tools();
        t.AscendingSortPair(CentroidsSorted);
        //RegionID,ClusterID
        ArrayList PairIDReg_IdCluster=new ArrayList();
        for(int i=0;i<Regs.size();i++){
            double surface=((RegionLight) Regs.get(i)).getDensity()*1000;
            ArrayList L=new ArrayList();
            //get the closest cluster pair
            for(int j=0;j<CentroidsSorted.size();j++){
                double c=((Pair) CentroidsSorted.get(j)).getdist();
                double dist=Math.abs( surface - c );
                L.add(new Pair(j, dist));
            }
            //sort
            t.AscendingSortPair(L);
            PairIDReg_IdCluster.add(new Pair(((RegionLight) Regs.get(i)).Id ,  ((Pair)L.get(0)).getIndex() ));
        }
        for(int j=0;j<nblayer && j<CentroidsSorted.size();j++){
        
        //delete the regions of cluster j
        for(int i=0;i<PairIDReg_IdCluster.size();i++){
            Pair pair=(Pair)PairIDReg_IdCluster.get(i);
            if(  (int)pair.getdist() == j){
                R=(RegionLight)this.Regions.get((int)pair.getIndex()+"");
                this.DeleteRegion(RAG, R);
            }
        }
        
        }
    
    }
    public void DeleteSmallDensityRegion(double d) throws RomException{
        //get all regions
        ArrayList Regs=new ArrayList(this.Regions.values());
        RegionLight R;
        
         // The loop runs over a copy of the values, so deleting regions does not disturb it.
         for(int i=0;i<Regs.size();i++)
        {
           R=(RegionLight)Regs.get(i);
           if(R!=null)
           {
               if(R.getDensity()<d){
               this.DeleteRegion(RAG, R);
               }
           }
           
        }
    
    }
    public void ClusterPointsSurfaceDensityCC(String dirout,int k) throws Exception {
        new File(dirout).mkdir();
        double[] origin=new double[3];
         origin[0]=0;
         origin[1]=0;
         origin[2]=0;
        //get all regions
        ArrayList Regs=new ArrayList(this.Regions.values());
        RegionLight R;
        double[][] Vals=new double[Regs.size()][3];
        double[] max=new double[3];
        max[0]=0;
        max[1]=0;
        max[2]=0;
        for(int i=0;i<Regs.size();i++)
        {
           //fill the vector with 3 features
           Vals[i][0]=((RegionLight) Regs.get(i)).getSize();
           Vals[i][1]=((RegionLight) Regs.get(i)).getSurface();
           Vals[i][2]=((RegionLight) Regs.get(i)).getDensity();
            for(int j=0;j<Vals[i].length;j++){
                if(max[j]<Vals[i][j]){
                    max[j]=Vals[i][j];
                }
            }
        }
         //NORMALIZE THE VECTOR
        for(int i=0;i<Regs.size();i++){
            for(int j=0;j<Vals[i].length;j++){
                // Each feature is divided by its maximum, so non-negative values land in 0..1;
                // sizes 50 and 200 become 0.25 and 1. A feature whose maximum is 0 gives 0/0 =
                // NaN.
                Vals[i][j]=Vals[i][j]/max[j];
            }
        }
        ArffMaker arf=new ArffMaker(Vals,dirout+"data.arff");
        WekaCluster wcl=new WekaCluster();
        
        ArrayList centroids=wcl.KmeansCluster(dirout+"data.arff",k);
        //distance of each centroid to the origin
        ArrayList CentroidsSorted=new ArrayList();
        Distance dist=new Distance();
        for(int i=0;i<centroids.size();i++){
            int index=i;
            double[] V2=(double[]) centroids.get(i);
            // The distance from the origin is the ranking key for the centroids.
            double d= dist.DistBetweenVect(origin, V2);
            CentroidsSorted.add(new Pair(index, d));
        }
        //sorting the vector
        Tools t=new Tools();
        t.ReverseAscendingSortPair(CentroidsSorted);
        //RegionID,ClusterID
        ArrayList PairIDReg_IdCluster=new ArrayList();
         //find the closest
        double[] V2,V1;
        ArrayList L;
        int index;
        for(int i=0;i<Regs.size();i++){
          //fill the vector with 3 features
            V2=new double[3];
            // Uses the same scaling as the training values, so region vectors and centroids are
            // compared in one space.
            V2[0]=((RegionLight) Regs.get(i)).getSize()/max[0];
            V2[1]=((RegionLight) Regs.get(i)).getSurface()/max[1];
            V2[2]=((RegionLight) Regs.get(i)).getDensity()/max[2];
   
            L=new ArrayList();
            //get the closest cluster pair
            for(int j=0;j<CentroidsSorted.size();j++){
                index=(int) ( (Pair) CentroidsSorted.get(j) ).getIndex();
                V1= (double[]) centroids.get(index);
                //distance to the centroids
                double d=dist.DistBetweenVect(V2, V1);
                L.add(new Pair(j, d));
            }
            //sort
            t.AscendingSortPair(L);
            PairIDReg_IdCluster.add(new Pair(((RegionLight) Regs.get(i)).Id ,  ((Pair)L.get(0)).getIndex() ));
        }
        for(int j=0;j<CentroidsSorted.size();j++){
        int[] PixelGrabber = new int[this.Width*this.Height];
        BufferedImage Imoutput = new BufferedImage(this.Width ,this.Height, BufferedImage.TYPE_INT_RGB);
        //draw all regions of cluster j
        for(int i=0;i<PairIDReg_IdCluster.size();i++){
            Pair pair=(Pair)PairIDReg_IdCluster.get(i);
            if(  (int)pair.getdist() == j){
                //Draw the region in the bigImage
                R=(RegionLight)this.Regions.get((int)pair.getIndex()+"");
                R.DrawARegionInABigImageBinary(PixelGrabber, this.Width, this.Height);
            }
        }
        
       //write the image for a given cluster
        Imoutput.setRGB(0, 0, this.Width, this.Height, PixelGrabber, 0, this.Width);
        PlanarImage implan=PlanarImage.wrapRenderedImage(Imoutput);
        implan=new Binaryzation().Binaryzation(implan);
        new HandlingImage().WriteImage(new HandlingImage().InverColour(implan), dirout+j+".tif");
        }
       
    }

    
    public void ClusterTextCC(String dirout,int k) throws Exception {
        new File(dirout).mkdir();
        int nbcomposente=6;
        double[] origin=new double[nbcomposente];
        //get all regions
        ArrayList Regs=new ArrayList(this.Regions.values());
        RegionLight R;
        double[][] Vals=new double[Regs.size()][nbcomposente];
        double[] max=new double[nbcomposente];
        for(int i=0;i<origin.length;i++)
        {
            origin[i]=0;
            max[0]=0;
        }
        for(int i=0;i<Regs.size();i++)
        {
            R=(RegionLight) Regs.get(i);
          //fill the vector with nbcomponent features
           Vals[i][3]=R.getDensity();
           
           for(int j=0;j<Vals[i].length;j++){
                if(max[j]<Vals[i][j]){
                    max[j]=Vals[i][j];
                }
            }
        }
        //NORMALIZE THE VECTOR
        for(int i=0;i<Regs.size();i++){
            for(int j=0;j<Vals[i].length;j++){
                if(max[j]!=0){
                Vals[i][j]=Vals[i][j]/max[j];
                Vals[i][j]=Vals[i][j]*1000;
                }
            }
        }
        ArffMaker arf=new ArffMaker(Vals,dirout+"data.arff");
        WekaCluster wcl=new WekaCluster();
        
        ArrayList centroids=wcl.KmeansCluster(dirout+"data.arff",k);
        //distance of each centroid to the origin
        ArrayList CentroidsSorted=new ArrayList();
        Distance dist=new Distance();
        for(int i=0;i<centroids.size();i++){
            int index=i;
            double[] V2=(double[]) centroids.get(i);
            double d= dist.DistBetweenVect(origin, V2);
            CentroidsSorted.add(new Pair(index, d));
        }
        //sorting the vector
        Tools t=new Tools();
        t.ReverseAscendingSortPair(CentroidsSorted);
        //RegionID,ClusterID
        ArrayList PairIDReg_IdCluster=new ArrayList();
         //find the closest
        double[] V2,V1;
        ArrayList L;
        int index;
        for(int i=0;i<Regs.size();i++){
            V2=new double[nbcomposente];
            R=(RegionLight) Regs.get(i);
            V2[3]=(1000*R.getDensity())/max[3];
           
            L=new ArrayList();
            //get the closest cluster pair
            for(int j=0;j<CentroidsSorted.size();j++){
                index=(int) ( (Pair) CentroidsSorted.get(j) ).getIndex();
                V1= (double[]) centroids.get(index);
                //distance to the centroids
                double d=dist.DistBetweenVect(V2, V1);
                L.add(new Pair(j, d));
            }
            //sort
            t.AscendingSortPair(L);
            PairIDReg_IdCluster.add(new Pair(((RegionLight) Regs.get(i)).Id ,  ((Pair)L.get(0)).getIndex() ));
        }
        for(int j=0;j<CentroidsSorted.size();j++){
        int[] PixelGrabber = new int[this.Width*this.Height];
        BufferedImage Imoutput = new BufferedImage(this.Width ,this.Height, BufferedImage.TYPE_INT_RGB);
        //draw all regions of cluster j
        for(int i=0;i<PairIDReg_IdCluster.size();i++){
            Pair pair=(Pair)PairIDReg_IdCluster.get(i);
            if(  (int)pair.getdist() == j){
                //Draw the region in the bigImage
                R=(RegionLight)this.Regions.get((int)pair.getIndex()+"");
                R.DrawARegionInABigImageBinary(PixelGrabber, this.Width, this.Height);
            }
        }
        
       //write the image for a given cluster
        Imoutput.setRGB(0, 0, this.Width, this.Height, PixelGrabber, 0, this.Width);
        PlanarImage implan=PlanarImage.wrapRenderedImage(Imoutput);
        implan=new Binaryzation().Binaryzation(implan);
        new HandlingImage().WriteImage(new HandlingImage().InverColour(implan), dirout+j+".tif");
        }
    }
    public void DeleteTextCCClustering(String out,int k,int nblayer) throws Exception
    {
        int nbcomposente=7;
        double[] origin=new double[nbcomposente];
        //get all regions
        ArrayList Regs=new ArrayList(this.Regions.values());
        RegionLight R;
        double[][] Vals=new double[Regs.size()][nbcomposente];
        double[] max=new double[nbcomposente];
        for(int i=0;i<origin.length;i++)
        {
            origin[i]=0;
            max[0]=0;
        }
        for(int i=0;i<Regs.size();i++)
        {
            R=(RegionLight) Regs.get(i);
          //fill the vector with nbcomponent features
           Vals[i][4]=R.getSurface();
           
           for(int j=0;j<Vals[i].length;j++){
                if(max[j]<Vals[i][j]){
                    max[j]=Vals[i][j];
                }
            }
        }
        
        //NORMALIZE THE VECTOR
        for(int i=0;i<Regs.size();i++){
            
            for(int j=0;j<Vals[i].length;j++){
                if(max[j]!=0){
                Vals[i][j]=Vals[i][j]/max[j];
                Vals[i][j]=Vals[i][j]*1000;
                }
            }
        }
        ArffMaker arf=new ArffMaker(Vals,out);
        WekaCluster wcl=new WekaCluster();
        
        ArrayList centroids=wcl.KmeansCluster(out,k);
        //distance of each centroid to the origin
        ArrayList CentroidsSorted=new ArrayList();
        Distance dist=new Distance();
        for(int i=0;i<centroids.size();i++){
            int index=i;
            double[] V2=(double[]) centroids.get(i);
            double d= dist.DistBetweenVect(origin, V2);
            CentroidsSorted.add(new Pair(index, d));
        }
        //sorting the vector
        Tools t=new Tools();
        t.ReverseAscendingSortPair(CentroidsSorted);
        //RegionID,ClusterID
        ArrayList PairIDReg_IdCluster=new ArrayList();
         //find the closest
        double[] V2,V1;
        ArrayList L;
        int index;
        for(int i=0;i<Regs.size();i++){
            V2=new double[nbcomposente];
            R=(RegionLight) Regs.get(i);
            V2[4]=(1000*R.getSurface())/max[4];
           
            L=new ArrayList();
            //get the closest cluster pair
            for(int j=0;j<CentroidsSorted.size();j++){
                index=(int) ( (Pair) CentroidsSorted.get(j) ).getIndex();
                V1= (double[]) centroids.get(index);
                //distance to the centroids
                double d=dist.DistBetweenVect(V2, V1);
                L.add(new Pair(j, d));
            }
            //sort
            t.AscendingSortPair(L);
            PairIDReg_IdCluster.add(new Pair(((RegionLight) Regs.get(i)).Id ,  ((Pair)L.get(0)).getIndex() ));
        }
        for(int j=0;j<nblayer && j<CentroidsSorted.size();j++){
        
        //delete the regions of cluster j
        for(int i=0;i<PairIDReg_IdCluster.size();i++){
            Pair pair=(Pair)PairIDReg_IdCluster.get(i);
            if(  (int)pair.getdist() == j){
                R=(RegionLight)this.Regions.get((int)pair.getIndex()+"");
                this.DeleteRegion(RAG, R);
            }
        }
        
        }
    }
    public void ClusteringText(String outdir,int k,int startlayer,int endlayer) throws Exception
    {
       new File(outdir).mkdir(); 
       int nbcomposente=8;
        double[] origin=new double[nbcomposente];
        //get all regions
        ArrayList Regs=new ArrayList(this.Regions.values());
        RegionLight R;
        double[][] Vals=new double[Regs.size()][nbcomposente];
        double[] max=new double[nbcomposente];
        for(int i=0;i<origin.length;i++)
        {
            origin[i]=0;
            max[0]=0;
        }
        for(int i=0;i<Regs.size();i++)
        {
            R=(RegionLight) Regs.get(i);
          //fill the vector with nbcomponent features
           Vals[i][4]=R.getSurface();
           
           for(int j=0;j<Vals[i].length;j++){
                if(max[j]<Vals[i][j]){
                    max[j]=Vals[i][j];
                }
            }
        }
        
        //NORMALIZE THE VECTOR
        for(int i=0;i<Regs.size();i++){
            
            for(int j=0;j<Vals[i].length;j++){
                // The guard leaves an all-zero column at 0 instead of 0/0.
                if(max[j]!=0){
                    
                Vals[i][j]=Vals[i][j]/max[j];
                Vals[i][j]=Vals[i][j];
                }
            }
        }
        ArffMaker arf=new ArffMaker(Vals,outdir+"data.arff");
        WekaCluster wcl=new WekaCluster();
        
        ArrayList centroids=wcl.KmeansCluster(outdir+"data.arff",k);
        //distance of each centroid to the origin
        ArrayList CentroidsSorted=new ArrayList();
        Distance dist=new Distance();
        for(int i=0;i<centroids.size();i++){
            int index=i;
            double[] V2=(double[]) centroids.get(i);
            double d= dist.DistBetweenVect(origin, V2);
            CentroidsSorted.add(new Pair(index, d));
        }
        //sorting the vector
        Tools t=new Tools();
        t.ReverseAscendingSortPair(CentroidsSorted);
        //RegionID,ClusterID
        ArrayList PairIDReg_IdCluster=new ArrayList();
         //find the closest
        double[] V2,V1;
        ArrayList L;
        int index;
        for(int i=0;i<Regs.size();i++){
            V2=new double[nbcomposente];
            R=(RegionLight) Regs.get(i);
            V2[4]=(R.getSurface())/max[4];
           
            L=new ArrayList();
            //get the closest cluster pair
            for(int j=0;j<CentroidsSorted.size();j++){
                index=(int) ( (Pair) CentroidsSorted.get(j) ).getIndex();
                V1= (double[]) centroids.get(index);
                //distance to the centroids
                double d=dist.DistBetweenVect(V2, V1);
                L.add(new Pair(j, d));
            }
            //sort
            t.AscendingSortPair(L);
            PairIDReg_IdCluster.add(new Pair(((RegionLight) Regs.get(i)).Id ,  ((Pair)L.get(0)).getIndex() ));
        }
        // Ranks from startlayer up to endlayer-1 are deleted.
        for(int j=startlayer;j<endlayer && j<CentroidsSorted.size();j++){
        
        //delete the regions of cluster j
        for(int i=0;i<PairIDReg_IdCluster.size();i++){
            Pair pair=(Pair)PairIDReg_IdCluster.get(i);
            if(  (int)pair.getdist() == j){
                R=(RegionLight)this.Regions.get((int)pair.getIndex()+"");
                this.DeleteRegion(RAG, R);
            }
        }
        
        }
    }
    
    /**
     * Cluster CC based on Zernike moments
     * @param dirout
     * @param k the number of cluster
     * @throws Exception
     */
    public void ClusterCCzernike(String dirout,int k) throws Exception {
        new File(dirout).mkdir();
        double[] origin=new double[6];
         origin[0]=0;
         origin[1]=0;
         origin[2]=0;
         origin[3]=0;
         origin[4]=0;
         origin[5]=0;
        //get all regions
        ArrayList Regs=new ArrayList(this.Regions.values());
        RegionLight R;
        double[][] Vals=new double[Regs.size()][6];
        ZernikeMoment ZM=new ZernikeMoment();
        for(int i=0;i<Regs.size();i++)
        {
            R=(RegionLight) Regs.get(i);
           //fill the vector with the 6 moments
           PlanarImage pl=R.getImage();
           // Moments are computed from each region's image here, and again during assignment
           // below.
           double[] tmp=ZM.get6ZernikeMoment(pl.getAsBufferedImage());
           Vals[i]=tmp;
        }
        
        ArffMaker arf=new ArffMaker(Vals,dirout+"data.arff");
        WekaCluster wcl=new WekaCluster();
        
        ArrayList centroids=wcl.KmeansCluster(dirout+"data.arff",k);
        //distance of each centroid to the origin
        ArrayList CentroidsSorted=new ArrayList();
        Distance dist=new Distance();
        for(int i=0;i<centroids.size();i++){
            int index=i;
            double[] V2=(double[]) centroids.get(i);
            double d= dist.DistBetweenVect(origin, V2);
            CentroidsSorted.add(new Pair(index, d));
        }
        //sorting the vector
        Tools t=new Tools();
        // Centroids are sorted in ascending order of distance from the origin.
        t.AscendingSortPair(CentroidsSorted);
        //RegionID,ClusterID
        ArrayList PairIDReg_IdCluster=new ArrayList();
         //find the closest
        double[] V2,V1;
        ArrayList L;
        int index;
        for(int i=0;i<Regs.size();i++){
          //fill the vector with the 6 moments
           R=(RegionLight) Regs.get(i);
           double[] tmp=new double[6];
           PlanarImage pl=R.getImage();
           tmp=ZM.get6ZernikeMoment(pl.getAsBufferedImage());
            V2=tmp;
            L=new ArrayList();
            //get the closest cluster pair
            for(int j=0;j<CentroidsSorted.size();j++){
                index=(int) ( (Pair) CentroidsSorted.get(j) ).getIndex();
                V1= (double[]) centroids.get(index);
                //distance to the centroids
                double d=dist.DistBetweenVect(V2, V1);
                L.add(new Pair(j, d));
            }
            //sort
            t.AscendingSortPair(L);
            PairIDReg_IdCluster.add(new Pair(((RegionLight) Regs.get(i)).Id ,  ((Pair)L.get(0)).getIndex() ));
        }
        for(int j=0;j<CentroidsSorted.size();j++){
        int[] PixelGrabber = new int[this.Width*this.Height];
        BufferedImage Imoutput = new BufferedImage(this.Width ,this.Height, BufferedImage.TYPE_INT_RGB);
        //draw all regions of cluster j
        for(int i=0;i<PairIDReg_IdCluster.size();i++){
            Pair pair=(Pair)PairIDReg_IdCluster.get(i);
            if(  (int)pair.getdist() == j){
                //Draw the region in the bigImage
                R=(RegionLight)this.Regions.get((int)pair.getIndex()+"");
                R.DrawARegionInABigImageBinary(PixelGrabber, this.Width, this.Height);
            }
        }
        
       //write the image for a given cluster
        Imoutput.setRGB(0, 0, this.Width, this.Height, PixelGrabber, 0, this.Width);
        PlanarImage implan=PlanarImage.wrapRenderedImage(Imoutput);
        implan=new Binaryzation().Binaryzation(implan);
        new HandlingImage().WriteImage(new HandlingImage().InverColour(implan), dirout+j+".tif");
        }
    }
    
    public void DeleteRegionFewPointsSurfaceDensityClustering(String dirout,int k,int nblayer) throws Exception
    {
       double[] origin=new double[3];
         origin[0]=0;
         origin[1]=0;
         origin[2]=0;
        //get all regions
        ArrayList Regs=new ArrayList(this.Regions.values());
        RegionLight R;
        double[][] Vals=new double[Regs.size()][3];
        double[] max=new double[3];
        max[0]=0;
        max[1]=0;
        max[2]=0;
        for(int i=0;i<Regs.size();i++)
        {
           //fill the vector with 3 features
           Vals[i][0]=((RegionLight) Regs.get(i)).getSize();
           Vals[i][1]=((RegionLight) Regs.get(i)).getSurface();
           Vals[i][2]=((RegionLight) Regs.get(i)).getDensity();
            for(int j=0;j<Vals[i].length;j++){
                if(max[j]<Vals[i][j]){
                    max[j]=Vals[i][j];
                }
            }
        }
         //NORMALIZE THE VECTOR
        for(int i=0;i<Regs.size();i++){
            for(int j=0;j<Vals[i].length;j++){
                Vals[i][j]=Vals[i][j]/max[j];
            }
        }
        ArffMaker arf=new ArffMaker(Vals,dirout);
        WekaCluster wcl=new WekaCluster();
        
        ArrayList centroids=wcl.KmeansCluster(dirout,k);
        //distance of each centroid to the origin
        ArrayList CentroidsSorted=new ArrayList();
        Distance dist=new Distance();
        for(int i=0;i<centroids.size();i++){
            int index=i;
            double[] V2=(double[]) centroids.get(i);
            double d= dist.DistBetweenVect(origin, V2);
            CentroidsSorted.add(new Pair(index, d));
        }
        //sorting the vector
        Tools t=new Tools();
        t.ReverseAscendingSortPair(CentroidsSorted);
        //RegionID,ClusterID
        ArrayList PairIDReg_IdCluster=new ArrayList();
         //find the closest
        double[] V2,V1;
        ArrayList L;
        int index;
        for(int i=0;i<Regs.size();i++){
          //fill the vector with 3 features
            V2=new double[3];
            V2[0]=((RegionLight) Regs.get(i)).getSize()/max[0];
            V2[1]=((RegionLight) Regs.get(i)).getSurface()/max[1];
            V2[2]=((RegionLight) Regs.get(i)).getDensity()/max[2];
   
            L=new ArrayList();
            //get the closest cluster pair
            for(int j=0;j<CentroidsSorted.size();j++){
                index=(int) ( (Pair) CentroidsSorted.get(j) ).getIndex();
                V1= (double[]) centroids.get(index);
                //distance to the centroids
                double d=dist.DistBetweenVect(V2, V1);
                L.add(new Pair(j, d));
            }
            //sort
            t.AscendingSortPair(L);
            PairIDReg_IdCluster.add(new Pair(((RegionLight) Regs.get(i)).Id ,  ((Pair)L.get(0)).getIndex() ));
        }
        for(int j=0;j<nblayer && j<CentroidsSorted.size();j++){
        
        //delete the regions of cluster j
        for(int i=0;i<PairIDReg_IdCluster.size();i++){
            Pair pair=(Pair)PairIDReg_IdCluster.get(i);
            if(  (int)pair.getdist() == j){
                R=(RegionLight)this.Regions.get((int)pair.getIndex()+"");
                this.DeleteRegion(RAG, R);
            }
        }
        
        }
    }
    public void RemoveOneRegionFromAModelUsingHu(String outmodel,int sizeth) throws Exception
    {
         PlanarImage pl=new HandlingImage().ReadImage(outmodel);
         //Binarization
         pl=new HandlingImage().Binaryzation(pl, 125);
         ZernikeMoment ZM=new ZernikeMoment();
         //compute the moment of the model
         double[] V1,V2;
         V1=ZM.get6ZernikeMoment(pl.getAsBufferedImage());
         int[] model = new HandlingImage().ImageToArray(pl);
         int nbmodelblackpixel=new HandlingImage().getNbBlackPixel(model);
         //now compare the model to all Region
         ArrayList L=new ArrayList();
         Enumeration en=this.Regions.elements();
         RegionLight R;
         while(en.hasMoreElements()){
             R=(RegionLight)en.nextElement();
             System.out.println(R.Id);
             //only regions bigger than the size threshold are compared
            
            if(R.getSize()>sizeth)
            {
                // Only regions with more than sizeth pixels are compared to the model.
                V2=ZM.get6ZernikeMoment(R.getImage().getAsBufferedImage());
                double dist=new Distance().DistBetweenVect(V1, V2);
                int index=R.Id;
                L.add(new Pair(index, dist));
            }
        }
        
         //sorting the distance now:
        new Tools().AscendingSortPair(L);
       //remove the first inthe distance
        Pair p=(Pair)L.get(0);
        // At least one region must exceed sizeth, or taking the first pair throws. The region
        // whose moments are closest to the model's is deleted.
        this.DeleteRegion(RAG, (RegionLight)this.Regions.get((int)p.getIndex()+""));
       
    }
    
    public void ClusteringTextOutDir(String outdir,int k,boolean[] tabtokeep) throws Exception
    {
       new File(outdir).mkdir(); 
       int nbcomposente=8;
        double[] origin=new double[nbcomposente];
        //get all regions
        ArrayList Regs=new ArrayList(this.Regions.values());
        RegionLight R;
        double[][] Vals=new double[Regs.size()][nbcomposente];
        double[] max=new double[nbcomposente];
        for(int i=0;i<origin.length;i++)
        {
            origin[i]=0;
            max[0]=0;
        }
        for(int i=0;i<Regs.size();i++)
        {
            R=(RegionLight) Regs.get(i);
          //fill the vector with nbcomponent features
           Vals[i][4]=R.getSurface();
           
           for(int j=0;j<Vals[i].length;j++){
                if(max[j]<Vals[i][j]){
                    max[j]=Vals[i][j];
                }
            }
        }
        
        //NORMALIZE THE VECTOR
        for(int i=0;i<Regs.size();i++){
            
            for(int j=0;j<Vals[i].length;j++){
                // The guard leaves an all-zero column at 0 instead of 0/0.
                if(max[j]!=0){
                    
                Vals[i][j]=Vals[i][j]/max[j];
                Vals[i][j]=Vals[i][j];
                }
            }
        }
        ArffMaker arf=new ArffMaker(Vals,outdir+"data.arff");
        WekaCluster wcl=new WekaCluster();
        
        ArrayList centroids=wcl.KmeansCluster(outdir+"data.arff",k);
        //distance of each centroid to the origin
        ArrayList CentroidsSorted=new ArrayList();
        Distance dist=new Distance();
        for(int i=0;i<centroids.size();i++){
            int index=i;
            double[] V2=(double[]) centroids.get(i);
            double d= dist.DistBetweenVect(origin, V2);
            CentroidsSorted.add(new Pair(index, d));
        }
        //sorting the vector
        Tools t=new Tools();
        t.ReverseAscendingSortPair(CentroidsSorted);
        //RegionID,ClusterID
        ArrayList PairIDReg_IdCluster=new ArrayList();
         //find the closest
        double[] V2,V1;
        ArrayList L;
        int index;
        for(int i=0;i<Regs.size();i++){
            V2=new double[nbcomposente];
            R=(RegionLight) Regs.get(i);
            V2[4]=(R.getSurface())/max[4];
           
            L=new ArrayList();
            //get the closest cluster pair
            for(int j=0;j<CentroidsSorted.size();j++){
                index=(int) ( (Pair) CentroidsSorted.get(j) ).getIndex();
                V1= (double[]) centroids.get(index);
                //distance to the centroids
                double d=dist.DistBetweenVect(V2, V1);
                L.add(new Pair(j, d));
            }
            //sort
            t.AscendingSortPair(L);
            PairIDReg_IdCluster.add(new Pair(((RegionLight) Regs.get(i)).Id ,  ((Pair)L.get(0)).getIndex() ));
        }
        for(int j=0;j<CentroidsSorted.size();j++){
       // tabtokeep is indexed by rank and must hold at least as many entries as there are
       // centroids.
       if(tabtokeep[j]==false)
       {
        //delete the regions of cluster j
        for(int i=0;i<PairIDReg_IdCluster.size();i++){
            Pair pair=(Pair)PairIDReg_IdCluster.get(i);
            if(  (int)pair.getdist() == j){
                R=(RegionLight)this.Regions.get((int)pair.getIndex()+"");
                this.DeleteRegion(RAG, R);
            }
        }
        }
        }
    }
     public void ClusteringText(String out,int k,boolean[] tabtokeep) throws Exception
    {
       // Creates the directory that will contain the file out.
       new Tools().MakeDirectoryForFile(out); 
       int nbcomposente=8;
        double[] origin=new double[nbcomposente];
        //get all regions
        ArrayList Regs=new ArrayList(this.Regions.values());
        RegionLight R;
        double[][] Vals=new double[Regs.size()][nbcomposente];
        double[] max=new double[nbcomposente];
        for(int i=0;i<origin.length;i++)
        {
            origin[i]=0;
            max[0]=0;
        }
        for(int i=0;i<Regs.size();i++)
        {
            R=(RegionLight) Regs.get(i);
          //fill the vector with nbcomponent features
           Vals[i][0]=R.getShapeRate();
           Vals[i][1]=R.getXCenterNormalize();
           Vals[i][2]=R.getYCenterNormalize();
           Vals[i][3]=R.getDensity();
           
           for(int j=0;j<Vals[i].length;j++){
                if(max[j]<Vals[i][j]){
                    max[j]=Vals[i][j];
                }
            }
        }
        
        //NORMALIZE THE VECTOR
        for(int i=0;i<Regs.size();i++){
            
            for(int j=0;j<Vals[i].length;j++){
                if(max[j]!=0){
                    
                Vals[i][j]=Vals[i][j]/max[j];
                Vals[i][j]=Vals[i][j];
                }
            }
        }
        ArffMaker arf=new ArffMaker(Vals,out);
        WekaCluster wcl=new WekaCluster();
        
        ArrayList centroids=wcl.KmeansCluster(out,k);
        //distance of each centroid to the origin
        ArrayList CentroidsSorted=new ArrayList();
        Distance dist=new Distance();
        for(int i=0;i<centroids.size();i++){
            int index=i;
            double[] V2=(double[]) centroids.get(i);
            double d= dist.DistBetweenVect(origin, V2);
            CentroidsSorted.add(new Pair(index, d));
        }
        //sorting the vector
        Tools t=new Tools();
        t.ReverseAscendingSortPair(CentroidsSorted);
        //RegionID,ClusterID
        ArrayList PairIDReg_IdCluster=new ArrayList();
         //find the closest
        double[] V2,V1;
        ArrayList L;
        int index;
        for(int i=0;i<Regs.size();i++){
          //fill the vector with 4 features
            V2=new double[nbcomposente];
            R=(RegionLight) Regs.get(i);
            // Divides by the same maxima with no guard, so a feature whose maximum is 0 gives NaN.
            V2[0]=(R.getShapeRate())/max[0];
            V2[1]=(R.getXCenterNormalize()/max[1]);
            V2[2]=(R.getYCenterNormalize()/max[2]);
            V2[3]=(R.getDensity()/max[3]);
           
            L=new ArrayList();
            //get the closest cluster pair
            for(int j=0;j<CentroidsSorted.size();j++){
                index=(int) ( (Pair) CentroidsSorted.get(j) ).getIndex();
                V1= (double[]) centroids.get(index);
                //distance to the centroids
                double d=dist.DistBetweenVect(V2, V1);
                L.add(new Pair(j, d));
            }
            //sort
            t.AscendingSortPair(L);
            PairIDReg_IdCluster.add(new Pair(((RegionLight) Regs.get(i)).Id ,  ((Pair)L.get(0)).getIndex() ));
        }
        for(int j=0;j<CentroidsSorted.size();j++){
       // tabtokeep is indexed by rank and must hold at least as many entries as there are
       // centroids.
       if(tabtokeep[j]==false)
       {
        //delete the regions of cluster j
        for(int i=0;i<PairIDReg_IdCluster.size();i++){
            Pair pair=(Pair)PairIDReg_IdCluster.get(i);
            if(  (int)pair.getdist() == j){
                R=(RegionLight)this.Regions.get((int)pair.getIndex()+"");
               
                this.DeleteRegion(RAG, R);
            }
        }
        }
        }
    }
    
    public void DeleteUnSquareBondingBoxes(double Tolerance) throws Exception
    {
         Enumeration en = this.Regions.elements();
        RegionLight r;
        
        int count = 0;
        int nb=this.Regions.size();
        while (en.hasMoreElements()) {
            r = (RegionLight) en.nextElement();
            count++; 
            // A region is kept when |shape rate - 1| is at most Tolerance; a Tolerance of 0.2
            // keeps rates from 0.8 to 1.2.
            if(Math.abs(r.getShapeRate()-1)>Tolerance){
               this.DeleteRegion(RAG, r);
            }

        }
    }
    public void DeleteCCUnderShapreCriteria(int width,int height) throws Exception
    {
        Enumeration en = this.Regions.elements();
        RegionLight r;
        int w,h;
        
        int count = 0;
        int nb=this.Regions.size();
        while (en.hasMoreElements()) {
            r = (RegionLight) en.nextElement();
            w=(int)r.getBoundingBox().getWidth();
            h=(int)r.getBoundingBox().getHeight();
            count++; 
            // One dimension below its limit is enough for deletion.
            if(h<height || w<width){
               this.DeleteRegion(RAG, r);
            }

        }
    
    }
    public void DeleteCCAboveShapreCriteria(int width,int height) throws Exception
    {
        Enumeration en = this.Regions.elements();
        RegionLight r;
        int w,h;
        
        int count = 0;
        int nb=this.Regions.size();
        while (en.hasMoreElements()) {
            r = (RegionLight) en.nextElement();
            w=(int)r.getBoundingBox().getWidth();
            h=(int)r.getBoundingBox().getHeight();
            count++; 
            // One dimension above its limit is enough for deletion.
            if(h>height || w>width){
               this.DeleteRegion(RAG, r);
            }

        }
    
    }
    public Hashtable<String,Rectangle> getRectangles(){
        Hashtable h=new Hashtable();
         Enumeration en = this.Regions.elements();
        RegionLight r;
        while(en.hasMoreElements())
        {
          r=(RegionLight)en.nextElement();
          // Keyed by the id string, matching the keys in Regions.
          h.put(r.Id+"",r.getBoundingBox());
        }
        return h;
    }
}
