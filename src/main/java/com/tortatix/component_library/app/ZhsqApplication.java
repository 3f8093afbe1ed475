/*
 * Starts the app: it initializes the utility libraries and instantiates the configuration class
 * named in the manifest meta-data before the framework builds its component. It then keeps that
 * component in a static field and lets the configuration register API services with the repository
 * manager.
 */
package com.tortatix.component_library.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.frame.zxmvp.baseapp.BaseApplication;
import com.frame.zxmvp.di.component.AppComponent;
import com.frame.zxmvp.di.module.GlobalConfigModule;
import com.tortatix.component_library.utils.AppUtils;
import com.tortatix.component_library.utils.Utils;
import com.tortatix.component_manage.config.ZhsqConfigModule;
import com.zx.zxutils.ZXApp;

/**
 * 业务Application：读取AndroidManifest中声明的ZhsqConfigModule，创建AppComponent
 */
public class ZhsqApplication extends BaseApplication {
    public static AppComponent appComponent;
    /**
     * 登录失效（10112/10113）后置为true，避免重复跳转登录页
     */
    public static boolean isQueryError = false;
    private ZhsqConfigModule mConfigModule;

    @Override
    public void onCreate() {
        ZXApp.init(this);
        Utils.init(this);
        // This must precede super.onCreate, which calls getGlobalConfigModule and would otherwise
        // read a null mConfigModule.
        mConfigModule = loadConfigModule();
        super.onCreate();
        // Available only after super.onCreate has built the component.
        appComponent = getAppComponent();
        mConfigModule.injectApiService(appComponent.repositoryManager());
    }

    @Override
    protected GlobalConfigModule getGlobalConfigModule() {
        return mConfigModule.getGlobalConfigModule(this);
    }

    /**
     * 监听App切换前后台，owner为Activity时随其销毁移除
     */
    public static void addListener(Object owner, OnAppStatusChangedListener listener) {
        AppUtils.registerAppStatusChangedListener(owner, listener);
    }

    /**
     * meta-data: android:name为ZhsqConfigModule子类的全名，android:value="ZhsqConfigModule"
     */
    private ZhsqConfigModule loadConfigModule() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // The first key whose value equals "ZhsqConfigModule" wins; that class needs a
                // no-argument constructor, and any reflection failure is rethrown wrapped.
                for (String key : info.metaData.keySet()) {
                    if ("ZhsqConfigModule".equals(info.metaData.get(key))) {
                        return (ZhsqConfigModule) Class.forName(key).getDeclaredConstructor().newInstance();
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("ZhsqConfigModule初始化失败", e);
        }
        // Reached when there is no meta-data or no entry matches, so startup stops instead of
        // running without configuration.
        throw new RuntimeException("AndroidManifest中未声明ZhsqConfigModule");
    }

    public interface OnAppStatusChangedListener extends Utils.OnAppStatusChangedListener {
    }
}
