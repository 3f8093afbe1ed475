/*
 * Fetches the survey-info URL from AppApiService and passes the response through
 * RxHelper.handleResult, then through the RxSchedulers.io_main transformer. It returns the
 * resulting Observable of the URL string to SurveryDownloadPresenter.
 */
package com.tortatix.ghdw.maincity.ui.module.survery.mvp.model;

import com.tortatix.ghdw.maincity.api.service.AppApiService;
import com.tortatix.ghdw.maincity.ui.module.survery.mvp.contract.SurveryDownloadContract;
import com.frame.zxmvp.base.BaseModel;
import com.frame.zxmvp.baserx.RxHelper;
import com.frame.zxmvp.baserx.RxSchedulers;

import java.util.Map;

import rx.Observable;

public class SurveryDownloadModel extends BaseModel implements SurveryDownloadContract.Model {

    @Override
    public Observable<String> getUserScoutInfoUrl(Map<String, String> map) {
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).getUserScoutInfoUrl(map).compose(RxHelper.handleResult())
                .compose(RxSchedulers.io_main());
    }
}
