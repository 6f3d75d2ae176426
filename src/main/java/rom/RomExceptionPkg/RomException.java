package rom.RomExceptionPkg;

/**
 * getMessage() returns the text, which is also kept in the private Error field.
 */
public class RomException extends Exception
{
	private String Error;
	private String Log=".\\LogError\\Log.txt";
	public RomException( String e )
	{
		super(e);
		Error=e;
		if(e.equals("Node not Found"))
		{
			
		}
	}
	
	
}
