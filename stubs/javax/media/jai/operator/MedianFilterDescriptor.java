// Stand-in for JAI 1.1 (javax.media.jai), which no registry serves: a small working replacement on Java2D.
package javax.media.jai.operator;

/** Mask shape for the medianfilter operation (only the square mask is used). */
public class MedianFilterDescriptor {
	public static final String MEDIAN_MASK_SQUARE = "square";
}
