/*
 * Creates each Retrofit service interface on first request and returns the same proxy afterwards,
 * keyed by the interface class.
 */
package com.frame.zxmvp.integration;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Retrofit;

/**
 * IRepositoryManager的实现：缓存Retrofit创建的接口
 */
@Singleton
public class RepositoryManager implements IRepositoryManager {
    private final Retrofit mRetrofit;
    private final Map<Class<?>, Object> mRetrofitServices = new HashMap<>();

    @Inject
    public RepositoryManager(Retrofit retrofit) {
        mRetrofit = retrofit;
    }

    @Override
    public synchronized <T> T obtainRetrofitService(Class<T> service) {
        Object retrofitService = mRetrofitServices.get(service);
        if (retrofitService == null) {
            retrofitService = mRetrofit.create(service);
            mRetrofitServices.put(service, retrofitService);
        }
        return service.cast(retrofitService);
    }
}
