/*
 * Base MVP fragment: it inflates its layout, creates the presenter and model from its type
 * arguments with BaseActivity's reflection helper, and forwards all IView calls to the hosting
 * RxBaseActivity. On destroy it ends bindToLifecycle(this) streams, drops its RxBus and app-status
 * registrations, clears pending handler messages, and destroys the presenter and model.
 */
package com.tortatix.component_library.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.frame.zxmvp.base.BaseModel;
import com.frame.zxmvp.base.BasePresenter;
import com.frame.zxmvp.base.IView;
import com.frame.zxmvp.base.RxBaseActivity;
import com.frame.zxmvp.baserx.RxBus;
import com.tortatix.component_library.utils.AppUtils;
import com.tortatix.component_manage.config.Constants;
import com.zx.zxutils.util.ZXSharedPrefUtil;

/**
 * MVP的Fragment基类，宿主须为RxBaseActivity
 * 调用顺序：getLayoutId → inflate → initFindViewByIdView → initView
 */
public abstract class BaseFragment<P extends BasePresenter, M extends BaseModel> extends Fragment implements IView {
    protected View rootView;
    protected P mPresenter;
    protected M mModel;
    protected Context mContext;
    protected RxBaseActivity mActivity;
    protected ZXSharedPrefUtil mSharedPrefUtil;
    protected Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A host that is not an RxBaseActivity makes this cast throw ClassCastException.
        mActivity = (RxBaseActivity) getActivity();
        mContext = mActivity;
        mSharedPrefUtil = new ZXSharedPrefUtil(Constants.SP.SP_NAME);
        rootView = inflater.inflate(getLayoutId(), container, false);
        // onCreateView can run again when the view is recreated while the fragment lives; this
        // check keeps the first presenter and model instead of building new ones.
        if (mPresenter == null) {
            mPresenter = BaseActivity.newTypeArgument(this, BaseFragment.class, 0);
            mModel = BaseActivity.newTypeArgument(this, BaseFragment.class, 1);
            if (mPresenter != null) {
                mPresenter.mContext = mActivity;
                mPresenter.setVM(this, mModel);
            }
        }
        initFindViewByIdView();
        initView(savedInstanceState);
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initFindViewByIdView();

    protected abstract void initView(Bundle savedInstanceState);

    @Override
    public void showToast(String message) {
        // The IView methods rely on mActivity, which is assigned only in onCreateView, so they
        // work only after that method has run.
        mActivity.showToast(message);
    }

    @Override
    public void showWarningToast(String message) {
        mActivity.showWarningToast(message);
    }

    @Override
    public void showErrorToast(String message) {
        mActivity.showErrorToast(message);
    }

    @Override
    public void showLoading() {
        mActivity.showLoading();
    }

    @Override
    public void showLoading(String message) {
        mActivity.showLoading(message);
    }

    @Override
    public void showLoading(String message, int progress) {
        mActivity.showLoading(message, progress);
    }

    @Override
    public void dismissLoading() {
        mActivity.dismissLoading();
    }

    @Override
    public void onDestroy() {
        // Posting itself ends each stream composed with bindToLifecycle(this), the same step
        // RxBaseActivity takes for activities.
        RxBus.getInstance().post(this, this);
        RxBus.getInstance().unregister(this);
        // Removes the listener registered with this fragment as owner, so the app-status map no
        // longer holds the fragment.
        AppUtils.unregisterAppStatusChangedListener(this);
        mHandler.removeCallbacksAndMessages(null);
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mModel != null) {
            mModel.onDestroy();
        }
        super.onDestroy();
    }
}
