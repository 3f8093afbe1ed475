/*
 * Base model that takes the repository manager from the application component when built and
 * releases it on destroy.
 */
package com.frame.zxmvp.base;

import com.frame.zxmvp.baseapp.BaseApplication;
import com.frame.zxmvp.integration.IRepositoryManager;

/**
 * BaseModel基类，
 *     实现IModel接口
 *     继承此类实现具体逻辑(具体Model类)，
 *     可并存多个Model类，运用在Presenter中
 */

public class BaseModel implements IModel {
    protected IRepositoryManager mRepositoryManager;//用于管理网络请求层，以及数据缓存层

    public BaseModel() {
        // The application singleton and its component must exist before any model is constructed.
        mRepositoryManager = BaseApplication.baseApplication.getAppComponent().repositoryManager();

    }

    @Override
    public void onDestroy() {
        // After this, subclass calls that use mRepositoryManager would hit a null reference.
        mRepositoryManager = null;


    }

}
