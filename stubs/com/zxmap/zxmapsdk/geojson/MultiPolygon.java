// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.geojson;

import com.google.gson.JsonArray;

public class MultiPolygon extends Geometry {
    MultiPolygon(JsonArray coordinates) {
        super("MultiPolygon", coordinates);
    }

    public static MultiPolygon fromJson(String json) {
        return new MultiPolygon(coordinatesOf(json, "MultiPolygon"));
    }
}
