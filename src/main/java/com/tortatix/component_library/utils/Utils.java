/*
 * Tracks whether any activity is visible by counting started minus stopped activities, and
 * notifies listeners only on the transitions from 0 to 1 (foreground) and from 1 to 0
 * (background). init must be called once with the Application before any transition is seen.
 * Listeners live in the package-visible map keyed by an owner object, and an entry keyed by an
 * activity is dropped when that activity is destroyed.
 */
package com.tortatix.component_library.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 记录App前后台状态：有Activity可见为前台
 */
public final class Utils {
    static final Map<Object, OnAppStatusChangedListener> STATUS_LISTENERS = new LinkedHashMap<>();
    private static int sStartedCount;

    private Utils() {
    }

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment means the check sees the old count, so only the first started
                // activity fires onForeground.
                if (sStartedCount++ == 0) {
                    // Iterating over a copy lets a listener add or remove entries during the
                    // callback without a ConcurrentModificationException.
                    for (OnAppStatusChangedListener listener : new ArrayList<>(STATUS_LISTENERS.values())) {
                        listener.onForeground();
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--sStartedCount == 0) {
                    for (OnAppStatusChangedListener listener : new ArrayList<>(STATUS_LISTENERS.values())) {
                        listener.onBackground();
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                STATUS_LISTENERS.remove(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public interface OnAppStatusChangedListener {
        void onForeground();

        void onBackground();
    }
}
