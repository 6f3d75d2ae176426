package rom.RPkg;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

import rom.Tools;

/**
 * Reads an ARFF file and clusters its numeric attributes into medoids with clara. It writes an
 * ARFF file with the same header and only the rows that are medoids.
 */
public class ClusteringRelabelling {

	  ClusteringRelabelling(String inputarfffile) {
	  	// extract and load the element inside the arff file into an hashtable
		Hashtable Carac = ExtractVecFromArffFile(inputarfffile);
		// for each  vector extract the class that this vector belongs to.
		// for each element of the hashtable, remove the last element these elements is the class.
		ExtractClassFromCarac(Carac);
		// convert our hashtable which contain the different elements into a matrix element.
		double[][] matelement = ExtractMatrixElement(Carac);
		// clustering
		int nbcluster = 60;
		double[][] medoids;
		try {
			medoids = ClaraWrapper.claraDealingWithHerOwnConnectionMedoids(matelement, nbcluster, ClaraWrapper.EUCLIDEAN);
			// recuperation of the ids of these prototypes
			Hashtable idproto_vec = FindIdOfPrototypes(matelement, medoids);
			System.out.print("proto size  "+idproto_vec.size());
			// write the output of arff file. 
			String outpuarffile = ".\\Output\\protorelabellingsymbol.arff";
			// The path is relative to the working directory. If the Output folder is missing, the
			// FileNotFoundException is only printed below.
			WriteArff(idproto_vec, Carac, inputarfffile, outpuarffile);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	  
	private void WriteArff(Hashtable idproto_vec, Hashtable carac, String inputarfffile,
			String outpuarffile) throws FileNotFoundException {	
		// copy the header of the arff files
		PrintStream ps = null;
		ps=new PrintStream(new DataOutputStream(new FileOutputStream(outpuarffile)));
		String[] tabstr = new Tools().ReadTextFile(inputarfffile);
		int flag = 0;
		for(int  i = 0; flag==0 ; i++) {
			if(tabstr[i].indexOf ("@data")!=-1||tabstr[i].indexOf ("@DATA")!=-1){
					// because this is the header
					flag = 1;
			}
			ps.println(tabstr[i]);
		}
		// write each selected element into this file.
		Enumeration en = idproto_vec.elements();
		// Hashtable enumeration order is unspecified, so prototypes are not written in medoid
		// order.
		while (en.hasMoreElements()) {
			
			Integer index = (Integer) en.nextElement();
			// Rows are written from their original string fields, class included.
			String[] vacval = (String[]) carac.get(index);
			for (int j = 0; j < vacval.length; j++) {
				if(j==vacval.length-1) {
					ps.print(vacval[j]);
				} else {
					ps.print(vacval[j]+",");
				}
			}
			// next line 
			ps.println();
		}
		ps.close();
	}
	/**
	 * Maps 0..n-1 to the input row index of each medoid. A medoid with no exactly equal row is
	 * skipped, so the map can hold fewer entries than there are medoids.
	 */
	private Hashtable FindIdOfPrototypes(double[][] matelement, double[][] medoids) {
		Hashtable idproto = new Hashtable();
		for (int i = 0; i <medoids.length; i++) {
			double[] v1 = medoids[i];
			for (int j = 0; j < matelement.length; j++) {
				double[] v2 = matelement[j];
				if(VectorAreEqual(v1,v2)) {
					// store the idprototype
					idproto.put(Integer.valueOf("" + (int) idproto.size()), Integer.valueOf("" + (int) j));
					// Setting j ends the inner loop, so only the first of several equal rows is
					// kept.
					j = matelement.length; // in order to break the second for
				}

			}
		}
		return idproto;
	}
	/**
	 * Compares over v1's length only, with exact double equality.
	 */
	private boolean VectorAreEqual(double[] v1, double[] v2) {
		for (int i = 0; i < v1.length; i++) {
			if(v1[i]!=v2[i]) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Maps each row id to its last field, the class, as a string.
	 */
	private Hashtable ExtractClassFromCarac(Hashtable carac) {
		// we expect that the last element of each vector is its vclass
		// the class is integrated like a  string
		Hashtable couple_id_class = new Hashtable();
		Enumeration en = carac.keys();
		while (en.hasMoreElements()) {
			Integer index = (Integer) en.nextElement();
			String[] component = (String[])carac.get(index);
			couple_id_class.put(index, component[component.length-1]);
		}
		return couple_id_class;
	}	
	/**
	 * Row 0 fixes the width, and every row is assumed to have as many fields. Keys must run from 0
	 * to size-1, which ExtractVecFromArffFile guarantees.
	 */
	private double[][] ExtractMatrixElement(Hashtable carac) {
		// component to perform clustering on it.
		// => reading of each compoent and storing each value in double value
		// take out the class attribute.
		String[] component = (String[]) carac.get(Integer.valueOf("0"));
		double[][] setcarac = new double[carac.size()][component.length - 1];
		
		Enumeration en = carac.keys();
		while (en.hasMoreElements()) {
			Integer index = (Integer) en.nextElement();
			component = (String[]) carac.get(index);
			for (int i = 0; i < component.length-1; i++) {
				String val = component[i];
				double valdouble = (Double.valueOf(val)).doubleValue();
				setcarac[index.intValue()][i] = valdouble;
			}
		}
		return setcarac;
	}

	private Hashtable ExtractVecFromArffFile(String arfffile) {
		Hashtable carac = new Hashtable();
		
		String[] tabstr = new Tools().ReadTextFile(arfffile);
		int flag = 0;
		for(int  i = 0; i < tabstr.length ; i++) {
			if(tabstr[i].indexOf ("@DATA") != -1 || tabstr[i].indexOf ("@data") != -1){
				// sauter la prochaine ligne 
				flag = 1;
				// Moves past the marker line so that it is not stored as a row. The line after it
				// is examined in this same iteration.
				i++;
			}
			// Lines of two characters or fewer, such as blank lines, are not rows.
			if(flag==1&&tabstr[i].length()>2) {
				String[] component = tabstr[i].split(",");
				carac.put(Integer.valueOf("" + (int) carac.size()), component);
			}
		}
		return carac;
	}
	
	public static void main(String[] args) {
		new ClusteringRelabelling(".\\basetrainingsymbol_withoutname.arff");
	}

}
