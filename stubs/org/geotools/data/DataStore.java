// Stand-in for GeoTools/OpenGIS (shapefile store), which no registry serves: the members VelbeLia calls, writing and reading real .shp/.shx/.dbf files.
package org.geotools.data;

import java.io.IOException;

import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

public interface DataStore {
    void createSchema(SimpleFeatureType type) throws IOException;
    String[] getTypeNames() throws IOException;
    FeatureSource<SimpleFeatureType, SimpleFeature> getFeatureSource(String typeName) throws IOException;
    /** The stand-in opens files only while it reads or writes them, so nothing is held. */
    default void dispose() {}
}
