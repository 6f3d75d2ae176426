package JalriTia;

import java.awt.Rectangle;

/**
 * 
 * Description of the frame around a cadastral map image.
 */
public class FrameMap 
{
  /**
   * The rectangle of the frame of the map.
   */
  public Rectangle  RecFrame;
  /**
   * The map Width
   */
  private int Width;  
  /**
   * The height of the map
   */
  private int Height;
  /**
   * The thickness of the outer frame
   */
  public int  Thickness;
      
      
      
      
  /**
   * Empty entry point: running this class does nothing, and no shown code sets these fields.
   */
  public static void main (String a[])
     {
         
     }
}
