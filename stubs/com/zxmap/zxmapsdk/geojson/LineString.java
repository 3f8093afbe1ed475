// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.geojson;

import com.google.gson.JsonArray;

public class LineString extends Geometry {
    LineString(JsonArray coordinates) {
        super("LineString", coordinates);
    }

    public static LineString fromCoordinates(double[][] coordinates) {
        JsonArray array = new JsonArray();
        for (double[] position : coordinates) {
            array.add(Point.fromCoordinates(position).mCoordinates);
        }
        return new LineString(array);
    }

    public static LineString fromJson(String json) {
        return new LineString(coordinatesOf(json, "LineString"));
    }
}
