/*
 * The presenter's getPuishData forwards a ready parameter map to the model's getMessages, and the
 * resulting MessageBean reaches the view through onPushDataResult.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.contract;

import com.tortatix.ghdw.maincity.ui.system.bean.MessageBean;
import com.frame.zxmvp.base.BasePresenter;
import com.frame.zxmvp.base.IModel;
import com.frame.zxmvp.base.IView;

import java.util.Map;

import rx.Observable;

/**
 * Contract for the message list.
 */
public interface MessageContract {
    interface View extends IView {
        void onPushDataResult(MessageBean messageBean);
    }

    interface Model extends IModel {
        Observable<MessageBean> getMessages(Map<String, String> params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * Implementations must override this exact name, getPuishData, which differs from
         * getPushData in MainContract.
         */
        public abstract void getPuishData(Map<String, String> params);
    }
}
