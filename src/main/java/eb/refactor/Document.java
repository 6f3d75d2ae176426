package eb.refactor;

/**
 * a class representing a document.
 * A document is composed by a set of connected components(CC).
 * A CC is represented as a set of features.
 *
 * A document is thus described as a set of feature vectors, a MATRIX.
 *
 *
 * see {@link CCClusteringR} and {@link DocumentRepresentationUtil} for a view
 * on creating Document objects
 *
 */
public class Document {

    /**
     * Both values are held as double because they are copied straight from the numeric table.
     */
    public double id;
    public double numberOfConnectedComponents;

    //the units of interest: observations(ccCaracs)
    //the actual representation: VECTORS OF VALUES.
    public double[][] ccCaracs;

    //coordinates for CC
    public double[][] gCoords;

    //ADJACENCY matrices for different graphs
    //representing the same object: document
    private double[][] knnAdia;
    private double[][] knn_OR_Adia;
    private double[][] delaunayAdia;
    private double[][] mstAdia;

    public String FileName;

    public Document(double id, double numberOfConnectedComponents,
                    double[][] ccCaracs) {
        this.id = id;
        this.numberOfConnectedComponents = numberOfConnectedComponents;
        // The array is kept by reference. Later changes made through the caller's array show up
        // here.
        this.ccCaracs = ccCaracs;
    }

    public Document(double id, double numberOfConnectedComponents,
                    double[][] ccCaracs, double[][] gCoords) {
        this.id = id;
        this.numberOfConnectedComponents = numberOfConnectedComponents;
        this.ccCaracs = ccCaracs;
        this.gCoords = gCoords;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("\nid =" + id);
        sb.append("\nnumber of connected components (black and white) =" +
                  numberOfConnectedComponents);
        for (int i = 0; i < ccCaracs.length; i++) {
            sb.append("\n");
            // Prints the first 10 columns and then the last one, so rows with fewer than 10
            // columns throw. The last index is taken from row 0, so all rows must share its width.
            for (int j = 0; j < 10; j++) {
                sb.append(" " + ccCaracs[i][j]);
            }
            sb.append(" ... ");
            sb.append(" " + ccCaracs[i][ccCaracs[0].length - 1]);
        }
        return sb.toString();
    }

    public static void main(String[] s) {

    }


}
