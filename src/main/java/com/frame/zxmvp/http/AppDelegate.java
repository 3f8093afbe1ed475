/*
 * Builds the Dagger component from the application and its configuration module, injects the
 * AppManager, and registers it for activity lifecycle callbacks.
 */
package com.frame.zxmvp.http;

import android.app.Application;

import com.frame.zxmvp.baseapp.AppManager;
import com.frame.zxmvp.di.component.AppComponent;
import com.frame.zxmvp.di.component.DaggerAppComponent;
import com.frame.zxmvp.di.module.AppModule;
import com.frame.zxmvp.di.module.GlobalConfigModule;

import javax.inject.Inject;

/**
 * Application的代理：创建AppComponent，并让AppManager记录Activity
 */
public class AppDelegate {
    @Inject
    AppManager mAppManager;
    private final AppComponent mAppComponent;

    public AppDelegate(Application application, GlobalConfigModule globalConfigModule) {
        mAppComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(application))
                .globalConfigModule(globalConfigModule)
                .build();
        // This must run before the registration below, since mAppManager stays null until it is
        // injected.
        mAppComponent.inject(this);
        application.registerActivityLifecycleCallbacks(mAppManager);
    }

    public AppComponent getAppComponent() {
        return mAppComponent;
    }
}
