/*
 * Reads a whitespace-separated numeric table from a text file into a double matrix, copies its
 * leading or trailing columns, and writes a matrix back as text. The width comes from the first
 * non-blank line in readTable and from row 0 in the other methods, so they assume a rectangular
 * table with at least one row.
 */
package rom.TablePkg;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class ReadTable {
  public static double[][] readTable(String fichier) throws Exception{
    double[][] res=null;
    BufferedReader bf = new BufferedReader(new InputStreamReader(
        new FileInputStream(fichier)));
    try {
    // trouver la premiere ligne non vide
    String firstLine = bf.readLine();
    while(firstLine!=null && firstLine.trim().length()==0)
      firstLine = bf.readLine();
    if (firstLine==null)
      return new double[0][0];
    // le nombre de colonnes est donné par la premiere ligne non vide
    StringTokenizer st = new StringTokenizer(firstLine);
    int cols =  st.countTokens();
    System.out.println("readFile:cols=" +cols);
    ArrayList lines = new ArrayList();
    lines.add(firstLine);
    String line;
    do {
      line = bf.readLine();
      if (line!=null)
        lines.add(line);
    } while (line != null);
    // Every later line counts as a row, blank ones included; a blank row stays all zeros.
    int rows = lines.size();
    System.out.println("readFile:rows=" +rows);
    res = new double[rows][cols];
    for (int i=0;i<lines.size();i++){
      String current=lines.get(i)+"";
      StringTokenizer st2 = new StringTokenizer(current);
      int index = 0;
      // A row with fewer tokens than cols keeps zeros at the end; one with more overflows the row.
      while (st2.hasMoreTokens()){
        String tkn = st2.nextToken();
        // A non-numeric token throws NumberFormatException, and the finally block still closes the
        // reader.
        double d = new Double(tkn).doubleValue();
        res[i][index] = d;
        index++;
      }
    }
    return res;
    } finally {
      bf.close();
    }
  }
  public static double[][] getFirstNColumns(int n, double[][] tableau){
     double[][] res=null;
     System.out.println(  tableau.length+" "+tableau[0].length+" n="+n);
     res=new double[tableau.length][n];
     for(int i=0;i<tableau.length;i++)
       for(int j=0;j<n;j++)
         res[i][j]=tableau[i][j];
     return res;
   }

   public static double[][] getLastNColumns(int n, double[][] tableau){
    double[][] res=null;
    res=new double[tableau.length][n];
    for(int i=0;i<tableau.length;i++)
      for(int j=0;j<n;j++)
        res[i][j]=tableau[i][tableau[0].length-n+j];
    return res;
  }



  /**
   * saveTableToFile
   *
   * @param table double[][]
   * @param fichierSortie String
   */
  public static void saveTableToFile(double[][] table,String fichierSortie)
      throws Exception {
    PrintStream ps=new PrintStream(new DataOutputStream(new FileOutputStream(
        fichierSortie)));
    for(int i=0;i<table.length;i++){
      // The newline comes before each row, so the file opens with an empty line, which readTable
      // skips when reading it back.
      ps.println();
      for(int j=0;j<table[0].length;j++)
        ps.print(" "+table[i][j]);
    }
    ps.close();
  }
}
