/*
 * Fetches scenic images through the app's Retrofit API service and hands the request back as an
 * Observable.
 */
package com.tortatix.ghdw.maincity.ui.module.overall.mvp.model;

import com.tortatix.ghdw.maincity.api.service.AppApiService;
import com.tortatix.ghdw.maincity.ui.map.bean.ScenicImgBean;
import com.tortatix.ghdw.maincity.ui.module.overall.mvp.contract.ShowImgsContract;
import com.frame.zxmvp.base.BaseModel;
import com.frame.zxmvp.baserx.RxHelper;
import com.frame.zxmvp.baserx.RxSchedulers;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class ShowImgsModel extends BaseModel implements ShowImgsContract.Model {

    @Override
    public Observable<List<ScenicImgBean>> getScenicImgs(Map<String, String> map) {
        // The map goes unchanged to the service as request parameters. The result-handling
        // transformer is applied before the io_main scheduler transformer, and nothing runs until
        // the caller subscribes.
        return mRepositoryManager.obtainRetrofitService(AppApiService.class).getScenicImgs(map)
                .compose(RxHelper.handleResult())
                .compose(RxSchedulers.io_main());
    }
}
