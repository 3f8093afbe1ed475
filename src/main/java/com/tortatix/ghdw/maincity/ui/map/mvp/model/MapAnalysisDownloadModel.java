/*
 * Implements the analysis download request by calling the analysisDataDownload endpoint of
 * AppApiService, obtained through the repository manager.
 */
package com.tortatix.ghdw.maincity.ui.map.mvp.model;

import com.tortatix.ghdw.maincity.api.service.AppApiService;
import com.tortatix.ghdw.maincity.ui.map.mvp.contract.MapAnalysisDownloadContract;
import com.frame.zxmvp.base.BaseModel;
import com.frame.zxmvp.baserx.RxHelper;
import com.frame.zxmvp.baserx.RxSchedulers;

import java.util.Map;

import rx.Observable;

public class MapAnalysisDownloadModel extends BaseModel implements MapAnalysisDownloadContract.Model {
    @Override
    public Observable<String> analysisDataDownload(Map<String, String> params) {
        // The service call passes through RxHelper.handleResult and then RxSchedulers.io_main, so
        // the subscriber receives the String only after both transformers.
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).analysisDataDownload(params)
                .compose(RxHelper.handleResult())
                .compose(RxSchedulers.io_main());
    }
}
