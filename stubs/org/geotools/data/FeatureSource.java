// Stand-in for GeoTools/OpenGIS (shapefile store), which no registry serves: the members VelbeLia calls, writing and reading real .shp/.shx/.dbf files.
package org.geotools.data;

import java.io.IOException;

import org.geotools.feature.FeatureCollection;

public interface FeatureSource<T, F> {
    FeatureCollection<T, F> getFeatures() throws IOException;
}
