/*
 * Reads a whitespace-separated text table of numbers into a double[][] and writes such tables
 * back, with helpers that copy the leading or trailing columns of a table. readTable takes the
 * column count from the first non-blank line and makes one row for that line and each later line.
 * saveTableToFile starts every row with a line break, so its output begins with a blank line that
 * readTable skips, letting a saved table be read back.
 */
package fr.zaldevex.eb.io;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

public class CCFileReader {

	/**
	 * @param  in - input file
	 * @return matrix of features 
	 */
	public static double[][] readTable(String in) throws Exception{
		double[][] res=null;
		BufferedReader bf=new BufferedReader(new InputStreamReader(new FileInputStream(in)));
		try{
		String firstLine=bf.readLine();
		// Leading blank lines are skipped; an empty or all-blank file returns a 0x0 array, and the
		// finally block still closes the reader.
		while (firstLine!=null && firstLine.trim().length()==0){
			firstLine=bf.readLine();
		}
		if (firstLine==null){
			return new double[0][0];
		}

		StringTokenizer st=new StringTokenizer(firstLine);
		int cols=st.countTokens();
		System.out.println("readFile:cols="+cols);

		/////// determine number of rows:

		ArrayList lines=new ArrayList();
		lines.add(firstLine);

		String line;
		do{
			line=bf.readLine();
			if (line!=null){
				lines.add(line);
			}
		}while(line!=null);

		int rows=lines.size();
		System.out.println("readFile:rows="+rows);

		// Every row gets the first line's width: a shorter or blank later line leaves trailing
		// zeros, and a line with more tokens throws ArrayIndexOutOfBoundsException.
		res=new double[rows][cols];
		for (int i=0;i<lines.size();i++){
			String current=""+lines.get(i);
			StringTokenizer t=new StringTokenizer(current);
			int index=0;
			while (t.hasMoreTokens()){
				String tkn=t.nextToken();
				double d=new Double(tkn).doubleValue();
				res[i][index]=d;
				index++;
			}
		}
		return res;
		} finally {
			bf.close();
		}
	}

	public static double[][] getFirstNColumns(int n,double[][] in){
		double[][] res=null;
		System.out.println(in.length+" "+in[0].length+" n="+n);
		res=new double[in.length][n];
		for (int i=0;i<in.length;i++){
			// n is used as given, so an n larger than a row's length throws
			// ArrayIndexOutOfBoundsException.
			for (int j=0;j<n;j++){
				res [i][j]=in[i][j];
			}
		}
		return res;
	}
	

	public static double[][] getLastNColumns(int n,double[][] in){
		double[][] res=null;
		res=new double[in.length][n];
		
		for (int i=0;i<in.length;i++){
			for (int j=0;j<n;j++){
				// The offset comes from row 0's width, e.g. with 24 columns and n=16, columns 8
				// through 23 are copied.
				res [i][j]=in[i][in[0].length-n+j];
			}
		}
		return res;
	}
	
	/** 
	 * 
	 * @param table - table of doubles to write
	 * overwrites the file
	 */
	public static void saveTableToFile(double[][] table, String out) throws Exception {
		PrintStream ps = new PrintStream(new DataOutputStream(new FileOutputStream(out)));
		for (int i = 0; i < table.length; i++) {
			// A line break comes before each row and every value is prefixed with a space, so each
			// row reads " a b c".
			ps.println();
			for (int j = 0; j < table[0].length; j++) {
				ps.print(" " + table[i][j]);
			}
		}
		ps.close();
	}
	
	
	public static void main(String[] args) throws Exception{
		System.out.println("start : "+new Date());
		String in="corpus/outCC-t1.txt";
		double[][] table=CCFileReader.getFirstNColumns(6,CCFileReader.readTable(in));
		for (int i=0;i<table.length;i++){
			System.out.println();
			for (int j=0;j<table[0].length;j++){
				System.out.print(" "+table[i][j]);
			}
		}
		System.out.println("end : "+new Date());
	}
}
