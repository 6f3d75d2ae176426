package rom;

/** Cette classe permet de faire correspondre a une valeur (par exemple une proba.) un index donné quelconque 
 * 
 *
 */
public class Pair implements Comparable {
  double index;
  double dist;

  public Pair(double i, double d) {
    index =i;
    dist =d;
  }

  public double getIndex(){
  	return index;
  }
  
  public double getdist(){
  	return dist;
  }

  /**
   * Orders by ascending dist and ignores index. A NaN dist compares as greater than any other dist.
   */
  public int compareTo(Object o) {
	double nombre1 = ((Pair) o).getdist();
	double nombre2 = this.getdist();
    if (Double.compare(nombre1, nombre2) > 0) {
      return -1;
    } else if (Double.compare(nombre1, nombre2) == 0){
      return 0;
    } else {
      return 1;
    }
  }
  public static void main(String[] args) {
  }
}
