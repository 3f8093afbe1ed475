/*
 * The presenter's commitAdvice passes request parameters to the model, which returns an Observable
 * of the server's text answer; onCommitAdviceResult carries no value, so nothing from that answer
 * reaches the view through it.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.contract;

import com.frame.zxmvp.base.BasePresenter;
import com.frame.zxmvp.base.IModel;
import com.frame.zxmvp.base.IView;

import java.util.Map;

import rx.Observable;

/**
 * Contract for sending an advice.
 */
public interface AdviceContract {
    interface View extends IView {
        void onCommitAdviceResult();
    }

    interface Model extends IModel {
        Observable<String> commitAdvice(Map<String, String> params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void commitAdvice(Map<String, String> params);
    }
}
