/*
 * Model for the welcome flow: it wraps five API requests, covering SMS codes, account and tourist
 * login, a password strength check and map addresses. Each method obtains the Retrofit service and
 * composes transforms onto the call. Every method except sendCode also applies handleResult, so
 * those emit typed payloads, while sendCode emits the raw response for the caller to read.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.model;

import com.tortatix.component_manage.bean.MapDataBean;
import com.tortatix.ghdw.maincity.api.service.AppApiService;
import com.tortatix.ghdw.maincity.ui.system.bean.LoginBean;
import com.tortatix.ghdw.maincity.ui.system.bean.TouristLoginBean;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.WelcomeContract;
import com.frame.zxmvp.base.BaseModel;
import com.frame.zxmvp.baserx.RxHelper;
import com.frame.zxmvp.baserx.RxSchedulers;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class WelcomeModel extends BaseModel implements WelcomeContract.Model {

    @Override
    public Observable<Object> sendCode(Map<String, String> params) {
        // This returns the raw response: the subscriber must check the code field itself, as the
        // presenters here do for sendCode.
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).sendCode(params)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<LoginBean> login(Map<String, String> params) {
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).login(params)
                .compose(RxHelper.handleResult())
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<TouristLoginBean> touristLogin(Map<String, String> params) {
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).touristLogin(params)
                .compose(RxHelper.handleResult())
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<Boolean> verifyPasswordStrength(Map<String, String> params) {
        // This emits a single Boolean payload rather than a response object.
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).verifyPasswordStrength(params)
                .compose(RxHelper.handleResult())
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<List<MapDataBean>> getMapUrl(Map<String, String> params) {
        // This emits the whole list of MapDataBean as one item, not one emission per element.
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).getMapUrl(params)
                .compose(RxHelper.handleResult())
                .compose(RxSchedulers.io_main());
    }
}
