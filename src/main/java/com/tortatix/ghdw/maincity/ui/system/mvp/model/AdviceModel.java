/*
 * Model behind the advice contract: it sends a submission through the shared Retrofit API service
 * and returns an Observable that the presenter subscribes to.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.model;

import com.tortatix.ghdw.maincity.api.service.AppApiService;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.AdviceContract;
import com.frame.zxmvp.base.BaseModel;
import com.frame.zxmvp.baserx.RxHelper;
import com.frame.zxmvp.baserx.RxSchedulers;

import java.util.Map;

import rx.Observable;

public class AdviceModel extends BaseModel implements AdviceContract.Model {

    @Override
    public Observable<String> commitAdvice(Map<String, String> params) {
        // Nothing is sent until something subscribes; handleResult is composed before io_main, so
        // the caller receives the unwrapped String payload with the scheduling transform
        // outermost.
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).commitAdvice(params)
                .compose(RxHelper.handleResult())
                .compose(RxSchedulers.io_main());
    }
}
