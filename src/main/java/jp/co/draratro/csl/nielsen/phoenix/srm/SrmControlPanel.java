/*
 * Builds the SRM control panel. It rejects a null document, then stacks a title label, the
 * parameter Q controls and the bias panel north, centre and south in a BorderLayout. Both control
 * panels are given the same document.
 */
package jp.co.draratro.csl.nielsen.phoenix.srm;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * It constructs the controls for the SRM algorithm.
 */
 
public class SrmControlPanel extends JPanel
{
	///////////////////////////////////////////////////////////////////////////
    //
	//							CONSTRUCTORS
	//
	///////////////////////////////////////////////////////////////////////////



	/**
	 * Constructor
	 */
	public SrmControlPanel( SrmDocument document) 
		throws NullPointerException
	{
		// sanity check
		if( document == null) 
			throw new NullPointerException();

		JLabel 	title =	new SrmTitleLabel();
		JPanel 	controlPanel = new SrmParameterQControlPanel( document);
		JPanel	biasPanel = new SrmBiasPanel( document);
		
		setLayout( new BorderLayout());
		// The string form of add passes "North", "Center" and "South" to the BorderLayout as
		// constraints.
		add( "North", title);
		add( "Center", controlPanel);	
		add( "South", biasPanel);
	}

}
