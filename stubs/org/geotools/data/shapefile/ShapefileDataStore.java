// Stand-in for GeoTools/OpenGIS (shapefile store), which no registry serves: the members VelbeLia calls, writing and reading real .shp/.shx/.dbf files.
package org.geotools.data.shapefile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateArrays;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import org.geotools.data.DataStore;
import org.geotools.data.DefaultTransaction;
import org.geotools.data.FeatureSource;
import org.geotools.data.FeatureStore;
import org.geotools.feature.FeatureCollection;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

/**
 * One ESRI shapefile (.shp + .shx + .dbf) of polygons (shape type 5; PolygonZ/M are read too,
 * without Z/M). Geometries are read back as MultiPolygon (clockwise rings are shells,
 * counter-clockwise ones holes of the shell before them); dBASE columns are written as text (C)
 * fields in ISO-8859-1, read back as trimmed strings (N/F fields as Long or Double).
 */
public class ShapefileDataStore implements DataStore {
    private static final Charset CS = Charset.forName("ISO-8859-1");
    private static final GeometryFactory GF = new GeometryFactory();
    private final String base, ext;
    private SimpleFeatureType schema;

    public ShapefileDataStore(URL url) throws MalformedURLException {
        String path;
        try { path = new File(url.toURI()).getPath(); } catch (URISyntaxException | IllegalArgumentException e) { throw new MalformedURLException(url + ": " + e.getMessage()); }
        boolean upper = path.endsWith(".SHP");
        base = path.toLowerCase().endsWith(".shp") ? path.substring(0, path.length() - 4) : path;
        ext = upper ? "SHP" : "shp";
    }

    private File file(String e) { return new File(base + "." + (ext.equals("SHP") ? e.toUpperCase() : e)); }

    public String[] getTypeNames() { return new String[] {new File(base).getName()}; }

    public void createSchema(SimpleFeatureType type) throws IOException {
        schema = type;
        write(type, new ArrayList<SimpleFeature>());
    }

    public FeatureSource<SimpleFeatureType, SimpleFeature> getFeatureSource(String typeName) throws IOException {
        if (!typeName.equals(getTypeNames()[0])) throw new IOException("no type " + typeName + " in " + file("shp"));
        return new Store();
    }

    private class Store implements FeatureStore<SimpleFeatureType, SimpleFeature>, DefaultTransaction.Pending {
        private final List<SimpleFeature> added = new ArrayList<SimpleFeature>();
        private DefaultTransaction transaction;

        public FeatureCollection<SimpleFeatureType, SimpleFeature> getFeatures() throws IOException {
            FeatureCollection<SimpleFeatureType, SimpleFeature> c = new FeatureCollection<SimpleFeatureType, SimpleFeature>();
            for (SimpleFeature f : read()) c.add(f);
            return c;
        }
        public void setTransaction(DefaultTransaction t) { transaction = t; if (t != null) t.join(this); }
        public void addFeatures(FeatureCollection<SimpleFeatureType, SimpleFeature> fc) throws IOException {
            added.addAll(fc.asList());
            if (transaction == null) flush();
        }
        public void flush() throws IOException {
            List<SimpleFeature> all = file("shp").exists() ? read() : new ArrayList<SimpleFeature>();
            all.addAll(added);
            SimpleFeatureType type = schema != null ? schema : !all.isEmpty() ? all.get(0).getFeatureType() : null;
            if (type == null) throw new IOException("no schema for " + file("shp"));
            write(type, all);
            added.clear();
        }
        public void discard() { added.clear(); }
    }

    // ---------------------------------------------------------------- reading

