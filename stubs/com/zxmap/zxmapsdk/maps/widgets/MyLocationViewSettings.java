// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.maps.widgets;

/**
 * Tints of the my-location view; the view is not drawn.
 */
public class MyLocationViewSettings {
    private int mAccuracyTintColor;
    private int mForegroundTintColor;

    public void setAccuracyTintColor(int colour) {
        mAccuracyTintColor = colour;
    }

    public void setForegroundTintColor(int colour) {
        mForegroundTintColor = colour;
    }
}
