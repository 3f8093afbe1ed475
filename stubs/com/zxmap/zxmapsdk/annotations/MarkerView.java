// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.annotations;

/**
 * A marker drawn by a view that a ZXMap.MarkerViewAdapter makes for its class.
 */
public class MarkerView extends Marker {
    @SuppressWarnings("unchecked")
    public MarkerView(BaseMarkerViewOptions options) {
        super(options);
        options.mMarker = this;
    }
}
