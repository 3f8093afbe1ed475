/*
 * Hands the ZhsqConfigModule base the AppApiService class by overriding its getApiService hook.
 */
package com.tortatix.ghdw.maincity.api;

import com.tortatix.component_manage.config.ZhsqConfigModule;
import com.tortatix.ghdw.maincity.api.service.AppApiService;

/**
 * 业务App 全局配置类
 */

public class AppGlobalConfiguration extends ZhsqConfigModule {

    @Override
    protected Class<?> getApiService() {
        return AppApiService.class;
    }
}
