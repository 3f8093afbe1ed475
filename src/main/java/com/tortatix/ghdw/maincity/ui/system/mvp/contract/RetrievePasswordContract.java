/*
 * Runs in two steps: sendCode requests an SMS code for the phone, then doRetrieve sends the phone,
 * the new password and that code. Both model calls emit an untyped Object, and doRetrieveResult
 * returns the phone and password to the view.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.contract;

import com.frame.zxmvp.base.BasePresenter;
import com.frame.zxmvp.base.IModel;
import com.frame.zxmvp.base.IView;

import java.util.Map;

import rx.Observable;

/**
 * Contract for setting a new password with an SMS code.
 */
public interface RetrievePasswordContract {
    interface View extends IView {
        void onCodeSendResult();

        void doRetrieveResult(String phone, String pwd);
    }

    interface Model extends IModel {
        Observable<Object> sendCode(Map<String, String> params);

        Observable<Object> doRetrieve(Map<String, String> params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void sendCode(String phone);

        public abstract void doRetrieve(String phone, String pwd, String code);
    }
}
