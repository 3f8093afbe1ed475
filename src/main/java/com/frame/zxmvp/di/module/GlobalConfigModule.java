/*
 * Holds the API address and cache directory the business layer passes in, and offers them to
 * Dagger.
 */
package com.frame.zxmvp.di.module;

import java.io.File;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.HttpUrl;

/**
 * 业务传入的全局配置：接口地址和缓存目录
 */
@Module
public class GlobalConfigModule {
    private final HttpUrl mApiUrl;
    private final File mCacheFile;

    public GlobalConfigModule(String apiUrl, File cacheFile) {
        // Parsing here makes a malformed address fail when the module is constructed rather than
        // at the first request.
        mApiUrl = HttpUrl.get(apiUrl);
        mCacheFile = cacheFile;
    }

    @Singleton
    @Provides
    public HttpUrl provideBaseUrl() {
        return mApiUrl;
    }

    @Singleton
    @Provides
    public File provideCacheFile() {
        // Creates the directory with its parents when first provided.
        mCacheFile.mkdirs();
        return mCacheFile;
    }
}
