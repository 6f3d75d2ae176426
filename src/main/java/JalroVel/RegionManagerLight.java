/*
 * Builds and edits a set of image regions, stored under the decimal string of their id, and keeps
 * two graphs whose node ids are those same ids: a region adjacency graph (RAG) and a spatial
 * nearest-neighbour graph. Regions come either from a colour label image paired with a source
 * image (MakeNodesAndRegions) or from direct AddRegion calls. The graphs are then filled by
 * BuildAdjacencyGraph, BuildInclusionTree or the spatial builders. Merge, split and delete methods
 * change the region table and one graph together. Several steps first paint every region into a
 * Width by Height label image and read region keys back from its pixel colours, so they only match
 * while the table and that rendering agree.
 */
package JalroVel;

import FennoRen.HandlingImage;

import IxviNo.ArffMaker;
import IxviNo.WekaCluster;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.media.jai.PlanarImage;

import rom.Distance;
import rom.ImageProcessingPkg.PixelLight;
import rom.ImageProcessingPkg.RomColor;
import rom.ImageProcessingPkg.RomPixel;
import rom.ImageProcessingPkg.RomPixelManager;
import rom.Pair;
import rom.RomExceptionPkg.RomException;
import rom.RomGraphPkg.RomEdgeNominal;
import rom.RomGraphPkg.RomGraphNominal;
import rom.RomGraphPkg.RomNodeNominal;
import rom.Tools;

public class RegionManagerLight {

	/**
	 * Every lookup in this class rebuilds the key as Id + "", so a region must be stored under its
	 * own Id; otherwise graph-to-region lookups return null.
	 */
	public Hashtable<String, RegionLight> Regions;

	/**
	 * Receives "link" edges from BuildAdjacencyGraph and "include" edges from BuildInclusionTree,
	 * and is the graph that MergeRegionInRAG and MergeRegionAccordingToBlackLayer edit.
	 */
	public RomGraphNominal RAG;
	/**
	 * Edges built here carry the barycentre distance between the two regions, stored as a string
	 * label.
	 */
	public RomGraphNominal SpatialGraph;

	/**
	 * Width and Height size every rendered buffer and bound the interior test that
	 * MakeNodesAndRegions and BuildAdjacencyGraph apply.
	 */
	public int Width = 0;
	public int Height = 0;

	/**
	 * Starts with an empty table and graphs; regions and their nodes arrive later through
	 * AddRegion.
	 */
	public RegionManagerLight(int Width, int Height) {
		Regions = new Hashtable<String, RegionLight>();
		RAG = new RomGraphNominal(false);
		SpatialGraph = new RomGraphNominal(false);
		this.Width = Width;
		this.Height = Height;
	}

	/**
	 * Width and Height are set before MakeNodesAndRegions runs, because its interior test reads
	 * them.
	 */
	public RegionManagerLight(PlanarImage LabelImage, PlanarImage imsource) {
		Regions = new Hashtable<String, RegionLight>();
		RAG = new RomGraphNominal(false);
		SpatialGraph = new RomGraphNominal(false);
		Width = LabelImage.getWidth();
		Height = LabelImage.getHeight();
		MakeNodesAndRegions(LabelImage, imsource);
	}

	/**
	 * The new id equals the current table size, so with 3 regions stored the new one gets key "3".
	 * If that key is still taken after earlier deletions, put replaces the region already stored
	 * there. The one node object is added to both graphs.
	 */
	public void AddRegion(RegionLight r) {
		r.Id = Regions.size();
		Regions.put(r.Id + "", r);
		RomNodeNominal N = new RomNodeNominal(Integer.valueOf(r.Id + "")
				.intValue(), r.RegionLabel);
		RAG.AddNode(N);
		SpatialGraph.AddNode(N);
	}

	/**
	 * Keeps the caller's id. MakeNodesAndRegions uses this overload with the packed label value as
	 * the id.
	 */
	public void AddRegion(RegionLight r, int id) {
		r.Id = id;
		Regions.put(r.Id + "", r);
		RomNodeNominal N = new RomNodeNominal(Integer.valueOf(r.Id + "")
				.intValue(), r.RegionLabel);
		RAG.AddNode(N);
		SpatialGraph.AddNode(N);
	}

	/**
	 * The boolean is not read. Only the table is updated and no graph node is created, so graph
	 * methods that look up this id through GetNodeFromIdNode find no node.
	 */
	public void AddRegion(RegionLight r, int id, boolean bin) {
		r.Id = id;
		Regions.put(r.Id + "", r);
	}

	/**
	 * All GetSegmented* methods follow this pattern. The int buffer starts at 0 (black), each
	 * region paints its own pixels into it, and setRGB with scansize Width copies it row by row.
	 * Where regions overlap, the one enumerated later wins, and Hashtable order is not defined.
	 */
	public PlanarImage GetSegmentedImageFalseColour() {
		BufferedImage Imoutput = new BufferedImage(Width, Height,
				BufferedImage.TYPE_INT_RGB);
		int[] pixelgraber = new int[Width * Height];

		Enumeration en = Regions.elements();
		while (en.hasMoreElements()) {
			RegionLight r = (RegionLight) en.nextElement();
			r.DrawARegionInABigImageFalseColor(pixelgraber, Width, Height);
		}

		Imoutput.setRGB(0, 0, Width, Height, pixelgraber, 0, Width);
		return PlanarImage.wrapRenderedImage(Imoutput);
	}

	/**
	 * Same buffer pattern, with each region painting its semantic colour.
	 */
	public PlanarImage GetSegmentedImageSemanticColour() {
		BufferedImage Imoutput = new BufferedImage(Width, Height,
				BufferedImage.TYPE_INT_RGB);
		int[] pixelgraber = new int[Width * Height];

		Enumeration en = Regions.elements();
		while (en.hasMoreElements()) {
			RegionLight r = (RegionLight) en.nextElement();
			r.DrawARegionInABigImageSemanticColor(pixelgraber, Width, Height);
		}

		Imoutput.setRGB(0, 0, Width, Height, pixelgraber, 0, Width);
		return PlanarImage.wrapRenderedImage(Imoutput);
	}

	/**
	 * Same buffer pattern, with each region painting its label colour. BuildAdjacencyGraph and
	 * FindAllRegionsContainedinABagOfPixel turn these colours back into region keys, so the
	 * colours drawn here must equal the ids those methods look up.
	 */
	public PlanarImage GetSegmentedImageLabel() {
		BufferedImage Imoutput = new BufferedImage(Width, Height,
				BufferedImage.TYPE_INT_RGB);
		int[] pixelgraber = new int[Width * Height];

		Enumeration en = Regions.elements();
		while (en.hasMoreElements()) {
			RegionLight r = (RegionLight) en.nextElement();
			r.DrawARegionInABigImageLabel(pixelgraber, Width, Height);
		}

		Imoutput.setRGB(0, 0, Width, Height, pixelgraber, 0, Width);
		return PlanarImage.wrapRenderedImage(Imoutput);
	}

