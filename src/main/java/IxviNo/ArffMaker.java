/*
 * Writes a numeric table as an ARFF text file at out, all inside the constructors: a relation
 * line, one numeric attribute per column named by its column index, a nominal class attribute,
 * then one comma-separated line per row ending in that row's class. The first constructor makes
 * each row its own class, while the other two take one label per row from arrays or lists. Columns
 * are counted from the first row, so every row needs at least that many values, and an empty table
 * fails on that first lookup.
 */
package IxviNo;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Hashtable;

public class ArffMaker {

	
	public ArffMaker(double[][] vals,String out){
		
		try {
		
			PrintStream ps=new PrintStream(new DataOutputStream (new FileOutputStream(out)));
			ps.println("@relation DataCluster");
			
			for(int i=0;i<vals[0].length;i++){
				ps.println("@attribute "+i+" numeric");
				
			}
			
			ps.print("@attribute class {");
			for(int i=0;i<vals.length;i++){
				// The last value closes the brace and ends the line, so a single row gives class
				// {0}.
				if(i<vals.length-1){
					ps.print(i+",");
				}
				else{
					ps.println(i+"}");
				}
			}
		
			ps.println("@data");
			
			for(int i=0;i<vals.length;i++){
				for(int j=0;j<vals[0].length;j++){
					ps.print(vals[i][j]+",");
				}
				ps.println(i);
			}
			
			ps.close();
			
			
		} catch (FileNotFoundException e) {
			// The exception is printed and rethrown unchecked, so the caller learns that no file
			// was written.
			e.printStackTrace();
			throw new UncheckedIOException(e);
		}
				
	}
	
	
/**
 * classes[i] labels row i, so classes needs an entry for every row of vals.
 */
public ArffMaker(double[][] vals,String[] classes,String out){
		
		try {
		
			PrintStream ps=new PrintStream(new DataOutputStream (new FileOutputStream(out)));
			ps.println("@relation DataClassification");
			
			for(int i=0;i<vals[0].length;i++){
				ps.println("@attribute "+i+" numeric");
				
			}
			
			// Hashtable keys drop repeated labels, so labels a, b, a declare two values; the key
			// order follows hashing, not first appearance.
			Hashtable<String,String> classess=new Hashtable<String,String>();
			for(int i=0;i<classes.length;i++){
				classess.put(classes[i], "");
			}
			ArrayList<String> array=new ArrayList<String>(classess.keySet());
			
			
			ps.print("@attribute class {");
			for(int i=0;i<array.size();i++){
				if(i<array.size()-1){
					ps.print(array.get(i)+",");
				}
				else{
					ps.println(array.get(i)+"}");
				}
			}
		
			ps.println("@data");
			
			for(int i=0;i<vals.length;i++){
				for(int j=0;j<vals[0].length;j++){
					ps.print(vals[i][j]+",");
				}
				ps.println(classes[i]);
			}
			
			ps.close();
			
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new UncheckedIOException(e);
		}
				
	}
	
public ArffMaker(ArrayList<double[]> vals,ArrayList<String> classes,String out){
	
	try {
	
		PrintStream ps=new PrintStream(new DataOutputStream (new FileOutputStream(out)));
		ps.println("@relation DataClassification");
		
		for(int i=0;i<vals.get(0).length;i++){
			ps.println("@attribute "+i+" numeric");
			
		}
		
		Hashtable<String,String> classessType=new Hashtable<String,String>();
		for(int i=0;i<classes.size();i++){
			classessType.put(classes.get(i), "");
		}
		ArrayList<String> array=new ArrayList<String>(classessType.keySet());
		
		
		ps.print("@attribute class {");
		for(int i=0;i<array.size();i++){
			if(i<array.size()-1){
				ps.print(array.get(i)+",");
			}
			else{
				ps.println(array.get(i)+"}");
			}
		}
	
		ps.println("@data");
		
		for(int i=0;i<vals.size();i++){
			for(int j=0;j<vals.get(0).length;j++){
				ps.print(vals.get(i)[j]+",");
			}
			ps.println(classes.get(i));
		}
		
		ps.close();
		
		
	} catch (FileNotFoundException e) {
		e.printStackTrace();
		throw new UncheckedIOException(e);
	}
			
}

	public static void main(String[] args) {

	}

}
