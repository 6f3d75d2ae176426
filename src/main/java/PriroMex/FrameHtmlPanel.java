/*
 * Opens a read-only, scrollable Swing window that renders an HTML string; the constructor builds
 * the window and shows it at once.
 */
package PriroMex;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * A window showing an HTML text (help, credits, references, results).
 */
public class FrameHtmlPanel extends JFrame
{
	private static final long serialVersionUID = 1L;

	public FrameHtmlPanel(String html)
	{
		super("Information");
		JEditorPane pane = new JEditorPane("text/html", html);
		pane.setEditable(false);
		this.setContentPane(new JScrollPane(pane));
		this.setSize(700, 500);
		// Closing the window disposes only this frame instead of exiting the application.
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setVisible(true);
	}
}
