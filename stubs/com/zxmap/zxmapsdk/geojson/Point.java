// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.geojson;

import com.google.gson.JsonArray;

public class Point extends Geometry {
    Point(JsonArray coordinates) {
        super("Point", coordinates);
    }

    public static Point fromCoordinates(double[] coordinates) {
        JsonArray array = new JsonArray();
        array.add(coordinates[0]);
        array.add(coordinates[1]);
        return new Point(array);
    }

    public static Point fromJson(String json) {
        return new Point(coordinatesOf(json, "Point"));
    }
}
