/*
 * Declares the MVP contract for the paged survey list and for survey deletion. The presenter's
 * loadData fetches the first page and loadMore fetches the next one. The model emits one
 * SurveyInfoEntity per page, and the view gets the first page through onLoadDataSucceed, later
 * pages through onLoadMoreSucceed, and a call to onLoadMoreFinish after each.
 */
package com.tortatix.ghdw.maincity.ui.module.survery.mvp.contract;

import com.tortatix.ghdw.maincity.ui.module.survery.bean.SurveyInfoEntity;
import com.tortatix.ghdw.maincity.ui.system.bean.EmptyBean;
import com.frame.zxmvp.base.BasePresenter;
import com.frame.zxmvp.base.IModel;
import com.frame.zxmvp.base.IView;

import java.util.Map;

import rx.Observable;

public interface SurveyListContract {

    interface Model extends IModel {

        Observable<SurveyInfoEntity> surveyListData(Map<String, String> map);

        Observable<EmptyBean> deleteSurveyData(Map<String, String> map);
    }

    interface View extends IView {
        void onLoadDataSucceed(SurveyInfoEntity data);

        void onLoadMoreSucceed(SurveyInfoEntity data);

        /**
         * Called after every successful page load, including the first, and with isEmpty true
         * after a failed one.
         */
        void onLoadMoreFinish(boolean isEmpty, boolean hasMore);

        /**
         * SurveyListPresenter calls this only when the delete response carries code "1".
         */
        void onDeleteResult();
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void loadData();

        public abstract void loadMore();

        public abstract void deleteSurvey(Map<String, String> map);
    }

}
