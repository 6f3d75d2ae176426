/*
 * Command-line check of Convert: it builds a converter from the given world file and prints where
 * an integer pixel coordinate maps to.
 */
package AlbeRen;

//  Testing of the component


public class TestConvert {


    public static void main(String[] args) {
        System.out.println("Start Convert.");

        // A wrong argument count prints the usage text and exits with status 0.
        if(args.length != 3)
        {
            System.out.println("Usage : java TestConvert file.jgw X Y");
            System.exit(0);
        }
        System.out.println(" file args[0] "+ args[0]);
 
        System.out.println(" X args[1] "+ args[1]);
 
        System.out.println(" Y args[2] "+ args[2]);
       
        // Integer.parseInt rejects "10.5" with NumberFormatException.
        int x = Integer.parseInt(args[1]);
        int y = Integer.parseInt(args[2]);
        Convert convert = new Convert(args[0]);

          System.out.println("X -> " + convert.getX(x,y) + " Y -> "+convert.getY(x,y));
    }

}
