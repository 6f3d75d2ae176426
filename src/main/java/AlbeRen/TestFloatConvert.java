/*
 * Command-line check of Convert with fractional input: it builds a converter from the given world
 * file and prints the mapped X and Y.
 */
package AlbeRen;

//  Testing of the component


public class TestFloatConvert {


    public static void main(String[] args) {
        System.out.println("Start Convert.");

        if(args.length != 3)
        {
            System.out.println("Usage : java TestConvert file.jgw X Y");
            System.exit(0);
        }
        System.out.println(" file args[0] "+ args[0]);
 
        System.out.println(" X args[1] "+ args[1]);
 
        System.out.println(" Y args[2] "+ args[2]);
       
        // Double.parseDouble accepts fractional pixel positions such as 10.5.
        double x = Double.parseDouble(args[1]);
        double y = Double.parseDouble(args[2]);
        Convert convert = new Convert(args[0]);

          System.out.println("X -> " + convert.getX(x,y) + " Y -> "+convert.getY(x,y));
    }

}
