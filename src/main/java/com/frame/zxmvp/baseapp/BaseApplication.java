/*
 * Base Application that records itself in a static field and builds the dependency graph through
 * AppDelegate from the configuration a subclass returns.
 */
package com.frame.zxmvp.baseapp;

import android.app.Application;

import com.frame.zxmvp.di.component.AppComponent;
import com.frame.zxmvp.di.module.GlobalConfigModule;
import com.frame.zxmvp.http.AppDelegate;

/**
 * 框架的Application：保存实例并创建AppComponent
 */
public abstract class BaseApplication extends Application implements App {
    public static BaseApplication baseApplication;
    private AppDelegate mAppDelegate;

    @Override
    public void onCreate() {
        super.onCreate();
        // getAppComponent and clearActivityList work only after this method has run, since
        // mAppDelegate is null until the next line assigns it.
        baseApplication = this;
        mAppDelegate = new AppDelegate(this, getGlobalConfigModule());
    }

    /**
     * 业务的全局配置（接口地址、缓存目录）
     */
    protected abstract GlobalConfigModule getGlobalConfigModule();

    @Override
    public AppComponent getAppComponent() {
        return mAppDelegate.getAppComponent();
    }

    /**
     * 关闭所有打开的Activity
     */
    public void clearActivityList() {
        getAppComponent().appManager().finishAll();
    }
}
