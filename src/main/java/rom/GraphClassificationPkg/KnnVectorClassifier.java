/*
 * Runs a nearest-neighbour test on two ARFF files: each data row is read as comma-separated fields
 * whose last field is the class label, and the numeric fields become matrix rows. The constructor
 * compares every test row with every training row, rejects a test row when even its best distance
 * exceeds 0.9, and otherwise counts whether the best row's label matches. It prints the correct,
 * rejected and wrong fractions in that order. FindIdOfPrototypes and WriteArff map medoid vectors
 * back to row ids and copy those rows under an existing ARFF header.
 */
package rom.GraphClassificationPkg;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

import rom.Distance;

public class KnnVectorClassifier {

	private double RejectThreshold;
	KnnVectorClassifier(String trainingset, String testset)
	{
		//extract vectors of training
		Hashtable Caractraining = ExtractVecFromArffFile(trainingset);
		Hashtable couple_id_class_training = ExtractClassFromCarac(Caractraining);
		double[][] matelement_training = ExtractMatrixElement(Caractraining);
		
		//extract vectors of test
		Hashtable Caractest = ExtractVecFromArffFile(testset);
		Hashtable couple_id_class_test = ExtractClassFromCarac(Caractest);
		double[][] matelement_test = ExtractMatrixElement(Caractest);
		
		// The counters are doubles so that the printed ratios are fractions; with no test rows,
		// nbtest is 0 and the ratios print as NaN.
		double nbtest= matelement_test.length;
		
		// counters of the classification results
		double Reject=0;
		double error=0;
		double wellclassif=0;
		
		RejectThreshold=0.9;
		
		for(int i=0;i<matelement_test.length;i++)
		{
			double[] v1=matelement_test[i];
			
			double[] vecdist = new double[matelement_training.length];
			int[] vecindex = new int[matelement_training.length];
			
			String Classe=(String) couple_id_class_test.get(new Integer(i+""));
			System.out.println(Classe);
			for(int j=0;j<matelement_training.length;j++)
			{
				
				double[] v2=matelement_training[j];
				vecdist[j]=new Distance().DistBetweenVectNorma(v1, v2);
				vecindex[j]=j;
			}
			
			// After sorting, entry 0 and its paired index are the ones checked against the
			// threshold and used for the label, so only a single neighbour decides.
			new rom.Tools().sort_vec_modif_param(vecdist, vecindex);
			// For example, a best distance of 0.95 counts as a reject, while 0.9 exactly still
			// gets classified.
			if(vecdist[0]>RejectThreshold)
				Reject=Reject+1;
			else
			{
				int index=vecindex[0];
				String Classe1=(String) couple_id_class_training.get(new Integer(index+""));
				System.out.println(Classe1);
				if(Classe.equals(Classe1))
					wellclassif=wellclassif+1;
				else
					error=error+1;
			}
		}
		
		System.out.println(wellclassif/nbtest);
		System.out.println(Reject/nbtest);
		System.out.println(error/nbtest);
	}
	private void WriteArff(Hashtable idproto_vec, Hashtable carac, String inputarfffile, String outpuarffile) throws FileNotFoundException
	{
		PrintStream ps = null;
		ps = new PrintStream(new DataOutputStream(new FileOutputStream(outpuarffile)));
		String[] tabstr= new rom.Tools().ReadTextFile(inputarfffile);
		
		int flag=0;
		int i=0;
		// The header is copied up to and including the first line that contains "@data" or
		// "@DATA"; that line must exist or the index runs past the array.
		while(flag==0)
		{
			if(tabstr[i].indexOf("@data")!=-1 || tabstr[i].indexOf("@DATA")!=-1)
				flag=1;
			ps.println(tabstr[i]);
			i++;
		}
		// The table's values, not its keys, are the row ids into carac, so each selected row is
		// written once per value, with its fields joined by commas.
		Enumeration en=idproto_vec.elements();
		while(en.hasMoreElements())
		{
			Integer index =(Integer) en.nextElement();
			String[] vacval=(String[]) carac.get(index);
			
			for(int j=0;j<vacval.length;j++)
			{
				if(j==vacval.length-1)
					ps.print(vacval[j]);
				else
					ps.print(vacval[j] +",");
			}
			ps.println();
		}
	}
	private Hashtable FindIdOfPrototypes(double[][] matelement, double[][] medoids) 
	{
		Hashtable idproto = new Hashtable();
		for(int i=0;i<medoids.length;i++)
		{
			double[] v1=medoids[i];
			// Setting j to the length ends the inner loop at the first exactly equal row; a medoid
			// with no equal row adds nothing, so keys stay consecutive but can be fewer than the
			// medoids.
			for(int j=0;j<matelement.length;j++)
			{
				double[] v2=matelement[j];
				if(VectorAreEqual(v1,v2))
				{
					idproto.put(new Integer(idproto.size()+""), new Integer(j+""));
					j=matelement.length;
				}
			}
		}
		return idproto;
	}
	private boolean VectorAreEqual(double[] v1, double[] v2) {
		// Only v1.length positions are compared, using exact double equality.
		for(int i=0;i<v1.length;i++)
		{
			if(v1[i]!=v2[i])
				return false;
		}
		return true;
	}
	private Hashtable ExtractClassFromCarac(Hashtable carac) {
		Hashtable couple_id_class = new Hashtable();
		Enumeration en = carac.keys();
		while(en.hasMoreElements())
		{
			Integer index = (Integer) en.nextElement();
			String[] component = (String[]) carac.get(index);
			
			couple_id_class.put(index, component[component.length-1]);
		}
		return couple_id_class;
	}
	private double[][] ExtractMatrixElement(Hashtable carac) {

		// Row 0 sets the matrix width, so key 0 must exist; an empty data section leaves component
		// null here.
		String[] component = (String[]) carac.get(new Integer("0"));
		
		double[][] setcarac= new double[carac.size()][component.length];
		
		Enumeration en = carac.keys();
		while(en.hasMoreElements())
		{
			Integer index = (Integer) en.nextElement();
			component = (String[]) carac.get(index);
			// Fields 1 through length-2 are copied, skipping the first field and the class label.
			// For a row "a,0.5,0.7,X" the width is 4, columns 0 and 1 get 0.5 and 0.7, and columns
			// 2 and 3 stay 0.
			for(int i=0;i<component.length-2;i++)
			{
				String val=component[i+1];
				double valdouble=new Double(val).doubleValue();
				setcarac[index.intValue()][i]=valdouble;
			}
		}
		
		return setcarac;
	}
	private Hashtable ExtractVecFromArffFile(String arfffile) 
	{
		Hashtable carac =  new Hashtable();
		String[] tabstr= new rom.Tools().ReadTextFile(arfffile);
		
		int flag=0;
		for(int i=0; i<tabstr.length;i++)
		{
			if(tabstr[i].indexOf("@DATA")!=-1 || tabstr[i].indexOf("@data")!=-1)
			{
				flag=1;
				// The index is moved past the "@data" line so that the marker itself is never
				// split; lines of two characters or fewer, such as blank lines, are skipped.
				i=i+1;
			}
				
			
			if(flag==1 && tabstr[i].length()>2)
			{
					String[] component = tabstr[i].split(",");
					// Rows are keyed 0, 1, 2 in file order, which ExtractMatrixElement uses
					// directly as matrix row indices.
					carac.put(new Integer(carac.size()+""), component);
			}	
		}
		return carac;
	}
	
	public static void main(String[] args) 
	{
		String trainingset=".\\datareject\\basetrainingsymbolprobing.arff";
		String testset=".\\datareject\\protorelabelling_10_symbola.arff";
		
		// The testset variable is passed as the first argument, so that file becomes the reference
		// set and trainingset becomes the one classified.
		new KnnVectorClassifier(testset,trainingset);
	}

}
