/*
 * Model for registration: it asks the API service for area relief data, for an SMS code and for
 * the registration itself. Two of the calls are unwrapped to typed payloads, while sendCode
 * returns the raw response so that its caller can read the code field.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.model;

import com.tortatix.ghdw.maincity.api.service.AppApiService;
import com.tortatix.ghdw.maincity.ui.system.bean.RegisterAreaBean;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.RegisterContract;
import com.frame.zxmvp.base.BaseModel;
import com.frame.zxmvp.baserx.RxHelper;
import com.frame.zxmvp.baserx.RxSchedulers;

import java.util.Map;

import rx.Observable;

public class RegisterModel extends BaseModel implements RegisterContract.Model {

    @Override
    public Observable<RegisterAreaBean> getAreaRelief(Map<String, String> params) {
        // RegisterPresenter.onStart calls this as soon as the screen starts.
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).getAreaRelief(params)
                .compose(RxHelper.handleResult())
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<Object> sendCode(Map<String, String> params) {
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).sendCode(params)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<String> doRegister(Map<String, String> params) {
        // The presenter ignores the String payload; only success or failure matters.
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).doRegister(params)
                .compose(RxHelper.handleResult())
                .compose(RxSchedulers.io_main());
    }
}