	/**
	 * Same buffer pattern, with each region painting its own pixel colours.
	 */
	public PlanarImage GetSegmentedImageTrueColour() {
		BufferedImage Imoutput = new BufferedImage(Width, Height,
				BufferedImage.TYPE_INT_RGB);
		int[] pixelgraber = new int[Width * Height];

		Enumeration en = Regions.elements();
		while (en.hasMoreElements()) {
			RegionLight r = (RegionLight) en.nextElement();
			r.DrawARegionInABigImageTrueColor(pixelgraber, Width, Height);
		}

		Imoutput.setRGB(0, 0, Width, Height, pixelgraber, 0, Width);
		return PlanarImage.wrapRenderedImage(Imoutput);
	}

	/**
	 * Same buffer pattern, with each region painting its average colour.
	 */
	public PlanarImage GetSegmentedImageAverageColour() {
		BufferedImage Imoutput = new BufferedImage(Width, Height,
				BufferedImage.TYPE_INT_RGB);
		int[] pixelgraber = new int[Width * Height];

		Enumeration en = Regions.elements();
		while (en.hasMoreElements()) {
			RegionLight r = (RegionLight) en.nextElement();
			r.DrawARegionInABigImageAverageColor(pixelgraber, Width, Height);
		}

		Imoutput.setRGB(0, 0, Width, Height, pixelgraber, 0, Width);
		return PlanarImage.wrapRenderedImage(Imoutput);
	}

	/**
	 * Same buffer pattern, with each region's binary drawing, but stored in an RGB image.
	 */
	public PlanarImage GetSegmentedBinary() {
		BufferedImage Imoutput = new BufferedImage(Width, Height,
				BufferedImage.TYPE_INT_RGB);
		int[] pixelgraber = new int[Width * Height];

		Enumeration en = Regions.elements();
		while (en.hasMoreElements()) {
			RegionLight r = (RegionLight) en.nextElement();
			r.DrawARegionInABigImageBinary(pixelgraber, Width, Height);
		}

		Imoutput.setRGB(0, 0, Width, Height, pixelgraber, 0, Width);
		return PlanarImage.wrapRenderedImage(Imoutput);
	}

	/**
	 * TYPE_BYTE_BINARY makes setRGB map each colour onto a two-entry palette, so the output has
	 * two levels. Only r is drawn; every other pixel stays 0.
	 */
	public PlanarImage GetSegmentedOneRegionBinary(RegionLight r) {
		BufferedImage Imoutput = new BufferedImage(Width, Height,
				BufferedImage.TYPE_BYTE_BINARY);

		int[] pixelgraber = new int[Width * Height];

		r.DrawARegionInABigImageBinary(pixelgraber, Width, Height);

		Imoutput.setRGB(0, 0, Width, Height, pixelgraber, 0, Width);
		return PlanarImage.wrapRenderedImage(Imoutput);

	}

	/**
	 * Draws only r, in false colour, into an RGB image, so r stays distinguishable from the black
	 * background.
	 */
	public PlanarImage GetSegmentedOneRegionBinarySpe(RegionLight r) {
		BufferedImage Imoutput = new BufferedImage(Width, Height,
				BufferedImage.TYPE_INT_RGB);

		int[] pixelgraber = new int[Width * Height];

		r.DrawARegionInABigImageFalseColor(pixelgraber, Width, Height);

		Imoutput.setRGB(0, 0, Width, Height, pixelgraber, 0, Width);
		return PlanarImage.wrapRenderedImage(Imoutput);

	}

	/**
	 * Fills the RAG from scratch. Existing edges and signatures are cleared, then each interior
	 * pixel's label is compared with the labels in its 3x3 window. Each label that differs from
	 * the centre yields a "link" edge from the centre's label to that label.
	 */
	public void BuildAdjacencyGraph() {
		WritableRaster imlabel = GetSegmentedImageLabel().getAsBufferedImage()
				.getRaster();

		RAG.EdgeSignatures.clear();
		RAG.LstEdge.clear();
		int[] tabnull = null;
		// Pixels within 2 of any edge are skipped, so the 3x3 window (neighborhood 1) never leaves
		// the image.
		int border = 2;
		int neighborhood = 1;
		for (int x = 0; x < imlabel.getWidth(); x++)
			for (int y = 0; y < imlabel.getHeight(); y++) {
				if (x - border >= 0 && y - border >= 0
						&& x + border < Width
						&& y + border < Height) {
					int[] tabrgb = imlabel.getPixel(x, y, tabnull);
					// The label is the pixel's packed RGB value, which the label rendering must
					// match to a node id.
					int curlabel = getLabelFromPixe(tabrgb);
					int labels[] = getNeighborhood(imlabel, x, y, neighborhood);

					for (int i = 0; i < labels.length; i++) {
						// The duplicate check uses only the key "current_other" in that order.
						// Whether the reverse pair "other_current" produces a second edge depends
						// on how AddEdge records signatures.
						if (labels[i] != curlabel
								&& !RAG.EdgeSignatures.containsKey(curlabel
										+ "_" + labels[i])) {
							RomEdgeNominal E = new RomEdgeNominal(curlabel,
									labels[i], "link");
							RAG.AddEdge(E);
						}
					}

				}
			}
	}

	public void BuildInclusionTree() {

		// Compares every ordered pair of regions by bounding box. When r2's box contains r1's box,
		// an "include" edge from r1 to r2 goes into the RAG itself.
		ArrayList<RegionLight> R = new ArrayList<RegionLight>(Regions.values());
		HashMap<Integer, String> flags = new HashMap();
		for (int i = 0; i < R.size(); i++) {
			RegionLight r1 = R.get(i);

			for (int j = 0; j < R.size(); j++) {
				RegionLight r2 = R.get(j);

				String s1 = (String) flags.get(new Integer(r1.Id));
				int pp = 0;
				if (s1 != null)
					pp = s1.indexOf("00" + r2.Id);

				if ((pp > -1) && (r1.Id != r2.Id)) {
					// linked if r1 is included in r2
					if (r2.getBoundingBox().contains(r1.getBoundingBox())) {
						RomEdgeNominal E = new RomEdgeNominal(r1.Id, r2.Id,
								"include");
						RAG.AddEdge(E);
						String s = (String) flags.get(new Integer(r1.Id));
						s += "_00" + r2.Id;
						flags.put(new Integer(r1.Id), s);
					}
				}

			}

		}

	}

