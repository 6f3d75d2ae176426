/*
 * Stores the learning parameters and runs a LearningStage on a background thread. nbword is parsed
 * to kcluster in the constructor, so non-numeric text throws NumberFormatException on the caller's
 * thread before the thread starts.
 */
package PriroMex;

import MelbeVio.LearningStage;

import javax.swing.JProgressBar;
import javax.swing.JTextArea;

public class LearningStageThread extends Thread {
	private String dir;
	private String method;
	private int kcluster;
	private JTextArea textArea;
	private JProgressBar progressBar;
	private String BoW_or_Graph;
	
	public LearningStageThread(String dir, String method, String nbword, JTextArea textArea, JProgressBar progressBar, String BoW_or_Graph) {
		this.dir = dir;
		this.method = method;
		this.kcluster = Integer.parseInt(nbword);
		this.textArea = textArea;
		this.progressBar = progressBar;
		this.BoW_or_Graph = BoW_or_Graph;
	}
	public void run() {
		new LearningStage(dir, method, kcluster, textArea, progressBar, BoW_or_Graph );
	}

	/**
	 * 
	 * @param args
	 *            the arguments
	 */
	public static void main(String[] args) {

	}

}
