/*
 * Each method takes the Retrofit service from the repository manager, composes
 * RxHelper.handleResult and then RxSchedulers.io_main onto the call, and returns the Observable to
 * the presenter.
 */
package com.tortatix.ghdw.maincity.ui.system.mvp.model;

import com.tortatix.ghdw.maincity.api.service.AppApiService;
import com.tortatix.ghdw.maincity.ui.system.bean.HistoryBean;
import com.tortatix.ghdw.maincity.ui.system.mvp.contract.AdviceHistoryContract;
import com.frame.zxmvp.base.BaseModel;
import com.frame.zxmvp.baserx.RxHelper;
import com.frame.zxmvp.baserx.RxSchedulers;

import java.util.Map;

import rx.Observable;

public class AdviceHistoryModel extends BaseModel implements AdviceHistoryContract.Model {

    @Override
    public Observable<HistoryBean> getHistoryList(Map<String, String> params) {
        // Nothing is sent until the presenter subscribes, and each new subscription sends the
        // request again.
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).getHistoryList(params)
                .compose(RxHelper.handleResult())
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<String> getHistoryDetail(Map<String, String> params) {
        // Same chain as getHistoryList, but the answer comes as a String.
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).getHistoryDetail(params)
                .compose(RxHelper.handleResult())
                .compose(RxSchedulers.io_main());
    }
}
