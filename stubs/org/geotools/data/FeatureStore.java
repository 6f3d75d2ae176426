// Stand-in for GeoTools/OpenGIS (shapefile store), which no registry serves: the members VelbeLia calls, writing and reading real .shp/.shx/.dbf files.
package org.geotools.data;

import java.io.IOException;

import org.geotools.feature.FeatureCollection;

/** Features added under a transaction are written when it commits; without one, at once. */
public interface FeatureStore<T, F> extends FeatureSource<T, F> {
    void setTransaction(DefaultTransaction transaction);
    void addFeatures(FeatureCollection<T, F> features) throws IOException;
}
