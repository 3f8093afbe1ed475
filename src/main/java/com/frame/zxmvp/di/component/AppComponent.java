/*
 * Dagger component built from three modules, whose provision methods let other code fetch app-wide
 * objects, while inject fills an AppDelegate's fields.
 */
package com.frame.zxmvp.di.component;

import android.app.Application;

import com.frame.zxmvp.baseapp.AppManager;
import com.frame.zxmvp.di.module.AppModule;
import com.frame.zxmvp.di.module.ClientModule;
import com.frame.zxmvp.di.module.GlobalConfigModule;
import com.frame.zxmvp.http.AppDelegate;
import com.frame.zxmvp.integration.IRepositoryManager;
import com.google.gson.Gson;

import dagger.Component;

import java.io.File;

import javax.inject.Singleton;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import okhttp3.OkHttpClient;

/**
 * description: 这个接口的作用就是总结所有@Module注解的缓存提供类，并生成针对当前项目的方法，以供其他组件访问
 */

@Singleton
@Component(modules = {AppModule.class, ClientModule.class, GlobalConfigModule.class})
public interface AppComponent {
    // Capitalized like its return type, but Dagger still treats it as a plain provision method.
    Application Application();

    IRepositoryManager repositoryManager();

    Gson gson();

    File cacheFile();

    OkHttpClient okHttpClient();

    RxErrorHandler rxErrorHandler();

    AppManager appManager();

    // Sets AppDelegate's @Inject members from this component's bindings.
    void inject(AppDelegate appDelegate);
}
