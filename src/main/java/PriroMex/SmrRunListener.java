/*
 * Starts a new SMRThread on each Run SMR click. It passes the frame's progress bar, log, opened
 * image, Q field, Automatic and SVG flags and file name, all read at click time.
 */
package PriroMex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SmrRunListener implements ActionListener {

	final FrameMain frame;

	SmrRunListener(FrameMain main) {
		frame = main;
	}

	public void actionPerformed(ActionEvent e) {
		System.out.println("actionPerformed()");

		SMRThread SMRT = new SMRThread(frame.getSmrSource(), frame.getLogArea(), frame.IPl1, frame.getSmrSettings(), frame.getSmrOptionBox().isSelected(), frame.getSvgOutputBox().isSelected(), frame.Filename1);
		SMRT.start();
	}

}
