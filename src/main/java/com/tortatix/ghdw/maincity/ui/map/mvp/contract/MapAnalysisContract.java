/*
 * Defines the analysis screen's MVP contract. The presenter takes a parameter map and asks the
 * model for a raw response. It then reports either a flat list of statistic rows or an empty
 * result to the view.
 */
package com.tortatix.ghdw.maincity.ui.map.mvp.contract;

import com.tortatix.ghdw.maincity.ui.map.bean.NabBarStatisticsDetailBean;
import com.frame.zxmvp.base.BasePresenter;
import com.frame.zxmvp.base.IModel;
import com.frame.zxmvp.base.IView;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface MapAnalysisContract {
    interface View extends IView {
        void onAnalysisResult(List<NabBarStatisticsDetailBean> projects);

        void onAnalysisEmpty();
    }

    interface Model extends IModel {
        Observable<Object> analysisData(Map<String, String> params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getAnalysisInfo(Map<String, String> params);
    }
}
