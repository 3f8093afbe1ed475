// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.geojson;

import com.google.gson.JsonArray;

public class MultiPoint extends Geometry {
    MultiPoint(JsonArray coordinates) {
        super("MultiPoint", coordinates);
    }

    public static MultiPoint fromJson(String json) {
        return new MultiPoint(coordinatesOf(json, "MultiPoint"));
    }
}
