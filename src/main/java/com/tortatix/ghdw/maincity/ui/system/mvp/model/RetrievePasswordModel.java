/*
 * Model for password recovery: it requests an SMS code and then submits the reset, and it returns
 * both responses raw, as Object.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.model;

import com.tortatix.ghdw.maincity.api.service.AppApiService;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.RetrievePasswordContract;
import com.frame.zxmvp.base.BaseModel;
import com.frame.zxmvp.baserx.RxSchedulers;

import java.util.Map;

import rx.Observable;

public class RetrievePasswordModel extends BaseModel implements RetrievePasswordContract.Model {

    @Override
    public Observable<Object> sendCode(Map<String, String> params) {
        // Without handleResult, a refusal from the server still arrives through onNext, so
        // RetrievePasswordPresenter checks the code field for "20000".
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).sendCode(params)
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<Object> doRetrieve(Map<String, String> params) {
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).doRetrieve(params)
                .compose(RxSchedulers.io_main());
    }
}
