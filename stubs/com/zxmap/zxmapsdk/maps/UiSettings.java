// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk.maps;

import android.graphics.drawable.Drawable;

/**
 * Compass and gesture settings; the compass is not drawn.
 */
public class UiSettings {
    private Drawable mCompassImage;
    private int mCompassGravity;
    private final int[] mCompassMargins = new int[4];
    private boolean mRotateGesturesEnabled = true;

    UiSettings() {
    }

    public void setCompassImage(Drawable compass) {
        mCompassImage = compass;
    }

    public void setCompassGravity(int gravity) {
        mCompassGravity = gravity;
    }

    public void setCompassMargins(int left, int top, int right, int bottom) {
        mCompassMargins[0] = left;
        mCompassMargins[1] = top;
        mCompassMargins[2] = right;
        mCompassMargins[3] = bottom;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotateGesturesEnabled = enabled;
    }
}
