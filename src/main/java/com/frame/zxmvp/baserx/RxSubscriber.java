/*
 * Base subscriber for requests: with an IView, it shows the loading dialog at subscription and
 * hides it on completion or error. It passes each item to _onNext and maps every failure to a code
 * and message for _onError.
 */
package com.frame.zxmvp.baserx;

import com.frame.zxmvp.base.IView;

import java.io.IOException;

import rx.Subscriber;

/**
 * 订阅封装：有view时显示和关闭加载框，错误统一转成 _onError(code, message)
 */
public abstract class RxSubscriber<T> extends Subscriber<T> {
    /**
     * 网络不可用
     */
    private static final int CODE_NETWORK = 20002;
    /**
     * 其他请求错误（服务器异常、数据解析失败等）
     */
    private static final int CODE_REQUEST = 20001;

    private IView mView;
    private String mMsg;

    /**
     * Without a view, no loading dialog is shown or dismissed.
     */
    public RxSubscriber() {
    }

    public RxSubscriber(IView view) {
        this(view, null);
    }

    public RxSubscriber(IView view, String msg) {
        mView = view;
        mMsg = msg;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mView != null) {
            if (mMsg == null) {
                mView.showLoading();
            } else {
                mView.showLoading(mMsg);
            }
        }
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onCompleted() {
        if (mView != null) {
            mView.dismissLoading();
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (mView != null) {
            mView.dismissLoading();
        }
        // A ServerException keeps the server's code. An IOException, including timeouts and
        // unreachable hosts, becomes 20002. Anything else, such as a parse failure, becomes 20001.
        if (e instanceof ServerException) {
            _onError(((ServerException) e).getCode(), e.getMessage());
        } else if (e instanceof IOException) {
            _onError(CODE_NETWORK, "网络连接失败，请检查网络");
        } else {
            _onError(CODE_REQUEST, "请求失败，请稍后重试");
        }
    }

    protected abstract void _onNext(T t);

    public abstract void _onError(int code, String message);
}
