/*
 * Holds a cluster count paired with its silhouette width; toString joins the two values with a
 * single space.
 */
package rom.RPkg;

public class IntermediarOutput {
	public int numberOfClusters;
	public double silhouetteWidth;
	
	public IntermediarOutput(int numberOfClusters, double silhouetteWidth) {
		this.numberOfClusters=numberOfClusters;
		this.silhouetteWidth=silhouetteWidth;
	}
	public String toString() {
		return this.numberOfClusters+" "+this.silhouetteWidth;
	}
	public static void main(String[] args) {
		
	}	
}