	/**
	 * Links each RAG node to up to k spatially nearest regions. Nearness is measured between
	 * barycentres from getAveragePointFromStaticField.
	 */
	public void BuildSpatialGraphFromRAG(int k) throws RomException {
		// This assignment shares the RAG's node table object rather than copying it, so later node
		// changes in either graph show up in both.
		SpatialGraph.LstNode = RAG.LstNode;
		Enumeration en = RAG.LstNode.elements();
		while (en.hasMoreElements()) {
			RomNodeNominal RefNode = (RomNodeNominal) en.nextElement();
			int source = RefNode.GetIdNode();
			// the +1 is because the reference region itself is included
			Hashtable Nodes = getkNearestNodesSpatial(RefNode, k + 1);
			Enumeration en1 = Nodes.keys();
			while (en1.hasMoreElements()) {
				RomNodeNominal NearNode = (RomNodeNominal) en1.nextElement();
				int target = NearNode.GetIdNode();
				// getkNearestNodesSpatial returns distances as strings, so each one is parsed back
				// here before becoming the new edge's label.
				double dist = Double.parseDouble(Nodes.get(NearNode) + "");

				// Skips the reference node itself (distance 0) and any pair whose "source_target"
				// signature is already present.
				if (target != source
						&& !SpatialGraph.EdgeSignatures.containsKey(source
								+ "_" + target)) {
					RomEdgeNominal E = new RomEdgeNominal(source, target,
							dist + "");
					SpatialGraph.AddEdge(E);
				}
			}
		}
	}

	/**
	 * Rebuilds the regions from the images, then links each RAG node to its single nearest other
	 * region (1 neighbour plus itself). MakeNodesAndRegions clears only the region table, not the
	 * graphs' nodes.
	 */
	public void BuildSpatialGraph(PlanarImage imlabel, PlanarImage imsource)
			throws RomException {
		MakeNodesAndRegions(imlabel, imsource);
		Enumeration en = RAG.LstNode.elements();
		while (en.hasMoreElements()) {
			RomNodeNominal RefNode = (RomNodeNominal) en.nextElement();
			int source = RefNode.GetIdNode();
			// the +1 is because the reference region itself is included
			Hashtable Nodes = getkNearestNodesSpatial(RefNode, 1 + 1);
			Enumeration en1 = Nodes.keys();
			while (en1.hasMoreElements()) {
				RomNodeNominal NearNode = (RomNodeNominal) en1.nextElement();
				int target = NearNode.GetIdNode();
				double dist = Double.parseDouble(Nodes.get(NearNode) + "");

				if (target != source
						&& !SpatialGraph.EdgeSignatures.containsKey(source
								+ "_" + target)) {
					RomEdgeNominal E = new RomEdgeNominal(source, target,
							dist + "");
					SpatialGraph.AddEdge(E);
				}
			}
		}
	}

	/**
	 * @param n
	 * @param k
	 *            :the number of neighbors
	 * @return: return a structure containing a set of Node and their associated
	 *          distance to the reference node
	 * @throws RomException
	 */
	private Hashtable getkNearestNodesSpatial(RomNodeNominal n, int k)
			throws RomException {
		// The node id is used as the region key, so every RAG node must have a matching region or
		// RefR is null.
		RegionLight RefR = (RegionLight) Regions.get(n.GetIdNode() + "");
		PixelLight Refbarycentre = RefR.getAveragePointFromStaticField();
		int[] tabindex = new int[Regions.size()];
		double[] tabdist = new double[Regions.size()];

		Enumeration en = Regions.elements();
		// Includes the reference region itself, at distance 0, which is why the callers ask for k
		// + 1 entries.
		for (int i = 0; en.hasMoreElements(); i++) {
			RegionLight r = (RegionLight) en.nextElement();
			PixelLight CurBarycentre = r.getAveragePointFromStaticField();
			double dist = Refbarycentre.SpatialDistance(CurBarycentre);
			int index = r.Id;

			tabindex[i] = index;
			tabdist[i] = dist;
		}

		Tools t = new Tools();
		// The two parallel arrays are passed to Tools.sort_vec_modif_param. The loop below then
		// takes their first k positions as the nearest regions.
		t.sort_vec_modif_param(tabdist, tabindex);

		Hashtable nodes = new Hashtable();
		int i = 0;
		// The loop runs only while k is smaller than the number of regions; otherwise the returned
		// table is empty and no edges are built for this node.
		for (; i < k && k < tabindex.length; i++) {
			// Nodes are fetched from the RAG, so the spatial builders depend on RAG nodes existing
			// for these ids.
			RomNodeNominal curnode = RAG.GetNodeFromIdNode(tabindex[i]);
			nodes.put(curnode, tabdist[i] + "");
		}

		return nodes;
	}

	/**
	 * 
	 * @param LabelImage
	 *            is a colour label image
	 * @param imsource
	 *            is the source image, either single-band or RGB
	 */

	public void MakeNodesAndRegions(PlanarImage LabelImage, PlanarImage imsource) {
		// Only the region table is reset; nodes already in the RAG and SpatialGraph stay.
		Regions.clear();
		BufferedImage image = LabelImage.getAsBufferedImage();
		WritableRaster imlabel = image.getRaster();
		// The source raster is read at the same (x, y) as the label image, so it must be at least
		// as large.
		Raster imagesource = imsource.getAsBufferedImage().getData();
		int count = 0;

		int[] tabnull = null;
		int border = 2;
		int neighborhood = 1;
		for (int x = 0; x < imlabel.getWidth(); x++)
			for (int y = 0; y < imlabel.getHeight(); y++) {
				// take a part of the image to avoid to go out the border of the
				// images
				if (x - border >= 0 && y - border >= 0 && x + border < Width
						&& y + border < Height) {
					int[] tabrgb = imlabel.getPixel(x, y, tabnull);
					// The label image needs at least three bands. The packed RGB value becomes
					// both the region id and its key.
					int curlabel = getLabelFromPixe(tabrgb);
					tabrgb = imagesource.getPixel(x, y, tabnull);

					// A single-band source keeps only positive pixels. The value is scaled by 255
					// and copied into all three channels, so a pixel of 1 becomes 255 in each,
					// which is 0xFFFFFF.
					if (tabrgb.length == 1 && tabrgb[0] > 0) {
						count++;
						if (Regions.containsKey(curlabel + "")) {
							RegionLight r = (RegionLight) Regions.get(curlabel
									+ "");
							int color = ((tabrgb[0] * 255) << 16)
									| ((tabrgb[0] * 255) << 8)
									| (tabrgb[0] * 255);
							PixelLight plight = new PixelLight(x, y, color);
							r.AddPixel(plight.getPoint());
						} else {
							RegionLight r = new RegionLight();
							r.Id = curlabel;
							int color = ((tabrgb[0] * 255) << 16)
									| ((tabrgb[0] * 255) << 8)
									| (tabrgb[0] * 255);
							PixelLight plight = new PixelLight(x, y, color);

							r.AddPixel(plight);
							// Single-band sources register regions without graph nodes, through
							// the three-argument AddRegion.
							AddRegion(r, r.Id, true);
						}
					}

					// Sources with three bands or more (RGB, RGB with alpha) use the first three.
					if (tabrgb.length >= 3) {
						if (Regions.containsKey(curlabel + "")) {
							RegionLight r = (RegionLight) Regions.get(curlabel
									+ "");
							// Packs the first three bands into one int. For example (255,128,0)
							// gives 0xFF8000.
							int color = (tabrgb[0] << 16) | (tabrgb[1] << 8)
									| tabrgb[2];
							PixelLight plight = new PixelLight(x, y, color);

							r.AddPixel(plight);
						} else {
							RegionLight r = new RegionLight();
							r.Id = curlabel;
							int color = (tabrgb[0] << 16) | (tabrgb[1] << 8)
									| (tabrgb[2]);
							PixelLight plight = new PixelLight(x, y, color);

							r.AddPixel(plight);
							// The three-band path also adds a graph node whose id is the label
							// value.
							AddRegion(r, r.Id);
						}
					}
				}
			}

	}

