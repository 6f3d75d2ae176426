/*
 * Shows the parent's DataSetting path in an editable field. The "..." chooser lists only .xml
 * files and writes the chosen file back into the field. Valid copies the field into the parent and
 * closes the window. Closing the window any other way leaves the parent's value unchanged.
 */
package rom.DataSettingPkg;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import Gui.FrameGraphProcessing;
import rom.FileManagment.DirectoryManager;
import rom.FileManagment.FileMasque;

/**
 * Window of the graph-processing frame's Setting menu: shows the data-setting XML file the KNN
 * classifier will use, lets the user pick another one, and on "Valid" sets the parent's
 * DataSetting field.
 */
public class FrameDataSetting extends JFrame {

	private JTextField jTextField;
	private FrameGraphProcessing Parent;

	public FrameDataSetting(FrameGraphProcessing parent) {
		super("Data Setting");
		Parent = parent;
		// The field starts from the parent's current value, so pressing Valid without edits writes
		// the same string back; 30 is the column width, not a length limit.
		jTextField = new JTextField(parent.DataSetting, 30);
		JButton choose = new JButton("...");
		choose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser FC = new JFileChooser();
				// The chooser opens in the working directory, the same base getDiffPath measures
				// from, so a file under it comes back as "./sub/name" and one elsewhere as an
				// absolute path.
				FC.setCurrentDirectory(new File("."));
				FileMasque filter = new FileMasque();
				filter.addExtension("xml");
				filter.setDescription("Xml Data Setting (Classes and Unknowns)");
				FC.setFileFilter(filter);
				if (FC.showOpenDialog(FrameDataSetting.this) == JFileChooser.APPROVE_OPTION)
					jTextField.setText(DirectoryManager.getDiffPath(new File("."), FC.getSelectedFile()));
			}
		});
		JButton valid = new JButton("Valid");
		valid.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The text, typed or chosen, is copied as is; nothing checks that the file exists.
				Parent.DataSetting = jTextField.getText();
				dispose();
			}
		});
		JPanel panel = new JPanel();
		panel.add(new JLabel("Data Setting XmlFile :"));
		panel.add(jTextField);
		panel.add(choose);
		panel.add(valid);
		setContentPane(panel);
		setSize(600, 90);
		setVisible(true);
	}
}
