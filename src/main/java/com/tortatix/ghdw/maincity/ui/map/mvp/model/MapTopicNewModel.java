/*
 * Fetches the topic data list from the AppApiService getDataNewInfo endpoint. The parameter map
 * goes through RxHelper.handleResult and RxSchedulers.io_main before the presenter subscribes.
 */
package com.tortatix.ghdw.maincity.ui.map.mvp.model;

import com.tortatix.ghdw.maincity.api.service.AppApiService;
import com.tortatix.ghdw.maincity.ui.map.bean.DataNewBean;
import com.tortatix.ghdw.maincity.ui.map.mvp.contract.MapTopicNewContract;
import com.frame.zxmvp.base.BaseModel;
import com.frame.zxmvp.baserx.RxHelper;
import com.frame.zxmvp.baserx.RxSchedulers;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class MapTopicNewModel extends BaseModel implements MapTopicNewContract.Model {
    @Override
    public Observable<List<DataNewBean>> getData(Map<String, String> params) {
        // This model holds only the data fetch; the contract declares downloading and unzipping on
        // the presenter.
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).getDataNewInfo(params)
                .compose(RxHelper.handleResult())
                .compose(RxSchedulers.io_main());
    }
}
