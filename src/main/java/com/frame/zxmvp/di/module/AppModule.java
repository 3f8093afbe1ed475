/*
 * Dagger module providing the Application, one shared Gson and the IRepositoryManager binding, all
 * scoped as component singletons.
 */
package com.frame.zxmvp.di.module;

import android.app.Application;

import com.frame.zxmvp.integration.IRepositoryManager;
import com.frame.zxmvp.integration.RepositoryManager;
import com.google.gson.Gson;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {
    private final Application mApplication;

    public AppModule(Application application) {
        mApplication = application;
    }

    @Singleton
    @Provides
    public Application provideApplication() {
        return mApplication;
    }

    @Singleton
    @Provides
    public Gson provideGson() {
        return new Gson();
    }

    @Singleton
    @Provides
    public IRepositoryManager provideRepositoryManager(RepositoryManager repositoryManager) {
        return repositoryManager;
    }
}
