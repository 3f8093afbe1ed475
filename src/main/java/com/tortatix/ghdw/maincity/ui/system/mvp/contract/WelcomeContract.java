/*
 * The presenter offers direct logins by password, SMS and tourist, and doLoginAuth variants that
 * take a user name with a code and key, such as the code and e carried by TouristLoginBean. The
 * model also checks password strength and fetches map URLs as MapDataBean lists. The view hears of
 * success with a flag for auto login, of failure with a numeric code and message, and of a forced
 * password change.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.contract;

import com.tortatix.component_manage.bean.MapDataBean;
import com.tortatix.ghdw.maincity.ui.system.bean.LoginBean;
import com.tortatix.ghdw.maincity.ui.system.bean.TouristLoginBean;
import com.frame.zxmvp.base.BasePresenter;
import com.frame.zxmvp.base.IModel;
import com.frame.zxmvp.base.IView;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Contract for the login screen: password, SMS and tourist login, and auto login with a saved session.
 */
public interface WelcomeContract {
    interface View extends IView {
        void onCodeSendResult();

        void onLoginSucceed(boolean isAutoLogon);

        /**
         * errorCode lets the view branch on the kind of failure without parsing the message.
         */
        void onLoginError(int errorCode, String message);

        void onForceChangePassword();
    }

    interface Model extends IModel {
        Observable<Object> sendCode(Map<String, String> params);

        Observable<LoginBean> login(Map<String, String> params);

        Observable<TouristLoginBean> touristLogin(Map<String, String> params);

        Observable<Boolean> verifyPasswordStrength(Map<String, String> params);

        Observable<List<MapDataBean>> getMapUrl(Map<String, String> params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void sendCode(String phone);

        public abstract void doLoginPassword(String name, String pwd, String checkCode);

        public abstract void doLoginSms(String phone, String smsCode);

        public abstract void doLoginTourist();

        public abstract void doLoginAuthPassword(String userName, String pwd, String code, String key);

        public abstract void doLoginAuthSms(String userName, String code, String key);

        public abstract void doLoginAuthTourist(String userName, String code, String key);
    }
}
