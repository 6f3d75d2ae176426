// Stand-in for JAI 1.1 (javax.media.jai), which no registry serves: a small working replacement on Java2D.
package javax.media.jai;

/** A kernel of width x height float weights with a key element (origin), as the operations read it. */
public class KernelJAI {
	private final int width, height, xOrigin, yOrigin;
	private final float[] data;

	public KernelJAI(int width, int height, int xOrigin, int yOrigin, float[] data) {
		this.width = width; this.height = height; this.xOrigin = xOrigin; this.yOrigin = yOrigin;
		this.data = data.clone();
	}

	/** The key element is the centre. */
	public KernelJAI(int width, int height, float[] data) {
		this(width, height, width / 2, height / 2, data);
	}

	/** Separable kernel: element (i, j) is dataH[i] * dataV[j]. */
	public KernelJAI(int width, int height, int xOrigin, int yOrigin, float[] dataH, float[] dataV) {
		this.width = width; this.height = height; this.xOrigin = xOrigin; this.yOrigin = yOrigin;
		data = new float[width * height];
		for (int j = 0; j < height; j++)
			for (int i = 0; i < width; i++)
				data[j * width + i] = dataH[i] * dataV[j];
	}

	public int getWidth() { return width; }
	public int getHeight() { return height; }
	public int getXOrigin() { return xOrigin; }
	public int getYOrigin() { return yOrigin; }
	public float getElement(int x, int y) { return data[y * width + x]; }
}
