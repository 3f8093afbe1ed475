/*
 * Supplies subclassing activities with the IView feedback methods by delegating toasts and the
 * loading dialog to ZXToastUtil and ZXDialogUtil, and ties Rx cleanup to destruction. In onDestroy
 * it ends the subscriptions made through mRxManager and the streams composed with
 * RxHelper.bindToLifecycle(this).
 */
package com.frame.zxmvp.base;

import android.support.v4.app.FragmentActivity;

import com.frame.zxmvp.baserx.RxBus;
import com.frame.zxmvp.baserx.RxManager;
import com.zx.zxutils.util.ZXDialogUtil;
import com.zx.zxutils.util.ZXToastUtil;

/**
 * Activity基类：实现IView的提示和加载框，销毁时取消绑定的请求（RxHelper.bindToLifecycle）和RxBus事件
 */
public abstract class RxBaseActivity extends FragmentActivity implements IView {
    /**
     * Holds the RxBus event subscriptions this activity opens through on(); it is cleared in
     * onDestroy.
     */
    protected RxManager mRxManager = new RxManager();

    @Override
    public void showToast(String message) {
        ZXToastUtil.showToast(message);
    }

    @Override
    public void showWarningToast(String message) {
        ZXToastUtil.showToast(message);
    }

    @Override
    public void showErrorToast(String message) {
        ZXToastUtil.showToast(message);
    }

    @Override
    public void showLoading() {
        ZXDialogUtil.showLoadingDialog(this, "正在加载中，请稍后...");
    }

    @Override
    public void showLoading(String message) {
        ZXDialogUtil.showLoadingDialog(this, message);
    }

    @Override
    public void showLoading(String message, int progress) {
        ZXDialogUtil.showLoadingDialog(this, message, progress);
    }

    @Override
    public void dismissLoading() {
        ZXDialogUtil.dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        // Posting the activity as both event name and value ends each stream composed with
        // bindToLifecycle(this); unregister then drops the registrations kept under this activity.
        RxBus.getInstance().post(this, this);
        RxBus.getInstance().unregister(this);
        mRxManager.clear();
        super.onDestroy();
    }
}