	/**
	 * Packs bands 0, 1 and 2 as red, green and blue. For example (1,2,3) gives 65536 + 512 + 3 =
	 * 66051.
	 */
	public int getLabelFromPixe(int[] tabrgb) {
		int red = tabrgb[0];
		int green = tabrgb[1];
		int blue = tabrgb[2];

		int curlabel = red << 16 | green << 8 | blue;
		return curlabel;
	}

	/**
	 * Collects the distinct labels in the (2n+1) by (2n+1) window around (x, y), clipped to the
	 * raster, and includes the centre pixel. Both branches do the same thing. For n = 1 and window
	 * labels 5,5,7,5 the result holds 5 and 7, in no defined order.
	 */
	public int[] getNeighborhood(WritableRaster imlabel, int x, int y,
			int neighborhood) {
		Hashtable Neighborhood = new Hashtable();
		int[] tabnull = null;

		for (int m = x - neighborhood; m <= x + neighborhood; m++) {
			for (int n = y - neighborhood; n <= y + neighborhood; n++) {
				if (m >= 0 && n >= 0 && m < imlabel.getWidth()
						&& n < imlabel.getHeight()) {
					if (m == x && n == y) {
						int[] tabrgb = imlabel.getPixel(m, n, tabnull);
						int label = getLabelFromPixe(tabrgb);
						Neighborhood.put(label + "", "");
					} else {
						int[] tabrgb = imlabel.getPixel(m, n, tabnull);
						int label = getLabelFromPixe(tabrgb);
						Neighborhood.put(label + "", "");
					}
				}
			}
		}

		// The Hashtable keys remove duplicates; here they are parsed back from strings to ints.
		int labels[] = new int[Neighborhood.size()];
		Enumeration en = Neighborhood.keys();
		for (int i = 0; i < labels.length; i++) {
			labels[i] = Integer.parseInt(en.nextElement() + "");
		}

		return labels;

	}

	/**
	 * Runs full passes over the table until a pass ends with no change in region count. Each
	 * region smaller than size is offered to MergeAdjacentRegion using the RAG. Each successful
	 * merge removes one region, so the passes stop. The printed counter keeps increasing across
	 * passes.
	 */
	public void MergeRegionInRAG(int size, double colorthreshold)
			throws RomException {
		Enumeration en = Regions.elements();
		int count = 0;
		int nbregionavant = Regions.size();
		int nbregionapres = Regions.size();
		int flag = 1;
		while (flag == 1) {
			flag = 0;
			en = Regions.elements();
			while (en.hasMoreElements()) {
				RegionLight r = (RegionLight) en.nextElement();
				System.out.println(count + " on " + Regions.size());
				count++;
				if (r.getSize() < size) {
					RomNodeNominal CurNode = RAG.GetNodeFromIdNode(r.Id);
					nbregionavant = Regions.size();
					MergeAdjacentRegion(RAG, CurNode, r, colorthreshold);
					nbregionapres = Regions.size();
					if (nbregionavant != nbregionapres) {
						flag = 1;
					}
				}
			}
		}
	}

	/**
	 * A single pass over the spatial graph. After each merge the enumeration restarts from the
	 * table's beginning, so regions already visited are checked again. Merges are detected by the
	 * table size shrinking.
	 */
	public void MergeRegionInSpatialGraph(int size, double colorthreshold)
			throws RomException {
		Enumeration en = Regions.elements();
		int count = 0;
		int nbregionavant = Regions.size();
		int nbregionapres = Regions.size();
		while (en.hasMoreElements()) {
			RegionLight r = (RegionLight) en.nextElement();
			System.out.println(count + " on " + Regions.size());
			count++;
			if (r.getSize() < size) {
				RomNodeNominal CurNode = SpatialGraph.GetNodeFromIdNode(r.Id);
				nbregionavant = Regions.size();
				MergeAdjacentRegion(SpatialGraph, CurNode, r, colorthreshold);
				nbregionapres = Regions.size();
				if (nbregionavant != nbregionapres) {
					en = Regions.elements();
				}
			}
		}
	}

	/**
	 * Array-based variant of MergeAdjacentRegion. index and dist have one slot per adjacent edge.
	 */
	public void MergeAdjacentRegionV2(RomGraphNominal G, RomNodeNominal CurNode,
			RegionLight CurRegion, double colorproximitythreshold)
			throws RomException {
		PixelLight RefColour = CurRegion.getAverageColorFromStaticField();
		Hashtable AdjaEdges = G.GetAllEdgeAdjacentFromNode(CurNode);

		int index[] = new int[AdjaEdges.size()];
		double dist[] = new double[AdjaEdges.size()];
		Enumeration en = AdjaEdges.elements();
		int i = 0;
		while (en.hasMoreElements()) {
			RomEdgeNominal E = (RomEdgeNominal) en.nextElement();
			RomNodeNominal NodeSource = (RomNodeNominal) G.LstNode.get(Integer
					.valueOf(E.GetIdSource() + ""));
			if (NodeSource != null
					&& NodeSource.GetIdNode() != CurNode.GetIdNode()) {
				RegionLight RAdja = (RegionLight) Regions.get(NodeSource
						.GetIdNode() + "");
				PixelLight CR = RAdja.getAverageColorFromStaticField();
				double d = RefColour.ColorDistance(CR);
				index[i] = RAdja.Id;
				dist[i] = d;
				i++;
			}
			RomNodeNominal NodeTarget = (RomNodeNominal) G.LstNode.get(Integer
					.valueOf(E.GetIdTarget() + ""));
			if (NodeTarget != null
					&& NodeTarget.GetIdNode() != CurNode.GetIdNode()) {
				RegionLight RAdja = (RegionLight) Regions.get(NodeTarget
						.GetIdNode() + "");
				PixelLight CR = RAdja.getAverageColorFromStaticField();
				double d = RefColour.ColorDistance(CR);
				index[i] = RAdja.Id;
				dist[i] = d;
				i++;
			}

		}
		// Unused slots get distance 9.999999E06 and index -1, so they sort after real candidates.
		// index[0] == -1 then means no neighbour was found.
		for (int j = i; j < index.length; j++) {
			dist[j] = 9.999999E06;
			index[j] = -1;
		}

		Tools t = new Tools();
		t.sort_vec_modif_param(dist, index);
		if (index.length > 0 && index[0] != -1) {
			RegionLight SelectedRegion = (RegionLight) Regions.get(index[0]
					+ "");
			if (SelectedRegion == null) {
				System.out.println(index[0] + "   ijdsiofjsdijfl   "
						+ CurNode.GetIdNode());
				t.ReadConsole();
			}

			PixelLight PR = SelectedRegion.getAverageColorFromStaticField();
			double dif = RefColour.ColorDistance(PR);
			// The merge needs a strictly smaller colour distance than the threshold, and never
			// merges a region with itself.
			if (SelectedRegion.Id != CurRegion.Id
					&& dif < colorproximitythreshold) {
				MergeRegion1inRegion2(G, CurRegion, SelectedRegion);
			}
		}
	}

