/*
 * Maps pixel coordinates to another plane with a six-coefficient affine transform: x' =
 * taillePixelX*x + rotationY*y + posX and y' = rotationX*x + taillePixelY*y + posY. The
 * coefficients come either straight from the first constructor or from a text file read by the
 * second constructor. That file holds six numbers, one per line, in the order taillePixelX,
 * rotationX, rotationY, taillePixelY, posX, posY. The getX and getY overloads each return one
 * output axis, so a caller needs both to map a full point.
 */
package AlbeRen;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class Convert {
	
	private double taillePixelX;
	private double rotationX;
	private double rotationY;
	private double taillePixelY;
	
	private double posX;
	private double posY;
	
	/**
	 * Arguments follow the same order as the file lines, not the order in which the fields are
	 * assigned below.
	 */
	public Convert(double pTaillePixelX, double pRotationX, double pRotationY, double pTaillePixelY, double pPosX, double pPosY)
	{
		this.taillePixelX = pTaillePixelX;
		this.taillePixelY = pTaillePixelY;
		this.rotationX = pRotationX;
		this.rotationY = pRotationY;
		this.posX = pPosX;
		this.posY = pPosY;
	}
	
	/**
	 * Reads the first line without skipping blanks, then skips empty lines before each of the
	 * other five values, so blank separators are allowed after the first value. A non-numeric line
	 * makes Double.parseDouble throw NumberFormatException, and the finally block still closes the
	 * reader.
	 */
	public Convert(String pFile) {
		FileReader in=null;
		try {
			in = new FileReader(pFile);
			
		} catch (FileNotFoundException ex) {
			System.out.println("Probleme a l'ouverture du fichier" + pFile);
			ex.printStackTrace();
			// Rethrows the missing-file case as an unchecked exception, so no object is built
			// without coefficients.
			throw new IllegalArgumentException("Probleme a l'ouverture du fichier" + pFile, ex);
		}
		BufferedReader bufferedReader = new BufferedReader(in);
		try {
		String line = null;
		try {
			line = bufferedReader.readLine();
			taillePixelX = Double.parseDouble(line);
		} catch (IOException e) {
			System.out.println("Probleme a la lecture du fichier ligne 1");
			e.printStackTrace();
		}
		do{
	    	try {
				line = bufferedReader.readLine();
				System.out.println("taille "+ line.length());	
				} catch (IOException e) {
					System.out.println("Probleme a la lecture du fichier ligne 2");
					e.printStackTrace();
				}
	    } while (line.length() == 0);
		System.out.println("line "+ line);
		rotationX = Double.parseDouble(line);
		do{
	    	try {
				line = bufferedReader.readLine();
				System.out.println("taille "+ line.length());
			} catch (IOException e) {
				System.out.println("Probleme a la lecture du fichier ligne 2");
				e.printStackTrace();
			}
	    } while (line.length() == 0);
		System.out.println("line "+ line);
		rotationY = Double.parseDouble(line);
		do{
	    	try {
				line = bufferedReader.readLine();
				System.out.println("taille "+ line.length());
			} catch (IOException e) {
				System.out.println("Probleme a la lecture du fichier ligne 2");
				e.printStackTrace();
			}
	    } while (line.length() == 0);
		System.out.println("line "+ line);
		taillePixelY = Double.parseDouble(line);
		do{
	    	try {
				line = bufferedReader.readLine();
				System.out.println("taille "+ line.length());
			} catch (IOException e) {
				System.out.println("Probleme a la lecture du fichier ligne 2");
				e.printStackTrace();
			}
	    } while (line.length() == 0);
		System.out.println("line "+ line);
		posX = Double.parseDouble(line);		
		do{
	    	try {
				line = bufferedReader.readLine();
				System.out.println("taille "+ line.length());
			} catch (IOException e) {
				System.out.println("Probleme a la lecture du fichier ligne 2");
				e.printStackTrace();
			}
	    } while (line.length() == 0);
		System.out.println("line "+ line);
		posY = Double.parseDouble(line);
		} finally {
			try {
				bufferedReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Example: with taillePixelX 0.5, rotationY 0 and posX 100, the point x 10, y 4 gives 0.5*10 +
	 * 0*4 + 100 = 105.
	 */
	public double getX(double x, double y)
	{
		double result=-1;
		result=taillePixelX*x+rotationY*y+ posX;
		return result;
	}

	public double getX(int x, int y)
	{
		double result=-1;
		result=taillePixelX*x+rotationY*y+ posX;
		return result;
	}

	/**
	 * Uses rotationX with x and taillePixelY with y, the mirror of getX; the debug line prints
	 * only the y term and posY.
	 */
	public double getY(int x, int y)
	{
		double result=-1;
		System.out.println("posY "+posY+" + taillePixelY * y "+taillePixelY * y+" y "+y);		
		result=rotationX*x+taillePixelY *  y+posY;
		return result;
	}

	public double getY(double x, double y)
	{
		double result=-1;
		System.out.println("posY "+posY+" + taillePixelY * y "+taillePixelY * y+" y "+y);		
		result=rotationX*x+taillePixelY *  y+posY;
		return result;
	}
	@Override
	public String toString() {
		
		return "Taille Pixel X "+this.taillePixelX+" taille Pixel Y "+this.taillePixelY+"\n"
				+ "rotation X "+rotationX+ " rotation Y "+rotationY+"\n"
				+"posX "+this.posX+" posY "+this.posY;
	}
}
