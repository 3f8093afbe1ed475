// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.camera;

import com.zxmap.zxmapsdk.geometry.LatLng;

/**
 * Camera state. In a position built for an update, a null target or a NaN value means "keep the
 * current one".
 */
public final class CameraPosition {
    public final LatLng target;
    public final double zoom;
    public final double tilt;
    public final double bearing;

    public CameraPosition(LatLng target, double zoom, double tilt, double bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public static class Builder {
        private double mTilt = Double.NaN;
        private double mBearing = Double.NaN;

        public Builder bearing(double bearing) {
            mBearing = bearing;
            return this;
        }

        public Builder tilt(double tilt) {
            mTilt = tilt;
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition(null, Double.NaN, mTilt, mBearing);
        }
    }
}