	/**
	 * For each edge touching CurNode, whichever endpoint is not CurNode (and is present in the
	 * graph's node table) becomes a candidate, scored by the colour distance between average
	 * colours. CurRegion is merged into the closest candidate only below the threshold. For
	 * example, with a threshold of 20, a closest distance of 12 merges and a distance of 25 leaves
	 * both regions alone.
	 */
	public void MergeAdjacentRegion(RomGraphNominal G, RomNodeNominal CurNode,
			RegionLight CurRegion, double colorproximitythreshold)
			throws RomException {
		PixelLight RefColour = CurRegion.getAverageColorFromStaticField();
		Hashtable AdjaEdges = G.GetAllEdgeAdjacentFromNode(CurNode);

		ArrayList<Pair> L = new ArrayList<Pair>();
		Enumeration en = AdjaEdges.elements();
		int i = 0;
		while (en.hasMoreElements()) {
			RomEdgeNominal E = (RomEdgeNominal) en.nextElement();
			RomNodeNominal NodeSource = (RomNodeNominal) G.LstNode.get(Integer
					.valueOf(E.GetIdSource() + ""));
			if (NodeSource != null
					&& NodeSource.GetIdNode() != CurNode.GetIdNode()) {
				RegionLight RAdja = (RegionLight) Regions.get(NodeSource
						.GetIdNode() + "");
				PixelLight CR = RAdja.getAverageColorFromStaticField();
				double d = RefColour.ColorDistance(CR);
				Pair p = new Pair(RAdja.Id, d);
				L.add(p);
				i++;
			}
			RomNodeNominal NodeTarget = (RomNodeNominal) G.LstNode.get(Integer
					.valueOf(E.GetIdTarget() + ""));
			if (NodeTarget != null
					&& NodeTarget.GetIdNode() != CurNode.GetIdNode()) {
				RegionLight RAdja = (RegionLight) Regions.get(NodeTarget
						.GetIdNode() + "");
				PixelLight CR = RAdja.getAverageColorFromStaticField();
				double d = RefColour.ColorDistance(CR);

				Pair p = new Pair(RAdja.Id, d);
				L.add(p);
				i++;
			}

		}
		Tools t = new Tools();
		// After the ascending sort, L.get(0) holds the candidate with the smallest colour
		// distance.
		t.AscendingSortPair(L);
		if (L.size() > 0 && L.get(0).getIndex() != -1) {
			RegionLight SelectedRegion = (RegionLight) Regions.get((int) L
					.get(0).getIndex() + "");
			// A node id with no region in the table is printed together with the current node
			// before ReadConsole is called.
			if (SelectedRegion == null) {
				System.out
						.println(L.get(0).getIndex() + "   ijdsiofjsdijfl   "
								+ CurNode.GetIdNode());
				t.ReadConsole();
			}

			PixelLight PR = SelectedRegion.getAverageColorFromStaticField();
			double dif = RefColour.ColorDistance(PR);
			if (SelectedRegion.Id != CurRegion.Id
					&& dif < colorproximitythreshold) {
				// CurRegion is the one absorbed and removed; the neighbour survives with its own
				// id.
				MergeRegion1inRegion2(G, CurRegion, SelectedRegion);
			}
		}
	}

	/**
	 * Removes the node from the given graph only; the other graph keeps its node for this id.
	 */
	private void DeleteRegion(RomGraphNominal Graph, RegionLight R1)
			throws RomException {
		RomNodeNominal N1 = Graph.GetNodeFromIdNode(R1.Id);
		Graph.DeleteNode(N1.GetIdNode());
		Regions.remove(R1.Id + "");
	}

	/**
	 * R2 absorbs R1's pixels, every edge of N1 is re-pointed at N2, and R1 is then dropped from
	 * the graph and the table.
	 */
	public void MergeRegion1inRegion2(RomGraphNominal Graph, RegionLight R1,
			RegionLight R2) throws RomException {
		if (R1.Id != R2.Id) {

			RomNodeNominal N1 = Graph.GetNodeFromIdNode(R1.Id);
			RomNodeNominal N2 = Graph.GetNodeFromIdNode(R2.Id);

			// The pixels move before the graph is touched, so R2's contents are complete by the
			// time R1 disappears.
			R2.MergeRegion(R1);
			Hashtable EdgeAdjacent = Graph.GetAllEdgeAdjacentFromNode(N1);
			Enumeration en1 = EdgeAdjacent.elements();
			while (en1.hasMoreElements()) {
				RomEdgeNominal E = (RomEdgeNominal) en1.nextElement();
				// An edge that joined N1 and N2 ends up with both ends at N2. The adjacency scans
				// skip such an endpoint because it equals the current node.
				if (E.GetIdSource() == N1.GetIdNode())
					E.SetIdSource(N2.GetIdNode());
				if (E.GetIdTarget() == N1.GetIdNode())
					E.SetIdTarget(N2.GetIdNode());
			}
		}
		// Runs after the re-pointing, so the edges moved to N2 are already attached to N2 when N1
		// is deleted.
		DeleteRegion(Graph, R1);
	}

	/**
	 * Renders with the false-colour method, writes the result through HandlingImage and prints the
	 * output path.
	 */
	public void WriteSegmentedImageFalseColour(String output) {
		PlanarImage imout = GetSegmentedImageFalseColour();
		new HandlingImage().WriteImage(imout, output);
		System.out.println("Written : " + output);

	}

