// Stand-in for the ZXUtils library (com.zx.zxutils), written for this project: only the members the app calls.
package com.zx.zxutils;

import android.app.Application;
import android.content.Context;

public class ZXApp {

    private static Application mApplication;

    /**
     * Called once by the app's Application in onCreate.
     */
    public static void init(Application application) {
        mApplication = application;
    }

    public static Context getContext() {
        return mApplication;
    }
}
