// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.style.layers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.zxmap.zxmapsdk.geojson.Feature;

/**
 * Layer filters in the style JSON's (legacy Mapbox GL) array form: ["==", key, value],
 * "!=", "<", "<=", ">", ">=", ["in", key, v...], "!in", ["has", key], "!has", and
 * ["all"|"any"|"none", filter...]. The key "$type" is the geometry kind (Point, LineString,
 * Polygon), "$id" the feature id.
 */
public class Filter {
    private Filter() {
    }

    public static Statement eq(String key, Object value) {
        JsonArray expression = new JsonArray();
        expression.add("==");
        expression.add(key);
        expression.add(value instanceof Number ? new JsonPrimitive((Number) value) : new JsonPrimitive(String.valueOf(value)));
        return new Statement(expression);
    }

    public static Statement all(Statement... statements) {
        JsonArray expression = new JsonArray();
        expression.add("all");
        for (Statement statement : statements) {
            expression.add(statement.mExpression);
        }
        return new Statement(expression);
    }

    public static class Statement {
        private final JsonArray mExpression;

        Statement(JsonArray expression) {
            mExpression = expression;
        }

        public boolean matches(Feature feature) {
            return matches(mExpression, feature);
        }

        @Override
        public String toString() {
            return mExpression.toString();
        }

        private static boolean matches(JsonArray e, Feature feature) {
            String op = e.get(0).getAsString();
            switch (op) {
                case "all":
                case "any":
                case "none":
                    for (int i = 1; i < e.size(); i++) {
                        boolean m = matches(e.get(i).getAsJsonArray(), feature);
                        if (op.equals("all") && !m) return false;
                        if (!op.equals("all") && m) return op.equals("any");
                    }
                    return !op.equals("any");
                case "has":
                    return value(feature, e.get(1).getAsString()) != null;
                case "!has":
                    return value(feature, e.get(1).getAsString()) == null;
                case "in":
                case "!in":
                    JsonElement v = value(feature, e.get(1).getAsString());
                    boolean found = false;
                    for (int i = 2; i < e.size() && !found; i++) {
                        Integer c = compare(v, e.get(i));
                        found = c != null && c == 0;
                    }
                    return found == op.equals("in");
                default:
                    Integer c = compare(value(feature, e.get(1).getAsString()), e.get(2));
                    switch (op) {
                        case "==":
                            return c != null && c == 0;
                        case "!=":
                            return c == null || c != 0;
                        case "<":
                            return c != null && c < 0;
                        case "<=":
                            return c != null && c <= 0;
                        case ">":
                            return c != null && c > 0;
                        case ">=":
                            return c != null && c >= 0;
                        default:
                            throw new IllegalArgumentException("Unsupported filter " + e);
                    }
            }
        }

        private static JsonElement value(Feature feature, String key) {
            if ("$type".equals(key)) {
                String type = feature.getGeometry() == null ? null : feature.getGeometry().getType().replace("Multi", "");
                return type == null ? null : new JsonPrimitive(type);
            }
            return "$id".equals(key) ? feature.getId() : feature.getProperty(key);
        }

        /** Numbers compare as numbers, everything else as text; null when the value is missing. */
        private static Integer compare(JsonElement a, JsonElement b) {
            if (a == null || b == null || b.isJsonNull() || !a.isJsonPrimitive() || !b.isJsonPrimitive()) {
                return null;
            }
            JsonPrimitive pa = a.getAsJsonPrimitive(), pb = b.getAsJsonPrimitive();
            if (pa.isNumber() && pb.isNumber()) {
                return Double.compare(pa.getAsDouble(), pb.getAsDouble());
            }
            return pa.getAsString().compareTo(pb.getAsString());
        }
    }
}
