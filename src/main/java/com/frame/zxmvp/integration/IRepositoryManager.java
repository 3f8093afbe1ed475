package com.frame.zxmvp.integration;

/**
 * 管理网络请求层：提供Retrofit生成的接口
 */
public interface IRepositoryManager {

    /**
     * 同一接口只创建一次
     */
    <T> T obtainRetrofitService(Class<T> service);
}
