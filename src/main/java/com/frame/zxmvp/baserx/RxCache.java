/*
 * Puts an ACache-backed disk cache in front of a network observable. The cache observable emits
 * the stored object, or completes empty. The source is mapped so that each result is stored under
 * the key. Unless isNeed is true, both are concatenated and first() keeps the earliest value, so a
 * cache hit never subscribes to the network.
 */
package com.frame.zxmvp.baserx;

import android.content.Context;

import com.frame.zxmvp.commonutils.ACache;

import java.io.Serializable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 使用Rxjava对数据缓存进行异步处理
 */

public class RxCache {
    /**
     * @param context  上下文
     * @param cacheKey 缓存的key
     * @param time     缓存的超时时间
     * @param source   网络数据源
     * @param isNeed   是否需要重新加载（为true时跳过缓存）
     * @param <T>      需要缓存的类型
     * @return
     */
    public static <T> Observable<T> load(Context context, final String cacheKey, final int time, Observable<T> source, boolean isNeed) {
        final Observable cache = Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                Object obj = ACache.get(context).getAsObject(cacheKey);//得到缓存的数据
                if (obj != null) {
                    subscriber.onNext((T) obj);
                } else {
                    // Completing without a value lets concat move on to the network observable.
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        Observable ob = source.map(new Func1<T, T>() {
                    @Override
                    public T call(T result) {//网络数据源
                        // Each result must be Serializable or this cast throws. time is passed to
                        // ACache as the entry's lifetime.
                        ACache.get(context).put(cacheKey, (Serializable) result, time);//保存到缓存(返回的数据,缓存时间)
                        return result;
                    }
                });
        if (isNeed) {
            return ob;
        }
        /**
         * Concat 多个数据源Observable 并按顺序发射
         * concat 按照队列顺序执行
         * 本地缓存优先，取第一个发射的数据
         */
        return Observable.concat(cache, ob).first();//缓存取出转换Observable按顺序合并给定的数据源
    }
}
