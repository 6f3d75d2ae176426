/*
 * Applies Weka attribute selection to ARFF files read through ReadArff, writes the reduced data to
 * a second file and returns it. Each selection pairs an evaluator with a search in the supervised
 * AttributeSelection filter: CFS with backward greedy search, OneR ranking, a genetic search
 * scored with SMO, and principal components. KeepSelectedIndices keeps attributes by index, and
 * RemoveSelectedIndices builds that index list by comparing attribute names.
 */
package IxviNo;

import java.io.File;

import weka.attributeSelection.CfsSubsetEval;
import weka.attributeSelection.ClassifierSubsetEval;
import weka.attributeSelection.GeneticSearch;
import weka.attributeSelection.GreedyStepwise;
import weka.attributeSelection.OneRAttributeEval;
import weka.attributeSelection.PrincipalComponents;
import weka.attributeSelection.Ranker;
import weka.classifiers.functions.SMO;
import weka.core.Instances;
import weka.core.converters.ArffSaver;
import weka.filters.Filter;
import weka.filters.supervised.attribute.AttributeSelection;
import weka.filters.unsupervised.attribute.Remove;

public class WekaFeatureSelection {

	public static void main(String[] args) {}

	public Instances CfsSelection(String arff,String outarff) throws Exception{
		
		Instances data=new ReadArff().ArffFileReader(arff);
		AttributeSelection filter = new AttributeSelection();
		CfsSubsetEval eval = new CfsSubsetEval();
		GreedyStepwise search = new GreedyStepwise();
		// Backward search starts from the full attribute set and removes attributes from it.
		search.setSearchBackwards(true);
		filter.setEvaluator(eval);
		filter.setSearch(search);
		filter.setInputFormat(data);
		Instances newData = Filter.useFilter(data, filter);
		
		ArffSaver saver = new ArffSaver();
		saver.setInstances(newData);
		saver.setFile(new File(outarff));
		saver.setDestination(new File(outarff));
		saver.writeBatch();

		return newData;
		
	}
	
	public Instances OneRSelection(String arff,String outarff) throws Exception{
		
		Instances data=new ReadArff().ArffFileReader(arff);
		AttributeSelection filter = new AttributeSelection();
		OneRAttributeEval eval = new OneRAttributeEval(); 
		// Ranker orders the attributes by their OneR score, best first, with the class placed
		// last.
		Ranker search = new Ranker(); 
		
		filter.setEvaluator(eval);
		filter.setSearch(search);
		filter.setInputFormat(data);
		Instances newData = Filter.useFilter(data, filter);
		Instances inst=newData;
		// Remove drops positions 3 up to the one before the class, leaving the three top-ranked
		// attributes and the class. Example: 10 attributes give an array of 6 holding 3..8,
		// keeping 0, 1, 2 and 9. Fewer than four attributes make the array size negative.
		int[] tabindices=new int[newData.numAttributes()-4];
		for(int j=3;j<newData.numAttributes()-1;j++){
				tabindices[j-3]=j;
		}
		Remove remove = new Remove();
		remove.setAttributeIndicesArray(tabindices);
		remove.setInvertSelection(new Boolean(false));
		remove.setInputFormat(inst);

		Instances instNew=Filter.useFilter(inst,remove);
		// save ARFF
		new WriteArff().ArffWriter(instNew, outarff);
		return instNew;
		
	}
	

	public Instances GeneticSelection(String arff,String outarff) throws Exception{
		
		Instances data=new ReadArff().ArffFileReader(arff);
		AttributeSelection filter = new AttributeSelection();
		ClassifierSubsetEval eval = new ClassifierSubsetEval(); 
		// Each candidate subset is scored by how well an SMO built on only those attributes
		// classifies.
		eval.setClassifier(new SMO());
		GeneticSearch search = new GeneticSearch(); 
		
		filter.setEvaluator(eval);
		filter.setSearch(search);
		filter.setInputFormat(data);
		Instances newData = Filter.useFilter(data, filter);
		Instances instNew=newData;
		
		new WriteArff().ArffWriter(instNew, outarff);
		
		return instNew;
		
	}
	
	public Instances PCASelection(String arff,String outarff) throws Exception{
		
		Instances data=new ReadArff().ArffFileReader(arff);
		AttributeSelection filter = new AttributeSelection();
		// The output holds principal components in place of the original attributes, plus the
		// class.
		PrincipalComponents eval = new PrincipalComponents(); 
		Ranker search = new Ranker(); 
		
		filter.setEvaluator(eval);
		filter.setSearch(search);
		filter.setInputFormat(data);
		Instances newData = Filter.useFilter(data, filter);
		Instances instNew=newData;
		
		new WriteArff().ArffWriter(instNew, outarff);
		
		return instNew;
	}
	
	public Instances KeepSelectedIndices(Instances data,int[] indices) throws Exception{

		 // keep only the given attributes
		 Instances inst=data;
		 Remove remove = new Remove();
		 remove.setAttributeIndicesArray(indices);
		 // Inverted selection keeps the listed indices and removes all others.
		 remove.setInvertSelection(new Boolean(true));
		 remove.setInputFormat(inst);

		 Instances instNew=Filter.useFilter(inst,remove);
		
		return instNew;
		
		
		
	
	}

	/**
	 * Lists the positions from 1 onward whose names do not appear in selecteddata, and keeps
	 * those. Unfilled slots of tabindices stay 0, and at least one slot is never filled, so
	 * attribute 0 is always kept too.
	 */
	public Instances RemoveSelectedIndices(String arfftest,Instances selecteddata) throws Exception{

		 Instances testdata=new ReadArff().ArffFileReader(arfftest);
		 int[] tabindices=new int[testdata.numAttributes()];
			
		 int count=0;
		 for(int j=1;j<testdata.numAttributes();j++){
			 	selecteddata.attribute(1);
			 	System.out.print(testdata.attribute(j));
			 	// Matching is by name; attribute(String) returns null when no attribute has that
			 	// name.
			 	if(selecteddata.attribute(testdata.attribute(j).name())==null){
		 			tabindices[count]=j;
		 			count++;
			 	}
		 	}
		 
		return KeepSelectedIndices(testdata, tabindices);

		
	
	}
	

}
