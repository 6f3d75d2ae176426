package rom.RomExceptionPkg;

/**
 * getMessage() returns null. The text is kept only in the private Error field.
 */
public class RomException extends Exception
{
	private String Error;
	private String Log=".\\LogError\\Log.txt";
	public RomException( String e )
	{
		Error=e;
		if(e.equals("Node not Found"))
		{
			
		}
	}
	
	
}
