// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.geojson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeatureCollection {
    private final List<Feature> mFeatures;

    private FeatureCollection(List<Feature> features) {
        mFeatures = features;
    }

    public static FeatureCollection fromFeatures(List<Feature> features) {
        return new FeatureCollection(new ArrayList<>(features));
    }

    /**
     * Reads a FeatureCollection, a single Feature or a bare geometry.
     */
    public static FeatureCollection fromJson(String json) {
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        List<Feature> features = new ArrayList<>();
        String type = object.get("type").getAsString();
        if ("FeatureCollection".equals(type)) {
            for (JsonElement element : object.getAsJsonArray("features")) {
                features.add(Feature.fromJsonObject(element.getAsJsonObject()));
            }
        } else if ("Feature".equals(type)) {
            features.add(Feature.fromJsonObject(object));
        } else {
            features.add(Feature.fromGeometry(Geometry.fromJsonObject(object)));
        }
        return new FeatureCollection(features);
    }

    public List<Feature> getFeatures() {
        return Collections.unmodifiableList(mFeatures);
    }

    public String toJson() {
        JsonObject object = new JsonObject();
        object.addProperty("type", "FeatureCollection");
        JsonArray array = new JsonArray();
        for (Feature feature : mFeatures) {
            array.add(feature.toJsonObject());
        }
        object.add("features", array);
        return object.toString();
    }
}
