// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.geometry;

import java.util.List;

/**
 * The box that holds a set of positions.
 */
public class LatLngBounds {
    private final double mNorth, mSouth, mEast, mWest;

    private LatLngBounds(double north, double south, double east, double west) {
        mNorth = north;
        mSouth = south;
        mEast = east;
        mWest = west;
    }

    public LatLng getSouthWest() {
        return new LatLng(mSouth, mWest);
    }

    public LatLng getNorthEast() {
        return new LatLng(mNorth, mEast);
    }

    public static class Builder {
        private double mNorth = -90, mSouth = 90, mEast = -180, mWest = 180;
        private boolean mEmpty = true;

        public Builder includes(List<LatLng> latLngs) {
            for (LatLng latLng : latLngs) {
                mNorth = Math.max(mNorth, latLng.getLatitude());
                mSouth = Math.min(mSouth, latLng.getLatitude());
                mEast = Math.max(mEast, latLng.getLongitude());
                mWest = Math.min(mWest, latLng.getLongitude());
                mEmpty = false;
            }
            return this;
        }

        public LatLngBounds build() {
            if (mEmpty) {
                throw new IllegalStateException("Cannot create a LatLngBounds from no positions");
            }
            return new LatLngBounds(mNorth, mSouth, mEast, mWest);
        }
    }
}
