package com.zx.zxmap.bean;

import com.zxmap.zxmapsdk.geometry.LatLng;

import java.util.List;

/**
 * Area on the sphere of the ring through the given vertices (the ring is closed here).
 */
public class CalculateArea {

    /**
     * @return square metres; 0 for fewer than 3 vertices
     */
    public static double getArea(List<LatLng> latLngs) {
        if (latLngs == null || latLngs.size() < 3) {
            return 0;
        }
        // Spherical excess of each edge against the equator: sum of dλ * (2 + sin φ1 + sin φ2).
        double total = 0;
        // For three vertices A, B, C this adds the edges AB, BC and CA.
        for (int i = 0; i < latLngs.size(); i++) {
            LatLng a = latLngs.get(i);
            // The modulo links the last vertex back to the first, so callers need not repeat the
            // first point.
            LatLng b = latLngs.get((i + 1) % latLngs.size());
            total += Math.toRadians(b.getLongitude() - a.getLongitude())
                    * (2 + Math.sin(Math.toRadians(a.getLatitude())) + Math.sin(Math.toRadians(b.getLatitude())));
        }
        // The sign of the sum follows the winding direction, and abs removes it, so clockwise and
        // anticlockwise rings give the same area.
        return Math.abs(total * LatLng.EARTH_RADIUS * LatLng.EARTH_RADIUS / 2);
    }
}
