/*
 * Whenever the SVG box's model changes while the box is selected, appends a viewer hint to the SMR
 * log and clears the Image box. ChangeListeners also fire on rollover and press.
 */
package PriroMex;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SvgHintListener implements ChangeListener {

	final FrameMain frame;

	SvgHintListener(FrameMain main) {
		frame = main;
	}

	public void stateChanged(ChangeEvent e) {
		System.out.println("stateChanged()");

		if (frame.getSvgOutputBox().isSelected()) {
			frame.getLogArea().append("To Visualise the vectoriation results, you need an SVG viewer such as inkscape or adobe viewer for IE");
			frame.getLogArea().append("\n");
			frame.getLogArea().append("http://www.inkscape.org/");
			frame.getLogArea().append("\n");
			frame.getOtherOutputBox().setSelected(false);
		}
	}

}