	public void WriteSegmentedImageTrueColour(String output) {
		PlanarImage imout = GetSegmentedImageTrueColour();
		new HandlingImage().WriteImage(imout, output);
		System.out.println("Written : " + output);

	}

	public void WriteSegmentedImageLabel(String output) {
		PlanarImage imout = GetSegmentedImageLabel();
		new HandlingImage().WriteImage(imout, output);
		System.out.println("Written : " + output);

	}

	/**
	 * Keeps only one region, the one with the largest pixel count, and removes every other region
	 * from the table. The graphs are left unchanged.
	 */
	public void KeepTheBiggestRegion() {
		Hashtable Sort = new Hashtable();
		Enumeration en = Regions.elements();
		while (en.hasMoreElements()) {
			RegionLight r = (RegionLight) en.nextElement();
			// The table is keyed by size, so regions of equal size overwrite each other and the
			// last one enumerated represents that size.
			Sort.put(r.getSize() + "", r);
		}

		// String keys would order "10" before "9", so they are compared as ints instead.
		Vector Sorting = new Vector(Sort.keySet());
		// keys are sizes stored as strings, so compare them numerically
		Collections.sort(Sorting, (a, b) -> Integer.compare(
				Integer.parseInt(a + ""), Integer.parseInt(b + "")));

		// The last key is the largest size. An empty region table makes this get(-1) throw.
		int bigsize = Integer.parseInt(Sorting.get(Sorting.size() - 1) + "");
		System.out.println(bigsize);

		RegionLight BiggestRegion = (RegionLight) Sort.get(bigsize + "");
		double a = BiggestRegion.Bsum;

		en = Regions.elements();
		while (en.hasMoreElements()) {
			RegionLight r = (RegionLight) en.nextElement();
			if (r.Id != BiggestRegion.Id) {
				Regions.remove(r.Id + "");
				// Restarting the enumeration after each removal resumes the scan from a fresh view
				// of the shrinking table.
				en = Regions.elements();
			}
		}

	}

	/**
	 * Returns 0 when the table is empty or every region has size 0.
	 */
	public int getBiggestRegionSize() {
		int max = 0;
		int max_avant = 0;
		Enumeration en = Regions.elements();
		while (en.hasMoreElements()) {
			RegionLight r = (RegionLight) en.nextElement();
			if (r.getSize() > max) {
				max_avant = max;
				max = r.getSize();
			}
		}

		return max;
	}

	/**
	 * Returns the first region with the strictly largest surface. When no surface exceeds 0, it
	 * looks up key "0", which may be absent, giving null.
	 */
	public RegionLight getBiggestRegionSurface() {
		int max = 0;
		int index_max = 0;
		Enumeration en = Regions.elements();
		while (en.hasMoreElements()) {
			RegionLight r = (RegionLight) en.nextElement();
			if (r.getSurface() > max) {
				max = r.getSurface();
				index_max = r.Id;
			}
		}

		return (RegionLight) Regions.get(index_max + "");
	}

	/**
	 * Removes from the table only those regions whose average colour is exactly (255,255,255);
	 * graph nodes remain.
	 */
	public void DeleteWhiteRegions() {
		Enumeration en = Regions.elements();
		while (en.hasMoreElements()) {
			RegionLight r = (RegionLight) en.nextElement();
			PixelLight p = r.getAverageColorFromStaticField();
			if (p.GetRed() == 255 && p.GetBlue() == 255 && p.GetGreen() == 255) {
				Regions.remove(r.Id + "");
				en = Regions.elements();
			}
		}
	}

	/**
	 * Does not remove anything. An exactly black region smaller than Threshold has its Rsum, Gsum
	 * and Bsum set to 255.
	 */
	public void DeleteSmallBlackRegions(int Threshold) {
		Enumeration en = Regions.elements();
		while (en.hasMoreElements()) {
			RegionLight r = (RegionLight) en.nextElement();
			PixelLight p = r.getAverageColorFromStaticField();
			if (p.GetRed() == 0 && p.GetBlue() == 0 && p.GetGreen() == 0
					&& r.getSize() < Threshold) {
				r.Bsum = 255;
				r.Gsum = 255;
				r.Rsum = 255;
			}
		}
	}

	/**
	 * Mirror of the black case: an exactly white region smaller than Threshold has its colour sums
	 * set to 0.
	 */
	public void DeleteSmallWhiteRegions(int Threshold) {
		Enumeration en = Regions.elements();
		while (en.hasMoreElements()) {
			RegionLight r = (RegionLight) en.nextElement();
			PixelLight p = r.getAverageColorFromStaticField();
			if (p.GetRed() == 255 && p.GetBlue() == 255 && p.GetGreen() == 255
					&& r.getSize() < Threshold) {
				r.Bsum = 0;
				r.Gsum = 0;
				r.Rsum = 0;

			}
		}
	}

	public void DeleteSmallWhiteRegions() {
		Enumeration en = Regions.elements();
		// The threshold is the largest region's pixel count, so every white region except those at
		// that maximum size is affected.
		int Threshold = this.getBiggestRegionSize() / 1;
		while (en.hasMoreElements()) {
			RegionLight r = (RegionLight) en.nextElement();
			PixelLight p = r.getAverageColorFromStaticField();
			if (p.GetRed() == 255 && p.GetBlue() == 255 && p.GetGreen() == 255
					&& r.getSize() < Threshold) {
				r.Bsum = 0;
				r.Gsum = 0;
				r.Rsum = 0;

			}
		}
	}

	/**
	 * Maps each region key to its bounding box.
	 */
	public Hashtable<String, Rectangle> getRectangles() {
		Hashtable h = new Hashtable();
		Enumeration en = Regions.elements();
		while (en.hasMoreElements()) {
			RegionLight r = (RegionLight) en.nextElement();
			h.put(r.Id + "", r.getBoundingBox());
		}

		return h;

	}

	public static void main(String args[]) {

	}

	/**
	 * Carves a new region out of curRegion when it has more than 10 pixels. The seed is the pixel
	 * at the index from getTheUppestPixel, and the new region grows by taking connected pixels
	 * until it reaches half the remaining count. Returns the new id, or -1 when curRegion is too
	 * small.
	 */
	public int SplitAdjacentRegion(RomGraphNominal rag, RomNodeNominal n1,
			RegionLight curRegion, double colorth) {
		int freeidregion = getAFreeIDRegion();
		ArrayList L = new ArrayList();
		if (curRegion.getSize() > 10) {
			RegionLight rnew = new RegionLight();
			rnew.Id = freeidregion;

			int index_pymin = curRegion.getTheUppestPixel();
			PixelLight pymin = curRegion.RPM.Pixels.get(index_pymin);
			rnew.AddPixel(pymin);
			curRegion.RPM.RemovePixel(index_pymin);

			// Example: 21 pixels, minus the seed, leaves 20, so size is 10 and the new region
			// stops at 10 pixels, seed included.
			int size = curRegion.RPM.Pixels.size() / 2;
			// Ten sweeps are made because a pixel can only become connected after a neighbour of
			// it has joined rnew in an earlier sweep.
			for (int j = 0; j < 10; j++) {
				for (int i = 0; i < curRegion.RPM.Pixels.size(); i++) {
					PixelLight p = curRegion.RPM.Pixels.get(i);
					if (rnew.RPM.Pixels.size() < size && rnew.IsConnected(p)) {
						rnew.AddPixel(p.getCopy());
						curRegion.RPM.RemovePixel(i);
					}
				}
			}

			if (rnew.getSize() > 0) {
				curRegion.UpDateRegion();
				// Adding with an explicit id also puts rnew into both graphs.
				this.AddRegion(rnew, rnew.Id);
			}

			return freeidregion;
		}

		return -1;
	}

