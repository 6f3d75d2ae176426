/*
 * Opens an input stream on an address, first as an HTTP URL and, if anything there throws, as a
 * local file path; getStream hands back whichever stream was opened.
 */
package rom.NetworingkPkg;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MyUrl  
{
	public URL nom_url=null;
	InputStream flux;
	String donnees;
	int nbdonneesALire;
	char tab[];
	String contenu;
	DataInputStream in;
	HttpURLConnection connexion=null;
	
//	client
	public MyUrl(String address)  
	{
		try 
		{
			nom_url = new URL(address);
			contenu=new String("");
			System.out.println("Connexion a l'url ...");
			connexion=(HttpURLConnection)nom_url.openConnection();
			in=new DataInputStream(connexion.getInputStream());
		} 
		catch (Exception e) 
		{
			// Any failure above, including a cast failing for a non-HTTP URL, lands here and
			// retries the same string as a file name.
			try 
			{
				FileInputStream fichier = new FileInputStream(address);
				in=new DataInputStream(fichier);
				System.out.println("Connexion au fichier ...");
			} 
			catch (Exception e1) 
			{
				e.printStackTrace();
				e1.printStackTrace();
			}
		}
		
	}
	
	
	public void disconnect()
	{
		connexion.disconnect();
	}
	
	
	public DataInputStream getStream() throws Exception
	{
		return in;
	}

}
