// Stand-in for GeoTools/OpenGIS (shapefile store), which no registry serves: the members VelbeLia calls, writing and reading real .shp/.shx/.dbf files.
package org.geotools.data.shapefile;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

import org.geotools.data.DataStore;

public class ShapefileDataStoreFactory {
    /** params: "url" -> URL of the .shp file. */
    public DataStore createNewDataStore(Map params) throws IOException {
        return new ShapefileDataStore((URL) params.get("url"));
    }
}
