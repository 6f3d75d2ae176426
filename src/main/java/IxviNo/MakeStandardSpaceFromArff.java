/*
 * Splits an ARFF file into several files, each keeping three consecutive attributes plus the
 * class, named ./Output/stdspace0.arff, stdspace1.arff and onward. For each window the loop lists
 * every non-class attribute outside it and has Remove drop them. The block after the loop keeps
 * the last three attributes before the class.
 */
package IxviNo;

import java.io.File;

import weka.core.Instances;
import weka.core.converters.ArffSaver;
import weka.filters.Filter;
import weka.filters.unsupervised.attribute.Remove;

public class MakeStandardSpaceFromArff {

	public MakeStandardSpaceFromArff(String inputarff) throws Exception {


		Instances input=new ReadArff().ArffFileReader(inputarff);
		Instances inst=input;
		int indexstart=0;
		int indexend=input.numAttributes()-1;
		int index=0;
		// With 25 attributes i runs 0,3,...,18, so seven files hold attributes 0-2 through 18-20,
		// and the final block writes stdspace7.
		for(int i=0;i<input.numAttributes()-4;i=i+3){
			
			indexstart=i;
			indexend=i+3;
			// Sized for all non-class attributes except the three kept, which the j loop fills
			// exactly.
			int tabindices[]=new int[input.numAttributes()-4];
			int count=0;
			for(int j=0;j<input.numAttributes()-1;j++){
				if(j<indexstart){
					tabindices[count]=j;
					count++;
				}
				if(j>=indexend){
					tabindices[count]=j;
					count++;
				}
			}
			
			Remove remove = new Remove();
			remove.setAttributeIndicesArray(tabindices);
			remove.setInvertSelection(new Boolean(false));
			remove.setInputFormat(inst);

			Instances instNew=Filter.useFilter(inst,remove);


			String outarff="./Output/stdspace"+index+".arff";
			index++;
			// save ARFF
			new WriteArff().ArffWriter(instNew,outarff);
		}
		
		indexstart=input.numAttributes()-4;
		indexend=input.numAttributes()-1;
		
		// This list removes every attribute before the last three. With 25 attributes, attributes
		// 21-23 and the class at 24 remain.
		int[] tabindices=new int[indexstart];
		for(int j=0;j<indexstart;j++){
			tabindices[j]=j;
		}
		
		Remove remove = new Remove();
		remove.setAttributeIndicesArray(tabindices);
		remove.setInvertSelection(new Boolean(false));
		remove.setInputFormat(inst);

		Instances instNew=Filter.useFilter(inst,remove);


		String outarff="./Output/stdspace"+index+".arff";
		index++;
		// save ARFF
		ArffSaver saver = new ArffSaver();
		saver.setInstances(instNew);
		saver.setFile(new File(outarff));
		saver.setDestination(new File(outarff));
		saver.writeBatch();
	}
	
	public static void main(String[] args) {

	}

}
