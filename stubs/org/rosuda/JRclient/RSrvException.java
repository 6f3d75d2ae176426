// Stand-in for the old Rserve Java client (org.rosuda.JRclient), which no registry serves: an
// adapter handing on to org.rosuda.REngine.Rserve (Rserve 1.8.1).
package org.rosuda.JRclient;

/** Any failure talking to the R server. */
public class RSrvException extends Exception {
	public RSrvException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
