// Stand-in for JAI 1.1 (javax.media.jai), which no registry serves: a small working replacement on Java2D.
package javax.media.jai;

/** Histogram type; callers only name it as a parameter type. */
public class Histogram {
}
