/*
 * Runs Weka classifiers on ARFF data and returns error rates or labelled copies. Some methods
 * estimate error by cross-validation on one set: IB1 with 5 folds, SMO and J48 with 2, each using
 * a generator seeded with 1. Others train on one file and score another. Several label a test file
 * with predictions, optionally moving low-confidence rows to a reject class. The labelling methods
 * change only a copy of the test set, which they return or write.
 */
package IxviNo;

import java.util.Hashtable;

import weka.classifiers.Evaluation;
import weka.classifiers.functions.SMO;
import weka.classifiers.lazy.IB1;
import weka.classifiers.lazy.IBk;
import weka.classifiers.trees.J48;
import weka.core.Instances;

public class WekaClassifier {
	
	public static void main(String[] args) {
	}
	
	// Don't forget to add try catch at the final application
	public double Kppv(String training) throws Exception{
		
		Instances traningarff=new ReadArff().ArffFileReader(training);
		
		// IB1 is one nearest neighbour. crossValidateModel trains fresh copies on each fold, so
		// the model built just before is not the one scored. errorRate is the share of
		// misclassified rows over all folds.
		IB1 kppv = new IB1();
		kppv.buildClassifier(traningarff);
		Evaluation eval = new Evaluation(traningarff);
		// 5-fold-cross-validation
		eval.crossValidateModel(kppv, traningarff, 5, traningarff.getRandomNumberGenerator(1));
		return eval.errorRate();
		
	}
	
	// Don't forget to add try catch at the final application
		public double SVM(String training) throws Exception{
			
			SMO SVM=new SMO();
			Instances traningarff=new ReadArff().ArffFileReader(training);
			SVM.buildClassifier(traningarff);
			Evaluation eval =new Evaluation(traningarff);
			// Two folds: each half is scored by a model trained on the other half.
			eval.crossValidateModel(SVM, traningarff,2, traningarff.getRandomNumberGenerator(1));
			return eval.errorRate();
			
			
		}
	
	public double tree_J48(String training) throws Exception{
        J48 tree = new J48();
		Instances traningarff=new ReadArff().ArffFileReader(training);
		tree.buildClassifier(traningarff);
		Evaluation eval =new Evaluation(traningarff);
		eval.crossValidateModel(tree, traningarff,2, traningarff.getRandomNumberGenerator(1));
		return eval.errorRate();
	}
	
	public double SVM(Instances traningarff) throws Exception{
		Instances newdata=traningarff;
		SMO SVM=new SMO();
		SVM.buildClassifier(newdata);
		Evaluation eval =new Evaluation(newdata);
		eval.crossValidateModel(SVM, newdata,2, newdata.getRandomNumberGenerator(1));
		return eval.errorRate();
		
		
	}
	public double tree_J48(Instances traningarff) throws Exception{
		Instances newdata=traningarff;
	    J48 tree = new J48();
		tree.buildClassifier(newdata);
		Evaluation eval =new Evaluation(newdata);
		eval.crossValidateModel(tree, newdata,2, newdata.getRandomNumberGenerator(1));
		return eval.errorRate();
	}
	

	
	/** IB1 (1-NN) trained on one file and evaluated on the other. */
	public Evaluation IB1(String training,String test ) throws Exception{
		IB1 kppv = new IB1();
		Instances traningarff=new ReadArff().ArffFileReader(training);
		Instances testarff=new ReadArff().ArffFileReader(test);
		kppv.buildClassifier(traningarff);
		// The test file must have the same attributes as the training file. The whole Evaluation
		// is returned, so callers can read more than the error rate.
		Evaluation eval =new Evaluation(traningarff);
		eval.evaluateModel(kppv, testarff);
		return eval;
	}
	
	/** Error rate of IB1 (1-NN) trained on one file and evaluated on the other. */
	public double OneNN(String training,String test ) throws Exception{
		return IB1(training, test).errorRate();
	}
	
