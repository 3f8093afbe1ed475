/*
 * The model fetches the register info, sends an SMS code and calls telModify with a parameter map,
 * which the presenter builds from the name, truename, tel, password and checkcode strings; on
 * success onTelModifyResult gives the view the new login name.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.contract;

import com.tortatix.ghdw.maincity.ui.system.bean.RegisterAreaBean;
import com.frame.zxmvp.base.BasePresenter;
import com.frame.zxmvp.base.IModel;
import com.frame.zxmvp.base.IView;

import java.util.Map;

import rx.Observable;

/**
 * Contract for turning a tourist account into one with a phone number.
 */
public interface TouristBindPhoneContract {
    interface View extends IView {
        void onAreaReliefResult(RegisterAreaBean registerAreaBean);

        void onCodeSendResult();

        /**
         * username is the new login name, the phone number.
         */
        void onTelModifyResult(String username);
    }

    interface Model extends IModel {
        /**
         * Returns the same RegisterAreaBean type as the register screen, carrying the privacy
         * policy address.
         */
        Observable<RegisterAreaBean> getAreaRelief(Map<String, String> params);

        Observable<Object> sendCode(Map<String, String> params);

        Observable<Object> telModify(Map<String, String> params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void sendCode(String phone);

        public abstract void telModify(String name, String truename, String tel, String password, String checkcode);
    }
}
