// Stand-in for hhreco.recognition.ZernikeMoments (the HHreco sketch-recognition toolkit), which
// no registry serves: a small working replacement computing Zernike moments of a point set.
package hhreco.recognition;

public class ZernikeMoments {

	/** A complex number; only its magnitude is read. */
	public static class Complex {
		private final double re, im;

		private Complex(double re, double im) {
			this.re = re;
			this.im = im;
		}

		public double getMagnitude() {
			return Math.sqrt(re * re + im * im);
		}
	}

	/**
	 * Zernike moments A(n,m) for every 0 <= m <= n <= order with n-m even, in that order (16
	 * moments for order 6). The points, taken as unit pixels around the origin, are mapped into the
	 * unit disk by the largest radius, so the moments do not depend on the scale.
	 */
	public static Complex[] zer_mmts(int order, double[] x, double[] y, int npoints) {
		double rmax = 0;
		for (int i = 0; i < npoints; i++) {
			rmax = Math.max(rmax, Math.hypot(x[i], y[i]));
		}
		if (rmax == 0) {
			rmax = 1;
		}
		int count = 0;
		for (int n = 0; n <= order; n++) {
			count += n / 2 + 1;
		}
		Complex[] res = new Complex[count];
		int k = 0;
		for (int n = 0; n <= order; n++) {
			for (int m = n % 2; m <= n; m += 2) {
				double re = 0, im = 0;
				for (int i = 0; i < npoints; i++) {
					double r = radial(n, m, Math.hypot(x[i], y[i]) / rmax);
					double theta = Math.atan2(y[i], x[i]);
					re += r * Math.cos(m * theta);
					im -= r * Math.sin(m * theta);
				}
				// each pixel covers 1/rmax^2 of the unit disk
				double f = (n + 1) / (Math.PI * rmax * rmax);
				res[k++] = new Complex(re * f, im * f);
			}
		}
		return res;
	}

	private static double radial(int n, int m, double rho) {
		double sum = 0;
		for (int s = 0; s <= (n - m) / 2; s++) {
			double c = fact(n - s) / (fact(s) * fact((n + m) / 2 - s) * fact((n - m) / 2 - s));
			sum += (s % 2 == 0 ? c : -c) * Math.pow(rho, n - 2 * s);
		}
		return sum;
	}

	private static double fact(int n) {
		double f = 1;
		for (int i = 2; i <= n; i++) {
			f *= i;
		}
		return f;
	}
}
