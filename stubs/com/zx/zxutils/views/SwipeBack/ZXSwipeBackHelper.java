// Stand-in for the ZXUtils library (com.zx.zxutils), written for this project: only the members the app calls.
package com.zx.zxutils.views.SwipeBack;

import android.app.Activity;

/**
 * Holds the swipe-back settings of a page; the platform offers no edge swipe to finish an
 * activity, so the settings are kept but no gesture is installed.
 */
public class ZXSwipeBackHelper {

    private Activity mActivity;
    private boolean mSwipeBackEnable;
    private boolean mSwipeRelateEnable;

    private ZXSwipeBackHelper(Activity activity) {
        mActivity = activity;
    }

    public static ZXSwipeBackHelper onCreate(Activity activity) {
        return new ZXSwipeBackHelper(activity);
    }

    public ZXSwipeBackHelper setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
        return this;
    }

    public ZXSwipeBackHelper setSwipeRelateEnable(boolean enable) {
        mSwipeRelateEnable = enable;
        return this;
    }
}
