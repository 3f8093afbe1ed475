/*
 * Defines the MVP contract for an analysis download request. The presenter passes a parameter map
 * to the model, and the model's string result reaches the view as a file path.
 */
package com.tortatix.ghdw.maincity.ui.map.mvp.contract;

import com.frame.zxmvp.base.BasePresenter;
import com.frame.zxmvp.base.IModel;
import com.frame.zxmvp.base.IView;

import java.util.Map;

import rx.Observable;

public interface MapAnalysisDownloadContract {
    interface View extends IView {
        void onAnalysisDownloadResult(String filePath);
    }

    interface Model extends IModel {
        Observable<String> analysisDataDownload(Map<String, String> params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getAnalysisDownload(Map<String, String> params);
    }
}
