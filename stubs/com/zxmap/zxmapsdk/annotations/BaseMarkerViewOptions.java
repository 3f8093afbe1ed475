// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.annotations;

import com.zxmap.zxmapsdk.geometry.LatLng;

/**
 * Options of a view marker. The marker itself is made by createMarker() when the options are
 * passed to ZXMap.addMarker; getMarker() returns it from then on. A subclass builds its own
 * MarkerView subclass in createMarker(), e.g. {@code return new M720MarkerView(this, zxMap, bean);}.
 * The marker reads its position and title from these options, so position(..) followed by
 * ZXMap.updateMarker(marker) moves it.
 */
public abstract class BaseMarkerViewOptions<U extends MarkerView, T extends BaseMarkerViewOptions<U, T>> {
    LatLng mPosition;
    String mTitle;
    Icon mIcon;
    float mAlpha = 1;
    boolean mFlat;
    U mMarker;

    public abstract U createMarker();

    public U getMarker() {
        return mMarker;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T position(LatLng position) {
        mPosition = position;
        return self();
    }

    public T title(String title) {
        mTitle = title;
        return self();
    }

    public T icon(Icon icon) {
        mIcon = icon;
        return self();
    }

    public T alpha(float alpha) {
        mAlpha = alpha;
        return self();
    }

    public T flat(boolean flat) {
        mFlat = flat;
        return self();
    }
}
