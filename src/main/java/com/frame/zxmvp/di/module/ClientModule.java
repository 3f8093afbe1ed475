/*
 * Dagger module building the HTTP stack: one OkHttpClient with fixed timeouts and one Retrofit on
 * top of it. Retrofit uses the base URL from GlobalConfigModule and the shared Gson.
 */
package com.frame.zxmvp.di.module;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络层：OkHttp和Retrofit。代理不在这里设置，OkHttp使用系统的ProxySelector（http.proxyHost）
 */
@Module
public class ClientModule {
    /**
     * Seconds, applied alike to connect, read and write.
     */
    private static final int TIME_OUT = 20;

    @Singleton
    @Provides
    public OkHttpClient provideClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .build();
    }

    @Singleton
    @Provides
    public Retrofit provideRetrofit(OkHttpClient client, HttpUrl apiUrl, Gson gson) {
        // The RxJava adapter lets service methods return Observable; Retrofit rejects a base URL
        // whose path does not end in '/'.
        return new Retrofit.Builder()
                .baseUrl(apiUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    @Singleton
    @Provides
    public RxErrorHandler provideRxErrorHandler() {
        return new RxErrorHandler();
    }
}
