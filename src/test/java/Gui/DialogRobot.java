package Gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper answering, in order, the modal dialogs a program opens: a String is typed into an
 * input dialog, a File is chosen in a JFileChooser (or an AWT FileDialog), null closes a message
 * dialog with OK (or cancels a FileDialog).
 */
public class DialogRobot extends Thread {
	private final LinkedList<Object> answers = new LinkedList<Object>();
	private final Map<Window, Boolean> done = new IdentityHashMap<Window, Boolean>();
	private static final LinkedList<DialogRobot> robots = new LinkedList<DialogRobot>();

	public DialogRobot(Object... a) {
		for (Object o : a)
			answers.add(o);
		setDaemon(true);
		robots.add(this);
		start();
	}

	public synchronized int left() {
		return answers.size();
	}

	public void run() {
		while (left() > 0) {
			try {
				Thread.sleep(100);
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						// A dialog is answered on its second sighting, once the thread showing it
						// waits in its modal loop (closing it earlier can leave that thread blocked).
						for (Window w : Window.getWindows())
							if (w instanceof Dialog && w.isShowing() && !Boolean.TRUE.equals(done.get(w)) && left() > 0) {
								if (done.containsKey(w))
									answer(w);
								else
									done.put(w, false);
							}
					}
				});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	private synchronized void answer(Window w) {
		if (w instanceof FileDialog) {
			done.put(w, true);
			File f = (File) answers.poll();
			if (f != null) {
				((FileDialog) w).setDirectory(f.getParent() + File.separator);
				((FileDialog) w).setFile(f.getName());
			}
			w.setVisible(false);
			return;
		}
		JOptionPane pane = find(w, JOptionPane.class);
		JFileChooser chooser = find(w, JFileChooser.class);
		if (pane == null && chooser == null)
			return;
		done.put(w, true);
		Object a = answers.poll();
		if (chooser != null) {
			chooser.setSelectedFile((File) a);
			chooser.approveSelection();
		} else {
			if (a != null)
				pane.setInputValue(a);
			pane.setValue(JOptionPane.OK_OPTION);
		}
	}

	/** The first component of type k in c, c included. */
	public static <T> T find(Component c, Class<T> k) {
		if (k.isInstance(c))
			return k.cast(c);
		if (c instanceof Container)
			for (Component d : ((Container) c).getComponents()) {
				T t = find(d, k);
				if (t != null)
					return t;
			}
		return null;
	}

	/** Writes a chain graph of n nodes labelled label, edges labelled label+"e", in .g format. */
	public static void chain(File f, String label, int n) {
		String s = "";
		for (int i = 1; i <= n; i++)
			s += "v " + i + " " + label + "\n";
		for (int i = 1; i < n; i++)
			s += "u " + i + " " + (i + 1) + " " + label + "e\n";
		new rom.Tools().WriteStringInTextFile(f.getPath(), s);
	}

	/** Stops the robots and closes every window left open. */
	public static void disposeAll() {
		for (DialogRobot r : robots)
			synchronized (r) {
				r.answers.clear();
			}
		robots.clear();
		try {
			javax.swing.SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					w.dispose();
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
