// Stand-in for JAI 1.1 (javax.media.jai), which no registry serves: a small working replacement on Java2D.
package javax.media.jai;

/** Region of interest; callers only pass null, meaning the whole image. */
public class ROI {
}
