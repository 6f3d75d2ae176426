/*
 * Prints whether every value in one string Hashtable also occurs among the values of another, then
 * prints the second table.
 */
package Gui;

import java.io.IOException;
import java.util.Hashtable;

import org.jdom.JDOMException;

import rom.RomExceptionPkg.RomException;

/**
 * This class is used only for debuging purposes
 */
public class SimpleGui {
	
	/**
	 * @param args
	 */
	public static void main(String[] args) throws JDOMException, IOException, RomException {
		double data[][]=new double[5][5];
		data[0][0]=0;data[0][1]=0;
		data[1][0]=1;data[1][1]=1;
		data[2][0]=2;data[2][1]=2;
		data[3][0]=3;data[3][1]=3;
		data[4][0]=4;data[4][1]=4;
		
		Hashtable<String,String> hb1=new Hashtable<String, String>();
		hb1.put("0","a");
		hb1.put("1","b");
		
		Hashtable<String,String> hb2=new Hashtable();
		hb2.put("0","a");
		hb2.put("1","a");
		// hb1 has values a and b, and hb2 has values a and a. containsAll ignores counts, so true
		// is printed.
		System.out.println(hb1.values().containsAll(hb2.values()));
		System.out.println(hb2.toString());
	}
}