    private List<SimpleFeature> read() throws IOException {
        ByteBuffer shp = ByteBuffer.wrap(Files.readAllBytes(file("shp").toPath()));
        int end = Math.min(shp.order(ByteOrder.BIG_ENDIAN).getInt(24) * 2, shp.capacity());
        int shapeType = shp.order(ByteOrder.LITTLE_ENDIAN).getInt(32);
        // Only polygon shape types (5, 15, 25), or a header type of 0, are read; any other type
        // throws here, whereas GeoTools reads point and line files as well.
        if (shapeType != 0 && shapeType % 10 != 5) throw new IOException("shape type " + shapeType + " is not polygon: " + file("shp"));
        List<Geometry> geoms = new ArrayList<Geometry>();
        for (int pos = 100; pos + 12 <= end; ) {
            int len = shp.order(ByteOrder.BIG_ENDIAN).getInt(pos + 4) * 2, c = pos + 8;
            geoms.add(shp.order(ByteOrder.LITTLE_ENDIAN).getInt(c) == 0 ? null : polygon(shp, c));
            pos = c + len;
        }
        // dBASE header: record count, header and record sizes, then 32-byte field descriptors up to 0x0D
        ByteBuffer dbf = ByteBuffer.wrap(Files.readAllBytes(file("dbf").toPath())).order(ByteOrder.LITTLE_ENDIAN);
        int nRec = dbf.getInt(4), headLen = dbf.getShort(8) & 0xFFFF, recLen = dbf.getShort(10) & 0xFFFF;
        List<String> names = new ArrayList<String>();
        List<Class<?>> bindings = new ArrayList<Class<?>>();
        List<int[]> fields = new ArrayList<int[]>(); // {offset in record, length, type, decimals}
        names.add("the_geom");
        bindings.add(MultiPolygon.class);
        for (int p = 32, off = 1; p + 32 <= headLen && dbf.get(p) != 0x0D; p += 32) {
            int n = 0;
            while (n < 11 && dbf.get(p + n) != 0) n++;
            names.add(new String(dbf.array(), p, n, CS));
            int[] f = {off, dbf.get(p + 16) & 0xFF, dbf.get(p + 11), dbf.get(p + 17)};
            bindings.add(f[2] == 'N' || f[2] == 'F' ? (f[3] == 0 ? Long.class : Double.class) : String.class);
            fields.add(f);
            off += f[1];
        }
        SimpleFeatureType type = new SimpleFeatureType(getTypeNames()[0], names, bindings);
        if (schema == null) schema = type;
        List<SimpleFeature> features = new ArrayList<SimpleFeature>();
        for (int i = 0; i < geoms.size(); i++) {
            Object[] values = new Object[names.size()];
            values[0] = geoms.get(i);
            for (int k = 0; k < fields.size() && i < nRec; k++) {
                int[] f = fields.get(k);
                String s = new String(dbf.array(), headLen + i * recLen + f[0], f[1], CS).trim();
                values[k + 1] = bindings.get(k + 1) == String.class ? s : number(s, f[3] == 0);
            }
            features.add(new SimpleFeature(type, values, getTypeNames()[0] + "." + (i + 1)));
        }
        return features;
    }

    private static Object number(String s, boolean integral) {
        try { return integral ? (Object) Long.valueOf(s) : (Object) Double.valueOf(s); }
        catch (NumberFormatException e) {
            try { return Double.valueOf(s); } catch (NumberFormatException e2) { return null; }
        }
    }

    private static MultiPolygon polygon(ByteBuffer b, int c) {
        int nParts = b.getInt(c + 36), nPts = b.getInt(c + 40), pts = c + 44 + 4 * nParts;
        List<LinearRing> shells = new ArrayList<LinearRing>();
        List<List<LinearRing>> holes = new ArrayList<List<LinearRing>>();
        for (int k = 0; k < nParts; k++) {
            int from = b.getInt(c + 44 + 4 * k), to = k + 1 < nParts ? b.getInt(c + 48 + 4 * k) : nPts;
            List<Coordinate> ring = new ArrayList<Coordinate>();
            // Only X and Y are read, so the Z and M values of PolygonZ and PolygonM records are
            // dropped; GeoTools keeps the Z values in the coordinates.
            for (int j = from; j < to; j++) ring.add(new Coordinate(b.getDouble(pts + 16 * j), b.getDouble(pts + 16 * j + 8)));
            if (!ring.isEmpty() && !ring.get(0).equals2D(ring.get(ring.size() - 1))) ring.add(new Coordinate(ring.get(0)));
            if (ring.size() < 4) continue;
            Coordinate[] cs = ring.toArray(new Coordinate[0]);
            if (CGAlgorithms.isCCW(cs) && !shells.isEmpty()) holes.get(holes.size() - 1).add(GF.createLinearRing(cs));
            else { shells.add(GF.createLinearRing(cs)); holes.add(new ArrayList<LinearRing>()); }
        }
        Polygon[] polys = new Polygon[shells.size()];
        for (int i = 0; i < polys.length; i++) polys[i] = GF.createPolygon(shells.get(i), holes.get(i).toArray(new LinearRing[0]));
        return GF.createMultiPolygon(polys);
    }

    // ---------------------------------------------------------------- writing

