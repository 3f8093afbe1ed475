/*
 * Binding runs in two steps: sendCode asks for an SMS code, then bindPhone sends that code. The
 * presenter takes plain strings while the model takes a parameter map, both model calls emit an
 * untyped Object, and doBindPhoneResult hands the bound number back to the view.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.contract;

import com.frame.zxmvp.base.BasePresenter;
import com.frame.zxmvp.base.IModel;
import com.frame.zxmvp.base.IView;

import java.util.Map;

import rx.Observable;

/**
 * Contract for binding a phone number to the account.
 */
public interface BindPhoneContract {
    interface View extends IView {
        void onCodeSendResult();

        void doBindPhoneResult(String phone);
    }

    interface Model extends IModel {
        Observable<Object> sendCode(Map<String, String> params);

        Observable<Object> bindPhone(Map<String, String> params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void sendCode(String phone);

        public abstract void bindPhone(String phone, String smsCode);
    }
}
