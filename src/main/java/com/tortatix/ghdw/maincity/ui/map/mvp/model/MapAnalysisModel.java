/*
 * Fetches raw analysis statistics from the AppApiService getAnalysisInfo endpoint as an untyped
 * Object.
 */
package com.tortatix.ghdw.maincity.ui.map.mvp.model;

import com.tortatix.ghdw.maincity.api.service.AppApiService;
import com.tortatix.ghdw.maincity.ui.map.mvp.contract.MapAnalysisContract;
import com.frame.zxmvp.base.BaseModel;
import com.frame.zxmvp.baserx.RxSchedulers;

import java.util.Map;

import rx.Observable;

public class MapAnalysisModel extends BaseModel implements MapAnalysisContract.Model {
    @Override
    public Observable<Object> analysisData(Map<String, String> params) {
        // No RxHelper.handleResult step is applied here, unlike the other models, so the presenter
        // reads the data field of the response itself.
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).getAnalysisInfo(params)

                .compose(RxSchedulers.io_main());
    }
}
