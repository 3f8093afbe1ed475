/*
 * Declares the map search roles: the presenter takes a parameter map, the model returns the
 * matching results as an RxJava Observable, and the view receives either a result list or an
 * empty-data notice.
 */
package com.tortatix.ghdw.maincity.ui.module.search.mvp.contract;

import com.tortatix.ghdw.maincity.ui.module.search.bean.SearchBean;
import com.frame.zxmvp.base.BasePresenter;
import com.frame.zxmvp.base.IModel;
import com.frame.zxmvp.base.IView;

import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * <p>描述：地图搜索的契约类</p>
 */
public interface MapSearchContract {
    /**
     * 对于经常使用的关于UI的方法可以定义到IView中,如显示隐藏进度条,和显示文字消息
     */
    interface View extends IView {

        void onSearchResult(List<SearchBean> searchBeans);

        /**
         * A second view outcome, for a search that produced no data.
         */
        void onLoadDataEmpty();

    }

    /**
     * Model层定义接口,外部只需关心Model返回的数据,无需关心内部细节,及是否使用缓存
     */
    interface Model extends IModel {

        Observable<List<SearchBean>> querySearch(Map<String, String> params);
    }

    /**
     * Presenter定义接口
     */
    abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void querySearchData(Map<String, String> params);
    }
}
