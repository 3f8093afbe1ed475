/*
 * Implements the main map model with four Retrofit requests. Each request obtains AppApiService
 * from the repository manager and calls one endpoint with the parameter map. It then applies
 * RxHelper.handleResult and RxSchedulers.io_main.
 */
package com.tortatix.ghdw.maincity.ui.map.mvp.model;

import com.tortatix.component_manage.bean.MapDataBean;
import com.tortatix.ghdw.maincity.api.service.AppApiService;
import com.tortatix.ghdw.maincity.ui.map.bean.DataNewBean;
import com.tortatix.ghdw.maincity.ui.map.mvp.contract.MapContract;
import com.tortatix.ghdw.maincity.ui.system.bean.LoginBean;
import com.frame.zxmvp.base.BaseModel;
import com.frame.zxmvp.baserx.RxHelper;
import com.frame.zxmvp.baserx.RxSchedulers;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class MapModel extends BaseModel implements MapContract.Model {
    @Override
    public Observable<String> getAreaDrawData(Map<String, String> params) {
        // Yields a String; MapPresenter parses it into an AreaDrawEntity with Gson.
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).getAreaDrawData(params)
                .compose(RxHelper.handleResult())
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<List<MapDataBean>> getMapUrlData(Map<String, String> params) {
        // Yields the MapDataBean entries returned by the getMapUrl endpoint.
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).getMapUrl(params)
                .compose(RxHelper.handleResult())
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<LoginBean> getAutuority(Map<String, String> params) {
        // The LoginBean carries the sysinfo from which MapPresenter reads the authority.
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).getAutuority(params)
                .compose(RxHelper.handleResult())
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<List<DataNewBean.MsTabDatainfoListBean>> zt720Data(Map<String, String> params) {
        // Yields bare list items from the getzt720 endpoint; MapPresenter wraps them in a
        // DataNewBean.
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).getzt720(params)
                .compose(RxHelper.handleResult())
                .compose(RxSchedulers.io_main());
    }
}
