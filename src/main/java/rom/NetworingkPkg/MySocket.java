/*
 * Line-based client for a TCP server: the constructor opens the connection, setRequete sends a
 * database name, a table name and a closing "fin" line, and getRequete then gathers the server's
 * reply up to its own "fin" line and acknowledges it with another "fin".
 */
package rom.NetworingkPkg;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;

class MySocket  
{

	Socket socket;
	DataInputStream userInput;
	PrintStream out;
	BufferedReader in;
	String contenu;
	
	// client
	MySocket(String addr, int port)
	{
		
		try
		{
			InetAddress serveur = InetAddress.getByName(addr);
			System.out.println(serveur);
			socket = new Socket(serveur, port);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			out = new PrintStream(socket.getOutputStream());	
			System.out.println("Connexion faite");
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}
		
	public void setRequete(String nom_base,String nom_tab)
	{
		
		out.println(nom_base);
		System.out.println(nom_base);
		out.println(nom_tab);
		System.out.println(nom_tab);
		out.println("fin");
		System.out.println("fin");
	}
	
	
	public String getRequete()
	{
		System.out.println("Reception reponse de la requete par le client");
		String message=new String("");
		contenu=new String("");
		try  
		{
			// Reading stops on a line exactly equal to "fin", and that line is appended too; lines
			// are joined with no separator, so replies "a", "b", "fin" give "abfin".
			while(message.compareTo("fin")!=0)
			{
				message=in.readLine();
				// If the stream ends before "fin", null is returned instead of the partial
				// content.
				if(message==null)
					return null;
				contenu+=message;
				System.out.println("serveur : "+message);
				
			}
			out.println("fin");
			System.out.println("Confirmation j'ai tout reçu,\n"+
					"tout bon LOL le serveur");
		}
		catch (Exception e){}
		
		return contenu;
	}

	public  void fermer() 
		{
			try 
			{
				socket.close();
			} 
			catch (Exception e){}
			
		}
		

}
