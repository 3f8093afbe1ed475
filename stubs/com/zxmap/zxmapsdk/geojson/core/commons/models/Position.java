// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.geojson.core.commons.models;

/**
 * A GeoJSON position, longitude first.
 */
public class Position {
    private final double mLongitude;
    private final double mLatitude;

    private Position(double longitude, double latitude) {
        mLongitude = longitude;
        mLatitude = latitude;
    }

    public static Position fromLngLat(double longitude, double latitude) {
        return new Position(longitude, latitude);
    }

    public double getLongitude() {
        return mLongitude;
    }

    public double getLatitude() {
        return mLatitude;
    }
}
