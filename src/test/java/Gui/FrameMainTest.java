/*
 * Opens FrameMain and checks its title. It then presses every "More" button and the "Credits"
 * button, and expects five FrameHtmlPanel windows to be showing.
 */
package Gui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JButton;

import org.junit.After;
import org.junit.Test;

import PriroMex.FrameHtmlPanel;

public class FrameMainTest {
	@After
	public void close() {
		DialogRobot.disposeAll();
	}

	/**
	 * Recurses through the whole tree and clicks every JButton with that text, which is how one
	 * call presses all four "More" buttons.
	 */
	static void click(Component c, String text) {
		if (c instanceof JButton && ((JButton) c).getText().equals(text))
			((JButton) c).doClick();
		if (c instanceof Container)
			for (Component d : ((Container) c).getComponents())
				click(d, text);
	}

	/** The four "More" buttons and "Credits" open help windows. */
	@Test
	public void helpAndCreditsWindows() {
		// Closes windows left by earlier tests so the count covers only this test's windows.
		DialogRobot.disposeAll();
		FrameMain f = new FrameMain();
		assertEquals("Symbol Classification Using Graphs and Genetic Algorithm (V2)", f.getTitle());
		click(f.getContentPane(), "More");
		click(f.getContentPane(), "Credits");
		int n = 0;
		for (Window w : Window.getWindows())
			if (w instanceof FrameHtmlPanel && w.isShowing())
				n++;
		assertEquals(5, n);
	}
}
