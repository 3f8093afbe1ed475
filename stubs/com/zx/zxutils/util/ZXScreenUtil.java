// Stand-in for the ZXUtils library (com.zx.zxutils), written for this project: only the members the app calls.
package com.zx.zxutils.util;

import android.content.res.Resources;

import com.zx.zxutils.ZXApp;

public class ZXScreenUtil {

    public static int getScreenWidth() {
        return ZXApp.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return ZXApp.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusHeight() {
        Resources res = ZXApp.getContext().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
