/*
 * getUserInfo takes no argument, so the presenter builds the request map itself; the model turns
 * it into an Observable of UserDataBean, which the view receives through onUserInfoResult.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.contract;

import com.tortatix.ghdw.maincity.ui.system.bean.UserDataBean;
import com.frame.zxmvp.base.BasePresenter;
import com.frame.zxmvp.base.IModel;
import com.frame.zxmvp.base.IView;

import java.util.Map;

import rx.Observable;

/**
 * Contract for the user data screen.
 */
public interface UserDataContract {
    interface View extends IView {
        void onUserInfoResult(UserDataBean bean);
    }

    interface Model extends IModel {
        Observable<UserDataBean> getUserInfo(Map<String, String> params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getUserInfo();
    }
}
