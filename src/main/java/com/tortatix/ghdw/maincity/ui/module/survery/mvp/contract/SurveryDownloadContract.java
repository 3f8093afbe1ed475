/*
 * Declares the MVP contract for fetching a survey-info URL for a time range: the presenter takes
 * start and end times, the model emits the URL string, and the view receives it.
 */
package com.tortatix.ghdw.maincity.ui.module.survery.mvp.contract;

import com.frame.zxmvp.base.BasePresenter;
import com.frame.zxmvp.base.IModel;
import com.frame.zxmvp.base.IView;

import java.util.Map;

import rx.Observable;

public interface SurveryDownloadContract {

    interface Model extends IModel {

        Observable<String> getUserScoutInfoUrl(Map<String, String> map);
    }

    interface View extends IView {
        void onUserScoutInfoUrlResult(String url);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getUserScoutInfoUrl(Long startTime, Long endTime);
    }

}
