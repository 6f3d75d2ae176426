// Stand-in for GeoTools/OpenGIS (shapefile store), which no registry serves: the members VelbeLia calls, writing and reading real .shp/.shx/.dbf files.
package org.opengis.feature.simple;

import java.util.List;

/** A feature type: a name and the (name, class) of each attribute, geometry included. */
public class SimpleFeatureType {
    private final String typeName;
    private final List<String> names;
    private final List<Class<?>> bindings;

    public SimpleFeatureType(String typeName, List<String> names, List<Class<?>> bindings) {
        this.typeName = typeName; this.names = names; this.bindings = bindings;
    }
    public String getTypeName() { return typeName; }
    public int getAttributeCount() { return names.size(); }
    public String getLocalName(int i) { return names.get(i); }
    public Class<?> getBinding(int i) { return bindings.get(i); }
}
