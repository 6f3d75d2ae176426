package FeatureExtraction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/** Test helper: picks a file in the next file-chooser dialog a main opens, as a user would. */
public final class FileChooserRobot {

    private FileChooserRobot() {
    }

    /** Starts watching for a shown JFileChooser dialog (up to 30 s) and approves file in it. */
    public static void approveNext(File file) {
        Thread t = new Thread(() -> {
            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end) {
                for (Window w : Window.getWindows()) {
                    JFileChooser fc = w instanceof JDialog && w.isShowing() ? find(((JDialog) w).getContentPane()) : null;
                    if (fc != null) {
                        SwingUtilities.invokeLater(() -> {
                            fc.setSelectedFile(file.getAbsoluteFile());
                            fc.approveSelection();
                        });
                        return;
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** Disposes every window the mains left behind. */
    public static void disposeAll() {
        try {
            javax.swing.SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows())
                    w.dispose();
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static JFileChooser find(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof JFileChooser)
                return (JFileChooser) k;
            if (k instanceof Container) {
                JFileChooser f = find((Container) k);
                if (f != null)
                    return f;
            }
        }
        return null;
    }
}
