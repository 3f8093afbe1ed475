// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.geojson;

import com.google.gson.JsonArray;
import com.zxmap.zxmapsdk.geojson.core.commons.models.Position;

import java.util.List;

public class Polygon extends Geometry {
    Polygon(JsonArray coordinates) {
        super("Polygon", coordinates);
    }

    public static Polygon fromCoordinates(List<List<Position>> rings) {
        JsonArray array = new JsonArray();
        for (List<Position> ring : rings) {
            JsonArray positions = new JsonArray();
            for (Position position : ring) {
                positions.add(Point.fromCoordinates(new double[]{position.getLongitude(), position.getLatitude()}).mCoordinates);
            }
            array.add(positions);
        }
        return new Polygon(array);
    }

    public static Polygon fromJson(String json) {
        return new Polygon(coordinatesOf(json, "Polygon"));
    }
}
