/*
 * Opens a window titled "Histogram of " plus the given name, with a DisplayHistogram built from
 * the supplied JAI histogram filling the centre; it is packed and shown as soon as it is
 * constructed.
 */
package rom.ImageProcessingPkg.ColorHistogramme;

import java.awt.BorderLayout;

import javax.media.jai.Histogram;
import javax.swing.JFrame;

public class DisplayHistogramApp  extends JFrame
{
	private DisplayHistogram dh;
	
	public DisplayHistogramApp(String name,Histogram histo)
	{
		setTitle("Histogram of "+name);
		getContentPane().setLayout(new BorderLayout());
		dh = new DisplayHistogram(histo,"Histogram of "+name);
		getContentPane().add(dh, BorderLayout.CENTER);
		pack();
		setVisible(true);
	}
}
