/*
 * Declares the modelling cycle: initialise from named rectangles, repeat while Loop returns true,
 * and score the result with CompareModel.
 */
package BelneLor;

import java.awt.Rectangle;
import java.util.Hashtable;

public interface Modelable
{
      public abstract void Init(Hashtable<String,Rectangle> information); 
      public abstract boolean Loop(); //condition
	  public abstract double CompareModel();
}
