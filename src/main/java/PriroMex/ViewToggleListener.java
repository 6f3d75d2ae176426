/*
 * Flips the frame's Image and SVG output boxes on each click; selecting SVG this way also triggers
 * SvgHintListener, which appends its hint to the log.
 */
package PriroMex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewToggleListener implements ActionListener {

	final FrameMain frame;

	ViewToggleListener(FrameMain main) {
		frame = main;
	}

	public void actionPerformed(ActionEvent e) {
		System.out.println("actionPerformed()");

		// the two output options are mutually exclusive
		if (frame.getOtherOutputBox().isSelected()) {
			frame.getOtherOutputBox().setSelected(false);
			frame.getSvgOutputBox().setSelected(true);
		}
		else
		{
			frame.getOtherOutputBox().setSelected(true);
			frame.getSvgOutputBox().setSelected(false);
		}
	}

}
