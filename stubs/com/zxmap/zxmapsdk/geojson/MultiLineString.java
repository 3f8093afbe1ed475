// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.geojson;

import com.google.gson.JsonArray;

public class MultiLineString extends Geometry {
    MultiLineString(JsonArray coordinates) {
        super("MultiLineString", coordinates);
    }

    public static MultiLineString fromJson(String json) {
        return new MultiLineString(coordinatesOf(json, "MultiLineString"));
    }
}
