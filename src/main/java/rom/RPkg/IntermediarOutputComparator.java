package rom.RPkg;

import java.util.Comparator;

/**
 * Orders IntermediarOutput by decreasing silhouette width, so the best clustering comes first.
 */
public class IntermediarOutputComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		return Double.compare(((IntermediarOutput) o2).silhouetteWidth, ((IntermediarOutput) o1).silhouetteWidth);
	}
}
