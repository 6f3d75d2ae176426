package jp.co.draratro.csl.nielsen.phoenix.srm;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * A slider for the bias, in grey levels added to the SRM merging bound; releasing it segments
 * the document again.
 */
public class SrmBiasPanel extends JPanel
{
	public SrmBiasPanel( final SrmDocument document)
	{
		final JSlider slider = new JSlider( 0, 64, (int) Math.round( document.getBias()));
		final JLabel value = new JLabel( "bias = " + slider.getValue());
		slider.addChangeListener( e -> {
			value.setText( "bias = " + slider.getValue());
			if( !slider.getValueIsAdjusting())
				try {
					document.setBias( slider.getValue());
				} catch( InterruptedException ex) {
					Thread.currentThread().interrupt();
				}
		});
		setLayout( new FlowLayout());
		add( new JLabel( "Bias"));
		add( slider);
		add( value);
	}
}
