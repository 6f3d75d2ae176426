/*
 * Reads a whole ARFF file into Weka Instances and marks the last attribute as the class;
 * try-with-resources closes the reader even when parsing throws.
 */
package IxviNo;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import weka.core.Instances;

public class ReadArff {

	public Instances ArffFileReader(String ArffFileName) throws FileNotFoundException, IOException
	{
	Instances data;
	try (BufferedReader reader = new BufferedReader(new FileReader(ArffFileName))) {
		data = new Instances(reader);
	}
	
	// set the class Index - the index of the dependent variable
	data.setClassIndex(data.numAttributes() - 1);
	
	return data;
	}

	public static void main(String[] args) {
		
	}

}
