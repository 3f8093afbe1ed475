// Stand-in for the ZXUtils library (com.zx.zxutils), written for this project: only the members the app calls.
package com.zx.zxutils.util;

import android.util.Log;

public class ZXLogUtil {

    public static void loge(String msg) {
        Log.e("ZXLogUtil", msg);
    }
}
