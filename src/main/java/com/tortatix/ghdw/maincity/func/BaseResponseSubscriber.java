/*
 * Keeps the calling Context so that, when a request fails with one of two login error codes, it
 * can clear the activity stack and open the login screen a single time across the app.
 */
package com.tortatix.ghdw.maincity.func;

import android.app.Activity;
import android.content.Context;

import com.tortatix.component_library.app.ZhsqApplication;
import com.tortatix.ghdw.maincity.ui.system.ui.LoginActivity;
import com.frame.zxmvp.base.IView;
import com.frame.zxmvp.baseapp.BaseApplication;
import com.frame.zxmvp.baserx.RxSubscriber;

/**
 * 通用的RxSubscriber封装，处理服务端返回的登录失效错误
 */
public abstract class BaseResponseSubscriber<T> extends RxSubscriber<T> {

    private Context mContext;

    public BaseResponseSubscriber(Context context) {
        this.mContext = context;
    }

    public BaseResponseSubscriber(Context context, IView mView) {
        super(mView);
        this.mContext = context;
    }

    public BaseResponseSubscriber(Context context, IView mView, String showMsg) {
        super(mView, showMsg);
        this.mContext = context;
    }

    @Override
    public void _onError(int code, String error) {
        // This shared static flag lets the redirect happen only once: after one request sets it,
        // every later error through this method returns early, and nothing in this class clears
        // it.
        if (ZhsqApplication.isQueryError) {
            return;
        }
        if (code == 10112 || code == 10113) {//登录错误
            // The flag is set before the stack is cleared so that other failing requests arriving
            // meanwhile skip the redirect.
            ZhsqApplication.isQueryError = true;
            BaseApplication.baseApplication.clearActivityList();
            if (mContext != null) {
                // The cast throws ClassCastException if the stored Context is not an Activity, for
                // example an application context.
                LoginActivity.startAction(((Activity) mContext), true, true);
            }
        }
    }
}
