/*
 * Supplies the survey list and survey deletion calls, each obtained from the AppApiService
 * Retrofit service and composed with RxSchedulers.io_main before SurveyListPresenter subscribes.
 */
package com.tortatix.ghdw.maincity.ui.module.survery.mvp.model;

import com.tortatix.ghdw.maincity.api.service.AppApiService;
import com.tortatix.ghdw.maincity.ui.module.survery.bean.SurveyInfoEntity;
import com.tortatix.ghdw.maincity.ui.module.survery.mvp.contract.SurveyListContract;
import com.tortatix.ghdw.maincity.ui.system.bean.EmptyBean;
import com.frame.zxmvp.base.BaseModel;
import com.frame.zxmvp.baserx.RxHelper;
import com.frame.zxmvp.baserx.RxSchedulers;

import java.util.Map;

import rx.Observable;

public class SurveyListModel extends BaseModel implements SurveyListContract.Model {

    @Override
    public Observable<SurveyInfoEntity> surveyListData(Map<String, String> map) {
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).getSurveyList(map).compose(RxHelper.handleResult())
                .compose(RxSchedulers.io_main());
    }

    @Override
    public Observable<EmptyBean> deleteSurveyData(Map<String, String> map) {
        // Unlike surveyListData, this call applies no RxHelper.handleResult step, so the EmptyBean
        // arrives as the service returns it and SurveyListPresenter checks its code itself.
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).deleteSurvey(map)
                .compose(RxSchedulers.io_main());
    }
}
