// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.annotations;

import com.zxmap.zxmapsdk.maps.ZXMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the marker view adapters of a map. update() re-runs the adapters on the marker views
 * when a re-render was asked for with setWaitingForRenderInvoke(true).
 */
public class MarkerViewManager {
    private final List<ZXMap.MarkerViewAdapter<?>> mAdapters = new ArrayList<>();
    private final Runnable mRender;
    private boolean mWaitingForRender;

    public MarkerViewManager(Runnable render) {
        mRender = render;
    }

    public void addMarkerViewAdapter(ZXMap.MarkerViewAdapter<?> adapter) {
        mAdapters.add(0, adapter);
    }

    /** Newest first. */
    public List<ZXMap.MarkerViewAdapter<?>> getMarkerViewAdapters() {
        return mAdapters;
    }

    public void setWaitingForRenderInvoke(boolean waiting) {
        mWaitingForRender = waiting;
    }

    public void update() {
        if (mWaitingForRender) {
            mWaitingForRender = false;
            mRender.run();
        }
    }
}