	/**
	 * Returns the smallest integer key from 10 upward that is not yet in the table.
	 */
	private int getAFreeIDRegion() {
		int i = 10;
		while (Regions.containsKey(i + "")) {
			i++;
		}

		return i;
	}

	/**
	 * Clusters regions by surface with k-means and returns region id mapped to cluster rank, where
	 * rank 0 is the cluster with the smallest centroid.
	 */
	public Hashtable<Integer, Integer> ClusterSurfaceCC(String dirout, int k)
			throws Exception {
		new File(dirout).mkdir();
		ArrayList Regs = new ArrayList(Regions.values());

		double[][] Vals = new double[Regs.size()][1];
		for (int i = 0; i < Regs.size(); i++) {
			Vals[i][0] = ((RegionLight) Regs.get(i)).getSurface();
		}
		// The path is dirout joined directly to "data.arff", so dirout needs a trailing separator
		// to place the file inside the new folder.
		ArffMaker am = new ArffMaker(Vals, dirout + "data.arff");
		WekaCluster wc = new WekaCluster();
		ArrayList centroids = wc.KmeansCluster(dirout + "data.arff", k);

		// Each centroid's first value is paired with its position, and the pairs are sorted
		// ascending by value.
		ArrayList CentroidsSorted = new ArrayList();
		for (int i = 0; i < centroids.size(); i++) {
			int index = i;
			double dist = ((double[]) centroids.get(i))[0];
			CentroidsSorted.add(new Pair(index, dist));
		}
		Tools t = new Tools();
		t.AscendingSortPair(CentroidsSorted);

		ArrayList PairIDReg_IdCluster = new ArrayList();
		for (int i = 0; i < Regs.size(); i++) {
			double surface = ((RegionLight) Regs.get(i)).getSurface();

			ArrayList L = new ArrayList();
			// Rank j refers to the sorted order. For example, centroids 500 and 20 sort to [20,
			// 500], so a region with surface 30 gets rank 0.
			for (int j = 0; j < CentroidsSorted.size(); j++) {
				double c = ((Pair) CentroidsSorted.get(j)).getdist();

				double dist = Math.abs(surface - c);
				L.add(new Pair(j, dist));
			}

			t.AscendingSortPair(L);
			PairIDReg_IdCluster.add(new Pair(((RegionLight) Regs.get(i)).Id,
					((Pair) L.get(0)).getIndex()));
		}

		Hashtable<Integer, Integer> res = new Hashtable<Integer, Integer>();
		for (int i = 0; i < PairIDReg_IdCluster.size(); i++) {
			Pair pair = (Pair) PairIDReg_IdCluster.get(i);
			// The rank was stored in the Pair's distance slot, so it is cast back to an int here.
			res.put(new Integer((int) pair.getIndex()), new Integer(
					(int) pair.getdist()));
		}

		return res;

	}

	/**
	 * Same procedure as ClusterSurfaceCC, but on pixel counts from getSize.
	 */
	public Hashtable<Integer, Integer> ClusterSizeCC(String dirout, int k)
			throws Exception {
		new File(dirout).mkdir();
		ArrayList Regs = new ArrayList(Regions.values());

		double[][] Vals = new double[Regs.size()][1];
		for (int i = 0; i < Regs.size(); i++) {
			Vals[i][0] = ((RegionLight) Regs.get(i)).getSize();
		}
		ArffMaker am = new ArffMaker(Vals, dirout + "data.arff");
		WekaCluster wc = new WekaCluster();
		ArrayList centroids = wc.KmeansCluster(dirout + "data.arff", k);

		ArrayList CentroidsSorted = new ArrayList();
		for (int i = 0; i < centroids.size(); i++) {
			int index = i;
			double dist = ((double[]) centroids.get(i))[0];
			CentroidsSorted.add(new Pair(index, dist));
		}
		Tools t = new Tools();
		t.AscendingSortPair(CentroidsSorted);

		ArrayList PairIDReg_IdCluster = new ArrayList();
		for (int i = 0; i < Regs.size(); i++) {
			double surface = ((RegionLight) Regs.get(i)).getSize();

			ArrayList L = new ArrayList();
			for (int j = 0; j < CentroidsSorted.size(); j++) {
				double c = ((Pair) CentroidsSorted.get(j)).getdist();

				double dist = Math.abs(surface - c);
				L.add(new Pair(j, dist));
			}

			t.AscendingSortPair(L);
			PairIDReg_IdCluster.add(new Pair(((RegionLight) Regs.get(i)).Id,
					((Pair) L.get(0)).getIndex()));
		}

		Hashtable<Integer, Integer> res = new Hashtable<Integer, Integer>();
		for (int i = 0; i < PairIDReg_IdCluster.size(); i++) {
			Pair pair = (Pair) PairIDReg_IdCluster.get(i);
			res.put(new Integer((int) pair.getIndex()), new Integer(
					(int) pair.getdist()));
		}

		return res;

	}

	/**
	 * Copies each region with its own getACopy under the same key, and copies both graphs with
	 * GetACopy.
	 */
	public RegionManagerLight getACopy() {
		RegionManagerLight newRM = new RegionManagerLight(Width, Height);
		Enumeration<String> en = this.Regions.keys();
		while (en.hasMoreElements()) {
			String key = en.nextElement();
			RegionLight value = this.Regions.get(key);
			RegionLight newvalue = value.getACopy();
			newRM.Regions.put(key, newvalue);
		}
		newRM.RAG = RAG.GetACopy();
		newRM.SpatialGraph = SpatialGraph.GetACopy();
		return newRM;
	}

	/**
	 * Returns the first region with the strictly largest pixel count, or the region under key "0"
	 * (possibly null) when none exceeds 0.
	 */
	public RegionLight getRegionTheBiggestSize() {
		int max = 0;
		int idmax = 0;
		Enumeration en = Regions.elements();
		while (en.hasMoreElements()) {
			RegionLight r = (RegionLight) en.nextElement();
			if (r.getSize() > max) {
				max = r.getSize();
				idmax = r.Id;
			}
		}
		return (RegionLight) Regions.get(idmax + "");
	}

