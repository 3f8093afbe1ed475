/*
 * Fetches user details through the model when asked and hands the resulting bean to the view;
 * errors go to the base subscriber first and are then shown as a toast.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.presenter;

import com.tortatix.ghdw.maincity.api.ApiParamUtil;
import com.tortatix.ghdw.maincity.func.BaseResponseSubscriber;
import com.tortatix.ghdw.maincity.ui.system.bean.UserDataBean;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.UserDataContract;
import com.frame.zxmvp.baserx.RxHelper;

public class UserDataPresenter extends UserDataContract.Presenter {

    @Override
    public void getUserInfo() {
        // Takes no arguments: ApiParamUtil.getUserInfo() builds the whole request, and the call is
        // bound to the view's lifecycle.
        mModel.getUserInfo(ApiParamUtil.getUserInfo())
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<UserDataBean>(mContext, mView) {
                    @Override
                    protected void _onNext(UserDataBean bean) {
                        mView.onUserInfoResult(bean);
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        super._onError(code, msg);
                        mView.showToast(msg);
                    }
                });
    }
}
