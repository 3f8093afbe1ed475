// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.geojson;

import android.graphics.PointF;
import android.graphics.RectF;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zxmap.zxmapsdk.geometry.LatLng;
import com.zxmap.zxmapsdk.maps.Projection;

/**
 * Common supertype of the GeoJSON geometries. Coordinates are kept as the GeoJSON array itself
 * ([lng, lat] positions nested to the depth of the type).
 */
public abstract class Geometry {
    private final String mType;
    final JsonArray mCoordinates;

    Geometry(String type, JsonArray coordinates) {
        mType = type;
        mCoordinates = coordinates;
    }

    /** The GeoJSON type, e.g. "MultiPolygon". */
    public String getType() {
        return mType;
    }

    public String toJson() {
        return toJsonObject().toString();
    }

    JsonObject toJsonObject() {
        JsonObject object = new JsonObject();
        object.addProperty("type", mType);
        object.add("coordinates", mCoordinates);
        return object;
    }

    static JsonArray coordinatesOf(String json, String type) {
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        if (!type.equals(object.get("type").getAsString())) {
            throw new IllegalArgumentException("Not a " + type + ": " + json);
        }
        return object.getAsJsonArray("coordinates");
    }

    static Geometry fromJsonObject(JsonObject object) {
        if (object == null) {
            return null;
        }
        JsonArray c = object.getAsJsonArray("coordinates");
        switch (object.get("type").getAsString()) {
            case "Point":
                return new Point(c);
            case "MultiPoint":
                return new MultiPoint(c);
            case "LineString":
                return new LineString(c);
            case "MultiLineString":
                return new MultiLineString(c);
            case "Polygon":
                return new Polygon(c);
            case "MultiPolygon":
                return new MultiPolygon(c);
            default:
                throw new IllegalArgumentException("Unsupported geometry " + object);
        }
    }

    /**
     * Whether the geometry, projected to the screen, meets the box. Points and lines get the
     * tolerance (px) around the box; a filled polygon is met when an edge crosses the box or the
     * box centre lies inside it (even-odd rule, so holes count), an outlined one (line layers) only
     * along its rings.
     */
    public boolean intersects(Projection projection, RectF box, float tolerance, boolean filled) {
        RectF wide = new RectF(box.left - tolerance, box.top - tolerance, box.right + tolerance, box.bottom + tolerance);
        switch (mType) {
            case "Point":
                return hitsLine(projection, wrap(mCoordinates), wide, false);
            case "MultiPoint":
                for (int i = 0; i < mCoordinates.size(); i++) {
                    if (hitsLine(projection, wrap(mCoordinates.get(i).getAsJsonArray()), wide, false)) return true;
                }
                return false;
            case "LineString":
                return hitsLine(projection, mCoordinates, wide, false);
            case "MultiLineString":
                for (int i = 0; i < mCoordinates.size(); i++) {
                    if (hitsLine(projection, mCoordinates.get(i).getAsJsonArray(), wide, false)) return true;
                }
                return false;
            case "Polygon":
                return hitsPolygon(projection, mCoordinates, filled ? box : wide, filled);
            default:
                for (int i = 0; i < mCoordinates.size(); i++) {
                    if (hitsPolygon(projection, mCoordinates.get(i).getAsJsonArray(), filled ? box : wide, filled)) return true;
                }
                return false;
        }
    }

    private static JsonArray wrap(JsonArray position) {
        JsonArray array = new JsonArray();
        array.add(position);
        return array;
    }

    private static PointF screen(Projection projection, JsonArray position) {
        return projection.toScreenLocation(new LatLng(position.get(1).getAsDouble(), position.get(0).getAsDouble()));
    }

    private static boolean hitsLine(Projection projection, JsonArray positions, RectF box, boolean closed) {
        PointF first = screen(projection, positions.get(0).getAsJsonArray()), prev = first;
        if (positions.size() == 1) {
            return clips(prev, prev, box);
        }
        for (int i = 1; i < positions.size(); i++) {
            PointF next = screen(projection, positions.get(i).getAsJsonArray());
            if (clips(prev, next, box)) return true;
            prev = next;
        }
        return closed && clips(prev, first, box);
    }

    private static boolean hitsPolygon(Projection projection, JsonArray rings, RectF box, boolean filled) {
        float x = box.centerX(), y = box.centerY();
        boolean inside = false;
        for (int r = 0; r < rings.size(); r++) {
            JsonArray ring = rings.get(r).getAsJsonArray();
            if (hitsLine(projection, ring, box, true)) return true;
            if (!filled) continue;
            for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
                PointF a = screen(projection, ring.get(i).getAsJsonArray());
                PointF b = screen(projection, ring.get(j).getAsJsonArray());
                if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }

    /** Liang-Barsky: whether the segment a-b has a part inside the box. */
    private static boolean clips(PointF a, PointF b, RectF box) {
        double t0 = 0, t1 = 1, dx = b.x - a.x, dy = b.y - a.y;
        double[] p = {-dx, dx, -dy, dy};
        double[] q = {a.x - box.left, box.right - a.x, a.y - box.top, box.bottom - a.y};
        for (int i = 0; i < 4; i++) {
            if (p[i] == 0) {
                if (q[i] < 0) return false;
            } else {
                double t = q[i] / p[i];
                if (p[i] < 0) {
                    if (t > t1) return false;
                    t0 = Math.max(t0, t);
                } else {
                    if (t < t0) return false;
                    t1 = Math.min(t1, t);
                }
            }
        }
        return true;
    }
}
