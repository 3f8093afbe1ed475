package com.tortatix.ghdw.maincity.ui.system.mvp.contract;

import com.tortatix.ghdw.maincity.ui.system.bean.HistoryBean;
import com.frame.zxmvp.base.BasePresenter;
import com.frame.zxmvp.base.IModel;
import com.frame.zxmvp.base.IView;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;

/**
 * Contract for the paged advice history and marking an advice as read.
 */
public interface AdviceHistoryContract {
    interface View extends IView {
        /**
         * Takes an ArrayList while HistoryBean.getList returns a List, so the presenter has to
         * copy the page into an ArrayList.
         */
        void onLoadDataSucceed(ArrayList<HistoryBean.ListBean> bean);

        void onLoadMoreSucceed(ArrayList<HistoryBean.ListBean> bean);

        /**
         * Called after every successful page load, with the page flags of the answer.
         */
        void onLoadMoreFinish(boolean isLastPage, boolean isFirstPage);
    }

    interface Model extends IModel {
        Observable<HistoryBean> getHistoryList(Map<String, String> params);

        Observable<String> getHistoryDetail(Map<String, String> params);
    }

    /**
     * loadMore takes no argument, so the presenter has to keep the current page number itself.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * Loads page 1 and reports through onLoadDataSucceed.
         */
        public abstract void loadData();

        /**
         * Loads the next page and reports through onLoadMoreSucceed.
         */
        public abstract void loadMore();

        public abstract void getHistoryDetail(String id);
    }
}
