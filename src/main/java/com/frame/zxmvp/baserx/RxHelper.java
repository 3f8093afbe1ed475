/*
 * Rx transformers for server replies: handleResult turns the response envelope into its data or an
 * error, and bindToLifecycle cuts a stream off when its view is destroyed.
 */
package com.frame.zxmvp.baserx;

import com.frame.zxmvp.basebean.BaseResponse;

import rx.Observable;

/**
 * 对服务器返回数据进行预处理
 */
public class RxHelper {
    /**
     * 成功的返回码
     */
    private static final String CODE_SUCCESS = "20000";

    /**
     * 成功时发射data，失败时以ServerException(code, message)结束
     */
    public static <T> Observable.Transformer<BaseResponse<T>, T> handleResult() {
        return observable -> observable.flatMap(response -> {
            // Example: code "20000" emits data; code "10112" ends the stream with a
            // ServerException carrying "10112" and the message, which RxSubscriber reports through
            // _onError.
            if (CODE_SUCCESS.equals(response.getCode())) {
                return Observable.just(response.getData());
            }
            return Observable.<T>error(new ServerException(response.getCode(), response.getMessage()));
        });
    }

    /**
     * view（Activity/Fragment）销毁时取消请求：基类在onDestroy中以自身为事件名post到RxBus，再unregister
     */
    public static <T> Observable.Transformer<T, T> bindToLifecycle(Object view) {
        return observable -> {
            // Array holder so the lambdas can change it; it becomes true only when the view's
            // destroy event ended the stream.
            boolean[] destroyed = {false};
            Observable<Object> destroy = RxBus.getInstance().register(view);
            return observable.takeUntil(destroy.doOnNext(o -> destroyed[0] = true))
                    .doOnUnsubscribe(() -> {
                        // If the stream finished or was unsubscribed while the view lives, only
                        // this stream's registration is removed; after a destroy, the view's base
                        // class unregisters the view itself.
                        if (!destroyed[0]) {
                            RxBus.getInstance().unregister(view, destroy);
                        }
                    });
        };
    }
}
