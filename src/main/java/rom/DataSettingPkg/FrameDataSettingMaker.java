/*
 * Collects a training and a test database folder, each through a text field with its own chooser
 * button. Make builds a DataSetting from the two folders and writes it to the shared
 * DataSettingFile path. On success the window closes. On an IOException the stack trace is printed
 * and an error dialog is shown, and the window stays open so the paths can be changed and Make
 * pressed again.
 */
package rom.DataSettingPkg;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import rom.FileManagment.DirectoryManager;

/**
 * Window building the data setting .\DataSetting\DataSetting.xml from a training database and a
 * test database, each holding one directory of graphs per class (DataSetting
 * MakeDataSettingFromARomDataBase, which also writes the ground truth in <test>\GT\GT.xml).
 */
public class FrameDataSettingMaker extends JFrame {

	/**
	 * Public and static, so every instance and any other class sees the same path; the backslash
	 * separators are kept as written.
	 */
	public static String DataSettingFile = ".\\DataSetting\\DataSetting.xml";
	/**
	 * Defaults are relative to the working directory; the field text goes unchanged to
	 * MakeDataSettingFromARomDataBase.
	 */
	private JTextField Training = new JTextField(".\\basetrainingsymbol", 30);
	private JTextField Test = new JTextField(".\\basetestsymbol", 30);

	public FrameDataSettingMaker() {
		super("Make Data Setting");
		// Three rows of three cells: label, field and button for each database, then an empty
		// label so Make sits in the middle column of the last row.
		JPanel panel = new JPanel(new GridLayout(3, 3));
		panel.add(new JLabel("Training database :"));
		panel.add(Training);
		panel.add(ChooseButton(Training));
		panel.add(new JLabel("Test database :"));
		panel.add(Test);
		panel.add(ChooseButton(Test));
		JButton make = new JButton("Make");
		make.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					DataSetting d = new DataSetting();
					d.MakeDataSettingFromARomDataBase(Training.getText(), Test.getText());
					// Reached only when the make step returned normally; if either call throws,
					// dispose is skipped.
					d.WriteXmlDataSetting(DataSettingFile);
					dispose();
				} catch (IOException e1) {
					e1.printStackTrace();
					JOptionPane.showMessageDialog(FrameDataSettingMaker.this,
							"Could not make the data setting: " + e1.getMessage(),
							"Make Data Setting", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		panel.add(new JLabel());
		panel.add(make);
		setContentPane(panel);
		setSize(700, 130);
		setVisible(true);
	}

	/**
	 * Each call makes a separate button that captures its own field, so a chooser writes back only
	 * into the field it was made for.
	 */
	private JButton ChooseButton(final JTextField field) {
		JButton b = new JButton("...");
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser FC = new JFileChooser();
				FC.setCurrentDirectory(new File("."));
				// Only folders can be picked, because each database is read as a directory.
				FC.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if (FC.showOpenDialog(FrameDataSettingMaker.this) == JFileChooser.APPROVE_OPTION)
					field.setText(DirectoryManager.getDiffPath(new File("."), FC.getSelectedFile()));
			}
		});
		return b;
	}
}
