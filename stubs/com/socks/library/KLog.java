// Stand-in for the KLog library (com.socks.library), written for this project: only the members the app calls.
package com.socks.library;

import android.util.Log;

public class KLog {

    public static void e(Object msg) {
        Log.e("KLog", String.valueOf(msg));
    }
}