    private void write(SimpleFeatureType type, List<SimpleFeature> features) throws IOException {
        int g = -1;
        List<Integer> cols = new ArrayList<Integer>();
        for (int i = 0; i < type.getAttributeCount(); i++) {
            if (g < 0 && Geometry.class.isAssignableFrom(type.getBinding(i))) g = i; else cols.add(i);
        }
        if (g < 0) throw new IOException("no geometry attribute in " + type.getTypeName());
        Class<?> gb = type.getBinding(g);
        // Only Polygon, MultiPolygon or plain Geometry bindings are written here; the GeoTools
        // store also writes point, multipoint and line shapefiles.
        if (gb != Polygon.class && gb != MultiPolygon.class && gb != Geometry.class) throw new IOException("only polygon shapefiles are written, not " + gb.getSimpleName());
        // .shp and .shx
        List<byte[]> records = new ArrayList<byte[]>();
        Envelope box = new Envelope();
        int words = 50;
        for (SimpleFeature f : features) {
            Geometry geom = (Geometry) f.getAttributes().get(g);
            byte[] r = content(geom);
            records.add(r);
            if (geom != null) box.expandToInclude(geom.getEnvelopeInternal());
            words += 4 + r.length / 2;
        }
        ByteBuffer shp = header(words, box), shx = header(50 + 4 * records.size(), box);
        int offset = 50, n = 1;
        for (byte[] r : records) {
            shp.order(ByteOrder.BIG_ENDIAN).putInt(n++).putInt(r.length / 2).put(r);
            shx.order(ByteOrder.BIG_ENDIAN).putInt(offset).putInt(r.length / 2);
            offset += 4 + r.length / 2;
        }
        // .dbf: one text field per other attribute, as wide as its longest value
        int[] width = new int[cols.size()];
        int recLen = 1;
        for (int k = 0; k < width.length; k++) {
            width[k] = 1;
            for (SimpleFeature f : features) width[k] = Math.max(width[k], Math.min(254, text(f, cols.get(k)).length));
            recLen += width[k];
        }
        int headLen = 32 + 32 * width.length + 1;
        ByteBuffer dbf = ByteBuffer.allocate(headLen + recLen * features.size() + 1).order(ByteOrder.LITTLE_ENDIAN);
        Calendar now = Calendar.getInstance();
        dbf.put((byte) 3).put((byte) (now.get(Calendar.YEAR) - 1900)).put((byte) (now.get(Calendar.MONTH) + 1)).put((byte) now.get(Calendar.DAY_OF_MONTH));
        dbf.putInt(features.size()).putShort((short) headLen).putShort((short) recLen).position(32);
        for (int k = 0; k < width.length; k++) {
            byte[] name = type.getLocalName(cols.get(k)).getBytes(CS);
            dbf.put(name, 0, Math.min(10, name.length)).position(32 + 32 * k + 11);
            // Every non-geometry attribute becomes a text (C) column, whatever its Java type;
            // GeoTools instead maps numbers to N columns, dates to D and booleans to L. So numbers
            // written by this stub come back as strings.
            dbf.put((byte) 'C').position(32 + 32 * k + 16);
            dbf.put((byte) width[k]).position(32 + 32 * (k + 1));
        }
        dbf.put((byte) 0x0D);
        for (SimpleFeature f : features) {
            dbf.put((byte) ' ');
            for (int k = 0; k < width.length; k++) {
                byte[] v = text(f, cols.get(k));
                for (int j = 0; j < width[k]; j++) dbf.put(j < v.length ? v[j] : (byte) ' ');
            }
        }
        dbf.put((byte) 0x1A);
        save(file("shp"), shp);
        save(file("shx"), shx);
        save(file("dbf"), dbf);
    }

    private static byte[] text(SimpleFeature f, int i) {
        Object v = f.getAttributes().get(i);
        return v == null ? new byte[0] : v.toString().getBytes(CS);
    }

    private static void save(File file, ByteBuffer b) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) { out.write(b.array(), 0, b.position()); }
    }

    private static ByteBuffer header(int words, Envelope box) {
        ByteBuffer b = ByteBuffer.allocate(words * 2).order(ByteOrder.BIG_ENDIAN);
        b.putInt(9994).position(24);
        b.putInt(words).order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(5);
        if (!box.isNull()) b.putDouble(box.getMinX()).putDouble(box.getMinY()).putDouble(box.getMaxX()).putDouble(box.getMaxY());
        b.position(100);
        return b;
    }

    /** A polygon record: shells clockwise, holes counter-clockwise; null or empty gives a null shape. */
    private static byte[] content(Geometry geom) {
        if (geom == null || geom.isEmpty()) return new byte[] {0, 0, 0, 0};
        List<Coordinate[]> rings = new ArrayList<Coordinate[]>();
        for (int i = 0; i < geom.getNumGeometries(); i++) {
            Polygon p = (Polygon) geom.getGeometryN(i);
            rings.add(oriented(p.getExteriorRing().getCoordinates(), false));
            for (int h = 0; h < p.getNumInteriorRing(); h++) rings.add(oriented(p.getInteriorRingN(h).getCoordinates(), true));
        }
        int nPts = 0;
        for (Coordinate[] r : rings) nPts += r.length;
        ByteBuffer b = ByteBuffer.allocate(44 + 4 * rings.size() + 16 * nPts).order(ByteOrder.LITTLE_ENDIAN);
        Envelope e = geom.getEnvelopeInternal();
        b.putInt(5).putDouble(e.getMinX()).putDouble(e.getMinY()).putDouble(e.getMaxX()).putDouble(e.getMaxY());
        b.putInt(rings.size()).putInt(nPts);
        int start = 0;
        for (Coordinate[] r : rings) { b.putInt(start); start += r.length; }
        for (Coordinate[] r : rings) for (Coordinate c : r) b.putDouble(c.x).putDouble(c.y);
        return b.array();
    }

    private static Coordinate[] oriented(Coordinate[] ring, boolean ccw) {
        Coordinate[] r = ring.clone();
        if (CGAlgorithms.isCCW(r) != ccw) CoordinateArrays.reverse(r);
        return r;
    }
}
