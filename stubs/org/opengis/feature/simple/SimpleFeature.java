// Stand-in for GeoTools/OpenGIS (shapefile store), which no registry serves: the members VelbeLia calls, writing and reading real .shp/.shx/.dbf files.
package org.opengis.feature.simple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A feature: an id and one value per attribute of its type. */
public class SimpleFeature {
    private final SimpleFeatureType type;
    private final List<Object> values;
    private final String id;

    public SimpleFeature(SimpleFeatureType type, Object[] values, String id) {
        this.type = type; this.values = new ArrayList<Object>(Arrays.asList(values)); this.id = id;
    }
    public SimpleFeatureType getFeatureType() { return type; }
    public String getID() { return id; }
    public int getAttributeCount() { return values.size(); }
    public List<Object> getAttributes() { return values; }
}
