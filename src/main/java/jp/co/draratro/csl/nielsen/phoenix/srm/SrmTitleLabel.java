package jp.co.draratro.csl.nielsen.phoenix.srm;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * It represents the title for an SRM.
 */
 
public class SrmTitleLabel extends JLabel
{
	///////////////////////////////////////////////////////////////////////////
    //
	//						DATA MEMBERS
	//
	///////////////////////////////////////////////////////////////////////////

	/**
	 * The name of the algo
	 */
	private static final String	TITLE = "SRMbj - Statistical Region Merging with bias in Java by J. Doe and M. Roe";

	/**
	 * The font to use for the title
	 */
	private static final Font	TITLE_FONT = new Font( "Helvetica", Font.BOLD, 18);

	///////////////////////////////////////////////////////////////////////////
    //
	//							CONSTRUCTOR
	//
	///////////////////////////////////////////////////////////////////////////



	/**
	 * Default Constructor 
	 */
	public SrmTitleLabel() 
	{
		// CENTER is the inherited SwingConstants value and centres the text horizontally. If
		// Helvetica is missing, AWT substitutes a default font.
		super( TITLE, CENTER);
		setFont( TITLE_FONT);
	}

}
