// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.annotations;

import com.zxmap.zxmapsdk.geometry.LatLng;
import com.zxmap.zxmapsdk.maps.ZXMap;

/**
 * A marker on a map. Its position and title are those of the options it was made from.
 */
public class Marker {
    private final BaseMarkerViewOptions<?, ?> mOptions;
    private ZXMap mMap;

    Marker(BaseMarkerViewOptions<?, ?> options) {
        mOptions = options;
    }

    public LatLng getPosition() {
        return mOptions.mPosition;
    }

    public String getTitle() {
        return mOptions.mTitle;
    }

    public float getAlpha() {
        return mOptions.mAlpha;
    }

    /** Set by ZXMap.addMarker. */
    public void setZXMap(ZXMap map) {
        mMap = map;
    }

    public void hideInfoWindow() {
        if (mMap != null) {
            mMap.deselectMarker(this);
        }
    }

    public void remove() {
        if (mMap != null) {
            mMap.removeMarker(this);
        }
    }
}
