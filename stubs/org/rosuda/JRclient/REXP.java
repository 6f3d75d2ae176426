// Stand-in for the old Rserve Java client (org.rosuda.JRclient), which no registry serves: an
// adapter handing on to org.rosuda.REngine.Rserve (Rserve 1.8.1).
package org.rosuda.JRclient;

import org.rosuda.REngine.REXPMismatchException;

/** An R value returned by Rconnection.eval. Integer vectors convert to doubles and back. */
public class REXP {
	private final org.rosuda.REngine.REXP x;

	REXP(org.rosuda.REngine.REXP x) {
		this.x = x;
	}

	public double[] asDoubleArray() {
		try {
			return x.asDoubles();
		} catch (REXPMismatchException e) {
			throw new IllegalStateException(e);
		}
	}

	public int[] asIntArray() {
		try {
			return x.asIntegers();
		} catch (REXPMismatchException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A matrix as rows of doubles. */
	public double[][] asDoubleMatrix() {
		try {
			return x.asDoubleMatrix();
		} catch (REXPMismatchException e) {
			throw new IllegalStateException(e);
		}
	}

	public int asInt() {
		try {
			return x.asInteger();
		} catch (REXPMismatchException e) {
			throw new IllegalStateException(e);
		}
	}

	public double asDouble() {
		try {
			return x.asDouble();
		} catch (REXPMismatchException e) {
			throw new IllegalStateException(e);
		}
	}

	public String toString() {
		return x.toDebugString();
	}
}
