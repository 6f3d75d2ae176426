/*
 * Builds a neighbourhood graph from three hand-made blobs listed out of id order (3, 1, 2) and
 * checks that the node at each id carries that blob's word, first for a segmentation/GBR build,
 * then after rebuilding the same graph object with SIFT_STR/BoW.
 */
package MelbeVio;

import static org.junit.Assert.*;

import java.awt.Rectangle;

import org.junit.Test;

import rom.RomGraphPkg.RomGraphNominal;
import rom.RomGraphPkg.RomNodeNominal;

public class BlobGraphTest {

	/** SRM regions are numbered 1..n and listed in hashtable order: each node must get its own blob's word. */
	@Test
	public void nodesTakeTheWordOfTheBlobWithTheirId() {
		BlobGraph bg = new BlobGraph();
		int[] ids = { 3, 1, 2 };
		for (int id : ids) {
			Blob b = new Blob();
			b.id = id;
			b.Word = "w" + id;
			b.BoundingBox = new Rectangle(id * 10, 0, 5, 5);
			bg.blobs.add(b);
		}
		bg.g = new RomGraphNominal(false);
		bg.BuildNeighbourhoodGraph(BlobExtraction.segmentation, BlobGraph.GBR);
		for (int id : ids)
			assertEquals("w" + id, ((RomNodeNominal) bg.g.LstNode.get(id)).GetLabel());
		// The rebuild on the same BlobGraph must still give exactly three nodes, with node 3 still
		// labelled w3.
		bg.BuildNeighbourhoodGraph(BlobExtraction.SIFT_STR, BlobGraph.BoW);
		assertEquals(3, bg.g.LstNode.size());
		assertEquals("w3", ((RomNodeNominal) bg.g.LstNode.get(3)).GetLabel());
	}
}
