package rom;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import rom.TablePkg.ReadTable;

/** Small helpers shared by the whole project: text files, folders, sorting, vectors and viewers. */
public class Tools {

	/** Debug pause: waits for a line typed on the console. */
	public void ReadConsole() {
		System.out.println("Press Enter to continue...");
		try {
			new BufferedReader(new InputStreamReader(System.in)).readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Reads a whole text file, one String per line (empty array if the file cannot be read). */
	public String[] ReadTextFile(String NameOfFile) {
		ArrayList<String> lines = new ArrayList<String>();
		try {
			BufferedReader br = new BufferedReader(new FileReader(NameOfFile));
			String line;
			while ((line = br.readLine()) != null)
				lines.add(line);
			br.close();
		} catch (IOException e) {
			System.out.println("Cannot read " + NameOfFile + ": " + e.getMessage());
		}
		return lines.toArray(new String[lines.size()]);
	}

	/** Writes data in the file (replacing it), creating the parent folders first. */
	public void WriteStringInTextFile(String NameOfFile, String data) {
		MakeDirectoryForFile(NameOfFile);
		try {
			FileWriter fw = new FileWriter(NameOfFile);
			fw.write(data);
			fw.close();
		} catch (IOException e) {
			System.out.println("Cannot write " + NameOfFile + ": " + e.getMessage());
		}
	}

	/** Creates the folders the file will be written in. */
	public void MakeDirectoryForFile(String NameOfFile) {
		File parent = new File(NameOfFile).getAbsoluteFile().getParentFile();
		if (parent != null)
			parent.mkdirs();
	}

	public Integer ConvIntToInteger(int i) {
		return Integer.valueOf(i);
	}

	/** Sorts the Pairs by ascending dist. */
	public void AscendingSortPair(List L) {
		Collections.sort(L);
	}

	/** Sorts the Pairs by descending dist. */
	public void ReverseAscendingSortPair(List L) {
		Collections.sort(L, Collections.reverseOrder());
	}

	/** Sorts vec ascending and permutes param the same way. */
	public void sort_vec_modif_param(double[] vec, int[] param) {
		Integer[] order = Order(vec);
		int[] p = param.clone();
		for (int i = 0; i < order.length; i++)
			param[i] = p[order[i]];
	}

	public void sort_vec_modif_param(double[] vec, String[] param) {
		Integer[] order = Order(vec);
		String[] p = param.clone();
		for (int i = 0; i < order.length; i++)
			param[i] = p[order[i]];
	}

	public void sort_vec_modif_param(double[] vec, double[] param) {
		Integer[] order = Order(vec);
		double[] p = param.clone();
		for (int i = 0; i < order.length; i++)
			param[i] = p[order[i]];
	}

	/** Sorts vec in place and returns the old position of each sorted value. */
	private Integer[] Order(final double[] vec) {
		Integer[] order = new Integer[vec.length];
		for (int i = 0; i < order.length; i++)
			order[i] = i;
		java.util.Arrays.sort(order, (a, b) -> Double.compare(vec[a], vec[b]));
		double[] v = vec.clone();
		for (int i = 0; i < order.length; i++)
			vec[i] = v[order[i]];
		return order;
	}

	/** Index of the value in the vector of numbers, or -1. */
	public int exist_in_vector(Vector vec, int val) {
		for (int i = 0; i < vec.size(); i++)
			if (((Number) vec.get(i)).doubleValue() == val)
				return i;
		return -1;
	}

	/** Euclidean norm. */
	public double norme_of_vec(double[] v) {
		double s = 0;
		for (int i = 0; i < v.length; i++)
			s += v[i] * v[i];
		return Math.sqrt(s);
	}

	/** Reads a whitespace-separated table of numbers. */
	public double[][] conv_file2mat(String NameOfFile) {
		try {
			return ReadTable.readTable(NameOfFile);
		} catch (Exception e) {
			System.out.println("Cannot read " + NameOfFile + ": " + e.getMessage());
			return new double[0][0];
		}
	}

	/** Scales each value to [0,1] with the given minimum and maximum, in place; returns v. */
	public double[] Normalize(double[] v, double[] mins, double[] maxs) {
		for (int i = 0; i < v.length; i++) {
			double range = maxs[i] - mins[i];
			v[i] = range == 0 ? 0 : (v[i] - mins[i]) / range;
		}
		return v;
	}

	public double FormatDoubleValue4Decimal(double d) {
		return Math.round(d * 10000.0) / 10000.0;
	}

	public int min(int[] t) {
		int m = t[0];
		for (int i = 1; i < t.length; i++)
			if (t[i] < m)
				m = t[i];
		return m;
	}

	public int max(int[] t) {
		int m = t[0];
		for (int i = 1; i < t.length; i++)
			if (t[i] > m)
				m = t[i];
		return m;
	}

	/** Shows an XML or HTML file in a window. */
	public void ViewXmlFile(String NameOfFile) {
		JEditorPane pane = new JEditorPane();
		pane.setEditable(false);
		try {
			if (NameOfFile.toLowerCase().endsWith(".html") || NameOfFile.toLowerCase().endsWith(".htm"))
				pane.setPage(new File(NameOfFile).toURI().toURL());
			else
				pane.setText(String.join("\n", ReadTextFile(NameOfFile)));
		} catch (IOException e) {
			System.out.println("Cannot show " + NameOfFile + ": " + e.getMessage());
		}
		JFrame frame = new JFrame(NameOfFile);
		frame.getContentPane().add(new JScrollPane(pane));
		frame.setSize(700, 500);
		frame.setVisible(true);
	}

	/** Opens a text file in a small editor window with a Save button. */
	public void OpenWithNotePad(final String NameOfFile) {
		final JTextArea area = new JTextArea(String.join("\n", ReadTextFile(NameOfFile)));
		final JFrame frame = new JFrame(NameOfFile);
		JButton save = new JButton("Save");
		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				WriteStringInTextFile(NameOfFile, area.getText());
			}
		});
		frame.getContentPane().add(new JScrollPane(area), BorderLayout.CENTER);
		frame.getContentPane().add(save, BorderLayout.SOUTH);
		frame.setSize(700, 500);
		frame.setVisible(true);
	}

	/** Runs a program and waits until it ends. */
	public void ExecuteEXE(String command) {
		try {
			Process p = Runtime.getRuntime().exec(command);
			new Thread(() -> {
				try {
					p.getErrorStream().transferTo(System.err);
				} catch (IOException e) {
					System.out.println("Cannot read errors of " + command + ": " + e.getMessage());
				}
			}).start();
			p.getInputStream().transferTo(System.out);
			p.waitFor();
		} catch (IOException e) {
			System.out.println("Cannot run " + command + ": " + e.getMessage());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
