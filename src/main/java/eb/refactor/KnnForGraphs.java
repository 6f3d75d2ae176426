/*
 * Classifies items by nearest neighbours over precomputed dissimilarity matrices. Input tables are
 * read into a square matrix, "C"-prefixed labels and a test index list. Each test item is labelled
 * from its closest non-test items, one neighbour or three with a majority vote. t1 averages error
 * over random test sets; t2 and t3 compare two matrices on one fixed test set and print per-item
 * results and accuracy. main runs t3.
 */
package eb.refactor;

import cern.jet.random.sampling.RandomSamplingAssistant;

import fr.zaldevex.eb.io.CCFileReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class KnnForGraphs {

    /**
     * Reshapes a one-value-per-row table row-major into n×n with n = floor(sqrt(rows)); 30976 rows
     * give 176×176 with res[i][j] = d[i*176+j][0]. Rows past n*n are ignored.
     */
    public static double[][] getDissimilarityMatrix(String in) throws Exception {
        double[][] d = CCFileReader.readTable(in);
        System.out.println("d.length=" + d.length);
        System.out.println("d[0].length=" + d[0].length);
        int len = (int)Math.sqrt(d.length);
        System.out.println("len=" + len);
        double[][] res = new double[len][len];
        for (int i = 0; i < len; i++) {
            for (int j = 0; j < len; j++) {
                res[i][j] = d[i * len + j][0];
            }
        }
        return res;
    }


    /**
     * One label per row, fraction dropped: 3.0 and 3.7 both give "C3".
     */
    public static String[] getGT(String in) throws Exception {
        double[][] vals = CCFileReader.readTable(in);
        String[] res = new String[vals.length];
        for (int i = 0; i < res.length; i++) {
            res[i] = "C" + (int)vals[i][0];
        }
        return res;
    }

    /**
     * Indices come in file order and are truncated to int; callers sort them later.
     */
    public static int[] getTestIndices(String in) throws Exception {
        double[][] vals = CCFileReader.readTable(in);
        int[] res = new int[vals.length];
        for (int i = 0; i < res.length; i++) {
            res[i] = (int)vals[i][0];
        }
        return res;
    }


    /**
     * Sorts testIndices in place, so res[i] matches the sorted order and the caller's array is
     * reordered too. Each of the three searches excludes all test items plus the neighbours
     * already found.
     */
    public static String[] getPredictionsK3(double[][] all_dissim,
                                            int[] testIndices,
                                            String[] all_groundTruth) throws
            Exception {
        String[] res = new String[testIndices.length];
        Arrays.sort(testIndices);
        ArrayList alTI = new ArrayList();
        for (int i = 0; i < testIndices.length; i++) {
            alTI.add(new Integer(testIndices[i]));
        }

        int index, p1Index, p2Index, p3Index;
        for (int i = 0; i < testIndices.length; i++) {
            index = testIndices[i];

            //making sure copying is OK
            ArrayList alTI2 = new ArrayList(alTI);
            // getNN binary-searches the list contents, so it has to stay sorted after each add.
            Collections.sort(alTI2);

            p1Index = getNN(index, all_dissim[index], alTI2);
            // Excluding p1 makes the next search return the second nearest item.
            alTI2.add(new Integer(p1Index));
            Collections.sort(alTI2);

            p2Index = getNN(index, all_dissim[index], alTI2);
            alTI2.add(new Integer(p2Index));
            Collections.sort(alTI2);

            p3Index = getNN(index, all_dissim[index], alTI2);


            // If fewer than three candidates remain, getNN returns -1 and this lookup throws.
            String p1 = all_groundTruth[p1Index];
            System.out.println("p1=" + p1);

            String p2 = all_groundTruth[p2Index];
            System.out.println("p2=" + p2);

            String p3 = all_groundTruth[p3Index];
            System.out.println("p3=" + p3);

            //consensus
            res[i] = p1;
            // p1 is the default when all three differ; any agreeing pair then overrides it. With
            // C1, C2, C2 the later checks both set C2, so the result is the majority label, or p1
            // on a three-way split.
            if (p1.equals(p2) || p1.equals(p3))
                res[i] = p1;
            if (p2.equals(p1) || p2.equals(p3))
                res[i] = p2;
            if (p3.equals(p2) || p3.equals(p1))
                res[i] = p3;



            System.out.println(   " prediction for: " + index + " " + res[i] +
                          " TRUE:" +
                          all_groundTruth[index]);

        }

        return res;

    }

    /**
     * Sorts testIndices in place; the neighbour is always taken from items outside the test set.
     */
    public static String[] getPredictionsK1(double[][] all_dissim,
                                            int[] testIndices,
                                            String[] all_groundTruth) throws
            Exception {
        String[] res = new String[testIndices.length];
        Arrays.sort(testIndices);

        for (int i = 0; i < testIndices.length; i++) {
            int index = testIndices[i];
            int pIndex = getNN(index, all_dissim[index], testIndices);
            String p = all_groundTruth[pIndex];
            res[i] = p;
        }

        return res;

    }


    /**
     * Skips index itself and every i found in testIndices, which must be sorted ascending for
     * binarySearch. Using <= sends ties to the highest index and still accepts Double.MAX_VALUE
     * distances; returns -1 only when every position is excluded.
     */
    public static int getNN(int index, double[] distances, int[] testIndices) {
        double min = Double.MAX_VALUE;
        int res = -1;
        for (int i = 0; i < distances.length; i++) {
            if (i != index)
                if (Arrays.binarySearch(testIndices, i) < 0) {
                    double curr = distances[i];
                    if (curr <= min) {
                        min = curr;
                        res = i;
                    }
                }
        }
        return res;
    }


    /**
     * Same search after copying the list into an array; the list must already be sorted.
     */
    public static int getNN(int index, double[] distances, ArrayList ti) {

        int[] testIndices = new int[ti.size()];
        for (int i = 0; i < ti.size(); i++) {
            testIndices[i] = ((Integer)ti.get(i)).intValue();
        }

        double min = Double.MAX_VALUE;
        int res = -1;
        for (int i = 0; i < distances.length; i++) {
            if (i != index)
                if (Arrays.binarySearch(testIndices, i) < 0) {
                    double curr = distances[i];
                    if (curr <= min) {
                        min = curr;
                        res = i;
                    }
                }
        }
        return res;
    }


    public static String[] getGTforIndices(String[] gt, int[] indices) {
        String[] res = new String[indices.length];
        for (int i = 0; i < indices.length; i++) {
            res[i] = gt[indices[i]];
        }
        return res;
    }


    /**
     * Drops the rows and columns listed in indices, which it sorts in place; a 5×5 matrix with
     * {1,3} yields 3×3 from rows and columns 0, 2 and 4. Indices must be distinct and in range,
     * since the size is d.length minus their count.
     */
    public static double[][] getSubBase(double[][] d, int[] indices) {
        Arrays.sort(indices);
        double[][] res = new double[d.length - indices.length][d.length -
                        indices.length];
        int index_i = 0;
        int index_j = 0;
        for (int i = 0; i < d.length; i++) {
            int aux_i = Arrays.binarySearch(indices, i);
            if (aux_i < 0) {
                index_j = 0;
                for (int j = 0; j < d.length; j++) {
                    int aux_j = Arrays.binarySearch(indices, j);
                    if (aux_j < 0) {
                        res[index_i][index_j] = d[i][j];
                        index_j++;
                    }
                }
                index_i++;
            }
        }
        return res;
    }


    /**
     * Fills 0..limit-1 and lets Colt's sampling helper pick nrSamples values from it.
     */
    public static int[] getRandomIndices(int limit, int nrSamples) {
        int[] vect = new int[limit];
        for (int i = 0; i < limit; i++) {
            vect[i] = i;
        }

        int[] res = RandomSamplingAssistant.
                    sampleArray(nrSamples,
                                vect);
        return res;
    }

    public static void main(String[] args) throws Exception {
        t3();
        System.out.println("\nEND");
    }


    /**
     * The last assignments to in2 and testFile are the ones used. '*' marks a miss by the first
     * matrix and '+' a miss by the second. Accuracy is 100 − err/n×100, so 6 errors out of 60 give
     * 90.
     */
    public static void t2() throws Exception {
        String in1 = "./files/zm.m.txt";

        String in2 = "./files/knn_c_15_k_2.txt";

        in2 = "./files/knn_c_8_k_2_WGU.txt";
        in2 = "./files/knn_c_20_k_2_WGU.txt";

        String gtFile = "./files/gtGREC10.txt";
        String[] gt = getGT(gtFile);

        String testFile = "./files/test1.txt";
        testFile = "./files/test1.txt";//test: the same thing
        int[] testIndices = getTestIndices(testFile);

        double[][] d1 = getDissimilarityMatrix(in1); //db matrix

        double[][] d2 = getDissimilarityMatrix(in2); //query distance matrix

        System.out.println("-------------CLASSIFIER P1(K1)-------------");

        String[] p1 = getPredictionsK1(d1, testIndices, gt);

        System.out.println("-------------CLASSIFIER P2(K1)-------------");

        String[] p2 = getPredictionsK1(d2, testIndices, gt);


        int err1 = 0;
        int err2 = 0;

        for (int i = 0; i < p1.length; i++) {
            if (!p1[i].equals(gt[testIndices[i]])) {
                err1++;
            }
            if (!p2[i].equals(gt[testIndices[i]])) {
                err2++;
            }

            System.out.println();
            System.out.print(i + " " + testIndices[i] + " p1:" + p1[i] +
                             " p2:" + p2[i] + " T:" + gt[testIndices[i]]);
            if (!p1[i].equals(gt[testIndices[i]])) {
                System.out.print(" * ");
            }
            if (!p2[i].equals(gt[testIndices[i]])) {
                System.out.print(" + ");
            }
        }
        System.out.println("\n err1=" + err1 + " p1:" +
                           (100.0 - err1 * 1.0 / (1.0 * testIndices.length) * 100) +
                           "% err2=" + err2 + " p2:" +
                           (100.0 - err2 * 1.0 / (1.0 * testIndices.length) * 100) + " %");

    }


    /**
     * getPredictionsK3 sorts testIndices in place, so the later gt[testIndices[i]] lookups line up
     * with the predictions. Here '-' marks a miss by the second matrix.
     */
    public static void t3() throws Exception {

        String in1 = "./files/zm.m.txt";

        in1 = "./files/t3.sm.txt";//for testing purposes !!


        String in2 = "./files/del_c_15.txt";

        in2 = "./files/knn_c_15_k_2.txt";

        String gtFile = "./files/gtGREC10.txt";
        String[] gt = getGT(gtFile);

        String testFile = "./files/test1.txt";
        testFile = "./files/test1.txt";//test: the same thing
        int[] testIndices = getTestIndices(testFile);

        double[][] d1 = getDissimilarityMatrix(in1); //db matrix

        double[][] d2 = getDissimilarityMatrix(in2); //query distance matrix

        System.out.println("-------------CLASSIFIER P1(K3)-------------");

        String[] p1 = getPredictionsK3(d1, testIndices, gt);

        System.out.println("-------------CLASSIFIER P2(K3)-------------");

        String[] p2 = getPredictionsK3(d2, testIndices, gt);

        int err1 = 0;
        int err2 = 0;

        for (int i = 0; i < p1.length; i++) {
            if (!p1[i].equals(gt[testIndices[i]])) {
                err1++;
            }

            if (!p2[i].equals(gt[testIndices[i]])) {
                err2++;
            }

            System.out.println();
            System.out.print(i + " " + testIndices[i] + " p1:" + p1[i] +
                             " p2:" + p2[i] + " T:" + gt[testIndices[i]]);
            if (!p1[i].equals(gt[testIndices[i]])) {
                System.out.print(" * ");
            }
            if (!p2[i].equals(gt[testIndices[i]])) {
                System.out.print(" - ");
            }
        }
        System.out.println("\n err1=" + err1 + " p1:" +
                           (100.0 - err1 * 1.0 / (1.0 * testIndices.length) * 100) +
                           "% err2=" + err2 + " p2:" +
                           (100.0 - err2 * 1.0 / (1.0 * testIndices.length) * 100) + " %");

    }


    /**
     * Runs 1000 random test sets of 60 items, classified by one neighbour, and prints the mean
     * error count and percent; a mean of 9 gives 15%.
     */
    public static void t1() throws Exception {

        String in = "./files/zm.m.txt";

        in = "./files/knn_c_15_k_2.txt";
        String gtFile = "./files/gtGREC10.txt";

        String[] gt = getGT(gtFile);
        for (int i = 0; i < gt.length; i++) {
            System.out.println(gt[i] + "");
        }

        double[][] d = getDissimilarityMatrix(in);


        //number of elements
        int len = d.length;

        //number of cross validations
        int CV = 1000;

        int[] errors = new int[CV];
        //validation sample size
        int SS = 60;
        for (int k = 0; k < CV; k++) {
            // 176 is fixed and must not exceed d.length, or getNN rows would be missing.
            int[] testIndices = getRandomIndices(176, SS);
            Arrays.sort(testIndices);

            String[] predictions = getPredictionsK1(d, testIndices, gt);

            for (int i = 0; i < predictions.length; i++) {
                if (!predictions[i].equals(gt[testIndices[i]])) {
                    errors[k]++;
                }
                predictions[i].equals(gt[testIndices[i]]);
            }
        }
        double sum_err = 0;
        for (int i = 0; i < errors.length; i++) {
            sum_err += 1.0 * errors[i];
        }
        double mean_err = sum_err / (1.0 * CV);
        System.out.println(" mean_err=" + mean_err + " percent=" +
                           (mean_err / (1.0 * SS) * 100) + "%");
    }


}
