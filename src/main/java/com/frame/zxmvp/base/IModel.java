package com.frame.zxmvp.base;

/**
 * IModel类，主要提供Model和Presenter的交互支持
 *     用于对acition的数据获取，可通过网络或者从本地读取数据
 *     Model运用setVM关联到Presenter中
 */
public interface IModel {
    /**
     * Called when the model is destroyed//当销毁Model的时候 释放资源
     */
    void onDestroy();
}
