/*
 * Model for binding a phone to a tourist account: it loads area relief data, requests an SMS code
 * and submits the phone change. Only getAreaRelief is unwrapped; the other two return the raw
 * response, which TouristBindPhonePresenter inspects for code "20000".
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.model;

import com.tortatix.ghdw.maincity.api.service.AppApiService;
import com.tortatix.ghdw.maincity.ui.system.bean.RegisterAreaBean;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.TouristBindPhoneContract;
import com.frame.zxmvp.base.BaseModel;
import com.frame.zxmvp.baserx.RxHelper;
import com.frame.zxmvp.baserx.RxSchedulers;

import java.util.Map;

import rx.Observable;

public class TouristBindPhoneModel extends BaseModel implements TouristBindPhoneContract.Model {

    @Override
    public Observable<RegisterAreaBean> getAreaRelief(Map<String, String> params) {
        // This is the same request as RegisterModel.getAreaRelief; here
        // TouristBindPhonePresenter.onStart issues it.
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
    public Observable<Object> telModify(Map<String, String> params) {
        // The params come from ApiParamUtil.telModify, which takes name, truename, tel, password
        // and checkcode.
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).telModify(params)
                .compose(RxSchedulers.io_main());
    }
}