	/**
	 * Looks only forward from (x, y). For n = 1 it reads (x,y), (x+1,y), (x,y+1) and (x+1,y+1),
	 * clipped to the raster.
	 */
	public int[] getNeighborhoodFutur(WritableRaster imlabel, int x, int y,
			int neighborhood) {
		Hashtable Neighborhood = new Hashtable();
		int[] tabnull = null;

		for (int m = x; m <= x + neighborhood; m++) {
			for (int n = y; n <= y + neighborhood; n++) {
				if (m >= 0 && n >= 0 && m < imlabel.getWidth()
						&& n < imlabel.getHeight()) {
					if (m == x && n == y) {
						int[] tabrgb = imlabel.getPixel(m, n, tabnull);
						int label = getLabelFromPixe(tabrgb);
						Neighborhood.put(label + "", "");
					} else {
						int[] tabrgb = imlabel.getPixel(m, n, tabnull);
						int label = getLabelFromPixe(tabrgb);
						Neighborhood.put(label + "", "");
					}
				}
			}
		}

		int labels[] = new int[Neighborhood.size()];
		Enumeration en = Neighborhood.keys();
		for (int i = 0; i < labels.length; i++) {
			labels[i] = Integer.parseInt(en.nextElement() + "");
		}

		return labels;

	}

	/**
	 * Writes one point per region, using its average colour, to an ARFF file, clusters those
	 * points into kcluster groups and returns the smallest distance between two centroids.
	 */
	public double FindMinDistanceInterClassClustering(int kcluster, String arff)
			throws Exception {
		RomPixelManager RPM = new RomPixelManager();
		// This is a relative path, resolved against the working directory.
		RPM.XmlFileName = "./color.xml";
		Enumeration<RegionLight> en = Regions.elements();
		while (en.hasMoreElements()) {
			RegionLight r = en.nextElement();
			PixelLight p = r.getAverageColorFromStaticField();
			RomColor c = new RomColor(p.GetRed(), p.GetGreen(), p.GetBlue());
			RomPixel P = new RomPixel(p.GetX(), p.GetY(), c, r.Id + "");
			RPM.AddPixel(P);
		}
		RPM.WriteArff(arff);

		WekaCluster wc = new WekaCluster();
		ArrayList centroids = wc.KmeansCluster(arff, kcluster);

		// Every ordered pair i != j is measured, so each distance appears twice in the list.
		ArrayList CentroidsSorted = new ArrayList();
		for (int i = 0; i < centroids.size(); i++) {
			double V1[] = (double[]) centroids.get(i);
			for (int j = 0; j < centroids.size(); j++) {
				if (i != j) {
					int index = i;
					double V2[] = (double[]) centroids.get(j);
					double dist = new Distance().DistBetweenVectAbs(V1, V2);
					CentroidsSorted.add(new Pair(index, dist));
				}
			}
		}
		Tools t = new Tools();
		t.AscendingSortPair(CentroidsSorted);

		// With fewer than two centroids the list is empty and get(0) throws.
		Pair p = (Pair) CentroidsSorted.get(0);
		double mindist = p.getdist();
		return mindist;
	}

	/**
	 * For each region of BLM, the regions of this manager that lie mostly inside it are merged in
	 * the RAG into the first one found.
	 */
	public void MergeRegionAccordingToBlackLayer(RegionManagerLight BLM) {
		ArrayList<RegionLight> BlackLayerWhiteCC = new ArrayList<RegionLight>(
				BLM.Regions.values());
		for (int i = 0; i < BlackLayerWhiteCC.size(); i++) {
			RegionLight Reg = BlackLayerWhiteCC.get(i);
			System.out.println(Reg.Id + "");

			// A region qualifies when more than 20% of its pixels fall inside Reg.
			double rate = 0.2;
			ArrayList<RegionLight> containedregions = FindAllRegionsContainedinABagOfPixel(
					Reg, rate);
			// The survivor is containedregions.get(0), whose position follows Hashtable key order,
			// which is not defined.
			for (int j = 1; j < containedregions.size(); j++) {
				RegionLight r0 = containedregions.get(0);
				RegionLight rcur = (RegionLight) containedregions.get(j);
				if (r0.Id != rcur.Id) {
					try {
						this.MergeRegion1inRegion2(RAG, rcur, r0);
					} catch (RomException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private ArrayList<RegionLight> FindAllRegionsContainedinABagOfPixel(
			RegionLight reg, double rate) {
		// The label image is re-rendered on each call, so it reflects merges made for earlier BLM
		// regions.
		WritableRaster raserlabel = this.GetSegmentedImageLabel()
				.getAsBufferedImage().getRaster();
		int[] tabnull = null;

		Hashtable<Integer, Double> regs = new Hashtable<Integer, Double>();
		for (int i = 0; i < reg.RPM.Pixels.size(); i++) {
			PixelLight p = reg.RPM.Pixels.get(i);
			// The pixels of reg are read at their own coordinates, so they must lie inside this
			// manager's image.
			int[] tabrgb = raserlabel.getPixel(p.GetX(), p.GetY(), tabnull);
			int index = new HandlingImage().getIntColor(tabrgb);
			// The first hit for a label stores 0.0 and each later hit adds 1, so the stored value
			// is hits minus one; 5 hits store 4.0.
			if (!regs.containsKey(index)) {
				regs.put(index, 0.0);
			} else {
				Double val = regs.get(index);
				val = val + 1;
				regs.put(index, val);
			}
		}

		ArrayList<RegionLight> regout = new ArrayList<RegionLight>();
		Enumeration<Integer> en = regs.keys();
		while (en.hasMoreElements()) {
			Integer index = en.nextElement();
			Double val = regs.get(index);

			RegionLight r = this.Regions.get(index + "");
			// The value is divided by the candidate region's pixel count and compared with rate.
			double rate1 = val / r.getSize();

			if (rate1 > rate) {
				regout.add(r);
			}
		}

		return regout;

	}

	/**
	 * Writes an SVG document in which each region emits its own markup through ToSVG with the
	 * given x and y. The caller's stream is closed at the end.
	 */
	public void WriteSVG(PrintStream ps, int x, int y) {
		String s = "<?xml version=\"1.0\" standalone=\"no\"?> <!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.0//EN\" \"http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd\">";
		ps.println(s);
		ps.println("<svg>");

		ArrayList<RegionLight> RL = new ArrayList<RegionLight>(Regions.values());
		for (int i = 0; i < RL.size(); i++) {
			RegionLight reg = RL.get(i);
			reg.ToSVG(ps, x, y);
		}

		ps.println("</svg>");
		ps.close();

	}
}
