// Stand-in for GeoTools/OpenGIS (shapefile store), which no registry serves: the members VelbeLia calls, writing and reading real .shp/.shx/.dbf files.
package org.geotools.feature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** An in-memory list of features. */
public class FeatureCollection<T, F> {
    final List<F> list = new ArrayList<F>();

    public boolean add(F f) { return list.add(f); }
    public List<F> asList() { return list; }
    public FeatureIterator<F> features() {
        final Iterator<F> it = list.iterator();
        return new FeatureIterator<F>() {
            public boolean hasNext() { return it.hasNext(); }
            public F next() { return it.next(); }
        };
    }
}
