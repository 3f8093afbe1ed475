// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.geojson;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A GeoJSON Feature. A feature returned by ZXMap.queryRenderedFeatures also knows the id of the
 * layer it was found in.
 */
public class Feature {
    private final Geometry mGeometry;
    private final JsonObject mProperties;
    private final JsonElement mId;
    private String mLayerId;

    private Feature(Geometry geometry, JsonObject properties, JsonElement id) {
        mGeometry = geometry;
        mProperties = properties != null ? properties : new JsonObject();
        mId = id;
    }

    public static Feature fromGeometry(Geometry geometry) {
        return new Feature(geometry, null, null);
    }

    public static Feature fromJson(String json) {
        return fromJsonObject(JsonParser.parseString(json).getAsJsonObject());
    }

    static Feature fromJsonObject(JsonObject object) {
        JsonElement geometry = object.get("geometry");
        JsonElement properties = object.get("properties");
        return new Feature(geometry == null || geometry.isJsonNull() ? null : Geometry.fromJsonObject(geometry.getAsJsonObject()),
                properties == null || properties.isJsonNull() ? null : properties.getAsJsonObject(), object.get("id"));
    }

    /** A copy of this feature as found in the given rendered layer. */
    public Feature inLayer(String layerId) {
        Feature feature = new Feature(mGeometry, mProperties.deepCopy(), mId);
        feature.mLayerId = layerId;
        return feature;
    }

    public Geometry getGeometry() {
        return mGeometry;
    }

    public String getLayerId() {
        return mLayerId;
    }

    public boolean hasProperty(String key) {
        return mProperties.has(key);
    }

    public JsonElement getProperty(String key) {
        JsonElement element = mProperties.get(key);
        return element == null || element.isJsonNull() ? null : element;
    }

    public String getStringProperty(String key) {
        JsonElement element = getProperty(key);
        return element == null ? null : element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    public Number getNumberProperty(String key) {
        JsonElement element = getProperty(key);
        return element == null ? null : element.getAsNumber();
    }

    public void addStringProperty(String key, String value) {
        mProperties.addProperty(key, value);
    }

    public void addNumberProperty(String key, Number value) {
        mProperties.addProperty(key, value);
    }

    public JsonElement getId() {
        return mId;
    }

    JsonObject toJsonObject() {
        JsonObject object = new JsonObject();
        object.addProperty("type", "Feature");
        if (mId != null) {
            object.add("id", mId);
        }
        object.add("geometry", mGeometry == null ? null : mGeometry.toJsonObject());
        object.add("properties", mProperties);
        return object;
    }

    public String toJson() {
        return toJsonObject().toString();
    }
}
