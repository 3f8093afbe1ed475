/*
 * Covers three server calls: fetching the register info, sending an SMS code and submitting the
 * registration. doRegister takes the form fields as strings while the model takes a map, so the
 * presenter builds it, and onRegisterResult hands the phone and password back to the view.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.contract;

import com.tortatix.ghdw.maincity.ui.system.bean.RegisterAreaBean;
import com.frame.zxmvp.base.BasePresenter;
import com.frame.zxmvp.base.IModel;
import com.frame.zxmvp.base.IView;

import java.util.Map;

import rx.Observable;

/**
 * Contract for registering an account; the privacy policy address is fetched when the screen starts.
 */
public interface RegisterContract {
    interface View extends IView {
        void onAreaReliefResult(RegisterAreaBean registerAreaBean);

        void onCodeSendResult();

        void onRegisterResult(String phone, String pwd);
    }

    interface Model extends IModel {
        Observable<RegisterAreaBean> getAreaRelief(Map<String, String> params);

        Observable<Object> sendCode(Map<String, String> params);

        Observable<String> doRegister(Map<String, String> params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * Unlike the other contracts here, this takes a prepared map, so the caller builds the
         * parameters.
         */
        public abstract void sendCode(Map<String, String> params);

        /**
         * All nine arguments are strings, so a swapped pair still compiles; keep the order from
         * name through checkcode.
         */
        public abstract void doRegister(String name, String password, String phone, String email, String tel,
                                        String unit, String area, String address, String checkcode);
    }
}
