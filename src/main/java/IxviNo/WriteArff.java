package IxviNo;

import java.io.File;

import weka.core.Instances;
import weka.core.converters.ArffSaver;

public class WriteArff {

	/** Saves the instances in an ARFF file, making its folder first. */
	public void ArffWriter(Instances data, String ArffFileName) throws Exception
	{
	new rom.Tools().MakeDirectoryForFile(ArffFileName);
	ArffSaver saver = new ArffSaver();
	saver.setInstances(data);
	saver.setFile(new File(ArffFileName));
	saver.setDestination(new File(ArffFileName));
	saver.writeBatch();
	}

}
