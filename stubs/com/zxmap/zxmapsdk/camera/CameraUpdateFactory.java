// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.camera;

import android.graphics.PointF;

import com.zxmap.zxmapsdk.geometry.LatLng;
import com.zxmap.zxmapsdk.geometry.LatLngBounds;
import com.zxmap.zxmapsdk.maps.Projection;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return map -> position;
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return map -> new CameraPosition(latLng, Double.NaN, Double.NaN, Double.NaN);
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final double zoom) {
        return map -> new CameraPosition(latLng, zoom, Double.NaN, Double.NaN);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBounds(bounds, padding, padding, padding, padding);
    }

    /**
     * Fits the bounds inside the view less the paddings (in px). Paddings larger than the view are
     * ignored. The math is done on the current screen projection: the camera target always sits
     * at the view centre, which gives the view size.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int left, final int top, final int right, final int bottom) {
        return map -> {
            Projection projection = map.getProjection();
            PointF centre = projection.toScreenLocation(map.getCameraPosition().target);
            float width = centre.x * 2, height = centre.y * 2;
            PointF sw = projection.toScreenLocation(bounds.getSouthWest());
            PointF ne = projection.toScreenLocation(bounds.getNorthEast());
            boolean padded = width - left - right > 0 && height - top - bottom > 0;
            float availableW = padded ? width - left - right : width;
            float availableH = padded ? height - top - bottom : height;
            double scale = Math.min(availableW / Math.max(Math.abs(ne.x - sw.x), 1e-6f),
                    availableH / Math.max(Math.abs(sw.y - ne.y), 1e-6f));
            float shiftX = padded ? (right - left) / 2f / (float) scale : 0;
            float shiftY = padded ? (bottom - top) / 2f / (float) scale : 0;
            LatLng target = projection.fromScreenLocation(new PointF((sw.x + ne.x) / 2 + shiftX, (sw.y + ne.y) / 2 + shiftY));
            double zoom = map.getCameraPosition().zoom + Math.log(scale) / Math.log(2);
            return new CameraPosition(target, zoom, Double.NaN, Double.NaN);
        };
    }
}
