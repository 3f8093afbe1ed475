/*
 * Abstract RxSubscriber that also keeps a Context and gives _onError an empty default, so
 * subclasses override only the error handling they need.
 */
package com.frame.zxmvp.baserx;

import android.content.Context;

import com.frame.zxmvp.base.IView;

/**
 * 这是请求返回回调
 *     子类继承ResponseSubscriber,重写_onError方法处理其他错误
 */

public abstract class ResponseSubscriber<T> extends RxSubscriber<T> {

    private Context mContext;

    /**
     * This constructor passes no view to the superclass and relies on RxSubscriber's no-argument
     * constructor.
     */
    public ResponseSubscriber(Context context) {
        this.mContext = context;
    }

    public ResponseSubscriber(Context context, IView view) {
        super(view);
        this.mContext = context;
    }

    public ResponseSubscriber(Context context, IView view, String msg) {
        super(view, msg);
        this.mContext = context;
    }

    /**
     * 自定义处理错误方式，默认不做处理
     *
     * @param errorCode
     * @param errorMsg
     */
    @Override
    public void _onError(int errorCode, String errorMsg) {
    }

}
