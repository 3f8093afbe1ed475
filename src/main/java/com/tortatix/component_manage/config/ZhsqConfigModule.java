/*
 * Abstract configuration hook for the business app. Subclasses name their Retrofit service
 * interface. The framework's GlobalConfigModule is built from ZhsqApiUrls.BASE_URL with a cache
 * folder inside the app cache directory. injectApiService creates the service in advance through
 * the repository manager.
 */
package com.tortatix.component_manage.config;

import android.content.Context;

import com.frame.zxmvp.di.module.GlobalConfigModule;
import com.frame.zxmvp.integration.IRepositoryManager;

import java.io.File;

/**
 * 业务App的全局配置，子类提供业务接口；在AndroidManifest中以meta-data（value为ZhsqConfigModule）声明
 */
public abstract class ZhsqConfigModule {

    protected abstract Class<?> getApiService();

    /**
     * 框架的全局配置：接口地址和缓存目录
     */
    public GlobalConfigModule getGlobalConfigModule(Context context) {
        return new GlobalConfigModule(ZhsqApiUrls.BASE_URL, new File(context.getCacheDir(), "zhsq"));
    }

    /**
     * 预先创建业务接口
     */
    public void injectApiService(IRepositoryManager repositoryManager) {
        repositoryManager.obtainRetrofitService(getApiService());
    }
}
