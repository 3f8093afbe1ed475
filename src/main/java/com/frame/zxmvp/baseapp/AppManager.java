/*
 * Keeps a list of live activities from the Application lifecycle callbacks: an activity is added
 * when created and removed when destroyed, and finishAll finishes whatever is still listed. Only
 * the created and destroyed callbacks do anything; the others are empty.
 */
package com.frame.zxmvp.baseapp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 记录打开的Activity（由AppDelegate注册到Application），用于全部关闭
 */
@Singleton
public class AppManager implements Application.ActivityLifecycleCallbacks {
    /**
     * Holds strong references, so an activity stays listed until its onActivityDestroyed arrives.
     */
    private final List<Activity> mActivityList = new ArrayList<>();

    @Inject
    public AppManager() {
    }

    /**
     * 关闭所有Activity
     */
    public void finishAll() {
        // Loops over a copy so that removals from onActivityDestroyed cannot change the list being
        // iterated.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
        mActivityList.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivityList.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivityList.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
