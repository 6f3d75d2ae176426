// Stand-in for the MPI-CBG SIFT ImageJ plugin (mpi.SIFT, mpi.cbg.fly.Feature), which no registry serves: hands on to BoofCV's SIFT.
package mpi.cbg.fly;

/** One SIFT keypoint's descriptor (128 values). */
public class Feature {
    public float[] descriptor;

    public Feature(float[] descriptor) { this.descriptor = descriptor; }
}
