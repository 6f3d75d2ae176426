// Stand-in for GeoTools/OpenGIS (shapefile store), which no registry serves: the members VelbeLia calls, writing and reading real .shp/.shx/.dbf files.
package org.geotools.feature.simple;

import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

public class SimpleFeatureBuilder {
    public static SimpleFeature build(SimpleFeatureType type, Object[] values, String id) {
        if (values.length != type.getAttributeCount())
            throw new IllegalArgumentException("expected " + type.getAttributeCount() + " values, got " + values.length);
        return new SimpleFeature(type, values, id);
    }
}
