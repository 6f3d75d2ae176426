// Stand-in for the old Rserve Java client (org.rosuda.JRclient), which no registry serves: an
// adapter handing on to org.rosuda.REngine.Rserve (Rserve 1.8.1).
package org.rosuda.JRclient;

import org.rosuda.REngine.Rserve.RConnection;

/** A connection to an Rserve server (default port 6311). */
public class Rconnection {
	private final RConnection c;

	public Rconnection(String host) throws RSrvException {
		try {
			c = new RConnection(host);
		} catch (Exception e) {
			throw new RSrvException(e);
		}
	}

	public void voidEval(String cmd) throws RSrvException {
		try {
			c.voidEval(cmd);
		} catch (Exception e) {
			throw new RSrvException(e);
		}
	}

	public REXP eval(String cmd) throws RSrvException {
		try {
			return new REXP(c.eval(cmd));
		} catch (Exception e) {
			throw new RSrvException(e);
		}
	}

	public void assign(String name, double[] values) throws RSrvException {
		try {
			c.assign(name, values);
		} catch (Exception e) {
			throw new RSrvException(e);
		}
	}

	public void assign(String name, String value) throws RSrvException {
		try {
			c.assign(name, value);
		} catch (Exception e) {
			throw new RSrvException(e);
		}
	}

	public void close() {
		c.close();
	}
}
