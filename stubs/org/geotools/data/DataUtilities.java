// Stand-in for GeoTools/OpenGIS (shapefile store), which no registry serves: the members VelbeLia calls, writing and reading real .shp/.shx/.dbf files.
package org.geotools.data;

import java.util.ArrayList;
import java.util.List;

import org.geotools.feature.SchemaException;
import org.opengis.feature.simple.SimpleFeatureType;

public class DataUtilities {
    /** spec: "name:Type,name:Type,..."; Type is a JTS geometry class (Polygon...) or a java.lang class (String...). */
    public static SimpleFeatureType createType(String typeName, String spec) throws SchemaException {
        List<String> names = new ArrayList<String>();
        List<Class<?>> bindings = new ArrayList<Class<?>>();
        for (String part : spec.split(",")) {
            String[] nt = part.trim().split(":");
            if (nt.length < 2) throw new SchemaException("bad attribute spec: " + part);
            names.add(nt[0]);
            bindings.add(binding(nt[1].trim()));
        }
        return new SimpleFeatureType(typeName, names, bindings);
    }

    private static Class<?> binding(String t) throws SchemaException {
        for (String pkg : new String[] {"com.vividsolutions.jts.geom.", "java.lang."}) {
            try { return Class.forName(pkg + t); } catch (ClassNotFoundException e) { }
        }
        throw new SchemaException("unknown type: " + t);
    }
}
