/*
 * Lets a tourist account attach a phone number: area relief data loads when the screen starts,
 * sendCode requests an SMS code, and telModify submits the account details with that code. Every
 * call is bound to the view's lifecycle. The last two calls judge success by the code field of the
 * raw response map.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.presenter;

import com.tortatix.ghdw.maincity.api.ApiParamUtil;
import com.tortatix.ghdw.maincity.func.BaseResponseSubscriber;
import com.tortatix.ghdw.maincity.ui.system.bean.RegisterAreaBean;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.TouristBindPhoneContract;
import com.frame.zxmvp.baserx.RxHelper;

import java.util.Map;

/**
 * Both calls answer with the raw envelope; only code "20000" counts as success.
 */
public class TouristBindPhonePresenter extends TouristBindPhoneContract.Presenter {

    /**
     * The screen links to the privacy policy, so its address is asked for at once.
     */
    @Override
    public void onStart() {
        // This subscriber receives only the context, while the other two calls also pass the view.
        mModel.getAreaRelief(ApiParamUtil.getAreaRelief())
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<RegisterAreaBean>(mContext) {
                    @Override
                    protected void _onNext(RegisterAreaBean bean) {
                        // Forwarded unchanged to the view.
                        mView.onAreaReliefResult(bean);
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        super._onError(code, msg);
                        mView.showToast(msg);
                    }
                });
    }

    @Override
    public void sendCode(String phone) {
        // The parameters come from ApiParamUtil.getCheckCode, the same builder that
        // BindPhonePresenter and RetrievePasswordPresenter use.
        mModel.sendCode(ApiParamUtil.getCheckCode(phone))
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<Object>(mContext, mView) {
                    @Override
                    protected void _onNext(Object o) {
                        // This assumes a Map body; String.valueOf compares the text form of the
                        // code, so a missing code reads "null" and fails.
                        Map<?, ?> result = (Map<?, ?>) o;
                        if ("20000".equals(String.valueOf(result.get("code")))) {
                            mView.onCodeSendResult();
                        } else {
                            // Server refusals arrive through onNext and show the server's message.
                            mView.showToast(String.valueOf(result.get("message")));
                        }
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        super._onError(code, msg);
                        // Failures reported by the stream are toasted after the base subscriber
                        // has handled them.
                        mView.showToast(msg);
                    }
                });
    }

    @Override
    public void telModify(String name, String truename, final String tel, String password, String checkcode) {
        // tel is final so that the success branch can pass the new number on; name, truename,
        // password and checkcode are only sent.
        mModel.telModify(ApiParamUtil.telModify(name, truename, tel, password, checkcode))
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<Object>(mContext, mView) {
                    @Override
                    protected void _onNext(Object o) {
                        Map<?, ?> result = (Map<?, ?>) o;
                        if ("20000".equals(String.valueOf(result.get("code")))) {
                            // The account now logs in with the phone number.
                            mView.onTelModifyResult(tel);
                        } else {
                            // This is the same refusal path as in sendCode: the message value is
                            // shown as text.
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
