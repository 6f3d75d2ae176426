// Stand-in for GeoTools/OpenGIS (shapefile store), which no registry serves: the members VelbeLia calls, writing and reading real .shp/.shx/.dbf files.
package org.geotools.feature;

public class SchemaException extends Exception {
    public SchemaException(String message) { super(message); }
}
