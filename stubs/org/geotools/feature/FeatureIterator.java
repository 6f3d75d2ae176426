// Stand-in for GeoTools/OpenGIS (shapefile store), which no registry serves: the members VelbeLia calls, writing and reading real .shp/.shx/.dbf files.
package org.geotools.feature;

public interface FeatureIterator<F> {
    boolean hasNext();
    F next();
    /** The stand-in reads a file whole, so nothing is held open. */
    default void close() {}
}
