/*
 * Contract for any object that can hand out the shared AppComponent.
 */
package com.frame.zxmvp.baseapp;

import com.frame.zxmvp.di.component.AppComponent;

/**
 * 这里App的作用：在于提供获取appcompent的方法
 */

public interface App {
    AppComponent getAppComponent();
}
