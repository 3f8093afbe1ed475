/*
 * Generic presenter base that holds a view, a model and an RxManager. setVM wires the view and
 * model, then runs the onStart hook, and onDestroy clears the RxManager.
 */
package com.frame.zxmvp.base;

import android.content.Context;

import com.frame.zxmvp.baserx.RxManager;

/**
 * BasePresenter基类，通过mModel和mView进行联系
 * V 指view M指model
 *     继承此类分离业务逻辑(具体Presenter类)，
 *     可并存多个Presenter类，运用到具体的activity和Fragment中
 */

public abstract class BasePresenter<V, M> {
    protected V mView;
    protected M mModel;
    public RxManager mRxManage = new RxManager();//RxJava管理操作，该类用于将所有Observable放入其中

    /**
     * 关联view和model，之后调用onStart
     */
    public void setVM(V v,M m) {
        this.mView = v;
        this.mModel = m;
        // onStart runs only after both fields are assigned, so overrides can rely on mView and
        // mModel.
        onStart();
    }

    public Context mContext;



    public Context getContext() {
        return mContext;
    }

    public void onDestroy() {
        mRxManage.clear();//eventbus解绑
    }

    public void onStart() {
    }

}
