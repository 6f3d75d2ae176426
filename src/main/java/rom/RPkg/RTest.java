package rom.RPkg;

import org.rosuda.JRclient.RSrvException;
import org.rosuda.JRclient.Rconnection;

public class RTest  {

	public void Essai(String file,String out) throws RSrvException 
	{
		Rconnection c =  new Rconnection("127.0.0.1");					
		try {
		c.voidEval("require(cluster)");	
		c.voidEval("require(MASS)");	
		c.assign("file",file);
		c.assign("out",out);
		c.voidEval("r1 <- read.table(file)");
		// The 0.0001 offset keeps zero distances from stopping isoMDS. cmdscale supplies the 2D
		// starting configuration.
		c.voidEval("mdsr1 <- isoMDS(as.matrix(r1)+0.0001,cmdscale(r1))");
		c.voidEval("write.matrix(mdsr1$points, file = out, sep = \" \", 8)");
		
		} finally {
			c.close();
		}
	}
	/**
	 * NbLearing names a file whose first value is the number of learning rows. The first nblea
	 * embedded rows go to outlearning and the rest go to outproto, so nblea must be below the row
	 * count.
	 */
	public void FromNDimensionTo2D(String NbLearing,String file,String outlearning,String outproto) throws RSrvException 
	{
		Rconnection c =  new Rconnection("127.0.0.1");	
		try {
		
		c.voidEval("require(cluster)");	
		c.voidEval("require(MASS)");	
		c.assign("file",file);
		c.assign("outlearning",outlearning);
		c.assign("outproto",outproto);
		c.assign("NbLearing",NbLearing);
		
		c.voidEval("r1 <- read.table(file)");//load the complete base characteristics from file
		c.voidEval("nbline <- nrow(r1)");//compute the number of lines in this base
		
		c.voidEval("r2 <- read.table(NbLearing)");//get the number o lines in the learing set from the file NbLearing[1,1]
		c.voidEval("nblea<-r2[1,1]");
		
		c.voidEval("mdsr1 <- isoMDS(as.matrix(r1)+0.0001,cmdscale(r1))");//get the n Diemsion to 2D transformation
		c.voidEval("write.matrix(mdsr1$points[ 1:((nblea)) ,], file = outlearning, sep = \" \", 8)");//write the corresponding file for the learning base in outlearning
		c.voidEval("write.matrix(mdsr1$points[ ((nblea)+1):nbline ,], file = outproto, sep = \" \", 8)");//write the corresponding file for the prototype base in outproto
	
	} finally {
		c.close();
	}
	}
}
