package PriroMex;

import java.awt.BorderLayout;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Class to show the results using a table
 */
public class Tableresults extends JFrame 
{
	private JPanel jContentPane = null;

	private JScrollPane jScrollPane = null;

	private JTable jTable = null;
	
	private Object [][] data = new Object[0][0];
	
	private String [] columnNames = new String[0];
	
	private String[] rowNames;
	
	
	
	/**
	 * Instantiates a new tableresults.
	 * 
	 * @param results the results
	 * 
	 * @throws HeadlessException the headless exception
	 */
	
	public Tableresults(Hashtable results) throws HeadlessException 
	{
		
		super();
		
		
		// Rows follow sorted key order, so the keys must be mutually comparable or the sort throws
		// ClassCastException. The enumeration below only counts the rows.
		Vector Sorting  = new Vector(results.keySet());
		Collections.sort(Sorting);


		 this.data = new Object[results.size()][2] ;
		 
		 		 
		Enumeration en = results.keys();
		
		int i=0;
		while (en .hasMoreElements())
		{
			en.nextElement();
			
			// Column 0 gets the key and column 1 its value.
			data[i][0] = Sorting.get(i);
			
			data[i][1] = results.get(data[i][0]);

			i++;
		}
		this.columnNames  = new String[]{"Features","Confusion Rate"};
		
		this.initialize();
		
		this.setVisible(true);

		
		
	}
	
	/**
	 * Instantiates a new tableresults.
	 * 
	 * @param colname the colname
	 * @param val the val
	 * 
	 * @throws HeadlessException the headless exception
	 */
	
	public Tableresults(String [] colname, String[][] val ) throws HeadlessException 
	{
		

		this.data = val ;
		this.columnNames = colname;
		
		
		
		// Only the length of colname is used: the headers become blank strings, one per column,
		// while val is shown as given.
		this.columnNames  = new String[colname.length];
		
		for (int i=0; i<columnNames.length; i++)
		this.columnNames[i] = "  ";
		
		this.initialize();
		
		this.setVisible(true);

		
		
	}
	
	/**
	 * Instantiates a new tableresults.
	 * 
	 * @param arg0 the arg0
	 */
	
	public Tableresults(GraphicsConfiguration arg0) 
	{
		
		super(arg0);
		
		this.initialize();
	}
	
	/**
	 * Instantiates a new tableresults.
	 * 
	 * @param arg0 the arg0
	 * 
	 * @throws HeadlessException the headless exception
	 */
	
	public Tableresults(String arg0) throws HeadlessException
	{		
		super(arg0);
		
		this.initialize();
	}


	/**
	 * Instantiates a new tableresults.
	 * 
	 * @param arg0 the arg0
	 * @param arg1 the arg1
	 */
	
	public Tableresults(String arg0, GraphicsConfiguration arg1)
	{
		
		super(arg0, arg1);
		
		this.initialize();
	}




/**
 * dists must have at least index.length entries. Index names go to column 0 and distances to
 * column 1.
 */
public Tableresults (String[] index, double [] dists)
	{
		
		
		this.setVisible(true);
		
		
		 this.data = new Object[index.length][2] ;
		 for (int i=0; i<index.length ; i++)
		 {
			 data[i][1] = dists[i];
			 data[i][0] = index[i];
		 }
		
		 this.columnNames  = new String[]{"Features","Confusion Rate"};
		 
		 this.initialize();
	}
	
	/**
	 * This method initializes jScrollPane.
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() 
	{
		
		// Built once, so later changes to data or columnNames after initialize() are not shown.
		if (jScrollPane == null) 
		{
			
			jScrollPane = new JScrollPane();
			
			jScrollPane.setViewportView(getJTable());
		}
		
		return jScrollPane;
	}

	/**
	 * This method initializes jTable.
	 * 
	 * @return javax.swing.JTable
	 */

	private JTable getJTable() 
	{
		if (jTable == null) 
		{
			// data and columnNames must be set before initialize() is called, because the table is
			// created from them here.
			jTable = new JTable(data,columnNames);
			
		}

		
		return jTable;
	}


	/**
	 * 
	 * @param args
	 *            the arguments
	 */
	public static void main(String[] args)
	{

	}

	/**
	 * This method initializes this.
	 */
	private void initialize() {
		this.setSize(800, 600);
		this.setContentPane(getJContentPane());
		this.setTitle("Graph Matching");
		this.setVisible(true);
		
	}

	/**
	 * This method initializes jContentPane.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane()
	{

		if (jContentPane == null) 
		{
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			// The scroll pane sits in the NORTH slot, so it keeps its preferred height rather than
			// filling the frame.
			jContentPane.add(getJScrollPane(),BorderLayout.NORTH);
		}
		return jContentPane;
	}
}
