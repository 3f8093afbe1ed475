// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.maps;

import android.graphics.PointF;

import com.zxmap.zxmapsdk.camera.CameraPosition;
import com.zxmap.zxmapsdk.geometry.LatLng;

/**
 * Web Mercator around the camera target, which sits at the view centre. The world is
 * 512 dp wide at zoom 0 and doubles with each zoom level; tilt and bearing are not applied.
 */
public class Projection {
    private final LatLng mTarget;
    private final double mScale;
    private final float mWidth, mHeight;

    Projection(CameraPosition camera, float width, float height, float density) {
        mTarget = camera.target;
        mScale = 512 * density * Math.pow(2, camera.zoom);
        mWidth = width;
        mHeight = height;
    }

    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public PointF toScreenLocation(LatLng latLng) {
        return new PointF((float) (mWidth / 2 + (x(latLng.getLongitude()) - x(mTarget.getLongitude())) * mScale),
                (float) (mHeight / 2 + (y(latLng.getLatitude()) - y(mTarget.getLatitude())) * mScale));
    }

    public LatLng fromScreenLocation(PointF point) {
        double wx = x(mTarget.getLongitude()) + (point.x - mWidth / 2) / mScale;
        double wy = y(mTarget.getLatitude()) + (point.y - mHeight / 2) / mScale;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy)))), wx * 360 - 180);
    }
}
