/*
 * Defines the main map screen's MVP contract, with request paths for area drawing data, 720 data
 * and authority. Each takes a parameter map and ends in its own view callback.
 */
package com.tortatix.ghdw.maincity.ui.map.mvp.contract;

import com.tortatix.component_manage.bean.MapDataBean;
import com.tortatix.ghdw.maincity.ui.map.bean.AreaDrawEntity;
import com.tortatix.ghdw.maincity.ui.map.bean.DataNewBean;
import com.tortatix.ghdw.maincity.ui.system.bean.LoginBean;
import com.frame.zxmvp.base.BasePresenter;
import com.frame.zxmvp.base.IModel;
import com.frame.zxmvp.base.IView;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface MapContract {
    interface View extends IView {
        void onDrawDataResult(AreaDrawEntity drawList);

        /**
         * Carries no payload; MapPresenter stores the authority through UserManager before calling
         * this.
         */
        void onAutuorityResult();

        void onZT720Result(DataNewBean bean);
    }

    interface Model extends IModel {
        /**
         * Returns the drawing data as a raw string, which MapPresenter parses into an
         * AreaDrawEntity.
         */
        Observable<String> getAreaDrawData(Map<String, String> params);

        Observable<List<MapDataBean>> getMapUrlData(Map<String, String> params);

        Observable<LoginBean> getAutuority(Map<String, String> params);

        /**
         * Returns bare list items; MapPresenter wraps them in a DataNewBean before calling
         * onZT720Result.
         */
        Observable<List<DataNewBean.MsTabDatainfoListBean>> zt720Data(Map<String, String> params);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getAreaDrawData(Map<String, String> params);

        public abstract void getzt720Data(Map<String, String> params);

        public abstract void getAutuority(Map<String, String> params);
    }
}
