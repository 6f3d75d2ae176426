package eb.refactor;

import javax.swing.JProgressBar;
import javax.swing.JTextArea;

/**
 * Builds graphs from directories of symbol images
 * using a DocumentGraphsFactory.
 */
public class SymbolToGraph {

    /**
     *
     *
     * @param rootDirectory: root directory passed to the factory
     */
    public SymbolToGraph(String rootDirectory,
			 JProgressBar jProgressBar,
			 JTextArea jTextArea) throws Exception {


	//creating a factory
	DocumentGraphsFactory factory=new DocumentGraphsFactory();
	// All the work happens in the constructor. The progress bar and text area are handed on to the
	// factory.
	factory.RomSymBolToGraph(rootDirectory,jProgressBar,jTextArea);

    }

    public static void main(String[] s){

    }


}
