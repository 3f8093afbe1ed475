/*
 * Runs the registration screen in three steps: area relief data is loaded on start, then an SMS
 * code is requested, then the form is submitted. Each request goes through the model, bound to the
 * view's lifecycle. The SMS reply is judged by its code field, while the other two replies arrive
 * as unwrapped payloads.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.presenter;

import com.tortatix.ghdw.maincity.api.ApiParamUtil;
import com.tortatix.ghdw.maincity.func.BaseResponseSubscriber;
import com.tortatix.ghdw.maincity.ui.system.bean.RegisterAreaBean;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.RegisterContract;
import com.frame.zxmvp.baserx.RxHelper;

import java.util.Map;

public class RegisterPresenter extends RegisterContract.Presenter {

    /**
     * The screen links to the privacy policy, so its address is asked for at once.
     */
    @Override
    public void onStart() {
        // Only the context is given to this subscriber, unlike the other calls, which also pass
        // the view.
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
    public void sendCode(Map<String, String> params) {
        // The params map arrives ready-made from the screen, unlike the phone-only sendCode of the
        // other presenters.
        mModel.sendCode(params)
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<Object>(mContext, mView) {
                    @Override
                    protected void _onNext(Object o) {
                        // The raw envelope arrives here; only code "20000" means the SMS was sent.
                        Map<?, ?> result = (Map<?, ?>) o;
                        if ("20000".equals(String.valueOf(result.get("code")))) {
                            mView.onCodeSendResult();
                        } else {
                            // A refusal shows the server's message, taken from the same map.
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

    @Override
    public void doRegister(String name, final String password, final String phone, String email, String tel,
                           String unit, String area, String address, String checkcode) {
        // ApiParamUtil builds the request map from all nine fields; password and phone are final
        // so that the success callback can return them.
        mModel.doRegister(ApiParamUtil.doRegister(name, password, phone, email, tel, unit, area, address, checkcode))
                .compose(RxHelper.bindToLifecycle(mView))
                .subscribe(new BaseResponseSubscriber<String>(mContext, mView) {
                    @Override
                    protected void _onNext(String s) {
                        // The String reply is not used; the view gets back the phone and password
                        // that were just submitted.
                        mView.onRegisterResult(phone, password);
                    }

                    @Override
                    public void _onError(int code, String msg) {
                        super._onError(code, msg);
                        mView.showToast(msg);
                    }
                });
    }
}
