/*
 * Builds a Swing panel whose slider sets Q on one SrmDocument: the label follows every move, and
 * the document segments again only when the drag ends.
 */
package jp.co.draratro.csl.nielsen.phoenix.srm;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * A slider for the SRM parameter Q; releasing it segments the document again.
 */
public class SrmParameterQControlPanel extends JPanel
{
	public SrmParameterQControlPanel( final SrmDocument document)
	{
		// A Q above 256 puts the knob at 256 while the label still shows the real Q.
		final JSlider slider = new JSlider( 1, 256, Math.min( 256, document.getQ()));
		final JLabel value = new JLabel( "Q = " + document.getQ());
		slider.addChangeListener( e -> {
			value.setText( "Q = " + slider.getValue());
			if( !slider.getValueIsAdjusting())
				try {
					document.setQ( slider.getValue());
				} catch( InterruptedException ex) {
					Thread.currentThread().interrupt();
				}
		});
		setLayout( new FlowLayout());
		add( new JLabel( "Complexity"));
		add( slider);
		add( value);
	}
}
