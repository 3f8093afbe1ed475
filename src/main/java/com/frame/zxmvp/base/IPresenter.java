package com.frame.zxmvp.base;

/**
 * IPresenter类，主要提供Presenter和activity，fragmet的交互支持
 * 主要是切断Presenter与activityFragment之间的联系
 *     方法包括启动Presenter，销毁Presenter
 *     可并存多个Presenter，activity或者fragment中可维护一个List<IPresenter>var.进行Presenter维护
 */

public interface IPresenter {
    /**
     * Call when activity start to be created
     */
    void onStart();

    /**
     * Call when activity destroy
     */
    //    在activity执行onDestroy时执行mPresenter.onDestroy()，释放mPresenter资源
    void onDestroy();
}
