// Stand-in for GeoTools/OpenGIS (shapefile store), which no registry serves: the members VelbeLia calls, writing and reading real .shp/.shx/.dbf files.
package org.geotools.data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Holds the pending writes of the stores joined to it until commit. */
public class DefaultTransaction {
    /** A store's pending work: flush writes it, discard drops it. */
    public interface Pending { void flush() throws IOException; void discard(); }

    private final List<Pending> pending = new ArrayList<Pending>();

    /** The handle only names the transaction. */
    public DefaultTransaction(String handle) { }
    public void join(Pending p) { if (!pending.contains(p)) pending.add(p); }
    public void commit() throws IOException { for (Pending p : pending) p.flush(); }
    public void rollback() throws IOException { for (Pending p : pending) p.discard(); }
    public void close() throws IOException { pending.clear(); }
}
