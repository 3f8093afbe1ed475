/*
 * Drives the phone binding screen: sendCode first asks for an SMS code for the number, then
 * bindPhone submits the number and the code. Each call builds its parameters with ApiParamUtil,
 * binds the stream to the view's lifecycle and reads the raw response map itself.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.presenter;

import com.tortatix.ghdw.maincity.api.ApiParamUtil;
import com.tortatix.ghdw.maincity.func.BaseResponseSubscriber;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.BindPhoneContract;
import com.frame.zxmvp.baserx.RxHelper;

import java.util.Map;

/**
 * Both calls answer with the raw envelope; only code "20000" counts as success.
 */
public class BindPhonePresenter extends BindPhoneContract.Presenter {

    @Override
    public void sendCode(String phone) {
        mModel.sendCode(ApiParamUtil.getCheckCode(phone))
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<Object>(mContext, mView) {
                    @Override
                    protected void _onNext(Object o) {
                        // This assumes the body arrives as a Map; String.valueOf compares the text
                        // form, so a numeric 20000 still matches, and a missing code becomes
                        // "null" and counts as failure.
                        Map<?, ?> result = (Map<?, ?>) o;
                        if ("20000".equals(String.valueOf(result.get("code")))) {
                            mView.onCodeSendResult();
                        } else {
                            // Server refusals surface here, not in _onError, so the server's own
                            // message is shown.
                            mView.showToast(String.valueOf(result.get("message")));
                        }
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        super._onError(code, msg);
                        // Failures reported by the stream land here after the base subscriber has
                        // handled them.
                        mView.showToast(msg);
                    }
                });
    }

    @Override
    public void bindPhone(final String phone, String smsCode) {
        // phone is final so that the success branch can hand the bound number back to the view.
        mModel.bindPhone(ApiParamUtil.bindPhone(phone, smsCode))
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<Object>(mContext, mView) {
                    @Override
                    protected void _onNext(Object o) {
                        Map<?, ?> result = (Map<?, ?>) o;
                        if ("20000".equals(String.valueOf(result.get("code")))) {
                            // Only the number goes back to the view; the SMS code is not kept.
                            mView.doBindPhoneResult(phone);
                        } else {
                            mView.showToast(String.valueOf(result.get("message")));
                        }
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        super._onError(code, msg);
                        mView.showToast(msg);
                    }
                });
    }
}
