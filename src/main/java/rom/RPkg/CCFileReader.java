package rom.RPkg;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * Note: Table here is a two-dimensional array containing double 
 */
public class CCFileReader 
{
	
  	/**
  	 * 
  	 * Read a table of double from a file.
  	 * It returns a two dimensional table.  
  	 * @param in
  	 * @return two dimensional table
  	 * @throws Exception
  	 */
  	public static double[][] readTable( String in ) throws Exception {
  		// Rows are whitespace-separated numbers; the column count comes from the first non-blank
  		// line.
  		double[][] res = null;
  		
  		BufferedReader bf = new BufferedReader(new InputStreamReader( new FileInputStream(in)));
  		try {
  		String firstLine = bf.readLine();
  		// A file that is empty or only blank gives an empty table.
  		while( firstLine != null && firstLine.trim().length() == 0 ) {
  			firstLine = bf.readLine();
  		}
  		if( firstLine == null ) {
  			return new double[0][0];
  		}
  		StringTokenizer st = new StringTokenizer( firstLine );
  		int cols = st.countTokens();
  		System.out.println( "readFile:cols="+cols);
  		ArrayList lines = new ArrayList();
  		lines.add(firstLine);
  		
  		String line ;
  		do {
  			line = bf.readLine();
  			if( line != null ) {
  				// Later blank lines are kept and become all-zero rows.
  				lines.add(line);
  			}
  		}while( line != null );
  		int rows = lines.size();
  		System.out.println( "readFile:rows="+rows);
  		
  		res = new double[rows][cols];
  		for ( int i = 0 ; i < lines.size() ; i ++ ) {
  			String current = ""+lines.get(i);
  			StringTokenizer st2 = new StringTokenizer(current);
  			int index = 0;
  			while( st2.hasMoreTokens() ) {
  				String tkn = st2.nextToken();
  				double d = new Double(tkn).doubleValue();
  				// A shorter row leaves trailing zeros; a row with more tokens than cols throws
  				// ArrayIndexOutOfBoundsException.
  				res[i][index] = d;
  				index ++;
  			}
  		}
  		} finally {
  			bf.close();
  		}
  		return res;
  	}
  	
  	
  	/**
  	 * 
  	 * Only returns the first n columns of the initial table
  	 * @param n
  	 * @param in :two dimensional table
  	 * @return the first n columns
  	 */
  	public static double[][] getFirstNColumns( int n , double[][] in ){
  		double[][] res = null;
  		System.out.println(in.length + " " + in[0].length + " n="+n);
  		// n must not exceed the row width; every row is read to n.
  		res = new double[in.length][n];
  		for ( int i = 0 ; i < in.length ; i ++ ) {
  			for ( int j = 0 ; j < n ; j ++ ) {
  				res[i][j] = in[i][j];
  			}
  		}
  		return res;
  	}
  	
//  	 Only returns the last n columns of the initial table
  	public static double[][] getLastNColumns( int n , double[][] in ){
  		double[][] res = null;
  		res = new double[in.length][n];
  		for ( int i = 0 ; i < in.length ; i ++ ) {
  			for ( int j = 0 ; j < n ; j ++ ) {
  				// Offset is taken from the first row's width: width 8 with n=3 copies columns 5, 6
  				// and 7.
  				res[i][j] = in[i][(in[0].length-n)+j];
  			}
  		}
  		return res;
  	}
  	
	//Save an two dimensional table into a file 
  	public static void saveTableToFile( double[][] table , String out ) throws Exception {
  	    PrintStream ps = new PrintStream( new DataOutputStream ( new FileOutputStream(out)));
  	  for  (int i = 0 ; i < table.length ; i ++ ) {
  		  // Each row starts on a new line, so the file opens with an empty line, which readTable
  		  // skips on reload.
  		  ps.println();
  		  for ( int j = 0 ; j < table[0].length ; j ++ ) {
  			  ps.print( " "+table[i][j]);
  		  }
  	  }
  	  ps.close();
  	}

	public static void main(String[] args) throws Exception {
		System.out.println("start : "+new Date());
		String in = "corpus/outCC-t1.txt";
		double[][] table = CCFileReader.readTable(in);
		table = CCFileReader.getFirstNColumns(6,table);
		for  (int i = 0 ; i < table.length ; i ++ ) {
	  		  System.out.println();
	  		  for ( int j = 0 ; j < table[0].length ; j ++ ) {
	  			  System.out.print( " "+table[i][j]);
	  		  }
		  }
		  System.out.println("end : "+new Date());
	}
	

}