	public double SVM(String training,String test ) throws Exception{
		SMO SVM=new SMO();
		Instances traningarff=new ReadArff().ArffFileReader(training);
		Instances testarff=new ReadArff().ArffFileReader(test);
		SVM.buildClassifier(traningarff);
		// Only the test rows are scored, and the Evaluation takes its class priors from the test
		// set.
		Evaluation eval =new Evaluation(testarff);
		eval.evaluateModel(SVM, testarff);
		
		return eval.errorRate();
		
		
	}
	
/**
 * Predicts a class for each test row, writes the test rows with their predicted labels to
 * OutputArfflabeled, and returns 0 whatever the accuracy.
 */
public double SVM(String training,String test,String OutputArfflabeled ) throws Exception{
	SMO SVM=new SMO();
	Instances traningarff=new ReadArff().ArffFileReader(training);
	Instances testarff=new ReadArff().ArffFileReader(test);
	SVM.buildClassifier(traningarff);
	Evaluation eval =new Evaluation(testarff);

	Instances unlabeled = new Instances(testarff);
	Instances labeled = new Instances(unlabeled);
	Hashtable tablab=new Hashtable();
	for(int i=0;i<unlabeled.numInstances();i++){
		// classifyInstance returns the index of the predicted class value, and
		// classAttributeNames()[index] turns it into the name that is stored.
		double clsLabel=SVM.classifyInstance(unlabeled.instance(i));
		tablab.put(""+clsLabel, "");
		labeled.instance(i).setClassValue(SVM.classAttributeNames()[(int)clsLabel]);
	}

	new WriteArff().ArffWriter(labeled, OutputArfflabeled);
	
	return 0;
}




/**
 * Uses an SMO the caller has already built on data with the same attributes. If setting a label
 * throws, the catch discards the error and the row keeps the class it had in the file.
 */
public Instances SVM(SMO SVM,String test ) throws Exception{
	
	Instances testarff=new ReadArff().ArffFileReader(test);

	Evaluation eval =new Evaluation(testarff);

	Instances unlabeled = new Instances(testarff);
	Instances labeled = new Instances(unlabeled);
	Hashtable tablab=new Hashtable();
	for(int i=0;i<unlabeled.numInstances();i++){
	
		double clsLabel=SVM.classifyInstance(unlabeled.instance(i));
		tablab.put(""+clsLabel, "");
		try{
			labeled.instance(i).setClassValue(SVM.classAttributeNames()[(int)clsLabel]);
		}
		catch(Exception e){
			
		}
		
		
	}

		return labeled;
	}



/**
 * Example: with th 0.6, a row whose top probability is 0.5 is moved. With fewer than four class
 * values the index 3 lookup throws, and the row keeps the predicted label already set.
 */
public Instances SVM(SMO SVM,String test,double th,String rejectclass ) throws Exception{
	
	Instances testarff=new ReadArff().ArffFileReader(test);

	Instances unlabeled = new Instances(testarff);
	Instances labeled = new Instances(unlabeled);
	
	for(int i=0;i<unlabeled.numInstances();i++){
	
		double clsLabel=SVM.classifyInstance(unlabeled.instance(i));
		try{
		
		labeled.instance(i).setClassValue(SVM.classAttributeNames()[(int)clsLabel]);
		// predictions below the threshold go to the class at index 3
		if(SVM.distributionForInstance(labeled.instance(i))[(int)clsLabel]<th)
			labeled.instance(i).setClassValue(SVM.classAttributeNames()[3]);
		}
		catch(Exception e){
		
		}
	}

		return labeled;
	}


/**
 * setKNN changes the caller's IBk, and that change stays after return; the model must already be
 * built.
 */
public Instances IBk(IBk iBk,int k,String test,double th,String rejectclass ) throws Exception{
	
	Instances testarff=new ReadArff().ArffFileReader(test);
	iBk.setKNN(k);

	Instances unlabeled = new Instances(testarff);
	Instances labeled = new Instances(unlabeled);
	
	for(int i=0;i<unlabeled.numInstances();i++){
	
		double clsLabel=iBk.classifyInstance(unlabeled.instance(i));
		try{
		
		// The label is set by value index. Example: with classes a, b and reject, distribution
		// 0.4, 0.35, 0.25 and th 0.5, the row gets index 2, reject.
		labeled.instance(i).setClassValue(clsLabel);
		// predictions below the threshold go to the last class
		if(iBk.distributionForInstance(labeled.instance(i))[(int)clsLabel]<th)
			labeled.instance(i).setClassValue((int)iBk.distributionForInstance(labeled.instance(i)).length-1);
			
		}
		catch(Exception e){
		
		}
	}

		return labeled;
	}

public double SVM(Instances traningarff, Instances testarff ) throws Exception{
	SMO SVM=new SMO();
	SVM.buildClassifier(traningarff);
	Evaluation eval =new Evaluation(testarff);
	eval.evaluateModel(SVM, testarff);
	return eval.errorRate();
	}
}
