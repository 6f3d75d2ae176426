package IxviNo;

import java.io.File;

import weka.core.Instances;
import weka.core.converters.ArffSaver;
import weka.filters.Filter;
import weka.filters.unsupervised.instance.Resample;

/**
 * Make database for calibration :
 * 
 * Take one database arff and draw a 50% random sample from it,
 * written to the training file and to the test file.
 *
 */
public class MakeTwoDatabaseFromOneArff {

	/**
	 * Applies one 50% Resample filter to the data twice and writes the results to filetraining and
	 * fileTest.
	 */
	public MakeTwoDatabaseFromOneArff(String arff,String filetraining,String fileTest) throws Exception{
		
		// READ ARFF 
		Instances data=new ReadArff().ArffFileReader(arff);
		
		// take a random sample of half the database
		Resample res=new Resample();

		res.setInputFormat(data);
		// The fixed seed makes every run draw the same sample.
		res.setRandomSeed(100);
		res.setSampleSizePercent(50);
		Instances training= Filter.useFilter(data, res);
		// with the same seed = getting same number with the same index
		res.setInputFormat(data);
		Instances test= Filter.useFilter(data,res);	
		
			// The saver is reused, so instances, file and destination are all reset before the
			// second writeBatch.
			ArffSaver saver = new ArffSaver();
			saver.setInstances(training);
			saver.setFile(new File(filetraining));
			saver.setDestination(new File(filetraining));
			saver.writeBatch();
			
			saver.setInstances(test);
			saver.setFile(new File(fileTest));
			saver.setDestination(new File(fileTest));
			saver.writeBatch();
			
		
	}
	
	public static void main(String[] args) {

	}
	

}
