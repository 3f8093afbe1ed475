// Stand-in for the ZXMap map SDK (com.zxmap.zxmapsdk), written for this project: only the members the app calls.
package com.zxmap.zxmapsdk;

import android.content.Context;

/**
 * SDK entry point: holds the application context. Must be created before a MapView is inflated.
 */
public class ZXMapApp {
    private static ZXMapApp sInstance;
    private final Context mContext;

    private ZXMapApp(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ZXMapApp getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ZXMapApp(context);
        }
        return sInstance;
    }
}
