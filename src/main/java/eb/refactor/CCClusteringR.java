/*
 * Reads a per-connected-component feature matrix for a directory, clusters its rows and regroups
 * them into Document objects, one per distinct id in ascending order. Each row in a Document is
 * extended with its cluster value. t1, t2 and t3 each rebuild the documents, then build, print and
 * draw one adjacency matrix per document, using k-nearest-neighbour, Delaunay and spanning-tree
 * graphs respectively. Images go next to the input as d1, d2, ... by position in the sorted list,
 * and main runs t1.
 */
package eb.refactor;

import fr.zaldevex.eb.pafi.ZmCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

import rom.RPkg.ClaraWrapper;

/**
 *
 *
 * see also Document, DocumentRepresentationUtil
 *
 */
public class CCClusteringR {

    /**
     * Column 0 of each row is the document id. The returned list follows ascending id, and each
     * Document keeps its rows in their original order. An empty matrix throws, because zms[0] is
     * read below.
     */
    public static ArrayList getDocuments(String path) throws Exception {
        String p = "./corpus/t1/";

        p = path;

        double[][] zms = ZmCreator.getZMforAllCCInDocumentsFromDir(p);

        //the first element of each row is the id of the document
        TreeSet idSet = new TreeSet();


        //map: document id->number of connected components(CC)
        HashMap ids2counters = new HashMap();


        // One pass counts rows per id using Double keys, so equal ids share a counter; ids 2, 1, 2
        // give {1→1, 2→2}.
        for (int i = 0; i < zms.length; i++) {
            Double currentId = new Double(zms[i][0]);

            if (ids2counters.containsKey(currentId)) {
                Integer currentCounter = (Integer) ids2counters.get(currentId);
                ids2counters.put(currentId, new Integer(currentCounter.intValue() + 1));
            } else {
                ids2counters.put(currentId, new Integer(1));
            }

            idSet.add(currentId);
        }

        // The TreeSet yields ascending ids, so list position i holds the i-th smallest id, which
        // t1 to t3 turn into the file name d(i+1).
        ArrayList sortedIds = new ArrayList(idSet);
        System.out.println("number of documents = " + sortedIds.size());

        //clustering
        //the first 6 columns are left out of the clustering
        double[][] zms4clustering = new double[zms.length][zms[0].length - 6];
        // Copies columns 6 onward; with 20 columns each clustering row holds 14 values. Fewer than
        // 6 columns makes the allocation above fail with a negative size.
        for (int i = 0; i < zms4clustering.length; i++) {
            for (int j = 0; j < zms4clustering[0].length; j++) {
                zms4clustering[i][j] = zms[i][j + 6];
            }
        }

        // clustering[i] belongs to row i of zms; the dump below and the copy into ccCaracs both
        // rely on that alignment.
        double[] clustering = ClaraWrapper.
                                      claraDealingWithHerOwnConnection(zms4clustering, 5, "euclidean");

        System.out.println("\n***\n");
        // Debug dump of every row followed by its cluster value.
        for (int i = 0; i < zms.length; i++) {
            System.out.println();
            for (int j = 0; j < zms[0].length; j++) {
                System.out.print(" " + zms[i][j]);
            }
            System.out.print(" " + clustering[i]);
        }
        System.out.println("\n***\n");


        ArrayList documents = new ArrayList();
        for (int i = 0; i < sortedIds.size(); i++) {
            Double currentId = (Double) sortedIds.get(i);
            Integer currentSize = (Integer) ids2counters.get(currentId);
            double numberOfCC = currentSize.doubleValue();
            double id = currentId.doubleValue();
            // One row per component of this id and one extra column; an id with 3 rows in a
            // 20-column matrix gets a 3×21 array.
            double[][] ccCaracs = new double[currentSize.intValue()][zms[0].length + 1];
            //+1: last column added for cluster index assigned by clustering



            int index = 0;
            // Rescans every row for each id, so cost is documents × rows; exact == works because
            // ids are compared with the values they were read from.
            for (int j = 0; j < zms.length; j++) {
                if (zms[j][0] == id) {
                    for (int k = 0; k < zms[0].length; k++) {
                        ccCaracs[index][k] = zms[j][k];
                    }
                    ccCaracs[index][zms[0].length] = clustering[j];
                    index++;
                }
            }
            Document d = new Document(id, numberOfCC, ccCaracs);
            documents.add(d);
        }
        return documents;
    }


    /**
     * For each document, builds a 1-nearest-neighbour adjacency matrix, prints it as square, and
     * draws it over d(i+1).png into d(i+1).knn.jpg.
     */
    public static void t1() throws Exception {

        String path = "./corpus/t1/";

        ArrayList docs = getDocuments(path);

        for (int i = 0; i < docs.size(); i++) {
            System.out.println(docs.get(i) + "");
            Document d0 = (Document)docs.get(i);

            int knn = 1;
            double[][] adia = DocumentRepresentationUtil.
                                                       getKnnAdiaMatrix(d0.ccCaracs, knn);

            for (int i1 = 0; i1 < adia.length; i1++) {
                System.out.println();
                for (int j = 0; j < adia.length; j++) {
                    System.out.print(" " + adia[i1][j]);
                }
            }
            DocumentRepresentationUtil.
                                      drawDocumentGraph(path + "d" + (i + 1) + ".png",

                                                        path + "d" + (i + 1) + ".knn.jpg", d0, adia);

        }

    }

    /**
     * Same flow as t1 with a Delaunay adjacency matrix, written to d(i+1).del.jpg.
     */
    public static void t2() throws Exception {

        String path = "./corpus/t1/";
        ArrayList docs = getDocuments(path);
        for (int i = 0; i < docs.size(); i++) {
            System.out.println(docs.get(i) + "");
            Document d0 = (Document)docs.get(i);
            double[][] adia = DocumentRepresentationUtil.
                                                       getDelaunayAdiaMatrix(d0.ccCaracs);
            for (int j = 0; j < adia.length; j++) {
                System.out.println();
                for (int k = 0; k < adia.length; k++) {
                    System.out.print(" " + adia[j][k]);
                }
            }

            DocumentRepresentationUtil.
                                      drawDocumentGraph(path + "d" + (i + 1) + ".png",

                                                        path + "d" + (i + 1) + ".del.jpg", d0, adia);

        }

    }

    /**
     * Same flow with a spanning-tree adjacency matrix.
     */
    public static void t3() throws Exception {
        String path = "./corpus/t1/";
        ArrayList docs = getDocuments(path);
        for (int i = 0; i < docs.size(); i++) {
            System.out.println(docs.get(i) + "");
            Document d0 = (Document)docs.get(i);
            double[][] adia = DocumentRepresentationUtil.getMSTAdiaMatrix(d0.ccCaracs);
            for (int j = 0; j < adia.length; j++) {
                System.out.println();
                for (int k = 0; k < adia.length; k++) {
                    System.out.print(" " + adia[j][k]);
                }
            }

            // Writes the spanning-tree image under its own ".mst.jpg" name, apart from t2's
            // ".del.jpg" image.
            DocumentRepresentationUtil.
                                      drawDocumentGraph(path + "d" + (i + 1) + ".png",

                                                        path + "d" + (i + 1) + ".mst.jpg", d0, adia);

        }
    }


    public static void main(String[] args) throws Exception {
        t1();
    }


}
